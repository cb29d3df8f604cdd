/*
 * Renders the project's JSP tags and its grid, menu and tree models against a web context started
 * once from the webapp folder. Before each render, login builds a fresh request, session and page
 * for a user holding the news module right and the news edit right, and binds the request to the
 * thread; logout clears that binding after each test. Tags are given the page, started, and judged
 * by their output and by whether they ask for their body. A permission adapter registered under
 * news lets a tag name a method to run for its check.
 */
package com.eldero.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.servlet.jsp.tagext.Tag;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.eldero.common.WebTestContext;
import com.eldero.common.permission.PermissionStructure;
import com.eldero.common.permission.PermissionUtil;
import com.eldero.common.permission.SimplePermissionAdapter;
import com.eldero.common.view.grid.Button;
import com.eldero.common.view.grid.GridRow;
import com.eldero.common.view.grid.GridTag;
import com.eldero.common.view.grid.GridView;
import com.eldero.common.view.grid.Head;
import com.eldero.common.view.head.HeadTag;
import com.eldero.common.view.head.ImportResourceTag;
import com.eldero.common.view.menu.Menu;
import com.eldero.common.view.menu.MenuItem;
import com.eldero.common.view.permission.PermissionTag;
import com.eldero.common.view.progressbar.ProgressBarContent;
import com.eldero.common.view.progressbar.ProgressbarTag;
import com.eldero.common.view.tip.TipTag;
import com.eldero.common.view.tree.Tree;
import com.eldero.common.view.tree.TreeNode;
import com.eldero.common.view.verifycode.VerifyCodeTag;
import com.eldero.complat.entity.Right;
import com.eldero.complat.listener.UserSessionInfo;
import com.eldero.support.controller.CurrentUser;

/** the JSP tags, grid, menu and tree, rendered for a logged-in editor of the news module */
public class ViewTest {

	/**
	 * Shared by all tests and set once by the BeforeClass method.
	 */
	private static javax.servlet.ServletContext servletContext;
	/**
	 * Replaced on every login call, so anything stored on the request must go in after the last
	 * login.
	 */
	private MockPageContext page;
	private CurrentUser user;

	/** an adapter method a permission tag can name */
	public static class NewsAdapter extends SimplePermissionAdapter {
		public boolean isNewsEditor(PermissionStructure ps) {
			// Passes only for the news module, and then only when the user also holds the checked
			// right.
			return "news".equals(ps.getModuleId()) && hasRight(ps);
		}
	}

	@BeforeClass
	public static void start() {
		servletContext = WebTestContext.start("src/main/webapp").getServletContext();
		// Registered once for the whole class, under the name that permission tags pass to
		// setAdapter.
		com.eldero.common.permission.PermissionAdapterHander.add("news", new NewsAdapter());
	}

	private void login() {
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext);
		// Two rights: the news module with no function, and news with edit; there is no add or
		// delete right.
		user = new CurrentUser("editor", false, false, Arrays.asList(new Right("news", null, null), new Right("news", "edit", null)));
		PermissionUtil.organizePermissionKey(user);
		request.getSession().setAttribute(UserSessionInfo.SESSION_KEY, user);
		// Binding the request to the thread lets code that has no page reach the session.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		MockHttpServletResponse response = new MockHttpServletResponse();
		// UTF-8 so Chinese text in the output reads back intact through getContentAsString.
		response.setCharacterEncoding("UTF-8");
		page = new MockPageContext(servletContext, request, response);
	}

	@After
	public void logout() {
		RequestContextHolder.resetRequestAttributes();
	}

	/** runs the tag's start; returns its output, prefixed "+" when the body is included */
	private String render(Tag tag) throws Exception {
		// Each call logs in again, so every tag writes into a new, empty response.
		login();
		tag.setPageContext(page);
		int start = tag.doStartTag();
		// The JSP writer buffers, so it is flushed before the response text is read.
		page.getOut().flush();
		return (start == Tag.EVAL_BODY_INCLUDE ? "+" : "-") + ((MockHttpServletResponse) page.getResponse()).getContentAsString();
	}

	@Test
	public void headTagWritesEachComponentOnceAndExposesTheUser() throws Exception {
		HeadTag head = new HeadTag();
		head.setPagetype("dialog");
		head.setDialog("true");
		head.setTree("false");
		String html = render(head);
		assertTrue(html, html.startsWith("+<link type=\"text/css\" rel=\"stylesheet\" href=\"/resources/css/global.css\"/>"));
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts the
		// occurrences; it must be one although both pagetype and dialog call for the dialog
		// component.
		assertEquals(html, 1, html.split("/resources/dialog/dialog.js", -1).length - 1);
		// Within this component the script is written before the stylesheet.
		assertTrue(html.indexOf("/resources/dialog/dialog.js") < html.indexOf("/resources/css/dialog.css"));
		assertFalse(html.contains("tree.js"));
		// The mock request's context path is empty.
		assertEquals("", page.getAttribute("contextPath"));
		assertSame(user, page.getAttribute("currentUser"));

		// full URLs are left as they are
		java.io.File xml = java.io.File.createTempFile("component", ".xml");
		org.apache.commons.io.FileUtils.write(xml, "<components><component id=\"cdn\"><js>https://cdn.example/a.js</js>"
				+ "<js>/b.js</js></component></components>", "UTF-8");
		com.eldero.common.view.component.ComponentConfiger.load(xml.getPath());
		assertEquals("<script type=\"text/javascript\" src=\"https://cdn.example/a.js\"></script>\n"
				+ "<script type=\"text/javascript\" src=\"/b.js\"></script>\n",
				com.eldero.common.view.component.ComponentConfiger.buildCode("cdn", new java.util.HashSet<String>()).toString());

		ImportResourceTag resource = new ImportResourceTag();
		resource.setPath("/resources/app.css");
		// The type is given in capitals and still yields a stylesheet link.
		resource.setType("CSS");
		assertEquals("+<link href=\"/resources/app.css\" rel=\"stylesheet\" type=\"text/css\"/>\n", render(resource));
	}

	@Test
	public void gridTagRendersHeadsPermittedButtonsRowsAndPaging() throws Exception {
		login();
		GridView grid = new GridView();
		grid.setId("newsGrid");
		grid.addHead(Head.getInstance().setTitle("标题").setField("title").setWidth(200).setSortable(true));
		grid.addButton(Button.getAdd().setPermission("news", "add"));
		grid.addButton(Button.getEdit().setPermission("news", "edit"));
		// sub buttons without a checker still need their own right
		Button more = Button.getEdit().setPermission("news", "edit");
		grid.addButton(more, new Button[] { Button.getAdd().setPermission("news", "add"), Button.getEdit().setPermission("news", "edit") }, null);
		// Of the two sub buttons only the edit one stays, since the user holds no news add right.
		assertEquals(1, more.getSubButtons().size());
		// values with a quote stay inside their script strings
		grid.addQueryParam("name", "O'Hara");
		GridRow row = new GridRow();
		row.addCell("title", "<b>第一条</b>", true);
		row.addCell("author", "O'Hara", row.createOnclick("open", "O'Hara \"Jr\""));
		grid.addRow(row);
		grid.setTotal(31);
		grid.setPageNumber(2);
		// The tag gets no grid through a setter; the assertions expect it to find this one under
		// the request attribute named grid.
		page.getRequest().setAttribute("grid", grid);
		GridTag tag = new GridTag();
		// Not going through render, whose login would replace the page and lose the grid
		// attribute.
		tag.setPageContext(page);
		tag.doStartTag();
		String html = ((MockHttpServletResponse) page.getResponse()).getContentAsString();
		assertTrue(html, html.contains("<th data-options=\"field:'title',width:200,align:'center',sortable:true\">标题</th>"));
		// The edit label shows and the add label does not, since the add button lacks its right.
		assertTrue(html, html.contains("修改") && !html.contains("新增"));
		assertTrue(html, html.contains("&lt;b&gt;第一条&lt;/b&gt;"));
		assertTrue(html, html.contains("data-total=\"31\" data-page-number=\"2\""));
		// The quote is escaped with a backslash inside the single-quoted script string.
		assertTrue(html, html.contains("queryParams:{name:'O\\'Hara'}"));
		// Inside the double-quoted onclick attribute the single quote gets a backslash and each
		// double quote becomes \&quot;.
		assertTrue(html, html.contains("onclick=\"open('O\\'Hara \\&quot;Jr\\&quot;')\""));
	}

	@Test
	public void permissionTagShowsItsBodyWhenTheCheckPasses() throws Exception {
		PermissionTag edit = new PermissionTag();
		edit.setModuleId("news");
		edit.setFunctionId("edit");
		// The user holds news edit, so the body is included; delete is not held, so the body is
		// skipped.
		assertEquals("+", render(edit));
		PermissionTag delete = new PermissionTag();
		delete.setModuleId("news");
		delete.setFunctionId("delete");
		assertEquals("-", render(delete));

		PermissionTag named = new PermissionTag();
		named.setAdapter("news");
		named.setMethod("isNewsEditor");
		named.setModuleId("news");
		named.setFunctionId("edit");
		// This check goes through isNewsEditor, which also requires the module to be news, so
		// switching to video fails although the right check is otherwise the same.
		assertEquals("+", render(named));
		named.setModuleId("video");
		assertEquals("-", render(named));
	}

	@Test
	public void smallTags() throws Exception {
		ProgressbarTag bar = new ProgressbarTag();
		bar.setVar("import");
		assertEquals("+", render(bar));
		// An unknown bar name reads as 0 until a value is set.
		assertEquals(0, ProgressBarContent.getProgressBarValue("import"));
		ProgressBarContent.setProgressBarValue("import", 40);
		assertEquals(40, ProgressBarContent.getProgressBarValue("import"));

		TipTag tip = new TipTag();
		tip.setTitle("tipText");
		// Logged in before the attribute is set, because login replaces the request.
		login();
		// The tip's title names a request attribute, whose value becomes the icon's title text.
		page.getRequest().setAttribute("tipText", "填写说明");
		tip.setPageContext(page);
		tip.doStartTag();
		assertEquals("<i class=\"iconfont help\" title=\"填写说明\">&#xf503b;</i>", ((MockHttpServletResponse) page.getResponse()).getContentAsString());

		VerifyCodeTag code = new VerifyCodeTag();
		code.setUrl("/code.do");
		// A width that is not a number falls back to 110, as the expected URL shows.
		code.setWidth("x");
		String img = render(code);
		assertTrue(img, img.startsWith("+<img id=\"verifyImg\" src=\"/code.do?width=110&height=40&random="));
		// Clicking reloads the image with a fresh random value appended.
		assertTrue(img, img.contains("onclick=\"this.src='/code.do?width=110&height=40&random='+ Math.random();\""));
	}

	@Test
	public void menuKeepsPermittedItemsAndTreeNodesCarryTheirIdAndName() {
		login();
		Menu menu = Menu.getInstance();
		menu.addMenuItem(MenuItem.getInstance("news", null, "新闻", "/news.do").setPermission("news", null));
		menu.addMenuItem(MenuItem.getInstance("news-edit", "news", "编辑", "/news/edit.do").setPermission("news", "edit"));
		menu.addMenuItem(MenuItem.getInstance("news-delete", "news", "删除", "/news/delete.do").setPermission("news", "delete"));
		// Whitespace is stripped so the check ignores how the markup is laid out.
		String html = menu.parse().replaceAll("\\s+", "");
		assertTrue(html, html.contains("<liid=\"menu_news-edit\"><ahref=\"/news/edit.do\">编辑</a></li>"));
		// The delete item is left out because the user holds no news delete right.
		assertFalse(html, html.contains("删除"));

		Tree tree = Tree.getInstance();
		TreeNode node = TreeNode.getInstance("7", "0", "要闻", "/news/list.do");
		tree.addNode(node);
		// The node id and the URL-encoded name are appended as query parameters.
		assertEquals("/news/list.do?treeNodeId=7&treeNodeName=%E8%A6%81%E9%97%BB", node.getUrl());
		// Reading the URL twice gives the same text, so the parameters are not appended again.
		assertEquals(node.getUrl(), node.getUrl());
		assertTrue(tree.parse(), tree.parse().contains("\"url\":\"/news/list.do?treeNodeId=7&treeNodeName=%E8%A6%81%E9%97%BB\""));
	}
}
