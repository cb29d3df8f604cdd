/*
 * Builds the named-parameter SQL for a registered Entity once per class and stores the map of
 * SqlType to text in EntityManager. Every entity gets insert, delete, select, max-id, update,
 * select-by-id and delete-by-ids statements. The id-based statements are null when the entity has
 * no id property. Entities marked create also get table, index and table-check statements, and a
 * NATIVE id adds sequence and trigger statements from SqlBuilder. Each parameter is named after
 * its lowercase column, so callers bind values under column names rather than field names.
 */
package com.eldero.common.basedao;

import com.eldero.common.annotation.GeneratorType;
import com.eldero.common.util.SpringUtil;
import com.eldero.common.util.StringUtil;
import com.eldero.common.util.jdbc.Dialect;
import com.eldero.common.util.jdbc.SqlLimitFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EntitySqlBuilder {

	/**
	 * EntityResolving.resolving must have registered the class first; otherwise nothing is stored,
	 * and a later call builds again.
	 */
	public static void buildSql(Class<?> cls) {
		if (!isSqlBuilt(cls)) {
			Map<SqlType, String> sqlMap = new HashMap<SqlType, String>();
			Entity entity = EntityManager.getEntities().get(cls);

			if (entity != null) {
				sqlMap.put(SqlType.INSERT, insertSql(entity));// 插入语句
				sqlMap.put(SqlType.DELETE, deleteSql(entity));// 删除语句
				sqlMap.put(SqlType.SELECT, selectSql(entity));// 查询语句
				sqlMap.put(SqlType.MAXID, maxIdSql(entity));// 主键最大值
				sqlMap.put(SqlType.UPDATE, updateSql(entity));// 更新语句
				sqlMap.put(SqlType.SELECT_FROM_ID,selectByIdSql(entity));//主键获取实体
				sqlMap.put(SqlType.DELETE_FROM_IDS,deleteByIdsSql(entity));//主键删除实体
				if (entity.isCreate()) {
					sqlMap.put(SqlType.INDEX, createIndexSql(entity));// 创建索引
					sqlMap.put(SqlType.CHECK, checkTableSql(entity));// 检查表格
					sqlMap.put(SqlType.TABLE, createTableSql(entity));// 创建表格
					// Sequence and trigger text exists only for a NATIVE id, the same case in
					// which insertSql leaves the id column out.
					if(entity.getIdProperty() != null && entity.getIdProperty().getGeneratorType() == GeneratorType.NATIVE){
						sqlMap.put(SqlType.SEQ, createSeqSql(entity));//创建序列
						sqlMap.put(SqlType.TRIGGER, createTriggerSql(entity));// 创建触发器
						sqlMap.put(SqlType.ENABLE_SEQ, enableSeqSql(entity));// 开启序列SQL
						sqlMap.put(SqlType.DISABLE_SEQ, disableSeqSql(entity));// 禁止序列SQL
						sqlMap.put(SqlType.REMOVE_SEQ,removeSeqSql(entity));//移除序列
					}
				}
				EntityManager.addEntitySql(cls, sqlMap);
			}
		}
	}

	private static boolean isSqlBuilt(Class<?> cls) {
		Map<SqlType, String> sqlMap = EntityManager.getEntitySql(cls);
		if(sqlMap!=null)
			return true;
		else
			return false;
	}

	/**
	 * 得到插入语句
	 * 
	 * @param entity
	 * @return
	 */
	static String insertSql(Entity entity) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("INSERT INTO ").append(entity.getTableName())
				.append(" (");
		List<EntityProperty> list = entity.getEntityProperties();
		StringBuffer buffer = new StringBuffer();
		List<String> list_joined = new ArrayList<String>();
		// Columns with no generator or a non-NATIVE one are bound, while a NATIVE id is left for
		// the database to fill. For example, columns id (NATIVE), name and age give INSERT INTO t
		// (name, age) VALUES(:name, :age).
		for (EntityProperty f : list) {
			if (f.getGeneratorType() == null) {
				list_joined.add(":"+f.getColumnName());
			} else if (f.getGeneratorType() != GeneratorType.NATIVE) {
					list_joined.add(":"+f.getColumnName());
			} else {
				continue;
			}
		}
		buffer.append(StringUtil.join(list_joined, ", "));
		String apData = buffer.toString();
		buffer.delete(0, buffer.length());
		// The column list is the parameter list with every colon removed, so both lists keep the
		// same order.
		stringBuffer.append(apData.replaceAll(":", ""));
		stringBuffer.append(") VALUES(").append(apData).append(")");
		String tmpSql = stringBuffer.toString();
		stringBuffer.delete(0, stringBuffer.length());
		return tmpSql;
	}

	/**
	 * 更新语句
	 * 
	 * @param entity
	 * @return
	 */
	static String updateSql(Entity entity) {
		// Without an id property there is no key for the WHERE clause, so null is stored for
		// UPDATE.
		if (entity.getIdProperty() != null) {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("UPDATE ").append(entity.getTableName())
					.append(" SET ");
			List<EntityProperty> entityFields = entity.getEntityProperties();
			//过滤不需要数据库更新的数据
			StringBuffer buffer = new StringBuffer();
			List<String> list = new ArrayList<String>();
			for(EntityProperty f : entityFields){
				// Key columns and columns marked not to update are left out of SET. For example,
				// key id, name, and created with update false give UPDATE t SET name=:name WHERE
				// id=:id.
				if(!f.isPk() && f.isUpdate()){
					list.add(new StringBuilder(String.valueOf(f.getColumnName())).append("=:").append(f.getColumnName()).toString());
				}
			}
			buffer.append(StringUtil.join(list, ", "));
			String apData = buffer.toString();
			buffer.delete(0, buffer.length());
			stringBuffer.append(apData);
			stringBuffer
					.append(" WHERE ")
					.append(entity.getIdProperty().getColumnName()).append("=:").append(entity.getIdProperty().getColumnName());
			String tmpSql = stringBuffer.toString();
			stringBuffer.delete(0, stringBuffer.length());
			return tmpSql;
		} else {
			return null;
		}
	}

	/**
	 * select
	 * 
	 * @param entity
	 * @return
	 */
	static String selectSql(Entity entity) {
		// Lists every column property in declaration order with no WHERE clause, for example
		// SELECT id,name FROM t.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("SELECT ");
		int index = 0;
		for (EntityProperty re : entity.getEntityProperties()) {
			if (index != 0) {
				stringBuffer.append(",");
			}
			stringBuffer.append(re.getColumnName());
			index++;
		}

		stringBuffer.append(" FROM ").append(entity.getTableName());
		String tmpSql = stringBuffer.toString();
		stringBuffer.delete(0, stringBuffer.length());
		return tmpSql;
	}

	/**
	 * 最大ID值
	 * 
	 * @param entity
	 * @return
	 */
	static String maxIdSql(Entity entity) {
		// Gives, for example, SELECT MAX(id) FROM t, or null without an id property.
		if (entity.getIdProperty() == null) {
			return null;
		} else {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("SELECT MAX(");
			stringBuffer.append(entity.getIdProperty().getColumnName());
			stringBuffer.append(") FROM ").append(entity.getTableName());
			String tmpSql = stringBuffer.toString();
			stringBuffer.delete(0, stringBuffer.length());
			return tmpSql;
		}
	}

	/**
	 * 得到根据主键获取实体的语句
	 * 
	 * @param entity
	 * @return
	 */
	static String selectByIdSql(Entity entity) {
		// Same column list as selectSql, with one key parameter, for example SELECT id,name FROM t
		// WHERE id =:id.
		if (entity.getIdProperty() != null) {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("SELECT ");
			int index = 0;
			for (EntityProperty re : entity.getEntityProperties()) {
				if (index != 0) {
					stringBuffer.append(",");
				}
				stringBuffer.append(re.getColumnName());
				index++;
			}

			stringBuffer.append(" FROM ").append(entity.getTableName())
					.append(" WHERE ");
			stringBuffer.append(entity.getIdProperty().getColumnName()).append(" =:").append(entity.getIdProperty().getColumnName());
			String tmpSql = stringBuffer.toString();
			stringBuffer.delete(0, stringBuffer.length());
			return tmpSql;
		} else {
			return null;
		}
	}

	/**
	 * 得到删除语句
	 * 
	 * @param entity
	 * @return
	 */
	static String deleteSql(Entity entity) {
		if (entity.getIdProperty() == null) {
			return null;
		} else {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("DELETE FROM ")
					.append(entity.getTableName()).append(" WHERE ");
			stringBuffer.append(entity.getIdProperty().getColumnName()).append(" =:").append(entity.getIdProperty().getColumnName());
			String tmpSql = stringBuffer.toString();
			stringBuffer.delete(0, stringBuffer.length());
			return tmpSql;
		}
	}
	
	/**
	 * 得到根据主键集合删除语句
	 * 
	 * @param entity
	 * @return
	 */
	static String deleteByIdsSql(Entity entity) {
		if (entity.getIdProperty() == null) {
			return null;
		} else {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("DELETE FROM ")
					.append(entity.getTableName()).append(" WHERE ");
			// Puts one named parameter inside IN, for example DELETE FROM t WHERE id IN(:id).
			stringBuffer.append(entity.getIdProperty().getColumnName()).append(" IN(:").append(entity.getIdProperty().getColumnName()).append(")");
			String tmpSql = stringBuffer.toString();
			stringBuffer.delete(0, stringBuffer.length());
			return tmpSql;
		}
	}
	
	

	/**
	 * 创建表格SQL
	 * 
	 * @param entity
	 * @return
	 */
	static String createTableSql(Entity entity) {
		StringBuffer stringBuffer = new StringBuffer();
		
		// The dialect comes from the Spring bean sqlLimitFactory; when it has no dialect, the
		// TABLE entry is null.
		Dialect dialect = SpringUtil.getBean("sqlLimitFactory", SqlLimitFactory.class).getDialect();
		if (dialect != null) {
			List<EntityProperty> list = entity.getEntityProperties();
			stringBuffer.append("CREATE TABLE ").append(entity.getTableName()).append("(");
			int index = 0;
			for (EntityProperty entityField : list) {
				if (index != 0) {
					stringBuffer.append(",");
				}
				index++;
				// Each column property gets its type from its Column annotation, and JSON columns
				// are declared with the dialect's text column.
				switch (entityField.getColumnType()) {
				case DATE:
					stringBuffer.append(dialect.getDateColumn(entityField));
					break;
				case DATETIME:
					stringBuffer.append(dialect.getDateTimeColumn(entityField));
					break;
				case INT:
					stringBuffer.append(dialect.getIntColumn(entityField));
					break;
				case DOUBLE:
					stringBuffer.append(dialect.getDoubleColumn(entityField));
					break;
				case FLOAT:
					stringBuffer.append(dialect.getFloatColumn(entityField));
					break;
				case VARCHAR:
					stringBuffer.append(dialect.getVarcharColumn(entityField));
					break;
				case CHAR:
					stringBuffer.append(dialect.getCharColumn(entityField));
					break;
				case TEXT:
					stringBuffer.append(dialect.getTextColumn(entityField));
					break;
				case BLOB:
					stringBuffer.append(dialect.getBlobColumn(entityField));
					break;
				case JSON:
					stringBuffer.append(dialect.getTextColumn(entityField));
					break;
				default:
					break;
				}
				// Only key properties have a generator type, so any key gets the dialect's
				// generator clause whatever its type.
				if (entityField.getGeneratorType() != null) {
					stringBuffer.append(dialect.getGeneratorColumn(entityField));
				}
			}
			stringBuffer.append(")");
			// The dialect's charset text, if any, follows the closing bracket.
			stringBuffer.append(StringUtil.getString(dialect.getCharset()));
			String tmpSql = stringBuffer.toString();
			stringBuffer.delete(0, stringBuffer.length());
			return tmpSql;
		}
		return null;
	}
	
	//创建序列
	static String createSeqSql(Entity entity) {
		// Sequence and trigger names are all built from the uppercase table name.
		return SqlBuilder.createSeq(entity.getTableName().toUpperCase().trim());
	}
	
	//移除序列
	static String removeSeqSql(Entity entity) {
		return SqlBuilder.removeTrigger(entity.getTableName().toUpperCase());
	}

	/**
	 * 创建触发器
	 * 
	 * @param entity
	 * @return
	 */
	static String createTriggerSql(Entity entity) {
		if (entity.getIdProperty() == null) {
			return null;
		} else {
			// The uppercase table name fills the first three arguments, and the id column comes
			// last.
			return SqlBuilder.createTrigger(entity.getTableName().toUpperCase(),
					entity.getTableName().toUpperCase(), entity.getTableName().toUpperCase(),entity.getIdProperty().getColumnName());

		}
	}

	/**
	 * 启动触发器
	 * 
	 * @param entity
	 * @return
	 */
	static String enableSeqSql(Entity entity) {
		return SqlBuilder.enableTrigger(entity.getTableName().toUpperCase());
	}

	/**
	 * 停止触发器
	 * 
	 * @param entity
	 * @return
	 */
	static String disableSeqSql(Entity entity) {
		return SqlBuilder.disableTrigger(entity.getTableName().toUpperCase());
	}

	/**
	 * 创建表格索引
	 * 
	 * @param entity
	 * @return
	 */
	static String createIndexSql(Entity entity) {
		// Builds one CREATE INDEX per entry and joins them with semicolons into a single string.
		// For example, index_user_a_b on fields a and b gives CREATE INDEX index_user_a_b ON user
		// (a,b).
		Set<Map.Entry<String, String[]>> indexs = entity.getIndexes().entrySet();
		List<String> sqlList = new ArrayList<String>();
		StringBuffer stringBuffer = new StringBuffer();
		for (Map.Entry<String, String[]> entry : indexs) {
			String indexName = entry.getKey().toLowerCase();
			stringBuffer.append("CREATE INDEX ");
			stringBuffer.append(indexName);
			stringBuffer.append(" ON ");
			stringBuffer.append(entity.getTableName());
			String indexFields = StringUtil.join((Object[]) entry.getValue(), ",").toLowerCase();
			stringBuffer.append(" (");
			stringBuffer.append(indexFields);
			stringBuffer.append(")");
			sqlList.add(stringBuffer.toString());
			// The buffer is reused for each index, so it is cleared after each statement is saved.
			StringUtil.cleanStringBuffer(stringBuffer);
		}
		String tmpSql = StringUtil.join(sqlList, ";");
		return tmpSql;
	}

	/**
	 * 判断表格是否存在
	 * 
	 * @param entity
	 * @return
	 */
	static String checkTableSql(Entity entity) {
		StringBuffer stringBuffer = new StringBuffer();
		// Runs without error only when the table exists; an empty table just returns no rows.
		stringBuffer.append("SELECT 1 FROM ").append(entity.getTableName());
		String tmpSql = stringBuffer.toString();
		stringBuffer.delete(0, stringBuffer.length());
		return tmpSql;
	}

}
