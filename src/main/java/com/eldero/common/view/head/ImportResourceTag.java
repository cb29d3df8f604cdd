/*
 * Writes one script or stylesheet reference for a path. The type "js" or "css", in any case,
 * chooses the element, and any other type writes an empty string.
 */
package com.eldero.common.view.head;

import com.eldero.common.BaseInfo;

import org.apache.commons.lang.StringUtils;
import org.springframework.web.servlet.tags.RequestContextAwareTag;

public class ImportResourceTag extends RequestContextAwareTag {
	private String path = "";
	private String type = "";

	@Override
	protected int doStartTagInternal() throws Exception {
		String html = "";
		// A root-relative path gets the context path in front. For example, "/js/a.js" under
		// context "/app" becomes "/app/js/a.js". Other paths are left as they are.
		if(path.startsWith("/")) path = BaseInfo.getContextPath() + path;
		if (StringUtils.equalsIgnoreCase(type, "js"))
			html = "<script type=\"text/javascript\" src=\"" + path + "\"></script>\n";
		else if (StringUtils.equalsIgnoreCase(type, "css"))
			html = "<link href=\"" + path + "\" rel=\"stylesheet\" type=\"text/css\"/>\n";

		// 尝试输出到页面当中
		try {
			pageContext.getOut().write(String.valueOf(html));
		} catch (Exception e) {
			// The failure is only logged, and the tag still goes on to its body.
			logger.error("模板输出失败", e);
		}

		return EVAL_BODY_INCLUDE;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
