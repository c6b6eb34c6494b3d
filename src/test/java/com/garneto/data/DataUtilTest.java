/*
 * Exercises the static helpers in DataUtil and PageUtils directly, without a Spring context. It
 * covers record URI building, id normalisation and comparison, and null-safe collection handling.
 * It also covers null-tolerant reading of Spring Data pages and the default pageables.
 */
package com.garneto.data;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.garneto.data.dto.Organization;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;

public class DataUtilTest {

    @Test
    public void recordUrisTypesAndIds() {
        // A record URI is the type, a colon-slash and the id, so type user with id 42 becomes
        // user:/42; a blank type is rejected.
        assertThat(DataUtil.calculateRecordUri("user", 42L)).isEqualTo("user:/42");
        assertThatThrownBy(() -> DataUtil.calculateRecordUri(" ", 42L)).isInstanceOf(IllegalArgumentException.class);
        assertThat(DataUtil.calculateRecordType(Organization.class)).isEqualTo("organization");
        // The type check ignores case: ORGANIZATION matches the lower-case type derived from the
        // class.
        assertThat(DataUtil.isType("ORGANIZATION", Organization.class)).isTrue();
        // For a Long, null and zero count as new while a negative id does not; the same -5 passed
        // as a plain Number (an Integer) counts as new, so the overload chosen changes the answer.
        assertThat(DataUtil.isNew((Long) null)).isTrue();
        assertThat(DataUtil.isNew(0L)).isTrue();
        assertThat(DataUtil.isNew(-5L)).isFalse();
        assertThat(DataUtil.isNew((Number) Integer.valueOf(-5))).isTrue();
        assertThat(DataUtil.longifyId("17")).isEqualTo(17L);
        assertThat(DataUtil.longifyId(" ")).isNull();
        assertThatThrownBy(() -> DataUtil.longifyId("x17")).isInstanceOf(IllegalArgumentException.class);
        // Two null ids are the same by default, but the three-argument form with false reports
        // them as different.
        assertThat(DataUtil.sameId((Long) null, null)).isTrue();
        assertThat(DataUtil.sameId((Long) null, null, false)).isFalse();
        assertThat(DataUtil.valueOf(null)).isFalse();
        assertThat(DataUtil.nullify(Collections.emptyList())).isNull();
        String[] columnNames = DataUtil.toArray(Arrays.asList("id", "uri"));
        assertThat(columnNames).containsExactly("id", "uri");
        // A null pageable falls back to a default with page size 10.
        assertThat(DataUtil.defaultPageable(null).getPageSize()).isEqualTo(10);
    }

    @Test
    public void pagesAreReadNullSafely() {
        PageImpl<String> page = new PageImpl<>(Arrays.asList("a", "b"), new PageRequest(0, 2), 5);
        // Page 9 of size 2 over 5 elements has no content, and totalElements reports zero for it
        // although the page was built with a total of 5.
        PageImpl<String> pastTheEnd = new PageImpl<>(Collections.<String>emptyList(), new PageRequest(9, 2), 5);

        assertThat(PageUtils.first(page)).isEqualTo("a");
        assertThat(PageUtils.pageSize(page)).isEqualTo(2);
        assertThat(PageUtils.totalElements(page)).isEqualTo(5);
        assertThat(PageUtils.totalElements(page, 5)).isTrue();
        assertThat(PageUtils.isEmpty(null)).isTrue();
        assertThat(PageUtils.totalElements(pastTheEnd)).isZero();
        assertThat(PageUtils.hasOne(null)).isFalse();
        assertThat(PageUtils.toList(null)).isEmpty();
        assertThat(PageUtils.optList(pastTheEnd)).isNull();
        Pageable newest = PageUtils.newest();
        assertThat(newest.getPageSize()).isEqualTo(1);
        assertThat(newest.getSort().getOrderFor("createdDate").isDescending()).isTrue();
        assertThat(PageUtils.defaultPageable(null)).isSameAs(PageUtils.defaultPageable());
    }
}
