/*
 * Checks how HttpServletRequestUtil reads a Spring MockHttpServletRequest, first as a direct
 * request and then as one behind a proxy. The forwarding headers are added to the same request
 * step by step, so each assertion sees every header set before it.
 */
package com.garneto.web.view;

import static org.assertj.core.api.Assertions.assertThat;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.bind.annotation.RequestMethod;

public class HttpServletRequestUtilTest {

    @Test
    public void requestIsReadBehindAProxy() {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/reviews");
        request.setServerName("shop.feedback");
        request.setRemoteHost("10.0.0.1");

        assertThat(HttpServletRequestUtil.getFullDomainName(request)).isEqualTo("shop.feedback");
        assertThat(HttpServletRequestUtil.optFullDomainName(null)).isNull();
        assertThat(HttpServletRequestUtil.isMethod(request, RequestMethod.POST)).isTrue();
        assertThat(HttpServletRequestUtil.getScheme(request)).isEqualTo("http");
        assertThat(HttpServletRequestUtil.optRemoteHost(request)).isEqualTo("10.0.0.1");
        // Port 80 is the mock's default and is left out of the URL, while the 8080 set below is
        // written out.
        assertThat(HttpServletRequestUtil.getAbsoluteCurrentUrl(request)).isEqualTo("http://shop.feedback/reviews");

        request.setServerPort(8080);
        assertThat(HttpServletRequestUtil.getAbsoluteCurrentUrl(request)).isEqualTo("http://shop.feedback:8080/reviews");

        request.addHeader("X-Forwarded-Proto", "https");
        // The first address in X-Forwarded-For is taken as the client, ahead of the remote host.
        request.addHeader("X-Forwarded-For", "203.0.113.7, 10.0.0.2");
        assertThat(HttpServletRequestUtil.getScheme(request)).isEqualTo("https");
        assertThat(HttpServletRequestUtil.optRemoteHost(request)).isEqualTo("203.0.113.7");
        // X-Real-IP outranks X-Forwarded-For once both are present.
        request.addHeader("X-Real-IP", "198.51.100.2");
        assertThat(HttpServletRequestUtil.optRemoteHost(request)).isEqualTo("198.51.100.2");

        request.setSecure(true);
        // The forward request URI attribute replaces the request path, and the expected URL leaves
        // out the port 8080 set earlier.
        request.setAttribute("javax.servlet.forward.request_uri", "/forwarded");
        assertThat(HttpServletRequestUtil.getAbsoluteCurrentUrl(request)).isEqualTo("https://shop.feedback/forwarded");
    }

    @Test
    public void parametersAndCookies() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("on", "TRUE");
        request.addParameter("off", "no");
        request.setCookies(new Cookie("Session", "abc"));

        assertThat(HttpServletRequestUtil.getBoolean(request, "on")).isTrue();
        // The value no reads as false even with a default of true, and only a missing parameter
        // falls back to the default.
        assertThat(HttpServletRequestUtil.getBoolean(request, "off", true)).isFalse();
        assertThat(HttpServletRequestUtil.getBoolean(request, "missing", true)).isTrue();
        assertThat(HttpServletRequestUtil.optString(request, "on")).isEqualTo("TRUE");
        // The cookie name is matched ignoring case.
        assertThat(HttpServletRequestUtil.getCookieValue(request, "session")).isEqualTo("abc");
        assertThat(HttpServletRequestUtil.getCookieValue(request, "other")).isNull();
    }
}
