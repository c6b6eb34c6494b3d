package com.garneto.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;
import java.util.Map;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * 基于Gson的序列化工具类
 */
public final class SerializationHelper {

    /**
     * Gson instance shared by all callers. Final, static and transient fields are never written or
     * read, and fields marked with a Gson since-version above 1.0 are skipped.
     */
    public static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.STATIC, Modifier.TRANSIENT)
            .setVersion(1.0)
            .create();

    /**
     * 将json字符串序列化为Map
     */
    public static Map<String, Object> fromJson(@Nullable String json) {
        return fromJson(json, Map.class);
    }



    /**
     * 根据json字符串序列化为特定的实体对象
     */
    public static <T> T fromJson(@Nullable String json, Class<T> clazz) {
        // Unlike JsonUtils.fromJson, the text is not pre-checked, so malformed input surfaces as a
        // Gson exception.
        return GSON.fromJson(json, clazz);
    }


    public static String toJson(@Nullable Object resource) {
        if (resource == null) {
            return null;
        }
        return GSON.toJson(resource);
    }

    /**
     * 根据指定格式序列化对象
     * @param resource 被序列化的实体对象
     * @param formatName 序列化的格式
     */
    public static String serialize(@Nullable Object resource, String formatName) {
        // Only "json" is accepted, in any letter case. Any other name, including null, throws.
        if (StringUtils.equalsIgnoreCase(formatName, "json")) {
            return toJson(resource);
        }
        throw new IllegalArgumentException("We do not support format: " + formatName);
    }
}
