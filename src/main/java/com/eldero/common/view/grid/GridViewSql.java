/*
 * Builds the select and count SQL strings for a grid from fragments set through chained calls,
 * together with a parameter map that the caller binds. Table, where and group by are replaced by
 * each set call, while select fields and order-by entries accumulate. getSelectSql and getCountSql
 * read the same state and assemble clauses in the fixed order FROM, WHERE, GROUP BY and then ORDER
 * BY, so both queries share one table and one filter. All fragments are joined exactly as given,
 * without quoting.
 */
package com.eldero.common.view.grid;

import com.eldero.common.basedao.LikeType;
import com.eldero.common.util.StringUtil;
import com.eldero.common.util.jdbc.SqlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * 构造grid所需要的select查询SQL的类<br>
 */
public class GridViewSql {
	/**
	 * 顺序
	 */
	public static final String SORT_ASC = "ASC";

	/**
	 * 逆序
	 */
	public static final String SORT_DESC = "DESC";

	/**
	 * 参数集合,简单查询或高级查询都在此
	 */
	private Map<String, Object> params = new HashMap<String, Object>();

	/**
	 * select字段列表
	 */
	private List<String> selectFields = new ArrayList<String>();

	/**
	 * from表名拼接字符
	 */
	private String table = "";

	/**
	 * where参数拼接字符
	 */
	private String where = "";

	/**
	 * group by remark
	 */
	private String groupBy = "";
	
	/**
	 * order by字段集合
	 */
	private List<String> orderBy = new ArrayList<String>();
	
	/**
	 * Holds the last added field starting with DISTINCT; getCountSql counts that expression
	 * instead of rows when no group by is set.
	 */
	private String distinctField = null;

	/**
	 * sql是否安全,默认要true
	 */
	private boolean safeCheck = true;
	
	/**
	 * Only handed back through getGridView; neither SQL builder reads it, which is why main can
	 * pass null.
	 */
	private GridView gridView;
	
	/**
	 * 构造函数,通过getInstance获取对象
	 * @param gridView
	 */
	GridViewSql(GridView gridView) {
		super();
		this.gridView = gridView;
	}
	
	/**
	 * 获取对象
	 * @param gridView
	 * @return
	 */
	public static GridViewSql getInstance(GridView gridView){
		return new GridViewSql(gridView);
	}
	
	/**
	 * 获取查询参数
	 * 
	 * @return
	 */
	public Map<String, Object> getParamMap() {
		return params;
	}

	/**
	 * 添加简单查询参数
	 * 
	 * @param key
	 * @param value
	 */
	public GridViewSql addParam(String key, Object value) {
		// The map is a HashMap, so a repeated key overwrites the earlier value.
		params.put(key, value);
		return this;
	}
	
	/**
	 * 添加多个查询参数
	 * 
	 * @param params
	 */
	public GridViewSql addParams(Map<String,Object> params) {
		// A null or empty map leaves the current params untouched.
		if(params!=null&&params.size()>0){
			this.params.putAll(params);
		}
		return this;
	}

	/**
	 * 添加简单查询参数，值模糊查询
	 * 
	 * @param key
	 * @param value
	 * @param likeType
	 */
	public GridViewSql addParam(String key, String value, LikeType likeType) {
		// The value is stored as SqlUtil turns it for the given LikeType, under the same key.
		String likeValue = SqlUtil.getLikeValue(value, likeType);
		addParam(key, likeValue);
		return this;
	}
	
	public GridView getGridView() {
		return gridView;
	}

	/**
	 * 添加select后的字段，select之间的字段
	 * @param field 支持：id,id id,id id distinct id,distinct id id,distinct id,distinct id id
	 */
	public GridViewSql addSelectField(String field) {
		// Fields are trimmed before the duplicate check, so " id" and "id" count as one. A
		// DISTINCT field goes to the front: adding "name" then "distinct id" gives SELECT distinct
		// id,name.
		if(!StringUtil.isEmpty(field)){
			field = field.trim();
			if(!selectFields.contains(field)){
				if(field.toUpperCase().startsWith("DISTINCT")){
					this.distinctField = field;
					selectFields.add(0,field);
				}else{
					selectFields.add(field);
				}
			}
		}
		return this;
	}
	
	/**
	 * 添加where参数,where关键字可以不用加上
	 * 
	 * @param where
	 */
	public GridViewSql setWhere(String where) {
		this.where = where;
		return this;
	}
	
	public GridViewSql setTable(String table){
		this.table = table;
		return this;
	}
	
	/**
	 * 添加order by字段
	 * @param field
	 * @param sortType
	 */
	public GridViewSql addOrderBy(String field,String sortType){
		if(StringUtil.isNotEmpty(field)){
			// A null or empty sortType becomes ASC, and only the sort type is upper-cased: ("iid",
			// "desc") stores "iid DESC".
			if(!StringUtil.isNotEmpty(sortType)){
				sortType = SORT_ASC;
			}
			orderBy.add(field+" "+sortType.toUpperCase());
		}
		return this;
	}

	/**
	 * 获取select sql
	 * 
	 * @return
	 */
	//查询内容的sql语句
	public String getSelectSql() {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		// s counts the fields written, so commas go only between them; with no fields the output
		// starts "SELECT  FROM".
		int s=0;
		for (String f : selectFields) {
			if(s!=0){
				sb.append(",");
			}
			sb.append(f);
			s++;
		}

		if (StringUtil.isNotEmpty(table)) {
			sb.append(" FROM ").append(table);
		}
		
		if (StringUtil.isNotEmpty(where)) {
			sb.append(" WHERE ").append(where);
		}
		
		if (StringUtil.isNotEmpty(groupBy)) {
			sb.append(" GROUP BY ").append(groupBy);
		}
		
		if (CollectionUtils.isNotEmpty(orderBy)) {
			sb.append(" ORDER BY ").append(StringUtil.join(orderBy, ","));
		}

		String sql = sb.toString();
		StringUtil.cleanStringBuffer(sb);
		return sql;
	}
	
	/**
	 * 默认不支持查询语句上有别名关键字as 
	 * 
	 * 获取查询表格行数sql
	 * 
	 * @return
	 */
	public String getCountSql() {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT ");
		// Group by takes priority over distinctField and wraps the grouped query in a subquery:
		// table "t" and groupBy "dept" give SELECT COUNT(*) group_count FROM (SELECT 1
		// group_count_field FROM t GROUP BY dept) group_count.
		if (StringUtil.isNotEmpty(groupBy)) {
			sb.append("COUNT(*) group_count FROM (SELECT 1 group_count_field");
		} else if(distinctField!=null){
			// The stored text without its alias, e.g. COUNT(distinct id) for "distinct id id".
			sb.append("COUNT(").append(distinctField.replaceFirst("^(?i)(distinct\\s*\\S+)\\s+\\S+$", "$1")).append(")");
		}else{
			// Order-by entries are never added here, since ordering does not change the count.
			sb.append("COUNT(*)");
		}

		if (StringUtil.isNotEmpty(table)) {
			sb.append(" FROM ").append(table);
		}
		
		if (StringUtil.isNotEmpty(where)) {
			sb.append(" WHERE ").append(where);
		}
		
		if (StringUtil.isNotEmpty(groupBy)) {
			sb.append(" GROUP BY ").append(groupBy).append(") group_count");
		}
		
		String sql = sb.toString();
		StringUtil.cleanStringBuffer(sb);
		return sql;
	}


	public void setGroupBy(String groupBy) {
		this.groupBy = groupBy;
	}

	/**
	 * Prints SELECT COUNT(*) FROM user: the field is not DISTINCT and getCountSql ignores the
	 * order by.
	 */
	public static void main(String[] args) {
		GridViewSql sql = getInstance(null);
		sql.addSelectField("a.vc_id id");
		sql.setTable("user");
		sql.addOrderBy("iid", "DESC");
		System.out.println(sql.getCountSql());
	}

	/**
	 * sql是否安全
	 * @return
	 */
	public boolean isSafeCheck() {
		// Defaults to true; this class only stores and returns the flag and never reads it itself.
		return safeCheck;
	}

	/**
	 * 设置sql是否安全
	 * @param safeCheck 
	 */
	public void setSafeCheck(boolean safeCheck) {
		this.safeCheck = safeCheck;
	}
	
	
}
