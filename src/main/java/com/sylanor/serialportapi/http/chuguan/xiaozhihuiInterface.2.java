package com.sylanor.serialportapi.http.chuguan;

import com.sylanor.serialportapi.bean.CommandInfo;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Catalogue of preset commands. It maps an action name, and for modes also a device type, to the
 * CommandInfo entries offered for it. Each entry carries the caller's deviceid.
 */
public class xiaozhihuiInterface {

    // Builds the preset commands offered for an action; mode lists depend on the device type.
    public List<CommandInfo> getActionCommand(String actiontype, Long deviceid, String typedetail) {
        // A fresh list is built on each call and returned directly, so a caller can change it
        // without affecting later calls.
        List<CommandInfo> list = new ArrayList<CommandInfo>();
        // A null typedetail throws NullPointerException here, because a String switch hashes its
        // argument. Any value not matched below skips every case, and the method returns an empty
        // list, never null.
        switch (typedetail) {
            case "turnOn":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("打开");
                info.setType("TurnOnRequest");
                info.setRemark("function");
                // turnOn, turnOff and pause share this sendcommand "light" and the remark
                // "function". Only the type tells the requests apart.
                info.setSendcommand("light");
                info.setIcon("小智慧");
                list.add(info);
            }
            break;
            case "timingTurnOn":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("定时打开");
                info.setType("TimingTurnOnRequest");
                info.setRemark("timestamp");
                // Both timed cases send this same fixed value, and no parameter feeds into it.
                info.setSendcommand("{\"value\": 1496741861 }");
                info.setIcon("小智慧");
                list.add(info);
            }
            break;
            case "turnOff":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("关闭");
                info.setType("TurnOffRequest");
                info.setRemark("function");
                info.setSendcommand("light");
                info.setIcon("小智慧");
                list.add(info);
            }
            break;
            case "timingTurnOff":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("定时关闭");
                info.setType("TimingTurnOffRequest");
                info.setRemark("timestamp");
                info.setSendcommand("{\"value\": 1496741861 }");
                info.setIcon("小智慧");
                list.add(info);
            }
            break;
            case "pause":
            {
                // Two labels for one request: both entries are PauseRequest with the same remark
                // and payload, so only the name tells them apart.
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("暂停");
                info.setType("PauseRequest");
                info.setRemark("function");
                info.setSendcommand("light");
                info.setIcon("小智慧");
                list.add(info);

                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("停止");
                info1.setType("PauseRequest");
                info1.setRemark("function");
                info1.setSendcommand("light");
                info1.setIcon("小智慧");
                list.add(info1);
            }
            break;
            case "continue":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("继续");
                info.setType("ContinueRequest");
                // This and the other single-action cases set no remark or sendcommand. Those
                // fields stay at whatever a new CommandInfo holds.
                info.setIcon("小智慧");
                list.add(info);
            }
            break;
            case "engineStartUp":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("启动");
                info.setType("StartUpRequest");
                info.setIcon("小智慧");
                list.add(info);
            }
            break;
            case "setBrightnessPercentage":
            {
                // 0 through 100 inclusive yields 101 entries. The value is written with a ".0"
                // suffix, so i = 37 sends {"value": 37.0 }.
                for (int i = 0; i <= 100; i++) {
                    // A new CommandInfo per step keeps every entry a separate object. Reusing one
                    // instance would leave all entries in the list pointing at the values of the
                    // last step.
                    CommandInfo info = new CommandInfo();
                    info.setDeviceid(deviceid);
                    info.setName("亮度" + i);
                    info.setType("SetBrightnessPercentageRequest");
                    info.setRemark("brightness");
                    info.setSendcommand("{\"value\": " + i + ".0 }");
                    info.setIcon("小智慧");
                    list.add(info);
                }
            }
            break;
            case "incrementBrightnessPercentage":
            {
                // The first entry carries no remark or payload, a step of unspecified size. The
                // 101 entries after it give an explicit delta from 0 to 100, including a delta of
                // 0.
                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("调亮");
                info1.setType("IncrementBrightnessPercentageRequest");
                info1.setIcon("小智慧");
                list.add(info1);

                for (int i = 0; i <= 100; i++) {
                    CommandInfo info = new CommandInfo();
                    info.setDeviceid(deviceid);
                    info.setName("调亮" + i);
                    info.setType("IncrementBrightnessPercentageRequest");
                    info.setRemark("deltaPercentage");
                    info.setSendcommand("{\"value\": " + i + ".0 }");
                    info.setIcon("小智慧");
                    list.add(info);
                }
            }
            break;
            case "decrementBrightnessPercentage":
            {
                // Same layout as incrementBrightnessPercentage: one payload-less entry, then 101
                // explicit deltas from 0 to 100.
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("调暗");
                info.setType("DecrementBrightnessPercentageRequest");
                info.setIcon("小智慧");
                list.add(info);

                for (int i = 0; i <= 100; i++) {
                    CommandInfo info1 = new CommandInfo();
                    info1.setDeviceid(deviceid);
                    info1.setName("调暗" + i);
                    info1.setType("DecrementBrightnessPercentageRequest");
                    info1.setRemark("deltaPercentage");
                    info1.setSendcommand("{\"value\": " + i + ".0 }");
                    info1.setIcon("小智慧");
                    list.add(info1);
                }
            }
            break;
            case "setColor":
            {
                // The nine named colours come first in the list, ahead of the hue range. White and
                // black are set through saturation and brightness rather than hue. White is
                // saturation 0 with brightness 1, and black is saturation 1 with brightness 0.
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("白");
                info.setType("SetColorRequest");
                info.setRemark("color");
                info.setSendcommand("{\"hue\": 0.0," +
                        "\"saturation\": 0.0000," +
                        "\"brightness\": 1.0000 }");
                info.setIcon("小智慧");
                list.add(info);

                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("黑");
                info1.setType("SetColorRequest");
                info1.setRemark("color");
                info1.setSendcommand("{\"hue\": 0.0," +
                        "\"saturation\": 1.0000," +
                        "\"brightness\": 0.0000 }");
                info1.setIcon("小智慧");
                list.add(info1);

                CommandInfo info2 = new CommandInfo();
                info2.setDeviceid(deviceid);
                info2.setName("红");
                info2.setType("SetColorRequest");
                info2.setRemark("color");
                info2.setSendcommand("{\"hue\": 4.0," +
                        "\"saturation\": 1.0000," +
                        "\"brightness\": 1.0000 }");
                info2.setIcon("小智慧");
                list.add(info2);

                CommandInfo info3 = new CommandInfo();
                info3.setDeviceid(deviceid);
                info3.setName("蓝");
                info3.setType("SetColorRequest");
                info3.setRemark("color");
                info3.setSendcommand("{\"hue\": 231.0," +
                        "\"saturation\": 1.0000," +
                        "\"brightness\": 1.0000 }");
                info3.setIcon("小智慧");
                list.add(info3);

                CommandInfo info4 = new CommandInfo();
                info4.setDeviceid(deviceid);
                info4.setName("黄");
                info4.setType("SetColorRequest");
                info4.setRemark("color");
                info4.setSendcommand("{\"hue\": 60.0," +
                        "\"saturation\": 1.0000," +
                        "\"brightness\": 1.0000 }");
                info4.setIcon("小智慧");
                list.add(info4);

                CommandInfo info5 = new CommandInfo();
                info5.setDeviceid(deviceid);
                info5.setName("绿");
                info5.setType("SetColorRequest");
                info5.setRemark("color");
                info5.setSendcommand("{\"hue\": 120.0," +
                        "\"saturation\": 1.0000," +
                        "\"brightness\": 1.0000 }");
                info5.setIcon("小智慧");
                list.add(info5);

                CommandInfo info6 = new CommandInfo();
                info6.setDeviceid(deviceid);
                info6.setName("青");
                info6.setType("SetColorRequest");
                info6.setRemark("color");
                info6.setSendcommand("{\"hue\": 187.0," +
                        "\"saturation\": 1.0000," +
                        "\"brightness\": 1.0000 }");
                info6.setIcon("小智慧");
                list.add(info6);

                CommandInfo info7 = new CommandInfo();
                info7.setDeviceid(deviceid);
                info7.setName("紫");
                info7.setType("SetColorRequest");
                info7.setRemark("color");
                info7.setSendcommand("{\"hue\": 291.0," +
                        "\"saturation\": 1.0000," +
                        "\"brightness\": 1.0000 }");
                info7.setIcon("小智慧");
                list.add(info7);

                CommandInfo info8 = new CommandInfo();
                info8.setDeviceid(deviceid);
                info8.setName("橙");
                info8.setType("SetColorRequest");
                info8.setRemark("color");
                info8.setSendcommand("{\"hue\": 36.0," +
                        "\"saturation\": 1.0000," +
                        "\"brightness\": 1.0000 }");
                info8.setIcon("小智慧");
                list.add(info8);

                // 0 through 360 inclusive gives 361 hue entries after the nine named colours, so
                // hue 0 and hue 360 both appear. Saturation and brightness stay at 1.0000; i = 120
                // sends {"hue": 120.0,"saturation": 1.0000,"brightness": 1.0000 }.
                for (int i = 0; i <= 360; i++) {
                    CommandInfo info9 = new CommandInfo();
                    info9.setDeviceid(deviceid);
                    info9.setName("颜色" + i);
                    info9.setType("SetColorRequest");
                    info9.setRemark("color");
                    info9.setSendcommand("{\"hue\": " + i + ".0," +
                            "\"saturation\": 1.0000," +
                            "\"brightness\": 1.0000 }");
                    info9.setIcon("小智慧");
                    list.add(info9);
                }
            }
            break;
            case "incrementColorTemperature":
            {
                // Unlike brightness, colour temperature deltas have no payload-less first entry.
                // There are just the 101 deltas, written with ".0", e.g. {"value": 25.0 }.
                for (int i = 0; i <= 100; i++) {
                    CommandInfo info = new CommandInfo();
                    info.setDeviceid(deviceid);
                    info.setName("调高色温" + i);
                    info.setType("IncrementColorTemperatureRequest");
                    info.setRemark("deltaPercentage");
                    info.setSendcommand("{\"value\": " + i + ".0 }");
                    info.setIcon("小智慧");
                    list.add(info);
                }
            }
            break;
            case "decrementColorTemperature":
            {
                for (int i = 0; i <= 100; i++) {
                    CommandInfo info = new CommandInfo();
                    info.setDeviceid(deviceid);
                    info.setName("调低色温" + i);
                    info.setType("DecrementColorTemperatureRequest");
                    info.setRemark("deltaPercentage");
                    info.setSendcommand("{\"value\": " + i + ".0 }");
                    info.setIcon("小智慧");
                    list.add(info);
                }
            }
            break;
            case "setColorTemperature":
            {
                // Unlike the other ranges, the payload here is a bare integer string, not a JSON
                // object: i = 42 sends "42". The range is 0 through 100, 101 entries.
                for (int i = 0; i <= 100; i++) {
                    CommandInfo info = new CommandInfo();
                    info.setDeviceid(deviceid);
                    info.setName("色温" + i);
                    info.setType("SetColorTemperatureRequest");
                    info.setRemark("colorTemperatureInKelvin");
                    info.setSendcommand("" + i);
                    info.setIcon("小智慧");
                    list.add(info);
                }
            }
            break;
            case "incrementTemperature":
            {
                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("升高温度");
                info1.setType("IncrementTemperatureRequest");
                info1.setIcon("小智慧");
                list.add(info1);

                for (int i = 0; i <= 100; i++) {
                    CommandInfo info = new CommandInfo();
                    info.setDeviceid(deviceid);
                    info.setName("温度调高" + i);
                    info.setType("IncrementTemperatureRequest");
                    info.setRemark("deltaValue");
                    // Temperature deltas carry an explicit CELSIUS scale: i = 5 sends {"value":
                    // 5.0,"scale": "CELSIUS" }. The entry above this loop has no payload.
                    info.setSendcommand("{\"value\": " + i + ".0," + "\"scale\": \"CELSIUS\" }");
                    info.setIcon("小智慧");
                    list.add(info);
                }
            }
            break;
            case "decrementTemperature":
            {
                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("降低温度");
                info1.setType("DecrementTemperatureRequest");
                info1.setIcon("小智慧");
                list.add(info1);

                for (int i = 0; i <= 100; i++) {
                    CommandInfo info = new CommandInfo();
                    info.setDeviceid(deviceid);
                    info.setName("温度调低" + i);
                    info.setType("DecrementTemperatureRequest");
                    info.setRemark("deltaValue");
                    info.setSendcommand("{\"value\": " + i + ".0," + "\"scale\": \"CELSIUS\" }");
                    info.setIcon("小智慧");
                    list.add(info);
                }
            }
            break;
            case "setTemperature":
            {
                // Each step adds two entries with the same payload, and only the label differs.
                // This case therefore yields 202 entries, ordered 温度0, 0度, 温度1, 1度 and so on.
                for (int i = 0; i <= 100; i++) {
                    CommandInfo info = new CommandInfo();
                    info.setDeviceid(deviceid);
                    info.setName("温度" + i);
                    info.setType("SetTemperatureRequest");
                    info.setRemark("targetTemperature");
                    // Target temperatures use the same value-plus-scale shape as the deltas, over
                    // 0 through 100 CELSIUS.
                    info.setSendcommand("{\"value\": " + i + ".0," + "\"scale\": \"CELSIUS\" }");
                    info.setIcon("小智慧");
                    list.add(info);

                    CommandInfo info1 = new CommandInfo();
                    info1.setDeviceid(deviceid);
                    info1.setName(i + "度");
                    info1.setType("SetTemperatureRequest");
                    info1.setRemark("targetTemperature");
                    info1.setSendcommand("{\"value\": " + i + ".0," + "\"scale\": \"CELSIUS\" }");
                    info1.setIcon("小智慧");
                    list.add(info1);
                }
            }
            break;
            case "incrementFanSpeed":
            {
                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("调大风速");
                info1.setType("IncrementFanSpeedRequest");
                info1.setIcon("小智慧");
                list.add(info1);
            }
            break;
            case "decrementFanSpeed":
            {
                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("调小风速");
                info1.setType("DecrementFanSpeedRequest");
                info1.setIcon("小智慧");
                list.add(info1);
            }
            break;
            case "setFanSpeed":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("自动风");
                info.setType("SetFanSpeedRequest");
                info.setRemark("fanSpeed");
                // Named levels are sent under the key level as lowercase words, from auto and max
                // down to min.
                info.setSendcommand("{\"level\": \"auto\" }");
                info.setIcon("小智慧");
                list.add(info);

                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("最大风");
                info1.setType("SetFanSpeedRequest");
                info1.setRemark("fanSpeed");
                info1.setSendcommand("{\"level\": \"max\" }");
                info1.setIcon("小智慧");
                list.add(info1);

                CommandInfo info2 = new CommandInfo();
                info2.setDeviceid(deviceid);
                info2.setName("高风");
                info2.setType("SetFanSpeedRequest");
                info2.setRemark("fanSpeed");
                info2.setSendcommand("{\"level\": \"high\" }");
                info2.setIcon("小智慧");
                list.add(info2);

                CommandInfo info3 = new CommandInfo();
                info3.setDeviceid(deviceid);
                info3.setName("中风");
                info3.setType("SetFanSpeedRequest");
                info3.setRemark("fanSpeed");
                info3.setSendcommand("{\"level\": \"middle\" }");
                info3.setIcon("小智慧");
                list.add(info3);

                CommandInfo info4 = new CommandInfo();
                info4.setDeviceid(deviceid);
                info4.setName("低风");
                info4.setType("SetFanSpeedRequest");
                info4.setRemark("fanSpeed");
                info4.setSendcommand("{\"level\": \"low\" }");
                info4.setIcon("小智慧");
                list.add(info4);

                CommandInfo info5 = new CommandInfo();
                info5.setDeviceid(deviceid);
                info5.setName("最小风");
                info5.setType("SetFanSpeedRequest");
                info5.setRemark("fanSpeed");
                info5.setSendcommand("{\"level\": \"min\" }");
                info5.setIcon("小智慧");
                list.add(info5);

                // Gears 0 through 10 give 11 entries after the six named levels. Gears use the key
                // value with an integer, while named levels use the key level with a word, e.g.
                // {"value": 3 } versus {"level": "high" }.
                for (int i = 0; i <= 10; i++) {
                    CommandInfo info6 = new CommandInfo();
                    info6.setDeviceid(deviceid);
                    info6.setName(i + "档");
                    info6.setType("SetFanSpeedRequest");
                    info6.setRemark("fanSpeed");
                    info6.setSendcommand("{\"value\": " + i + " }");
                    info6.setIcon("小智慧");
                    list.add(info6);
                }
            }
            break;
            case "setMode":
            {
                // actiontype is read only in setMode and unSetMode. A null actiontype throws here.
                // An unlisted device type matches no case and leaves the list empty. Only a
                // matched case label reaches the deviceType field below, so every payload holds
                // one of these literal names, e.g. {"deviceType": "OVEN","value": "THAW" }.
                switch (actiontype) {
                    case "AIR_CONDITION":
                    {
                        // Thirteen air-conditioner modes. Each payload also names the device type,
                        // so the same value word, e.g. HEAT, gives a different payload for each
                        // device.
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("制热");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HEAT\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("制冷");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"COOL\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("自动模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("送风");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FAN\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("除湿");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DEHUMIDIFICATION\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("睡眠模式");
                        info5.setType("SetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLEEP\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("净化模式");
                        info6.setType("SetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"CLEAN\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("负离子模式");
                        info7.setType("SetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NAI\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("无风感模式");
                        info8.setType("SetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NO_WIND_FEELING\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("上无风感模式");
                        info9.setType("SetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NO_UP_WIND_FEELING\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("下无风感模式");
                        info10.setType("SetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NO_DOWN_WIND_FEELING\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);

                        CommandInfo info11 = new CommandInfo();
                        info11.setDeviceid(deviceid);
                        info11.setName("上下扫风");
                        info11.setType("SetModeRequest");
                        info11.setRemark("mode");
                        info11.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"UP_DOWN_SWING\" }");
                        info11.setIcon("小智慧");
                        list.add(info11);

                        CommandInfo info12 = new CommandInfo();
                        info12.setDeviceid(deviceid);
                        info12.setName("左右扫风");
                        info12.setType("SetModeRequest");
                        info12.setRemark("mode");
                        info12.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LEFT_RIGHT_SWING\" }");
                        info12.setIcon("小智慧");
                        list.add(info12);
                    }
                    // Each device case ends in a break. Dropping one would append the next
                    // device's modes to this list.
                    break;
                    case "AIR_FRESHER":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("普通模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("自动模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("睡眠模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLEEP\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("加热模式");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HEAT\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);
                    }
                    break;
                    case "AIR_HEATER":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("高热模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HIGH_HEAT\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("低热模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LOW_HEAT\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("冷风模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"COOL\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);
                    }
                    break;
                    case "WATER_PURIFIER":
                    {
                        // Cup sizes and drink presets all go through the same mode field as the
                        // rinse mode. 常温 sends NORMAL.
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("冲洗模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"CLEAN\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("取水");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ADD_WATER\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("小杯");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SMALL_CUP\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("中杯");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MIDDLE_CUP\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("大杯");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BIG_CUP\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("常温");
                        info5.setType("SetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("开水");
                        info6.setType("SetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BOILING\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("泡茶");
                        info7.setType("SetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"TEA\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("冲奶");
                        info8.setType("SetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MILK\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);
                    }
                    break;
                    case "INDUCTION_COOKER":
                    {
                        // 煨汤模式 and 汤粥模式 both send SOUP.
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("快速火模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"QUICK_FIRE\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("温火模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLOW\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("煎炸模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FRY\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("蒸煮模式");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STEWING\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("煨汤模式");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SOUP\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("汤粥模式");
                        info5.setType("SetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SOUP\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("火锅模式");
                        info6.setType("SetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HOT_POT\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);
                    }
                    break;
                    case "OVEN":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("发酵模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FERMENTATION\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("双管模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DOUBLE_TUBE\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("解冻模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"THAW\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);
                    }
                    break;
                    case "SOFA":
                    {
                        // Several labels share one value: three send READING, two send MUSIC and
                        // two send LIE. Payloads repeat within this list and cannot identify an
                        // entry on their own.
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("阅读模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"READING\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("读书模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"READING\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("看书模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"READING\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("音乐模式");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MUSIC\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("听音乐");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MUSIC\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("平躺");
                        info5.setType("SetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LIE\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("躺姿");
                        info6.setType("SetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LIE\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("坐姿");
                        info7.setType("SetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SIT\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);
                    }
                    break;
                    case "BED":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("零重力");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ZERO_GREVITY\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("影院模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"CINEMA\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("阅读模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"READING\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("睡眠模式");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLEEP\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);
                    }
                    break;
                    case "FAN":
                    {
                        // Synonym labels share values here: SWING appears twice, NORMAL three
                        // times and BABY twice.
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("夜间模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NIGHT\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("摆风模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SWING\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("摆动模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SWING\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("单人模式");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SINGLE\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("多人模式");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MULTI\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("喷射模式");
                        info5.setType("SetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SPURT\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("扩散模式");
                        info6.setType("SetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SPREAD\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("安静模式");
                        info7.setType("SetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"QUIET\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("正常风速");
                        info8.setType("SetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("适中风速");
                        info9.setType("SetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("一般风速");
                        info10.setType("SetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);

                        CommandInfo info11 = new CommandInfo();
                        info11.setDeviceid(deviceid);
                        info11.setName("强效模式");
                        info11.setType("SetModeRequest");
                        info11.setRemark("mode");
                        info11.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"POWERFUL\" }");
                        info11.setIcon("小智慧");
                        list.add(info11);

                        CommandInfo info12 = new CommandInfo();
                        info12.setDeviceid(deviceid);
                        info12.setName("静音风速");
                        info12.setType("SetModeRequest");
                        info12.setRemark("mode");
                        info12.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MUTE\" }");
                        info12.setIcon("小智慧");
                        list.add(info12);

                        CommandInfo info13 = new CommandInfo();
                        info13.setDeviceid(deviceid);
                        info13.setName("自然风速");
                        info13.setType("SetModeRequest");
                        info13.setRemark("mode");
                        info13.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NATURAL\" }");
                        info13.setIcon("小智慧");
                        list.add(info13);

                        CommandInfo info14 = new CommandInfo();
                        info14.setDeviceid(deviceid);
                        info14.setName("无感风速");
                        info14.setType("SetModeRequest");
                        info14.setRemark("mode");
                        info14.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BABY\" }");
                        info14.setIcon("小智慧");
                        list.add(info14);

                        CommandInfo info15 = new CommandInfo();
                        info15.setDeviceid(deviceid);
                        info15.setName("轻微风速");
                        info15.setType("SetModeRequest");
                        info15.setRemark("mode");
                        info15.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BABY\" }");
                        info15.setIcon("小智慧");
                        list.add(info15);

                        CommandInfo info16 = new CommandInfo();
                        info16.setDeviceid(deviceid);
                        info16.setName("舒适风速");
                        info16.setType("SetModeRequest");
                        info16.setRemark("mode");
                        info16.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"COMFORTABLE\" }");
                        info16.setIcon("小智慧");
                        list.add(info16);

                        CommandInfo info17 = new CommandInfo();
                        info17.setDeviceid(deviceid);
                        info17.setName("人感风速");
                        info17.setType("SetModeRequest");
                        info17.setRemark("mode");
                        info17.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FEEL\" }");
                        info17.setIcon("小智慧");
                        list.add(info17);
                    }
                    break;
                    case "SWEEPING_ROBOT":
                    {
                        // Synonym labels share values here: ALONG_EDGE appears twice, FOCUS three
                        // times and AUTO three times.
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("蛇形模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"S_STYLE\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("防打扰模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ANTI_DISTURB\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("螺旋模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SPIRAL\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("弓形模式");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BOW\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("沿边模式");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"EDGE\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("延边清扫");
                        info5.setType("SetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ALONG_EDGE\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("延边拖地");
                        info6.setType("SetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ALONG_EDGE\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("重点模式");
                        info7.setType("SetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FOCUS\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("自动模式");
                        info8.setType("SetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("定点清扫");
                        info9.setType("SetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FOCUS\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("自动拖地");
                        info10.setType("SetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);

                        CommandInfo info11 = new CommandInfo();
                        info11.setDeviceid(deviceid);
                        info11.setName("定点拖地");
                        info11.setType("SetModeRequest");
                        info11.setRemark("mode");
                        info11.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FOCUS\" }");
                        info11.setIcon("小智慧");
                        list.add(info11);

                        CommandInfo info12 = new CommandInfo();
                        info12.setDeviceid(deviceid);
                        info12.setName("自动清扫");
                        info12.setType("SetModeRequest");
                        info12.setRemark("mode");
                        info12.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info12.setIcon("小智慧");
                        list.add(info12);

                        CommandInfo info13 = new CommandInfo();
                        info13.setDeviceid(deviceid);
                        info13.setName("随机模式");
                        info13.setType("SetModeRequest");
                        info13.setRemark("mode");
                        info13.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"RANDOM\" }");
                        info13.setIcon("小智慧");
                        list.add(info13);

                        CommandInfo info14 = new CommandInfo();
                        info14.setDeviceid(deviceid);
                        info14.setName("Z形模式");
                        info14.setType("SetModeRequest");
                        info14.setRemark("mode");
                        info14.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"Z_STYLE\" }");
                        info14.setIcon("小智慧");
                        list.add(info14);

                        CommandInfo info15 = new CommandInfo();
                        info15.setDeviceid(deviceid);
                        info15.setName("精细模式");
                        info15.setType("SetModeRequest");
                        info15.setRemark("mode");
                        info15.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FINE\" }");
                        info15.setIcon("小智慧");
                        list.add(info15);

                        CommandInfo info16 = new CommandInfo();
                        info16.setDeviceid(deviceid);
                        info16.setName("回充模式");
                        info16.setType("SetModeRequest");
                        info16.setRemark("mode");
                        info16.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"CHARGE\" }");
                        info16.setIcon("小智慧");
                        list.add(info16);

                        CommandInfo info17 = new CommandInfo();
                        info17.setDeviceid(deviceid);
                        info17.setName("安静模式");
                        info17.setType("SetModeRequest");
                        info17.setRemark("mode");
                        info17.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"QUIET\" }");
                        info17.setIcon("小智慧");
                        list.add(info17);

                        CommandInfo info18 = new CommandInfo();
                        info18.setDeviceid(deviceid);
                        info18.setName("标准模式");
                        info18.setType("SetModeRequest");
                        info18.setRemark("mode");
                        info18.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STANDARD\" }");
                        info18.setIcon("小智慧");
                        list.add(info18);

                        CommandInfo info19 = new CommandInfo();
                        info19.setDeviceid(deviceid);
                        info19.setName("强力模式");
                        info19.setType("SetModeRequest");
                        info19.setRemark("mode");
                        info19.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"POWERFUL\" }");
                        info19.setIcon("小智慧");
                        list.add(info19);

                        CommandInfo info20 = new CommandInfo();
                        info20.setDeviceid(deviceid);
                        info20.setName("MAX模式");
                        info20.setType("SetModeRequest");
                        info20.setRemark("mode");
                        info20.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MAX\" }");
                        info20.setIcon("小智慧");
                        list.add(info20);
                    }
                    break;
                    case "RANGE_HOOD":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("高速");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HIGH\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("中速");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MIDDLE\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("低速");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LOW\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("爆炒");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STIR_FRY\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);
                    }
                    break;
                    case "LIGHT":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("阅读模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"READING\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("睡眠模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLEEP\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("报警模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ALARM\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("夜灯模式");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NIGHT_LIGHT\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("浪漫模式");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ROMANTIC\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("日落模式");
                        info5.setType("SetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SUNDOWN\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("日出模式");
                        info6.setType("SetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SUNRISE\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("休闲模式");
                        info7.setType("SetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"RELAX\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("照明模式");
                        info8.setType("SetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LIGHTING\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("太阳模式");
                        info9.setType("SetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SUN\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("星星模式");
                        info10.setType("SetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STAR\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);

                        CommandInfo info11 = new CommandInfo();
                        info11.setDeviceid(deviceid);
                        info11.setName("节能模式");
                        info11.setType("SetModeRequest");
                        info11.setRemark("mode");
                        info11.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ENERGY_SAVING\" }");
                        info11.setIcon("小智慧");
                        list.add(info11);

                        CommandInfo info12 = new CommandInfo();
                        info12.setDeviceid(deviceid);
                        info12.setName("月亮模式");
                        info12.setType("SetModeRequest");
                        info12.setRemark("mode");
                        info12.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MOON\" }");
                        info12.setIcon("小智慧");
                        list.add(info12);

                        CommandInfo info13 = new CommandInfo();
                        info13.setDeviceid(deviceid);
                        info13.setName("蹦迪模式");
                        info13.setType("SetModeRequest");
                        info13.setRemark("mode");
                        info13.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"JUDI\" }");
                        info13.setIcon("小智慧");
                        list.add(info13);
                    }
                    break;
                    case "RICE_COOKER":
                    {
                        // SOUP and STEWING each appear under two labels.
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("加热");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HOTTING\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("保温");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"INSULATED\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("煮粥");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SOUP\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("煨汤");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SOUP\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("快速粥");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FAST_SOUP\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("蒸煮");
                        info5.setType("SetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STEWING\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("炖煮");
                        info6.setType("SetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STEWING\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("蒸米饭");
                        info7.setType("SetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL_RICE\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("杂粮饭");
                        info8.setType("SetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MIXED_RICE\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("小米饭");
                        info9.setType("SetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SMALL_RICE\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("发芽饭");
                        info10.setType("SetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"GERMINATED_RICE\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);
                    }
                    break;
                    case "AIR_PURIFIER":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("回家模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HOME\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("离家模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"OUT\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("自动模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("手动模式");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MANUAL\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("静音模式");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MUTE\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("睡眠模式");
                        info5.setType("SetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLEEP\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("智能模式");
                        info6.setType("SetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"INTELLIGENT\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("负离子模式");
                        info7.setType("SetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NAI\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("急速模式");
                        info8.setType("SetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HIGHSPEED\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("除尘模式");
                        info9.setType("SetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DUST_REMOVE\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("除甲醛模式");
                        info10.setType("SetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HCHO_FREE\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);
                    }
                    break;
                    case "CLOTHES_RACK":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("烘干");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DRYING\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("风干");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AIR_DRY\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("消毒");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DISINFECT\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);
                    }
                    break;
                    case "WASHING_MACHINE":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("标准模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STANDARD\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("干洗模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DRY\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("洗烘模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"WASH_DRY\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("快洗模式");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FAST_WASH\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("羽绒服模式");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DOWN_JACKET\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);
                    }
                    break;
                    case "FRIDGE":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("智能模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"INTELLIGENT\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("速冻模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FAST_FREEZE\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("速冷模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FAST_COOL\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("手动设定");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MANUAL\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("冰饮功能");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ICE_DRINK\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("假日模式");
                        info5.setType("SetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HOLIDY\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);
                    }
                    break;
                    case "MICROWAVE_OVEN":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("微波模式");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MICROWAVE\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("烧烤模式");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BARBECUE\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("解冻模式");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"THAW\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);
                    }
                    break;
                    case "SHOE_CABINET":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("除臭");
                        info.setType("SetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DEODORIZATION\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("杀菌");
                        info1.setType("SetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STERILIZATION\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("风干");
                        info2.setType("SetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AIR_DRY\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("烘干");
                        info3.setType("SetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DRYING\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("自动模式");
                        info4.setType("SetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("自定义");
                        info5.setType("SetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"CUSTOM\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);
                    }
                    break;
                }
            }
            // Without this break, the setMode entries would be followed by the 101 humidity
            // entries of the next case.
            break;
            case "setHumidity":
            {
                for (int i = 0; i <= 100; i++) {
                    CommandInfo info = new CommandInfo();
                    info.setDeviceid(deviceid);
                    info.setName("湿度" + i);
                    info.setType("SetHumidityRequest");
                    info.setRemark("deltValue");
                    // Humidity is an integer with a "%" scale and no ".0" suffix: i = 55 sends
                    // {"value": 55,"scale": "%" }. The remark is spelled deltValue here and in the
                    // height entries.
                    info.setSendcommand("{\"value\": " + i + ",\"scale\": \"%\" }");
                    info.setIcon("小智慧");
                    list.add(info);
                }
            }
            break;
            case "setLockState":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("锁定");
                info.setType("SetLockStateRequest");
                info.setRemark("lockState");
                // Lock state is sent as a bare word, LOCKED or UNLOCKED, not wrapped in JSON.
                info.setSendcommand("LOCKED");
                info.setIcon("小智慧");
                list.add(info);

                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("解锁");
                info1.setType("SetLockStateRequest");
                info1.setRemark("lockState");
                info1.setSendcommand("UNLOCKED");
                info1.setIcon("小智慧");
                list.add(info1);
            }
            break;
            case "decrementTVChannel":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                // Two labels for the same request, with no payload on either.
                info.setName("上一个频道");
                info.setType("DecrementTVChannelRequest");
                info.setIcon("小智慧");
                list.add(info);

                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("上一个台");
                info1.setType("DecrementTVChannelRequest");
                info1.setIcon("小智慧");
                list.add(info1);
            }
            break;
            case "incrementTVChannel":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                // Two labels for the same request, with no payload on either.
                info.setName("下一个频道");
                info.setType("IncrementTVChannelRequest");
                info.setIcon("小智慧");
                list.add(info);

                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("下一个台");
                info1.setType("IncrementTVChannelRequest");
                info1.setIcon("小智慧");
                list.add(info1);
            }
            break;
            case "setTVChannel":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("设置频道");
                info.setType("SetTVChannelRequest");
                info.setRemark("deltaValue");
                // The first entry's value is the number 0. The entries after it send channel names
                // as strings.
                info.setSendcommand("{\"value\": 0 }");
                info.setIcon("小智慧");
                list.add(info);

                // Starts at 1, not 0: fifteen entries, CCTV1 through CCTV15. These are sent as
                // quoted strings, unlike the numeric 0 in the entry above.
                for (int i = 1; i <= 15; i++) {
                    CommandInfo info1 = new CommandInfo();
                    info1.setDeviceid(deviceid);
                    info1.setName("中央" + i + "套");
                    info1.setType("SetTVChannelRequest");
                    info1.setRemark("deltaValue");
                    info1.setSendcommand("{\"value\": \"CCTV" + i + "\" }");
                    info1.setIcon("小智慧");
                    list.add(info1);
                }
                // Appends channel entries read from pindao after the fixed ones. If pindao does
                // not parse as a JSON array, the JSONException is caught and only printed, so the
                // list still returns the 16 entries already added above.
                try {
                    JSONArray jsonArray = new JSONArray(pindao);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            CommandInfo info1 = new CommandInfo();
                            info1.setDeviceid(deviceid);
                            // CName serves as both the label and the channel value. An object
                            // {"CName": "X"} gives the name X and the payload {"value": "X" }.
                            info1.setName(jsonObject.optString("CName"));
                            info1.setType("SetTVChannelRequest");
                            info1.setRemark("deltaValue");
                            info1.setSendcommand("{\"value\": \"" + jsonObject.optString("CName") + "\" }");
                            info1.setIcon("小智慧");
                            list.add(info1);
                        } else {
                            // Reading stops at the first element that is not a JSON object, since
                            // optJSONObject gives null for it. Any objects after that element are
                            // dropped.
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case "incrementVolume":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("调高音量");
                info.setType("IncrementVolumeRequest");
                info.setIcon("小智慧");
                list.add(info);

                // Volume values are integers without ".0", unlike the brightness and temperature
                // ranges: i = 30 sends {"value": 30 }. These 101 entries follow the payload-less
                // first one.
                for (int i = 0; i <= 100; i++) {
                    CommandInfo info1 = new CommandInfo();
                    info1.setDeviceid(deviceid);
                    info1.setName("音量调高" + i);
                    info1.setType("IncrementVolumeRequest");
                    info1.setRemark("deltaValue");
                    info1.setSendcommand("{\"value\": " + i + " }");
                    info1.setIcon("小智慧");
                    list.add(info1);
                }
            }
            break;
            case "decrementVolume":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("调低音量");
                info.setType("DecrementVolumeRequest");
                info.setIcon("小智慧");
                list.add(info);

                for (int i = 0; i <= 100; i++) {
                    CommandInfo info1 = new CommandInfo();
                    info1.setDeviceid(deviceid);
                    info1.setName("音量调低" + i);
                    info1.setType("DecrementVolumeRequest");
                    info1.setRemark("deltaValue");
                    info1.setSendcommand("{\"value\": " + i + " }");
                    info1.setIcon("小智慧");
                    list.add(info1);
                }
            }
            break;
            case "setVolume":
            {
                // Absolute volume runs 0 through 100 with an integer payload, giving 101 entries
                // and no payload-less entry.
                for (int i = 0; i <= 100; i++) {
                    CommandInfo info1 = new CommandInfo();
                    info1.setDeviceid(deviceid);
                    info1.setName("音量" + i);
                    info1.setType("SetVolumeRequest");
                    info1.setRemark("deltaValue");
                    info1.setSendcommand("{\"value\": " + i + " }");
                    info1.setIcon("小智慧");
                    list.add(info1);
                }
            }
            break;
            case "setVolumeMute":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("静音");
                info.setType("SetVolumeMuteRequest");
                info.setRemark("deltaValue");
                // Mute state is sent as the strings "on" and "off", not as a boolean.
                info.setSendcommand("{\"value\": \"on\" }");
                info.setIcon("小智慧");
                list.add(info);

                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("取消静音");
                info1.setType("SetVolumeMuteRequest");
                info1.setRemark("deltaValue");
                info1.setSendcommand("{\"value\": \"off\" }");
                info1.setIcon("小智慧");
                list.add(info1);
            }
            break;
            case "decrementHeight":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("降低");
                info.setType("DecrementHeightRequest");
                info.setRemark("deltValue");
                // The height step is a fixed half metre, sent as the quoted string "0.5" rather
                // than a number. The second entry below has no remark or payload.
                info.setSendcommand("{\"value\": \"0.5\",\"scale\": \"METER\" }");
                info.setIcon("小智慧");
                list.add(info);

                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("下降");
                info1.setType("DecrementHeightRequest");
                info1.setIcon("小智慧");
                list.add(info1);
            }
            break;
            case "incrementHeight":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("升高");
                info.setType("IncrementHeightRequest");
                info.setRemark("deltValue");
                // Mirrors decrementHeight: a fixed 0.5 METER entry, then a payload-less one.
                info.setSendcommand("{\"value\": \"0.5\",\"scale\": \"METER\" }");
                info.setIcon("小智慧");
                list.add(info);

                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("上升");
                info1.setType("IncrementHeightRequest");
                info1.setIcon("小智慧");
                list.add(info1);
            }
            break;
            case "chargeTurnOn":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("开始充电");
                info.setType("ChargeTurnOnRequest");
                info.setIcon("小智慧");
                list.add(info);
            }
            break;
            case "chargeTurnOff":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("停止充电");
                info.setType("ChargeTurnOffRequest");
                info.setIcon("小智慧");
                list.add(info);
            }
            break;
            case "setSuction":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("吸力强劲档");
                info.setType("SetSuctionRequest");
                info.setRemark("suction");
                // Suction offers just two levels, STRONG and STANDARD.
                info.setSendcommand("{\"value\": \"STRONG\" }");
                info.setIcon("小智慧");
                list.add(info);

                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("吸力标准档");
                info1.setType("SetSuctionRequest");
                info1.setRemark("suction");
                info1.setSendcommand("{\"value\": \"STANDARD\" }");
                info1.setIcon("小智慧");
                list.add(info1);
            }
            break;
            case "setDirection":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("向前");
                info.setType("SetDirectionRequest");
                info.setRemark("direction");
                // Each direction payload pairs a value with the one-element type array ["MOVE"].
                info.setSendcommand("{\"value\": \"FORWARD\", \"type\": [\"MOVE\"] }");
                info.setIcon("小智慧");
                list.add(info);

                CommandInfo info1 = new CommandInfo();
                info1.setDeviceid(deviceid);
                info1.setName("向后");
                info1.setType("SetDirectionRequest");
                info1.setRemark("direction");
                info1.setSendcommand("{\"value\": \"BACKWARD\", \"type\": [\"MOVE\"] }");
                info1.setIcon("小智慧");
                list.add(info1);

                CommandInfo info2 = new CommandInfo();
                info2.setDeviceid(deviceid);
                info2.setName("向左");
                info2.setType("SetDirectionRequest");
                info2.setRemark("direction");
                info2.setSendcommand("{\"value\": \"LEFT\", \"type\": [\"MOVE\"] }");
                info2.setIcon("小智慧");
                list.add(info2);

                CommandInfo info3 = new CommandInfo();
                info3.setDeviceid(deviceid);
                info3.setName("向右");
                info3.setType("SetDirectionRequest");
                info3.setRemark("direction");
                info3.setSendcommand("{\"value\": \"RIGHT\", \"type\": [\"MOVE\"] }");
                info3.setIcon("小智慧");
                list.add(info3);

                CommandInfo info4 = new CommandInfo();
                info4.setDeviceid(deviceid);
                info4.setName("顺时针转");
                info4.setType("SetDirectionRequest");
                info4.setRemark("direction");
                info4.setSendcommand("{\"value\": \"CLOCKWISE\", \"type\": [\"MOVE\"] }");
                info4.setIcon("小智慧");
                list.add(info4);

                CommandInfo info5 = new CommandInfo();
                info5.setDeviceid(deviceid);
                info5.setName("逆时针转");
                info5.setType("SetDirectionRequest");
                info5.setRemark("direction");
                info5.setSendcommand("{\"value\": \"COUNTERCLOCKWISE\", \"type\": [\"MOVE\"] }");
                info5.setIcon("小智慧");
                list.add(info5);
            }
            break;
            case "setTimer":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("定时");
                info.setType("SetTimerRequest");
                info.setRemark("timeInterval");
                // The timer payload is the bare string "900", not a JSON object.
                info.setSendcommand("900");
                info.setIcon("小智慧");
                list.add(info);
            }
            break;
            case "timingCancel":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("取消定时");
                info.setType("TimingCancelRequest");
                info.setIcon("小智慧");
                list.add(info);
            }
            break;
            case "reset":
            {
                CommandInfo info = new CommandInfo();
                info.setDeviceid(deviceid);
                info.setName("复位");
                info.setType("ResetRequest");
                info.setIcon("小智慧");
                list.add(info);
            }
            break;
            case "unSetMode":
            {
                // This table mirrors the setMode table case for case, with the type
                // UnsetModeRequest. A device or mode added to one table must also go into the
                // other, or the two lists drift apart in length and order. A null or unlisted
                // actiontype behaves as in setMode.
                switch (actiontype) {
                    // Same thirteen modes as the setMode air-conditioner list, in the same order.
                    case "AIR_CONDITION":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("制热");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HEAT\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("制冷");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"COOL\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("自动模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("送风");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FAN\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("除湿");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DEHUMIDIFICATION\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("睡眠模式");
                        info5.setType("UnsetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLEEP\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("净化模式");
                        info6.setType("UnsetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"CLEAN\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("负离子模式");
                        info7.setType("UnsetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NAI\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("无风感模式");
                        info8.setType("UnsetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NO_WIND_FEELING\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("上无风感模式");
                        info9.setType("UnsetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NO_UP_WIND_FEELING\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("下无风感模式");
                        info10.setType("UnsetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NO_DOWN_WIND_FEELING\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);

                        CommandInfo info11 = new CommandInfo();
                        info11.setDeviceid(deviceid);
                        info11.setName("上下扫风");
                        info11.setType("UnsetModeRequest");
                        info11.setRemark("mode");
                        info11.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"UP_DOWN_SWING\" }");
                        info11.setIcon("小智慧");
                        list.add(info11);

                        CommandInfo info12 = new CommandInfo();
                        info12.setDeviceid(deviceid);
                        info12.setName("左右扫风");
                        info12.setType("UnsetModeRequest");
                        info12.setRemark("mode");
                        info12.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LEFT_RIGHT_SWING\" }");
                        info12.setIcon("小智慧");
                        list.add(info12);
                    }
                    break;
                    case "AIR_FRESHER":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("普通模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("自动模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("睡眠模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLEEP\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("加热模式");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HEAT\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);
                    }
                    break;
                    case "AIR_HEATER":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("高热模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HIGH_HEAT\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("低热模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LOW_HEAT\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("冷风模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"COOL\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);
                    }
                    break;
                    case "WATER_PURIFIER":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("冲洗模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"CLEAN\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("取水");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ADD_WATER\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("小杯");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SMALL_CUP\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("中杯");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MIDDLE_CUP\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("大杯");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BIG_CUP\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("常温");
                        info5.setType("UnsetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("开水");
                        info6.setType("UnsetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BOILING\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("泡茶");
                        info7.setType("UnsetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"TEA\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("冲奶");
                        info8.setType("UnsetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MILK\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);
                    }
                    break;
                    case "INDUCTION_COOKER":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("快速火模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"QUICK_FIRE\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("温火模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLOW\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("煎炸模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FRY\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("蒸煮模式");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STEWING\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("煨汤模式");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SOUP\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("汤粥模式");
                        info5.setType("UnsetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SOUP\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("火锅模式");
                        info6.setType("UnsetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HOT_POT\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);
                    }
                    break;
                    case "OVEN":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("发酵模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FERMENTATION\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("双管模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DOUBLE_TUBE\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("解冻模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"THAW\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);
                    }
                    break;
                    case "SOFA":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("阅读模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"READING\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("读书模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"READING\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("看书模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"READING\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("音乐模式");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MUSIC\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("听音乐");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MUSIC\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("平躺");
                        info5.setType("UnsetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LIE\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("躺姿");
                        info6.setType("UnsetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LIE\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("坐姿");
                        info7.setType("UnsetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SIT\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);
                    }
                    break;
                    case "BED":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("零重力");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ZERO_GREVITY\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("影院模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"CINEMA\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("阅读模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"READING\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("睡眠模式");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLEEP\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);
                    }
                    break;
                    case "FAN":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("夜间模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NIGHT\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("摆风模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SWING\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("摆动模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SWING\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("单人模式");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SINGLE\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("多人模式");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MULTI\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("喷射模式");
                        info5.setType("UnsetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SPURT\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("扩散模式");
                        info6.setType("UnsetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SPREAD\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("安静模式");
                        info7.setType("UnsetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"QUIET\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("正常风速");
                        info8.setType("UnsetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("适中风速");
                        info9.setType("UnsetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("一般风速");
                        info10.setType("UnsetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);

                        CommandInfo info11 = new CommandInfo();
                        info11.setDeviceid(deviceid);
                        info11.setName("强效模式");
                        info11.setType("UnsetModeRequest");
                        info11.setRemark("mode");
                        info11.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"POWERFUL\" }");
                        info11.setIcon("小智慧");
                        list.add(info11);

                        CommandInfo info12 = new CommandInfo();
                        info12.setDeviceid(deviceid);
                        info12.setName("静音风速");
                        info12.setType("UnsetModeRequest");
                        info12.setRemark("mode");
                        info12.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MUTE\" }");
                        info12.setIcon("小智慧");
                        list.add(info12);

                        CommandInfo info13 = new CommandInfo();
                        info13.setDeviceid(deviceid);
                        info13.setName("自然风速");
                        info13.setType("UnsetModeRequest");
                        info13.setRemark("mode");
                        info13.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NATURAL\" }");
                        info13.setIcon("小智慧");
                        list.add(info13);

                        CommandInfo info14 = new CommandInfo();
                        info14.setDeviceid(deviceid);
                        info14.setName("无感风速");
                        info14.setType("UnsetModeRequest");
                        info14.setRemark("mode");
                        info14.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BABY\" }");
                        info14.setIcon("小智慧");
                        list.add(info14);

                        CommandInfo info15 = new CommandInfo();
                        info15.setDeviceid(deviceid);
                        info15.setName("轻微风速");
                        info15.setType("UnsetModeRequest");
                        info15.setRemark("mode");
                        info15.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BABY\" }");
                        info15.setIcon("小智慧");
                        list.add(info15);

                        CommandInfo info16 = new CommandInfo();
                        info16.setDeviceid(deviceid);
                        info16.setName("舒适风速");
                        info16.setType("UnsetModeRequest");
                        info16.setRemark("mode");
                        info16.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"COMFORTABLE\" }");
                        info16.setIcon("小智慧");
                        list.add(info16);

                        CommandInfo info17 = new CommandInfo();
                        info17.setDeviceid(deviceid);
                        info17.setName("人感风速");
                        info17.setType("UnsetModeRequest");
                        info17.setRemark("mode");
                        info17.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FEEL\" }");
                        info17.setIcon("小智慧");
                        list.add(info17);
                    }
                    break;
                    // Same modes and synonym labels as the setMode sweeping-robot list, in the
                    // same order.
                    case "SWEEPING_ROBOT":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("蛇形模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"S_STYLE\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("防打扰模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ANTI_DISTURB\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("螺旋模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SPIRAL\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("弓形模式");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BOW\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("沿边模式");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"EDGE\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("延边清扫");
                        info5.setType("UnsetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ALONG_EDGE\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("延边拖地");
                        info6.setType("UnsetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ALONG_EDGE\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("重点模式");
                        info7.setType("UnsetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FOCUS\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("自动模式");
                        info8.setType("UnsetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("定点清扫");
                        info9.setType("UnsetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FOCUS\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("自动拖地");
                        info10.setType("UnsetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);

                        CommandInfo info11 = new CommandInfo();
                        info11.setDeviceid(deviceid);
                        info11.setName("定点拖地");
                        info11.setType("UnsetModeRequest");
                        info11.setRemark("mode");
                        info11.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FOCUS\" }");
                        info11.setIcon("小智慧");
                        list.add(info11);

                        CommandInfo info12 = new CommandInfo();
                        info12.setDeviceid(deviceid);
                        info12.setName("自动清扫");
                        info12.setType("UnsetModeRequest");
                        info12.setRemark("mode");
                        info12.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info12.setIcon("小智慧");
                        list.add(info12);

                        CommandInfo info13 = new CommandInfo();
                        info13.setDeviceid(deviceid);
                        info13.setName("随机模式");
                        info13.setType("UnsetModeRequest");
                        info13.setRemark("mode");
                        info13.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"RANDOM\" }");
                        info13.setIcon("小智慧");
                        list.add(info13);

                        CommandInfo info14 = new CommandInfo();
                        info14.setDeviceid(deviceid);
                        info14.setName("Z形模式");
                        info14.setType("UnsetModeRequest");
                        info14.setRemark("mode");
                        info14.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"Z_STYLE\" }");
                        info14.setIcon("小智慧");
                        list.add(info14);

                        CommandInfo info15 = new CommandInfo();
                        info15.setDeviceid(deviceid);
                        info15.setName("精细模式");
                        info15.setType("UnsetModeRequest");
                        info15.setRemark("mode");
                        info15.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FINE\" }");
                        list.add(info15);

                        CommandInfo info16 = new CommandInfo();
                        info16.setDeviceid(deviceid);
                        info16.setName("回充模式");
                        info16.setType("UnsetModeRequest");
                        info16.setRemark("mode");
                        info16.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"CHARGE\" }");
                        info16.setIcon("小智慧");
                        list.add(info16);

                        CommandInfo info17 = new CommandInfo();
                        info17.setDeviceid(deviceid);
                        info17.setName("安静模式");
                        info17.setType("UnsetModeRequest");
                        info17.setRemark("mode");
                        info17.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"QUIET\" }");
                        info17.setIcon("小智慧");
                        list.add(info17);

                        CommandInfo info18 = new CommandInfo();
                        info18.setDeviceid(deviceid);
                        info18.setName("标准模式");
                        info18.setType("UnsetModeRequest");
                        info18.setRemark("mode");
                        info18.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STANDARD\" }");
                        info18.setIcon("小智慧");
                        list.add(info18);

                        CommandInfo info19 = new CommandInfo();
                        info19.setDeviceid(deviceid);
                        info19.setName("强力模式");
                        info19.setType("UnsetModeRequest");
                        info19.setRemark("mode");
                        info19.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"POWERFUL\" }");
                        info19.setIcon("小智慧");
                        list.add(info19);

                        CommandInfo info20 = new CommandInfo();
                        info20.setDeviceid(deviceid);
                        info20.setName("MAX模式");
                        info20.setType("UnsetModeRequest");
                        info20.setRemark("mode");
                        info20.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MAX\" }");
                        info20.setIcon("小智慧");
                        list.add(info20);
                    }
                    break;
                    case "RANGE_HOOD":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("高速");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HIGH\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("中速");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MIDDLE\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("低速");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LOW\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("爆炒");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STIR_FRY\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);
                    }
                    break;
                    case "LIGHT":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("阅读模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"READING\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("睡眠模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLEEP\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("报警模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ALARM\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("夜灯模式");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NIGHT_LIGHT\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("浪漫模式");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ROMANTIC\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("日落模式");
                        info5.setType("UnsetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SUNDOWN\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("日出模式");
                        info6.setType("UnsetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SUNRISE\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("休闲模式");
                        info7.setType("UnsetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"RELAX\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("照明模式");
                        info8.setType("UnsetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"LIGHTING\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("太阳模式");
                        info9.setType("UnsetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SUN\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("星星模式");
                        info10.setType("UnsetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STAR\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);

                        CommandInfo info11 = new CommandInfo();
                        info11.setDeviceid(deviceid);
                        info11.setName("节能模式");
                        info11.setType("UnsetModeRequest");
                        info11.setRemark("mode");
                        info11.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ENERGY_SAVING\" }");
                        info11.setIcon("小智慧");
                        list.add(info11);

                        CommandInfo info12 = new CommandInfo();
                        info12.setDeviceid(deviceid);
                        info12.setName("月亮模式");
                        info12.setType("UnsetModeRequest");
                        info12.setRemark("mode");
                        info12.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MOON\" }");
                        info12.setIcon("小智慧");
                        list.add(info12);

                        CommandInfo info13 = new CommandInfo();
                        info13.setDeviceid(deviceid);
                        info13.setName("蹦迪模式");
                        info13.setType("UnsetModeRequest");
                        info13.setRemark("mode");
                        info13.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"JUDI\" }");
                        info13.setIcon("小智慧");
                        list.add(info13);
                    }
                    break;
                    case "RICE_COOKER":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("加热");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HOTTING\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("保温");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"INSULATED\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("煮粥");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SOUP\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("煨汤");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SOUP\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("快速粥");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FAST_SOUP\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("蒸煮");
                        info5.setType("UnsetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STEWING\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("炖煮");
                        info6.setType("UnsetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STEWING\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("蒸米饭");
                        info7.setType("UnsetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NORMAL_RICE\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("杂粮饭");
                        info8.setType("UnsetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MIXED_RICE\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("小米饭");
                        info9.setType("UnsetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SMALL_RICE\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("发芽饭");
                        info10.setType("UnsetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"GERMINATED_RICE\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);
                    }
                    break;
                    case "AIR_PURIFIER":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("回家模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HOME\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("离家模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"OUT\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("自动模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("手动模式");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MANUAL\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("静音模式");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MUTE\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("睡眠模式");
                        info5.setType("UnsetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"SLEEP\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);

                        CommandInfo info6 = new CommandInfo();
                        info6.setDeviceid(deviceid);
                        info6.setName("智能模式");
                        info6.setType("UnsetModeRequest");
                        info6.setRemark("mode");
                        info6.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"INTELLIGENT\" }");
                        info6.setIcon("小智慧");
                        list.add(info6);

                        CommandInfo info7 = new CommandInfo();
                        info7.setDeviceid(deviceid);
                        info7.setName("负离子模式");
                        info7.setType("UnsetModeRequest");
                        info7.setRemark("mode");
                        info7.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"NAI\" }");
                        info7.setIcon("小智慧");
                        list.add(info7);

                        CommandInfo info8 = new CommandInfo();
                        info8.setDeviceid(deviceid);
                        info8.setName("急速模式");
                        info8.setType("UnsetModeRequest");
                        info8.setRemark("mode");
                        info8.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HIGHSPEED\" }");
                        info8.setIcon("小智慧");
                        list.add(info8);

                        CommandInfo info9 = new CommandInfo();
                        info9.setDeviceid(deviceid);
                        info9.setName("除尘模式");
                        info9.setType("UnsetModeRequest");
                        info9.setRemark("mode");
                        info9.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DUST_REMOVE\" }");
                        info9.setIcon("小智慧");
                        list.add(info9);

                        CommandInfo info10 = new CommandInfo();
                        info10.setDeviceid(deviceid);
                        info10.setName("除甲醛模式");
                        info10.setType("UnsetModeRequest");
                        info10.setRemark("mode");
                        info10.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HCHO_FREE\" }");
                        info10.setIcon("小智慧");
                        list.add(info10);
                    }
                    break;
                    case "CLOTHES_RACK":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("烘干");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DRYING\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("风干");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AIR_DRY\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("消毒");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DISINFECT\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);
                    }
                    break;
                    case "WASHING_MACHINE":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("标准模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STANDARD\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("干洗模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DRY\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("洗烘模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"WASH_DRY\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("快洗模式");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FAST_WASH\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("羽绒服模式");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DOWN_JACKET\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);
                    }
                    break;
                    case "FRIDGE":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("智能模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"INTELLIGENT\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("速冻模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FAST_FREEZE\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("速冷模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"FAST_COOL\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("手动设定");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MANUAL\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("冰饮功能");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"ICE_DRINK\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("假日模式");
                        info5.setType("UnsetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"HOLIDY\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);
                    }
                    break;
                    case "MICROWAVE_OVEN":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("微波模式");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"MICROWAVE\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("烧烤模式");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"BARBECUE\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("解冻模式");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"THAW\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);
                    }
                    break;
                    case "SHOE_CABINET":
                    {
                        CommandInfo info = new CommandInfo();
                        info.setDeviceid(deviceid);
                        info.setName("除臭");
                        info.setType("UnsetModeRequest");
                        info.setRemark("mode");
                        info.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DEODORIZATION\" }");
                        info.setIcon("小智慧");
                        list.add(info);

                        CommandInfo info1 = new CommandInfo();
                        info1.setDeviceid(deviceid);
                        info1.setName("杀菌");
                        info1.setType("UnsetModeRequest");
                        info1.setRemark("mode");
                        info1.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"STERILIZATION\" }");
                        info1.setIcon("小智慧");
                        list.add(info1);

                        CommandInfo info2 = new CommandInfo();
                        info2.setDeviceid(deviceid);
                        info2.setName("风干");
                        info2.setType("UnsetModeRequest");
                        info2.setRemark("mode");
                        info2.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AIR_DRY\" }");
                        info2.setIcon("小智慧");
                        list.add(info2);

                        CommandInfo info3 = new CommandInfo();
                        info3.setDeviceid(deviceid);
                        info3.setName("烘干");
                        info3.setType("UnsetModeRequest");
                        info3.setRemark("mode");
                        info3.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"DRYING\" }");
                        info3.setIcon("小智慧");
                        list.add(info3);

                        CommandInfo info4 = new CommandInfo();
                        info4.setDeviceid(deviceid);
                        info4.setName("自动模式");
                        info4.setType("UnsetModeRequest");
                        info4.setRemark("mode");
                        info4.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"AUTO\" }");
                        info4.setIcon("小智慧");
                        list.add(info4);

                        CommandInfo info5 = new CommandInfo();
                        info5.setDeviceid(deviceid);
                        info5.setName("自定义");
                        info5.setType("UnsetModeRequest");
                        info5.setRemark("mode");
                        info5.setSendcommand("{\"deviceType\": \"" + actiontype + "\",\"value\": \"CUSTOM\" }");
                        info5.setIcon("小智慧");
                        list.add(info5);
                    }
                    break;
                }
            }
            break;
        }

        return list;
    }
}
