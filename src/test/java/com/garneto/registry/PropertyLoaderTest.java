/*
 * Exercises PropertyLoader, which copies string values from a map into the Property-annotated
 * fields of a target object and converts each value to the field's type. Settings covers a set, a
 * string, an integer, a date, an Object field with an explicit converter and a concrete HashSet.
 * The tests show that a second apply replaces the whole state rather than merging. They also show
 * that the single-property apply ignores case while isProperty does not, and that an unknown name
 * throws.
 */
package com.garneto.registry;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.junit.Test;

public class PropertyLoaderTest {

    /**
     * Each annotated field has a public setter, and each field and setter is named after its
     * property key.
     */
    public static class Settings {
        @Property("tags")
        private Set<String> tags;
        @Property("name")
        private String name;
        @Property("count")
        private Integer count;
        @Property("since")
        private Date since;
        /**
         * The converter string names the target type as Class.toString() prints it, so this Object
         * field receives a one-element set.
         */
        @Property(value = "aliases", converter = "interface java.util.Set")
        private Object aliases;
        @Property("labels")
        private HashSet<String> labels;

        public void setTags(Set<String> tags) { this.tags = tags; }
        public void setName(String name) { this.name = name; }
        public void setCount(Integer count) { this.count = count; }
        public void setSince(Date since) { this.since = since; }
        public void setAliases(Object aliases) { this.aliases = aliases; }
        public void setLabels(HashSet<String> labels) { this.labels = labels; }
    }

    @Test
    public void mapIsConvertedIntoTheAnnotatedFields() throws Exception {
        Map<String, String> properties = new HashMap<>();
        properties.put("tags", "blue");
        properties.put("name", "shop");
        properties.put("count", "42");
        properties.put("since", "2026-12-16T10:00:00.000Z");
        properties.put("aliases", "store");
        properties.put("labels", "new");
        Settings settings = new Settings();

        PropertyLoader.apply(settings, properties);

        assertThat(settings.tags).containsExactly("blue");
        assertThat(settings.name).isEqualTo("shop");
        assertThat(settings.count).isEqualTo(42);
        assertThat(settings.since).isEqualTo(new DateTime("2026-12-16T10:00:00.000Z").toDate());
        assertThat(settings.aliases).isEqualTo(Collections.singleton("store"));
        assertThat(settings.labels).containsExactly("new");

        // The map holds only count, and name, set above, comes back null, so keys missing from the
        // map clear their fields.
        PropertyLoader.apply(settings, Collections.singletonMap("count", "-1"));
        // A negative number converts to null rather than to -1.
        assertThat(settings.count).isNull();
        assertThat(settings.name).isNull();
    }

    @Test
    public void singlePropertyByNameIgnoringCase() throws Exception {
        Settings settings = new Settings();

        PropertyLoader.apply(settings, "COUNT", "7");
        assertThat(settings.count).isEqualTo(7);

        // An unknown property name is reported as IllegalAccessException instead of being ignored.
        assertThatThrownBy(() -> PropertyLoader.apply(settings, "unknown", "x")).isInstanceOf(IllegalAccessException.class);
        assertThat(PropertyLoader.isProperty(Settings.class, "tags")).isTrue();
        // isProperty matches names exactly, unlike the single-property apply above, which accepted
        // "COUNT".
        assertThat(PropertyLoader.isProperty(Settings.class, "TAGS")).isFalse();
        // A class with no annotated fields has no properties.
        assertThat(PropertyLoader.isProperty(String.class, "tags")).isFalse();
    }
}
