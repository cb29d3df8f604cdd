package com.eldero.common.annotation;

/**
 * 对应实体类字段数据类型
 * 
 * 
 */
public enum ColumnType {
	DATE,//日期
	DATETIME,//日期+时间
	INT,//整型
	DOUBLE,//双精度
	FLOAT,//浮点型
	VARCHAR,//字符型
	CHAR,//字符型
	TEXT,//长文本
	BLOB,//大对象
	JSON,//Json格式的大字段
}
