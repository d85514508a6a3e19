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


    /**
     * Holds a single listener; registering replaces the previous one.
     */
    private AccountResultListener listener;

    public void registerListener(AccountResultListener listener){
        this.listener = listener;
    }

    /**
     * The argument is ignored, so any call clears whichever listener is set.
     */
    public void unRegisterListener(AccountResultListener listener){
        this.listener = null;
    }

    public void callbackAccount(String account,String nickName){
        if(this.listener != null){
            listener.accountResult(account,nickName);
        }
    }

}
