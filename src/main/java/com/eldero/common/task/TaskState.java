package com.eldero.common.task;

/**
 * 任务状态
 */
public enum TaskState {
    RUNNING, // 执行中
    COMPLETE, // 已完毕
    ERROR, // 错误
    /**
     * Also reported when a job has no triggers.
     */
    NONE, // 从未开始
    WATTING, // 等待
    PAUSED // 暂停
}
