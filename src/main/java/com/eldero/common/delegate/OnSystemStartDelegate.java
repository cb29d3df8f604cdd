package com.eldero.common.delegate;

/**
 * @Desc 系统托管 接口提供两类托管 1.用于在系统启动后执行的任务 2.系统销毁后执行的任务
 * @ClassName OnSystemStartDelegate
 */
public abstract interface OnSystemStartDelegate {
  /**
   * Runs after the system starts; onDestroyed is the matching hook after destruction.
   */
  public abstract void onStart();

  public abstract void onDestroyed();
}
