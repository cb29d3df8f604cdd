/*
 * Builds a navigation menu tree from items that pass a permission check. Items with an empty
 * parent id are kept as roots, and all others are grouped by parent id. The parse step attaches
 * each group to its parent recursively, starting from the roots. It then renders "menu.ftl" with
 * the roots as "top_menus". All items must be added before parse runs.
 */
package com.eldero.common.view.menu;

import com.eldero.common.permission.IPermissionCheckor;
import com.eldero.common.util.FreemarkerUtil;
import com.eldero.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 左侧导航菜单
 */
public class Menu {

	private List<MenuItem> items = new ArrayList<MenuItem>(0);
	/**
	 * An item whose parent id never matches a linked item is never attached, so it does not appear
	 * in the rendered menu.
	 */
	private Map<String, List<MenuItem>> itemsByPid = new HashMap<String, List<MenuItem>>();

	private Menu() {
	}

	/**
	 * 获取一个左侧导航菜单实例
	 * @return
	 */
	public static Menu getInstance() {
		return new Menu();
	}

	/**
	 * 添加菜单项
	 * @param item
	 */
	public void addMenuItem(MenuItem item) {
		// An item that fails the check is dropped. Any children added under its id then stay
		// unreachable.
		if (item.hasRight()) {
			String pid = item.getPid();
			if (StringUtil.isEmpty(pid))
				items.add(item);
			else {
				List<MenuItem> list = itemsByPid.get(pid);
				if (list == null) {
					list = new ArrayList<MenuItem>();
					itemsByPid.put(pid, list);
				}
				list.add(item);
			}
		}
	}

	/**
	 * 添加菜单项
	 * @param item 菜单项
	 * @param checkor 权限判断器
	 */
	public void addMenuItem(MenuItem item, IPermissionCheckor<MenuItem> checkor) {
		if (checkor.check(item)) {
			String pid = item.getPid();
			if (StringUtil.isEmpty(pid))
				items.add(item);
			else {
				List<MenuItem> list = itemsByPid.get(pid);
				if (list == null) {
					list = new ArrayList<MenuItem>();
					itemsByPid.put(pid, list);
				}
				list.add(item);
			}
		}
	}

	/**
	 * 解析出菜单栏的HTML代码
	 * @return
	 */
	public String parse() {
		this.linkTopItems();
		return FreemarkerUtil.processFTL("menu.ftl", "top_menus", items);
	}

	/**
	 * 重新处理一下根菜单和它们的子菜单之间的关系
	 */
	private void linkTopItems() {
		for (MenuItem item : items) {
			// A root with no children gets null here, which both addSubMenuItems and linkSubItems
			// ignore.
			List<MenuItem> list = itemsByPid.get(item.getId());
			// 添加它的子菜单
			item.addSubMenuItems(list);
			// 递归处理它的子菜单
			linkSubItems(list);
		}
	}

	/**
	 * 递归处理子菜单的顶级项以及顶级项的子菜单
	 * @param list
	 */
	private void linkSubItems(List<MenuItem> list) {
		if (list != null) {
			for (MenuItem item : list) {
				List<MenuItem> subItems = itemsByPid.get(item.getId());
				// 添加它自己的子菜单
				item.addSubMenuItems(subItems);
				// 递归处理它的子菜单
				linkSubItems(subItems);
			}
		}
	}

}
