/*
 * Static helpers that read values from servlet requests: parameters, attributes, cookies, the HTTP
 * method, the scheme, the client host and the absolute URL. Most "opt" variants return null for a
 * null request, and the typed getters build on optParameter and optAttribute with ConversionUtils
 * conversions and defaults. Proxy headers (X-Real-IP, X-Forwarded-For, X-Forwarded-Proto) take
 * precedence over the container's own values, so results describe the original client and scheme.
 * Apart from a logger, no state is kept.
 */
package com.garneto.web.view;

import com.garneto.util.ConversionUtils;
import com.garneto.util.DomainNameUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.annotation.Nullable;
import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.RequestMethod;

public class HttpServletRequestUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(HttpServletRequestUtil.class);

    public static String getFullDomainName(@NotNull String serverName) {
        return DomainNameUtils.getFullDomainName(serverName);
    }

    /**
     * Resolves the full domain name from the server name of the request.
     *
     * @param request
     * @return The fully qualified domain name.
     */
    @NotNull
    public static String getFullDomainName(@NotNull HttpServletRequest request) {
        return getFullDomainName(request.getServerName());
    }

    /**
     * A null request gives null here, whereas getFullDomainName(HttpServletRequest) dereferences
     * the request directly.
     */
    @Nullable
    public static String optFullDomainName(@Nullable HttpServletRequest request) {
        if (null == request) {
            return null;
        }
        return getFullDomainName(request);
    }

    @Nullable
    public static String optString(@Nullable ServletRequest request, @NotNull String parameterName) {
        return ConversionUtils.optString(optParameter(request, parameterName));
    }

    public static boolean getBoolean(@NotNull HttpServletRequest request, @NotNull String parameterName) {
        return getBoolean(request, parameterName, false);
    }

    /**
     * The default is used whenever optBoolean yields null, so callers always get a primitive.
     */
    public static boolean getBoolean(@NotNull HttpServletRequest request,
                                     @NotNull String parameterName,
                                     boolean defaultValue) {
        return ConversionUtils.defaultObject(optBoolean(request, parameterName), defaultValue);
    }

    @Nullable
    public static Boolean optBoolean(@NotNull HttpServletRequest request, @NotNull String parameterName) {
        return ConversionUtils.optBoolean(optParameter(request, parameterName));
    }

    /**
     * Returns the raw first value from getParameter, or null for a null request; optString and
     * optBoolean convert from this.
     */
    @Nullable
    public static Object optParameter(@Nullable ServletRequest request,
                                      @NotNull String parameterName) {
        if (null == request) {
            return null;
        }

        return request.getParameter(parameterName);
    }

    /**
     * The comparison ignores case, so a container method of "get" matches RequestMethod.GET; a
     * null request or method gives false.
     */
    public static boolean isMethod(@Nullable HttpServletRequest request, @Nullable RequestMethod method) {
        if (null == request) {
            return false;
        }

        if (null == method) {
            return false;
        }

        return (StringUtils.equalsIgnoreCase(request.getMethod(), method.toString()));
    }

    @Nullable
    public static String optRemoteHost(@Nullable HttpServletRequest request) {
        if (null == request) {
            return null;
        }
        // X-Forwarded-For lists the client first, then each proxy it passed.
        String forwardedFor = StringUtils.trimToNull(StringUtils.substringBefore(request.getHeader("X-Forwarded-For"), ","));
        return StringUtils.defaultString(
                request.getHeader("X-Real-IP"), StringUtils.defaultString(forwardedFor, request.getRemoteHost()));
    }

    public static String getScheme(@NotNull HttpServletRequest request) {
        // Try to get the protocol from HTTP headers to preserve SSL-ness when behind proxies
        String forwardedProto = request.getHeader("X-Forwarded-Proto");
        // The header value is returned exactly as sent, without trimming or lowercasing.
        if (StringUtils.isNotBlank(forwardedProto)) {
            return forwardedProto;
        }
        return request.getScheme();
    }

    @Nullable
    public static InetAddress optRemoteHostAddress(@Nullable HttpServletRequest request) {
        // A host name rather than a literal IP may cause a DNS lookup inside
        // InetAddress.getByName.
        return optInetAddress(optRemoteHost(request));
    }

    @NotNull
    public static InetAddress getInetAddress(@NotNull String ip) throws UnknownHostException {
        return InetAddress.getByName(ip);
    }

    @Nullable
    public static InetAddress optInetAddress(@Nullable String ip) {
        // Blank input returns null before any lookup; resolution failures are logged and also
        // become null.
        if (StringUtils.isBlank(ip)) {
            return null;
        }
        try {
            return InetAddress.getByName(ip);
        } catch (UnknownHostException e) {
            LOGGER.error(String.format("Failed to get the address for %s? Returning null rather than crashing.", ip), e);
            return null;
        }
    }

    public static Object optAttribute(HttpServletRequest request, String attributeName) {
        if (null == request) {
            return null;
        }
        return request.getAttribute(attributeName);
    }

    public static <T> T optAttribute(HttpServletRequest request, String attributeName, Class<T> clazz) {
        Object object = optAttribute(request, attributeName);
        // A null request or a missing attribute reaches optCast as null.
        return ConversionUtils.optCast(object, clazz);
    }

    @NotNull
    public static String getAbsoluteCurrentUrl(@NotNull HttpServletRequest request) {
        // After a forward, the container stores the originally requested URI under this attribute,
        // so the URL reflects what the client asked for rather than the forward target.
        // getRequestURI excludes the query string.
        String relativeUrl = StringUtils.defaultIfBlank(
                ConversionUtils.optString(optAttribute(request, "javax.servlet.forward.request_uri")),
                request.getRequestURI());

        String serverName = request.getServerName();
        String scheme = getScheme(request);
        int port = request.getServerPort();
        // The port is shown unless it is the scheme's default or a proxy gave the scheme.
        boolean showPort = port != ("https".equalsIgnoreCase(scheme) ? 443 : 80) && StringUtils.isBlank(request.getHeader("X-Forwarded-Proto"));
        return scheme + "://" + serverName + (showPort ? ":" + port : "") + relativeUrl;
    }

    @Nullable
    public static String getCookieValue(@NotNull HttpServletRequest request, @NotNull String name) {
        // getCookies returns null when no cookies were sent. Names are matched ignoring case, and
        // the first match wins.
        Cookie[] cookies = request.getCookies();

        if (null != cookies) {
            for (Cookie cookie : cookies) {
                if (StringUtils.equalsIgnoreCase(name, cookie.getName())) {
                    return cookie.getValue();
                }
            }
        }

        return null;
    }
}
