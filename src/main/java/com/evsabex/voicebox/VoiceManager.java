/*
 * A process-wide singleton that forwards voice text, the current room id, the scene-order flag and
 * a result listener to a Voice object built by initVoice. Until initVoice runs, every forwarding
 * call does nothing and authorityCheck returns false. The listener is stored here, so it can be
 * set before or after initVoice and still reach the Voice. The constructor registers the singleton
 * for gateway status changes, and the handler only logs the reported online status.
 */
package com.evsabex.voicebox;

import android.content.Context;

import com.ixdelor.ismartandroid2.aidl.GatewayStatus;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.evsabex.ismartandroid2.controlService.GatewayManager;

public class VoiceManager implements GatewayManager.GatewayStatusChangedListener {
    private Voice voiceControl;
    /**
     * It is volatile so that the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    private static volatile VoiceManager mInstance = null;
    private Context context;
    private VoiceResultListener listener;

    private VoiceManager(Context ctx) {
        // The application context is kept so the singleton outlives no Activity; a context passed
        // to later getInstance calls is ignored.
        this.context = ctx.getApplicationContext();
        GatewayManager.getInstance().registerGateStatusChangedListner(this);
    }

    public static final VoiceManager getInstance(Context ctx) {
        if (mInstance == null) {
            synchronized (UserManager.class) {
                if (mInstance == null) {
                    mInstance = new VoiceManager(ctx);
                }
            }
        }
        return mInstance;
    }

      public void initVoice() {
        // Each call builds a fresh Voice that replaces the old one, and reapplies the stored
        // listener so one set earlier is not lost.
        voiceControl = new Voice(context);
        voiceControl.setVoiceResultListener(listener);
    }

    public void voiceMsg(String voice) {
        if(voiceControl != null)
            voiceControl.voiceMsg(voice);
    }

    public void setCurRoom(int roomId) {
        if(null != voiceControl) {
            voiceControl.setCurRoom(roomId);
        }
    }

    public void setSceneOrderExec(boolean isOrder) {
        if(null != voiceControl) {
            voiceControl.setSceneOrderExec(isOrder);
        }
    }

    public void setVoiceResultListener(VoiceResultListener listener) {
        // The listener is kept so that a later initVoice can attach it.
        this.listener = listener;
        if(null != voiceControl) {
            voiceControl.setVoiceResultListener(this.listener);
        }
    }

      public boolean authorityCheck(){
          if (voiceControl != null) {
              return voiceControl.authorityCheck();
          }
          return false;
      }

    @Override
    public void onGatewayStatusChanged(GatewayStatus gatewayStatus, int errorCode) {
        GLog.i("olife", "---getOnlineStatus:" + gatewayStatus.getOnlineStatus());
        if (gatewayStatus.getOnlineStatus() > 0) {

        } else {
        }
    }
}
