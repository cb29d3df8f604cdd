package com.eldero.common.annotation;

/**
 * id生成类型
 * 
 * 
 */
public enum GeneratorType {
	/**
	 * This is the default for Id.generatorType.
	 */
	NATIVE,//由数据库自行生成
	UUID,//默认32位uuid
	CUSTOM,//自定义id生成器
	MAXID//序号递增
}
