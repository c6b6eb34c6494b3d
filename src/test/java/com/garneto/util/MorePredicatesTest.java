/*
 * Checks the reflective helpers. MorePredicates and MoreFunctions build predicates and functions
 * that read or set a bean property by name, and PropertyUtils finds setters, property descriptors
 * and the field behind a getter. Item gives them a single property, color, as a public field with
 * a getter and a setter.
 */
package com.garneto.util;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.Predicate;

import org.junit.Test;

public class MorePredicatesTest {

    public static class Item {
        public String color;

        public Item(String color) {
            this.color = color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    @Test
    public void propertyMatchesAndCombinations() {
        Item red = new Item("red");
        Item none = new Item(null);

        assertThat(MorePredicates.<Item, String>propertyMatch("color", "red").test(red)).isTrue();
        // By default a null expected value matches a null property, and the false third argument
        // on the next line turns that off.
        assertThat(MorePredicates.<Item, String>propertyMatch("color", null).test(none)).isTrue();
        assertThat(MorePredicates.<Item, String>propertyMatch("color", null, false).test(none)).isFalse();
        // and() with no predicates accepts everything, and a null predicate defaults to one that
        // accepts everything.
        assertThat(MorePredicates.and().test("anything")).isTrue();
        assertThat(MorePredicates.and((Predicate<String>) "a"::equals, s -> s.length() == 1).test("a")).isTrue();
        assertThat(MorePredicates.defaultPredicate(null).test("x")).isTrue();
        assertThat(MorePredicates.isNotNullOrBlank(" ")).isFalse();
        // An empty collection counts as blank, yet an empty array does not.
        assertThat(MorePredicates.isNotNullOrBlank(Collections.emptyList())).isFalse();
        assertThat(MorePredicates.isNotNullOrBlank(new int[0])).isTrue();
    }

    @Test
    public void propertiesAreReadAndSetByName() throws Exception {
        Item item = new Item("red");

        assertThat(MoreFunctions.<Item, String>property("color").apply(item)).isEqualTo("red");
        Arrays.asList(item).forEach(MoreFunctions.applyPropertyValue("color", "blue"));
        assertThat(item.color).isEqualTo("blue");
        assertThat(MoreFunctions.toStringFunction().apply(7)).isEqualTo("7");
        // An unknown property fails with NullPointerException, while an argument of the wrong type
        // fails with IllegalArgumentException naming the setter.
        assertThatThrownBy(() -> PropertyUtils.invokeSetter(item, "size", 1)).isInstanceOf(NullPointerException.class);
        assertThatThrownBy(() -> PropertyUtils.invokeSetter(item, "color", 1)).isInstanceOf(IllegalArgumentException.class)
                .hasMessageContaining("setColor");
        assertThat(PropertyUtils.getPropertyDescriptors(Item.class)).extracting("name").containsExactly("color");
        // The getter getColor is mapped to the field color that backs it.
        assertThat(PropertyUtils.getPrivateField(Item.class.getMethod("getColor")).getName()).isEqualTo("color");
    }
}
