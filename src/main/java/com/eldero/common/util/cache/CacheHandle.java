/*
 * Wraps one shared Ehcache CacheManager: static methods build and register named caches with a
 * heap entry limit, optional temp swap storage, expiry times and search settings, while each
 * instance binds to one named cache for put, get, remove and key-pattern search. The pattern
 * methods wrap a key fragment in * wildcards and run a case-insensitive ilike query on the search
 * attribute named key. A cache must exist before getInstance is called, because the constructor
 * only looks it up. close clears and shuts down the manager that every handle shares.
 */
package com.eldero.common.util.cache;

import com.eldero.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.PersistenceConfiguration;
import net.sf.ehcache.config.PersistenceConfiguration.Strategy;
import net.sf.ehcache.config.Searchable;
import net.sf.ehcache.search.Attribute;
import net.sf.ehcache.search.Direction;
import net.sf.ehcache.search.Query;
import net.sf.ehcache.search.Result;
import net.sf.ehcache.search.Results;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Ehcache api封装 可以方便的添加 查询 删除 各种缓存
 * 并且可以根据缓存key值进行like 方式查询
 */
public class CacheHandle {
	private static final Log log = LogFactory.getLog(CacheHandle.class);
	/**
	 * Static and shared, so every handle and every createCache call goes through this one manager.
	 */
	private static CacheManager  cacheManager = CacheManager.create();
	/**
	 * Name looked up by getInstanceDefault; if the manager holds no cache by it, the handle's
	 * cache is null.
	 */
	private static String cacheName = "eldero";
	private Cache cache = null;
	/**
	 * Only a lookup, so createCache must run first for a new name.
	 */
	private CacheHandle(String cacheName){
		cache = cacheManager.getCache(cacheName);
	}
	
	public static void createCache(String cacheName,int heapMaxEntry,boolean isPersistence,boolean eternal,long timeToLiveSeconds,long timeToIdleSeconds){
		createCache(cacheName,heapMaxEntry, isPersistence, eternal, timeToLiveSeconds, timeToIdleSeconds, null);
	}
	
	/**
	 * ca may be null; isExist lets callers avoid adding a name that is already registered.
	 */
	public static void createCache(String cacheName,int heapMaxEntry,boolean isPersistence,boolean eternal,long timeToLiveSeconds,long timeToIdleSeconds,ICacheSearchAttr ca){
		CacheConfiguration cacheConf = new CacheConfiguration();
		cacheConf.setName(cacheName);
		cacheConf.setMaxEntriesLocalHeap(heapMaxEntry);
		PersistenceConfiguration persistenceConf = new PersistenceConfiguration();
		// true lets entries spill to local temporary swap storage, while false keeps them in
		// memory only.
		if(isPersistence){
			cacheConf.persistence(persistenceConf.strategy(Strategy.LOCALTEMPSWAP));
		}else{
			cacheConf.persistence(persistenceConf.strategy(Strategy.NONE));
		}		
	    // With eternal true Ehcache ignores both timeouts, and a timeout of 0 means no limit.
	    cacheConf.setEternal(eternal);
	    cacheConf.setTimeToLiveSeconds(timeToLiveSeconds);
	    cacheConf.setTimeToIdleSeconds(timeToIdleSeconds);
	    
	    // Searchable is set even when ca is null, so the key-pattern queries below can run on
	    // every cache made here.
	    Searchable searchable = new Searchable();
	    if(ca!=null){
	    	ca.configSearchAttr(searchable);
	    }
	    cacheConf.searchable(searchable);
		Cache cache = new Cache(cacheConf); 
		cacheManager.addCache(cache);
	}
	
	public static boolean isExist(String cacheName){
		return cacheManager.getCache(cacheName)!=null;
	}
	
	/**
	 * Each call returns a new handle, but handles for the same name share one cache.
	 */
	public static CacheHandle getInstance(String cacheName){
		return new CacheHandle(cacheName);
	}
	
	public static CacheHandle getInstanceDefault(){
		return new CacheHandle(cacheName);
	}
	

	public  void addValue(Object key,Object value){
		Element elm = new Element(key, value);
		cache.put(elm);
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getValue(Object key){
		Element elm = cache.get(key);
		// A missing or expired key returns null, the same as a stored null value.
		if(null==elm)
			return null;
		// Unchecked cast, so a wrong T fails with ClassCastException at the caller's assignment.
		return (T)elm.getObjectValue();
	}
	
	@SuppressWarnings("unchecked")
	public <T> List<T> getAllKey(){
		return cache.getKeys();
	}
	
	public  boolean isKeyExsit(Object key){
		return cache.isKeyInCache(key);
	}
	
	public  boolean isValueExsit(Object value){
		return cache.isValueInCache(value);
	}

	public  boolean remove(Object key){
		return cache.remove(key);
	}

	/**
	 * Always returns true, since removeAll reports nothing about which keys were present.
	 */
	public  boolean remove(Collection<?> keys){
		cache.removeAll(keys);
		return true;
	}
	

	/**
	 * Input failing isNotEmpty returns false without a query, which stops a bare ** pattern that
	 * would match every key.
	 */
	public  boolean removeKeyContains(String key){
		if(StringUtil.isNotEmpty(key)){
			return removeByKeyPattern("*"+key+"*");
		}else{
			return false;
		}
	}
	public  boolean removeKeyStartsWith(String key){
		if(StringUtil.isNotEmpty(key)){
			return removeByKeyPattern(key+"*");
		}else{
			return false;
		}
	}
	
	public  boolean removeKeyEndsWith(String key){
		if(StringUtil.isNotEmpty(key)){
			return removeByKeyPattern("*"+key);
		}else{
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	public <T> Attribute<T> createSearchAttribute(String attrName){
		return (Attribute<T>) cache.getSearchAttribute(attrName);
	}

	/**
	 * Removes each key matched by the ilike query and returns true only if at least one matched;
	 * for example, "user_*" also matches "User_1".
	 */
	private boolean removeByKeyPattern(String key){
		boolean isOK = false;
		if(StringUtil.isNotEmpty(key)){
			Attribute<String> aKey = cache.getSearchAttribute("key");
			Results result = buildQuery(true,true).addCriteria(aKey.ilike(key)).execute();
			if(result!=null&&result.hasKeys()){
				@SuppressWarnings("rawtypes")
				List<Result> r = result.all();
				for(Result r1:r){
					cache.remove(r1.getKey());
				}
				isOK = true;
			}
		}
		return isOK;
	}
	

	/**
	 * Keys are needed for removal and values for getValuesByKeyPattern.
	 */
	private Query buildQuery(boolean isKeyInclude,boolean isValueInclude){
		Query query = cache.createQuery();
		if(isKeyInclude){
			query.includeKeys();
		}
		if(isValueInclude){
			query.includeValues();
		}
		return query;
	}
	

	/**
	 * Hands this handle to the caller's search so custom queries can use its cache and attributes.
	 */
	public <T> List<T> search(ICacheSearch<T> cSearch){
		return cSearch.search(this);
	}
	
	/**
	 * Returns null, not an empty list, for empty input or no match, so callers must check for
	 * null.
	 */
	public  <T> List<T> getKeyContains(String key){
		if(StringUtil.isNotEmpty(key)){
			return getValuesByKeyPattern("*"+key+"*");
		}
		return null;
	}
	
	
	public  <T> List<T> getKeyEndsWith(String key){
		if(StringUtil.isNotEmpty(key)){
			return getValuesByKeyPattern("*"+key);
		}
		return null;
	}
	
	public  <T> List<T> getKeyStartsWith(String key){
		if(StringUtil.isNotEmpty(key)){
			return getValuesByKeyPattern(key	+"*");
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	private <T> List<T> getValuesByKeyPattern(String vKey){
		Query query = buildQuery(true,true);
		Attribute<String> aKey = createSearchAttribute("key");
		Results result = query.addCriteria(aKey.ilike(vKey)).addOrderBy(aKey, Direction.ASCENDING).execute();
		List<T> list = null;
		if(result!=null&&result.hasKeys()){
			list = new ArrayList<T>();
			@SuppressWarnings("rawtypes")
			List<Result> r = result.all();
			for(Result r1:r){
				list.add((T)r1.getValue());
			}
		}
		return list;
	}
	
	
	public Cache getCache(){
		return cache;
	}
	
	/**
	 * Clears only this cache and always returns true.
	 */
	public boolean removeAll(){
		cache.removeAll();
		return true;
	}
	
	
	/**
	 * Removes every cache and then shuts down the shared manager, so existing handles point at
	 * removed caches.
	 */
	public static void close(){
		log.info("shutdown cache start");
		cacheManager.removalAll();
		cacheManager.shutdown();
		log.info("shutdown cache finish");
	}	
}
