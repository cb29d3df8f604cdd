/*
 * Chooses a paging dialect object from the current data source's numeric type code. It creates a
 * new instance on each call.
 */
package com.eldero.common.util.jdbc;

import com.eldero.common.datasource.DataSourceSwitch;

/**
 * 按当前数据源的数据库类型提供方言(bean "sqlLimitFactory")
 * dbtype：3 DB2，5 MySQL，6 KingbaseES，7 DM；其他类型没有方言，返回null
 */
public class SqlLimitFactory {

	public Dialect getDialect() {
		switch (DataSourceSwitch.getDbType()) {
			case 3:
				return new DB2Dialect();
			case 5:
				return new MySQLDialect();
			case 6:
				return new KingbaseESDialect();
			case 7:
				return new DmBaseDialect();
			default:
				return null;
		}
	}
}
