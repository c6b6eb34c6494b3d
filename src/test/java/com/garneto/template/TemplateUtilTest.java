/*
 * Checks TemplateUtil: exists is true only for a template with text, so null, a NullTemplate and a
 * StaticTemplate of null fail while an empty string passes; anyExists needs one such template and
 * tolerates a null array; apply renders one value under a default or given key and passes a null
 * template through.
 */
package com.garneto.template;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.Test;

public class TemplateUtilTest {

    @Test
    public void existsOnlyForTemplatesWithText() {
        assertThat(TemplateUtil.exists(null)).isFalse();
        assertThat(TemplateUtil.exists(new NullTemplate())).isFalse();
        assertThat(TemplateUtil.exists(new StaticTemplate(null))).isFalse();
        assertThat(TemplateUtil.exists(new StaticTemplate(""))).isTrue();

        assertThat(TemplateUtil.anyExists(null, new NullTemplate(), new StaticTemplate("x"))).isTrue();
        assertThat(TemplateUtil.anyExists(null, new NullTemplate())).isFalse();
        assertThat(TemplateUtil.anyExists(null, (Template[]) null)).isFalse();
    }

    @Test
    public void applyNamesTheValueModel() {
        // The single-value form exposes the value under the key model.
        assertThat(TemplateUtil.apply(new STStringTemplate("Hi $model$"), "Ann")).isEqualTo("Hi Ann");
        assertThat(TemplateUtil.apply(new STStringTemplate("Hi $who$"), "who", "Bob")).isEqualTo("Hi Bob");
        assertThat(TemplateUtil.apply(null, "Ann")).isNull();
        // A NullTemplate renders to null content rather than to an empty string.
        assertThat(new NullTemplate().render(null).getContent()).isNull();
    }
}
