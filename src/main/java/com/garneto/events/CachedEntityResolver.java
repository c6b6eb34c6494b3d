/*
 * Wraps another EntityResolver and remembers resolved entities by target uri. Only the
 * target-taking methods fill the cache: they resolve the target through the delegate, store a
 * non-null result, and continue with a stub built from the target's uri, type and id. The
 * entity-taking methods swap their argument for a cached entity with the same uri before
 * delegating, so a target must pass through here before its entity can be served from the cache.
 * The cache lives as long as the instance and has no eviction.
 */
package com.garneto.events;

import com.google.common.base.Preconditions;
import com.garneto.data.dao.EntityResolver;
import com.garneto.data.dto.FlexEntity;
import com.garneto.data.dto.FlexEntityTarget;
import com.garneto.data.dto.StubFlexEntity;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

public class CachedEntityResolver implements EntityResolver {

    private final EntityResolver entityResolver;
    /**
     * Keyed by target uri; written only by swap(FlexEntityTarget), read by every method.
     */
    private final Map<String, FlexEntity> resolveCache = new HashMap<>();

    public CachedEntityResolver(@NotNull EntityResolver entityResolver) {
        this.entityResolver = Preconditions.checkNotNull(entityResolver);
    }

    @Override
    public boolean supports(@Nullable FlexEntityTarget target) {
        // Checking support for a target resolves it through the delegate as a side effect and may
        // add it to the cache.
        return supports(swap(target));
    }

    @Override
    public boolean supports(@Nullable FlexEntity entity) {
        return this.entityResolver.supports(swap(entity));
    }

    @Override
    public boolean isResolved(@Nullable FlexEntity entity) {
        return this.entityResolver.isResolved(swap(entity));
    }

    @Override
    public @Nullable FlexEntity resolve(@Nullable FlexEntity entity) {
        return this.entityResolver.resolve(swap(entity));
    }

    @Override
    public @Nullable FlexEntity resolve(@Nullable FlexEntityTarget target) {
        // The stub re-enters resolve(FlexEntity), where swap looks up the cached instance for the
        // target's uri before the delegate is called.
        return resolve(swap(target));
    }

    // Resolves and caches the target, then hands back a stub that is looked up in the cache by its uri
    private FlexEntity swap(FlexEntityTarget target) {
        FlexEntity entity = optFromCache(target);
        // A null from the delegate is not cached, so an unresolvable target is asked for again on
        // every call.
        if (null == entity) {
            entity = this.entityResolver.resolve(target);
            if (null != entity) {
                //now put it in the cache.
                resolveCache.put(target.getTargetUri(), entity);
            }
        }
        // A stub comes back even when resolution failed; in that case the stub itself is what the
        // delegate later receives.
        return new StubFlexEntity(target.getTargetUri(), target.getTargetType(), target.getTargetId());
    }

    // Prefers the cached instance for the same uri
    private FlexEntity swap(FlexEntity entity) {
        // The entity must not be null: optFromCache reads its uri.
        FlexEntity result = optFromCache(entity);
        if (result != null) {
            return result;
        }
        return entity;
    }

    private FlexEntity optFromCache(FlexEntity entity) {
        return optFromCache(entity.getUri());
    }

    private FlexEntity optFromCache(FlexEntityTarget entity) {
        return optFromCache(entity.getTargetUri());
    }

    private FlexEntity optFromCache(String uri) {
        return this.resolveCache.get(uri);
    }
}
