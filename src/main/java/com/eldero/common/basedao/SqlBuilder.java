/*
 * Builds Oracle DDL strings for a table's sequence and insert trigger by plain string
 * concatenation of the given names.
 */
package com.eldero.common.basedao;

/**
 * Oracle 序列与触发器的DDL，序列名 SEQ_表名，触发器名 TRG_表名
 */
public class SqlBuilder {

	public static String createSeq(String table) {
		return "CREATE SEQUENCE SEQ_" + table + " MINVALUE 1 START WITH 1 INCREMENT BY 1 NOCACHE";
	}

	public static String removeTrigger(String table) {
		return "DROP TRIGGER TRG_" + table;
	}

	/**
	 * 插入时主键为空则取序列的下一个值
	 */
	public static String createTrigger(String triggerName, String table, String seqName, String idColumn) {
		// The trigger and sequence names are passed separately from the table. For example,
		// createTrigger("T", "MY_T", "T", "ID") fires on MY_T and uses SEQ_T. It fills the id only
		// when the inserted value is null.
		return "CREATE OR REPLACE TRIGGER TRG_" + triggerName + " BEFORE INSERT ON " + table
				+ " FOR EACH ROW WHEN (NEW." + idColumn + " IS NULL) BEGIN SELECT SEQ_" + seqName
				+ ".NEXTVAL INTO :NEW." + idColumn + " FROM DUAL; END;";
	}

	public static String enableTrigger(String table) {
		return "ALTER TRIGGER TRG_" + table + " ENABLE";
	}

	public static String disableTrigger(String table) {
		return "ALTER TRIGGER TRG_" + table + " DISABLE";
	}
}
