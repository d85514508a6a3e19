/*
 * Turns a spoken command into device control or a scene run. matchAndExecTask first rewrites
 * Chinese numerals as digits and converts the text to simplified Chinese. It then hands the text,
 * room and language to DeviceSelecter, and for mode -1 or 3 also searches the scenes the adapter
 * supplies. A matched scene with actions is run by a SceneRunner that reports back through
 * onActionStateChange, which turns each action's send state into a VoiceControlResult for the
 * listener. The setters share the adapter and listeners with DeviceSelecter, and isRunning polls
 * both DeviceSelecter and the retained scene runners.
 */
package com.ixdelor.sdk.voicecontrol;

import com.ixdelor.ismartandroid2.model.SceneInfo;
import com.ixdelor.ismartandroid2.music.MusicSelector;
import com.ixdelor.ismartandroid2.utils.ChineseHelper;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.sdk.scene.ActionData;
import com.ixdelor.sdk.scene.ActionListener;
import com.ixdelor.sdk.scene.SceneAdapter;
import com.ixdelor.sdk.scene.SceneRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class VoiceControl implements ActionListener {

    public static final int LAN_CN = 0;
    public static final int LAN_EN = 1;
    private static final String TAG = "VoiceControl";

    private DeviceSelecter deviceSelecter;

    private VoiceControlListener mListener;
    private VoiceStartCmdListener mStartCmdListener;

    /**
     * Room and language are pushed into DeviceSelecter at the start of every match, so a change
     * takes effect on the next command.
     */
    private int mCurrentRoom;
    private int mLan = LAN_CN;
    private VoiceControlAdapter mAdapter;

    /**
     * Runners are kept after execute so isRunning can poll them; the list is emptied only when
     * isRunning finds nothing running.
     */
    private List<SceneRunner> sceneRunners = new ArrayList<>();
    /**
     * Handed to each new SceneRunner, and overwritten by every matchAndExecTask call.
     */
    private boolean sceneOrderExec = true;
    public VoiceControl(int currentRoom) {
        mCurrentRoom = currentRoom;

        deviceSelecter = new DeviceSelecter();
    }

    public void setCurRoom(int mRoom) {
        mCurrentRoom = mRoom;
    }

    public boolean matchAndExec(String msg) throws Exception {
        return matchAndExec(msg, mLan);
    }

    public boolean matchAndExec(String msg, int lan) throws Exception {
        return matchAndExec(msg, lan, true);
    }

    public boolean matchAndExec(String msg, int lan, boolean sceneOrderExec) throws Exception {
        return matchAndExecTask(-1, msg, lan, sceneOrderExec);
    }

    /**
     * mode goes to selectDevice unchanged; only -1 (match everything) and 3 (scenes) also search
     * scenes. One command can match both a device and a scene, and then both act; the result is
     * true if either matched.
     */
    public boolean matchAndExecTask(int mode, String msg1, int lan, boolean sceneOrderExec) throws Exception {
        // Numerals such as 二楼 become 2楼 before matching, so keywords are compared against digits.
        String msg = replaceNumber(msg1);

        mLan = lan;
        this.sceneOrderExec = sceneOrderExec;
        deviceSelecter.setCurrentRoom(mCurrentRoom);
        deviceSelecter.setLan(lan);
        deviceSelecter.setMsg(msg);

        boolean isMatch = false;
        if (deviceSelecter.selectDevice(mode)) {
            isMatch = true;
        }

        // 模式3为场景模式，-1为全部匹配
        if (mode == -1 || mode == 3) {
            // matchScene reads mAdapter directly, so setAdapter has to have been called before a
            // match in mode -1 or 3.
            if (matchScene(msg)) {
                isMatch = true;
            }
        }

        if (isMatch == false) {
            GLog.i(TAG, "无法理解指令");
        }
        return isMatch;
    }

    private boolean mactchMusic(String msg) {
        return MusicSelector.getInstance().mactchMusic(msg, null) != null;
    }

    @SuppressWarnings("unchecked")
    private boolean matchScene(String msg) {
        // Message and scene names are lowercased with the same locale so Latin letters compare
        // without regard to case.
        msg = msg.toLowerCase(Locale.CHINA);
        boolean isMatch = false;

        int count = mAdapter.getSceneCount();
        SceneInfo sceneInfo;
        List<Map<String, Object>> matchSceneList = new ArrayList<>();
        Map<String, Object> matchInfoMap;
        for (int i = 0; i < count; i++) {
            sceneInfo = mAdapter.getSceneInfo(i);
            String name = sceneInfo.getName().toLowerCase(Locale.CHINA);
            // Keywords come from SceneSetting for the current language, keyed by the lowercased
            // scene name; when there are none, the name itself is the only keyword.
            List<String> keywords = SceneSetting.getScenes(mLan).get(name);
            if (keywords == null || keywords.size() == 0) {
                if (keywords == null) {
                    keywords = new ArrayList<>();
                }
                keywords.add(name);
            }

            // Every keyword found in the message is recorded, so one scene can appear several
            // times in the list.
            for (String keyword : keywords) {
                if (msg.contains(keyword)) {
                    GLog.i(TAG, "匹配到场景：" + keyword);
                    matchInfoMap = new HashMap<>();
                    matchInfoMap.put("name", keyword);
                    matchInfoMap.put("scene", sceneInfo);
                    matchSceneList.add(matchInfoMap);
                    isMatch = true;
                }
            }
        }

        if (matchSceneList.size() > 0) {
            Map<String, Object> firstMatchedScene = matchSceneList.get(0);
            String firstMatchedName = (String) firstMatchedScene.get("name");
            SceneInfo matchSceneInfo = (SceneInfo) firstMatchedScene.get("scene");
            String matchKey = firstMatchedName;
            // Starting from the first match, a later match replaces the current key only if it
            // contains that key and is longer. With matches 回家 then 回家模式, 回家模式 wins; in the other
            // order 回家 stays, because it does not contain 回家模式.
            for (int i = 1; i < matchSceneList.size(); i++) {
                Map<String, Object> matchedScene = matchSceneList.get(i);
                String matchedName = (String) matchedScene.get("name");
                if (matchedName.contains(matchKey) && matchedName.length() > matchKey.length()) {
                    matchKey = matchedName;
                    matchSceneInfo = (SceneInfo) matchedScene.get("scene");
                }
            }
            GLog.i(TAG, "最匹配到场景：" + matchKey);
            // A scene without actions is reported as NO_ACTION with the scene id as cmd, and
            // nothing is run.
            if (mAdapter.getActionCount(matchSceneInfo) == 0) {
                VoiceControlResult result = new VoiceControlResult(VoiceControlResult.NO_ACTION, matchSceneInfo.getId(), "", 0, 0);
                mListener.onCommandFinish(result);
            } else {
                SceneRunner runner = new SceneRunner(sceneOrderExec);
                sceneRunners.add(runner);
                runner.setAdapter(new VoiceSceneAdapter(matchSceneInfo));
                runner.setListener(VoiceControl.this);
                // The runner reports each action's progress back to onActionStateChange on this
                // object.
                runner.execute(false);
            }
        }
        return isMatch;
    }

    public void setLan(int lan) {
        mLan = lan;
    }

    public void setAdapter(VoiceControlAdapter adapter) {
        mAdapter = adapter;
        deviceSelecter.setAdapter(mAdapter);
    }

    public void setListener(VoiceControlListener listener) {
        mListener = listener;
        deviceSelecter.setListener(listener);
    }

    public void setStartCmdListener(VoiceStartCmdListener listener) {
        mStartCmdListener = listener;
        deviceSelecter.setStartCmdListener(listener);
    }

    /**
     * Binds one scene to the shared adapter so the runner can fetch actions by index alone.
     */
    private class VoiceSceneAdapter implements SceneAdapter {
        private SceneInfo scene;

        public VoiceSceneAdapter(SceneInfo scene) {
            this.scene = scene;
        }

        @Override
        public int getActionCount() {
            return mAdapter.getActionCount(scene);
        }

        @Override
        public ActionData getActionData(int index) {
            return mAdapter.getActionData(scene, index);
        }
    }

    @Override
    public void onActionStateChange(ActionData action) {
        if (mListener == null) {
            return;
        }
        int resultState = VoiceControlResult.CONTROL_SUCCESS;
        // Send state 2 maps to success, 3 to failure, 4 and 5 to a missing IR key or IR box; 1
        // only forwards the start of a command, and any other state is ignored, so the listener
        // hears only of finished actions.
        if (action.getSendState() == 3) {
            resultState = VoiceControlResult.CONTROL_FAIL;
        } else if (action.getSendState() == 2) {
            resultState = VoiceControlResult.CONTROL_SUCCESS;
        } else if (action.getSendState() == 4) {
            resultState = VoiceControlResult.NO_IRKEY;
        } else if (action.getSendState() == 5) {
            resultState = VoiceControlResult.NO_IRBOX;
        } else if (action.getSendState() == 1) {
            // 设备类型32的指令经由红外盒子发送
            onStartCommand((action.getDeviceType() & 0xff) == 32 ? action.getIrboxMac() : action.getDeviceMac(), action.getData(), action.getFunc());
            return;
        }else{
            return;
        }
        int func = action.getFunc();
        // For device type 32 (low byte of the type), the function number is parsed from the
        // action's data instead of getFunc.
        if ((action.getDeviceType() & 0xff) == 32) {
            func = Integer.parseInt(action.getData());
        }
        // Values above 115 keep only their last two digits, for example 203 becomes 3.
        if (func > 115) {
            func = func % 100;
        }
        String mac = action.getDeviceMac();
        // Without a device mac, the action data is reported in its place.
        if (mac == null || "".equals(mac)) {
            mac = action.getData();
        }
        VoiceControlResult result = new VoiceControlResult(resultState, func, mac, action.getDeviceType(), action.getDeviceVer());
        // Numeric data is treated as a road number; initRoad then decides by device type whether
        // to use it.
        if (isInteger(action.getData())) {
            int road = Integer.valueOf(action.getData());
            result.initRoad(road);
        }
        mListener.onCommandFinish(result);
    }

    private void onStartCommand(String mac, String data, int func) {
        int road = 0;
        // Data that passes isInteger but cannot be parsed, such as a lone sign, leaves road at 0.
        try {
            if (isInteger(data)) {
                road = Integer.parseInt(data);
            }
        } catch (Exception e) {}
        if (mStartCmdListener != null) {
            mStartCmdListener.onStartCommand(mac, road, func);
        }
    }

    private boolean isInteger(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        // Accepts an optional + or - followed by digits only.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    private String replaceNumber(String msg) {
        msg = SwitchNumber.chineseNumberToNumber(msg);
        msg = ChineseHelper.convertToSimplifiedChinese(msg);
        return msg;
    }

    /**
     * True while DeviceSelecter or any retained scene runner is busy; scene runners are polled
     * only when DeviceSelecter is idle. When nothing runs, the runner list is cleared so finished
     * runners do not pile up.
     */
    public boolean isRunning() {
        boolean running = deviceSelecter.isRunning();

        if (!running) {
            for (SceneRunner sceneRunner : sceneRunners) {
                running |= sceneRunner.isRunning();
            }
        }

        if (!running && sceneRunners.size() > 0) {
            sceneRunners.clear();
        }
        return running;
    }
}
