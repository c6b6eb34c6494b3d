/*
 * Resolves entities by handing each one to the EntityResolver registered for its type in
 * resolverMap. isResolved and innerResolve both find the resolver through the entity's sanitized
 * type, and the String lookup lowercases that type before reading the map. isResolved answers
 * false when no resolver is found, while the OrFail variants throw IllegalStateException.
 */
package com.garneto.events;

import com.google.common.base.Preconditions;
import com.garneto.data.dao.EntityResolver;
import com.garneto.data.dao.EntityResolverBase;
import com.garneto.data.dto.FlexEntity;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

public class LookupEntityResolver extends EntityResolverBase {
    /**
     * Keys are compared with lowercased types in getEntityResolver(String), so they need to be
     * lowercase to be found there. The setter replaces the whole map.
     */
    private Map<String, EntityResolver> resolverMap = new HashMap<String, EntityResolver>();

    @Override
    public boolean isResolved(@Nullable FlexEntity entity) {
        // An unknown type or an entity with no resolver yields false instead of an exception.
        EntityResolver entityResolver = getEntityResolver(entity);
        if (null == entityResolver) {
            return false;
        }

        return entityResolver.isResolved(entity);
    }

    @Override
    @Nullable
    protected FlexEntity innerResolve(FlexEntity entity) {
        // The type has to be supported and a resolver has to exist, otherwise an exception is
        // thrown before resolve runs.
        return getEntityResolverOrFail(getSupportedTypeOrFail(entity)).resolve(entity);
    }

    @Nullable
    protected EntityResolver getEntityResolver(@Nullable String type) {
        // A null type fails here with NullPointerException, before the lowercase lookup.
        Preconditions.checkNotNull(type);
        return resolverMap.get(type.toLowerCase());
    }

    @NotNull
    protected EntityResolver getEntityResolverOrFail(@Nullable FlexEntity entity) {
        return getEntityResolverOrFail(getSupportedTypeOrFail(entity));
    }

    @Nullable
    protected EntityResolver getEntityResolver(@Nullable FlexEntity entity) {
        return getEntityResolver(optSanitizedType(entity));
    }

    @NotNull
    protected EntityResolver getEntityResolverOrFail(@NotNull String sanitizedType) {
        EntityResolver resolver = getEntityResolver(sanitizedType);
        if (null == resolver) {
            throw new IllegalStateException("Could not find EntityResolver for type: " + sanitizedType);
        }

        return resolver;
    }

    @Override
    protected boolean supportsType(String sanitizedType) {
        // The key is checked exactly as given, with no lowercasing.
        return resolverMap.containsKey(sanitizedType);
    }

    public Map<String, EntityResolver> getResolverMap() {
        return resolverMap;
    }

    public void setResolverMap(Map<String, EntityResolver> resolverMap) {
        this.resolverMap = resolverMap;
    }
}
