/*
 * Checks JsonUtils' JSON writing and reading. Pages are written as a flat object of counters and
 * content, and OAuth2 access tokens round-trip with their expiry. It also checks
 * SerializationHelper's handling of static and transient fields.
 */
package com.garneto.json;

import static org.assertj.core.api.Assertions.assertThat;

import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.security.oauth2.common.DefaultOAuth2AccessToken;
import org.springframework.security.oauth2.common.OAuth2AccessToken;

public class JsonUtilsTest {

    @Test
    public void pageIsWrittenFlatWithItsCounters() {
        String json = JsonUtils.toJson(new PageImpl<>(Arrays.asList("a", "b"), new PageRequest(0, 2), 5));

        // Five elements in pages of two give three pages, the last holding one; the expected text
        // is parsed too, so key order does not matter.
        assertThat(new JsonParser().parse(json)).isEqualTo(new JsonParser().parse(
                "{\"totalElements\":5,\"totalPages\":3,\"number\":0,\"numberOfElements\":2,\"size\":2,\"content\":[\"a\",\"b\"]}"));
    }

    @Test
    public void accessTokenGoesBothWays() {
        DefaultOAuth2AccessToken token = new DefaultOAuth2AccessToken("abc");
        token.setTokenType("bearer");
        token.setExpiration(new Date(System.currentTimeMillis() + 3_600_000));

        String json = JsonUtils.toJson(token);
        OAuth2AccessToken read = JsonUtils.fromJson(json, OAuth2AccessToken.class);

        assertThat(read.getValue()).isEqualTo("abc");
        assertThat(read.getTokenType()).isEqualTo("bearer");
        assertThat(read.isExpired()).isFalse();
        // Seconds remaining can only shrink across the round trip, so the read value must fall
        // within five seconds below the original.
        assertThat(read.getExpiresIn()).isBetween(token.getExpiresIn() - 5, token.getExpiresIn());

        // A token with only an access_token reads with no type and counts as not expired.
        OAuth2AccessToken withoutExpiry = JsonUtils.fromJson("{\"access_token\":\"xyz\"}", OAuth2AccessToken.class);
        assertThat(withoutExpiry.getValue()).isEqualTo("xyz");
        assertThat(withoutExpiry.getTokenType()).isNull();
        assertThat(withoutExpiry.isExpired()).isFalse();
    }

    @Test
    public void serializationHelperLeavesOutStaticAndTransientFields() {
        assertThat(SerializationHelper.toJson(new Note())).isEqualTo("{\"text\":\"hello\"}");
    }

    static class Note {
        static String kind = "note";
        transient String draft = "draft";
        String text = "hello";
    }
}
