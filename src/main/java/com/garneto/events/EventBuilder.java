/*
 * Collects the uri, reason, action, payloads and meta data of an Event through chained setters,
 * and build() passes them to the Event constructor. One constructor starts from an Event and
 * replays its fields through the same setters, so their checks and trimming apply to copies too;
 * the other constructor first builds an Event from a source builder and then copies that. Payloads
 * go into a set, so repeated entities collapse. A meta data key that is added again replaces the
 * earlier value.
 */
package com.garneto.events;

import com.garneto.data.dto.FlexEntity;
import com.garneto.util.CollectionUtils;
import com.garneto.util.ConversionUtils;
import com.garneto.util.MorePreconditions;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang.StringUtils;

public class EventBuilder {
    private String uri;
    private String reason;
    private String action;
    /**
     * Payloads are kept in a set, so adding an equal entity twice keeps one. addPayload skips
     * null, but addPayloads adds whatever the collection holds.
     */
    private Set<FlexEntity> payloads = new HashSet<FlexEntity>(3);
    /**
     * Meta data added later under the same key replaces the earlier value. Values may be null when
     * they come through addMetaData(key, value).
     */
    private Map<String, Serializable> metaData = new HashMap<String, Serializable>();

    /**
     * The source builder is turned into an Event first, so a source with no uri set fails at the
     * uri() step of the Event constructor.
     */
    public EventBuilder(@NotNull EventBuilder eventBuilder) {
        this(eventBuilder.build());
    }

    /**
     * A null event leaves the builder empty, the same as the no-argument constructor.
     */
    public EventBuilder(@Nullable Event event) {
        this();
        if (null == event) {
            return;
        }

        // Copies the uri, reason, action, payloads and meta data. uri() rejects a blank uri, so an
        // event with a blank uri fails here.
        uri(event.getUri())
                .reason(event.getReason())
                .action(event.getAction())
                .addPayloads(event.getPayloads())
                .addMetaData(event.getMetaData());
    }

    public EventBuilder() {

    }

    @NotNull
    public EventBuilder addMetaData(@NotNull String key, @Nullable Serializable value) {
        // The key is checked before the put, so a blank key never enters the map.
        MorePreconditions.checkNotBlank(key);
        metaData.put(key, value);
        return this;
    }

    @NotNull
    public EventBuilder uri(@NotNull String uri) {
        MorePreconditions.checkNotBlank(uri);

        this.uri = uri;

        return this;
    }

    @NotNull
    public EventBuilder filterAndAddMetaData(@Nullable Map<String, Object> metaData) {
        // Only values that pass the Serializable castability check are copied, and the rest are
        // dropped without error. For example, {"a": "x", "b": new Object()} adds only "a". A null
        // or empty map adds nothing.
        if (MapUtils.isNotEmpty(metaData)) {

            for (String key : metaData.keySet()) {
                Object object = metaData.get(key);
                if (ConversionUtils.isCastable(object, Serializable.class)) {
                    this.metaData.put(key, (Serializable) object);
                }
            }
        }

        return this;
    }

    @NotNull
    public EventBuilder action(@Nullable String action) {
        // The action is trimmed, and a blank or null value becomes null. For example, "  open " is
        // stored as "open" and "   " is stored as null.
        this.action = StringUtils.trimToNull(action);
        return this;
    }

    @NotNull
    public EventBuilder action(@Nullable EventAction action) {
        // The enum is turned into text and then goes through the String overload, so the same
        // trimming applies.
        return action(ConversionUtils.toString(action));
    }

    @NotNull
    public EventBuilder addMetaData(@Nullable Map<String, Serializable> metaData) {
        // putAll replaces existing values for keys that are already present. A null or empty map
        // is ignored.
        if (MapUtils.isNotEmpty(metaData)) {
            this.metaData.putAll(metaData);
        }
        return this;
    }

    @NotNull
    public EventBuilder addPayloads(@Nullable Collection<? extends FlexEntity> payloads) {
        // A null or empty collection is ignored. Otherwise each element goes into the set, where
        // duplicates collapse.
        if (CollectionUtils.isNotEmpty(payloads)) {
            this.payloads.addAll(payloads);
        }

        return this;
    }

    @NotNull
    public EventBuilder addPayload(@Nullable FlexEntity entity) {
        if (null != entity) {
            this.payloads.add(entity);
        }
        return this;
    }

    @NotNull
    public EventBuilder reason(@Nullable String reason) {
        // The reason is stored as given, with no trimming, unlike action.
        this.reason = reason;

        return this;
    }

    @NotNull
    public Event build() {
        // build() can be called more than once. Each call creates a new Event from the builder's
        // current set and map.
        return new Event(uri, payloads, action, reason, metaData);
    }
}
