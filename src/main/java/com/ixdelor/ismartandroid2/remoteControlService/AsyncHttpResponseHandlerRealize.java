/*
 * Turns an HTTP response into one call of RemoteAsyhandlerCallBack giving a sequence number, a
 * success flag and the enable flag.
 */
package com.ixdelor.ismartandroid2.remoteControlService;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class AsyncHttpResponseHandlerRealize implements AsyncHttpResponseHandler
{

    private int seq;

    private boolean enable;

    private RemoteAsyhandlerCallBack callBack;

    /**
     * The enable value is never changed and is passed back on every callback.
     */
    public AsyncHttpResponseHandlerRealize(int seq, RemoteAsyhandlerCallBack callBack, boolean enable)
    {
        this.seq = seq;
        this.callBack = callBack;
        this.enable = enable;
    }

    @Override
    public void onFailure(Throwable error, String msg)
    {
        // When callBack is null, every outcome is dropped silently.
        if (callBack != null)
        {
            callBack.onCallBack(seq, false, enable);
        }
    }

    @Override
    public void onSuccess(int statusCode, String content)
    {
        try
        {
            JSONObject jsonObject = JSONObject.parseObject(content);
            // If content does not parse to an object (a null result), or it has no true "result"
            // field, the response counts as a failure.
            boolean result = jsonObject != null && jsonObject.getBooleanValue("result");
            if (result)
            {
                // This local shadows the field, so on success the callback gets the seq echoed in
                // the response. If that key is missing, getIntValue gives 0.
                int seq = jsonObject.getIntValue("seq");
                if (callBack != null)
                {
                    callBack.onCallBack(seq, true, enable);
                }
            }
            else
            {
                if (callBack != null)
                {
                    // Failure paths report the seq given to the constructor.
                    callBack.onCallBack(seq, false, enable);
                }
            }
        }
        catch (JSONException e)
        {
            // Malformed content is printed and reported to the callback as a failure.
            e.printStackTrace();
            if (callBack != null)
            {
                callBack.onCallBack(seq, false, enable);
            }
        }
    }
}
