package com.eldero.common.view.menu;

import com.eldero.common.permission.PermissionStructure;
import com.eldero.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * 左侧菜单项
 */
public class MenuItem extends PermissionStructure {
	/**
	 * The id is the key that child entries give as their pid. The parent-child tree is built from
	 * these two values.
	 */
	private String id = null;
	private String pid = null;
	private String name = null;
	private String clazz = null;
	private String style = null;
	private String channel = null;
	private String page = null;
	private String tree = null;
	private boolean separator = false;
	private String onClick = null;

	/**
	 * Filled only through addSubMenuItems, which Menu calls while linking.
	 */
	private List<MenuItem> subMenuItems = new ArrayList<MenuItem>(0);

	private MenuItem() {
	}

	/**
	 * 获取一个菜单项实例
	 * @param id 菜单ID，必填
	 * @param pid 父菜单ID，若为一级菜单则填null
	 * @param name 菜单名称，必填
	 * @return
	 */
	public static MenuItem getInstance(String id, String pid, String name) {
		// Each setter returns this, which allows the chained calls.
		return new MenuItem().setId(id).setPid(pid).setName(name);
	}

	/**
	 * 获取一个菜单项实例
	 * @param id 菜单ID，必填
	 * @param pid 父菜单ID，若为一级菜单则填null
	 * @param name 菜单名称，必填
	 * @param page 菜单URL，非必填
	 * @return
	 */
	public static MenuItem getInstance(String id, String pid, String name, String page) {
		return getInstance(id, pid, name).setPage(page);
	}

	/**
	 * 获取一个菜单项实例
	 * @param id 菜单ID,必填
	 * @param pid 父菜单ID，若为一级菜单则填null
	 * @param name 菜单名称，必填
	 * @param tree 是否为树
	 * @param page 菜单URL，非必填
	 * @return
	 */
	public static MenuItem getInstance(String id, String pid, String name, String tree, String page) {
		// The argument order is tree then page, but page is set first by delegation and tree
		// afterwards.
		return getInstance(id, pid, name, page).setTree(tree);
	}

	/**
	 * 获取菜单ID
	 * @return
	 */
	public String getId() {
		return id;
	}

	/**
	 * 设置菜单ID<br>
	 * 菜单ID为唯一标识，用于组成树
	 * @param id
	 * @return
	 */
	public MenuItem setId(String id) {
		this.id = id;
		return this;
	}

	/**
	 * 获取菜单名称
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置菜单名称
	 * @param name
	 * @return
	 */
	public MenuItem setName(String name) {
		this.name = name;
		return this;
	}

	/**
	 * 获取菜单CSS
	 * @return
	 */
	public String getClazz() {
		return clazz;
	}

	/**
	 * 设置菜单CSS<br>
	 * 针对一级菜单设置有效
	 * @param clazz 
	 * @return
	 */
	public MenuItem setClazz(String clazz) {
		this.clazz = clazz;
		return this;
	}

	/**
	 * 获取频道
	 * @return
	 */
	public String getChannel() {
		return channel;
	}

	/**
	 * 设置频道<br>
	 * 针对一级菜单设置有效
	 * @param channel
	 * @return
	 */
	public MenuItem setChannel(String channel) {
		this.channel = channel;
		return this;
	}

	/**
	 * 获取URL
	 * @return
	 */
	public String getPage() {
		return page;
	}

	/**
	 * 设置URL<br>
	 * 针对中间菜单有效，一级菜单只要配置的是页面，那么URL就无效
	 * @param url
	 * @return
	 */
	public MenuItem setPage(String url) {
		this.page = url;
		return this;
	}

	/**
	 * 获取是否为树
	 * @return
	 */
	public String getTree() {
		return tree;
	}

	/**
	 * 设置是否为树<br>
	 * 单选树：radioTree<br>
	 * 多选树：multiTree<br>
	 * 不是树，菜单左侧将显示右箭头<br>
	 * 针对二级、三级菜单有效
	 * @param tree
	 * @return
	 */
	public MenuItem setTree(String tree) {
		this.tree = tree;
		return this;
	}

	/**
	 * 获取菜单是否分隔符
	 * @return
	 */
	public boolean isSeparator() {
		return separator;
	}

	/**
	 * 设置是否分隔符
	 * @param separator 默认false 否
	 * @return
	 */
	public MenuItem setSeparator(boolean separator) {
		this.separator = separator;
		return this;
	}

	/**
	 * 添加子菜单
	 * @param subMenuItems
	 * @return
	 */
	MenuItem addSubMenuItems(List<MenuItem> subMenuItems) {
		// A null list is ignored. Entries are appended, so each call adds to the children already
		// present.
		if (subMenuItems != null) this.subMenuItems.addAll(subMenuItems);
		return this;
	}

	/**
	 * 获取子菜单
	 * @return
	 */
	public List<MenuItem> getSubMenuItems() {
		// Returns the internal list itself, not a copy.
		return subMenuItems;
	}

	/**
	 * 获取菜单单击事件
	 * @return
	 */
	public String getOnClick() {
		return onClick;
	}

	/**
	 * 设置菜单单击事件
	 * @param onClick
	 * @return
	 */
	public MenuItem setOnClick(String onClick) {
		this.onClick = onClick;
		return this;
	}

	/**
	 * 获取样式
	 * @return
	 */
	public String getStyle() {
		return style;
	}

	/**
	 * 设置样式
	 * @param style
	 * @return
	 */
	public MenuItem setStyle(String style) {
		this.style = style;
		return this;
	}

	/**
	 * 获取父菜单ID
	 * @return
	 */
	public String getPid() {
		return pid;
	}

	/**
	 * 设置父菜单ID
	 * @param pid
	 * @return
	 */
	public MenuItem setPid(String pid) {
		this.pid = pid;
		return this;
	}

	/**
	 * 设置权限
	 * @param moduleId
	 * @param functionId
	 * @return
	 */
	public MenuItem setPermission(String moduleId, String functionId) {
		// Stores the module and function ids on the inherited permission fields.
		this.setModuleId(moduleId);
		this.setFunctionId(functionId);
		return this;
	}

	/**
	 * 设置权限
	 * @param moduleId
	 * @param functionId
	 * @param params
	 * @return
	 */
	public MenuItem setPermission(String moduleId, String functionId, String params) {
		this.setModuleId(moduleId);
		this.setFunctionId(functionId);
		this.setParams(params);
		return this;
	}

	/**
	 * 配置是否需要管理员权限或用户组权限
	 * @param allowedAdmin 超级管理员是否拥有此权限
	 * @param allowedGroup 管理员是否拥有此权限
	 * @return
	 */
	public MenuItem setAllowed(boolean allowedAdmin, boolean allowedGroup) {
		// The first argument sets the admin flag and the second sets the group flag.
		this.setAllowedAdmin(allowedAdmin);
		this.setAllowedGroup(allowedGroup);
		return this;
	}

	/**
	 * 是否自动隐藏<br>
	 * 判断依据：page、tree、onClick、subMenuItems 四个属性均为空时，允许自动隐藏
	 * @return
	 */
	public boolean isAutoHide() {
		// name, clazz, style, channel and separator are not considered. An item with only a name
		// and no page, tree, onClick or children counts as hideable.
		return StringUtil.isEmpty(page) && StringUtil.isEmpty(tree) && StringUtil.isEmpty(onClick) && CollectionUtils.isEmpty(subMenuItems);
	}
}
