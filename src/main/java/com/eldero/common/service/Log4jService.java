/*
 * Runs a caller-built SQL string unchanged: addLogs wraps it in a GridViewDAO Query with no
 * parameters and executes it.
 */
package com.eldero.common.service;

import com.eldero.common.basedao.GridViewDAO;
import com.eldero.common.basedao.Query;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 日志服务
 *
 */
public class Log4jService {

	@Autowired
	private GridViewDAO gridViewDAO;

	public void addLogs(String sql){
		Query query = gridViewDAO.createQuery(sql);
		gridViewDAO.execute(query);
	}
}
