/*
 * Scheduled task that reloads the system configuration through BaseInfo.loadSystemConfig; config
 * registers it as licence_check, with a TaskScheduleBuilder schedule whose hour is set to 0.
 */
package com.eldero.common.task;

import com.eldero.common.BaseInfo;

import org.quartz.JobDataMap;

/**
 * 检测注册文件的定时器
 */
public class LicenceCheckTask extends BaseTask {

    @Override
    protected void config() {
        setTaskId("licence_check");
        setTaskName("注册文件检测");

        // 0点执行加载
        TaskScheduleBuilder tb = TaskScheduleBuilder.getInstance();
        tb.setHour("0");
        setTaskSchedule(tb.getSchedule());
    }

    @Override
    protected void doWork(JobDataMap dataMap) {
        BaseInfo.loadSystemConfig();
    }

}
