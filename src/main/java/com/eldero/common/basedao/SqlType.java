/*
 * The constants carry no data or behavior; they are only names to switch or look up on.
 */
package com.eldero.common.basedao;

/**
 * 实体类生成的SQL种类
 */
public enum SqlType {
	INSERT, UPDATE, DELETE, DELETE_FROM_IDS, SELECT, SELECT_FROM_ID, MAXID, INDEX, CHECK, TABLE,
	SEQ, TRIGGER, ENABLE_SEQ, DISABLE_SEQ, REMOVE_SEQ
}
