/*
 * Base type for pluggable id generators; generate returns a new id.
 */
package com.eldero.common.basedao;

public abstract class BaseIdGenerator<Id> {
	
	public abstract Id generate();
	
}
