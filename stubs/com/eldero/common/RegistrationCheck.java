package com.eldero.common;

/**
 * Stand-in for the maker's registration (licence) check, which is not part of this project.
 * It always refuses: no key, setting or date makes it pass, so BaseInfo.isPrepared() stays false.
 */
public class RegistrationCheck {

	public static boolean verify(String realPath) {
		return false;
	}
}
