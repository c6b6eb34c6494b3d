package com.garneto.http;

import com.google.common.base.Preconditions;
import com.google.common.io.Closer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.constraints.NotNull;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * this filter takes our json and wraps it up in a jsonp callback, if
 * there is a named parameter: callbackName + '(' + json + ');'
 */
public class JsonpCallbackFilter implements Filter {
	private final static Logger LOGGER = LoggerFactory.getLogger(JsonpCallbackFilter.class);

	// only plain (dotted) JavaScript identifiers, so the callback cannot inject script
	private static final Pattern CALLBACK_NAME_PATTERN = Pattern.compile("[A-Za-z_$][\\w$.]*");

	private String callbackParameterName = "callback";

	/**
	 * Platform default charset; both tokens are ASCII, so every charset gives the same bytes.
	 */
	private static final byte[] START = "(".getBytes();
	private static final byte[] END = ");".getBytes();

	/**
	 * No init parameters are read; the parameter name changes only through the setter.
	 */
	@Override
	public void init(FilterConfig config) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
	                     FilterChain chain) throws IOException, ServletException {

		// Fails with NullPointerException before the casts below are reached.
		Preconditions.checkNotNull(request);
		Preconditions.checkNotNull(response);
		Preconditions.checkNotNull(chain);

		// The casts assume an HTTP container; any other request type throws ClassCastException.
		doFilter((HttpServletRequest) request, (HttpServletResponse) response, chain);
	}

	public void doFilter(@NotNull HttpServletRequest request, @NotNull HttpServletResponse response,
	                     @NotNull FilterChain chain) throws IOException, ServletException {

		// Missing, blank or non-identifier callbacks pass through as plain JSON, unwrapped.
		if (!isJsonp(request)) {
			chain.doFilter(request, response);
			return;
		}

		doJsonp(request, response, chain);
	}

	private void doJsonp(HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws IOException, ServletException {
		// Downstream writes go to the wrapper, whose data is read back only after the chain
		// returns.
		JsonpResponseWrapper wrapper = new JsonpResponseWrapper(response);
		chain.doFilter(request, wrapper);
		doJsonp(request, wrapper);
	}

	private void doJsonp(HttpServletRequest request, JsonpResponseWrapper wrapper) throws IOException, ServletException {

		// Always already checked by isJsonp, the only path that reaches here.
		String callbackName = getCallbackName(request);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Wrapping response with JSONP callback '{}'", callbackName);
		}

		// Both streams, including the response output stream, are closed even if the copy fails;
		// close errors are swallowed.
		Closer closer = Closer.create();
		try {
			InputStream jsonp = closer.register(wrapWithJsonp(callbackName, wrapper));
			// Set before the copy, which may commit the response.
			wrapper.setContentType("application/javascript");
			// Byte count of the wrapped body, not of the original JSON.
			wrapper.setContentLength(jsonp.available());
			// Writes to the response beneath the wrapper, not back into the wrapper's own data.
			IOUtils.copy(jsonp, closer.register(wrapper.getResponse().getOutputStream()));
		} finally {
			IOUtils.closeQuietly(closer);
		}
	}

	/**
	 * combines all the bytes we have into a single byte array and converts that
	 * into a wrapped stream. jsonp callback(data);
	 *
	 * @param callbackName
	 *            the name to be used to wrap the data with
	 * @param wrapper
	 *            the response wrapper that holds the data. we pull the data
	 *            out of the wrapper which is a byte array. the wrapper
	 *            caches the body and holds a byte array
	 */
	protected InputStream wrapWithJsonp(@NotNull String callbackName, @NotNull JsonpResponseWrapper wrapper) throws IOException {

		byte[] dataBytes = wrapper.getData();
		// The name pattern admits only ASCII, so the byte count equals the character count.
		byte[] callbackNameBytes = callbackName.getBytes();

		// The +1 is spare capacity. With callback "cb" and 10 data bytes: 10 + 2 + 1 + 2 + 1 = 16,
		// while the output is 15 bytes.
		int size = dataBytes.length + callbackNameBytes.length + START.length + END.length + 1;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream(size);
		try {
			outputStream.write(callbackNameBytes);
			outputStream.write(START);
			outputStream.write(dataBytes);
			outputStream.write(END);
			// toByteArray copies the bytes, so closing the output stream afterwards leaves the
			// returned stream intact.
			return new ByteArrayInputStream(outputStream.toByteArray());
		} finally {
			IOUtils.closeQuietly(outputStream);
		}
	}

	/**
	 * Null when the parameter is absent.
	 */
	protected String getCallbackName(@NotNull HttpServletRequest request) {
		return request.getParameter(callbackParameterName);
	}

	private boolean isJsonp(HttpServletRequest request) {
		String callbackName = getCallbackName(request);
		return StringUtils.isNotBlank(callbackName) && CALLBACK_NAME_PATTERN.matcher(callbackName).matches();
	}

	public String getCallbackParameterName() {
		return callbackParameterName;
	}

	/**
	 * Affects both the check and the wrapping, since both read the name through getCallbackName.
	 */
	public void setCallbackParameterName(String callbackParameterName) {
		this.callbackParameterName = callbackParameterName;
	}

	@Override
	public void destroy() {
	}

}
