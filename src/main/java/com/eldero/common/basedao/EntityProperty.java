/*
 * Holds the mapping data for one entity field: its Java name and type, its column name and type,
 * length and scale, key and generator settings, and constraint flags. EntityResolving fills one
 * instance per field it finds. EntitySqlBuilder reads these instances to write SQL text.
 * EntityRowMap uses them to put result columns back into new objects.
 */
package com.eldero.common.basedao;

import com.eldero.common.annotation.ColumnType;
import com.eldero.common.annotation.GeneratorType;

public class EntityProperty {


	private  String columnName; // 字段名
	
	private  ColumnType columnType; // 字段类型

	private int length;   //长度

	/**
	 * Defaults to true; when false, updateSql leaves this column out of the SET list.
	 */
	private boolean update = true; // 是否更新
	private int decimalLength ;//小数精度
	private Class<?>  fieldType;// 字段类型

	private String fieldName; // 字段名称
	
	/**
	 * Set only by EntityResolving when the field also carries Id; updateSql keeps a key column out
	 * of SET and uses it in the WHERE clause.
	 */
	private boolean pk=false;//是否主键


	/**
	 * Stays null for non-key columns. insertSql drops a column whose type is NATIVE.
	 * createTableSql adds the dialect's generator clause whenever this is non-null.
	 */
	private GeneratorType generatorType; // 主键类型

	/**
	 * An instance of the Id annotation's generator class; it is set only when the resolved type is
	 * CUSTOM and the no-arg construction succeeded.
	 */
	private Object generator; // 主键产生器

	private String defaultValue = ""; // 默认值

	private boolean unique = false; // 是否唯一

	private boolean notNull = false; // 是否非空

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}



	public ColumnType getColumnType() {
		return columnType;
	}

	public void setColumnType(ColumnType columnType) {
		this.columnType = columnType;
	}


	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
	
	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}



	public Class<?>  getFieldType() {
		return fieldType;
	}

	public void setFieldType(Class<?>  fieldType) {
		this.fieldType = fieldType;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public GeneratorType getGeneratorType() {
		return generatorType;
	}

	public void setGeneratorType(GeneratorType generatorType) {
		this.generatorType = generatorType;
	}

	public boolean isPk() {
		return pk;
	}

	public void setPk(boolean pk) {
		this.pk = pk;
	}

	/**
	 * Returns the scale that SqlUtil.resolvingLength derived from the column type and the
	 * annotation's decimal length.
	 */
	public int getDecimalLenght() {
		return decimalLength;
	}

	public void setDecimalLenght(int decimalLength) {
		this.decimalLength = decimalLength;
	}

	public Object getGenerator() {
		return generator;
	}

	public void setGenerator(Object generator) {
		this.generator = generator;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}

	public boolean isNotNull() {
		return notNull;
	}

	public void setNotNull(boolean notNull) {
		this.notNull = notNull;
	}

}
