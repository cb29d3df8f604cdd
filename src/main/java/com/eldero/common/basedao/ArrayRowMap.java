/*
 * Maps each result row to a String array in column order. It skips paging helper columns by their
 * lowercased labels and turns Blob, Clob and Boolean values into bytes, text and int before
 * StringUtil.getString. Metadata is read on the first mapped row and kept in fields, so one
 * instance serves one result set.
 */
package com.eldero.common.basedao;

import com.eldero.common.util.StringUtil;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

/**
 * 通用行映射类, 列名转为小写, 每行输出为字符串数组
 */
public class ArrayRowMap implements RowMapper<String[]>{

	/**
	 * Cached on first use; later rows reuse it, so every row passed to this instance must have the
	 * same columns.
	 */
	private ResultSetMetaData metaData = null;
	private int columnCount = 0;
	
    @Override
    public String[] mapRow(ResultSet rs, int rowNum) throws SQLException {
        if (metaData == null) {
            metaData = rs.getMetaData();
            columnCount = metaData.getColumnCount();
        }
        
        List<String> list = new ArrayList<String>();
        
        for(int i = 1; i <= columnCount; i++){//metaData的index是从1开始的
            String propName =  metaData.getColumnLabel(i).toLowerCase();
            // Only the part after the first dot is kept, e.g. label T.NAME becomes name, so
            // qualified labels still match the skip names below.
            if(propName.indexOf(".") > -1){
            	propName = propName.substring(propName.indexOf(".") + 1);
            }
            //跳过分页产生的rownum_、__hibernate_row_nr__字段
            if("rownum_".equals(propName) || "rownumber_".equals(propName) || "__hibernate_row_nr__".equals(propName))
            	continue;
            Object propValue = rs.getObject(i);
            //↓注意可能出现非常奇葩的情况，这里将会自动转换，比如blob
            if (propValue instanceof Blob) {
                propValue = rs.getBytes(i);
            } else if (propValue instanceof Clob) {
                propValue = rs.getString(i);
            } else if(propValue instanceof Boolean) {
            	propValue = rs.getInt(i);//boolean转成int
            }
            list.add(StringUtil.getString(propValue));
        }
        
        return list.toArray(new String[list.size()]);
    }
}
