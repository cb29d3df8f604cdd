/*
 * Renders the head markup for a JSP page by turning the components it is asked for into included
 * code. Each attribute setter records its value in an insertion-ordered map keyed by component
 * name, and the constructor seeds the map with "global". When the start tag runs, each entry whose
 * value is "true" goes through ComponentConfiger.buildCode, which shares one set of
 * already-imported names for that run. The results collect in a buffer field that is written to
 * the page and then cleared. The tag also publishes the context path and the current user as page
 * attributes and then lets its body run.
 */
package com.eldero.common.view.head;

import com.eldero.common.BaseInfo;
import com.eldero.common.util.StringUtil;
import com.eldero.common.view.component.ComponentConfiger;
import com.eldero.complat.listener.UserSessionInfo;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.web.servlet.tags.RequestContextAwareTag;

/**
 * JTML head 输出标签
 * 
 */
public class HeadTag extends RequestContextAwareTag {
	/**
	 * The insertion order sets the output order: "global" comes first, then keys in the order
	 * their setters first run. Putting an existing key again changes its value but keeps its
	 * position.
	 */
	private Map<String, String> components = new LinkedHashMap<String, String>(); // 将要包含的组件以及是否包含的属性
	/**
	 * Shared by every invocation on this handler instance. It only holds text between the build
	 * loop and the write.
	 */
	private StringBuffer output = new StringBuffer(); // 输出结果的缓冲字符串
	/**
	 * These string fields only back the getters. What is written is decided solely by the matching
	 * entry in components.
	 */
	private String pagetype = ""; // 页面类型
	private String tree = ""; // 是否包含树组件
	private String calendar = ""; // 是否包含日历组件
	private String validity = ""; // 是否包含校验器组件
	private String layout = ""; // 是否包含布局组件
	private String dialog = ""; // 是否包含窗口组件
	private String grid = ""; // 是否包含表格组件
	private String tabs = ""; // 是否包含选项卡组件
	private String menu = ""; // 是否包含菜单组件
	private String message = ""; // 是否包含消息组件
	private String progressbar = ""; // 是否包含进度条组件
	private String cookie = ""; // 是否包含cookie组件
	private String placeholder = ""; // 是否包含占位符组件
	private String iconfont = ""; // 是否包含字体图标
	private String scrollup = ""; // 是否包含返回顶部
	private String upload = ""; // 是否包含文件上传
	private String multifileupload = ""; // 是否包含多文件上传
	private String cloudfile = "";// 是否包含云文件上传
	private String cloudfileImageClip = ""; // 是否包含图片裁切组件
	private String select = ""; // 多选框
	private String multiselect = ""; // 级联框
	private String loadmask = ""; // 加载遮罩层
	private String tip = ""; // 提示框
	private String json = ""; // json处理
	private String checkpwd = ""; // 密码检测
	private String highlighter = ""; // 代码高亮
	private String editor = ""; // 编辑器
	private String toggle = ""; // 切换组件
	private String ipass = ""; // 页面组件
	private String accordion = ""; // 手风琴组件
	private String security = ""; // 是否包含安全控制
	
	/**
	 * 默认构造
	 */
	public HeadTag() {
		// 默认包含
		components.put("global", "true"); // 包含全局组件
	}

	@Override
	protected int doStartTagInternal() throws Exception {
		// Exposes the context path and the current user as page-scoped attributes, so the tag body
		// and the rest of the page can refer to them by these names.
		pageContext.setAttribute("contextPath", BaseInfo.getContextPath());
		pageContext.setAttribute("currentUser", UserSessionInfo.getCurrentUser());
		// A new set is made for each run and handed to every buildCode call, so dependency
		// tracking does not carry over from an earlier page.
		HashSet<String> imported = new HashSet<String>(); // 处理重复引入的情况
		
		// 生成模板输出
		for (Map.Entry<String, String> e : components.entrySet()) {
			// Only a value equal to "true", ignoring case, includes a component. "false", an empty
			// string or any other text leaves it out even though its key is still in the map. One
			// already written as another's dependency is not written again.
			if ("true".equalsIgnoreCase(e.getValue()) && !imported.contains(e.getKey()))
				output.append(ComponentConfiger.buildCode(e.getKey(), imported));
		}
		
		// 尝试输出到页面当中
		try {
			// All component markup is written in one call, after the whole loop has finished
			// building it.
			pageContext.getOut().write(output.toString());
		} catch (Exception e) {
			// A write failure is only logged, so the page goes on rendering without its head
			// resources.
			logger.error("模板输出失败", e);
		} finally {
			// The buffer is a field of a pooled handler, so it is cleared even when the write fails.
			StringUtil.cleanStringBuffer(output);
		}
		
		// The body is evaluated straight into the same output, after the component markup.
		return EVAL_BODY_INCLUDE;
	}

	public String getPagetype() {
		return pagetype;
	}

	/**
	 * Adds a layout key only for two exact, case-sensitive values: "page" adds "global-page" and
	 * "dialog" adds "global-dialog". Any other value adds nothing, and a null value throws because
	 * equals is called on it.
	 */
	public void setPagetype(String pagetype) {
		this.pagetype = pagetype;
		if (pagetype.equals("page"))
			components.put("global-page", "true");
		else if (pagetype.equals("dialog"))
			components.put("global-dialog", "true");
	}

	public String getTree() {
		return tree;
	}

	public void setTree(String tree) {
		this.tree = tree;
		// Both "false" and "" leave the key in the map, but the loop writes nothing for either
		// value.
		components.put("tree", tree);
	}

	public String getCalendar() {
		return calendar;
	}

	public void setCalendar(String calendar) {
		this.calendar = calendar;
		components.put("calendar", calendar);
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
		components.put("validity", validity);
	}

	public String getDialog() {
		return dialog;
	}

	public void setDialog(String dialog) {
		this.dialog = dialog;
		components.put("dialog", dialog);
	}

	public String getGrid() {
		return grid;
	}

	public void setGrid(String grid) {
		this.grid = grid;
		components.put("grid", grid);
	}

	public String getTabs() {
		return tabs;
	}

	public void setTabs(String tabs) {
		this.tabs = tabs;
		components.put("tabs", tabs);
	}

	public String getMenu() {
		return menu;
	}

	public void setMenu(String menu) {
		this.menu = menu;
		components.put("menu", menu);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
		components.put("message", message);
	}

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
		components.put("layout", layout);
	}

	public String getProgressbar() {
		return progressbar;
	}

	public void setProgressbar(String progressbar) {
		this.progressbar = progressbar;
		components.put("progressbar", progressbar);
	}

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
		components.put("cookie", cookie);
	}

	public String getPlaceholder() {
		return placeholder;
	}

	public void setPlaceholder(String placeholder) {
		this.placeholder = placeholder;
		components.put("placeholder", placeholder);
	}

	public String getIconfont() {
		return iconfont;
	}

	public void setIconfont(String iconfont) {
		this.iconfont = iconfont;
		components.put("iconfont", iconfont);
	}

	public String getScrollup() {
		return scrollup;
	}

	public void setScrollup(String scrollup) {
		this.scrollup = scrollup;
		components.put("scrollup", scrollup);
	}

	public String getUpload() {
		return upload;
	}

	public void setUpload(String upload) {
		this.upload = upload;
		components.put("upload", upload);
	}

	public String getMultifileupload() {
		return multifileupload;
	}

	public void setMultifileupload(String multifileupload) {
		this.multifileupload = multifileupload;
		components.put("multifileupload", multifileupload);
	}

	public String getSelect() {
		return select;
	}

	public void setSelect(String select) {
		this.select = select;
		components.put("select", select);
	}

	public String getMultiselect() {
		return multiselect;
	}

	public void setMultiselect(String multiselect) {
		this.multiselect = multiselect;
		components.put("multiselect", multiselect);
	}

	public String getLoadmask() {
		return loadmask;
	}

	public String getTip() {
		return tip;
	}

	public void setLoadmask(String loadmask) {
		this.loadmask = loadmask;
		components.put("loadmask", loadmask);
	}

	public void setTip(String tip) {
		this.tip = tip;
		components.put("tip", tip);
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
		components.put("json", json);
	}

	public String getCheckpwd() {
		return checkpwd;
	}

	public void setCheckpwd(String checkpwd) {
		this.checkpwd = checkpwd;
		components.put("checkpwd", checkpwd);
	}

	public String getHighlighter() {
		return highlighter;
	}

	public void setHighlighter(String highlighter) {
		this.highlighter = highlighter;
		components.put("highlighter", highlighter);
	}

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
		components.put("editor", editor);
	}

	public String getToggle() {
		return toggle;
	}

	public void setToggle(String toggle) {
		this.toggle = toggle;
		components.put("toggle", toggle);
	}

	public String getIpass() {
		return ipass;
	}

	public void setIpass(String ipass) {
		this.ipass = ipass;
		components.put("ipass", ipass);
	}

	public String getAccordion() {
		return accordion;
	}

	public void setAccordion(String accordion) {
		this.accordion = accordion;
		components.put("accordion", accordion);
	}

	public String getSecurity() {
		return security;
	}

	public void setSecurity(String security) {
		this.security = security;
		components.put("security", security);
	}

	public String getCloudfile() {
		return cloudfile;
	}

	public void setCloudfile(String cloudfile) {
		this.cloudfile = cloudfile;
		components.put("cloudfile", cloudfile);
	}

	public String getCloudfile_image_clip() {
		return cloudfileImageClip;
	}

	/**
	 * The tag attribute and the map key use the underscored name "cloudfile_image_clip", while the
	 * backing field uses camel case.
	 */
	public void setCloudfile_image_clip(String cloudfileImageClip) {
		this.cloudfileImageClip = cloudfileImageClip;
		components.put("cloudfile_image_clip", cloudfileImageClip);
	}

}
