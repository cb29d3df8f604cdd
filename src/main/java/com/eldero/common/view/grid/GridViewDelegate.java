package com.eldero.common.view.grid;

import java.util.Map;

/**
 * grid格式化
 */
public interface GridViewDelegate {

	/**
	 * 格式化函数
	 * @param row
	 * @param map
	 * @param index
	 */
	public void createRow(GridRow row,Map<String, Object> map,Integer index);
}
