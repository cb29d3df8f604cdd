/*
 * Drives web application startup and shutdown, and resets the data source when each request ends.
 * Startup initializes Freemarker and base info before Spring's context. It then sets up data
 * access, components, security and a licence check task, and only when BaseInfo reports the system
 * prepared does it check tables and run every OnSystemStartDelegate. Shutdown calls the delegates'
 * onDestroyed first, while Spring is still open, then stops tasks, the connection pool and the
 * cache, and closes Spring last.
 */
package com.eldero.common;

import com.eldero.common.basedao.EntityManager;
import com.eldero.common.datasource.DataSourceSwitch;
import com.eldero.common.delegate.OnSystemStartDelegate;
import com.eldero.common.task.LicenceCheckTask;
import com.eldero.common.task.TaskManager;
import com.eldero.common.util.FreemarkerUtil;
import com.eldero.common.util.SpringUtil;
import com.eldero.common.util.cache.CacheHandle;
import com.eldero.common.util.security.SecurityUtil;
import com.eldero.common.view.component.ComponentConfiger;

import java.util.Collection;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.ServletRequestEvent;
import javax.servlet.ServletRequestListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.logicalcobwebs.proxool.ProxoolFacade;
import org.springframework.web.context.ContextLoaderListener;

/**
 * 容器加载、冲毁监听
 * 
 * 
 */
public class BaseListener extends ContextLoaderListener implements
		ServletContextListener, ServletRequestListener {

	protected final Log logger = LogFactory.getLog(BaseListener.class);
	
	@Override
	public void contextInitialized(ServletContextEvent event) {
		// An exception in any step is logged and not rethrown, so the steps after the failing one
		// are skipped while the container goes on starting.
		try {
			 //初始化freadmarker配置            
            FreemarkerUtil.initFreemarker(event.getServletContext());
			 //初始化基础信息
            BaseInfo.init(event.getServletContext());
			//加载spring
			super.contextInitialized(event);
            //初始化数据源
            EntityManager.init();
			//加载组件配置实体类
			ComponentConfiger.initComponent();
			//初始化加密工具类
			SecurityUtil.init(BaseInfo.getRealPath());
			//初始化授权校验定时任务
			TaskManager.addTask(new LicenceCheckTask());
			// When isPrepared is false, startup ends once the licence task is added, with no table
			// check and no delegate onStart calls.
			if(BaseInfo.isPrepared()){
				//配置表检查并建表
				EntityManager.checkTableAndCreate();
				//初始化定制加载模块
				Collection<OnSystemStartDelegate> delegates = SpringUtil.getBeans(OnSystemStartDelegate.class);
				if(delegates != null){
					for(OnSystemStartDelegate d : delegates){
						d.onStart();			
					}
				}
			}
			
		} catch (Exception e) {
			logger.error("contextInitialized error", e);
		}

	}

	/**
	 * Nothing here is wrapped in try, so an exception from a delegate or a shutdown step skips the
	 * remaining steps, including closing Spring.
	 */
	@Override
	public void contextDestroyed(ServletContextEvent event) {
		//执行定制预销毁逻辑
		Collection<OnSystemStartDelegate> delegates = SpringUtil.getBeans(OnSystemStartDelegate.class);
		if(delegates != null){
			for(OnSystemStartDelegate d : delegates){
				d.onDestroyed();			
			}
		}
		//关闭定时任务
		TaskManager.stopAllTask();
		//关闭数据源
		ProxoolFacade.shutdown();
		//关闭缓存
		CacheHandle.close();
		super.contextDestroyed(event);
	}

	public void requestInitialized(ServletRequestEvent event) {
		
	}

	/**
	 * The container calls this as each request ends, so a data source switched during the request
	 * is set back to the default.
	 */
	public void requestDestroyed(ServletRequestEvent event) {
		//初始化切换过得数据库恢复为默认
		DataSourceSwitch.changeDefault();
	}
}
