/*
 * Judges a PermissionStructure for a controller call, a controller call with its URL, or a page
 * tag.
 */
package com.eldero.common.permission;

/**
 * http 权限验证接口
 */
public interface IPermissionAdapter {

    boolean checkController(PermissionStructure ps);

    boolean checkControllerWithURL(PermissionStructure ps, String requestURL);

    boolean checkTag(PermissionStructure ps);
}
