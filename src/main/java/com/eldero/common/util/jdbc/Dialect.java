package com.eldero.common.util.jdbc;

import com.eldero.common.annotation.ColumnType;
import com.eldero.common.basedao.EntityProperty;

public interface Dialect {
    /**是否支持分页*/
    public boolean supportsLimit();

    /**获得分页sql*/
    public String getLimitString(String sql, int pageNo, int pageSize);

    /**获得datetime类型对应的列定义语句*/
    public String getDateTimeColumn(EntityProperty property);

    /**获得date类型对应的列定义语句*/
    public String getDateColumn(EntityProperty property);

    /**获得int类型对应的列定义语句*/
    public String getIntColumn(EntityProperty property);

    /**获得double类型对应的列定义语句*/
    public String getDoubleColumn(EntityProperty property);

    /**获得float类型对应的列定义语句*/
    public String getFloatColumn(EntityProperty property);

    /**获得varchar类型对应的列定义语句*/
    public String getVarcharColumn(EntityProperty property);

    /**获得char类型对应的列定义语句*/
    public String getCharColumn(EntityProperty property);

    /**获得text类型对应的列定义语句*/
    public String getTextColumn(EntityProperty property);

    /**获得blob类型对应的列定义语句*/
    public String getBlobColumn(EntityProperty property);

    /**获得数据库类型所对应的主键生成策略对应的列定义语句*/
    public String getGeneratorColumn(EntityProperty property);

    /**建表时，在create table语句后追加的后缀*/
    public String getCharset();
    
    /**
     * 新增表字段语句
     * @param tableName
     * @param columnName
     * @param columnType
     * @param columnLength
     * @param defaultValue
     * @return
     */
    public String addColumn(String tableName,String columnName,ColumnType columnType,String columnLength,String defaultValue);
    
    /**
     * 修改列的语句
     * @param tableName
     * @param columnName
     * @param property
     * @return
     */
    public String updateColumn(String tableName, String columnName,EntityProperty property); 
}
