/*
 * Requirement checked against the current user: a token built as module_function with an optional
 * dynamic part, plus two optional admin flags.
 */
package com.eldero.common.permission;

public class PermissionKey {

    private String token;
    /**
     * Null means no rule. Any non-null value, even false, makes SimplePermissionAdapter treat the
     * key as carrying a requirement.
     */
    private Boolean allowedAdmin = null;
    /**
     * Same null rule as allowedAdmin, for group admins.
     */
    private Boolean allowedGroup = null;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 授权关键字<br />
     * 如果设置为true，且授权用户为群管理员，则授以权限
     *
     * @return
     */
    public Boolean getAllowedGroup() {
        return allowedGroup;
    }

    public void setAllowedGroup(Boolean allowedGroup) {
        this.allowedGroup = allowedGroup;
    }

    /**
     * 授权关键字<br />
     * 如果设置为true，且授权用户为管理员，则授以权限
     *
     * @return
     */
    public Boolean getAllowedAdmin() {
        return allowedAdmin;
    }

    public void setAllowedAdmin(Boolean allowedAdmin) {
        this.allowedAdmin = allowedAdmin;
    }
}
