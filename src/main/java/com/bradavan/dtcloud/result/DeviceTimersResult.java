/*
 * Adds nothing to BaseResult, so only errcode and errmsg can be read.
 */
package com.bradavan.dtcloud.result;

public class DeviceTimersResult extends BaseResult {
}
