/*
 * A BaseJdbcDAO with Object for both type parameters, adding no members.
 */
package com.eldero.common.basedao;

public class GridViewDAO extends BaseJdbcDAO<Object, Object> {

}
