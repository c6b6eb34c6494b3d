package com.garneto.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;
import javax.validation.constraints.NotNull;

/**
 * Keeps the body that the filter chain writes, through the output stream or the writer, instead of
 * sending it, so JsonpCallbackFilter can wrap it. Flushing goes no further than this wrapper, so
 * the real response is not committed by the chain.
 */
public class JsonpResponseWrapper extends HttpServletResponseWrapper {

	private final ByteArrayOutputStream data = new ByteArrayOutputStream();

	private final ServletOutputStream outputStream = new ServletOutputStream() {
		@Override
		public void write(int b) {
			data.write(b);
		}

		@Override
		public void write(byte[] b, int off, int len) {
			data.write(b, off, len);
		}

		@Override
		public boolean isReady() {
			return true;
		}

		@Override
		public void setWriteListener(WriteListener writeListener) {
		}
	};

	private PrintWriter writer;

	public JsonpResponseWrapper(HttpServletResponse response) {
		super(response);
	}

	@Override
	public ServletOutputStream getOutputStream() {
		return outputStream;
	}

	@Override
	public PrintWriter getWriter() throws IOException {
		if (null == writer) {
			writer = new PrintWriter(new OutputStreamWriter(data, getCharacterEncoding()));
		}
		return writer;
	}

	@Override
	public void flushBuffer() {
		if (null != writer) {
			writer.flush();
		}
	}

	/**
	 * Everything written so far.
	 */
	@NotNull
	public byte[] getData() {
		flushBuffer();
		return data.toByteArray();
	}
}
