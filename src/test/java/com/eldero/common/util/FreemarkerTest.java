/*
 * Renders a menu through FreeMarker templates from the web app, with FreeMarker set up once for
 * the class from a mock context rooted at src/main/webapp.
 */
package com.eldero.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;

import com.eldero.common.view.menu.Menu;
import com.eldero.common.view.menu.MenuItem;

public class FreemarkerTest {

	@BeforeClass
	public static void init() {
		FreemarkerUtil.initFreemarker(new MockServletContext("src/main/webapp", new FileSystemResourceLoader()));
	}

	@Test
	public void menuRendersNestedItemsThroughItsTemplate() {
		Menu menu = Menu.getInstance();
		// The child "2" names parent "1" and is added before it, yet ends up nested under it.
		menu.addMenuItem(MenuItem.getInstance("2", "1", "用户", "/user.do"), item -> true);
		menu.addMenuItem(MenuItem.getInstance("1", null, "系统"), item -> true);
		// The predicate returning false keeps this item out of the output.
		menu.addMenuItem(MenuItem.getInstance("3", null, "hidden"), item -> false);
		// All whitespace is stripped, so only the markup is compared; the item without a URL
		// renders javascript:void(0).
		String html = menu.parse().replaceAll("\\s+", "");
		assertEquals("<divclass=\"menu\"><ul><liid=\"menu_1\"><ahref=\"javascript:void(0)\">系统</a>"
				+ "<ul><liid=\"menu_2\"><ahref=\"/user.do\">用户</a></li></ul></li></ul></div>", html);
	}

	@Test
	public void missingTemplateGivesNull() {
		// An unknown template gives null instead of an exception.
		assertNull(FreemarkerUtil.processFTL("none.ftl", "k", "v"));
	}
}
