package com.garneto.events;

import com.garneto.data.dto.FlexEntity;
import com.garneto.json.JsonUtils;
import com.garneto.util.CollectionUtils;

import java.util.Collections;
import java.util.Map;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public class SubscriptionProcessorUtil {

    /**
     * Return an empty (non-null) meta data map.
     * @return a non-null meta data collection.
     */
    public static Map<String, Object> getMetaData() {
        // Returns a shared immutable empty map. Callers must not add entries to it.
        return Collections.emptyMap();
    }

    @NotNull
    public static Map<String, Object> getMetaData(@NotNull Subscription subscription, @NotNull SubscriptionEntry subscriptionEntry) {
        // Passes the subscription-level map first and the entry-level map second.
        return CollectionUtils.merge(getMetaData(subscription), getMetaData(subscriptionEntry));
    }

    @NotNull
    public static Map<String, Object> getMetaData(Subscription subscription) {
        // A null subscription yields an empty map rather than null.
        if (null == subscription) {
            return getMetaData();
        }

        // No meta data, or text that is not JSON, gives the empty map too.
        return ObjectUtils.defaultIfNull(subscription.parseMetaData(), getMetaData());
    }

    @NotNull
    public static Map<String, Object> getMetaData(SubscriptionEntry subscriptionEntry) {
        if (null == subscriptionEntry) {
            return getMetaData();
        }

        // No meta data, or text that is not JSON, gives the empty map too.
        return ObjectUtils.defaultIfNull(subscriptionEntry.parseMetaData(), getMetaData());
    }

    /**
     * Parses the JSON meta data; an empty map if nothing could be parsed.
     * @param metaData a JSON <code>String</code>
     * @return a non-null meta data collection.
     */
    @NotNull
    public static Map<String, Object> getMetaData(String metaData) {
        Map<String, Object> map = JsonUtils.fromJson(metaData, Map.class);
        // A null parse result becomes the immutable empty map.
        if (null == map) {
            return getMetaData();
        }

        return map;
    }



    public static void assertType(FlexEntity parent, String type) throws IllegalStateException {
        // Type names are compared ignoring case. A null required type matches only a null actual
        // type.
        if (StringUtils.equalsIgnoreCase(parent.getType(), type)) {
            return;
        }

        throw new IllegalStateException(String.format("Type required: %s, Type actual: %s", type, parent.getType()));
    }

    public static void assertType(FlexEntity parent, Class<?> clazz) {
        // Passes for the required class and its subclasses, such as proxies.
        if (clazz.isAssignableFrom(parent.getClass())) {
            return;
        }

        throw new IllegalStateException(String.format("Type required: %s, Type actual: %s", clazz, parent.getClass()));
    }
}
