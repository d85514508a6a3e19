/*
 * Central table of server endpoints and socket settings: HTTP API endpoints are built by appending
 * a path to BASEURL, web pages by appending a path to WEIXINBASEURL, and TcpClient reads ip and
 * port from here. Every value is set once when the class initializes, in the order written. Final
 * fields built only from literals are compile-time constants that callers inline. The non-final
 * ones are plain static fields that code can reassign at run time.
 */
package com.selrelio.open;

import com.selrelio.open.bean.DpBase;

public class DpUrls extends DpBase {

    /**
     * As a false compile-time constant, any block guarded by it is dropped at compile time.
     */
    public static final boolean isDebug = false;
    // 套接字服务器地址, 可由系统属性 selrelio.ip / selrelio.port 指定
    public static final String ip = System.getProperty("selrelio.ip", "203.0.113.10");
    /**
     * Integer.getInteger falls back to 7799 both when the property is absent and when it does not
     * parse as an integer, so a bad value never throws here; both properties are read once at
     * class load, and setting them later has no effect.
     */
    public static final int port = Integer.getInteger("selrelio.port", 7799);
    /**
     * Not final, but the web-page URLs below copy its value at class initialization; assigning a
     * new base later leaves SHOPURL, SCENE_SET and the others on the old host unless they are
     * rebuilt too.
     */
    public static String WEIXINBASEURL = "http://wx.vendor.example/";
    /**
     * BASEURL is a compile-time constant, so each final endpoint built from it, such as LOGIN
     * (BASEURL followed by login), is itself a constant folded into callers.
     */
    public static final String BASEURL = "http://sdk.vendor.example/APP/";
    public static final String HOST = "http://sdk.vendor.example/";
    public static final String BASEFILEURL = "http://sdk.vendor.example/APP/file/";
    public static final String LOGIN = BASEURL+"login";
    public static final String SENDCODE = BASEURL + "sendcode";
    public static final String REGISTER = BASEURL + "register";
    /**
     * HELPURL and the other non-final endpoints can be overwritten at run time, unlike the final
     * ones.
     */
    public static String HELPURL = BASEURL + "deviceLinks";
    /**
     * Ends in a slash, so it is a prefix that takes a further path segment.
     */
    public static String BASEUSELOG = BASEURL + "opLogShow/";
    public static String HARDWAREVERSION = BASEURL + "hardwareVersion";
    public static final String THIRDUSERLOGIN = BASEURL + "thirduserlogin";
    public static final String QUERYUSERINFO = BASEURL +"queryuserinfo";
    public static final String UPDATEUSERINFO = BASEURL +"updateuserinfo";
    public static final String VALIDATECODE = BASEURL + "validatecode";
    public static final String QUERYHARDWARELIST = BASEURL + "queryhardwarelist";
    public static final String UPDATEPASSWORD = BASEURL + "updatepassword";
    public static final String VERIFYPASSWORD = BASEURL + "verifypassword";

    public static final String UPDATECODE = BASEURL + "updatecode";

    public static final String QUERYEQUIPMENTLIST = BASEURL + "queryequipmentlist";
    public static String BASECOURSEURL = BASEURL + "getSysconfig";
    public static final String SAVE_OP_LOG = BASEURL + "save_op_log";
    /**
     * Unlike HOST_EQUIPMENT on the next line, this holds only the path segment without BASEURL, so
     * using it as a request URL needs a base prefix added.
     */
    public static final String HOST_EQUIPMENTS = "queryequipmentlists";
    public static final String HOST_EQUIPMENT = BASEURL + "queryequipmentlists";
    public static final String QUERYHARDWAREBYXID = BASEURL + "queryhardwarebyxid";
    public static String SHOPURL = WEIXINBASEURL+"web/indexshow";
    /**
     * The type query value picks the order list: 1 for MY_ORDER, 2 for WAIT_FOR_RECEIVE, 3 for
     * WAIT_FOR_PAY.
     */
    public static String WAIT_FOR_RECEIVE = WEIXINBASEURL+ "web/ordershowList?type=2";
    public static String WAIT_FOR_PAY = WEIXINBASEURL + "web/ordershowList?type=3";
    public static String MY_ORDER= WEIXINBASEURL + "web/ordershowList?type=1";
    public static String MARKET_INFO = WEIXINBASEURL + "web/usersgomarketMes";
    /**
     * Ends with the inviteCode parameter and its equals sign, so the code is appended directly.
     */
    public static String SHARE_URL = WEIXINBASEURL + "/web/usersshareInvite?inviteCode=";

    public static String YUEMASLOG = BASEURL + "lockLog/";
    public static String YUEMASWARM = BASEURL + "lockWarn/";

    public static String ANFANGLOG = BASEURL + "anfangLog/";
    public static String LIANGBALOG = BASEURL + "opLogIndex/";
    public static String JDTLOG = BASEURL + "opLog/";
    /**
     * JDTWARM and YUEMASWARM resolve to the same lockWarn prefix.
     */
    public static String JDTWARM = BASEURL + "lockWarn/";

    public static String ADDSCENE = BASEURL + "addscene/";
    /**
     * SCENE_SET and SHARE_HWCODE end in a query parameter awaiting a value; the APP_IF_WEB pages
     * sit one path level below the other web pages.
     */
    public static String SCENE_SET = WEIXINBASEURL + "APP_IF_WEB/web/sceneshowDetails?equipmentId=";
    public static String SMART_SCENE = WEIXINBASEURL + "APP_IF_WEB/web/sceneshowLists";
    public static String PUSH_SET = WEIXINBASEURL + "APP_IF_WEB/web/equipmentshowPushEquipment";
    public static String TIMER_SET = WEIXINBASEURL + "APP_IF_WEB/web/scheduleshowLists";
    public static String SHARE_HWCODE = WEIXINBASEURL + "web/hardwareshareCode?timestamp=";

    public static String YUEMASUSERS_GET = BASEURL + "get_yuemasUsers";

    public static String YUEMASUSERS_ADD = BASEURL + "add_yuemasUsers";
    public static String YUEMASUSERS_DELECT = BASEURL + "delete_yuemasUsers";
    public static String YUEMASUSERS_UPDAT = BASEURL + "update_yuemasUsers";

    public static String ANFANG_UPDATE = BASEURL + "updateAnfang";
    public static String ANFANG_STATUS = BASEURL + "anfangStatus";
    public static String PLAYER_GET = BASEURL +"getplayerinfo";


    public static final String QUERYMYEQUIPMENTALLLIST = BASEURL +"querymyequipmentalllist";
    public static final String GETEQUIPMENTAREA = BASEURL + "querymyequipmentareainfo";
    public static String AREA_GET = BASEURL +"queryarealist";
    public static String AREA_POST = BASEURL +"saveorupdatearea";

    /**
     * Same URL as AREA_GET; the two stay equal only while neither is reassigned.
     */
    public static String AREA_EQUIPMENT_GET = BASEURL +"queryarealist";

    public static String AREA_EQUIPMENT_ADD = BASEURL +"updatearea";
    public static String AREA_DELETE = BASEURL +"deletearea";
    /**
     * Differs from AREA_GET only by the trailing s in the path.
     */
    public static String AREA_MANAGE = BASEURL +"queryarealists";
    
    public static final String GET_SHARE_MEMBER = BASEURL +"queryhardwareshareusers";

    public static String TASK_GET = BASEURL +"querytasklists";

    public static String TASK_GET_SINGLE = BASEURL +"querysingletasklist";
    public static String TASK_UPDATE_SINGLE = BASEURL +"updatetask";

    public static String TASK_ADD = BASEURL +"addtask";
    public static String TASK_DELETE = BASEURL +"deletetask";
    public static String SCENE_DELETE = BASEURL +"deletescene";

    public static String TASK_QUERYSINGLETASK = BASEURL + "querysingletaskconditionlist";
    
    /**
     * Built from WEIXINBASEURL at class load, like the APP_IF_WEB scene pages.
     */
    public static String DynamicPassword = WEIXINBASEURL + "APP_IF_WEB/web/dynamicPWDshow";

    public static final String UPDATESCENE = BASEURL +"updatescene";
    /**
     * Unlike the flat endpoints, this one points to a nested path under BASEURL.
     */
    public static final String ADDORUPDATESCENE = BASEURL +"scene/config/saveorupdate";
    /**
     * DELETESCENE targets deletesceneequipment while SCENE_DELETE targets deletescene; they are
     * different endpoints despite the similar names.
     */
    public static final String DELETESCENE = BASEURL+"deletesceneequipment";
    public static final String QUERYESCENEQUIPMENTCONDITIONLIST = BASEURL + "queryscenedetail";
    public static final String CONFIGURETASKCONDITION = BASEURL +"addtaskequipmentcondition";

    public static final String QUERYSINGLEPRODUCTLIST = BASEURL +"querysingleproductlist";

    public static final String QUERYSCENELIST =BASEURL+"queryscenelist";
    
    public static final String QUERYSMARTSCENELIST =BASEURL+"queryscenelists";
    public static final String DELETEHARDWARE =BASEURL+"deletehardware";
    public static final String QUERYEQUIPMENTID =BASEURL+"queryequipmentid";

    public static final String DELETEEQUIPMENT =BASEURL+"deleteequipment";

    public static final String TASK_QUERYTASKLIST =BASEURL+"querytaskequipmentconditionlist";
    public static final String UPDATECONFIGURETASKCONDITION =BASEURL+"updatetaskcondition";
    public static String TASK_UPDATE_SWITCH =BASEURL+"updatetaskswitch";

    public static final String GETUSERINFOLIST =BASEURL+"querysmartlockusers";
    public static final String INVITEUSER =BASEURL+"inviteUser";
    
    public static final String ADDEQUIPMENT =BASEURL+"addequipment";
    public static final String ADDHARDWARE =BASEURL+"addhardware";
    public static final String UPDATEEQUIPMENT =BASEURL+"updateequipment";
    public static final String UPDATEHARDWARE =BASEURL+"updatehardware";
    public static final String SHARINGEQUIPMENT =BASEURL+"sharingequipment";


    public static final String SETMANAGER = BASEURL + "updatehardwareadmin";

    public static final String ADDREMOTEBUTTON =BASEURL+"addremotebutton";
    public static final String SETBUTTONCODE =BASEURL+"setbuttoncode";
    public static final String ADDFEEDBACK =BASEURL+"addfeedback";


}
