/*
 * JSP tag that writes an img element for a verification-code image. The width, height and url
 * attributes are set through the setters and read at render time. The image source carries the
 * size and a changing random parameter, and clicking the image reloads it with a new random value.
 */
package com.eldero.common.view.verifycode;

import com.eldero.common.util.NumberUtil;
import com.eldero.common.util.StringUtil;

import java.util.Date;

import org.springframework.web.servlet.tags.RequestContextAwareTag;

/**
 * jsp标签库:验证码标签类
 */
public class VerifyCodeTag extends RequestContextAwareTag {
	
	/**
	 * 获取验证码图片地址
	 */
	private String url;
	
	/**
	 * 验证码图片宽度
	 */
	private String width = "110";
	
	/**
	 * 验证码图片高度
	 */
	private String height = "40";

	/**
	 * 标签开始
	 * @throws Exception 异常
	 * @return int
	 */
	@Override
	protected int doStartTagInternal() throws Exception {
		StringBuffer templateBuf = new StringBuffer(0);
		// The string attributes become ints here, with 110 and 40 passed as defaults to match the
		// field initial values.
		int widthVal = NumberUtil.getInt(this.width, 110);
		int heightVal = NumberUtil.getInt(this.height, 40);
		templateBuf.append("<img id=\"verifyImg\" src=\"");
		templateBuf.append(this.url);
		templateBuf.append("?").append("width=").append(widthVal).append("&height=").append(heightVal);
		// The current time in milliseconds makes each rendered src unique, so the browser fetches
		// a new image rather than a cached one.
		templateBuf.append("&random=").append((new Date()).getTime());
		templateBuf.append("\"");
		templateBuf.append(" onclick=\"this.src='");
		templateBuf.append(this.url);
		templateBuf.append("?").append("width=").append(widthVal).append("&height=").append(heightVal);
		// The random value is built in the browser, so each click requests a fresh image.
		templateBuf.append("&random='+ Math.random();\"");
		templateBuf.append(" style=\"cursor:pointer;vertical-align: middle;\" ");
		templateBuf.append(" width=\"");
		templateBuf.append(widthVal);
		templateBuf.append("\" ");
		templateBuf.append(" height=\"");
		templateBuf.append(heightVal);
		templateBuf.append("\" ");
		templateBuf.append("/>");
		try {
			this.pageContext.getOut().write(templateBuf.toString());
			StringUtil.cleanStringBuffer(templateBuf);
		} catch (Exception ex) {
			// A write failure is only logged, so page rendering continues without the image.
			logger.error("模板输出失败", ex);
		}
		// 1 equals Tag.EVAL_BODY_INCLUDE, so any body of the tag is still evaluated.
		return 1;
	}
	
	/**
	 * 获取宽度
	 * @return 宽度
	 */
	public String getWidth() {
		return this.width;
	}
	
	/**
	 * 设置宽度
	 * @param width 宽度
	 */
	public void setWidth(final String width) {
		this.width = width;
	}
	
	/**
	 * 获取高度
	 * @return 高度
	 */
	public String getHeight() {
		return this.height;
	}
	
	/**
	 * 设置高度
	 * @param height 高度
	 */
	public void setHeight(final String height) {
		this.height = height;
	}
	
	/**
	 * 获取验证码图片地址
	 * @return 验证码图片地址
	 */
	public String getUrl() {
		return url;
	}
	
	/**
	 * 设置验证码图片地址
	 * @param url 验证码图片地址
	 */
	public void setUrl(final String url) {
		this.url = url;
	}

}
