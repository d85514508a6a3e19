/*
 * Chinese prompt and status strings, mostly paired with English glosses, kept as public static
 * fields that are not final, so any code can reassign them at runtime. Read through CharacterZh,
 * LOGIN_SUCCESS gives this class's text rather than the base constant.
 */
package com.evsabex.voicebox.character;

/**
 * 中文版语音提示类
 */

public class CharacterZh extends Character{
    /**
     * Short status tokens, not sentences.
     */
    public static String err = "err";
    public static String ok = "ok" ;

    public static String LOGIN_SUCCESS = "登陆成功";
    public static String LOGIN_FAIL = "登陆失败";
    public static String ROOM = "房间";//Room
    public static String ADD_ACTION_BY_SCENE = "请为场景添加动作";//Please add actions for the scene.
    public static String GOOD = "好的";//okay
    public static String NOT_UNDERSTAND = "对不起，我不明白";//I don't understand.
    public static String NO_THIS_ROOM = "没有找到这个房间";//There's no such room.
    public static String OPEN_SWITCH = "请先打开主开关";//Please turn on the main switch.
    public static String VOICE_MACTION_SUCCESS = "匹配成功";//Match success.
    public static String VOICE_MACTION_FAIL = "匹配失败";//Match fail
    public static String DOWNLOAD_DATA_SUCCESS = "数据同步成功";//Data synchronizing is success.
    public static String DOWNLOAD_DATA_FAIL = "数据同步失败";//Data synchronizing is failed.
    /**
     * The messages from here on have no gloss; they cover account login, network, password,
     * permission, key learning, room and gateway errors.
     */
    public static String UN_LOGIN = "账号未登录";
    public static String NETWORK_ERROR = "网络错误";
    public static String USER_PWD_ERROR = "用户名或者密码错误";
    public static String ERROR_PWD = "密码错误";
    public static String SUCCESS = "成功";
    public static String FAIL = "失败";
    public static String NO_KEY = "该按键尚未学习!";
    public static String NO_ROOM = "没有可用的房间";
    public static String NO_PERMISSION = "账号没有权限";
    public static String DOWNLOAD_DATA_EXCEPT = "数据同步异常";
    public static String ROOM_NO_IR = "空间没有红外盒子, 请先添加";
    public static String SN_HAD_USED = "SN已被使用";
    /**
     * Despite its name, the text asks the user to log in to an account first.
     */
    public static String VENDOR_UNKOWN = "请先登录账号";
    public static String GATEWAY_UN_EXIST = "未添加网关";
    public static String GATEWAY_UN_ONLINE = "网关不在线";
    public static String SN_NOT_REGISTER_OR_INVALID = "SN未注册";
    /**
     * The text is a generic set failed or set succeeded message, with no mention of a room.
     */
    public static String SET_ROOM_FAIL="设置失败";
    public static String SET_ROOM_SUCCESS="设置成功";
    public static String VENDOR_NOT_REGISTER_OR_INVALID = "厂商未注册";
}
