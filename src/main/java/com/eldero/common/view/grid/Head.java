/*
 * Describes one grid column: its title, bound field, width, header and cell alignment, and display
 * flags for sorting, resizing, hiding, editing, tips and fixed position. Instances come only from
 * getInstance because the constructor is private. Each setter returns this, so a column can be
 * built in one chained expression and passed to GridView.addHead.
 */
package com.eldero.common.view.grid;

/**
 * grid head的定义类
 */
public class Head {
	/**
	 * 列标题
	 */
	private String title;
	
	/**
	 * 字段名称
	 */
	private String field;
	
	/**
	 * 宽度
	 */
	private int width = 200;
	
	/**
	 * 对齐方式
	 */
	private String align = "center";
	
	/**
	 * 对齐方式
	 */
	private String cellAlign = "center";
	
	
	/**
	 * 是否可排序
	 */
	private Boolean sortable = false;
	
	/**
	 * 是否有拖动线，即人工调整宽度功能
	 */
	private Boolean resizable = false;

	/**
	 * 每个input框的格式
	 */
	private String editor = null;
	
	/**
	 * 是否显示
	 */
	private Boolean hidden = false;
	
	/**
	 * 是否在列表选中，即只能有一个此项，若有多个，只执行最后一项
	 */
	private Boolean checkbox = false;
	
	private Boolean tip = false;
	
	/**
	 * 是否固定
	 */
	private Boolean fixed = false;
	
	private Head(){}
	
	public static Head getInstance(){
		return new Head();
	}
	

	/**
	 * 设置表格内容居左侧、右侧或是居中
	 * 
	 * @param cellAlign
	 */
	public Head setCellAlign(String cellAlign) {
		this.cellAlign = cellAlign;
		return this;
	}
	
	/**
	 * 设置列头标题
	 * 
	 * @param title
	 */
	public Head setTitle(String title) {
		this.title = title;
		return this;
	}

	/**
	 * 设置列头字段名
	 * 
	 * @param field
	 */
	public Head setField(String field) {
		this.field = field;
		return this;
	}

	/**
	 * 设置列头内容宽度，固有宽
	 * 
	 * @param width
	 */
	public Head setWidth(int width) {
		// Replaces the default of 200.
		this.width = width;
		return this;
	}

	/**
	 * 设置列头内容居左侧、右侧或是居中
	 * 
	 * @param align
	 */
	public Head setAlign(String align) {
		this.align = align;
		return this;
	}

	/**
	 * 设置是否可按内容进行排序
	 * 
	 * @param sortable
	 */
	public Head setSortable(Boolean sortable) {
		this.sortable = sortable;
		return this;
	}

	/**
	 * 设置表头拖动线是否有效
	 * 
	 * @param resizable
	 */
	public Head setResizable(Boolean resizable) {
		this.resizable = resizable;
		return this;
	}

	/**
	 * 设置列头是否显示
	 * 
	 * @param hidden
	 */
	public Head setHidden(Boolean hidden) {
		this.hidden = hidden;
		return this;
	}
	
	/**
	 * 设置该字段是否在tree表格的checkbox那起作用
	 * @param checkbox
	 */
	public Head setCheckbox(Boolean checkbox){
		// When true, GridView.addHead copies this column's field into its checkBoxField at add
		// time, so setField must come first. If several columns are marked, the last one added
		// wins.
		this.checkbox = checkbox;
		return this;
	}


	public String getTitle() {
		return title;
	}


	public String getField() {
		return field;
	}


	public int getWidth() {
		return width;
	}


	public String getAlign() {
		return align;
	}

	public String getCellAlign() {
		return cellAlign;
	}


	public Boolean getSortable() {
		return sortable;
	}


	public Boolean getResizable() {
		return resizable;
	}

	public Boolean getHidden() {
		return hidden;
	}
	
	public Boolean getCheckbox(){
		return checkbox;
	}


	public Boolean getTip() {
		return tip;
	}


	public Head setTip(Boolean tip) {
		this.tip = tip;
		return this;
	}


	public Boolean getFixed() {
		return fixed;
	}


	public Head setFixed(Boolean fixed) {
		this.fixed = fixed;
		return this;
	}


	public String getEditor() {
		return editor;
	}


	/**
	 * A null editor, the default, leaves the column with no editor set.
	 */
	public Head setEditor(String editor) {
		this.editor = editor;
		return this;
	}
}
