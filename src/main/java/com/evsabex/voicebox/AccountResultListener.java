/*
 * Callback that receives an account and its nickname from AccountManager.
 */
package com.evsabex.voicebox;

public interface AccountResultListener {

    void accountResult(String account,String nickName);

}
