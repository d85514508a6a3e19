package com.ixdelor.ismartandroid2.music;

import com.ixdelor.ismartandroid2.manager.HttpManager;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.utils.PublishHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells music commands apart from device commands. A matched command is also sent, with the user
 * name, to the music server, whose answer reaches the handler.
 */
public class MusicSelector {
    private static volatile MusicSelector mInstance;
    private String userName = "";

    private MusicSelector() {
    }

    public static MusicSelector getInstance() {
        if (mInstance == null) {
            synchronized (MusicSelector.class) {
                if (mInstance == null) {
                    mInstance = new MusicSelector();
                }
            }
        }
        return mInstance;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** The music action the text asks for, or null when it is no music command. */
    public MusicFilterSetting.ControlKeyword mactchMusic(String text, AsyncHttpResponseHandler handler) {
        MusicFilterSetting.ControlKeyword keyword = MusicFilterSetting.filterKeyword(text);
        if (keyword != null && handler != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userName", userName);
            params.put("text", text);
            params.put("type", String.valueOf(keyword.type));
            params.put("action", keyword.action == null ? "" : keyword.action);
            HttpManager.getInstance().SendPostRequest(PublishHelper.getMusicServerIP() + "music/control", params, handler);
        }
        return keyword;
    }
}
