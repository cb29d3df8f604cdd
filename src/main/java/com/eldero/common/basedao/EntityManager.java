/*
 * Static registry that holds, per entity class, the resolved Entity and a map of prebuilt SQL by
 * SqlType. DAO constructors call addClass, and init then clears both maps and runs the resolver
 * and SQL builder for each registered class, so lookups return null until init has run after those
 * registrations. The build methods produce SQL for another table name by cloning the registered
 * Entity, swapping its table name and passing it to EntitySqlBuilder.
 */
package com.eldero.common.basedao;

import com.eldero.common.service.EntityORMService;
import com.eldero.common.util.SpringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.converters.BooleanConverter;
import org.apache.commons.beanutils.converters.ByteConverter;
import org.apache.commons.beanutils.converters.DoubleConverter;
import org.apache.commons.beanutils.converters.FloatConverter;
import org.apache.commons.beanutils.converters.IntegerConverter;
import org.apache.commons.beanutils.converters.LongConverter;
import org.apache.commons.beanutils.converters.ShortConverter;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 实体管理工具类 用于进行实体的操作
 */
public class EntityManager {

	private static final Log log = LogFactory.getLog(EntityManager.class);
	
	/**
	 * 所有实体的集合
	 */
	private static Map<Class<?>, Entity> entities = new HashMap<Class<?>, Entity>();
	
	/**
	 * 所有实体对应sql的集合
	 */
	private static Map<Class<?>, Map<SqlType, String>> entitySqls = new HashMap<Class<?>, Map<SqlType, String>>();

	/**
	 * 已注册的实体类
	 */
	private static List<Class<?>> registeredClasses = new ArrayList<Class<?>>();
	
	/**
	 * 初始化值对象管理工具类
	 */
	public static void init(){
		// Clearing first means a repeated init rebuilds everything from registeredClasses; entries
		// put in through addEntity for a class that was never registered are lost.
		entities.clear();
		entitySqls.clear();
		for(Class<?> clazz : registeredClasses){
    		EntityResolving.resolving(clazz);
    		EntitySqlBuilder.buildSql(clazz);
    	}
		//注册默认值为null的数值、布尔转换器
		ConvertUtils.register(new IntegerConverter(null), Integer.class);
		// These registrations live in the commons-beanutils static registry, so they affect every
		// ConvertUtils user in the same class loader.
		ConvertUtils.register(new DoubleConverter(null), Double.class);
		ConvertUtils.register(new FloatConverter(null), Float.class);
		ConvertUtils.register(new ByteConverter(null), Byte.class);
		ConvertUtils.register(new LongConverter(null), Long.class);
		ConvertUtils.register(new ShortConverter(null), Short.class);
		ConvertUtils.register(new BooleanConverter(null), Boolean.class);
	}
	
	public static void addClass(Class<?> clazz){
		if(clazz != null){
			// The contains check keeps each class once however many DAOs for it are built.
			if(!EntityManager.registeredClasses.contains(clazz)){
				EntityManager.registeredClasses.add(clazz);
			}
		}
	}
	
	/**
	 * 扩展接口 获得所有实体的静态方法
	 * @return entities 返回所有实体Map的集合
	 */
	public static Map<Class<?>, Entity> getEntities() {
		// Returns the live map, not a copy; checkTableAndCreate iterates it.
		return entities;
	}
	
	/**
	 * 扩展接口 向Map集合实体中放数据
	 * @param className 参数为类名
	 * @param entity 参数为实体对象
	 */
	public static void addEntity(Class<?> className, Entity entity) {
		if(className != null && entity != null){
			entities.put(className, entity);
		}
	}
	
	/**
	 * 扩展接口 向Map集合实体sql中放数据
	 * @param className 参数为类名
	 * @param es 参数为实体sql对象
	 */
	public static void addEntitySql(Class<?> className, Map<SqlType, String> es) {
		// Unlike addEntity there is no null check, so null keys or values are stored as given.
		entitySqls.put(className, es);
	}
	
	/**
	 * 扩展接口 根据实体的类名，获得相应的实体类
	 * @param className 参数为类名
	 * @return 返回相应的实体类
	 */
	public static Entity getEntity(Class<?> className){
		// Null for a class that init has not resolved; BaseJdbcDAO treats that as unmapped.
		return entities.get(className);
	}
	
	/**
	 * 扩展接口 根据实体的类名，获得相应的实体对应的sql
	 * @param className 参数为类名
	 * @return 返回相应的实体对应的sql
	 */
	public static Map<SqlType, String> getEntitySql(Class<?> className){
		return entitySqls.get(className);
	}
	
	/**
	 * 扩展接口，批量生成表sql
	 * @return
	 */
	public static Collection<Map<SqlType, String>> getEntitiesSql(){
		// HashMap.values is a live view, so it reflects later init or addEntitySql calls.
		return entitySqls.values();
	}

	/**
	 * 增加，忽略给定的实体类的本身表名，取用给定的表名
	 * @param clazz
	 * @param table
	 * @return
	 */
	public static String buildInsertSql(Class<?> clazz, String table){
		String sql = null;
		try{
			// Each build method logs any exception and returns null, e.g. for an unmapped class,
			// so callers must treat null as no SQL.
			sql = EntitySqlBuilder.insertSql(cloneEntityForTable(clazz, table));
		}catch(Exception e){
			log.error("buildInsertSql error", e);
		}
		return sql;
	}
	/**
	 * 更新，忽略给定的实体类的本身表名，取用给定的表名
	 * @param clazz
	 * @param table
	 * @return
	 */
	public static String buildUpdateSql(Class<?> clazz, String table){
		String sql = null;
		try{
			sql = EntitySqlBuilder.updateSql(cloneEntityForTable(clazz, table));
		}catch(Exception e){
			log.error("buildUpdateSql error", e);
		}
		return sql;
	}
	/**
	 * 查询，忽略给定的实体类的本身表名，取用给定的表名
	 * @param clazz
	 * @param table
	 * @return
	 */
	public static String buildSelectSql(Class<?> clazz, String table){
		String sql = null;
		try{
			sql = EntitySqlBuilder.selectSql(cloneEntityForTable(clazz, table));
		}catch(Exception e){
			log.error("buildSelectSql error", e);
		}
		return sql;
	}
	/**
	 * 根据表名，得到根据id查询的sql语句
	 * @param clazz
	 * @param table
	 * @return
	 */
	public static String buildSelectFromIdSql(Class<?> clazz, String table){
		String sql = null;
		try{
			sql = EntitySqlBuilder.selectByIdSql(cloneEntityForTable(clazz, table));
		}catch(Exception e){
			log.error("buildSelectFromIdSql error", e);
		}
		return sql;
	}
	/**
	 * 删除，忽略给定的实体类的本身表名，取用给定的表名
	 * @param clazz
	 * @param table
	 * @return
	 */
	public static String buildDeleteSql(Class<?> clazz, String table){
		String sql = null;
		try{
			sql = EntitySqlBuilder.deleteSql(cloneEntityForTable(clazz, table));
		}catch(Exception e){
			log.error("buildDeleteSql error", e);
		}
		return sql;
	}
	/**
	 * 根据表名，得到批量删除的sql
	 * @param clazz
	 * @param table
	 * @return
	 */
	public static String buildDeleteFromIdsSql(Class<?> clazz, String table){
		String sql = null;
		try{
			sql = EntitySqlBuilder.deleteByIdsSql(cloneEntityForTable(clazz, table));
		}catch(Exception e){
			log.error("buildDeleteFromIdsSql error", e);
		}
		return sql;
	}
	/**
	 * 创建表，根据实体类中表名，取用给定的表名
	 * @param clazz
	 * @param table
	 * @return
	 */
	public static String buildTableSql(Class<?> clazz, String table){
		String sql = null;
		try{
			sql = EntitySqlBuilder.createTableSql(cloneEntityForTable(clazz, table));
		}catch(Exception e){
			log.error("buildTableSql error", e);
		}
		return sql;
	}
	/**
	 * 创建序列
	 * @param clazz
	 * @param table
	 * @return
	 */
	public static String buildSeq(Class<?> clazz, String table){
		// This method and enableSeq, removeSeq and disableSeq drop any exception without a log
		// entry and return null.
		String sql = null;
		try{
			sql = EntitySqlBuilder.createSeqSql(cloneEntityForTable(clazz, table));
		}catch(Exception e){
		
		}
		return sql;
	}
	/**
	 * 创建触发器
	 * @param clazz
	 * @param table
	 * @return
	 */
	public static String buildTrigger(Class<?> clazz, String table){
		String sql = null;
		try{
			sql = EntitySqlBuilder.createTriggerSql(cloneEntityForTable(clazz, table));
		}catch(Exception e){
			log.error("buildSeq error", e);
		}
		return sql;
	}
	/**
	 * 生成启用序列的sql
	 * @param clazz
	 * @param table
	 * @return
	 */
	public static String enableSeq(Class<?> clazz, String table){
		String sql = null;
		try{
			sql = EntitySqlBuilder.enableSeqSql(cloneEntityForTable(clazz, table));
		}catch(Exception e){
		}
		return sql;
	}
	public static String removeSeq(Class<?> clazz, String table){
		String sql = null;
		try{
			sql = EntitySqlBuilder.removeSeqSql(cloneEntityForTable(clazz, table));
		}catch(Exception e){
		}
		return sql;
	}
	public static String disableSeq(Class<?> clazz, String table){
		String sql = null;
		try{
			sql = EntitySqlBuilder.disableSeqSql(cloneEntityForTable(clazz, table));
		}catch(Exception e){
		}
		return sql;
	}
	/**
	 * 克隆当前实体，并替换表名
	 * @param clazz
	 * @param table
	 * @return
	 */
	private static Entity cloneEntityForTable(Class<?> clazz, String table){
		// getEntity returns null for an unresolved class, so this throws a NullPointerException,
		// which each public build method catches.
		Entity e = EntityManager.getEntity(clazz).clone();
		// Only the copy's table name changes; properties and indexes stay shared with the
		// registered Entity.
		e.setTableName(table);
		return e;
	}
	/**
	 * 对所有已解析的实体调用表检查
	 */
	public static void checkTableAndCreate(){
		// The service is looked up from the Spring context on each call, so the context must be
		// running; each resolved class and its Entity go to addTableBeforeCheck.
		EntityORMService entityORMService = SpringUtil.getBean(EntityORMService.class);
		Map<Class<?>, Entity> map = EntityManager.getEntities();
		for(Class<?> clazz : map.keySet()){
			entityORMService.addTableBeforeCheck(clazz, map.get(clazz));
		}
	}
}
