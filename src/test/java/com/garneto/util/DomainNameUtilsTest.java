/*
 * Checks how DomainNameUtils splits a domain into a full name, a lowercased customer label and a
 * top-level label, using an optional default top-level name for inputs that have none. It also
 * checks how names are validated, how hosts are pulled out of URLs and how the service's own hosts
 * are recognised. assertParts reads the three getters of each ParsedDomainParts, and
 * DisplayableParsedDomainParts derives its texts from the parsed top-level name.
 */
package com.garneto.util;

import static org.assertj.core.api.Assertions.assertThat;

import com.garneto.registry.DisplayableParsedDomainParts;
import com.garneto.registry.ParsedDomainParts;

import org.junit.Test;

public class DomainNameUtilsTest {

    @Test
    public void parseSplitsCustomerAndTopLevelDomain() {
        // The full name keeps the input's case while both parts come back in lower case.
        assertParts(DomainNameUtils.parse("Shop.Feedback"), "Shop.Feedback", "shop", "feedback");
        // With three labels the customer is the label just before the top-level name, so the
        // leading a is dropped.
        assertParts(DomainNameUtils.parse("a.myservice.feedback"), "a.myservice.feedback", "myservice", "feedback");
        // A single label becomes the customer, and the default com fills the top-level part.
        assertParts(DomainNameUtils.parse("registrations", "com"), "registrations", "registrations", "com");
        // When the lone label equals the default, it is read as the top-level name and the
        // customer is null.
        assertParts(DomainNameUtils.parse("registrations", "registrations"), "registrations", null, "registrations");
        // Without a default, a lone label leaves the top-level part null.
        assertParts(DomainNameUtils.parse("shop"), "shop", "shop", null);
        // A top-level name already in the input wins over the default.
        assertParts(DomainNameUtils.parse("shop.feedback", "com"), "shop.feedback", "shop", "feedback");
        // An empty label before the dot gives a null customer, not an empty string.
        assertParts(DomainNameUtils.parse(".feedback"), ".feedback", null, "feedback");
        // A trailing dot, as in a fully qualified name, is ignored here and in
        // getTopLevelDomainName below.
        assertParts(DomainNameUtils.parse("shop.feedback."), "shop.feedback.", "shop", "feedback");
        // A blank name still takes the default top-level part but has no customer.
        assertParts(DomainNameUtils.parse(" ", "com"), " ", null, "com");
        assertThat(DomainNameUtils.getTopLevelDomainName("example.com.")).isEqualTo("com");
    }

    @Test
    public void validityChecks() {
        assertThat(DomainNameUtils.isValidFullDomainName("shop.feedback")).isTrue();
        // A full name needs exactly a customer label and a top-level label, both non-empty: a lone
        // label, an empty side of the dot or a third label all fail.
        assertThat(DomainNameUtils.isValidFullDomainName("shop")).isFalse();
        assertThat(DomainNameUtils.isValidFullDomainName(".com")).isFalse();
        assertThat(DomainNameUtils.isValidFullDomainName("shop.")).isFalse();
        assertThat(DomainNameUtils.isValidFullDomainName("a.shop.com")).isFalse();
        // Although the default supplies com, this parse keeps the full name as the single label
        // shop, and it is judged invalid.
        assertThat(DomainNameUtils.isValidFullDomainName(DomainNameUtils.parse("shop", "com"))).isFalse();
        assertThat(DomainNameUtils.isValidCustomerDomainName("shop")).isTrue();
        assertThat(DomainNameUtils.isValidCustomerDomainName("sh op")).isFalse();
        assertThat(DomainNameUtils.isValidCustomerDomainName(DomainNameUtils.parse(".feedback"))).isFalse();
        assertThat(DomainNameUtils.isValidDotFeedbackFullDomainName("shop.feedback")).isTrue();
        assertThat(DomainNameUtils.isValidDotFeedbackFullDomainName("shop.com")).isFalse();
    }

    @Test
    public void hostsAndUrls() {
        // Scheme, path and query are stripped, and a bare domain passes through unchanged.
        assertThat(DomainNameUtils.optFullDomainName("https://shop.feedback/reviews?page=2")).isEqualTo("shop.feedback");
        assertThat(DomainNameUtils.optFullDomainName("shop.feedback")).isEqualTo("shop.feedback");
        assertThat(DomainNameUtils.optFullDomainName(" ")).isNull();
        assertThat(DomainNameUtils.optHostName("http://myservice.feedback/x")).isEqualTo("myservice.feedback");
        // Only some hosts under .feedback count as known service hosts, and an ordinary customer
        // domain does not.
        assertThat(DomainNameUtils.isKnownServiceHost("cdn.feedback")).isTrue();
        assertThat(DomainNameUtils.isKnownServiceHost("shop.feedback")).isFalse();
        assertThat(DomainNameUtils.isMyServiceHost("a.myservice.feedback")).isTrue();
        // Case is ignored, and .realty counts as one of ours besides .feedback.
        assertThat(DomainNameUtils.isOurTopLevelDomainName("FEEDBACK")).isTrue();
        assertThat(DomainNameUtils.isOurTopLevelDomainName("com")).isFalse();
        assertThat(DomainNameUtils.isOurTopLevelDomainNameInUrl("https://shop.realty/x")).isTrue();
        // The default is appended only when the name has no top-level part, and an existing one is
        // kept even when it differs from the default.
        assertThat(DomainNameUtils.ensureFullDomainName("shop", "feedback")).isEqualTo("shop.feedback");
        assertThat(DomainNameUtils.ensureFullDomainName("shop.feedback", "com")).isEqualTo("shop.feedback");
        assertThat(DomainNameUtils.getFullDomainName("shop", null)).isEqualTo("shop");
        // A null customer is not dropped: the dot and the top-level name are still joined, giving
        // .com.
        assertThat(DomainNameUtils.getFullDomainName(null, "com")).isEqualTo(".com");
    }

    @Test
    public void displayablePartsDefaultFromTheTopLevelDomain() {
        // Each displayable text below is built from the parsed top-level name feedback.
        DisplayableParsedDomainParts parts = new DisplayableParsedDomainParts(DomainNameUtils.parse("shop.feedback"));

        assertThat(parts.getDisplayableTopLevelDomainName()).isEqualTo(".feedback");
        assertThat(parts.getMyServiceHref()).isEqualTo("//www.myservice.feedback");
        assertThat(parts.getSupportEmail()).isEqualTo("support@myservice.feedback");
    }

    private static void assertParts(ParsedDomainParts parts, String full, String customer, String topLevel) {
        assertThat(parts.getFullDomainName()).isEqualTo(full);
        assertThat(parts.getCustomerDomainName()).isEqualTo(customer);
        assertThat(parts.getTopLevelDomainName()).isEqualTo(topLevel);
    }
}
