/*
 * Checks the SQL text that three dialect classes emit for paging and for column definitions,
 * calling them directly with no database behind them. Column properties come from the property
 * helper, with further flags set inside each test.
 */
package com.eldero.common.util.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.eldero.common.annotation.ColumnType;
import com.eldero.common.annotation.GeneratorType;
import com.eldero.common.basedao.EntityProperty;

/** the dialects with no server here, checked on the SQL they produce */
public class DialectTest {

	/**
	 * Sets only name, type and length; primary key, generator, not-null and default stay unset
	 * unless the caller sets them.
	 */
	private static EntityProperty property(String name, ColumnType type, int length) {
		EntityProperty p = new EntityProperty();
		p.setColumnName(name);
		p.setColumnType(type);
		p.setLength(length);
		return p;
	}

	@Test
	public void pagingSkipsOffsetRowsAndTakesTheCount() {
		String sql = "select id from t order by id;";
		// Offset 20 and count 10 become limit 20,10, placed before the trailing semicolon.
		assertEquals("select id from t order by id limit 20,10;", new KingbaseESDialect().getLimitString(sql, 20, 10));
		assertEquals("select id from t order by id limit 20,10;", new DmBaseDialect().getLimitString(sql, 20, 10));
		// With offset 0 the offset is dropped, leaving limit 10.
		assertEquals("select id from t order by id limit 10;", new DmBaseDialect().getLimitString(sql, 0, 10));
		// Row numbers run from offset+1 to offset+count, here 21 to 30, and the query's own order
		// by is copied into over().
		assertEquals("select * from ( select rownumber() over(order by id) as rownumber_, id from t order by id ) as temp_ "
				+ "where rownumber_ between 21 and 30", new DB2Dialect().getLimitString("select id from t order by id", 20, 10));
		// A distinct query is wrapped whole as row_ and numbered with an empty over(), giving rows
		// 1 to 5.
		assertEquals("select * from ( select rownumber() over() as rownumber_, row_.* from ( select distinct a from t ) as row_ ) "
				+ "as temp_ where rownumber_ between 1 and 5", new DB2Dialect().getLimitString("select distinct a from t", 0, 5));
	}

	@Test
	public void columnDdl() {
		EntityProperty id = property("id", ColumnType.INT, 11);
		id.setPk(true);
		id.setGeneratorType(GeneratorType.NATIVE);
		EntityProperty name = property("name", ColumnType.VARCHAR, 50);
		name.setNotNull(true);
		name.setDefaultValue("x");

		KingbaseESDialect kingbase = new KingbaseESDialect();
		assertEquals("id INTEGER", kingbase.getIntColumn(id));
		// KingbaseESDialect adds the key as a separate PRIMARY KEY (id) after a comma, while
		// DmBaseDialect below puts PRIMARY KEY right after IDENTITY.
		assertEquals(" IDENTITY (1, 1),PRIMARY KEY (id)", kingbase.getGeneratorColumn(id));
		assertEquals("name VARCHAR(50) DEFAULT 'x' NOT NULL", kingbase.getVarcharColumn(name));
		assertEquals("ALTER TABLE t ADD COLUMN c VARCHAR (20)", kingbase.addColumn("t", "c", ColumnType.VARCHAR, "20", null));

		DmBaseDialect dm = new DmBaseDialect();
		assertEquals("id INT", dm.getIntColumn(id));
		assertEquals(" IDENTITY (1, 1) PRIMARY KEY", dm.getGeneratorColumn(id));
		assertEquals("name VARCHAR(50) DEFAULT 'x' NOT NULL", dm.getVarcharColumn(name));

		// DB2Dialect gives no int column text at all, only null.
		assertNull(new DB2Dialect().getIntColumn(id));
	}
}
