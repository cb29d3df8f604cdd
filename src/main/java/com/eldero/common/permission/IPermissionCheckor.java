/*
 * Generic single-method condition returning whether params pass a permission check.
 */
package com.eldero.common.permission;

/**
 * 权限验证条件接口
 * 
 */
public interface IPermissionCheckor<T> {
	public boolean check(T params);
}
