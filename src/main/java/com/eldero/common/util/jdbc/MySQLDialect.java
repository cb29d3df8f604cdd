/*
 * Builds MySQL SQL fragments. Each column method turns an EntityProperty into a lowercase column
 * definition with an optional default and whatever appendConstraints from AbsDialect adds,
 * getGeneratorColumn supplies the auto-increment and primary key suffix, and getLimitString
 * appends a limit clause to a query. addColumn builds a whole ALTER TABLE statement from
 * columnTypeName instead of from the column methods. Each method uses a local StringBuffer and
 * copies its text out before calling StringUtil.cleanStringBuffer, so calls share no state and can
 * come in any order.
 */
package com.eldero.common.util.jdbc;

import com.eldero.common.annotation.ColumnType;
import com.eldero.common.basedao.EntityProperty;
import com.eldero.common.util.StringUtil;

public class MySQLDialect extends AbsDialect implements Dialect {
	/**
	 * 分页查询末尾加的SQL语句末尾分隔符
	 */
	protected static final String SQL_END_DELIMITER = ";";

	/**
	 * Emits the offset,count form: "select * from t;" with offset 40 and limit 20 becomes "select
	 * * from t limit 40,20;", and offset 0 drops the offset to give "select * from t limit 20;".
	 */
	public String getLimitString(String sql, int offset, int limit) {
		// 去掉sql语句末尾的分隔符“;”
		sql = stripEndDelimiter(sql);
		StringBuffer pagingSelect = new StringBuffer(sql.length() + 20);
		pagingSelect.append(sql);
		// Any offset of zero or below takes the single-number form.
		if (offset > 0) {
			pagingSelect.append(" limit ").append(offset).append(',').append(limit).append(SQL_END_DELIMITER);
		} else {
			pagingSelect.append(" limit ").append(limit).append(SQL_END_DELIMITER);
		}
		return pagingSelect.toString();
	}

	public boolean supportsLimit() {
		return true;
	}

	/**
	 * Trims before checking, so "select 1 ;  " loses its delimiter; just one trailing delimiter is
	 * removed, and a null sql throws from trim.
	 */
	private String stripEndDelimiter(String sql) {
		String deal = sql.trim();
		if (deal.endsWith(SQL_END_DELIMITER)) {
			return deal.substring(0, deal.length() - SQL_END_DELIMITER.length());
		} else {
			return deal;
		}
	}

	@Override
	public String getDateColumn(EntityProperty property) {
		StringBuffer columnString = new StringBuffer();
		// 数据库 列名和类型
		columnString.append(property.getColumnName()).append(" date");
		// 约束 notnull 不允许为空 unique 唯一键
		appendConstraints(property, columnString);
		String sql = columnString.toString();
		StringUtil.cleanStringBuffer(columnString);
		return sql;
	}

	/**
	 * Maps to datetime with no default written, as the date and longblob builders also do.
	 */
	@Override
	public String getDateTimeColumn(EntityProperty property) {
		StringBuffer columnString = new StringBuffer();
		// 数据库 列名和类型
		columnString.append(property.getColumnName()).append(" datetime");
		// 约束 notnull 不允许为空 unique 唯一键
		appendConstraints(property, columnString);
		String sql = columnString.toString();
		StringUtil.cleanStringBuffer(columnString);
		return sql;
	}

	/**
	 * The property length becomes the int width: column age, length 11 and default 0 give "age
	 * int(11) DEFAULT 0".
	 */
	@Override
	public String getIntColumn(EntityProperty property) {
		// 构建动态SQL查询字符串 StringBuffer 线程安全
		StringBuffer columnString = new StringBuffer();
		// 数据库 列名和类型 int()
		columnString.append(property.getColumnName()).append(" int(").append(property.getLength()).append(")");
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
	 * Precision and scale come from getLength and getDecimalLenght: length 10 and scale 2 give
	 * "price decimal(10,2)"; getFloatColumn builds the same decimal type.
	 */
	@Override
	public String getDoubleColumn(EntityProperty property) {
		// 构建动态SQL查询字符串 StringBuffer 线程安全
		StringBuffer columnString = new StringBuffer();
		// 数据库 列名和类型 decimal(),
		columnString.append(property.getColumnName()).append(" decimal(").append(property.getLength()).append(",").append(property.getDecimalLenght()).append(")");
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
		// 构建动态SQL查询字符串 StringBuffer 线程安全
		StringBuffer columnString = new StringBuffer();
		// 数据库 列名和类型 decimal（），
		columnString.append(property.getColumnName()).append(" decimal(").append(property.getLength()).append(",").append(property.getDecimalLenght()).append(")");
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
	 * Text defaults are quoted: name, length 64 and default abc give "name varchar(64) DEFAULT
	 * 'abc'"; the char and mediumtext builders quote the same way.
	 */
	@Override
	public String getVarcharColumn(EntityProperty property) {
		// 构建动态SQL查询字符串 StringBuffer 线程安全
		StringBuffer columnString = new StringBuffer();
		// 数据库 列名和类型 varchar（），
		columnString.append(property.getColumnName()).append(" varchar(").append(property.getLength()).append(")");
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
		// 构建动态SQL查询字符串 StringBuffer 线程安全
		StringBuffer columnString = new StringBuffer();
		// 数据库 列名和类型 char（），
		columnString.append(property.getColumnName()).append(" char(").append(property.getLength()).append(")");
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
		// 构建动态SQL查询字符串 StringBuffer 线程安全
		StringBuffer columnString = new StringBuffer();
		// 数据库 列名和类型 mediumtext
		columnString.append(property.getColumnName()).append(" mediumtext");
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
		// 构建动态SQL查询字符串 StringBuffer 线程安全
		StringBuffer columnString = new StringBuffer();
		// 数据库 列名和类型 longblob
		columnString.append(property.getColumnName()).append(" longblob");
		// 约束 notnull 不允许为空 unique 唯一键
		appendConstraints(property, columnString);
		String sql = columnString.toString();
		StringUtil.cleanStringBuffer(columnString);
		return sql;
	}

	/**
	 * Returns only the text that follows the column type: a NATIVE key named id gives " NOT NULL
	 * AUTO_INCREMENT,PRIMARY KEY (id)", a non-key NATIVE column just the NOT NULL AUTO_INCREMENT
	 * part, and anything else an empty string.
	 */
	@Override
	public String getGeneratorColumn(EntityProperty property) {
		// 构建动态SQL查询字符串 StringBuffer 线程安全
		StringBuffer columnString = new StringBuffer();
		// 判断主键策略类型
		switch (property.getGeneratorType()) {
			case NATIVE:
				// 自增
				columnString.append(" NOT NULL AUTO_INCREMENT");
				break;
			default:
				break;
		}
		// 主键
		if (property.isPk()) {
			// The key clause starts with a comma and is added whether or not the column
			// auto-increments.
			columnString.append(",PRIMARY KEY (").append(property.getColumnName()).append(")");
		}
		String sql = columnString.toString();
		StringUtil.cleanStringBuffer(columnString);
		return sql;
	}

	/**
	 * Fixed table options naming the InnoDB engine and the utf8 charset, with no leading
	 * separator.
	 */
	@Override
	public String getCharset() {
		return "ENGINE=InnoDB DEFAULT CHARSET=utf8";
	}

	/**
	 * The length follows the type with no space: table t, column price, DOUBLE, length "10,2" and
	 * default 0 give "ALTER TABLE t ADD COLUMN price decimal(10,2) DEFAULT 0".
	 */
	@Override
	public String addColumn(String tableName, String columnName, ColumnType columnType, String columnLength, String defaultValue) {
		// 构建动态SQL查询字符串 StringBuffer 线程安全
		StringBuffer addString = new StringBuffer();
		// alter table 表名 add column 字段名
		addString.append("ALTER TABLE ")
				.append(tableName).append(" ADD COLUMN ")
				.append(columnName).append(" ")
				.append(columnTypeName(columnType));
		if (StringUtil.isNotEmpty(columnLength)) {
			addString.append("(").append(columnLength).append(")");
		}
		// The default is appended verbatim without quotes, so a text default must be passed
		// already quoted.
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
	 * 获取列类型名称
	 */
	private String columnTypeName(ColumnType columnType) {
		// Uses lowercase names except CHAR; DOUBLE and FLOAT both become decimal, TEXT and JSON
		// both mediumtext, and any value not listed returns null.
		String columnTypeName = null;
		switch (columnType) {
			case DATE:
				columnTypeName = "date";
				break;
			case DATETIME:
				columnTypeName = "datetime";
				break;
			case INT:
				columnTypeName = "int";
				break;
			case DOUBLE:
				columnTypeName = "decimal";
				break;
			case FLOAT:
				columnTypeName = "decimal";
				break;
			case VARCHAR:
				columnTypeName = "varchar";
				break;
			case CHAR:
				columnTypeName = "CHAR";
				break;
			case TEXT:
				columnTypeName = "mediumtext";
				break;
			case BLOB:
				columnTypeName = "longblob";
				break;
			case JSON:
				columnTypeName = "mediumtext";
				break;
			default:
				break;
		}
		return columnTypeName;
	}
}
