/*
 * A process-wide singleton that passes an account and nickname to the one registered
 * AccountResultListener. Registering replaces any earlier listener, and unregistering clears it
 * only when the same object is passed.
 */
package com.evsabex.voicebox;

public class AccountManager {

    private static volatile AccountManager mInstance = null;
    private AccountManager(){
    }

    public static final AccountManager getInstance() {
        if (mInstance == null) {
            synchronized (AccountManager.class) {
                if (mInstance == null) {
                    mInstance = new AccountManager();
                }
            }
        }
        return mInstance;
    }


    private AccountResultListener listener;

    public void registerListener(AccountResultListener listener){
        this.listener = listener;
    }

    public void unRegisterListener(AccountResultListener listener){
        if(this.listener == listener){
            this.listener = null;
        }
    }

    public void callbackAccount(String account,String nickName){
        // The field is read once into a local, so a concurrent unregister cannot null it between
        // the check and the call.
        AccountResultListener current = this.listener;
        if(current != null){
            current.accountResult(account,nickName);
        }
    }

}
