/*
 * Base class for DAOs. Each query method asks a Query for its final SQL (with the optional
 * injection check and paging) and its named parameters, then hands both to the injected
 * NamedParameterJdbcTemplate. Table checks and DDL go through the plain JdbcOperations underneath,
 * without named parameters.
 */
package com.eldero.common.basedao;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

/**
 * DAO 基类：命名参数的 JdbcTemplate 及 Query 的执行
 */
public class BaseDAO {

	protected Log logger = LogFactory.getLog(getClass());

	@Autowired
	protected NamedParameterJdbcTemplate jdbcHelp;

	/**
	 * Never assigned in this class. setPkColumnName only returns the default "id" for subclasses
	 * to override.
	 */
	protected String pkColumnName;

	/**
	 * 主键列名，子类可覆盖
	 */
	protected String setPkColumnName() {
		return "id";
	}

	public Query createQuery(String sql) {
		return new Query(sql);
	}

	/**
	 * 查询一个整数，无结果或结果为null时返回null
	 */
	public Integer queryForInteger(Query query) {
		try {
			// Reading the result as Number accepts any numeric column type; for example, a
			// BigDecimal COUNT is converted to int.
			Number n = jdbcHelp.queryForObject(query.buildSql(), query.getParamMap(), Number.class);
			return n == null ? null : n.intValue();
		} catch (EmptyResultDataAccessException e) {
			// No rows gives null instead of an exception, but more than one row still throws.
			return null;
		}
	}

	public List<Map<String, Object>> queryForList(Query query) {
		return jdbcHelp.queryForList(query.buildSql(), query.getParamMap());
	}

	/**
	 * 执行增删改，返回影响行数
	 */
	public int execute(Query query) {
		return jdbcHelp.update(query.buildSql(), query.getParamMap());
	}

	public boolean existsTable(String tableName) {
		try {
			// WHERE 1=0 returns no rows, so only existence is tested. Any data access error, not
			// only a missing table, yields false.
			jdbcHelp.getJdbcOperations().queryForList("SELECT 1 FROM " + tableName + " WHERE 1=0");
			return true;
		} catch (DataAccessException e) {
			return false;
		}
	}

	/**
	 * 执行DDL，失败时记录日志并返回false
	 */
	public boolean executeForDDL(String sql) {
		try {
			jdbcHelp.getJdbcOperations().execute(sql);
			return true;
		} catch (DataAccessException e) {
			logger.error("execute ddl error:" + sql, e);
			return false;
		}
	}
}
