/*
 * Turns an annotated class into an Entity and registers it with EntityManager, once per class; a
 * later call for a class already registered does nothing. A class without Table, with no Column
 * fields found, or with Id on more than one field is not registered, and the last two cases are
 * logged. Because nothing is registered in those cases, the next call tries again. A registered
 * Entity holds the table name and create flag, one property per Column field (the Id one marked as
 * key), properties for OnlyQuery and unannotated fields, and the named indexes from Indexes.
 */
package com.eldero.common.basedao;

import com.eldero.common.annotation.AnnotationBean;
import com.eldero.common.annotation.Column;
import com.eldero.common.annotation.GeneratorType;
import com.eldero.common.annotation.Id;
import com.eldero.common.annotation.Index;
import com.eldero.common.annotation.Indexes;
import com.eldero.common.annotation.OnlyQuery;
import com.eldero.common.annotation.Table;
import com.eldero.common.util.AnnotationUtil;
import com.eldero.common.util.StringUtil;
import com.eldero.common.util.jdbc.SqlUtil;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EntityResolving {

	private static final Log log = LogFactory.getLog(EntityResolving.class);

	/**
	 * Reports nothing back to the caller; failures only reach the log, so callers must ask
	 * EntityManager whether the class was registered.
	 */
	public static void resolving(Class<?> cls) {
		if (!isEntityResolved(cls)) {
			Entity entity = null;
			Table table = AnnotationUtil
					.findAnnotationFromClass(cls, Table.class);
			if (table != null) {
				Index index = AnnotationUtil.findAnnotationFromClass(cls, Index.class);
				List<AnnotationBean<Column>> columnList = AnnotationUtil
						.findAnnotationFromFields(cls, Column.class);
				List<AnnotationBean<Id>> idList = AnnotationUtil
						.findAnnotationFromFields(cls, Id.class);
				// A null list is treated as no columns at all.
				if (columnList == null) {
					log.error("none of the columns in entity "
							+ cls.getCanonicalName());
				} else if (idList != null && idList.size() > 1) {
					log.error("lots of ids in entity " + cls.getCanonicalName());
				} else {
					String tableName = table.name();
					boolean isCreate = table.create();
					entity = new Entity();
					entity.setTableName(tableName);
					entity.setCreate(isCreate);

					// The order of columnList sets the column order of the generated SELECT,
					// INSERT and CREATE TABLE text. An Id on a field without Column passes the
					// check above but never becomes the id property.
					for (AnnotationBean<Column> columnBean : columnList) {
						EntityProperty entityProperty = toColumnProperty(columnBean);
						entity.addEntityProperty(entityProperty);
						if (entityProperty.isPk()) {
							entity.setIdProperty(entityProperty);
						}
					}

					List<AnnotationBean<OnlyQuery>> onlyQueryList = AnnotationUtil
							.findAnnotationFromFields(cls, OnlyQuery.class);
					if (onlyQueryList != null) {
						for (AnnotationBean<OnlyQuery> annotationBean : onlyQueryList) {
							entity.addOnlyQueryEntityProperty(toOnlyQueryProperty(annotationBean));
						}
					}

					// Fields with no annotation are kept as general properties, named after the
					// field in lower case.
					List<Field> generalFieldList = AnnotationUtil
							.findNoAnnotationFields(cls);
					if (generalFieldList != null) {
						for (Field field : generalFieldList) {
							entity.addGeneralEntityProperty(toGeneralProperty(field));
						}
					}

					Indexes indexes = 	AnnotationUtil.findAnnotationFromClass(cls, Indexes.class);
					if(indexes!=null){
						Index[] indexArray = indexes.value();
						for (Index indexObj : indexArray) {
							String indexName = indexObj.indexName();
							String[] indexFields = indexObj.fieldNames();
							// An unnamed index on fields a and b of table user gets the name
							// index_user_a_b.
							if(StringUtil.isEmpty(indexName)){
								indexName = "index_"+tableName+"_"+StringUtil.join(indexFields, "_");
							}
							entity.addIndex(indexName,indexFields);
						}
					}
					// Registration comes last, so a class counts as resolved only after its
					// properties and indexes are all in place.
					EntityManager.addEntity(cls, entity);
				}
			}
		}
	}

	private static boolean isEntityResolved(Class<?> cls) {
		Entity entity = EntityManager.getEntity(cls);
		return entity != null;

	}

	/**
	 * Builds the property for one Column field; the Id annotation on the same field decides
	 * whether it is the key and which generator it gets.
	 */
	private static EntityProperty toColumnProperty(AnnotationBean<Column> bean) {
		EntityProperty entityProperty = null;
		if (bean != null) {
			entityProperty = new EntityProperty();
			Column column = bean.getAnnotation();
			Id id = bean.getField().getAnnotation(Id.class);
			if (id != null) {
				entityProperty.setPk(true);
				entityProperty.setGeneratorType(id.generatorType());
				// Any generator other than DefaultIdGenerator, or the CUSTOM type without one (which
				// then uses DefaultIdGenerator), gives CUSTOM with the generator built through its
				// no-arg constructor. If that fails, the error is logged and the type stays CUSTOM
				// with no generator.
				Class 	generatorClass = id.generator();
				if (generatorClass != DefaultIdGenerator.class || id.generatorType() == GeneratorType.CUSTOM) {
					try {
						entityProperty.setGeneratorType(GeneratorType.CUSTOM);
						entityProperty.setGenerator(generatorClass.newInstance());
					} catch (Exception e) {
						log.error("resolvingColumn error", e);
					}
				}
			}
			entityProperty.setFieldName(bean.getName());
			entityProperty.setFieldType(bean.getFieldType());

			// The column name is the annotation's name, or else the field name, lowercased either
			// way. For example, a field userName with no name gives username, which matches the
			// lowercased labels EntityRowMap looks up.
			if (StringUtil.isEmpty(column.name())) {
				entityProperty.setColumnName(bean.getField().getName()
						.toLowerCase());
			} else {
				entityProperty.setColumnName(column.name().toLowerCase());
			}

			entityProperty.setColumnType(column.type());
			// resolvingLength returns a default length and scale for the type. A nonzero length on
			// Column replaces the first value, while the scale is always taken from the returned
			// array.
			int[] intColumType = SqlUtil.resolvingLength(column.type(), column.decimalLenght());
			if (column.length()!=0) {
				entityProperty.setLength(column.length());
			}else{
				entityProperty.setLength(intColumType[0]);
			}
			entityProperty.setDecimalLenght(intColumType[1]);
			entityProperty.setUpdate(column.update());

			entityProperty.setUnique(column.unique());

			entityProperty.setNotNull(column.notNull());

		}
		return entityProperty;
	}
	
	/**
	 * OnlyQuery fields get only a field name, type and column name; with no column type,
	 * EntityRowMap reads a Date field of this kind as a timestamp.
	 */
	private static EntityProperty toOnlyQueryProperty(AnnotationBean<OnlyQuery> bean) {
		EntityProperty entityProperty = null;
		if (bean != null) {
			entityProperty = new EntityProperty();
			OnlyQuery onlyQuery = bean.getAnnotation();
			entityProperty.setFieldName(bean.getName());
			entityProperty.setFieldType(bean.getFieldType());
			if (StringUtil.isEmpty(onlyQuery.name())) {
				entityProperty.setColumnName(bean.getField().getName().toLowerCase());
			} else {
				entityProperty.setColumnName(onlyQuery.name().toLowerCase());
			}
		}
		return entityProperty;
	}
	
	/**
	 * Builds a property for an unannotated field, with the lowercased field name as its column
	 * name.
	 */
	private static EntityProperty toGeneralProperty(Field field) {
		EntityProperty entityProperty = null;
		if (field != null) {
			entityProperty = new EntityProperty();
			entityProperty.setFieldName(field.getName());
			entityProperty.setFieldType(field.getType());
			entityProperty.setColumnName(field.getName().toLowerCase());
		}
		return entityProperty;
	}
}
