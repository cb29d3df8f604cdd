/*
 * Builds SQL for a database that takes a trailing LIMIT clause: paging text, column-definition
 * pieces for CREATE TABLE, and ALTER TABLE ADD statements. Each column piece is the column name,
 * its type, an optional length in parentheses, an optional DEFAULT, then NOT NULL and UNIQUE from
 * AbsDialect.appendConstraints. Text types quote their default and numeric types do not.
 * getCharset adds no table suffix and updateColumn yields null.
 */
package com.eldero.common.util.jdbc;

import com.eldero.common.annotation.ColumnType;
import com.eldero.common.basedao.EntityProperty;
import com.eldero.common.util.StringUtil;

public class DmBaseDialect extends AbsDialect implements Dialect {
	
	protected static final String SQL_END_DELIMITER = ";";
	
	@Override
	public String getLimitString(final String sql, final int offset,
			final int limit) {
		// Removing one trailing semicolon lets the LIMIT clause go inside the statement before a
		// single closing delimiter is added back.
		String cleanedSql = stripTrailingDelimiter(sql);
		StringBuffer sb = new StringBuffer(cleanedSql.length() + 20);
		sb.append(cleanedSql);
		// With offset 20 and limit 10, "select * from t;" becomes "select * from t limit 20,10;";
		// an offset of 0 or less writes only "limit 10;".
		if (offset > 0) {
			sb.append(" limit ").append(offset).append(',').append(limit)
					.append(SQL_END_DELIMITER);
		} else {
			sb.append(" limit ").append(limit).append(SQL_END_DELIMITER);
		}
		return sb.toString();
	}

	@Override
	public boolean supportsLimit() {
		return true;
	}

	private String stripTrailingDelimiter(String sql) {
		// Trimming first means a semicolon followed by spaces or a newline is still found; only
		// one delimiter is removed.
		String retVal = sql.trim();
		if (retVal.endsWith(SQL_END_DELIMITER)) {
			retVal = retVal.substring(0,
					retVal.length() - SQL_END_DELIMITER.length());
		}
		return retVal;
	}

	@Override
	public String getDateColumn(EntityProperty property) {
		StringBuffer sb = new StringBuffer();
		sb.append(property.getColumnName()).append(" DATE");
		this.appendConstraints(property, sb);
		// The result string is taken before the buffer goes to cleanStringBuffer, so the returned
		// value is fixed at this point; each column method below follows the same order.
		String retStr = sb.toString();
		StringUtil.cleanStringBuffer(sb);
		return retStr;
	}

	@Override
	public String getDateTimeColumn(EntityProperty property) {
		StringBuffer sb = new StringBuffer();
		sb.append(property.getColumnName()).append(" DATETIME");
		this.appendConstraints(property, sb);
		String retStr = sb.toString();
		StringUtil.cleanStringBuffer(sb);
		return retStr;
	}

	@Override
	public String getIntColumn(EntityProperty property) {
		StringBuffer sb = new StringBuffer();
		sb.append(property.getColumnName()).append(" INT");
		// Numeric defaults are appended without quotes, e.g. default 0 gives "age INT DEFAULT 0";
		// the default comes before the NOT NULL and UNIQUE keywords.
		if(StringUtil.isNotEmpty(property.getDefaultValue())){
			sb.append(" DEFAULT "+property.getDefaultValue());
		}
		this.appendConstraints(property, sb);
		String retStr = sb.toString();
		StringUtil.cleanStringBuffer(sb);
		return retStr;
	}

	@Override
	public String getDoubleColumn(EntityProperty property) {
		//DOUBLE 需要设置长度
		StringBuffer sb = new StringBuffer();
		// The property's length is always written in parentheses for DOUBLE, FLOAT, VARCHAR and
		// CHAR, but not for DATE, DATETIME, INT, TEXT or BLOB.
		sb.append(property.getColumnName()).append(" DOUBLE").append("(").append(property.getLength()).append(")");
		//默认值
		if(StringUtil.isNotEmpty(property.getDefaultValue())){
			sb.append(" DEFAULT "+property.getDefaultValue());
		}
		this.appendConstraints(property, sb);
		String retStr = sb.toString();
		StringUtil.cleanStringBuffer(sb);
		return retStr;
	}

	@Override
	public String getFloatColumn(EntityProperty property) {
		StringBuffer sb = new StringBuffer();
		//FLOAT 需要设置长度
		sb.append(property.getColumnName()).append(" FLOAT").append("(").append(property.getLength()).append(")");
		if(StringUtil.isNotEmpty(property.getDefaultValue())){
			sb.append(" DEFAULT "+property.getDefaultValue());
		}
		this.appendConstraints(property, sb);
		String retStr = sb.toString();
		StringUtil.cleanStringBuffer(sb);
		return retStr;
	}

	@Override
	public String getVarcharColumn(EntityProperty property) {
		//VARCHAR(100)
		StringBuffer sb = new StringBuffer();
		sb.append(property.getColumnName()).append(" VARCHAR").append("(").append(property.getLength()).append(")");
		if(StringUtil.isNotEmpty(property.getDefaultValue())){
			// String defaults are wrapped in single quotes: default abc with length 50 gives "name
			// VARCHAR(50) DEFAULT 'abc'".
			sb.append(" DEFAULT '"+property.getDefaultValue()+"'");
		}
		this.appendConstraints(property, sb);
		String retStr = sb.toString();
		StringUtil.cleanStringBuffer(sb);
		return retStr;
	}

	@Override
	public String getCharColumn(EntityProperty property) {
		//CHAR(100)
		StringBuffer sb = new StringBuffer();
		sb.append(property.getColumnName()).append(" CHAR").append("(").append(property.getLength()).append(")");
		if(StringUtil.isNotEmpty(property.getDefaultValue())){
			sb.append(" DEFAULT '"+property.getDefaultValue()+"'");
		}
		this.appendConstraints(property, sb);
		String retStr = sb.toString();
		StringUtil.cleanStringBuffer(sb);
		return retStr;
	}

	@Override
	public String getTextColumn(EntityProperty property) {
		StringBuffer sb = new StringBuffer();
		// TEXT takes no length but does take a quoted default; DATE, DATETIME and BLOB write no
		// default at all.
		sb.append(property.getColumnName()).append(" TEXT");
        if(StringUtil.isNotEmpty(property.getDefaultValue())){
            sb.append(" DEFAULT '"+property.getDefaultValue()+"'");
        }
		this.appendConstraints(property, sb); 
		String retStr = sb.toString();
		StringUtil.cleanStringBuffer(sb);
		return retStr;
	}

	@Override
	public String getBlobColumn(EntityProperty property) {
		StringBuffer sb = new StringBuffer();
		sb.append(property.getColumnName()).append(" BLOB");
		this.appendConstraints(property, sb);
		String retStr = sb.toString();
		StringUtil.cleanStringBuffer(sb);
		return retStr;
	}

	@Override
	public String getGeneratorColumn(EntityProperty property) {
		StringBuffer sb = new StringBuffer();
		// Returns only a suffix with no column name, starting with a space: NATIVE on a primary
		// key gives " IDENTITY (1, 1) PRIMARY KEY", while any other generator type gives just "
		// PRIMARY KEY" or an empty string.
		switch (property.getGeneratorType()) {
		case NATIVE:
			sb.append(" IDENTITY (1, 1)");
			break;
		default:
			break;
		}
		// 主键
		if (property.isPk()) {
			sb.append(" PRIMARY KEY");
		}
		String retStr = sb.toString();
		StringUtil.cleanStringBuffer(sb);
		return retStr;
	}

	/* (non-Javadoc)
	 * @see com.eldero.common.util.jdbc.Dialect#getCharset()
	 */
	@Override
	public String getCharset() {
		return "";
	}

	/* (non-Javadoc)
	 * @see com.eldero.common.util.jdbc.Dialect#addColumn(java.lang.String, java.lang.String, com.eldero.common.annotation.ColumnType, java.lang.String, java.lang.String)
	 */
	@Override
	public String addColumn(String tableName, String columnName, ColumnType type, String columnLength,
			String defaultValue) {
		StringBuffer sb = new StringBuffer();
		// Unlike the CREATE TABLE pieces, the default is not quoted and no constraints are added:
		// ("t", "c", VARCHAR, "50", "0") gives "ALTER TABLE t ADD c VARCHAR(50) DEFAULT 0"; an
		// empty length or default leaves that part out.
		sb.append("ALTER TABLE ").append(tableName).append(" ADD ").append(columnName);
		sb.append(" ").append(getColumnTypeName(type));
		if(StringUtil.isNotEmpty(columnLength)){
			sb.append("(").append(columnLength).append(")");  
		}
		if(StringUtil.isNotEmpty(defaultValue)){
			sb.append(" DEFAULT ").append(defaultValue); 
		}
		String sql = sb.toString();
		StringUtil.cleanStringBuffer(sb);
		return sql;
	}

	/* (non-Javadoc)
	 * @see com.eldero.common.util.jdbc.Dialect#updateColumn(java.lang.String, java.lang.String, com.eldero.common.basedao.EntityProperty)
	 */
	@Override
	public String updateColumn(String tableName, String columnName, EntityProperty property) {
		return null;
	}
	
	private String getColumnTypeName(ColumnType type){
		String typeName = null;
		switch (type)
		{
		case DATE:
			typeName = "DATE";
			break;
		case DATETIME:
			typeName = "DATETIME";
			break;
		case INT:
			typeName = "INT";
			break;
		case DOUBLE:
			typeName = "DOUBLE";
			break;
		case FLOAT:
			typeName = "FLOAT";
			break;
		case VARCHAR:
			typeName = "VARCHAR";
			break;
		case CHAR:
			typeName = "CHAR";
			break;
		case TEXT:
			typeName = "TEXT";
			break;
		case BLOB:
			typeName = "BLOB";
			break;
		// JSON has no type of its own here and maps to TEXT.
		case JSON:
			typeName = "TEXT";
			break;
		// Any type not listed leaves the name null.
		default:
			break;
		}
		return typeName;
	}

}
