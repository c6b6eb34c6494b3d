/*
 * Tests ClassPathTemplateService, which loads templates by name from a templates folder on the
 * classpath through a Spring resource loader. Templates are found both among the test resources
 * and inside a jar built during the test, then rendered with their parameters. The last case
 * covers lookups: opt gives null where get throws for a missing name, and a blank name is
 * rejected. It also shows that an empty file becomes a StaticTemplate rendering as empty, and that
 * names match regardless of case and return the same instance.
 */
package com.garneto.template;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.DefaultResourceLoader;

public class ClassPathTemplateServiceTest {

    @Rule
    public final TemporaryFolder temporaryFolder = new TemporaryFolder();

    private final ClassPathTemplateService templateService = new ClassPathTemplateService();

    @Before
    public void setResourceLoader() {
        // The service needs a loader before any lookup; JUnit makes a new test instance per
        // method, so each test gets its own service.
        templateService.setResourceLoader(new DefaultResourceLoader());
    }

    @Test
    public void templateIsFoundAndRenderedWithItsParameters() throws Exception {
        Template template = templateService.getTemplateByName("greeting.txt");

        assertThat(template.apply(Collections.singletonMap("name", "Ann"))).isEqualTo("Hello Ann!");
    }

    @Test
    public void templateIsFoundInsideAJar() throws Exception {
        File jar = temporaryFolder.newFile("templates.jar");
        // The entry sits under templates/, the folder from which the service resolves the
        // requested name.
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry("templates/packaged.txt"));
            out.write("Packaged for $name$".getBytes(StandardCharsets.UTF_8));
        }
        ClassPathTemplateService jarTemplateService = new ClassPathTemplateService();
        // With a null parent class loader, only the jar is searched, so the template cannot come
        // from the test resources.
        jarTemplateService.setResourceLoader(new DefaultResourceLoader(new URLClassLoader(new URL[]{jar.toURI().toURL()}, null)));

        assertThat(jarTemplateService.getTemplateByName("packaged.txt").apply(Collections.singletonMap("name", "Ann")))
                .isEqualTo("Packaged for Ann");
    }

    @Test
    public void missingBlankAndDifferentlyCasedNames() throws Exception {
        assertThat(templateService.optTemplateByName("missing.txt")).isNull();
        assertThatThrownBy(() -> templateService.getTemplateByName("missing.txt")).isInstanceOf(Exception.class);
        // A blank name fails with IllegalStateException even on the optional path.
        assertThatThrownBy(() -> templateService.optTemplateByName(" ")).isInstanceOf(IllegalStateException.class);

        Template blank = templateService.getTemplateByName("blank.txt");
        assertThat(blank).isInstanceOf(StaticTemplate.class);
        // A static template renders even when the parameters are null.
        assertThat(blank.apply(null)).isEmpty();

        Template greeting = templateService.optTemplateByName("greeting.txt");
        // An upper-case lookup returns the very instance found under the lower-case name.
        assertThat(templateService.optTemplateByName("GREETING.TXT")).isSameAs(greeting);
    }
}
