/*
 * Sends gateway queries and configuration commands through the inherited sendCMD, each with a
 * fresh sequence number from netService.getSeq using the inherited seqH. The getters send no
 * payload. configUserInfo forwards the caller's bytes unchanged, while configScenes builds a
 * comma-separated UTF-8 payload with a trailing sum byte. Replies with a nonzero status reach
 * onSuccess and are stored as successes; all others take the failure path.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.SmartRoomSenorResponse;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 这个类主要用来获取网关的设备信息
 *
 */
public class SmartRoomSenor extends SmartDevice<SmartRoomSenorResponse> {

    public SmartRoomSenor(String addr, String name) {
        super(0x64, 0x00, addr, name);
    }

    /**
     * 获取用户界面信息
     */
    public void getUserInfo(){
        int seq = netService.getSeq(seqH);
        sendCmd(seq,(byte)0x21,null);
    }

    /**
     * 配置用户页面
     * @param userInfo 用户页面的配置信息
     */
    public void configUserInfo(byte[] userInfo){
        int seq = netService.getSeq(seqH);
        sendCmd(seq,(byte)0x22,userInfo);
    }

    /**
     * 获取场景设置名称。
     */
    public void getSceneNames(){
        int seq = netService.getSeq(seqH);
        sendCmd(seq,(byte)0x31,null);
    }

    /**
     * 获取场景的具体配置。
     */
    public void getSceneConfigs(){
        int seq = netService.getSeq(seqH);
        sendCmd(seq,(byte)0x24,null);
    }

    /**
     * 配置场景按钮的名称，单个空格表示空名称。
     * @param sceneNames 按钮的名称
     */
    public void configScenes(List<String> sceneNames){
        int seq = netService.getSeq(seqH);
        if(sceneNames != null){
            String namesJoin = "";
            for(int i=0;i<sceneNames.size();i++){
                String str = sceneNames.get(i);
                // A lone space is sent as a NUL character. Every name, the last one included, is
                // followed by a comma, and a null element throws NullPointerException.
                if(str.length() == 1 && str.equals(" ")){
                    str = "\0";
                }
                namesJoin += str;
                namesJoin += ",";
            }
            try {
                byte[] sb = namesJoin.getBytes("UTF-8");
                // The extra final byte is the wrapping, uncomplemented byte sum of the payload.
                // For example, names ["a", " "] give 61 2c 00 2c, with sum 0xb9.
                byte[] dd = new byte[sb.length + 1];
                System.arraycopy(sb,0,dd,0,sb.length);
                for(int i=0;i<sb.length;i++){
                    dd[sb.length] += sb[i];
                }
                GLog.i("olife","-----sum="+dd[sb.length]);
                sendCmd(seq, (byte) 0x25, dd);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取已配置的语音命令列表。
     */
    public void getVoiceOrders(){
        int seq = netService.getSeq(seqH);
        sendCmd(seq,(byte)0x51,null);
    }



    /**
     * 获取已配置的单个的语音命令列表。
     */
    public void getVoiceOrders(int orderNum){
        int seq = netService.getSeq(seqH);
        // The command byte is 0x40 plus the order number, so order 3 sends 0x43.
        sendCmd(seq,(byte)(0x40+(byte)orderNum),null);
    }

    @Override
    public void callbackSuccess(SmartRoomSenorResponse status) {
        // A null reply or a status of 0 is routed to callbackFail, so only nonzero statuses count
        // as success.
        if (status != null && status.getStatus() != 0) {
            if (callbackInterface != null) {
                callbackInterface.onSuccess(status);
            }
            if (status != null) {
                addResponse(status.getSeq(), status.getModelJSONObj(),
                        true);
            }
        } else {
            callbackFail(status);
        }
    }

    @Override
    public void callbackFail(SmartRoomSenorResponse status) {
        if (callbackInterface != null) {
            callbackInterface.onFail(status);
        }
        // A null reply still notifies the listener but is not stored.
        if (status != null) {
            addResponse(status.getSeq(), status.getModelJSONObj(), false);
        }
    }

    private void sendCmd(int seq,byte cmd,byte[] cmdData){
        sendCMD(false, cmd, seq, cmdData, null);
    }
}
