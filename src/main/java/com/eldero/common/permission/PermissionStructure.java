/*
 * Permission requirement for one controller or tag, merged from class and method annotations by
 * PermissionUtil. It also carries the name of the adapter that should judge it. hasRight resolves
 * that adapter through PermissionAdapterHander and asks its checkTag.
 */
package com.eldero.common.permission;

public class PermissionStructure {
    /**
     * Read and written through getAdapte and setAdapte. PermissionUtil's builders never set it, so
     * lookups fall back to the default adapter unless a caller sets it.
     */
    private String adapter;// 适配器
    private String rootPath;// 根路径

    private String moduleId;
    private String functionId;
    private String params;
    /**
     * Null means no admin rule; class-level annotations default it to true.
     */
    private Boolean allowedAdmin = null;// 授权管理员
    /**
     * Class-level annotations default this to false.
     */
    private Boolean allowedGroup = null;// 授权群管理员

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getFunctionId() {
        return functionId;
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
     * 参数组合
     * 
     * @return
     */
    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public String getAdapte() {
        return adapter;
    }

    public void setAdapte(String adapter) {
        this.adapter = adapter;
    }

    /**
     * Uses the default adapter when the named one is missing, and throws if neither is registered.
     */
    public boolean hasRight() {
        AbsPermissionAdapter adapter = PermissionAdapterHander.getAdapterWithDefault(getAdapte());
        return adapter.checkTag(this);
    }
}
