package com.eldero.common.basedao;

/**
 * 模糊查询方式：LEFT %值，RIGHT 值%，ALL %值%
 */
public enum LikeType {
	LEFT, RIGHT, ALL
}
