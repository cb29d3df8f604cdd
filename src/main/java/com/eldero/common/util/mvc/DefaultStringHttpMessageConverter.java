/*
 * Converts HTTP bodies to and from String for Spring MVC. It uses the charset named in the
 * Content-Type when there is one, and otherwise the configured default, which is UTF-8 unless
 * given. Reading, length calculation and writing all resolve the charset the same way, so the
 * declared Content-Length matches the bytes written. On write it can also list every charset the
 * JVM offers in Accept-Charset.
 */
package com.eldero.common.util.mvc;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.util.FileCopyUtils;

public class DefaultStringHttpMessageConverter extends AbstractHttpMessageConverter<String> {

	public static final Charset DEFAULT_CHARSET = Charset.forName("utf-8");//UTF-8


	private final Charset charset;

	private boolean writeAcceptCharset = true;

	private final List<Charset> acceptedCharsets;


	/**
	 * A default constructor that uses {@link #DEFAULT_CHARSET} as the default charset.
	 */
	public DefaultStringHttpMessageConverter() {
		this(DEFAULT_CHARSET);
	}

	/**
	 * A constructor accepting a default charset to use if the requested content
	 * type does not specify one.
	 */
	public DefaultStringHttpMessageConverter(Charset defaultCharset) {
		super(new MediaType("text", "plain", defaultCharset), MediaType.ALL);
		this.charset = defaultCharset;
		// Snapshot of the JVM's charsets, taken once per converter. It is sent as Accept-Charset
		// on each write unless setWriteAcceptCharset(false) is called.
		this.acceptedCharsets = new ArrayList<Charset>(Charset.availableCharsets().values());
	}


	/**
	 * Indicates whether the {@code Accept-Charset} should be written to any outgoing request.
	 * <p>Default is {@code true}.
	 */
	public void setWriteAcceptCharset(boolean writeAcceptCharset) {
		this.writeAcceptCharset = writeAcceptCharset;
	}


	@Override
	public boolean supports(Class<?> clazz) {
		return String.class.equals(clazz);
	}

	@Override
	protected String readInternal(Class<? extends String> clazz, HttpInputMessage inputMessage) throws IOException {
		Charset charset = resolveCharset(inputMessage.getHeaders().getContentType());//确定在有类型的文本的情况下使用的字符集。无论如何都不允许为空
		return FileCopyUtils.copyToString(new InputStreamReader(inputMessage.getBody(), charset));
	}

	@Override
	protected Long getContentLength(String str, MediaType contentType) {
		Charset charset = resolveCharset(contentType);
		try {
			// Length counts the bytes of the resolved charset; for example, "中" counts 3 in UTF-8
			// and 2 in GBK.
			return (long) str.getBytes(charset.name()).length;
		}
		catch (UnsupportedEncodingException ex) {
			throw new IllegalStateException(ex);
		}
	}

	@Override
	protected void writeInternal(String str, HttpOutputMessage outputMessage) throws IOException {
		if (this.writeAcceptCharset) {
			outputMessage.getHeaders().setAcceptCharset(getAcceptedCharsets());
		}
		Charset charset = resolveCharset(outputMessage.getHeaders().getContentType());//确定在有类型的文本的情况下使用的字符集。无论如何都不允许为空
		FileCopyUtils.copy(str, new OutputStreamWriter(outputMessage.getBody(), charset));
	}


	protected List<Charset> getAcceptedCharsets() {
		return this.acceptedCharsets;
	}

	private Charset resolveCharset(MediaType type) {
		return (type != null && type.getCharSet() != null ? type.getCharSet() : this.charset);
	}

}
