/*
 * Fluent builder for a six-field Quartz cron string. Only the hour can be changed; the other
 * fields keep their defaults.
 */
package com.eldero.common.task;

/**
 * Quartz cron 表达式构建(秒 分 时 日 月 周)；未设置的时间单位：秒、分为0，其余每个
 */
public class TaskScheduleBuilder {

    private String second = "0";
    private String minute = "0";
    private String hour = "*";
    private String dayOfMonth = "*";
    private String month = "*";
    private String dayOfWeek = "?";

    public static TaskScheduleBuilder getInstance() {
        return new TaskScheduleBuilder();
    }

    public TaskScheduleBuilder setHour(String hour) {
        this.hour = hour;
        return this;
    }

    public String getSchedule() {
        // With the defaults it yields "0 0 * * * ?", which fires at the top of every hour.
        // setHour("8") gives "0 0 8 * * ?".
        return second + " " + minute + " " + hour + " " + dayOfMonth + " " + month + " " + dayOfWeek;
    }
}
