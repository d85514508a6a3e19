/*
 * No fields of its own; only the inherited errcode and errmsg are readable.
 */
package com.bradavan.dtcloud.result;

public class DeviceUsersResult extends BaseResult {
}
