/*
 * Base class for Quartz jobs. The constructor fills default job data and then calls the subclass's
 * config() to set id, name, schedule and other fields. execute() wraps doWork with fire and error
 * counters kept in the JobDetail's data map. @PersistJobDataAfterExecution keeps the map between
 * runs, and @DisallowConcurrentExecution stops one job detail from running twice at once.
 */
package com.eldero.common.task;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.PersistJobDataAfterExecution;
import org.quartz.Scheduler;
import org.quartz.Trigger;

/**
 * 定时任务基类：子类在config()中设置任务信息，在doWork()中执行任务。
 * 任务数据中记录是否可暂停、可删除(默认均可)、触发次数与连续出错次数。
 */
@PersistJobDataAfterExecution
@DisallowConcurrentExecution
public abstract class BaseTask implements Job {

    protected final Log logger = LogFactory.getLog(getClass());

    protected String taskId;
    protected String taskName;
    protected String taskGroup = Scheduler.DEFAULT_GROUP;
    /** TaskScheduleBuilder 的集合、cron 字符串或 SimpleScheduleBuilder */
    protected Object taskSchedule;
    protected JobDataMap jobDataMap = new JobDataMap();
    protected int priority = Trigger.DEFAULT_PRIORITY;
    protected boolean startNow;
    protected Date startAt;

    public BaseTask() {
        jobDataMap.put(TaskManager.CAN_PAUSE, true);
        jobDataMap.put(TaskManager.CAN_REMOVE, true);
        jobDataMap.put(TaskManager.FIRE_COUNT, 0);
        jobDataMap.put(TaskManager.FIRE_COUNT_ERROR, 0);
        // config() runs inside this constructor, before the subclass's own field initializers, so
        // it must not rely on fields the subclass initializes itself.
        config();
    }

    /** 设置任务信息 */
    protected abstract void config();

    /** 执行任务 */
    protected abstract void doWork(JobDataMap dataMap);

    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        JobDataMap dataMap = context.getJobDetail().getJobDataMap();
        // Counts every run, including runs that fail.
        dataMap.put(TaskManager.FIRE_COUNT, dataMap.getIntValue(TaskManager.FIRE_COUNT) + 1);
        try {
            doWork(dataMap);
            // Resetting on success means this counts consecutive failures only.
            dataMap.put(TaskManager.FIRE_COUNT_ERROR, 0);
        } catch (RuntimeException e) {
            // Only a RuntimeException is counted; an Error passes through without changing the
            // count.
            dataMap.put(TaskManager.FIRE_COUNT_ERROR, dataMap.getIntValue(TaskManager.FIRE_COUNT_ERROR) + 1);
            logger.error("task [" + context.getJobDetail().getKey() + "] error", e);
            throw new JobExecutionException(e);
        }
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskSchedule(Object taskSchedule) {
        this.taskSchedule = taskSchedule;
    }
}
