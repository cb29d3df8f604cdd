/*
 * Decides whether a JSP tag body is rendered by asking a permission adapter. On each start tag the
 * attributes set through the setters are copied into a new PermissionStructure. The adapter named
 * by adapter is looked up, and either its checkTag or the method named by method is called with
 * that structure. A true answer includes the body, while false or a missing adapter skips it.
 */
package com.eldero.common.view.permission;

import com.eldero.common.permission.IPermissionAdapter;
import com.eldero.common.permission.PermissionAdapterHander;
import com.eldero.common.permission.PermissionStructure;
import com.eldero.common.util.ReflectionUtils;
import com.eldero.common.util.StringUtil;

import org.apache.commons.lang.BooleanUtils;
import org.springframework.web.servlet.tags.RequestContextAwareTag;

/**
 * 实现权限标签
 *
 */
public class PermissionTag extends RequestContextAwareTag {

	/**
	 * 模块ID
	 */
	private String moduleId;
	/**
	 * 功能ID
	 */
	private String functionId;
	/**
	 * 链接附属参数
	 */
	private String params;
	/**
	 * 是否允许超级管理员返回true
	 */
	private String allowedAdmin;
	/**
	 * 是否允许管理组管理员返回true
	 */
	private String allowedGroup;
	/**
	 * 适配器名称,为空时使用默认适配器
	 */
	private String adapter;
	/**
	 * 方法名,为空时调用适配器的checkTag
	 */
	private String method;
	/**
	 * Root path handed to the structure unless the page sets rootPath; unlike the two flag
	 * attributes it is passed on without conversion.
	 */
	private String rootPath = "/manager";

	@Override
	protected int doStartTagInternal() throws Exception {
		PermissionStructure ps = new PermissionStructure();
		ps.setFunctionId(functionId);
		ps.setModuleId(moduleId);
		ps.setParams(params);
		ps.setRootPath(rootPath);
		// Commons Lang maps "true", "yes" and "on" to TRUE and "false", "no" and "off" to FALSE,
		// ignoring case. A missing attribute or any other text such as "abc" becomes null, so the
		// structure then gets null rather than false.
		ps.setAllowedAdmin(BooleanUtils.toBooleanObject(allowedAdmin));
		ps.setAllowedGroup(BooleanUtils.toBooleanObject(allowedGroup));
		ps.setAdapte(adapter);
		IPermissionAdapter a = PermissionAdapterHander.getAdapterWithDefault(adapter);
		// Stays false when no adapter is found, so the body is hidden by default.
		boolean result = false;
		if(a != null){
			if(StringUtil.isNotEmpty(method)){
				// The named method receives ps, like checkTag; it must return a non-null Boolean
				// or the unboxing throws.
				result = (Boolean)ReflectionUtils.invokeMethod(a, method, new Class<?>[] { PermissionStructure.class }, new Object[] { ps });
			}else{
				result = a.checkTag(ps);
			}
		}
		return result ? EVAL_BODY_INCLUDE : SKIP_BODY;
	}

	/* getter and setter */
	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getFunctionId() {
		return functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public String getAllowedAdmin() {
		return allowedAdmin;
	}

	public void setAllowedAdmin(String allowedAdmin) {
		this.allowedAdmin = allowedAdmin;
	}

	public String getAllowedGroup() {
		return allowedGroup;
	}

	public void setAllowedGroup(String allowedGroup) {
		this.allowedGroup = allowedGroup;
	}

	public String getRootPath() {
		return rootPath;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getAdapter() {
		return adapter;
	}

	public void setAdapter(String adapter) {
		this.adapter = adapter;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}
}
