package com.eldero.common.view.progressbar;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 进度条状态值存储
 *
 */
public class ProgressBarContent {

	/**
	 * One static map shared by every caller (synchronized, as tasks write while requests read);
	 * entries stay until cleared by name or all at once.
	 */
	private static final Map<String,Object> values = Collections.synchronizedMap(new HashMap<String,Object>());
	
	/**
	 * 设置进度状态值
	 * @param name 进度条唯一标识
	 * @param value 进度条状态值
	 */
	public static void setProgressBarValue(String name,Object value){
		values.put(name,value);
	}
	
	/**
	 * 获取进度状态值
	 * @param name 进度条唯一标识
	 * @return 进度条状态值
	 */
	public static Object getProgressBarValue(String name){
		Object value = values.get(name); 
		// Unknown or cleared names read as 0, never null.
		return value==null?0:value;
	}
	/**
	 * 清空全部
	 */
	public static void clearContent(){
		values.clear();
	}
	
	/**
	 * 清空value
	 * @param name 进度条唯一标识
	 */
	public static void clearValue(String name){
		values.remove(name);
	}
}
