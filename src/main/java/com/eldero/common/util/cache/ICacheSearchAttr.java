/*
 * A callback that lets a cache's creator declare which attributes Ehcache can search on.
 */
package com.eldero.common.util.cache;

import net.sf.ehcache.config.Searchable;

/**
 * 缓存创建时配置可查询的属性
 */
public interface ICacheSearchAttr {

	void configSearchAttr(Searchable searchable);
}
