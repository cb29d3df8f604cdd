/*
 * Holds one entity's mapping: table name, create flag, id property, ordered column properties and
 * named indexes, plus three column-name maps that getEntityProperty searches in turn.
 * EntityManager clones an instance to swap in another table name for table-specific SQL.
 */
package com.eldero.common.basedao;

import com.eldero.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

/**
 * 这类用于保存实体的映射信息
 */
public class Entity implements Cloneable{

	/**
	 * 实体对应的表名
	 */
	private String tableName = null;
	
	/**
	 * 是否创建
	 */
	private boolean create = true;
	
	/**
	 * 主键映射的属性
	 */
	private EntityProperty idProperty = null;

	/**
	 * 实体的属性，一一对应表的列
	 */
	private List<EntityProperty> entityProperties = new ArrayList<EntityProperty>();
	
	/**
	 * 需要创建的索引
	 * 索引名+列名
	 */
	private Map<String, String[]> indexes = new HashMap<String, String[]>();

	/**
	 * 列名与属性的map
	 */
	private Map<String, EntityProperty> entityPropertiesMap = new HashMap<String, EntityProperty>();
	/**
	 * Properties in these two maps are not in entityProperties, so the insert and update loops in
	 * BaseJdbcDAO never bind them.
	 */
	private Map<String, EntityProperty> onlyQueryEntityPropertiesMap = new HashMap<String, EntityProperty>();
	private Map<String, EntityProperty> generalEntityPropertiesMap = new HashMap<String, EntityProperty>();
	
	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public boolean isCreate() {
		return create;
	}

	public void setCreate(boolean create) {
		this.create = create;
	}

	public EntityProperty getIdProperty() {
		return idProperty;
	}

	public void setIdProperty(EntityProperty idProperty) {
		this.idProperty = idProperty;
	}

	public List<EntityProperty> getEntityProperties() {
		return entityProperties;
	}

	/**
	 * Null is ignored; a second property with the same column name is appended to the list but
	 * replaces the map entry.
	 */
	public void addEntityProperty(EntityProperty entityProperty) {
		if(entityProperty != null){
			this.entityProperties.add(entityProperty);
			this.entityPropertiesMap.put(entityProperty.getColumnName(), entityProperty);
		}
	}

	public Map<String, EntityProperty> getEntityPropertiesMap() {
		return entityPropertiesMap;
	}

	/**
	 * An empty name or empty column array is dropped; a repeated name replaces the earlier index.
	 */
	public void addIndex(String indexName, String[] indexProperty) {
		if(StringUtil.isNotEmpty(indexName) && ArrayUtils.isNotEmpty(indexProperty)){
			this.indexes.put(indexName, indexProperty);
		}
	}

	public Map<String, String[]> getIndexes() {
		return indexes;
	}

	public void addOnlyQueryEntityProperty(EntityProperty entityProperty) {
		if(entityProperty != null)
			this.onlyQueryEntityPropertiesMap.put(entityProperty.getColumnName(), entityProperty);
	}

	public Map<String, EntityProperty> getOnlyQueryEntityPropertiesMap() {
		return onlyQueryEntityPropertiesMap;
	}

	public void addGeneralEntityProperty(EntityProperty entityProperty) {
		if(entityProperty != null)
			this.generalEntityPropertiesMap.put(entityProperty.getColumnName(), entityProperty);
	}

	public Map<String, EntityProperty> getGeneralEntityPropertiesMap() {
		return generalEntityPropertiesMap;
	}

	/**
	 * entityPropertiesMap takes precedence, then the query-only map, then the general one; null if
	 * none holds the column.
	 */
	public EntityProperty getEntityProperty(String columnName) {
		EntityProperty ep = this.entityPropertiesMap.get(columnName);
		if(ep == null){
			ep = this.onlyQueryEntityPropertiesMap.get(columnName);
			if(ep == null){
				ep = this.generalEntityPropertiesMap.get(columnName);
			}
		}
		return ep;
	}

	@Override
	public Entity clone(){
		Entity o = null;
	    try{  
	    	// Object.clone copies field references only, so the clone shares the property list,
	    	// indexes and all maps with the original; only reassigning a field such as tableName
	    	// stays local to it.
	    	o = (Entity)super.clone();  
	    }catch(CloneNotSupportedException ex){ }  
	    return o;  
	}

}
