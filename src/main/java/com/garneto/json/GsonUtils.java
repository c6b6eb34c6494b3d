package com.garneto.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.garneto.data.jpa.PageTypeAdapter;
import com.garneto.oauth.OAuth2AccessTokenTypeAdapter;

import java.util.Date;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.springframework.data.domain.Page;
import org.springframework.security.oauth2.common.OAuth2AccessToken;

/**
 * Our own Gson builder, with the project's type adapters registered, and helpers to read JSON
 * objects.
 */
public final class GsonUtils {

    private static final Gson DEFAULT_GSON = builder().create();

    private GsonUtils() {
    }

    /**
     * A new builder with the project's adapters for Spring Data pages and OAuth2 access tokens.
     */
    @NotNull
    public static GsonBuilder builder() {
        return new GsonBuilder()
                .registerTypeHierarchyAdapter(Page.class, new PageTypeAdapter())
                .registerTypeHierarchyAdapter(OAuth2AccessToken.class, new OAuth2AccessTokenTypeAdapter());
    }

    @NotNull
    public static Gson getDefaultGson() {
        return DEFAULT_GSON;
    }

    /**
     * The string under the key, or null when the element is not an object or the key is missing or
     * null.
     */
    @Nullable
    public static String optString(@Nullable JsonElement json, @NotNull String key) {
        JsonPrimitive value = optPrimitive(json, key);
        return null == value ? null : value.getAsString();
    }

    /**
     * The date under the key, read as epoch millis, or the default when the value is not a number.
     */
    @Nullable
    public static Date optDate(@Nullable JsonElement json, @NotNull String key, @Nullable Date defaultValue) {
        JsonPrimitive value = optPrimitive(json, key);
        if (null == value || !value.isNumber()) {
            return defaultValue;
        }
        return new Date(value.getAsLong());
    }

    @Nullable
    private static JsonPrimitive optPrimitive(@Nullable JsonElement json, @NotNull String key) {
        if (null == json || !json.isJsonObject()) {
            return null;
        }
        JsonElement value = ((JsonObject) json).get(key);
        if (null == value || !value.isJsonPrimitive()) {
            return null;
        }
        return value.getAsJsonPrimitive();
    }
}
