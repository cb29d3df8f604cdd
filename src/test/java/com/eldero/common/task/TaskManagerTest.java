/*
 * Runs tasks on Quartz's default scheduler through TaskManager. addTask refuses tasks while
 * BaseInfo reports the system not prepared, so schedule builds each task's job and cron trigger
 * directly from its fields. TaskManager then looks tasks up by id in group DEFAULT to report
 * state, next fire times and the fire counts kept in each job's data map. It also pauses, resumes
 * and removes them. The latch and the polling helper let the test wait for runs on scheduler
 * threads.
 */
package com.eldero.common.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

import com.eldero.common.BaseInfo;

/** tasks on TaskManager's scheduler (Quartz's default one) */
public class TaskManagerTest {

	/**
	 * Static because Quartz creates the job instance itself from its class; counted down by the
	 * first successful doWork.
	 */
	static CountDownLatch ran = new CountDownLatch(1);

	/** runs daily at 03:00; startNow runs it at once */
	public static class NightlyTask extends BaseTask {
		@Override
		protected void config() {
			setTaskId("nightly");
			setTaskName("nightly report");
			// setHour("3") gives a cron schedule whose next fire falls at hour 3, which the test
			// checks through getNextFireTime.
			setTaskSchedule(TaskScheduleBuilder.getInstance().setHour("3").getSchedule());
		}

		@Override
		protected void doWork(JobDataMap dataMap) {
			if (dataMap.getBoolean("fail")) {
				throw new IllegalStateException("report failed");
			}
			ran.countDown();
		}
	}

	/** the same task, locked against pausing and removal */
	public static class LockedTask extends NightlyTask {
		@Override
		protected void config() {
			super.config();
			setTaskId("locked");
			// These two flags make pauseTask and removeTask leave this task in place, as the
			// checks after those calls show.
			jobDataMap.put(TaskManager.CAN_PAUSE, false);
			jobDataMap.put(TaskManager.CAN_REMOVE, false);
		}
	}

	/** schedules a task as addTask would, were the registration check passed */
	private static void schedule(BaseTask task) throws Exception {
		Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
		// Job and trigger share the task's id and group, and the cron expression is taken from
		// taskSchedule as it stands.
		JobDetail job = JobBuilder.newJob(task.getClass()).withIdentity(task.taskId, task.taskGroup)
				.withDescription(task.taskName).usingJobData(task.jobDataMap).build();
		scheduler.scheduleJob(job, TriggerBuilder.newTrigger().withIdentity(task.taskId, task.taskGroup)
				.withSchedule(CronScheduleBuilder.cronSchedule((String) task.taskSchedule)).build());
	}

	private static int count(String task, String key) throws InterruptedException {
		// Reads a count from the data map of the job stored in the scheduler under group DEFAULT.
		return TaskManager.getJobDetail(org.quartz.JobKey.jobKey(task, "DEFAULT")).getJobDataMap().getInt(key);
	}

	private static void awaitCount(String task, String key, int value) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		// Polls every 20 ms for up to 5 seconds, then asserts once more, so a timeout fails
		// showing the last value read.
		while (count(task, key) != value && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(value, count(task, key));
	}

	@Test
	public void tasksAreRefusedBehindTheRegistrationCheckAndRunOnTheScheduler() throws Exception {
		LicenceCheckTask licence = new LicenceCheckTask();
		// In Quartz cron, "0 0 0 * * ?" fires daily at midnight.
		assertEquals("0 0 0 * * ?", licence.taskSchedule);
		TaskManager.addTask(licence, new NightlyTask());
		assertFalse(TaskManager.isExist("licence_check"));
		assertFalse(TaskManager.isExist("nightly"));
		// Running the check by hand with null data still leaves the system not prepared.
		licence.doWork(null);
		assertFalse(BaseInfo.isPrepared());

		schedule(new NightlyTask());
		schedule(new LockedTask());
		assertTrue(TaskManager.isExist("nightly"));
		assertEquals(TaskState.WATTING, TaskManager.getTaskState("nightly"));
		Date next = TaskManager.getNextFireTime("nightly")[0];
		Calendar at = Calendar.getInstance();
		at.setTime(next);
		assertEquals(3, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(2, TaskManager.getAllTask().size());

		// startNow fires at once regardless of the 03:00 schedule; after the latch opens, the fire
		// count is polled rather than read once.
		TaskManager.startNow("nightly");
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		awaitCount("nightly", TaskManager.FIRE_COUNT, 1);

		TaskManager.pauseTask("nightly");
		TaskManager.pauseTask("locked");
		assertEquals(TaskState.PAUSED, TaskManager.getTriggerState("nightly"));
		assertEquals(TaskState.WATTING, TaskManager.getTriggerState("locked"));
		TaskManager.resumeTask("nightly");
		assertEquals(TaskState.WATTING, TaskManager.getTaskState("nightly"));

		TaskManager.removeTask("nightly");
		TaskManager.removeTask("locked");
		assertFalse(TaskManager.isExist("nightly"));
		assertTrue(TaskManager.isExist("locked"));

		// a run that throws counts as an error
		NightlyTask failing = new NightlyTask();
		failing.setTaskId("failing");
		// The flag is put into this instance's data map before scheduling, so the job runs with
		// fail set and throws; FIRE_COUNT_ERROR and FIRE_COUNT each reach 1 for that run.
		failing.jobDataMap.put("fail", true);
		schedule(failing);
		TaskManager.startNow("failing");
		awaitCount("failing", TaskManager.FIRE_COUNT_ERROR, 1);
		assertEquals(1, count("failing", TaskManager.FIRE_COUNT));

		// shutdown ends them all
		TaskManager.stopAllTask();
		assertFalse(TaskManager.isExist("locked"));
	}
}
