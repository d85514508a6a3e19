/*
 * Builds an RGBW light status from a reply packet. A func of 0 only logs a failure; any other func
 * decodes the payload and records the signal. The payload gives on/off, free mode, four colour
 * channels and a brightness. parseData calls resultMaxNum to fill the raw channels and maxNum,
 * then calcBrightness, and only after that rescales red, green and blue. An exception during
 * decoding is logged and leaves the fields as far as they got.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class RgbLightStatus extends Status {
    private static final long serialVersionUID = 3706665843158557213L;
    private boolean ison;// 开关是否打开
    private boolean freedommode;// 是否为自由模式
    private int brightness;// 亮度（1-100的值）

    /**
     * The channels hold raw 16-bit values after resultMaxNum, and red, green and blue become 0-255
     * after the rescale in parseData.
     */
    private int red = 0;// 红灯对应的数值
    private int green = 0;// 绿灯对应的数值
    private int blue = 0;// 蓝灯对应的数值
    private int white = 0;// 白灯对应的数值
    private int maxNum = 0;// rgb最大值
    /**
     * Full-scale raw values used by calcBrightness. They are public and mutable, so changing them
     * changes every later brightness result.
     */
    public static int redfixfull = 512;
    public static int greenfixfull = 512;
    public static int bluefixfull = 512;
    public static int whitefixfull = 512;

    public RgbLightStatus(Packet packet) {
        super(packet);
        if (packet == null)
            return;
        try {
            if (packet.getFunc() == 0) {
                GLog.d("CallbackManager", "rgbLightCallBack回调失败函数 seq:" + seq);
            } else {
                GLog.d("CallbackManager", "rgbLightCallBack回调成功函数 seq:" + seq);
                parseData(packet.getData(), true);
                setSignal(packet.getSignal());
            }
        } catch (Exception e) {
            e.printStackTrace();
            GLog.d("CallbackManager", "rgbLightCallBack解析数据错误 seq:" + seq);
        }
    }

    public void setIson(boolean ison) {
        this.ison = ison;
    }

    public void setFreeMode(boolean freedommode) {
        this.freedommode = freedommode;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public void setWhite(int white) {
        this.white = white;
    }

    public void setMaxNum(int maxnum) {
        this.maxNum = maxnum;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public int getBrightness() {
        return brightness;
    }

    public boolean isOn() {
        return ison;
    }

    public boolean isFreeMode() {
        return freedommode;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    public int getWhite() {
        return white;
    }

    /**
     * 解析数据（成功则解析数据，失败标记状态码）
     *
     * @param data
     * @param success
     */
    private void parseData(byte[] data, boolean success) {
        if (!success) {
            ison = false;
            status = 0;
            freedommode = false;
            maxNum = 0;
            white = 0;
            blue = 0;
            green = 0;
            red = 0;
            return;
        }
        // Bytes are signed, so 0x00, 0x01 and 0x80-0xFF count as on (status 1) and 2 to 127 mean
        // off (status 2). An off light keeps its channels and brightness at their defaults.
        if (data[0] > 1) {// 是否打开
            ison = false;
            status = 2;
        } else {
            ison = true;
            status = 1;
        }
        if (data[1] > 1) {
            freedommode = false;
        } else {
            freedommode = true;
        }
        if (ison) {
            // Order matters here. calcBrightness needs the raw maxNum and white, so the rescale
            // below must come after it or brightness would be computed from scaled values.
            maxNum = resultMaxNum(data);// 解析rgb最大值
            calcBrightness();// 解析亮度值
            GLog.d("xgw", "red:" + red + ",green:" + green + ",blue:" + blue + ",white:" + white + ",bright:" + brightness);
            if (maxNum != 0) {// rgb计算最大值是否为零（防止除0）
                // Example: red 256, green 128, blue 0 gives maxNum 256 and brightness 50. Red then
                // becomes 255 and green 127 (127.5 truncated).
                red = (int) (red * 255d / maxNum);
                green = (int) (green * 255d / maxNum);
                blue = (int) (blue * 255d / maxNum);
            }
        }
    }

    // 解析RGB最大值
    private int resultMaxNum(byte[] temp) {
        // Bytes 2-9 are four big-endian unsigned 16-bit values in the order red, green, blue,
        // white. A payload under 10 bytes throws into the constructor's catch.
        red = (temp[2] & 0xFF) * 256 + (temp[3] & 0xFF);
        green = (temp[4] & 0xFF) * 256 + (temp[5] & 0xFF);
        blue = (temp[6] & 0xFF) * 256 + (temp[7] & 0xFF);
        white = (temp[8] & 0xFF) * 256 + (temp[9] & 0xFF);
        int max = red > green ? red : green;
        max = max > blue ? max : blue;
        return max;
    }

    // 解析亮度值
    private void calcBrightness() {
        // A nonzero white channel takes priority. Brightness is white against whitefixfull,
        // truncated (white 256 gives 50), and the colour channels are cleared so the later rescale
        // leaves them 0.
        if (white > 0) {
            brightness = (int) ((float) white / whitefixfull * 100);
            red = 0;
            green = 0;
            blue = 0;
        } else {
            // With no white, brightness is the strongest colour against redfixfull, rounded,
            // whichever colour that maximum came from.
            brightness = Math.round(maxNum / (float) redfixfull * 100);
        }
    }

    @Override
    public JSONObject getModelJSONObj() {
        return ConvertUtils.getValueJSONObj(this);
    }
}
