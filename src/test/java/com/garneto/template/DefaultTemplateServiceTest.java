/*
 * Tests DefaultTemplateService, whose templates map pairs a key of the form name:templateClass
 * with a resource location. afterPropertiesSet builds each entry with the class named in its key,
 * so one file can serve both as raw text and as a rendered template. Lookups match case exactly; a
 * missing name fails with NullPointerException through get, and a blank name with
 * IllegalStateException.
 */
package com.garneto.template;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.core.io.DefaultResourceLoader;

public class DefaultTemplateServiceTest {

    @Test
    public void entriesAreBuiltFromTheirLocationsAtStart() throws Exception {
        Map<String, String> templates = new HashMap<>();
        // StaticTemplate keeps the file as it is, so $name$ is not replaced.
        templates.put("raw:com.garneto.template.StaticTemplate", "classpath:templates/greeting.txt");
        templates.put("greeting:com.garneto.template.STStringTemplate", "classpath:templates/greeting.txt");
        DefaultTemplateService templateService = new DefaultTemplateService();
        templateService.setResourceLoader(new DefaultResourceLoader());
        templateService.setTemplates(templates);

        // The templates are built in this call, after the loader and the map have been set.
        templateService.afterPropertiesSet();

        Map<String, Object> parameters = Collections.singletonMap("name", "Ann");
        assertThat(templateService.getTemplateByName("raw").apply(parameters)).isEqualTo("Hello $name$!");
        assertThat(templateService.getTemplateByName("greeting").apply(parameters)).isEqualTo("Hello Ann!");
        // Unlike the classpath service, names here are matched with case, so "Greeting" is not
        // found.
        assertThat(templateService.optTemplateByName("Greeting")).isNull();
        assertThatThrownBy(() -> templateService.getTemplateByName("missing")).isInstanceOf(NullPointerException.class);
        assertThatThrownBy(() -> templateService.getTemplateByName(" ")).isInstanceOf(IllegalStateException.class);
    }
}
