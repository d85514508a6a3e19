/*
 * Abstract receiver for the broadcasts TcpClient emits. Subclasses get onDisconnect for a dropped
 * connection. Otherwise they get the raw received text, then one onSuccess or onFail call per
 * #-terminated result in it, chosen by ResultObj.isResultValid.
 */
package com.selrelio.open;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrelio.open.command.ResultObj;

public abstract class TcpReceiveBroadCast extends BroadcastReceiver {

    public static String TCP_DISCONTENT="tcp_discontent";
    public static String TCP_PACKAGE="tcp_package";
    public static String TCP_RECEIVER_ACTION="com.selrelio.open.TcpReceiveBroadCast";
    public static String TCP_STATE="tcp_state";
    @Override
    public void onReceive(Context context, Intent intent) {
        String action=intent.getAction();
        if (!TCP_RECEIVER_ACTION.equals(action)) {
            return;
        }
        String cmd = intent.getStringExtra(TCP_PACKAGE);
        String state=intent.getStringExtra(TCP_STATE);
        // A disconnect broadcast stops here, so its empty payload is never split or passed to
        // onApSuccess.
        if (TCP_DISCONTENT.equals(state)) {
            onDisconnect();
            return;
        }
        onApSuccess(cmd);
        // split drops the # separators and trailing empty pieces, so each piece gets its # put
        // back before parsing; a#b# yields a# and b#.
        String[] resultAry = cmd.split("#");
        for (String resultValue : resultAry) {
            resultValue = resultValue + "#";
            final ResultObj result = new ResultObj(resultValue);
            if (result.isResultValid()) {
                onSuccess(result);
            } else {
                onFail(result);
            }
        }
    }

    /**
     * 连接断开
     */
    public abstract void onDisconnect();

    /**
     * 包含成功和失败包的处理方法
     */
    public abstract void onApSuccess(String value);
    /**
     * 成功处理方法
     * 
     * @param result
     */
    public abstract void onSuccess(ResultObj result);

    /**
     * 失败处理方法
     * 
     * @param result
     */
    public abstract void onFail(ResultObj result);

}
