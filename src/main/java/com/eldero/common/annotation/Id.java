/*
 * Marks an entity's primary key field and says how its id is produced. The generator type defaults
 * to NATIVE, and the generator class defaults to DefaultIdGenerator.
 */
package com.eldero.common.annotation;

import com.eldero.common.basedao.BaseIdGenerator;
import com.eldero.common.basedao.DefaultIdGenerator;

import java.io.Serializable;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体类-字段标注注解
 * 
 * 标注在字段上面，维护表主键信息，
 * 指定生成id的方式，方便继承baseentity的实体类-->id的赋值。
 * 
 * 
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Id {
	
	GeneratorType generatorType() default GeneratorType.NATIVE;
	
	// The class must extend BaseIdGenerator with a Serializable id type.
	Class<? extends BaseIdGenerator<? extends Serializable>> generator() default DefaultIdGenerator.class;
	
}
