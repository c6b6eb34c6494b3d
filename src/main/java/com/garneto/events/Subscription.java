/*
 * A JPA entity holding a subscription key, an event uri and meta data stored as JSON text. Setting
 * the text clears the parsed cache. Setting a map stores an unmodifiable view of it and its JSON
 * form. parseMetaData parses the text on first use and returns the cached map on later calls.
 */
package com.garneto.events;

import com.garneto.data.dto.AbstractDto;
import com.garneto.json.JsonUtils;

import java.util.Collections;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * Persist user subscription to an event.
 */
@Entity
public class Subscription extends AbstractDto {
    private static final long serialVersionUID = 5543922413424345747L;

    /**
     * Name of the token that publisher and subscriber use
     * to locate each other
     */
    @Column(name = "subscription_key")
    private String key;

    @Column
    private String eventUri;

    @Column
    private String metaData;
    /**
     * The field is transient, so it is neither persisted nor serialized. null means the text has
     * not been parsed yet.
     */
    private transient Map<String, Object> _metaData;



    public String getEventUri() {
        return eventUri;
    }

    public void setEventUri(String uri) {
        this.eventUri = uri;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this._metaData = null;
        this.metaData = metaData;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String subscriptionKey) {
        this.key = subscriptionKey;
    }

    public void setMetaData(Map<String, Object> metaData) {
        this._metaData = Collections.unmodifiableMap(metaData);
        this.metaData = JsonUtils.toJson(metaData);
    }

    public Map<String, Object> parseMetaData() {
        if (null == _metaData) {
            // If parsing yields null, the cache stays null and the next call parses again.
            _metaData = JsonUtils.fromJson(metaData, Map.class);
        }

        return _metaData;
    }
}
