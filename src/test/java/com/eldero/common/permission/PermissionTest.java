/*
 * Exercises permission checks after the web app's context has started. login builds a
 * CurrentUser's keys with PermissionUtil.organizePermissionKey, puts the user into a mock
 * request's session and binds that request to the thread through RequestContextHolder. handle runs
 * PermissionInterceptor.preHandle on a HandlerMethod for a chosen controller method. The @After
 * method unbinds the request, so a user from one test is gone before the next.
 */
package com.eldero.common.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.method.HandlerMethod;

import com.eldero.common.WebTestContext;
import com.eldero.common.annotation.Permission;
import com.eldero.common.annotation.PermissionConfig;
import com.eldero.common.interceptor.PermissionInterceptor;
import com.eldero.complat.entity.Right;
import com.eldero.complat.listener.UserSessionInfo;
import com.eldero.support.controller.CurrentUser;

/** permission keys, the default adapter and the controller interceptor, with a user in the session */
public class PermissionTest {

	/**
	 * The class-level module is paired with each method's function: the editor, holding key
	 * news_edit, passes edit but is refused delete, for which it holds no news_delete key.
	 */
	@Permission(module = "news")
	public static class NewsController {
		@Permission(function = "edit")
		public void edit() {
		}

		@Permission(function = "delete")
		public void delete() {
		}

		/**
		 * This flag is what lets a group admin through audit while delete still refuses one.
		 */
		@Permission(function = "audit", allowedGroup = Allowed.YES)
		public void audit() {
		}

		/**
		 * Switches only this handler to URL checking, so the editor passes export without any
		 * news_export key.
		 */
		@Permission(function = "export")
		@PermissionConfig(validModal = ValidModal.URL)
		public void export() {
		}
	}

	public static class OpenController {
		public void index() {
		}
	}

	@BeforeClass
	public static void start() {
		WebTestContext.start("src/main/webapp");
	}

	@After
	public void logout() {
		RequestContextHolder.resetRequestAttributes();
	}

	/** a request whose session holds the user (none for null), bound as the dispatcher binds it */
	private static MockHttpServletRequest login(CurrentUser user) {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/news/edit.do");
		// The mock does not derive the servlet path from the URI, so it is set explicitly.
		request.setServletPath("/news/edit.do");
		if (user != null) {
			// Fills the user's permission set from its rights; the keys test then reads that set
			// on the same object it put in the session.
			PermissionUtil.organizePermissionKey(user);
			request.getSession().setAttribute(UserSessionInfo.SESSION_KEY, user);
		}
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		return request;
	}

	private static CurrentUser editor() {
		// Worked example: Right("news", "edit", null) becomes news_edit and Right("news", null,
		// "7") becomes news_7, the module joined by an underscore to whichever of the other two
		// values is set.
		return new CurrentUser("editor", false, false, Arrays.asList(new Right("news", "edit", null), new Right("news", null, "7")));
	}

	/** null when the handler runs, else where the refused request was sent */
	private static String handle(CurrentUser user, Object controller, String method) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		boolean passed = new PermissionInterceptor().preHandle(login(user), response,
				new HandlerMethod(controller, controller.getClass().getMethod(method)));
		// Ties the boolean to the response: a pass leaves no redirect and a refusal always sets
		// one.
		assertEquals(passed, response.getRedirectedUrl() == null);
		return response.getRedirectedUrl();
	}

	@Test
	public void theWebAppRegistersTheDefaultAdapterCheckingByKeyword() {
		AbsPermissionAdapter adapter = PermissionAdapterHander.getDefault();
		assertTrue(adapter instanceof SimplePermissionAdapter);
		assertEquals(ValidModal.KEYWORD, adapter.getValidModal());
		// A name with no registered adapter falls back to the same default instance.
		assertSame(adapter, PermissionAdapterHander.getAdapterWithDefault("unknown"));
	}

	@Test
	public void keysComeFromTheRightsAndTheUserFromTheSession() {
		CurrentUser user = editor();
		login(user);
		assertEquals(new HashSet<String>(Arrays.asList("news_edit", "news_7")), user.getPermissions());
		assertSame(user, UserSessionInfo.getCurrentUser());
		// A null user binds a request with an empty session, so getCurrentUser returns null.
		login(null);
		assertNull(UserSessionInfo.getCurrentUser());
	}

	@Test
	public void controllersAreCheckedByKeywordOrUrl() throws Exception {
		assertNull(handle(null, new OpenController(), "index"));
		assertNull(handle(editor(), new NewsController(), "edit"));
		assertEquals("/error/601.do", handle(editor(), new NewsController(), "delete"));
		// With no user in the session, a method that needs a key is refused with the same
		// redirect.
		assertEquals("/error/601.do", handle(null, new NewsController(), "edit"));
		// the handler's URL mode: SimplePermissionAdapter lets every URL through
		assertNull(handle(editor(), new NewsController(), "export"));
	}

	@Test
	public void adminsPassWhereTheirFlagAllowsThem() throws Exception {
		// The two flags mark a system admin and a group admin; neither has rights, so only the
		// flags can let them pass.
		CurrentUser admin = new CurrentUser("admin", true, false, null);
		CurrentUser groupAdmin = new CurrentUser("group", false, true, null);
		// admins are allowed by default at class level, group admins only where a handler says so
		assertNull(handle(admin, new NewsController(), "delete"));
		assertEquals("/error/601.do", handle(groupAdmin, new NewsController(), "delete"));
		assertNull(handle(groupAdmin, new NewsController(), "audit"));
		// Called directly with both flags false, the adapter refuses news/delete.
		assertFalse(new SimplePermissionAdapter().hasRight("news", "delete", false, false));
	}
}
