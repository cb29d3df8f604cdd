/*
 * Holds one named-parameter SQL string with its parameters and paging settings. buildSql turns it
 * into the string BaseDAO runs: first the injection check if enabled, then the current dialect's
 * limit clause. The setters only change state, so they must be called before buildSql.
 */
package com.eldero.common.basedao;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import com.eldero.common.exception.SqlInjectionException;
import com.eldero.common.util.SpringUtil;
import com.eldero.common.util.jdbc.Dialect;
import com.eldero.common.util.jdbc.SqlLimitFactory;

/**
 * 查询对象：命名参数SQL、参数、分页(pageNo 从1开始，小于1时不分页)
 */
public class Query {

	/** 语句中间的分号或注释视为注入 */
	private static final Pattern INJECTION = Pattern.compile(";(?!\\s*$)|--|/\\*");

	private final String sql;
	private final Map<String, Object> paramMap = new HashMap<String, Object>();
	private int pageNo;
	private int pageSize;
	private boolean safeCheck;

	public Query(String sql) {
		this.sql = sql;
	}

	/**
	 * 生成最终SQL：开启安全检查时发现注入抛出SqlInjectionException；分页时按当前方言加分页
	 */
	public String buildSql() {
		if (sql == null) {
			return null;
		}
		if (safeCheck && INJECTION.matcher(sql).find()) {
			throw new SqlInjectionException("sql.injection", sql);
		}
		if (pageNo > 0 && pageSize > 0) {
			// The dialect is looked up from the Spring context on every paged build. Without limit
			// support the SQL is returned unpaged.
			Dialect dialect = SpringUtil.getBean("sqlLimitFactory", SqlLimitFactory.class).getDialect();
			if (dialect != null && dialect.supportsLimit()) {
				// The offset is (pageNo - 1) * pageSize, so page 3 with size 20 starts at row 40.
				return dialect.getLimitString(sql, (pageNo - 1) * pageSize, pageSize);
			}
		}
		return sql;
	}

	/**
	 * Returns the live map, so parameters added later are visible to earlier callers.
	 */
	public Map<String, ?> getParamMap() {
		return paramMap;
	}

	public void addParameters(Map<String, Object> params) {
		if (params != null) {
			paramMap.putAll(params);
		}
	}

	public void setSafeCheck(boolean safeCheck) {
		this.safeCheck = safeCheck;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
