package com.garneto.data;

import com.garneto.util.ConversionUtils;

import java.util.List;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

/**
 * These utilities are specific to Page Entities.
 */
public class PageUtils {

    /**
     * Shared instances are returned as is. PageRequest exposes no setters, so callers cannot alter
     * them.
     */
    private static final Pageable DEFAULT_PAGEABLE = new PageRequest(0, 10);
    /**
     * Size 1 sorted by createdDate descending, which gives the single newest row.
     */
    private static final Pageable NEWEST_PAGEABLE = new PageRequest(0, 1, Sort.Direction.DESC, "createdDate");
    private static final Pageable SINGLE_RESULT_PAGEABLE = new PageRequest(0, 1);

    public static Pageable singleResult() {
        return SINGLE_RESULT_PAGEABLE;
    }

    /**
     * A null safe implementation for pagable emptiness.
     *
     * @param page
     * @return
     */
    public static boolean isEmpty(@Nullable  Page<?> page) {
        if (null == page) {
            return true;
        }

        // Judged by this page's content only. A page index past the end is empty even when the
        // query matched rows.
        return !page.hasContent();
    }

    public static boolean isNotEmpty(@Nullable  Page<?> page) {
        return !isEmpty(page);
    }

    @Nullable
    public static <T> List<T> optList(@Nullable  Page<T> page) {
        if (isEmpty(page)) {
            return null;
        }

        return page.getContent();
    }

    /**
     * A null safe wrapping of the "get content" call on pages.
     *
     * @param page
     * @param <T>
     * @return
     */
    @NotNull
    public static <T> List<T> toList(@Nullable  Page<T> page) {
        return ConversionUtils.toList(optList(page));
    }

    /**
     * A null safe implementation of "get number" for pagables.
     *
     * @param page
     * @return
     */
    public static int pageSize(@Nullable Page<?> page) {
        if (isEmpty(page)) {
            return 0;
        }

        // Items on this page, not the requested size or the overall total.
        return page.getNumberOfElements();
    }

    public static boolean hasOne(Page<?> page) {
        return totalElements(page, 1);
    }

    public static boolean totalElements(@Nullable Page<?> page, int size) {
        if (isEmpty(page)) {
            // An empty page matches only a size of zero.
            return 0 == size;
        }

        // The cast selects the long overload. Without it this call would recurse into itself.
        return totalElements(page, (long) size);
    }

    public static boolean totalElements(@Nullable  Page<?> page, long size) {
        return size == totalElements(page);
    }

    public static long totalElements(@Nullable Page<?> page) {
        // A page past the end reports zero here even when the query matched rows, because
        // emptiness is judged by content.
        if (isEmpty(page)) {
            return 0L;
        }

        return page.getTotalElements();
    }

    /**
     * The first result, if not empty.
     *
     * @param page
     * @param <T>
     * @return
     */
    public static <T> T first(@Nullable Page<T> page) {
        if (isEmpty(page)) {
            return null;
        }

        // Content is non-empty here, so index 0 exists.
        return CollectionUtils.get(page.getContent(), 0);
    }

    /**
     * For now, return a page of size "1" with the highest create date.
     *
     * @return
     */
    public static Pageable newest() {
        return NEWEST_PAGEABLE;
    }

    /**
     * Opinionated defaults.
     *
     * @return
     */
    @NotNull
    public static Pageable defaultPageable() {
        return DEFAULT_PAGEABLE;
    }

    /**
     * Return the given pageable, or the default one when it is null.
     *
     * @param pageable
     * @return
     */
    public static Pageable defaultPageable(@Nullable Pageable pageable, @Nullable Pageable defaultPageable) {
        if (null == pageable) {
            return defaultPageable;
        }

        return pageable;
    }

    @NotNull
    public static Pageable defaultPageable(@Nullable Pageable pageable) {
        return defaultPageable(pageable, DEFAULT_PAGEABLE);
    }
}
