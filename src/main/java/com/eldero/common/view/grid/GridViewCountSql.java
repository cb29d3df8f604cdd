/*
 * Builds only the row-count query: it inherits params, table, where, group by and getCountSql from
 * GridViewSql, while the select-SQL, select-field and order-by calls become no-ops.
 */
package com.eldero.common.view.grid;

/**
 * 用于构造查询行数的sql语句。
 */
public class GridViewCountSql extends GridViewSql {

	/**
	 * @param gridView
	 */
	GridViewCountSql(GridView gridView) {
		super(gridView);
	}
	
	/**
	 * 获取实例
	 * @param gridView
	 * @return
	 */
	public static GridViewCountSql getInstance(GridView gridView){
		return new GridViewCountSql(gridView);
	}
	
	/**
	 * 覆盖该方法,getCountSql()不需要返回字段
	 */
	@Override
	@Deprecated
	public String getSelectSql() {
		return null;
	}
	
	/**
	 * 覆盖该方法,getCountSql()不需要返回字段
	 */
	@Override
	@Deprecated
	public GridViewCountSql addSelectField(String field) {
		// Returning this keeps chained calls working; since no field is stored, distinctField
		// stays null and getCountSql uses COUNT(*) unless a group by is set.
		return this;
	}

	/**
	 * 覆盖该方法,getCountSql()不需要排序(排序可能导致获取的count不正确,而且这会影响性能)
	 */
	@Override
	@Deprecated
	public GridViewCountSql addOrderBy(String field, String sortType) {
		return this;
	}

}
