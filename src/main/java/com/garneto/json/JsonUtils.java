/*
 * Converts between JSON text and Java objects through the Gson instance from
 * GsonUtils.getDefaultGson(), and merges values into Gson JsonObject trees. Parsing goes through
 * isJson, which checks only the first character, so text that does not begin with { or [ yields
 * null or false without reaching Gson. asMap, asList and toJsonList pass raw collection classes to
 * fromJson, so element types are whatever Gson produces for untyped JSON.
 */
package com.garneto.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

public class JsonUtils {

    public static <T> T fromJson(@Nullable String o, Class<T> clazz) {
        if (!isJson(o)) {
            return null;
        }
        return GsonUtils.getDefaultGson().fromJson(o, clazz);
    }

    public static String toJson(@Nullable Object o) {
        if (null == o)
            return null;

        return GsonUtils.getDefaultGson().toJson( o );
    }

    /**
     * Turns a repeated property into an array. The first value is stored as is, a second call
     * wraps the old and new values in a JsonArray, and later calls append. Example: {"a":1} plus
     * ("a",2) gives {"a":[1,2]}, then ("a",3) gives {"a":[1,2,3]}.
     */
    public static void setOrAccumulate( JsonObject jsonObject, String property, JsonElement value) {
        if( jsonObject.has( property ) ) {
            JsonElement propertyValue = jsonObject.get( property );

            JsonArray propertyValueArray;

            // A property that already holds an array is appended to in place, so {"a":[1]} plus
            // ("a",2) gives {"a":[1,2]} rather than [[1],2].
            if( propertyValue instanceof JsonArray ) {
                propertyValueArray = (JsonArray) propertyValue;
            } else {
                propertyValueArray = new JsonArray();

                propertyValueArray.add( propertyValue );

                jsonObject.add( property, propertyValueArray );
            }

            propertyValueArray.add( value );
        } else {
            jsonObject.add( property, value );
        }
    }

    public static boolean isJsonObject(@Nullable String o) {
        if (null == o || !isJson(o)) {
            return false;
        }
        return o.startsWith("{");
    }

    public static boolean isJsonArray(@Nullable String o) {
        if (null == o || !isJson(o)) {
            return false;
        }
        return o.startsWith("[");
    }

    public static boolean isJson(@Nullable String json) {
        if (null == json) {
            return false;
        }
        if (StringUtils.isBlank(json)) {
            return false;
        }
        // No trimming is done: " {}" with a leading space returns false, and "[x" returns true.
        return json.startsWith("{") || json.startsWith("[");
    }

    public static List toJsonList(@Nullable String o) {
        // Null, empty or whitespace-only input returns null before fromJson is reached.
        if (StringUtils.isBlank(o)) {
            return null;
        }
        return fromJson(o, List.class);
    }

    /**
     * Returns a map based on the given Json object string.根据json字符串反序列化成为Map
     */
    @Nullable
    public static Map<String, Object> asMap(String json) {
        return fromJson(json, Map.class);
    }

    /**
     * Returns a list based on the given Json array string.根据json字符串反序列化为list
     */
    public static List<String> asList(String fieldValue) {
        return fromJson(fieldValue, List.class);
    }
}
