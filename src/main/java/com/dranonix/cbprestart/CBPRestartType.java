/*
 * Restart modes that the manager's checker switches on, each carrying a code 0–4.
 */
package com.dranonix.cbprestart;

/**
 * @desc： 重启策略：DAY 每天重启；WEEK 每周重启；MONTH 每月重启；SCHEDULE 指定日期时间重启；INTERVAL 固定间隔天数重启
 */
public enum CBPRestartType {
    DAY(0), WEEK(1), MONTH(2), SCHEDULE(3), INTERVAL(4);

    int type;

    CBPRestartType(int index) {
        this.type = index;
    }
}
