/*
 * Turns an accumulated run time into a user level: whole hours elapsed, clamped into the range MIN
 * to MAX inclusive.
 */
package com.fenlezo.qita.geren.api;

import com.melderel.constant.api.Constant;

/**
 * 根据使用时长进行升级
 */
public class Level {
    public static final long MIN = 5L;
    public static final long LV1 = 5L;
    public static final long LV2 = 20L;
    public static final long LV3 = 160L;
    public static final long LV4 = 2560L;
    public static final long MAX = 10240L;

    public final static long normalize(long runtime) {
        if (runtime < MIN) {
            runtime = MIN;
        }
        if (runtime > MAX) {
            runtime = MAX;
        }
        return runtime;
    }

    // 运行时长以毫秒计，每小时一级
    public final static long getLevelByRuntime(long runtime) {
        // Integer division drops partial hours, so 7.9 hours gives 7, and anything under five
        // hours is raised to 5.
        long level = runtime/Constant.HOUR_TIMEMILLIS;
        return normalize(level);
    }
}
