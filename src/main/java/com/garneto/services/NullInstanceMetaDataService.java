/*
 * Reports no instance metadata: every call returns the shared immutable empty map.
 */
package com.garneto.services;

import java.util.Collections;
import java.util.Map;

public class NullInstanceMetaDataService implements InstanceMetaDataService {
    @Override
    public Map<String, Object> getMetaData() {
        return Collections.emptyMap();
    }
}
