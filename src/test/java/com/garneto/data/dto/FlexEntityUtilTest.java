/*
 * Checks how FlexEntityUtil turns type:/id URIs into stub entities and how capture copies entities
 * into stubs, including the failing, lenient and empty-input cases.
 */
package com.garneto.data.dto;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class FlexEntityUtilTest {

    @Test
    public void urisParseIntoStubs() {
        FlexEntity stub = FlexEntityUtil.getByUri("organization:/42");

        assertThat(stub.getType()).isEqualTo("organization");
        assertThat(stub.getId()).isEqualTo(42L);
        assertThat(((StubFlexEntity) stub).compareTo(new StubFlexEntity("organization:/42", "organization", 42L))).isZero();
        assertThat(stub.toString()).contains("organization:/42");
        // Without the colon-slash separator getByUri throws, whereas optByUri returns null when
        // the id part is not a number.
        assertThatThrownBy(() -> FlexEntityUtil.getByUri("organization/42")).isInstanceOf(IllegalArgumentException.class);
        assertThat(FlexEntityUtil.optByUri("organization:/x")).isNull();
    }

    @Test
    public void captureCopiesReferences() {
        FlexEntity organization = new SimpleEntityRef("organization", 7L);

        FlexEntity captured = FlexEntityUtil.capture(organization);
        assertThat(captured).isInstanceOf(StubFlexEntity.class).isNotSameAs(organization);
        assertThat(captured.getUri()).isEqualTo("organization:/7");
        // Null members are dropped from a captured list, so two inputs give one stub; an empty
        // list yields null rather than an empty list.
        assertThat(FlexEntityUtil.capture(Arrays.asList(organization, null))).hasSize(1);
        assertThat(FlexEntityUtil.capture(Collections.<FlexEntity>emptyList())).isNull();
        assertThat(FlexEntityUtil.optType(null)).isNull();
    }
}
