/*
 * Maps each result-set row to a new instance of the entity class. It matches lowercased column
 * labels to fields through the Entity that was registered for that class. Date fields are read
 * with getDate or getTimestamp, chosen by column type. Blob and Clob values become bytes or
 * strings, JSON columns are parsed, and all other values are set through BeanUtils. If no Entity
 * was registered when the mapper was built, mapRow returns null for every row.
 */
package com.eldero.common.basedao;

import com.eldero.common.annotation.ColumnType;
import com.eldero.common.util.JsonUtil;
import com.eldero.common.util.ReflectionUtils;
import com.eldero.common.util.StringUtil;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.support.lob.LobHandler;

public class EntityRowMap<T> extends BeanPropertyRowMapper<T> {

	protected final Log logger = LogFactory.getLog(getClass());
	/**
	 * Looked up once in the constructor, so the class must already be resolved when the mapper is
	 * created.
	 */
	private Entity entity = null;
	/**
	 * Metadata and column count are cached from the first row, so one instance assumes every row
	 * it maps has the same column list.
	 */
	private ResultSetMetaData metaData = null;
	private int columnCount = 0;
	private Class<T> entityClass;
	protected LobHandler lobHandler;

	public EntityRowMap(Class<T> entityClass) {
		this.entityClass = entityClass;
		entity = EntityManager.getEntity(this.entityClass);
	}

	@Override
	public T mapRow(ResultSet rs, int rowNumber) throws SQLException {
		T obj = null;
		if (this.entity != null) {
			try {
				obj = this.entityClass.newInstance();
				if (metaData == null) {
					metaData = rs.getMetaData();
					columnCount = metaData.getColumnCount();
				}
				for (int index = 1; index <= columnCount; index++) {
					// 字段名
					String column = metaData.getColumnLabel(index).toLowerCase();
					// A label such as t.user_name is cut to user_name, so both the value read and
					// the property lookup use the bare name.
					if(column.indexOf(".")> -1){
						column = column.substring(column.indexOf(".")+1);
					}
					Object value = rs.getObject(column);
					
					EntityProperty re = this.entity.getEntityProperty(column);
					// Columns with no matching property are skipped without error.
					if (re != null) {
						Class<?>  fieldType = re.getFieldType();// 字段类型
						String fieldName = re.getFieldName();// 字段名称
						if (fieldType != null && !StringUtil.isEmpty(fieldName)) {
							if(Date.class.isAssignableFrom(fieldType)){
								Date date = null;
								// DATE keeps only the date part; DATETIME, any other type, or no
								// type at all reads a full timestamp.
								if(re.getColumnType() != null){
									switch (re.getColumnType()) {
									case DATE:
										date = rs.getDate(column);
										break;
									case DATETIME:
										date = rs.getTimestamp(column);
										break;
									default:
										date = rs.getTimestamp(column);
										break;
									}
								}else{
									date = rs.getTimestamp(column);
								}
								ReflectionUtils.setFieldValue(obj, fieldName, date);
							}else{
								// LOB values are read again as bytes or text so the field gets
								// plain data rather than a driver LOB object.
								if(value instanceof Blob){
									value = rs.getBytes(column);
								}else if(value instanceof Clob){
									value = rs.getString(column);
								}
								// JSON text is parsed into the field's type, as a list when the
								// field is a collection.
								if(re.getColumnType() == ColumnType.JSON){
									if(Collection.class.isAssignableFrom(re.getFieldType())){
										value = JsonUtil.StringToList(StringUtil.getString(value), re.getFieldType());
									}else{
										value = JsonUtil.StringToObject(StringUtil.getString(value), re.getFieldType());
									}
								}
								BeanUtils.setProperty(obj, fieldName, value);
							}
						}
					}
				}

			} catch (Exception e) {
				// A value that can't be read or set fails the query, rather than giving the caller
				// a partly filled object.
				logger.error("row to object error", e);
				throw new DataRetrievalFailureException("row to object error", e);
			}

		}
		return obj;
	}

}
