/*
 * Holds one tree node's display data together with the permission fields it inherits from
 * PermissionStructure, so the same object can be permission-checked and then serialized by Tree.
 * Instances come only from the getInstance factories, and every setter returns this so calls can
 * be chained. Url parameters are gathered with addParam into a buffer and joined onto relative
 * urls each time getUrl is read. setUrl puts the context path in front of relative urls.
 */
package com.eldero.common.view.tree;

import com.eldero.common.BaseInfo;
import com.eldero.common.permission.PermissionStructure;
import com.eldero.common.util.StringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 单个节点数据
 *
 */
public class TreeNode extends PermissionStructure implements Serializable {

	/* 属性 */
	private String id;
	/**
	 * A new node defaults to parent id root, open, unchecked and not a parent until set otherwise.
	 */
	private String pId = "root";
	private boolean halfCheck = false;
	private String name;
	
	private Boolean checked = false;
	private String click;
	private String icon;
	private String iconClose;
	private String iconOpen;
	private String iconSkin;
	private Boolean isParent = false;
	private Boolean nocheck = false;
	private boolean chkDisabled = false;
	private Boolean open = true;
	
	private String target = "page";
	private String url; 
	private boolean isDisabled = false;
	/**
	 * Style pairs kept in insertion order; setIsDisabled(true) adds color silver here.
	 */
	private Map<String, String> font = new LinkedHashMap<String,String>();
	
	/**
	 * Each addParam appends key=value& here; getUrl drops the last ampersand when it builds the
	 * url.
	 */
	private StringBuffer params2 = new StringBuffer();
	
	private Map<String,Object> attrs = new HashMap<String,Object>();
	
	private TreeNode() {}
	public static TreeNode getInstance(){
		return new TreeNode();
	}
	public static TreeNode getInstance(String id,String pId,String name){
		// Sets the id, parent id and name in that order on a fresh node; the longer overloads
		// build on this one.
		return getInstance().setId(id).setpId(pId).setName(name);
	}
	
	public static TreeNode getInstance(String id,String pId,String name,boolean isParent){
		return getInstance().setId(id).setpId(pId).setName(name).setIsParent(isParent);
	}
	
	public static TreeNode getInstance(String id,String pId,String name,boolean isParent,boolean isOpen){
		return getInstance().setId(id).setpId(pId).setName(name).setIsParent(isParent).setOpen(isOpen);
	}
	
	/**
	 * The url goes through setUrl, so a relative one gets the context path in front.
	 */
	public static TreeNode getInstance(String id,String pId,String name,String url){
		return getInstance(id,pId,name).setUrl(url);
	}
	
	public static TreeNode getInstance(String id,String pId,String name,String url,boolean isParent){
		return getInstance(id,pId,name,url).setIsParent(isParent);
	}
	
	public static TreeNode getInstance(String id,String pId,String name,String url,boolean isParent,boolean isOpen){
		return getInstance(id,pId,name,url,isParent).setOpen(isOpen);
	}
	
	public Boolean getChecked() {
		return checked;
	}
	public TreeNode setChecked(Boolean checked) {
		this.checked = checked;
		return this;
	}
	public String getClick() {
		return click;
	}
	public TreeNode setClick(String click) {
		this.click = click;
		return this;
	}
	public String getIcon() {
		return icon;
	}
	public TreeNode setIcon(String icon) {
		this.icon = icon;
		return this;
	}
	public String getIconClose() {
		return iconClose;
	}
	public TreeNode setIconClose(String iconClose) {
		this.iconClose = iconClose;
		return this;
	}
	public String getIconOpen() {
		return iconOpen;
	}
	public TreeNode setIconOpen(String iconOpen) {
		this.iconOpen = iconOpen;
		return this;
	}
	public String getIconSkin() {
		return iconSkin;
	}
	public TreeNode setIconSkin(String iconSkin) {
		this.iconSkin = iconSkin;
		return this;
	}
	public Boolean getIsParent() {
		return isParent;
	}
	public TreeNode setIsParent(Boolean isParent) {
		this.isParent = isParent;
		return this;
	}
	public String getName() {
		return name;
	}
	public TreeNode setName(String name) {
		this.name = name;
		return this;
	}
	public Boolean getNocheck() {
		return nocheck;
	}
	public TreeNode setNocheck(Boolean nocheck) {
		this.nocheck = nocheck;
		return this;
	}
	public Boolean getOpen() {
		return open;
	}
	public TreeNode setOpen(Boolean open) {
		this.open = open;
		return this;
	}
	public String getTarget() {
		return target;
	}
	public TreeNode setTarget(String target) {
		this.target = target;
		return this;
	}
	public String getUrl() {
		// Only relative urls get parameters: a "?" or "&" separator, then the collected pairs
		// without the trailing "&". Example: "/ctx/a.do" with "treeNodeId=1&" becomes
		// "/ctx/a.do?treeNodeId=1". Neither url nor params2 changes, so every call gives the same.
		if (StringUtil.isNotEmpty(url) && !(this.url.toLowerCase().startsWith("http://") || this.url.toLowerCase().startsWith("https://"))) {
			// Example: /ctx/a.do?x=1 with params treeNodeId=5& reads back as
			// /ctx/a.do?x=1&treeNodeId=5.
			String separator = url.contains("?") ? "&" : "?";
			return url + separator + (params2.length() > 0 ? params2.substring(0, params2.length() - 1) : "");
		}
		return url;
	}
	/**
	 * Absolute http or https urls are kept as they are. A url starting with a slash gets the
	 * context path in front, and any other url gets the context path and a slash, so a.do and
	 * /a.do both become the context path plus /a.do. A null or empty url leaves the current value.
	 */
	public TreeNode setUrl(String url) {
		if (!StringUtil.isEmpty(url)) {
			if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
				this.url = url;
			} else {
				if (url.startsWith("/")) {
					url = BaseInfo.getContextPath() + url;
				} else {
					url = BaseInfo.getContextPath() + "/" + url;
				}
			}
			this.url = url;
		}
		return this;
	}
	public String getId() {
		return id;
	}
	public TreeNode setId(String id) {
		this.id = id;
		return this;
	}
	public boolean isHalfCheck() {
		return halfCheck;
	}
	public TreeNode setHalfCheck(boolean halfCheck) {
		this.halfCheck = halfCheck;
		return this;
	}
	public boolean isChkDisabled() {
		return chkDisabled;
	}
	public TreeNode setChkDisabled(boolean chkDisabled) {
		this.chkDisabled = chkDisabled;
		return this;
	}
	public String getpId() {
		return pId;
	}
	public TreeNode setpId(String pId) {
		this.pId = pId;
		return this;
	}
	
	public boolean getIsDisabled() {
		return isDisabled;
	}
	/**
	 * Disabling adds the silver color to font; enabling again does not remove it.
	 */
	public TreeNode setIsDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
		if(isDisabled){
			addFont("color", "silver");
		}
		return this;
	}
	public Map<String, String> getFont() {
		return font;
	}
	public TreeNode addFont(String key, String value) {
		this.font.put(key, value);
		return this;
	}
	/**
	 * A null value or empty key is ignored; a repeated key replaces the earlier value.
	 */
	public TreeNode addAttr(String key,Object value){
		if (value != null && StringUtil.isNotEmpty(key)) {
			attrs.put(key, value);
		}
		return this;
	}
	/**
	 * The value is turned into text with StringUtil.getString and encoded with StringUtil.encoder;
	 * an empty key or empty text adds nothing. A repeated key is appended again rather than
	 * replaced, so the url then carries both pairs.
	 */
	public TreeNode addParam(String key,Object value){
		String str = StringUtil.getString(value);
		if (StringUtil.isEmpty(key) || StringUtil.isEmpty(str)) {
			return this;
		}
		params2.append(key).append("=").append(StringUtil.encoder(str)).append("&");
		return this;
	}
	
	/**
	 * 设置权限参数
	 */
	public TreeNode setPermission(String moduleId,String functionId){
		// Fills the module and function ids inherited from PermissionStructure and leaves the
		// other permission fields as they were.
		setModuleId(moduleId);
		setFunctionId(functionId);
		return this;
	}
	
	/**
	 * 设置权限参数
	 */
	public TreeNode setPermission(String moduleId,String functionId,String params){
		setModuleId(moduleId);
		setFunctionId(functionId);
		setParams(params);
		return this;
	}
	
	/**
	 * 设置是否允许超级管理员和管理组管理员有权限
	 */
	public TreeNode setAllowed(boolean allowedAdmin,boolean allowedGroup){
		// Sets both inherited allow flags at once from plain booleans.
		setAllowedAdmin(allowedAdmin);
		setAllowedGroup(allowedGroup);
		return this;
	}
	
	/**
	 * Returns the live attribute map, so changes made through it affect this node.
	 */
	public Map<String, Object> getAttr() {
		return attrs;
	}
}
