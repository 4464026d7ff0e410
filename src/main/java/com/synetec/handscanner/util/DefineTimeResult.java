/*
 * Callback that delivers a start and end time string, or a failure.
 */
package com.synetec.handscanner.util;

/**
 * 自定义时间
 */
public interface DefineTimeResult {
    void sucess(String startTime, String endTime);
    void failue();
}
