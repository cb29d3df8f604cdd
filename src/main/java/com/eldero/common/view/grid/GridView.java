package com.eldero.common.view.grid;

import com.eldero.common.permission.IPermissionCheckor;
import com.eldero.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.springframework.web.servlet.ModelAndView;

/**
 * 用于表格类显示的类。
 */
public class GridView extends ModelAndView {
	protected String id = "grid";

	/**
	 * 复选框对应的字段
	 */
	protected String checkBoxField = "id";

	/**
	 * 位置信息
	 */
	protected String position;

	/**
	 * 扩展搜索框
	 */
	protected String advDialogOptions;

	/**
	 * 每个列是否溢出
	 */
	protected Boolean fitColumns = true;

	/**
	 * 是否有斑马线
	 */
	protected Boolean striped = true;

	/**
	 * 是否折行
	 */
	protected Boolean nowrap = true;

	/**
	 * 是否显示分页
	 */
	protected Boolean pagination = true;

	/**
	 * 是否显示行头
	 */
	protected Boolean rownumbers = false;

	/**
	 * 是否单选
	 */
	protected Boolean singleSelect = false;

	/**
	 * 是否点击列表选中
	 */
	protected Boolean checkOnSelect = false;

	/**
	 * 是否选中列表选中
	 */
	protected Boolean selectOnCheck = true;

	/**
	 * 分页位置
	 */
	protected String pagePosition = "bottom";

	/**
	 * 当前页码
	 */
	protected int pageNumber = 1;

	/**
	 * 分页数
	 */
	protected int pageSize = 15;

	/**
	 * 分页个数
	 */
	protected String pageList = "10,15,20";

	/**
	 * 总条数
	 */
	protected int total = 0;

	/**
	 * 搜索框提示
	 */
	protected String searchPlaceholder = "请输入关键字";

	protected String searchText = "";
	
	/**
	 * 是否显示高级搜索
	 */
	protected boolean showAdvSearch = true;

	/**
	 * 是否显示普通搜索
	 */
	protected boolean showSimpleSearch = true;

	/**
	 * 搜索框宽度
	 */
	protected int advDialogWidth = 400;

	/**
	 * 扩展搜索框高度
	 */
	protected int advDialogHeight = 300;

	/**
	 * 搜索参数
	 */
	protected List<String> queryParams = new ArrayList<String>();

	/**
	 * 按钮列表
	 */
	protected List<Button> buttons = new ArrayList<Button>();

	/**
	 * 行头集合
	 */
	protected List<Head> heads = new ArrayList<Head>();

	/**
	 * 是否显示边框
	 */
	protected Boolean border = false;

	protected int searchType = 0;
	
	/**
	 * 是否显示每页几条数据
	 */
	protected Boolean showPageList = true;
	
	/**
	 * 排序字段
	 */
	protected String sortName;

	/**
	 * 排序方式
	 */
	protected String sortOrder = "ASC";

	/**
	 * 数据集合
	 */
	protected List<GridRow> datas = new ArrayList<GridRow>();

	/**
	 * 行代理
	 */
	private GridViewDelegate delegate = null;

	/**
	 * 构造函数
	 */
	public GridView() {
		// Registers this view in the model under the fixed key "grid" before any setter runs.
		// setId changes only the id field, never this model key.
		super.addObject("grid", this);
	}
	
	/**
	 * 添加一个按钮
	 * @param button
	 */
	public void addButton(Button button){
		// The button must not be null. It is kept only when its own hasRight() returns true.
		if(button.hasRight())
			this.buttons.add(button);
	}
	
	/**
	 * 按照IPermissionCheckor进行按钮权限控制
	 * @param button
	 * @param checkor
	 */
	public void addButton(Button button,IPermissionCheckor<Button> checkor){
		// A null button is ignored. A null checkor falls back to hasRight() alone.
		if(button!=null){
			if(checkor==null){
				addButton(button);
			}else{
				// Both the checkor result and hasRight() must pass, because the boolean overload
				// below still goes through addButton(Button).
				addButton(button,checkor.check(button));
			}
		}
	}
	
	/**
	 * 按照boolean进行按钮权限控制
	 * @param button
	 * @param flag
	 */
	public void addButton(Button button,boolean flag){
		if(button!=null&&flag){
			addButton(button);
		}
	}
	
	/**
	 * 添加子按钮
	 * @param button
	 * @param subButtons
	 */
	public void addButton(Button button,Button[] subButtons) {
		// The parent is added first. Sub buttons are attached to the same object, so they still
		// show up through the parent already in the list.
		addButton(button);
		// Sub buttons are considered only when the parent passes hasRight(), and each sub button
		// must pass hasRight() itself. A null button throws here.
		if(button.hasRight()){
			if(ArrayUtils.isNotEmpty(subButtons)){
				for (Button subButton : subButtons) {
					if(subButton.hasRight()){
						button.addSubButton(subButton);
					}
				}
			}
		}
	}
	
	/**
	 * 按照IPermissionCheckor进行添加子按钮
	 * @param button
	 * @param subButtons
	 * @param checkor
	 */
	public void addButton(Button button,Button[] subButtons,IPermissionCheckor<Button> checkor){
		// Sub buttons are attached whenever the button is non-null, whether or not the parent
		// itself made it into the list.
		addButton(button,checkor);
		if (button!=null && ArrayUtils.isNotEmpty(subButtons)) {
			if(checkor==null){
				// With no checkor, each sub button's own hasRight() decides.
				for (Button subButton : subButtons) {
					button.addSubButton(subButton);
				}
			}else{
				for (Button subButton : subButtons) {
					if(checkor.check(subButton)){
						button.addSubButton(subButton);
					}
				}
			}
		}
	}

	/**
	 * 添加查询参数
	 * 
	 * @param key
	 * @param value
	 */
	public void addQueryParam(String key, Object value) {
		// A query param is recorded only for a non-empty key and a non-null value, in the form
		// key:'value' with the value escaped for a script string. For example, ("type", 3) gives
		// type:'3' and ("name", "O'Hara") gives name:'O\'Hara'.
		if (!StringUtil.isEmpty(key) && value != null) {
			String valueStr = StringEscapeUtils.escapeJavaScript(StringUtil.getString(value));
			queryParams.add(key + ":'" + valueStr + "'");
		}
		// The key and value go into the model whether or not the check above passed.
		super.addObject(key, value);
	}

	/**
	 * 添加一条数据
	 * 
	 * @param row
	 */
	public void addRow(GridRow row) {
		if (row != null)
			datas.add(row);
	}

	/**
	 * 添加列头
	 * 
	 * @param head
	 */
	public void addHead(Head head) {
		if (head != null) {
			heads.add(head);
			// Only the last checkbox head added decides checkBoxField, which defaults to "id". A
			// head whose checkbox is null throws on unboxing here.
			if (head.getCheckbox()) {
				// 特殊字段
				checkBoxField = head.getField();
			}
		}
	}

	/**
	 * 设置每个是溢出
	 * 
	 * @param fitColumns
	 */
	public void setFitColumns(Boolean fitColumns) {
		this.fitColumns = fitColumns;
	}

	/**
	 * 设置斑马线
	 * 
	 * @param striped
	 */
	public void setStriped(Boolean striped) {
		this.striped = striped;
	}

	/**
	 * 设置折行
	 * 
	 * @param nowrap
	 */
	public void setNowrap(Boolean nowrap) {
		this.nowrap = nowrap;
	}

	/**
	 * 设置分页
	 * 
	 * @param pagination
	 */
	public void setPagination(Boolean pagination) {
		this.pagination = pagination;
	}

	/**
	 * 设置行数
	 * 
	 * @param rownumbers
	 */
	public void setRownumbers(Boolean rownumbers) {
		this.rownumbers = rownumbers;
	}

	/**
	 * 设置单选
	 * 
	 * @param singleSelect
	 */
	public void setSingleSelect(Boolean singleSelect) {
		this.singleSelect = singleSelect;
	}

	/**
	 * 设置分页位置
	 * 
	 * @param pagePosition
	 */
	public void setPagePosition(String pagePosition) {
		this.pagePosition = pagePosition;
	}

	/**
	 * 设置当前页
	 * 
	 * @param pageNumber
	 */
	public void setPageNumber(int pageNumber) {
		// Stored as given with no range check. The default is 1.
		this.pageNumber = pageNumber;
	}

	/**
	 * 设置每页大小
	 * 
	 * @param pageSize
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * 设置每页条数
	 * 
	 * @param pageList
	 */
	public void setPageList(String pageList) {
		// A comma-separated list of page sizes. The default includes the default pageSize of 15.
		this.pageList = pageList;
	}

	/**
	 * 设置总条数
	 * 
	 * @param total
	 */
	public void setTotal(int total) {
		this.total = total;
	}

	/**
	 * 设置点击选中
	 * 
	 * @param checkOnSelect
	 */
	public void setCheckOnSelect(Boolean checkOnSelect) {
		this.checkOnSelect = checkOnSelect;
	}

	/**
	 * 设置选中选中
	 * 
	 * @param selectOnCheck
	 */
	public void setSelectOnCheck(Boolean selectOnCheck) {
		this.selectOnCheck = selectOnCheck;
	}

	/**
	 * 设置grid的id
	 * 
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 设置高级查询按钮
	 * 
	 * @param showAdvSearch
	 */
	public void setShowAdvSearch(boolean showAdvSearch) {
		this.showAdvSearch = showAdvSearch;
	}

	/**
	 * 设置搜索框内提示
	 * 
	 * @param searchPlaceholder
	 */
	public void setSearchPlaceholder(String searchPlaceholder) {
		this.searchPlaceholder = searchPlaceholder;
	}

	/**
	 * 设置扩展搜索框的宽度
	 * 
	 * @param advDialogWidth
	 */
	public void setAdvDialogWidth(int advDialogWidth) {
		this.advDialogWidth = advDialogWidth;
	}

	/**
	 * 设置扩展搜索框的高度
	 * 
	 * @param advDialogHeight
	 */
	public void setAdvDialogHeight(int advDialogHeight) {
		this.advDialogHeight = advDialogHeight;
	}

	/**
	 * 设置高级搜索框
	 * 
	 * @param advDialogOptions
	 */
	public void setAdvDialogOptions(String advDialogOptions) {
		this.advDialogOptions = advDialogOptions;
	}

	/**
	 * 设置位置信息，同时放入模型
	 * 
	 * @param position
	 */
	public void setPosition(String position) {
		this.position = position;
		// Unlike the other setters, this also copies the value into the model under "position".
		// Assigning the field directly would leave the model stale.
		super.addObject("position", this.position);
	}

	/**
	 * 设置边框
	 * 
	 * @param border
	 */
	public void setBorder(Boolean border) {
		this.border = border;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public int getPageSize() {
		return pageSize;
	}

	public String getSearchText() {
		return searchText;
	}

	public void setSearchText(String searchText) {
		this.searchText = searchText;
	}

	public GridViewDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(GridViewDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * 设置搜索方式
	 * 
	 * @param searchType
	 */
	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}
	
	/**
	 * 设置是否显示普通查询
	 * 
	 * @param showSimpleSearch
	 */
	public void setShowSimpleSearch(boolean showSimpleSearch) {
		this.showSimpleSearch = showSimpleSearch;
	}

	/**
	 * 设置是否显示每页几条
	 * 
	 * @param showPageList
	 */
	public void setShowPageList(Boolean showPageList) {
		this.showPageList = showPageList;
	}

	public String getSortName() {
		return sortName;
	}

	public String getSortOrder() {
		return sortOrder;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}
	
}
