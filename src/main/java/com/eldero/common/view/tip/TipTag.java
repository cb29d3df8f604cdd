/*
 * JSP tag that writes a help icon whose tooltip text comes from a request attribute, or otherwise
 * from the title attribute itself.
 */
package com.eldero.common.view.tip;

import com.eldero.common.util.StringUtil;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.servlet.tags.RequestContextAwareTag;

/**
 * 实现提醒消息标签
 *
 */
public class TipTag extends RequestContextAwareTag {

	/**
	 * 提示文字，或请求中保存提示文字的属性名
	 */
	private String title;
	private String src;

	@Override
	protected int doStartTagInternal() throws Exception {
		StringBuffer sb = new StringBuffer(0);
		sb.append("<i class=\"iconfont help\" title=\"");
		Object obj = pageContext.getRequest().getAttribute(title);
		// Example: title="tip.save" with request attribute tip.save set to "Saved" gives
		// title="Saved"; if that attribute is absent or blank, the text tip.save is used.
		sb.append(StringUtils.isBlank((String)obj)?title:(String)obj);
		sb.append("\">&#xf503b;</i>");
		// A write failure is only logged, and the body is still included.
		try {
			pageContext.getOut().write(sb.toString());
			StringUtil.cleanStringBuffer(sb);
		} catch (Exception e) {
			logger.error("模板输出失败",e);
		}

		return EVAL_BODY_INCLUDE;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

}
