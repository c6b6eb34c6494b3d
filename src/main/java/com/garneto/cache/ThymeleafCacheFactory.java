/*
 * Adapts a Spring CacheManager into a Thymeleaf cache manager. The anonymous AbstractCacheManager
 * asks for each standard Thymeleaf cache (templates, fragments, messages, expressions) by a fixed
 * name and wraps the Spring cache it gets in a SpringCacheToThymeleafCacheAdapter. Tag-specific
 * caches are named by prefixing the tag name. Each requested tag name is recorded in one shared
 * synchronized set so the names can be listed later, and clearing all caches also empties that
 * set.
 */
package com.garneto.cache;

import com.garneto.util.ConversionUtils;

import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.validation.constraints.NotNull;

import org.springframework.cache.CacheManager;
import org.thymeleaf.Template;
import org.thymeleaf.cache.AbstractCacheManager;
import org.thymeleaf.cache.ICache;
import org.thymeleaf.cache.ICacheManager;
import org.thymeleaf.dom.Node;

/**
 * Builds a Thymeleaf {@link ICacheManager} whose caches are backed by the caches of a Spring
 * {@link org.springframework.cache.CacheManager}.
 */
public class ThymeleafCacheFactory {

    private static final String TEMPLATE_CACHE_NAME = "thymeleafTemplateCache";
    private static final String FRAGMENT_CACHE_NAME = "thymeleafFragmentCache";
    private static final String MESSAGE_CACHE_NAME = "thymeleafMessageCache";
    private static final String EXPRESSION_CACHE_NAME = "thymeleafExpressionCache";

    /**
     * Initiate the Thymeleaf Cache Manager
     */
    public static ICacheManager create(final @NotNull CacheManager cacheManager) {

        // Sorted, thread-safe record of tag names. The TreeSet keeps getAllSpecificCacheNames in
        // alphabetical order, and repeated requests for the same tag are stored once.
        final Set<String> specificCaches = Collections.synchronizedSet(new TreeSet<String>());

        return new AbstractCacheManager() {
            @SuppressWarnings("unchecked")
            @Override
            public <K, V> ICache<K, V> getSpecificCache(final String tagName) {
                specificCaches.add(tagName);
                // For tag name "foo" this resolves the Spring cache named
                // "thymeleaf:specific:foo".
                return create("thymeleaf:specific:" + tagName);
            }

            @Override
            public List<String> getAllSpecificCacheNames() {
                // Iterating a synchronized set must hold its lock, so the conversion to a list
                // waits out concurrent adds and clears.
                synchronized (specificCaches) {
                    return ConversionUtils.toList(specificCaches);
                }
            }

            @Override
            public void clearAllCaches() {
                super.clearAllCaches();
                specificCaches.clear();
            }

            @Override
            protected ICache<String, Template> initializeTemplateCache() {
                return create(TEMPLATE_CACHE_NAME);
            }

            @Override
            protected ICache<String, List<Node>> initializeFragmentCache() {
                return create(FRAGMENT_CACHE_NAME);
            }

            @Override
            protected ICache<String, Properties> initializeMessageCache() {
                return create(MESSAGE_CACHE_NAME);
            }

            @Override
            protected ICache<String, Object> initializeExpressionCache() {
                return create(EXPRESSION_CACHE_NAME);
            }

            private <K, T> ICache<K, T> create(final @NotNull String name) {
                return new SpringCacheToThymeleafCacheAdapter<K, T>(cacheManager.getCache(name));
            }
        };
    }

}
