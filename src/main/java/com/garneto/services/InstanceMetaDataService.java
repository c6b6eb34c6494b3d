/*
 * Supplies a non-null map of metadata describing the running instance.
 */
package com.garneto.services;

import java.util.Map;

import javax.validation.constraints.NotNull;

public interface InstanceMetaDataService {

    @NotNull
    Map<String, Object> getMetaData();

}
