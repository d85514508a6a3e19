/*
 * Declares nothing beyond BaseResult; only errcode and errmsg are available.
 */
package com.bradavan.dtcloud.result;

public class UserInfoResult extends BaseResult {
}
