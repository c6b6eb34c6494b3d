/*
 * A JPA entity linking a target, given by id, type and uri, to a subscription key and an event
 * uri, plus meta data stored as JSON text. The target getters implement FlexEntityTarget, and
 * setTarget fills all three from a FlexEntity. Meta data works as in Subscription: the String
 * setter clears the parsed cache, the Map setter stores an unmodifiable view and its JSON, and
 * parseMetaData parses lazily.
 */
package com.garneto.events;

import com.garneto.data.dto.AbstractDto;
import com.garneto.data.dto.FlexEntity;
import com.garneto.data.dto.FlexEntityTarget;
import com.garneto.json.JsonUtils;

import java.util.Collections;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;

@Entity
public class SubscriptionEntry extends AbstractDto implements FlexEntityTarget {
    private static final long serialVersionUID = -7480709422561844259L;

    @Column
    private Long targetId;

    @Column
    private String targetType;

    /**
     * EventContext compares this uri with subscriber uris ignoring case. When subscribers are
     * grouped, it is used as an exact map key.
     */
    @Column
    private String targetUri;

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
     * The field is transient and not persisted. null means the JSON text has not been parsed yet.
     */
    private transient Map<String, Object> _metaData;

    /**
     * Key of the target.
     */
    @Override
    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    /**
     * Type of the target
     */
    @Override
    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    /**
     * Uri of the target
     */
    @Override
    public String getTargetUri() {
        return targetUri;
    }

    public void setTargetUri(String targetUri) {
        this.targetUri = targetUri;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String subscriptionKey) {
        this.key = subscriptionKey;
    }

    public String getEventUri() {
        return eventUri;
    }

    public void setEventUri(String subscriptionUri) {
        this.eventUri = subscriptionUri;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this._metaData = null;
        this.metaData = metaData;
    }

    public void setMetaData(Map<String, Object> metaData) {
        // The unmodifiable view still reflects later changes to the caller's map, but the JSON
        // text keeps the state it had at this call.
        this._metaData = Collections.unmodifiableMap(metaData);
        this.metaData = JsonUtils.toJson(metaData);
    }

    public Map<String, Object> parseMetaData() {
        if (null == _metaData) {
            // A null parse result leaves the cache null, so later calls try to parse again.
            _metaData = JsonUtils.fromJson(metaData, Map.class);
        }

        return _metaData;
    }

    /**
     * Copies the id, type and uri from the given entity, so all three target fields describe the
     * same entity.
     */
    public void setTarget(FlexEntity customer) {
        setTargetId(customer.getId());
        setTargetType(customer.getType());
        setTargetUri(customer.getUri());
    }
}
