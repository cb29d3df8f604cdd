package com.eldero.complat.listener;

import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.eldero.support.controller.CurrentUser;

/**
 * Stand-in for the platform's session listener (outside code, not part of this project):
 * the logged-in user is the CurrentUser kept in the current request's session under SESSION_KEY.
 */
public class UserSessionInfo {

	public static final String SESSION_KEY = "currentUser";

	public static CurrentUser getCurrentUser() {
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		if (!(attributes instanceof ServletRequestAttributes)) {
			return null;
		}
		HttpSession session = ((ServletRequestAttributes) attributes).getRequest().getSession(false);
		return session == null ? null : (CurrentUser) session.getAttribute(SESSION_KEY);
	}
}
