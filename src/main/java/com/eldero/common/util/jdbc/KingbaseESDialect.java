/*
 * Builds KingbaseES SQL fragments for a DDL and paging layer. Each column method turns an
 * EntityProperty into a column definition made of name, type, an optional default and whatever
 * appendConstraints from AbsDialect adds, while getLimitString appends a limit clause to a query.
 * Every builder works on its own local StringBuffer and copies the text out before calling
 * StringUtil.cleanStringBuffer, so calls share no state. addColumn takes its type from
 * columnTypeName rather than from the per-type column methods, so the two can name a kind
 * differently, such as CLOB against TEXT.
 */
package com.eldero.common.util.jdbc;

import com.eldero.common.annotation.ColumnType;
import com.eldero.common.basedao.EntityProperty;
import com.eldero.common.util.StringUtil;

public class KingbaseESDialect extends AbsDialect implements Dialect {

	/**
	 * 分页查询末尾加的SQL语句末尾分隔符
	 */
	protected static final String SQL_END_DELIMITER = ";";

	public boolean supportsLimit() {
		return true;
	}

	/**
	 * For sql "select * from t; " with offset 20 and limit 10 the result is "select * from t limit
	 * 20,10;", and with offset 0 it is "select * from t limit 10;".
	 */
	public String getLimitString(String sql, int offset, int limit) {
		// 去掉sql语句末尾的分隔符“;”
		sql = stripEndDelimiter(sql);
		// The extra 20 characters are only a capacity hint for the added clause; longer numbers
		// just make the buffer grow.
		StringBuffer pagingSelect = new StringBuffer(sql.length() + 20);
		pagingSelect.append(sql);
		// Zero or negative offsets take the short form, so an offset is written only when it skips
		// at least one row.
		if (offset > 0) {
			pagingSelect.append(" limit ").append(offset).append(',').append(limit).append(SQL_END_DELIMITER);
		} else {
			pagingSelect.append(" limit ").append(limit).append(SQL_END_DELIMITER);
		}
		return pagingSelect.toString();
	}

	private String stripEndDelimiter(String sql) {
		// Trimming first lets a delimiter followed by spaces or a newline still be found; only one
		// trailing delimiter is removed, so "a;;" becomes "a;", and a null sql throws from trim.
		String deal = sql.trim();
		if (deal.endsWith(SQL_END_DELIMITER)) {
			return deal.substring(0, deal.length() - SQL_END_DELIMITER.length());
		} else {
			return deal;
		}
	}

	/**
	 * No default value is written for TIMESTAMP columns even when the property has one; the same
	 * holds for the DATE and BLOB builders.
	 */
	@Override
	public String getDateTimeColumn(EntityProperty property) {
		StringBuffer columnString = new StringBuffer();
		// 数据库 列名和类型
		columnString.append(property.getColumnName()).append(" TIMESTAMP");
		// 约束 notnull 不允许为空 unique 唯一键
		appendConstraints(property, columnString);
		String sql = columnString.toString();
		// Called only after toString has copied the text into sql, so nothing it does to the
		// buffer can change the returned value.
		StringUtil.cleanStringBuffer(columnString);
		return sql;
	}

	@Override
	public String getDateColumn(EntityProperty property) {
		StringBuffer columnString = new StringBuffer();
		// 数据库 列名和类型
		columnString.append(property.getColumnName()).append(" DATE");
		// 约束 notnull 不允许为空 unique 唯一键
		appendConstraints(property, columnString);
		String sql = columnString.toString();
		StringUtil.cleanStringBuffer(columnString);
		return sql;

	}

	/**
	 * Numeric defaults are written unquoted: column age with default 0 gives "age INTEGER DEFAULT
	 * 0" before any constraints.
	 */
	@Override
	public String getIntColumn(EntityProperty property) {
		// 构建动态SQL查询字符串 StringBuffer 线程安全
		StringBuffer columnString = new StringBuffer();
		// 数据库 列名和类型
		columnString.append(property.getColumnName()).append(" INTEGER");
		// 判断字段映射是否有默认值！
		if (StringUtil.isNotEmpty(property.getDefaultValue())) {
			columnString.append(" DEFAULT " + property.getDefaultValue());
		}
		// 约束 notnull 不允许为空 unique 唯一键
		appendConstraints(property, columnString);
		String sql = columnString.toString();
		StringUtil.cleanStringBuffer(columnString);
		return sql;
	}

	@Override
	public String getDoubleColumn(EntityProperty property) {
		StringBuffer columnString = new StringBuffer();
		// 数据库 列名和类型
		columnString.append(property.getColumnName()).append(" DOUBLE");
		// 判断字段映射是否有默认值！
		if (StringUtil.isNotEmpty(property.getDefaultValue())) {
			columnString.append(" DEFAULT " + property.getDefaultValue());
		}
		// 约束 notnull 不允许为空 unique 唯一键
		appendConstraints(property, columnString);
		String sql = columnString.toString();
		StringUtil.cleanStringBuffer(columnString);
		return sql;
	}

	@Override
	public String getFloatColumn(EntityProperty property) {
		StringBuffer columnString = new StringBuffer();
		// 数据库 列名和类型
		columnString.append(property.getColumnName()).append(" FLOAT");
		// 判断字段映射是否有默认值！
		if (StringUtil.isNotEmpty(property.getDefaultValue())) {
			columnString.append(" DEFAULT " + property.getDefaultValue());
		}
		// 约束 notnull 不允许为空 unique 唯一键
		appendConstraints(property, columnString);
		String sql = columnString.toString();
		StringUtil.cleanStringBuffer(columnString);
		return sql;
	}

	/**
	 * Text defaults are wrapped in single quotes: column name, length 50 and default x give "name
	 * VARCHAR(50) DEFAULT 'x'".
	 */
	@Override
	public String getVarcharColumn(EntityProperty property) {
		StringBuffer columnString = new StringBuffer();
		// 数据库 列名和类型
		columnString.append(property.getColumnName()).append(" VARCHAR(").append(property.getLength()).append(")");
		// 判断字段映射是否有默认值！
		if (StringUtil.isNotEmpty(property.getDefaultValue())) {
			columnString.append(" DEFAULT '" + property.getDefaultValue() + "'");
		}
		// 约束 notnull 不允许为空 unique 唯一键
		appendConstraints(property, columnString);
		String sql = columnString.toString();
		StringUtil.cleanStringBuffer(columnString);
		return sql;
	}

	@Override
	public String getCharColumn(EntityProperty property) {
		StringBuffer columnString = new StringBuffer();
		// 数据库 列名和类型
		columnString.append(property.getColumnName()).append(" CHAR(").append(property.getLength()).append(")");
		// 判断字段映射是否有默认值！
		if (StringUtil.isNotEmpty(property.getDefaultValue())) {
			columnString.append(" DEFAULT '" + property.getDefaultValue() + "'");
		}
		// 约束 notnull 不允许为空 unique 唯一键
		appendConstraints(property, columnString);
		String sql = columnString.toString();
		StringUtil.cleanStringBuffer(columnString);
		return sql;
	}

	@Override
	public String getTextColumn(EntityProperty property) {
		StringBuffer columnString = new StringBuffer();
		// 数据库 列名和类型
		columnString.append(property.getColumnName()).append(" TEXT");
		// 判断字段映射是否有默认值！
		if (StringUtil.isNotEmpty(property.getDefaultValue())) {
			columnString.append(" DEFAULT '" + property.getDefaultValue() + "'");
		}
		// 约束 notnull 不允许为空 unique 唯一键
		appendConstraints(property, columnString);
		String sql = columnString.toString();
		StringUtil.cleanStringBuffer(columnString);
		return sql;
	}

	@Override
	public String getBlobColumn(EntityProperty property) {
		StringBuffer columnString = new StringBuffer();
		// 数据库 列名和类型
		columnString.append(property.getColumnName()).append(" BLOB");
		// 约束 notnull 不允许为空 unique 唯一键
		appendConstraints(property, columnString);
		String sql = columnString.toString();
		StringUtil.cleanStringBuffer(columnString);
		return sql;
	}

	/**
	 * Returns only a suffix, never the column name or type: a NATIVE primary key named id gives "
	 * IDENTITY (1, 1),PRIMARY KEY (id)", and a property that is neither NATIVE nor a key gives an
	 * empty string.
	 */
	@Override
	public String getGeneratorColumn(EntityProperty property) {
		// 构建动态SQL查询字符串 StringBuffer 线程安全
		StringBuffer columnString = new StringBuffer();
		// 判断主键策略类型
		switch (property.getGeneratorType()) {
			// Only NATIVE adds text here; every other generator type falls to default and leaves
			// the buffer empty at this point.
			case NATIVE:
				// 自增
				columnString.append(" IDENTITY (1, 1)");
				break;
			default:
				break;
		}
		// 主键
		if (property.isPk()) {
			// The comma-led clause names the key by column name and is added whether or not
			// IDENTITY was written above.
			columnString.append(",PRIMARY KEY (").append(property.getColumnName()).append(")");
		}
		String sql = columnString.toString();
		StringUtil.cleanStringBuffer(columnString);
		return sql;
	}

	/**
	 * Produces one ALTER TABLE statement with no trailing delimiter, e.g. table t, column c,
	 * VARCHAR, length 50 and default 'x' give "ALTER TABLE t ADD COLUMN c VARCHAR (50) DEFAULT
	 * 'x'".
	 */
	@Override
	public String addColumn(String tableName, String columnName, ColumnType columnType, String columnLength, String defaultValue) {
		StringBuffer addString = new StringBuffer();
		addString.append("ALTER TABLE ")
				.append(tableName).append(" ADD COLUMN ")
				.append(columnName).append(" ")
				.append(columnTypeName(columnType));
		if (StringUtil.isNotEmpty(columnLength)) {
			addString.append(" (").append(columnLength).append(")");
		}
		// The default is inserted exactly as given with no quotes added, unlike getVarcharColumn,
		// so a text default must arrive already quoted.
		if (StringUtil.isNotEmpty(defaultValue)) {
			addString.append(" DEFAULT ").append(defaultValue);
		}
		String sql = addString.toString();
		StringUtil.cleanStringBuffer(addString);
		return sql;
	}

	@Override
	public String updateColumn(String tableName, String columnName, EntityProperty property) {
		return null;
	}

	/**
	 * Returns an empty string, contributing no charset or engine text.
	 */
	@Override
	public String getCharset() {
		return "";
	}

	/**
	 * 获取列类型名称
	 */
	private String columnTypeName(ColumnType columnType) {
		// Maps DATETIME to TIMESTAMP and both TEXT and JSON to CLOB; any value not listed returns
		// null.
		String columnTypeName = null;
		switch (columnType) {
			case DATE:
				columnTypeName = "DATE";
				break;
			case DATETIME:
				columnTypeName = "TIMESTAMP";
				break;
			case INT:
				columnTypeName = "INTEGER";
				break;
			case DOUBLE:
				columnTypeName = "DOUBLE";
				break;
			case FLOAT:
				columnTypeName = "FLOAT";
				break;
			case VARCHAR:
				columnTypeName = "VARCHAR";
				break;
			case CHAR:
				columnTypeName = "CHAR";
				break;
			case TEXT:
				columnTypeName = "CLOB";
				break;
			case BLOB:
				columnTypeName = "BLOB";
				break;
			case JSON:
				columnTypeName = "CLOB";
				break;
			default:
				break;
		}
		return columnTypeName;
	}
}
