/*
 * Lets callers run their own query on a CacheHandle and get a typed list back.
 */
package com.eldero.common.util.cache;

import java.util.List;

public interface ICacheSearch<T> {
	public List<T> search(CacheHandle handle);
}
