/*
 * Tests CacheHandle over Ehcache. The default cache stores values by key and finds or removes them
 * by key prefix, suffix or substring. A cache created with a search attribute answers an Ehcache
 * query passed through search.
 */
package com.eldero.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import com.eldero.common.util.cache.CacheHandle;

import net.sf.ehcache.config.SearchAttribute;

public class CacheHandleTest {

	@Test
	public void defaultCacheStoresAndSearchesByKey() {
		CacheHandle cache = CacheHandle.getInstanceDefault();
		// The default cache is shared, so it is emptied before the keys are counted.
		cache.removeAll();
		cache.addValue("user_1", "alice");
		cache.addValue("user_2", "bob");
		cache.addValue("role_1", "admin");

		assertEquals("alice", cache.getValue("user_1"));
		// The prefix USER_ in upper case still finds user_1 and user_2; the list holds their
		// values, with alice first.
		List<String> users = cache.getKeyStartsWith("USER_");
		assertEquals(2, users.size());
		assertEquals("alice", users.get(0));
		// No matching key gives null rather than an empty list.
		assertNull(cache.getKeyContains("nobody"));

		// Suffix _1 removes both user_1 and role_1 and returns true; removeKeyContains returns
		// false when nothing matched.
		assertTrue(cache.removeKeyEndsWith("_1"));
		assertFalse(cache.isKeyExsit("user_1"));
		assertFalse(cache.isKeyExsit("role_1"));
		assertTrue(cache.isKeyExsit("user_2"));
		assertFalse(cache.removeKeyContains("nobody"));
	}

	@Test
	public void createdCacheSearchesItsOwnAttributes() {
		assertFalse(CacheHandle.isExist("test_search"));
		// The callback adds attribute length, taken from each stored value's length().
		CacheHandle.createCache("test_search", 100, false, true, 0, 0,
				searchable -> searchable.addSearchAttribute(new SearchAttribute().name("length").expression("value.length()")));
		CacheHandle cache = CacheHandle.getInstance("test_search");
		cache.addValue("a", "xx");
		cache.addValue("b", "xxxx");
		// search passes the callback an object that makes attributes and exposes the Ehcache; only
		// "xxxx" has a length over 3.
		List<Object> longer = cache.search(c -> {
			net.sf.ehcache.search.Attribute<Integer> length = c.createSearchAttribute("length");
			return c.getCache().createQuery().includeValues().addCriteria(length.gt(3)).execute().all()
					.stream().map(r -> r.getValue()).collect(java.util.stream.Collectors.toList());
		});
		assertEquals(1, longer.size());
		assertEquals("xxxx", longer.get(0));
	}
}
