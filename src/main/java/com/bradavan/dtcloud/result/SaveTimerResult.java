/*
 * Empty subclass, so only BaseResult's errcode and errmsg can be read.
 */
package com.bradavan.dtcloud.result;

public class SaveTimerResult extends BaseResult {
}
