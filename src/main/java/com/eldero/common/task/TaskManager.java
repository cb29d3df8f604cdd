/*
 * Static wrapper around one Quartz Scheduler, which is created and started when the class loads
 * and is shared by every method. addTask turns each BaseTask's id, group, data map and schedule
 * into a JobDetail plus triggers. The schedule can be a collection of TaskScheduleBuilder, a cron
 * string or a SimpleScheduleBuilder, and the job is registered only if its key is new. modifyTask
 * removes and then re-adds. Pause and remove act only when the job's data map flags allow them.
 * The state and fire-time queries read a job's triggers through getJobTriggers and map Quartz
 * trigger states to TaskState.
 */
package com.eldero.common.task;

import com.eldero.common.BaseInfo;
import com.eldero.common.util.ReflectionUtils;
import com.eldero.common.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.matchers.GroupMatcher;

/**
 * 任务管理器
 */
public class TaskManager {

    /**
     * JobDataMap key. pauseTask reads it with getBoolean and pauses a job's triggers only when the
     * value is true.
     */
    public final static String CAN_PAUSE = "JOB_CAN_PAUSE"; // 是否可以暂停
    /**
     * Read the same way by removeTask, so it also decides whether modifyTask can replace a job.
     */
    public final static String CAN_REMOVE = "JOB_CAN_REMOVE"; // 是否可以删除
    public final static String FIRE_COUNT = "JOB_FIRE_COUNT"; // 触发次数
    public final static String FIRE_COUNT_ERROR = "JOB_FIRE_COUNT_ERROR"; // 连续触发错误次数

    protected static Log logger = LogFactory.getLog(TaskManager.class);

    /**
     * Created and started once in the static block below; every method in this class works on this
     * one instance.
     */
    private static Scheduler scheduler = null;

    static {
        // 创建Scheduler
        SchedulerFactory factory = new StdSchedulerFactory();
        try {
            scheduler = factory.getScheduler();
            // Because the scheduler starts here, a job added later begins firing on its triggers'
            // schedule without another start call. If creation fails, the error is only logged.
            scheduler.start();
        } catch (SchedulerException e) {
            logger.error("create Scheduler error", e);
        }
    }

    /**
     * 停止
     */
    public static void stopAllTask() {
        try {
            // shutdown() does not wait for jobs in progress, and the thread then sleeps one second
            // before logging. A Quartz scheduler cannot be restarted after shutdown, and this
            // class creates no other one, so later scheduling calls end in logged
            // SchedulerExceptions.
            scheduler.shutdown();
            Thread.sleep(1000);
            logger.debug("AllTask stop");
        } catch (Exception e) {
            logger.error("stopAllTask error", e);
        }
    }

    /**
     * 添加任务
     */
    public static void addTask(BaseTask... tasks) {
        // Until BaseInfo reports the system as prepared, every task passed in is dropped without a
        // log message.
        if (!BaseInfo.isPrepared()) {
            return;
        }

        for (BaseTask task : tasks) {
            // A task missing its id or its schedule is logged and skipped, and the remaining tasks
            // are still processed.
            if (StringUtil.isEmpty(task.taskId)) {
                logger.error(task.getClass() + " taskId IS NULL");
                continue;
            }
            if (task.taskSchedule == null) {
                logger.error(task.getClass() + " taskSchedule IS NULL");
                continue;
            }
            // 创建JobDetail
            JobDetail job = JobBuilder.newJob(task.getClass()).withDescription(task.taskName)
                    .withIdentity(task.taskId, task.taskGroup)
                    .usingJobData(task.jobDataMap).build();
            // All triggers for the current task are collected first and registered together at the
            // end of this iteration.
            List<Trigger> triggers = new ArrayList<Trigger>();
            // Collection schedule: each TaskScheduleBuilder element becomes its own cron trigger
            // named taskId-index in the task group, and elements of other types are ignored. For
            // task licence_check with two valid builders, the triggers are licence_check-0 and
            // licence_check-1. tidx grows only for valid expressions, so an invalid one leaves no
            // gap in the numbering.
            if (task.taskSchedule instanceof Collection) {
                @SuppressWarnings("unchecked")
                Collection<Object> schedules = (Collection<Object>) task.taskSchedule;
                if (CollectionUtils.isNotEmpty(schedules)) {
                    int tidx = 0;
                    for (Object obj : schedules) {
                        if (obj instanceof TaskScheduleBuilder) {
                            TaskScheduleBuilder t = (TaskScheduleBuilder) obj;
                            String cronExpression = t.getSchedule();
                            // A malformed cron string skips only its own trigger.
                            if (!CronExpression.isValidExpression(cronExpression)) {
                                logger.error(task.getClass() + " invalid cron " + cronExpression);
                                continue;
                            }
                            TriggerBuilder<Trigger> trigger = TriggerBuilder.newTrigger()
                                    .withPriority(task.priority)
                                    .withIdentity(task.taskId + "-" + tidx, task.taskGroup)
                                    .withDescription(task.taskName)
                                    .forJob(job);
                            // startNow takes precedence over startAt. With neither set, the
                            // trigger's start time is the moment it is built, and the cron
                            // expression decides the first fire.
                            if (task.startNow)
                                trigger.startNow();
                            else if (task.startAt != null)
                                trigger.startAt(task.startAt);
                            trigger.withSchedule(CronScheduleBuilder.cronSchedule(cronExpression)).forJob(job);
                            triggers.add(trigger.build());
                            tidx++;
                        }
                    }
                }
            } else {
                // Single-schedule case: the one trigger takes the task id itself as its name, the
                // same name as the job, in the task group.
                TriggerBuilder<Trigger> trigger = TriggerBuilder.newTrigger().withPriority(task.priority)
                        .withIdentity(task.taskId, task.taskGroup).withDescription(task.taskName);
                if (task.taskSchedule instanceof String) {
                    String cronExpression = (String) task.taskSchedule;
                    // An empty cron string skips the whole task, and so does a malformed one.
                    if (StringUtil.isEmpty(cronExpression)) {
                        continue;
                    }
                    if (!CronExpression.isValidExpression(cronExpression)) {
                        logger.error(task.getClass() + " invalid cron " + cronExpression);
                        continue;
                    }
                    trigger.withSchedule(CronScheduleBuilder.cronSchedule(cronExpression));
                } else if (task.taskSchedule instanceof SimpleScheduleBuilder) {
                    SimpleScheduleBuilder simpleSchedule = (SimpleScheduleBuilder) task.taskSchedule;
                    if (simpleSchedule == null) {
                        continue;
                    }
                    // startNow and startAt are applied only in this SimpleScheduleBuilder branch;
                    // a cron string schedule ignores them.
                    if (task.startNow)
                        trigger.startNow();
                    else if (task.startAt != null)
                        trigger.startAt(task.startAt);
                    else {
                        // 未指定开始时间时，延后一个间隔再开始
                        long interval = (Long) ReflectionUtils.getFieldValue(simpleSchedule, "interval");
                        // SimpleScheduleBuilder keeps its repeat interval, in milliseconds, in a
                        // private field that is read here by reflection. Example: an interval of
                        // 60000 puts the first fire one minute after this call.
                        Date startAt = new Date(interval + (new Date()).getTime());
                        trigger.startAt(startAt);
                    }

                    trigger.withSchedule(simpleSchedule);

                }

                // If taskSchedule is of any other type, no schedule is set, and Quartz builds the
                // trigger with its default simple schedule, which fires once.
                trigger.forJob(job);
                triggers.add(trigger.build());
            }
            try {
                // If a job with this key is already stored, the whole task is skipped. Changing a
                // task therefore needs a removal first, as modifyTask does.
                if (!scheduler.checkExists(job.getKey())) {
                    for (Trigger trigger : triggers) {
                        // The first trigger stores the job together with it, and each later
                        // trigger is attached to the stored job. With three triggers, the calls
                        // are scheduleJob(job, t0), scheduleJob(t1), scheduleJob(t2).
                        if (scheduler.checkExists(job.getKey())) {
                            scheduler.scheduleJob(trigger);
                        } else {
                            scheduler.scheduleJob(job, trigger);
                        }
                    }
                }
            } catch (SchedulerException e) {
                logger.error("addTask error", e);
            } finally {
                triggers.clear();
            }
        }

    }

    /**
     * 修改任务
     */
    public static void modifyTask(BaseTask... tasks) {
        if (tasks != null) {
            for (BaseTask task : tasks) {
                // removeTask deletes only jobs whose CAN_REMOVE flag is true. A job that stays in
                // the scheduler makes addTask skip the new definition, so such a task keeps its
                // old schedule.
                removeTask(task.taskId, task.taskGroup);
            }
            addTask(tasks);
        }
    }

    /**
     * 任务是否存在
     *
     * @param jobName
     *            任务名称
     */
    public static boolean isExist(String jobName) {
        // "DEFAULT" is the name of Quartz's default group, and every single-argument overload in
        // this class uses it.
        return isExist(jobName, "DEFAULT");
    }

    /**
     * 任务是否存在
     *
     * @param jobName
     *            任务名称
     * @param groupName
     *            分组
     */
    public static boolean isExist(String jobName, String groupName) {
        JobKey jobKey = JobKey.jobKey(jobName, groupName);
        boolean isExist = false;
        try {
            // A lookup error is logged and reported as false.
            isExist = scheduler.checkExists(jobKey);
        } catch (SchedulerException e) {
            logger.error("check isExist error", e);
        }
        return isExist;
    }

    /**
     * 暂停任务
     *
     * @param jobName
     *            任务名称
     */
    public static void pauseTask(String jobName) {
        pauseTask(jobName, "DEFAULT");
    }

    /**
     * 暂停任务
     *
     * @param jobName
     *            任务名称
     * @param groupName
     *            分组
     */
    public static void pauseTask(String jobName, String groupName) {
        try {
            JobKey jobKey = JobKey.jobKey(jobName, groupName);
            JobDetail jobDetail = scheduler.getJobDetail(jobKey);
            // Only the triggers are paused; the job stays stored, and resumeTask undoes this. A
            // missing job is ignored.
            if (jobDetail != null && jobDetail.getJobDataMap().getBoolean(CAN_PAUSE)) {
                List<? extends Trigger> triggers = getJobTriggers(jobKey);
                for (Trigger trig : triggers) {
                    scheduler.pauseTrigger(trig.getKey());
                }
            }

        } catch (SchedulerException e) {
            logger.error("stopTask error", e);
        }
    }

    /**
     * 恢复任务
     *
     * @param jobName
     */
    public static void resumeTask(String jobName) {
        resumeTask(jobName, "DEFAULT");
    }

    /**
     * 恢复任务
     *
     * @param jobName
     * @param groupName
     */
    public static void resumeTask(String jobName, String groupName) {
        try {
            JobKey jobKey = JobKey.jobKey(jobName, groupName);
            // Resuming does not consult CAN_PAUSE, so every trigger of the job is resumed. An
            // unknown job has no triggers, so nothing happens.
            List<? extends Trigger> triggers = getJobTriggers(jobKey);
            for (Trigger trig : triggers) {
                scheduler.resumeTrigger(trig.getKey());
            }
        } catch (SchedulerException e) {
            logger.error("stopTask error", e);
        }
    }

    /**
     * 删除任务
     *
     * @param jobName
     *            任务名称
     */
    public static void removeTask(String jobName) {
        removeTask(jobName, "DEFAULT");
    }

    /**
     * 删除任务
     *
     * @param jobName
     *            任务名称
     * @param groupName
     *            分组
     */
    public static void removeTask(String jobName, String groupName) {
        JobKey jobKey = JobKey.jobKey(jobName, groupName);
        try {
            JobDetail jobDetail = scheduler.getJobDetail(jobKey);

            // Each trigger is paused and then unscheduled, and deleteJob runs inside the same
            // loop, so a job that has no triggers is not deleted.
            if (jobDetail != null && jobDetail.getJobDataMap().getBoolean(CAN_REMOVE)) {
                List<? extends Trigger> triggers = getJobTriggers(jobKey);
                for (Trigger trig : triggers) {
                    TriggerKey triggerKey = trig.getKey();
                    scheduler.pauseTrigger(triggerKey); // 停止触发器
                    scheduler.unscheduleJob(triggerKey);// 移除触发器
                    scheduler.deleteJob(jobKey);// 删除任务
                }
            }
        } catch (SchedulerException e) {
            logger.error("removeTask error", e);
        }
    }

    /**
     * Collects every trigger of every job in every group. On any error, the triggers gathered so
     * far are returned, which may be an empty list.
     */
    public static List<Trigger> getAllTask() {
        List<Trigger> triggerList = new ArrayList<Trigger>();
        try {
            List<String> groups = scheduler.getJobGroupNames();

            for (String group : groups) {
                Set<JobKey> jobKeys = scheduler.getJobKeys(GroupMatcher.jobGroupEquals(group));
                for (JobKey jobKey : jobKeys) {

                    List<? extends Trigger> triggers = scheduler.getTriggersOfJob(jobKey);
                    for (Trigger trigger : triggers) {
                        triggerList.add(trigger);
                    }

                }
            }
        } catch (Exception e) {
            logger.error("getAllTask error", e);
        }
        return triggerList;
    }

    /** 获取JobDetail */
    public static JobDetail getJobDetail(JobKey jobKey) {
        JobDetail jobDetail = null;
        try {
            // Stays null when no job has this key or the lookup fails.
            jobDetail = scheduler.getJobDetail(jobKey);
        } catch (SchedulerException e) {
            logger.error("getJobDetail error", e);
        }
        return jobDetail;
    }

    /** 获取触发器的当前状态 */
    public static TaskState getTriggerState(String triggerName) {
        return getTriggerState(triggerName, "DEFAULT");
    }

    /** 获取触发器的当前状态 */
    public static TaskState getTriggerState(String triggerName, String groupName) {
        TriggerKey triggerKey = TriggerKey.triggerKey(triggerName, groupName);
        // The key is built from the name and group, so a trigger that addTask made from a
        // collection schedule is looked up by its suffixed name, such as licence_check-0.
        return toTaskState(getTriggerStateOf(triggerKey));
    }

    /** 获取指定Job的状态,当Job有多个触发器时，仅返回第一个触发器的状态 */
    public static TaskState getTaskState(String jobName) {
        return getTaskState(jobName, "DEFAULT");
    }

    /** 获取指定Job的状态,当Job有多个触发器时，仅返回第一个触发器的状态 */
    public static TaskState getTaskState(String jobName, String groupName) {
        // Stays NONE when the job has no triggers or does not exist; otherwise the first trigger
        // in the scheduler's list decides.
        TaskState state = TaskState.NONE;
        JobKey jobKey = JobKey.jobKey(jobName, groupName);
        List<? extends Trigger> triggers = getJobTriggers(jobKey);
        if (CollectionUtils.isNotEmpty(triggers)) {
            for (Trigger trigger : triggers) {
                state = toTaskState(getTriggerStateOf(trigger.getKey()));
                break;
            }
        }
        return state;
    }

    /** 立即执行Job */
    public static void startNow(String jobName) {
        startNow(jobName, "DEFAULT");
    }

    /** 立即执行Job */
    public static void startNow(String jobName, String groupName) {
        try {
            JobKey jobKey = JobKey.jobKey(jobName, groupName);
            // triggerJob fires the job once right away, apart from its schedule; failures are only
            // logged.
            scheduler.triggerJob(jobKey);
        } catch (Exception e) {
            logger.error("startNow error", e);
        }
    }

    private static TaskState toTaskState(Trigger.TriggerState triggerState) {
        TaskState taskState = null;
        // NORMAL, a trigger waiting for its next fire time, is shown as WATTING. BLOCKED, which
        // Quartz reports while a job that disallows concurrent execution is running, is shown as
        // RUNNING.
        switch (triggerState) {
        case NONE:
            taskState = TaskState.NONE;
            break;
        case NORMAL:
            taskState = TaskState.WATTING;
            break;
        case PAUSED:
            taskState = TaskState.PAUSED;
            break;
        case COMPLETE:
            taskState = TaskState.COMPLETE;
            break;
        case ERROR:
            taskState = TaskState.ERROR;
            break;
        case BLOCKED:
            taskState = TaskState.RUNNING;
            break;
        default:
            taskState = TaskState.NONE;
            break;
        }
        return taskState;
    }

    private static Trigger.TriggerState getTriggerStateOf(TriggerKey triggerKey) {
        // NONE when the lookup fails.
        Trigger.TriggerState triggerState = Trigger.TriggerState.NONE;
        try {
            triggerState = scheduler.getTriggerState(triggerKey);
        } catch (SchedulerException e) {
            logger.error("getJobState error", e);
        }
        return triggerState;
    }

    private static List<? extends Trigger> getJobTriggers(JobKey jobKey) {
        // Empty when the lookup fails.
        List<? extends Trigger> triggers = Collections.<Trigger>emptyList();
        try {
            triggers = scheduler.getTriggersOfJob(jobKey);
        } catch (SchedulerException e) {
            logger.error("getTrigers error", e);
        }
        return triggers;
    }

    /** 获取指定Job的执行时间,当Job有多个触发器时，返回所有触发器的执行时间 */
    public static Date[] getNextFireTime(String jobName) {
        return getNextFireTime(jobName, "DEFAULT");
    }

    /** 获取指定Job的执行时间,当Job有多个触发器时，返回所有触发器的执行时间 */
    public static Date[] getNextFireTime(String jobName, String groupName) {
        JobKey jobKey = JobKey.jobKey(jobName, groupName);
        List<? extends Trigger> triggers = getJobTriggers(jobKey);
        // Stays null rather than an empty array when the job has no triggers or does not exist.
        // With two triggers, the array has two entries in trigger order, and an entry is null for
        // a trigger that will not fire again.
        Date[] nextFireTime = null;
        if (CollectionUtils.isNotEmpty(triggers)) {
            nextFireTime = new Date[triggers.size()];
            int index = 0;
            for (Trigger trigger : triggers) {
                nextFireTime[index] = trigger.getNextFireTime();
                index++;
            }
        }
        return nextFireTime;
    }
}
