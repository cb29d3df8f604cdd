/*
 * Registers a Spring repository bean that takes all of its behaviour from BaseJdbcDAO, with both
 * type parameters set to Object.
 */
package com.eldero.common.dao;

import com.eldero.common.basedao.BaseJdbcDAO;

import org.springframework.stereotype.Repository;

@Repository
public class EntityORMDAO extends BaseJdbcDAO<Object,Object>{

}
