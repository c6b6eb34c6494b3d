/*
 * Builds DefaultEmailTemplateService over a classpath template service and checks that an email
 * template exists whenever any one of its subject, plain or HTML parts is found. Each part is
 * reported separately through the has methods. A name with no part at all gives null from opt, and
 * get then fails with NullPointerException.
 */
package com.garneto.template;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.garneto.mail.EmailTemplate;

import org.junit.Test;
import org.springframework.core.io.DefaultResourceLoader;

public class DefaultEmailTemplateServiceTest {

    @Test
    public void anyOnePartMakesATemplate() throws Exception {
        ClassPathTemplateService templateService = new ClassPathTemplateService();
        templateService.setResourceLoader(new DefaultResourceLoader());
        DefaultEmailTemplateService emailTemplateService = new DefaultEmailTemplateService();
        emailTemplateService.setTemplateService(templateService);

        // The html-only name resolves only an HTML part, so the plain and subject parts stay
        // absent.
        EmailTemplate htmlOnly = emailTemplateService.optTemplateByName("html-only");
        assertThat(htmlOnly.hasHtml()).isTrue();
        assertThat(htmlOnly.hasPlain()).isFalse();
        assertThat(htmlOnly.hasSubject()).isFalse();

        // The get path succeeds with only a plain part present.
        EmailTemplate plainOnly = emailTemplateService.getTemplateByName("greeting");
        assertThat(plainOnly.hasPlain()).isTrue();
        assertThat(plainOnly.hasHtml()).isFalse();

        // A subject-only template is still a template, and its subject renders with a null
        // parameter map.
        assertThat(emailTemplateService.getTemplateByName("subject-only").getSubject().apply(null)).isEqualTo("Only a subject");

        assertThat(emailTemplateService.optTemplateByName("missing")).isNull();
        assertThatThrownBy(() -> emailTemplateService.getTemplateByName("missing")).isInstanceOf(NullPointerException.class);
    }
}
