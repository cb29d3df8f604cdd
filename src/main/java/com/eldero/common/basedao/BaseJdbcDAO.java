/*
 * Generic CRUD layer that maps one entity class T, with id type Id, onto SQL through the static
 * registry in EntityManager. The constructor registers T. After EntityManager.init has resolved
 * it, each public method looks up the Entity and either its prebuilt SQL map or SQL rebuilt for a
 * given table name. It then hands off to a private worker that binds parameters keyed by column
 * name and runs them through the inherited jdbcHelp. Missing mappings or SQL are logged and
 * reported as null or false, and update and delete also turn a DataAccessException into false.
 */
package com.eldero.common.basedao;

import com.eldero.common.annotation.ColumnType;
import com.eldero.common.annotation.GeneratorType;
import com.eldero.common.datasource.DataSourceSwitch;
import com.eldero.common.util.JsonUtil;
import com.eldero.common.util.ReflectionUtils;
import com.eldero.common.util.StringUtil;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

public class BaseJdbcDAO<Id, T> extends BaseDAO{
	
	/**
	 * 获得泛型中的实体类型，以便根据类映射，得到sql并给参数赋值
	 */
	private Class<T> entityClass;
	
	public BaseJdbcDAO(){
		// Reads T from the runtime class's declared superclass: for class UserDao extends
		// BaseJdbcDAO<Integer, User>, argument [1] is User. If the subclass does not name the type
		// arguments directly, entityClass stays null and nothing is registered.
		if(super.getClass().getGenericSuperclass() instanceof ParameterizedType){//判断是否有泛型
			this.entityClass = ((Class<T>) ((ParameterizedType)super.getClass().getGenericSuperclass()).getActualTypeArguments()[1]);
			logger.debug(entityClass);
			// This only adds the class to a list; its Entity and SQL exist once EntityManager.init
			// has run.
			EntityManager.addClass(entityClass);//注册实体类
		}
		pkColumnName = setPkColumnName();
	}
	
	/**
	 * 按sql查询实体列表
	 * @param sql
	 * @param params
	 * @return
	 */
	private List<T> queryEntities(String sql, Map<String, ?> params) {
		RowMapper<T> rowMapper = new EntityRowMap<T>(entityClass);//将结果集转成对象
		return jdbcHelp.query(sql, params, rowMapper);
	}
	
	/**
	 * 返回一条数据到类中
	 * @param sql
	 * @param params
	 * @return 无结果时返回null
	 */
	private T queryEntity(String sql, Map<String, ?> params){
		T obj = null;
		try{
			RowMapper<T> rowMapper = new EntityRowMap<T>(entityClass);//将结果集转成对象
			// Only an empty result is turned into null; any other exception from queryForObject
			// reaches the caller.
			obj	= jdbcHelp.queryForObject(sql, params, rowMapper);
		}catch(EmptyResultDataAccessException e){
			obj = null;
		}
		return obj;
	}
	
	/**
	 * 插入一个实体数据
	 * @param entity
	 * @return 返回id，失败返回null
	 */
	public Id insert(T entity){
		Id id = null;
		if(entity != null){
			// Both the Entity and the prebuilt SQL map must exist; before init or for an
			// unregistered class the result is null and an error is logged.
			Entity e = EntityManager.getEntity(entityClass);
			Map<SqlType, String> sql = EntityManager.getEntitySql(entityClass);
			if(e != null && sql != null){
				id = insertEntity(entity, sql.get(SqlType.INSERT));
			}else{
				logger.error("this class [" + entityClass + "] is not mapped");
			}
		}
		return id;
	}
	
	/**
	 * 根据规则拼插入语句
	 * @param entity
	 * @param tableName
	 * @return
	 */
	public Id insert(T entity, String tableName){
		Id id = null;
		if(entity != null){
			// The SQL is rebuilt against tableName from the registered mapping on every call; if
			// building fails, buildInsertSql returns null and insertEntity logs the missing SQL
			// and returns null.
			id = insertEntity(entity, EntityManager.buildInsertSql(entityClass, tableName));
		}
		return id;
	}
	
	private Id insertEntity(T entity, String sql) {
		Entity e = EntityManager.getEntity(entityClass);
		Id id = null;
		if(!StringUtil.isEmpty(sql)){
			// Parameters are bound under column names, so the insert statement's named parameters
			// use column names.
			List<EntityProperty> eps = e.getEntityProperties();
			Map<String, Object> map = new HashMap<String, Object>();
			id = null;
			for(EntityProperty ep : eps){
				// Primary key columns get a value by generator type; a pk of any other type, such
				// as NATIVE, falls to default and no entry is put for that column.
				if(ep.isPk()){
					switch(ep.getGeneratorType()){
						case UUID:{
							String uuid = (String)ReflectionUtils.invokeGetterMethod(entity, ep.getFieldName());
							if(StringUtil.isEmpty(uuid)){
								uuid = StringUtil.getUUIDString();
							}
							map.put(ep.getColumnName(), uuid);
							// A UUID pk that is not the id property still gets a value but does
							// not become the returned id.
							if(ep == e.getIdProperty()) id = (Id) uuid;
							break;
						}
						case CUSTOM:{
							BaseIdGenerator<Id> idGenerator = (BaseIdGenerator<Id>) ep.getGenerator();
							id = (Id) ReflectionUtils.invokeGetterMethod(entity, ep.getFieldName());
							// A value already set on the entity wins; the generator runs only when
							// the getter returns null. Unlike UUID, id is set here even if this pk
							// is not the id property.
							if(id == null) id = idGenerator.generate();
							map.put(ep.getColumnName(), id);
							break;
						}
						case MAXID:{
							id = (Id) ReflectionUtils.invokeGetterMethod(entity, ep.getFieldName());
							if(id == null){//如果id为空，则从数据库得到一个最大值
								// Reads the current maximum through the class's MAXID SQL; e.g.
								// max 41 gives id 42, and a null result gives 0 + 1 = 1.
								Integer maxid = queryForInteger(createQuery(EntityManager.getEntitySql(entityClass).get(SqlType.MAXID)));
								if(maxid == null){
									maxid = 0;
								}
								// The value is an Integer whatever Id is declared as.
								id = (Id) (Object) (maxid + 1);
							}
							map.put(ep.getColumnName(), id);
							break;
						}
						default:
							break;
					}
				}else{
					Object v = ReflectionUtils.invokeGetterMethod(entity, ep.getFieldName());
					// JSON columns are stored as the serialized string of the getter's value.
					if(ep.getColumnType() == ColumnType.JSON){
						v = JsonUtil.objectToString(v);
					}
					map.put(ep.getColumnName(), v);
				}
			}
			EntityProperty idProperty = e.getIdProperty();
			if(idProperty != null){
				String pk = idProperty.getColumnName();
				// For NATIVE the database assigns the key and it is read back from the column
				// named pk, e.g. a new row with key 17 sets id to Integer 17 whatever Id is
				// declared as.
				if(idProperty.getGeneratorType() == GeneratorType.NATIVE){//自增主键，从数据库取回生成的id
					KeyHolder generatedKeyHolder = new GeneratedKeyHolder();
					MapSqlParameterSource sqlParameterSource = new MapSqlParameterSource(map);
					jdbcHelp.update(sql, sqlParameterSource, generatedKeyHolder, new String[]{pk});
					id = (Id) new Integer(generatedKeyHolder.getKey().intValue());
				}else{
					// On this path id holds whatever the pk branches above left in it, which is
					// null if none set it.
					jdbcHelp.update(sql, map);
				}
				// Writes the id back so the caller's entity carries it after insert.
				ReflectionUtils.invokeSetterMethod(entity, idProperty.getFieldName(), id, idProperty.getFieldType());
			}else{
				//没有主键时返回影响的行数
				id = (Id) new Integer(jdbcHelp.update(sql, map));
			}
		}else{
			logger.error("can't find insert sql in class [" + entityClass + "]");
		}
		return id;
	}
	
	/**
	 * 根据主键，以及生成的sql更新数据
	 * @param entity
	 * @return
	 */
	public boolean update(T entity){
		boolean flag = false;
		if(entity != null){
			Entity e = EntityManager.getEntity(entityClass);
			Map<SqlType, String> sql = EntityManager.getEntitySql(entityClass);
			if(e != null && sql != null){
				flag = updateEntity(entity, sql.get(SqlType.UPDATE));
			}else{
				logger.error("this class [" + entityClass + "] is not mapped");
			}
		}
		return flag;
	}
	
	/**
	 * 根据表指定Sql更新
	 * @param entity
	 * @param table
	 * @return
	 */
	public boolean update(T entity, String table){
		boolean flag = false;
		if(entity != null){
			Entity e = EntityManager.getEntity(entityClass);
			if(e == null){
				logger.error("this class [" + entityClass + "] is not mapped");
			}else{
				// Unlike update(T), only the Entity must exist here; the SQL is rebuilt for table
				// on each call.
				flag = updateEntity(entity, EntityManager.buildUpdateSql(entityClass, table));
			}
		}
		return flag;
	}

	private boolean updateEntity(T entity, String sql) {
		boolean flag = false;
		Entity e = EntityManager.getEntity(entityClass);
		Map<SqlType, String> sqlMap = EntityManager.getEntitySql(entityClass);
		if(e != null && sqlMap != null){
			EntityProperty idProperty = e.getIdProperty();
			if(idProperty == null){
				logger.error("can't find id in class [" + entityClass + "]");
			}else if(ReflectionUtils.invokeGetterMethod(entity, idProperty.getFieldName()) == null){
				logger.error("id value in class [" + entityClass + "] is null");
			}else{
				if(!StringUtil.isEmpty(sql)){
					List<EntityProperty> eps = e.getEntityProperties();
					Map<String, Object> map = new HashMap<String, Object>();
					for(EntityProperty ep : eps){
						// Only properties flagged for update are bound; the id column is bound
						// only if its own property is flagged too.
						if(ep.isUpdate()){
							Object v = ReflectionUtils.invokeGetterMethod(entity, ep.getFieldName());
							if(ep.getColumnType() == ColumnType.JSON){
								v = JsonUtil.objectToString(v);
							}
							map.put(ep.getColumnName(), v);
						}
	            	}
					try{
						jdbcHelp.update(sql, map);
						// true means the statement ran without a DataAccessException, even when no
						// row matched; other runtime exceptions are not caught.
						flag = true;
					}catch(DataAccessException exception){
						logger.error("update error", exception);
						flag = false;
					}
				}else{
					logger.error("can't find update sql in class [" + entityClass + "]");
				}
			}
		}else{
			logger.error("this class [" + entityClass + "] is not mapped");
		}
		return flag;
	}

	/**
	 * 根据主键id生成的sql删除对象
	 * @param id
	 * @return
	 */
	public boolean deleteById(Id id){
		boolean flag = false;
		if(id != null){
			Entity e = EntityManager.getEntity(entityClass);
			Map<SqlType, String> sql = EntityManager.getEntitySql(entityClass);
			if(e != null && sql != null){
				flag = deleteEntityById(id, sql.get(SqlType.DELETE));
			}else{
				logger.error("this class [" + entityClass + "] is not mapped");
			}
		}
		return flag;
	}
	
	/**
	 * 根据id删除指定表
	 * @param id
	 * @param table
	 * @return
	 */
	public boolean deleteById(Id id, String table){
		boolean flag = false;
		if(id != null){
			Entity e = EntityManager.getEntity(entityClass);
			if(e == null){
				logger.error("this class [" + entityClass + "] is not mapped");
			}else{
				flag = deleteEntityById(id, EntityManager.buildDeleteSql(entityClass, table));
			}
		}
		return flag;
	}

	private boolean deleteEntityById(Id id, String sql) {
		boolean flag = false;
		// Both callers have already checked that the Entity exists, so getEntity is not
		// null-checked here.
		EntityProperty idProperty = EntityManager.getEntity(entityClass).getIdProperty();
		if(idProperty == null){
			logger.error("can't find id in class [" + entityClass + "]");
		}else if(StringUtil.isEmpty(sql)){
			logger.error("can't find delete sql in class [" + entityClass + "]");
		}else{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(idProperty.getColumnName(), id);
			try{
				jdbcHelp.update(sql, map);
	        	flag = true;
	        }catch(DataAccessException exception){
	        	logger.error("deleteById error id:" + id, exception);
	        	flag = false;
	        }
		}
		return flag;
	}

	/**
	 * 批量删除，生成的sql
	 * @param ids
	 * @return
	 */
	public boolean deleteByIds(List<Id> ids){
		boolean flag = false;
		// A null or empty list returns false without touching the database.
		if(!CollectionUtils.isEmpty(ids)){
			Entity e = EntityManager.getEntity(entityClass);
			Map<SqlType, String> sql = EntityManager.getEntitySql(entityClass);
			if(e != null && sql != null){
				flag = deleteEntitiesByIds(ids, sql.get(SqlType.DELETE_FROM_IDS));
			}else{
				logger.error("this class [" + entityClass + "] is not mapped");
			}
		}
		return flag;
	}
	
	public boolean deleteByIds(List<Id> ids, String table){
		boolean flag = false;
		if(!CollectionUtils.isEmpty(ids)){
			Entity e = EntityManager.getEntity(entityClass);
			if(e == null){
				logger.error("this class [" + entityClass + "] is not mapped");
			}else{
				flag = deleteEntitiesByIds(ids, EntityManager.buildDeleteFromIdsSql(entityClass, table));
			}
		}
		return flag;
	}

	private boolean deleteEntitiesByIds(List<Id> ids, String sql) {
		boolean flag = false;
		EntityProperty idProperty = EntityManager.getEntity(entityClass).getIdProperty();
		if(idProperty == null){
			logger.error("can't find id in class [" + entityClass + "]");
		}else if(StringUtil.isEmpty(sql)){
			logger.error("can't find delete_from_ids sql in class [" + entityClass + "]");
		}else{
			Map<String, Object> map = new HashMap<String, Object>();
			// The whole list is bound as one value under the id column's name.
			map.put(idProperty.getColumnName(), ids);
			try{
				jdbcHelp.update(sql, map);
	        	flag = true;
	        }catch(DataAccessException exception){
	        	logger.error("deleteByIds error ids:" + ids, exception);
	        	flag = false;
	        }
		}
		return flag;
	}

	/**
	 * 按照主键生成的sql，查询类
	 * @param id
	 * @return
	 */
	public T queryForEntityById(Id id){
		T t = null;
		if(id != null){
			Entity e = EntityManager.getEntity(entityClass);
			Map<SqlType, String> sql = EntityManager.getEntitySql(entityClass);
			if(e != null && sql != null){
				t = queryEntityById(id, sql.get(SqlType.SELECT_FROM_ID));
			}else{
				logger.error("this class [" + entityClass + "] is not mapped");
			}
		}
		return t;
	}
	
	public T queryForEntityById(Id id, String table){
		T t = null;
		if(id != null){
			Entity e = EntityManager.getEntity(entityClass);
			if(e == null){
				logger.error("this class [" + entityClass + "] is not mapped");
			}else{
				t = queryEntityById(id, EntityManager.buildSelectFromIdSql(entityClass, table));
			}
		}
		return t;
	}

	private T queryEntityById(Id id, String sql) {
		T t = null;
		if(id != null){
			EntityProperty idProperty = EntityManager.getEntity(entityClass).getIdProperty();
			if(idProperty == null){
				logger.error("can't find id in class [" + entityClass + "]");
			}else if(StringUtil.isEmpty(sql)){
				logger.error("can't find select_from_id sql in class [" + entityClass + "]");
			}else{
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(idProperty.getColumnName(), id);
				// Returns null when no row matches.
				t = queryEntity(sql, map);
			}
		}
		return t;
	}
	
	/**
	 * query生成自定义sql的查询
	 * @param query
	 * @return
	 */
	public T queryForEntity(Query query){
		T t = null;
		// buildSql runs before the mapping check; an empty SQL returns null without a log entry,
		// unlike queryForEntities.
		String sql = query.buildSql();
		if(!StringUtil.isEmpty(sql)){
			Entity e = EntityManager.getEntity(entityClass);
			Map<SqlType, String> ss = EntityManager.getEntitySql(entityClass);
			if(e != null && ss != null){
				// Parameters come from the Query itself, not from entity properties.
				t = queryEntity(sql, query.getParamMap());
			}else{
				logger.error("this class [" + entityClass + "] is not mapped");
			}
		}
		
		return t;
	}
	
	/**
	 * 查询列表形式
	 * @param query
	 * @return
	 */
	public List<T> queryForEntities(Query query){
		// null, not an empty list, is returned when the SQL is empty or the class is unmapped.
		List<T> list = null;
		String sql = query.buildSql();
		if(StringUtil.isEmpty(sql)){
			logger.error("sql is null");
		}else{
			Entity e = EntityManager.getEntity(entityClass);
			Map<SqlType, String> ss = EntityManager.getEntitySql(entityClass);
			if(e != null && ss != null){
				list = queryEntities(sql, query.getParamMap());
			}else{
				logger.error("this class [" + entityClass + "] is not mapped");
			}
		}
		
		return list;
	}
	
	/**
	 * 通过get动态获得select 对象对应表的所有字段的方法
	 */
	public String getEntitySql(){
		String sql = null;
		Entity e = EntityManager.getEntity(entityClass);
		Map<SqlType, String> ss = EntityManager.getEntitySql(entityClass);
		if(e != null && ss != null){
			sql = ss.get(SqlType.SELECT);
			if(StringUtil.isEmpty(sql)){
				logger.error("can't find select sql in class [" + entityClass + "]");
			}else{
				// The trailing space lets callers append clauses directly, e.g. getEntitySql() +
				// "where ...".
				sql += " ";//末尾补一个空格
			}
		}else{
			logger.error("this class [" + entityClass + "] is not mapped");
		}
		return sql;
	}
	
	/**
	 * 根据表名，创建一个表
	 * dbType为1时同时创建Seq和trigger
	 * @param clazz
	 * @param table
	 * @return
	 */
	public boolean createTable(Class<?> clazz, String table){
		// The table statement runs first; for database type 1 the sequence, trigger and enable
		// statements follow in that order. Always returns true; the outcome of each statement is
		// not checked here.
		String tableSql = EntityManager.buildTableSql(clazz, table);
		executeForDDL(tableSql);
		if(DataSourceSwitch.getDbType() == 1){
			String seqSql = EntityManager.buildSeq(clazz, table);
			String triggerSql = EntityManager.buildTrigger(clazz, table);
			String enableSql = EntityManager.enableSeq(clazz, table);
			executeForDDL(seqSql);
			executeForDDL(triggerSql);
			executeForDDL(enableSql);
		}
		return true;
	}
	
}
