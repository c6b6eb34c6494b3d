/*
 * Renders a Thymeleaf template named hello through the application's TemplateEngine, checks that
 * the name parameter reaches the output, and checks that the template is then held in the Spring
 * cache thymeleafTemplateCache under its name.
 */
package com.garneto.template;

import static org.assertj.core.api.Assertions.assertThat;

import com.garneto.ApplicationTestBase;

import java.util.Collections;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.CacheManager;
import org.thymeleaf.TemplateEngine;

public class ThymeleafTemplateTest extends ApplicationTestBase {

    @Autowired
    private TemplateEngine templateEngine;

    @Autowired
    private CacheManager cacheManager;

    @Test
    public void renderedThroughTheEngineAndCachedInSpring() {
        ThymeleafTemplate template = new ThymeleafTemplate("hello", templateEngine);

        assertThat(template.render(Collections.singletonMap("name", "Ann")).getContent()).contains("<p>Ann</p>");
        assertThat(cacheManager.getCache("thymeleafTemplateCache").get("hello")).isNotNull();
    }
}
