package com.eldero.support.controller;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.eldero.complat.entity.Right;

/**
 * Stand-in for the platform's logged-in user (outside code, not part of this project):
 * login name, admin flags, rights and the permission keys built from them.
 */
public class CurrentUser {

	private final String loginName;
	private final boolean sysAdmin;
	private final boolean groupAdmin;
	private final List<Right> rightList;
	private final Set<String> permissions = new HashSet<String>();

	public CurrentUser(String loginName, boolean sysAdmin, boolean groupAdmin, List<Right> rightList) {
		this.loginName = loginName;
		this.sysAdmin = sysAdmin;
		this.groupAdmin = groupAdmin;
		this.rightList = rightList == null ? new ArrayList<Right>() : rightList;
	}

	public String getLoginName() {
		return loginName;
	}

	public boolean isSysAdmin() {
		return sysAdmin;
	}

	public boolean isGroupAdmin() {
		return groupAdmin;
	}

	public List<Right> getRightList() {
		return rightList;
	}

	public Set<String> getPermissions() {
		return permissions;
	}
}
