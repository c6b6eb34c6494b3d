package com.garneto.util;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.common.net.InternetDomainName;
import com.garneto.registry.ParsedDomainParts;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;
import javax.servlet.http.HttpServletRequest;
import javax.validation.constraints.NotNull;

import org.springframework.security.web.util.UrlUtils;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Utility methods for domain name and URL inspection / parsing
 */
public class DomainNameUtils {

    /**
     * Matched against the parsed customer label, which parse lowercases, so entries must stay
     * lowercase.
     */
    private static final Set<String> KNOWN_SERVICE_HOSTS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
        "myservice", "mysurvey", "myaccount",
        "register", "nic", "abuse",
        "launch", "mysite",
        "static-cdn", "cdn",
        "customer"
        )));

    /**
     * Lookups lowercase the input first, so entries must stay lowercase.
     */
    private static final Set<String> OUR_TLDS = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
        "feedback", "realty", "forum", "contact", "pid"
    )));

    /**
     * Parses full domain name for customer id and top level domain name.
     *
     * Will use the server name of the request as the input to the domain parsing.
     *
     * @param request The servlet request.
     * @return The parsed domain parts
	 */
    @NotNull
    public static ParsedDomainParts parse(@NotNull HttpServletRequest request) {
        return parse(request.getServerName());
    }

    @NotNull
	public static String getCustomerDomainName(@Nullable final String fullDomainName) {
    	ParsedDomainParts path = parse(fullDomainName);
    	return path.getCustomerDomainName(); 
    }

    /**
     * Parses full domain name for customer id and top level domain name.
     *
     * @param fullDomainName The full domain name.
     * @return The parsed domain parts.
     */
    @NotNull
    public static ParsedDomainParts parse(@Nullable final String fullDomainName) {
        return parse(fullDomainName, null);
    }

    public static boolean isMyServiceHost(@Nullable HttpServletRequest request) {
        if(null == request) {
            return false;
        }
        return isMyServiceHost(request.getServerName());
    }

    public static boolean isMyServiceHost(@Nullable String hostName) {
        if (org.apache.commons.lang.StringUtils.isBlank(hostName)) {
            return false;
        }

        final String customerDomainName = getCustomerDomainName(hostName);
        // parse runs without a default TLD, so both "myservice" and "a.myservice.feedback" yield
        // the customer label "myservice".
        return org.apache.commons.lang.StringUtils.equalsIgnoreCase("myservice", customerDomainName);
    }

    public static boolean isOurTopLevelDomainName(@Nullable final String topLevelDomainName) {
        if(org.apache.commons.lang.StringUtils.isBlank(topLevelDomainName)) {
            return false;
        }
        return OUR_TLDS.contains(org.apache.commons.lang.StringUtils.lowerCase(topLevelDomainName));
    }

    public static boolean isOurTopLevelDomainNameInUrl(@Nullable final String absoluteOrRelativeUrl) {
        return isOurTopLevelDomainName(parseTopLevelDomainName(absoluteOrRelativeUrl));
    }

    /**
     * Parses full domain name for customer id and top level domain name.
	 * A default top level domain name may be supplied if the input
	 * is easier to interpret with the default top level domain name.
	 * <p>
	 * For example, parsing "registrations" should return
	 * customerDomainName= "registrations" topLevelDomainName= "com" if
	 * defaultTopLevelDomainName= "com"; but should return
	 * customerDomainName= null topLevelDomainName= "registrations" if
	 * defaultTopLevelDomainName= "registrations"
	 *
     * @param fullDomainName The full or partial domain name.
     * @param defaultTopLevelDomainName The default top level domain name.
     * @return The parsed domain parts.
     */
    @NotNull
    public static ParsedDomainParts parse(@Nullable final String fullDomainName, @Nullable final String defaultTopLevelDomainName) {
        if(org.apache.commons.lang.StringUtils.isBlank(fullDomainName)) {
            // Blank input keeps the default as TLD and has no customer label.
            return new ParsedDomainParts(fullDomainName, null, defaultTopLevelDomainName);
        }

		final Set<String> ignored = Sets.newHashSet();

        // Only the working copy is lowercased and trimmed; the raw input is passed on as the full
        // name.
        String domainName = fullDomainName.toLowerCase().trim();
        String topLevelDomainName = null, customerDomainName = null;
        /*
		 * Ein Dot ist erforderlich um zu unterscheiden, welcher Teil der
         * Custom Domaine und welcher Teil der Top Level Domain entspricht
         * Falls dieser fehlt, ist nicht klar ob es sich eventuell um eine Top Level Domain handelt
         * oder um eine Custom Domain der Default TLD
         */
        if (!domainName.contains(".")) {

            /*
             * Ein einzelnes Wort wird nur dann als Top Level Domain interpretiert,
             * wenn es der Default TLD entspricht, sonst als Custom Domain der Default TLD.
             */
            if(org.apache.commons.lang.StringUtils.equalsIgnoreCase(domainName, defaultTopLevelDomainName)) {
                // The TLD here is the lowercased input, not the default's own casing.
                return new ParsedDomainParts(fullDomainName, null, domainName);
            }
            else {
                // With a null default this gives a customer label and no TLD.
                return new ParsedDomainParts(fullDomainName, domainName, defaultTopLevelDomainName);
            }
        }

        /*
         * Eine Eingabe mit fuehrendem Punkt ohne weitere Teile
         * wird als Top Level Domain interpretiert.
         */
        if(domainName.startsWith(".")) {
            final String[] parts = domainName.split("\\.");
            if(parts.length == 1) {
                return new ParsedDomainParts(fullDomainName, null, parts[0]);
            }
        }

        while(true) {

            /* Von hinten nach vorne den jeweils letzten Teil abtrennen:
             * zuerst die Top Level Domain, dann die Customer Domain.
			 */
            final String part = getTopLevelDomainName(domainName);
            if(part != null) {
                // Cuts the peeled label off the end by its length, after the trailing dot that
                // getTopLevelDomainName ignores, then drops the dot that separated it.
                domainName = org.apache.commons.lang.StringUtils.removeEnd(domainName, ".");
                domainName = domainName.substring(0, domainName.length()-part.length());

                if(domainName.endsWith(".")) {
                    domainName = domainName.substring(0, domainName.length()-1);
                }

				if(ignored.contains(part)) {
					if(org.apache.commons.lang.StringUtils.isBlank(domainName) && org.apache.commons.lang.StringUtils.isBlank(customerDomainName)) {
						customerDomainName = part;
					}
					continue;
				}

                if(org.apache.commons.lang.StringUtils.isBlank(topLevelDomainName)) {
                    topLevelDomainName = part;
                }
                else if(org.apache.commons.lang.StringUtils.isBlank(customerDomainName)) {
                    customerDomainName = part;
                }

            }
            else {
                // getTopLevelDomainName returns null only once the remainder is blank, which ends
                // the loop.
                break;
            }

        }

        // The default fills in only when no TLD was parsed; a parsed TLD always wins.
        return new ParsedDomainParts(fullDomainName, customerDomainName, org.apache.commons.lang.StringUtils.defaultString(topLevelDomainName, defaultTopLevelDomainName));
    }

    /**
     * Returns null for blank input; otherwise returns the part after a leading dot,
     * the part after the last dot, or the whole input if it contains no dot.
     *
     * @param fullDomainName The full domain name.
     * @return The top level domain.
     */
    public static String getTopLevelDomainName(@NotNull final String fullDomainName) throws IllegalArgumentException {

        if(org.apache.commons.lang.StringUtils.isBlank(fullDomainName)) {
            return null;
        }

		/*
         * Bei fuehrendem Punkt wird der gesamte Rest zurueckgegeben.
		 */
        if (fullDomainName.startsWith(".")) {
            return fullDomainName.substring(1);
        }
        String name = fullDomainName;

        if (name.endsWith(".")) {
            // One trailing dot is ignored, so "example.com." gives "com".
            name = name.substring(0, name.length() - 1 );
        }
        if (name.contains(".")) {
            int index = name.lastIndexOf(".");
            return name.substring(index + 1);
        }
        return name;
    }

    /**
     * <ul>
     *     <li>checks to see if the customer name is valid</li>
     *     <li>uses Google's InternetDomainName#isValid to check for valid customer name.</li>
     * </ul>
     * @param path The path parts for the customer domain name.
     * @return {@code true} if the path refers to a valid customer.
     */
    public static boolean isValidCustomerDomainName(@Nullable final ParsedDomainParts path) {
        if(null == path) {
            return false;
        }
		return isValidCustomerDomainName(path.getCustomerDomainName());
    }

    /**
     * A CustomerDomainName seems valid if it is not blank, contains no dot, and the representation is
     * {@code InternetDomainName#isValid}.
     *
     * @param customerDomainName The customer domain name.
     * @return {@code true} if the customer domain name is perceived valid.
     */
	public static boolean isValidCustomerDomainName(final String customerDomainName) {
		return !org.apache.commons.lang3.StringUtils.isBlank(customerDomainName) &&
				!org.apache.commons.lang3.StringUtils.contains(customerDomainName, ".") &&
				InternetDomainName.isValid(customerDomainName);
	}

	/**
	 * <ul>
	 *     <li>Checks to see if the {@code path} has both a customer domain name and top level domain name.</li>
	 *     <li>If both only 1 dot (.) is counted in the full domain name.</li>
	 *     <li>uses Google's {@link com.google.common.net.InternetDomainName#isValid(String)} to check validity of full domain name.</li>
	 * </ul>
     * @param path The path parts for the full domain name.
     * @return {@code true} if the path refers to a valid full domain name.
     */
	public static boolean isValidFullDomainName(@Nullable final ParsedDomainParts path) {
		if(null == path) {
			return false;
		}
		// The equality test rejects input without a TLD of its own: parse("shop", "com") keeps
		// "shop" as both full name and customer label.
		if (org.apache.commons.lang.StringUtils.isEmpty(path.getCustomerDomainName())
				|| org.apache.commons.lang.StringUtils.isEmpty(path.getTopLevelDomainName())
				|| org.apache.commons.lang.StringUtils.equals(path.getFullDomainName(), path.getCustomerDomainName())) {
			return false;
		}
		String fullDomainName = path.getFullDomainName();
		// Exactly one dot is required, so "shop.example.com" is rejected even though
		// InternetDomainName accepts it.
		if(1 != org.apache.commons.lang.StringUtils.countMatches(fullDomainName, ".")) {
			return false;
		}
		if(null == path.getFullDomainName()) {
			return false;
		}
        return InternetDomainName.isValid(path.getFullDomainName());
    }

	/**
	 * Checks to see if a top level domain name has been provided; a typical valid
	 * full domain name would be "example.com" but "example" would be invalid
     * @param fullDomainName The full domain name.
     * @return {@code true} if the full domain name has both a customer domain name and a top level domain name
     */
	public static boolean isValidFullDomainName(final String fullDomainName) {
		if (org.apache.commons.lang.StringUtils.isBlank(fullDomainName)) {
			return false;
		}

		// Leading or trailing dots and any dot count other than one are rejected before parsing;
		// ".com", "shop." and "a.b.c" all fail here.
		if(fullDomainName.startsWith(".") || fullDomainName.endsWith(".")) {
			return false;
		}

		if (!fullDomainName.contains(".")) {
			return false;
		}

		if(1 != org.apache.commons.lang.StringUtils.countMatches(fullDomainName, ".")) {
			return false;
		}

		final ParsedDomainParts path = parse(fullDomainName);
		return isValidFullDomainName(path);
	}

    /**
     *
     * Parses a http url to produce a hostname such as 'myservice.feedback'
     *
     * @param url The full url to be parsed.
     * @param defaultString The value returned when {@code url} is blank.
     * @return The hostname
     */
    @Nullable
    public static String optHostName(@Nullable final String url, final String defaultString) {
        if(org.apache.commons.lang.StringUtils.isBlank(url)) {
            return defaultString;
        }
        // fromHttpUrl accepts only http and https URLs and throws IllegalArgumentException
        // otherwise, so "example.com" without a scheme throws instead of returning a host.
        return UriComponentsBuilder.fromHttpUrl(url).build().getHost();
    }

	@Nullable
	public static String optHostName(@Nullable final String url) {
		return optHostName(url, null);
	}

    public static boolean isKnownServiceHost(@Nullable final String fullDomainName) {
        if(org.apache.commons.lang.StringUtils.isBlank(fullDomainName)) {
            return false;
        }
        return isKnownServiceHost(parse(fullDomainName));
    }

    public static boolean isKnownServiceHost(@Nullable final ParsedDomainParts path) {
        if(null == path) {
            return false;
        }

        // Only the customer label is checked, so "cdn.anything" and a bare "cdn" both count.
        return KNOWN_SERVICE_HOSTS.contains(path.getCustomerDomainName());
    }

    public static boolean isLaunchHostName(final ParsedDomainParts parsedDomainPart) {
        if (null == parsedDomainPart) {
            return false;
        }

        if (org.apache.commons.lang.StringUtils.isBlank(parsedDomainPart.getOriginalDomainName())) {
            return false;
        }

        // A case-sensitive prefix test on the original name, so "launchpad.feedback" also counts.
        return parsedDomainPart.getOriginalDomainName().startsWith("launch");
    }

    @NotNull
    public static String getFullDomainName(@NotNull final String fullUrlOrServerName) {
        // Blank input makes optFullDomainName return null, which checkNotNull turns into a
        // NullPointerException.
        return Preconditions.checkNotNull(optFullDomainName(fullUrlOrServerName));
    }

    @Nullable
    public static String optFullDomainName(@Nullable final String fullUrlOrServerName) {
        if (org.apache.commons.lang.StringUtils.isBlank(fullUrlOrServerName)) {
            return null;
        }

        final String hostName;
        // isAbsoluteUrl only checks for a scheme; an absolute URL with a scheme other than http or
        // https makes fromHttpUrl throw.
        if(UrlUtils.isAbsoluteUrl(fullUrlOrServerName)) {
            hostName = UriComponentsBuilder.fromHttpUrl(fullUrlOrServerName).build().getHost();
        }
        else {
            hostName = fullUrlOrServerName;
        }

        return optFullDomainName(parse(hostName));
    }

    @Nullable
    public static String optFullDomainName(@Nullable final ParsedDomainParts parts) {
        if(null == parts) {
            return null;
        }
        return parts.getFullDomainName();
    }

	public static String getFullDomainName(@Nullable String customerDomainName, @Nullable String topLevelDomainName) {
		final String c = null == customerDomainName ? "" : customerDomainName.trim();
		final String t = null == topLevelDomainName ? "" : topLevelDomainName.trim();
		// A blank TLD drops the dot: ("shop", null) gives "shop", while (null, "com") gives
		// ".com".
		final String dot = org.apache.commons.lang.StringUtils.isBlank(t) ? "" : ("." + t);
		return c + dot;
	}

	private static final Pattern TOP_LEVEL_DOMAIN_PARSER = Pattern.compile("(?:(http:\\/\\/)|(https:\\/\\/)|\\/\\/){0,1}(\\w+)(?=\\/)");

	public static String parseTopLevelDomainName(final String url) {

		if (org.apache.commons.lang.StringUtils.isBlank(url)) {
			return null;
		}

		if(!org.apache.commons.lang.StringUtils.contains(url, ".")) {
			// Input without a dot comes back unchanged, scheme and slashes included.
			return url;
		}

		// Relative path without a host, so we return null
		if(url.startsWith("/") && !url.startsWith("//")) {
			return null;
		}

		final Matcher matcher = TOP_LEVEL_DOMAIN_PARSER.matcher(url);
		if (!matcher.find()) {
			return null;
		}
		return matcher.group(3);

	}

    /**
     *
     * Returns {@code domainNameExcludingTld} unchanged if it is already a valid full domain name such as 'example.com',
     * otherwise appends {@code defaultTopLevelDomainName} as the top level domain.
     *
     * @param domainNameExcludingTld The domain name, with or without a top level domain.
     * @param defaultTopLevelDomainName The tld appended when {@code domainNameExcludingTld} is not a valid full domain name.
     * @return The full domain name.
     */
    public static String ensureFullDomainName(final String domainNameExcludingTld, final String defaultTopLevelDomainName) {

        if(isValidFullDomainName(domainNameExcludingTld)) {
            return domainNameExcludingTld;
        }

        // Anything failing the one-dot check gets the default appended, so "a.b.c" with "com"
        // becomes "a.b.c.com".
        return domainNameExcludingTld + "." + defaultTopLevelDomainName;
    }

    public static boolean isValidDotFeedbackFullDomainName(@Nullable final String fullDomainName) {
        // The suffix test is case-sensitive, unlike the TLD lookups above.
        return isValidFullDomainName(fullDomainName) && null != fullDomainName && fullDomainName.endsWith(".feedback");
    }
}
