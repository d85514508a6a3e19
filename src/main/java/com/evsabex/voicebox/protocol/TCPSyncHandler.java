/*
 * Handles a sync request by decrypting the user name and password from its JSON text and passing
 * them to AccountManager, while a flag on the RobotTCPManager singleton lets only one sync run at
 * a time.
 */
package com.evsabex.voicebox.protocol;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.evsabex.voicebox.AccountManager;
import com.evsabex.voicebox.network.RobotTCPManager;
import com.ixdelor.ismartandroid2.utils.Encoder;

public class TCPSyncHandler {

    private static final String TAG = "TCPSyncHandler";

    TCPProtocol mPro;

    public TCPSyncHandler(TCPProtocol protocol) {
        mPro = protocol;
    }

    public byte[] process() {
        String txt = mPro.getTxt();
        GLog.i(TAG, "request data:" + txt);
        // Check and set happen under the singleton's lock so two requests cannot both pass; a
        // second one gets error code 1 without touching the flag.
        synchronized (RobotTCPManager.getInstance()) {
            if (RobotTCPManager.getInstance().isSynchronizing) {
                return mPro.buildErrorResponse(1, "synchronizing");
            } else {
                RobotTCPManager.getInstance().isSynchronizing = true;
            }
        }
        try {
            byte[] result = mPro.buildSuccessResponse();
            if (txt != null && txt.length() > 0) {
                JSONObject o = JSONObject.parseObject(txt);
                String userName = o.getString("user_name");
                String userPwd = o.getString("password");

                String userNameD = Encoder.decryptDES(userName);
                String userPwdD = Encoder.decryptDES(userPwd);
                GLog.i(TAG, "userName:" + userNameD);
                AccountManager.getInstance().callbackAccount(userNameD, userPwdD);
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Clears the flag on both the success and the exception path; null or empty text still
            // returns the success response without a callback.
            RobotTCPManager.getInstance().isSynchronizing = false;
        }
        return mPro.buildErrorResponse(2, "unknow error.");
    }
}
