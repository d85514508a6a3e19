/*
 * Matches a spoken command, held in mMsg, against the adapter's devices and rooms and against the
 * action and device-type patterns from ActionSetting and DeviceTypeSetting. It then sends each
 * matched action to each matched device and reports the outcomes to the VoiceControlListener. A
 * caller sets the adapter and language, then calls setMsg, then selectDevice. selectDevice finds
 * actions first, then devices by name and alias, then devices by room plus type; each match cuts
 * its words out of mMsg, so later steps see only what is left. Each sent command's seq is mapped
 * to its DeviceInfo in deviceMap, where onSuccess and onFail look it up. countRunning tracks
 * commands still awaiting a callback, and IR keys go out on a background thread that can pause
 * between keys.
 */
package com.ixdelor.sdk.voicecontrol;

import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.IRemoteBase;
import com.ixdelor.ismartandroid2.device.SmartBuleLock;
import com.ixdelor.ismartandroid2.device.SmartDevice;
import com.ixdelor.ismartandroid2.device.SmartHotelLock;
import com.ixdelor.ismartandroid2.device.SmartLock;
import com.ixdelor.ismartandroid2.device.SmartNBLock;
import com.ixdelor.ismartandroid2.model.ChannelConfig;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.model.RoomInfo;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选择设备。
 *
 */
public class DeviceSelecter implements DeviceListener<Status> {
    private static final String TAG = "DeviceSelecter";
    
    /**
     * Data strings passed to executeCMD for devices whose type has low byte 66; controlDevice
     * chooses one from 纱 and 布 in the message.
     */
    private static final String STR_ZERO = "0";
    
    private static final String STR_TWO = "2";
    
    private static final String STR_ONE = "1";
    
    /**
     * Language selector. 1 lowercases the message and names, 0 picks the Chinese replacement words
     * in matchAction's IR case, and the value is passed on to ActionSetting and DeviceTypeSetting.
     */
    private int lan = 0;
    
    /**
     * Working copy of the command, padded with a space at each end by setMsg. The matchers
     * overwrite it as they remove matched words, so a second selectDevice without a new setMsg
     * works on what the first one left.
     */
    private String mMsg;
    
    /**
     * -1 means no room is set. matchDeviceType then takes the first room's id and keeps it for
     * later calls.
     */
    private int mCurrentRoom = -1;
    
    private VoiceControlAdapter mAdapter;
    
    private VoiceControlListener mListener;
    
    private VoiceStartCmdListener mStartCmdListener;
    
    /**
     * OR of every controlDevice result in the current selectDevice call.
     */
    private boolean result = false;
    
    private List<MatchAction> actions;
    
    // 匹配汉字数字的正则
    private Pattern pattern = Pattern.compile("([一二三四五六七八九壹贰叁肆伍陆柒捌玖十百千拾佰仟万亿○Ｏ零]+)");
    
    /**
     * Commands sent and not yet answered. It is raised per device command or per IR key, and
     * lowered in onSuccess, in onFail and for IR keys whose send returns seq 0; writes hold the
     * lock on this.
     */
    private int countRunning = 0;
    
    /**
     * Maps a command's seq to the DeviceInfo it was sent for. The callbacks wait on this map until
     * the sender has put the seq, so a reply that arrives before the put still finds its device.
     */
    private Map<Integer, DeviceInfo> deviceMap = new HashMap<Integer, DeviceInfo>();
    
    /**
     * Devices found for the current message, filled by the name, alias and type matchers and
     * cleared at the start of selectDevice.
     */
    private List<DeviceInfo> matchDevices = new ArrayList<DeviceInfo>();
    
    /**
     * This single-element array serves as the monitor for IR senders awaiting key callbacks.
     */
    private int[] channalSeqLock = new int[1];
    
    /**
     * This holds the seqs of IR keys being awaited. Access is synchronized on channalSeqLock.
     */
    private Set<Integer> irAwaitSeqs = new HashSet<Integer>();
    
    /**
     * Highest countRunning seen; selectDevice does not reset it, so it keeps the peak across
     * calls.
     */
    private int maxCount = 0;
    
    public void setMsg(String str) {
        // The trailing space means a name that ends the spoken text still has a following
        // character for the digit check in matchDeviceName.
        mMsg = " " + str + " ";
        
        // Each run of Chinese numeral characters is replaced by the decimal digits of the int
        // VoiceUtil.cnNumericToArabic returns for it. The matcher keeps scanning the unmodified
        // padded string, while the replacements are applied to mMsg.
        Matcher mat = pattern.matcher(mMsg);
        while (mat.find()) {
            String ss = mat.group(1);
            int num = VoiceUtil.cnNumericToArabic(ss, false);
            // Earlier runs are already digits, so the first occurrence is the run just found.
            mMsg = mMsg.replaceFirst(Pattern.quote(ss), String.valueOf(num));
            GLog.i(TAG, "数字转换后：" + mMsg);
        }
        
        // Lowercasing comes after numeral conversion, in the same order as convertNum, so names
        // and message compare in the same form; lan must be set before this call.
        if (lan == 1) {
            mMsg = mMsg.toLowerCase();
        }
    }
    
    /**
     * matchSign -1 runs both name/alias and type matching, 1 runs only name/alias, 2 runs only
     * type matching, and any other value matches no device. Returns true if any controlDevice call
     * sent a command or reported a failure.
     */
    public boolean selectDevice(int matchSign) {
        matchDevices.clear();
        
        int index = 0;
        
        countRunning = 0;
        
        result = false;
        
        // Actions are matched before devices, so matchAction's IR word replacement is already in
        // mMsg when rooms and types are looked up.
        actions = matchAction();
        
        // With no action pattern matching, no device is looked up and nothing is sent.
        if (actions.size() == 0) {
            return false;
        }
        
        int size = mAdapter.getDeviceCount();
        GLog.i(TAG, "设备总数：" + size);
        List<String> typeNames = getTypeName();
        List<DeviceInfo> infoList = getAllDevice(size);
        
        //匹配设备
        if(matchSign == -1 || matchSign == 1){
            // Name matching runs before type matching, so words removed as device names are no
            // longer seen by the room and type patterns.
            matchAllDeviceName(infoList, typeNames);
        }
        
        //匹配设备类型
        if(matchSign == -1 || matchSign == 2){
            matchDeviceType(infoList, typeNames);
        }
        
        GLog.i(TAG, "找到设备:" + matchDevices.size() + "  actions:" + actions.size());
        for (index = 0; index < matchDevices.size(); index++) {
            for (MatchAction action : actions) {
                // Every matched device gets every action. The non-short-circuit | makes each
                // controlDevice call run even after result is already true.
                result = result | controlDevice(matchDevices.get(index), action, mMsg);
            }
        }
        
        return result;
    }
    
    /**
     * 匹配所有的设备
     * 
     * @param infoList
     * @param typeNames
     * @return
     */
    private boolean matchAllDeviceName(List<DeviceInfo> infoList, List<String> typeNames) {
        // Names are removed from mMsg inside matchDeviceName as they match. Aliases are tested
        // against str, the message as it was on entry, and are removed only after the loop, so an
        // alias is still found even if a name removal cut into it. tmpList holds each alias once.
        List<String> tmpList = new ArrayList<String>();
        String str = mMsg;
        //通过设备名称和设备别名去匹配
        for (DeviceInfo deviceInfo : infoList) {
            matchDeviceName(matchDevices, deviceInfo);
            if (matchDeviceAliasName(matchDevices, str, deviceInfo, typeNames)) {
                if (!tmpList.contains(deviceInfo.getDevAlias())) {
                    tmpList.add(deviceInfo.getDevAlias());
                }
            }
        }
        
        for (String item : tmpList) {
            mMsg = mMsg.replace(item, " ");
        }
        
        GLog.i(TAG, "找到设备名:" + matchDevices.size() + " replace msg:" + mMsg);
        
        if (matchDevices.size() > 0) {
            return true;
        }
        
        return false;
    }
    
    /**
     * 根据设备名 或者种类 同时作为条件匹配
     * @return
     */
    private boolean matchDeviceAndType() {
        // Does the same name and alias pass as matchAllDeviceName, then re-reads the actions,
        // matches by room and type, and controls every matched device with every action. Unlike
        // selectDevice, it neither clears matchDevices nor resets countRunning.
        int size = mAdapter.getDeviceCount();
        GLog.i(TAG, "设备总数：" + size);
        List<String> typeNames = getTypeName();
        List<DeviceInfo> infoList = getAllDevice(size);
        
        List<String> tmpList = new ArrayList<String>();
        String str = mMsg;
        for (DeviceInfo deviceInfo : infoList) {
            matchDeviceName(matchDevices, deviceInfo);
            if (matchDeviceAliasName(matchDevices, str, deviceInfo, typeNames)) {
                if (!tmpList.contains(deviceInfo.getDevAlias())) {
                    tmpList.add(deviceInfo.getDevAlias());
                }
            }
        }
        
        for (String item : tmpList) {
            mMsg = mMsg.replace(item, " ");
        }
        
        GLog.i(TAG, "找到设备名:" + matchDevices.size() + " replace msg:" + mMsg);
        // Actions are re-matched here, after device names have been cut out of the message.
        actions = matchAction();
        
        matchDeviceType(infoList, typeNames);
        
        GLog.i(TAG, "找到设备:" + matchDevices.size() + "  actions:" + actions.size());
        
        boolean result = false;
        for (int index = 0; index < matchDevices.size(); index++) {
            for (MatchAction action : actions) {
                result = result | controlDevice(matchDevices.get(index), action, mMsg);
            }
        }
        
        return result;
    }
    
    /**
     * Expands the adapter's devices into one entry per switch. A name containing && separators
     * yields one DeviceInfo per part; each part shares the id, room, address and type, takes the
     * alias at the same position, and gets its part index as switchNum.
     */
    private List<DeviceInfo> getAllDevice(int size) {
        List<DeviceInfo> infoList = new ArrayList<DeviceInfo>();
        for (int i = 0; i < size; i++) {
            DeviceInfo deviceInfo = mAdapter.getDeviceInfo(i);
            
            // Example: name "A&&B&&C" with alias "x&&y" gives three entries with aliases x, y and
            // "" and switchNum 0, 1 and 2.
            String[] names = deviceInfo.getName().split("&&");
            String devAlias = deviceInfo.getDevAlias() == null ? "" : deviceInfo.getDevAlias();
            String[] devAliases = devAlias.split("&&");
            
            // A single-part device is kept as it is, except that a null alias becomes "".
            if (names.length == 1) {
                deviceInfo.setDevAlias(devAlias);
                infoList.add(deviceInfo);
            }
            else {
                for (int j = 0; j < names.length; j++) {
                    // Parts that are a single space are skipped, but j still advances, so later
                    // parts keep their position and alias.
                    if (!names[j].equals(" ")) {
                        DeviceInfo info = new DeviceInfo(names[j],
                            deviceInfo.getDevicetype(),
                            deviceInfo.getVer(),
                            deviceInfo.getAddr());
                        info.setRctype(deviceInfo.getRctype());
                        info.setId(deviceInfo.getId());
                        info.setRoomId(deviceInfo.getRoomId());
                        info.setDevAlias(devAliases.length > j ? devAliases[j] : "");
                        info.switchNum = j;
                        // Type 21 gets one bit per switch: j=1 gives 1, j=2 gives 2, j=3 gives 4,
                        // and j=0 gives Math.pow(2,-1)=0.5, cast to 0.
                        if (info.getDevicetype() == 21) {
                            info.switchNum = (int)Math.pow(2, (j - 1));
                        }
                        infoList.add(info);
                    }
                }
            }
        }
        
        // Sorted longest name first, so a long name is matched and removed from mMsg before a
        // shorter name contained in it can match. Collections.sort is stable, so names of equal
        // length keep adapter order.
        Collections.sort(infoList, new Comparator<DeviceInfo>() {
            
            @Override
            public int compare(DeviceInfo lhs, DeviceInfo rhs) {
                if (lhs.getName().length() > rhs.getName().length()) {
                    return -1;
                }
                else if (lhs.getName().length() == rhs.getName().length()) {
                    return 0;
                }
                return 1;
            }
        });
        
        return infoList;
    }
    
    private List<String> getTypeName() {
        // Flattens every name list from getDeviceTypeNames into one list, keeping duplicates. The
        // list is used to tell whether an alias is just a type word.
        Map<String, List<String>> tmpMap = DeviceTypeSetting.getDeviceTypeNames(lan);
        List<String> typeNames = new ArrayList<String>();
        for (String item : tmpMap.keySet()) {
            typeNames.addAll(tmpMap.get(item));
        }
        return typeNames;
    }
    
    private void matchDeviceName(List<DeviceInfo> deviceList, DeviceInfo deviceInfo) {
        // Only the first occurrence of the converted name is tested. A hit whose last character
        // and following character are both digits counts as part of a longer number: name "灯1" in
        // " 灯12 " is rejected because '1' and '2' are digits.
        String name = convertNum(deviceInfo.getName());
        int index = mMsg.indexOf(name);
        if (index >= 0 && name.length() > 0) {
            char lastChar = mMsg.charAt(name.length() + index);
            char firstChar = mMsg.charAt(index + name.length() - 1);
            if (Character.isDigit(lastChar) && Character.isDigit(firstChar)) {
                GLog.i(TAG, "匹配到的名称不完整：" + name);
                return;
            }
            
            // For devices whose type has low byte 66, 67 or 73, extra words are rewritten before
            // the name is removed. 66 blanks 纱帘 and 布帘; 67 blanks 窗 plus its next character unless
            // that is 帘; 73 turns 床头灯 into 床头登 and bedside light into bedside lamp, the markers
            // controlDevice looks for.
            if ((deviceInfo.getDevicetype() & 0xFF) == 66) {
                mMsg = mMsg.replaceAll("[纱布]帘", " ");
            }
            else if ((deviceInfo.getDevicetype() & 0xFF) == 67) {
                mMsg = mMsg.replaceAll("窗[^帘]", " ");
            }
            else if ((deviceInfo.getDevicetype() & 0xFF) == 73) {
                if (mMsg.contains("床头灯")) {
                    mMsg = mMsg.replace("床头灯", "床头登");
                }
                if (mMsg.contains("bedside light")) {
                    mMsg = mMsg.replace("bedside light", "bedside lamp");
                }
            }
            
            // Every occurrence of the name is blanked, not only the one tested.
            mMsg = mMsg.replace(name, " ");
            
            deviceList.add(deviceInfo);
        }
    }
    
    private boolean matchDeviceAliasName(List<DeviceInfo> infoList, String str, DeviceInfo deviceInfo,
        List<String> typeNames) {
        // Returns true only when the device is newly added. Empty or single-space aliases, and
        // aliases equal to a type word after conversion, are left to matchDeviceType.
        if (deviceInfo.getDevAlias() == null || "".equals(deviceInfo.getDevAlias())
            || " ".equals(deviceInfo.getDevAlias()))
            return false;
        
        String alias = convertNum(deviceInfo.getDevAlias());
        if (typeNames.contains(alias)) {
            return false;
        }
        
        int index = str.indexOf(alias);
        if (index >= 0 && alias.length() > 0) {
            
            // Same digit test as matchDeviceName, applied to the first occurrence of the alias in
            // the entry message.
            char lastChar = str.charAt(alias.length() + index);
            char firstChar = str.charAt(index + alias.length() - 1);
            if (Character.isDigit(lastChar) && Character.isDigit(firstChar)) {
                GLog.i(TAG, "匹配到的名称不完整：" + alias);
                return false;
            }
            
            // A device already found, for example by its name, returns false, so
            // matchAllDeviceName does not remove its alias from the message.
            if (infoList.contains(deviceInfo))
                return false;
            infoList.add(deviceInfo);
            return true;
        }
        return false;
    }
    
    private String convertNum(String str) {
        // 匹配汉字数字的正则
        Matcher mat = pattern.matcher(str);
        while (mat.find()) {
            String ss = mat.group(1);
            int num = VoiceUtil.cnNumericToArabic(ss, false);
            str = str.replaceFirst(Pattern.quote(ss), String.valueOf(num));
        }
        if (lan == 1) {
            str = str.toLowerCase();
        }
        return str;
    }
    
    private boolean matchDeviceType(List<DeviceInfo> infoList, List<String> typeNames) {
        // Returns false with no rooms; otherwise results go only to matchDevices. Room names found
        // in mMsg choose the rooms and are removed; with none found, the current room is used.
        int count = mAdapter.getRoomCount();
        if (count == 0)
            return false;
        // On first use with no room set, the first room becomes current and stays so for later
        // messages.
        if (mCurrentRoom == -1 && count > 0) {
            mCurrentRoom = mAdapter.getRoomInfo(0).getId();
        }
        List<RoomInfo> roomList = new ArrayList<RoomInfo>();
        for (int i = 0; i < count; i++) {
            RoomInfo room = mAdapter.getRoomInfo(i);
            if (mMsg.contains(room.getName())) {
                mMsg = mMsg.replace(room.getName(), " ");
                roomList.add(room);
                GLog.i(TAG, "找到房间 " + room.getName());
            }
        }
        
        if (roomList.size() == 0) {
            roomList.add(mAdapter.getRoomById(mCurrentRoom));
            GLog.i(TAG, "添加当前房间,id:" + mCurrentRoom);
        }
        
        // Type patterns are tested after room names have been cut out of the message.
        List<String> typeList = getDeviceType();
        
        for (RoomInfo room : roomList) {
            int id = room.getId();
            for (DeviceInfo deviceInfo : infoList) {
                GLog.i(TAG, "设备类型 " + deviceInfo.getRctype() + " deviceName:" + deviceInfo.getName()
                    + "roomid:" + deviceInfo.getRoomId() + " roomid:" + id + " device id:" + deviceInfo.getId());
                // In a chosen room, a device matches when its rctype is among the types whose
                // patterns fit the message, or when its raw alias is a type word that appears in
                // the message.
                if (deviceInfo.getRoomId() == id
                    && (typeList.contains(deviceInfo.getRctype()) || (mMsg.contains(deviceInfo.getDevAlias()) && typeNames.contains(deviceInfo.getDevAlias())))) {
                    GLog.i(TAG, "找到设备 " + deviceInfo.getName());
                    // Devices already in matchDevices, compared by DeviceInfo.equals, are not
                    // added again.
                    if (!matchDevices.contains(deviceInfo)) {
                        matchDevices.add(deviceInfo);
                    }
                }
            }
        }
        
        return false;
    }
    
    private List<MatchAction> matchAction() {
        // Each key from ActionSetting.getActions is a regex that must match the whole message. A
        // key whose command number is above 1000 and that appears literally in the message is also
        // added, and unless the TV words are already there, the key is replaced by them so the
        // type patterns see those words.
        List<MatchAction> mActionList = new ArrayList<MatchAction>();
        Map<String, Integer> tmpMap = ActionSetting.getActions(lan);
        for (String str : tmpMap.keySet()) {
            int func = tmpMap.get(str);

            MatchAction matchAction = new MatchAction();
            matchAction.name = str;
            matchAction.cmd = func;
            
            if (mMsg.matches(str)) {
                GLog.i(TAG, "找到动作 " + str);
                mActionList.add(matchAction);
            }
            
            if (func > 1000 && mMsg.contains(str)) {
                // 红外遥控
                String tv = null;
                if (lan == 0) {
                    tv = "电视  机顶盒";
                }
                else {
                    tv = "tv box";
                }
                
                if (!mMsg.contains(tv)) {
                    mMsg = mMsg.replace(str, tv);
                }
                
                mActionList.add(matchAction);
            }
        }
        GLog.i(TAG, "找到动作数 " + mActionList.size() + "  mMsg:" + mMsg);
        return mActionList;
    }
    
    private List<String> getDeviceType() {
        // Every pattern that fully matches mMsg adds its whole type list. Several patterns may
        // match, and duplicates are kept.
        List<String> typeList = new ArrayList<String>();
        Map<String, List<String>> tmpMap = DeviceTypeSetting.getDeviceTypes(lan);
        for (String str : tmpMap.keySet()) {
            if (mMsg.matches(str)) {
                typeList.addAll(tmpMap.get(str));
                GLog.i(TAG, "找到设备类型 " + str);
            }
        }
        GLog.i(TAG, "设备类型数量：" + typeList.size());
        return typeList;
    }
    
    /**
     * Reports an error code without sending anything. controlDevice uses 6 when no IR box is found
     * and 2 when a channel or key is missing.
     */
    private void onCommandFinishCallback(DeviceInfo deviceInfo, int error, int func) {
        if (mListener != null) {
            VoiceControlResult result = new VoiceControlResult(error,
                func,
                deviceInfo.getAddr(),
                deviceInfo.getDevicetype(),
                deviceInfo.getVer());
            
            mListener.onCommandFinish(result);
        }
    }
    
    /**
     * Sends one action to one device. Returns true when a command was sent or a failure was
     * already reported; returns false only when a non-IR device's executeCMD gives seq 0.
     */
    private boolean controlDevice(DeviceInfo deviceInfo, MatchAction action, final String str) {
        String mac = deviceInfo.getAddr();
        int deviceVer = deviceInfo.getVer();
        int deviceType = deviceInfo.getDevicetype();
        int func = action.cmd;
        String rcType = deviceInfo.getRctype();
        
        String gateWayMac = mAdapter.getGatewayForDevice(deviceInfo.getId());
        
        GLog.i(TAG, "addr" + mac + "/deviceVer/" + deviceVer + "/deviceType/" + deviceType + "/func/" + func
            + "/rcType/" + rcType);
        
        if ((deviceType & 0xFF) == 32) { // 红外设备
            DeviceInfo irDeviceInfo = mAdapter.getIRBox(deviceInfo);
            if (irDeviceInfo == null) {
                onCommandFinishCallback(deviceInfo, 6, action.cmd);
                return true;
            }
            
            // The device is built from the matched entry but addressed to the IR box's MAC;
            // replies come back to this object's onSuccess and onFail.
            final IRemoteBase device = (IRemoteBase)DeviceFactory.buildDevice(deviceInfo, gateWayMac);
            device.setDeviceMac(irDeviceInfo.getAddr());
            device.setListener(this);
            
            // switchNum on the shared DeviceInfo is overwritten, first with func and then with
            // each key code. onSuccess and onFail later report it as func.
            deviceInfo.switchNum = func;
            
            GLog.i(TAG, "func:" + func);
            String[] typeArr = {String.valueOf(func)};
            // For types 62496 and 61728 with func from 1001 to 9999, the channel config supplies
            // '-'-separated key codes, sent in order without clearing first. For example, "1-2"
            // sends two keys.
            if ((deviceType == 62496
                || deviceType == 61728) && func > 1000 && func < 10000) {
                ChannelConfig channelKey = mAdapter.getChannelKey(deviceInfo.getId(), func);
                if (channelKey == null || channelKey.getConfigValue().isEmpty()) {
                    onCommandFinishCallback(deviceInfo, 2, action.cmd);
                    return true;
                }
                channelKey.getSendInterval();
                String ircodes = channelKey.getIrValue();
                typeArr = ircodes.split("-");
                device.setClearBeforeCMD(false);
            }
            else if (func == 1 && ((deviceType == 61984) || (deviceType == 63776))) {
                typeArr[0] = "99";
            }
            else if (func == 2 || func == 1) { // 其他红外设备的开和关
                typeArr[0] = "100";
            }
            
            GLog.i(TAG, "func:" + typeArr.length);
            List<IRKey> list = new ArrayList<IRKey>();
            // If any code has no key, error 2 is reported and no key is sent. A non-numeric code
            // throws NumberFormatException. After the loop, func and switchNum hold the last code.
            for (int i = 0; i < typeArr.length; i++) {
                IRKey mIRKey = mAdapter.getIrKey(deviceInfo.getId(), Integer.valueOf(typeArr[i]));
                
                if (mIRKey == null) {
                    onCommandFinishCallback(deviceInfo, 2, action.cmd);
                    return true;
                }
                list.add(mIRKey);
                
                func = Integer.valueOf(typeArr[i]);
                deviceInfo.switchNum = func;
            }
            
            return sendIRKey(device, deviceInfo, func, list);
        }
        else {
            SmartDevice device = (SmartDevice)DeviceFactory.buildDevice(deviceInfo, gateWayMac);
            
            GLog.i(TAG, "  deviceName:" + device.getName() + "   deviceType:" + device.getDeviceType()
                + " deviceVer:" + device.getDeviceVersion());
                
            // By default the data is switchNum as text, for example "2" for the third part of a
            // multi-name device.
            String data = deviceInfo.switchNum + "";
            
            // For type 0, a message containing 分开关 or branch turns func 1 into 35 and any other
            // func into 36; without those words, func is unchanged.
            if (deviceType == 0) {
                GLog.i(TAG, "match gateway lock:" + str);
                if(str.matches(".*分开关.*") || str.matches(".*branch.*")){
                    GLog.i(TAG, "match gateway lock branch success.");
                    if(func == 1){
                        func = 35;
                    }else{
                        func = 36;
                    }
                }
            }
            else if (deviceType == 112) {
                // For type 112, the version picks the lock class: 16, 32, 48, or any other. Each
                // lock gets the user id; version 48 and the default class also get the password.
                // The lock replaces the generic device built above.
                if (deviceVer == 16) {
                    SmartHotelLock lock = (SmartHotelLock)DeviceFactory.buildDevice(deviceInfo, gateWayMac);
                    device = lock;
                    lock.setUserId(mAdapter.getUserId(deviceInfo.getId()));
                }
                else if (deviceVer == 32) {
                    SmartBuleLock lock = (SmartBuleLock)DeviceFactory.buildDevice(deviceInfo, gateWayMac);
                    device = lock;
                    lock.setUserId(mAdapter.getUserId(deviceInfo.getId()));
                }
                else if (deviceVer == 48) {
                    SmartNBLock lock = (SmartNBLock)DeviceFactory.buildDevice(deviceInfo, gateWayMac);
                    device = lock;
                    lock.setUserId(mAdapter.getUserId(deviceInfo.getId()));
                    lock.setPassword(mAdapter.getPwd(deviceInfo.getId()));
                }
                else {
                    SmartLock lock = (SmartLock)DeviceFactory.buildDevice(deviceInfo, gateWayMac);
                    device = lock;
                    lock.setPassword(mAdapter.getPwd(deviceInfo.getId()));
                    lock.setUserId(mAdapter.getUserId(deviceInfo.getId()));
                }
            }
            else if ((deviceType & 0xFF) == 66) {
                // 纱 and 布 both present, or neither, give "0"; only 布 gives "1"; only 纱 gives "2".
                if (str.contains("纱") && str.contains("布")) {
                    data = STR_ZERO;
                }
                else if (str.contains("布")) {
                    data = STR_ONE;
                }
                else if (str.contains("纱")) {
                    data = STR_TWO;
                }
                else {
                    data = STR_ZERO;
                }
                
                // With "0", switchNum is func; otherwise it is 16*func | data. For example, func 2
                // with "1" gives 33.
                deviceInfo.switchNum = STR_ZERO.equals(data) ? func : (16 * func) | Integer.valueOf(data);
                GLog.i(TAG, "execute data:" + data + ",switchNum:" + deviceInfo.switchNum);
            }
            else if ((deviceType & 0xFF) == 21) {
                // Type 21 maps func 1 to 20 and any other func to 4.
                if (func == 1) {
                    func = 20;
                }
                else {
                    func = 4;
                }
            }
            else if ((deviceType & 0xFF) == 73) {
                // Type 73 maps func 1 to 7 or 3 and func 2 to 8 or 4, depending on the bedside
                // marker written by matchDeviceName; func 3 becomes 1.
                if (func == 1) {
                    if (str.matches(".*床头登.*") || str.matches(".*bedside lamp.*")) {
                        func = 7;
                    }
                    else {
                        func = 3;
                    }
                }
                else if (func == 2) {
                    if (str.matches(".*床头登.*") || str.matches(".*bedside lamp.*")) {
                        func = 8;
                    }
                    else {
                        func = 4;
                    }
                }
                else if (func == 3) {
                    func = 1;
                }
            }
            
            device.setListener(this);
            GLog.i(TAG, "指令func:" + func);
            // The start listener is told before sending, with switchNum as the road.
            onStartCommand(mac, deviceInfo.switchNum, func);
            int seq = device.executeCMD(func, data);
            GLog.i(TAG, "指令seq:" + seq);
            // Seq 0 means nothing was sent, so countRunning is not raised.
            if (seq != 0) {
                // The count and its peak are updated under the same lock the callbacks use to
                // decrement.
                synchronized (this) {
                    countRunning++;
                    maxCount = maxCount >= countRunning ? maxCount : countRunning;
                }
                
                synchronized (deviceMap) {
                    deviceMap.put(seq, deviceInfo);
                    // notifyAll wakes any callback already waiting in onSuccess or onFail for this
                    // seq.
                    deviceMap.notifyAll();
                }
                
                return true;
            }
            else {
                GLog.i(TAG, "不支持的指令:" + func);
            }
        }
        
        return false;
    }
    
    private boolean sendIRKey(final IRemoteBase device, final DeviceInfo deviceInfo, final int func,
        final List<IRKey> keys) {
        // All keys are counted up front; each key whose send returns seq 0 is taken off again. The
        // method returns true at once, and results arrive through the callbacks.
        int count = keys.size();
        
        synchronized (this) {
            countRunning += count;
            maxCount = maxCount >= countRunning ? maxCount : countRunning;
        }
        
        new Thread(new Runnable() {
            
            @Override
            public void run() {
                for (IRKey ircode : keys) {
                    
                    // Each key reports the same func, the last key code, and the same switchNum to
                    // the start listener.
                    onStartCommand(device.getDeviceMac(), deviceInfo.switchNum, func);
                    
                    // The monitor is held from the send until the wait, so a callback cannot be
                    // handled before the seq is registered.
                    synchronized (channalSeqLock) {
                        int seq = device.sendIRKey(ircode);
                        GLog.i(TAG, "指令seq:" + seq);
                        if (seq != 0) {
                            synchronized (deviceMap) {
                                deviceMap.put(seq, deviceInfo);
                                deviceMap.notifyAll();
                            }
                            // With several keys, each waits up to 10 seconds for the callback with
                            // this seq before the next key is sent. onSuccess and onFail notify
                            // when the seq is among those awaited.
                            if (keys.size() > 1) {
                                irAwaitSeqs.add(seq);
                                // The deadline loop keeps waiting through wakeups for other seqs.
                                // After a timeout or an interrupt, the seq is dropped from the
                                // set, so a late callback does not notify, and the next key is
                                // sent.
                                long end = System.currentTimeMillis() + 10000;
                                try {
                                    while (irAwaitSeqs.contains(seq)) {
                                        long left = end - System.currentTimeMillis();
                                        if (left <= 0) {
                                            break;
                                        }
                                        channalSeqLock.wait(left);
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                irAwaitSeqs.remove(seq);
                            }
                        }
                        else {
                            GLog.i(TAG, "不支持的指令:" + func);
                            synchronized (DeviceSelecter.this) {
                                countRunning--;
                            }
                        }
                    }
                }
            }
        }).start();
        
        return true;
    }
    
    /**
     * Must be called before setMsg, which reads lan to decide on lowercasing.
     */
    public void setLan(int lan) {
        this.lan = lan;
    }
    
    /**
     * This room is used by matchDeviceType when the message names no room.
     */
    public void setCurrentRoom(int roomId) {
        mCurrentRoom = roomId;
    }
    
    @Override
    public void onSuccess(Status status) {
        // Releases a waiting IR sender, lowers the count, and then, only when a listener is set,
        // blocks until the sender has mapped the seq before taking its DeviceInfo out of
        // deviceMap.
        int seq = status.getSeq();
        status.getMac();
        synchronized (channalSeqLock) {
            if (irAwaitSeqs.remove(seq)) {
                channalSeqLock.notifyAll();
            }
        }
        
        synchronized (this) {
            countRunning--;
        }
        
        if (mListener != null) {
            DeviceInfo deviceInfo;
            synchronized (deviceMap) {
                while (!deviceMap.containsKey(seq)) {
                    try {
                        deviceMap.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                deviceInfo = deviceMap.remove(seq);
            }
            
            String addr = deviceInfo.getAddr();
            int func = status.getFunc();
            int deviceType = status.getDeviceType();
            
            // For type 32, type 69 and types with low byte 66, the reported func is switchNum: the
            // last key code, or the packed value, such as 33.
            if (deviceType == 32
                || deviceType == 69
                || (deviceType & 0xFF) == 66) {
                func = deviceInfo.switchNum;
            }
            
            int error = 0;
            // For type 112, lock status 4 gives error 7 and status 0 gives error 1; any other
            // status, and any other type, gives 0.
            if (deviceType == 112) {
                int lockStatus = status.getStatus();
                if (lockStatus == 4) {
                    error = 7;
                }
                else if (lockStatus == 0) {
                    error = 1;
                }
                else {
                    error = 0;
                }
            }
            
            VoiceControlResult result = new VoiceControlResult(error,
                func,
                addr,
                deviceInfo.getDevicetype(),
                status.getDeviceVer());
            result.initRoad(deviceInfo.switchNum);
            mListener.onCommandFinish(result);
        }
    }
    
    @Override
    public void onFail(Status status) {
        // Follows the same release, count and lookup order as onSuccess, but the error defaults to
        // 1.
        int seq = status.getSeq();
        status.getMac();
        synchronized (channalSeqLock) {
            if (irAwaitSeqs.remove(seq)) {
                channalSeqLock.notifyAll();
            }
        }
        
        synchronized (this) {
            countRunning--;
        }
        
        if (mListener != null) {
            DeviceInfo deviceInfo;
            synchronized (deviceMap) {
                while (!deviceMap.containsKey(seq)) {
                    try {
                        deviceMap.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                deviceInfo = deviceMap.remove(seq);
            }
            
            String addr = deviceInfo.getAddr();
            int func = status.getFunc();
            int deviceType = status.getDeviceType();
            
            int error = 1;
            if (deviceType == 32
                || deviceType == 69
                || (deviceType & 0xFF) == 66) {
                func = deviceInfo.switchNum;
                error = 1;
            }
            else if (deviceType == 0 && deviceInfo.getVer() == 16 && status.getStatus() != 0 && func == 35) {
                error = 8;
            }
            VoiceControlResult result = new VoiceControlResult(error,
                func,
                addr,
                deviceInfo.getDevicetype(),
                status.getDeviceVer());
            result.initRoad(deviceInfo.switchNum);
            mListener.onCommandFinish(result);
        }
    }
    
    public boolean isRunning() {
        // True while commands sent by this selector still await a callback.
        return countRunning > 0;
    }
    
    public int maxCount() {
        // Peak number of commands awaiting callbacks at once.
        return maxCount;
    }
    
    public VoiceControlAdapter getAdapter() {
        return mAdapter;
    }
    
    public void setAdapter(VoiceControlAdapter adapter) {
        mAdapter = adapter;
    }
    
    public VoiceControlListener getListener() {
        return mListener;
    }
    
    public void setListener(VoiceControlListener listener) {
        mListener = listener;
    }
    
    public void setStartCmdListener(VoiceStartCmdListener l) {
        mStartCmdListener = l;
    }
    
    private void onStartCommand(String addr, int road, int cmd) {
        // Does nothing when no start listener is set.
        if (mStartCmdListener != null)
            mStartCmdListener.onStartCommand(addr, road, cmd);
    }
    
    /**
     * One matched action: name is the ActionSetting key that matched, and cmd is its command
     * number, which controlDevice uses as func.
     */
    public class MatchAction {
        String name;
        
        int cmd;
    }
}
