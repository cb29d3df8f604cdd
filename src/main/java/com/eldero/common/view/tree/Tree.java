/*
 * Collects TreeNode objects and serializes them to JSON for a tree view. A node is kept only when
 * its own hasRight() or a given checker accepts it. Before storing a node, the instance methods
 * append its id and name as url parameters under idKey and nameKey.
 */
package com.eldero.common.view.tree;

import com.eldero.common.permission.IPermissionCheckor;
import com.eldero.common.util.JsonUtil;
import com.eldero.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 树结构实体类
 *
 */
public class Tree {

	private List<TreeNode> nodes = new ArrayList<TreeNode>();
	private String idKey = "treeNodeId";
	private String nameKey = "treeNodeName";
	
	public static Tree getInstance() {
		return new Tree();
	}
	
	/**
	 * Empty keys leave the defaults treeNodeId and treeNodeName in place.
	 */
	public static Tree getInstance(String idKey,String nameKey) {
		Tree t = new Tree();
		if(StringUtil.isNotEmpty(idKey)){
			t.setIdKey(idKey);
		}
		if(StringUtil.isNotEmpty(nameKey)){
			t.setNameKey(nameKey);
		}
		return t;
	}
	
	public String parse() {
		return JsonUtil.objectToString(this.nodes);
	}
	
	/**
	 * The static variants add no id or name parameters and only filter; a null list serializes an
	 * empty list.
	 */
	public static String parse(List<TreeNode> tns) {
		List<TreeNode> nodes = new ArrayList<TreeNode>();
		if(tns != null){
			for(TreeNode tr:tns){
				if(tr.hasRight()){
					nodes.add(tr);
				}
			}
		}
		return JsonUtil.objectToString(nodes);
	}
	
	/**
	 * 将通过权限检查的节点转换为JSON字符串
	 */
	public static String parse(List<TreeNode> tns,IPermissionCheckor<TreeNode> checkor) {
		List<TreeNode> nodes = new ArrayList<TreeNode>();
		if(tns != null){
			for(TreeNode tr:tns){
				if(checkor.check(tr)){
					nodes.add(tr);
				}
			}
		}
		return JsonUtil.objectToString(nodes);
	}

	public void addNode(TreeNode tr) {
		if(tr != null && tr.hasRight()){
			tr.addParam(this.idKey, tr.getId());
			tr.addParam(this.nameKey, tr.getName());
			nodes.add(tr);
		}
	}
	
	/**
	 * Unlike addNode(tr), this appends the id and name parameters before the check, so a rejected
	 * node is still modified. Adding the same node twice appends the pair twice.
	 */
	public void addNode(TreeNode tr,IPermissionCheckor<TreeNode> checkor) {
		if(tr != null){
			tr.addParam(this.idKey, tr.getId());
			tr.addParam(this.nameKey, tr.getName());
			if(checkor.check(tr)){
				nodes.add(tr);
			}
		}
	}
	
	private void setIdKey(String idKey) {
		this.idKey = idKey;
	}

	private void setNameKey(String nameKey) {
		this.nameKey = nameKey;
	}
}
