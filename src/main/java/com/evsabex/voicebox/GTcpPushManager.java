/*
 * Turns raw JSON push payloads into a normalised JSON envelope and hands it to a single registered
 * listener. callbackPushMsg parses the payload, createJsonPush picks a handler by its numeric
 * pushType, and the handler fills a MusicPushModel or DoorbellPushModel. The model is serialised
 * with ConvertUtil and wrapped as {"pushType": TYPE_MUSIC or TYPE_MINI_DOORBELL, "data": ...}. One
 * shared instance holds the application context and the listener, and nothing is built while no
 * listener is registered.
 */
package com.evsabex.voicebox;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.music.MusicFilterSetting;
import com.ixdelor.ismartandroid2.utils.PublishHelper;
import com.evsabex.voicebox.model.DoorbellPushModel;
import com.evsabex.voicebox.model.MusicPushModel;
import com.evsabex.voicebox.util.ConvertUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class GTcpPushManager {

	private Context context;

	/**
	 * TYPE_ constants are values written into outgoing messages: 0 to 4 as the model's type, 100
	 * and 101 as the envelope's pushType.
	 */
	public static final int TYPE_MUSIC_TEXT = 0;
	public static final int TYPE_MUSIC_ALARM = 1;
	public static final int TYPE_MUSIC_STATUS = 2;
	public static final int TYPE_MUSIC_VOICE = 3;
	public static final int TYPE_HOTEL_MESSAGE = 4;
	public static final int TYPE_MINI_DOORBELL = 100;
	public static final int TYPE_MUSIC = 101;

	/**
	 * PUSH_TYPE_ constants are pushType values read from incoming payloads; a value not listed
	 * here produces an empty string.
	 */
	private static final int PUSH_TYPE_MUSIC_BASE = 1000;
	private static final int PUSH_TYPE_MUSIC_TEXT_PLAY = 1001;
	private static final int PUSH_TYPE_MUSIC_PAUSE = 1002;
	private static final int PUSH_TYPE_MUSIC_STOP = 1003;
	private static final int PUSH_TYPE_MUSIC_STATE = 1004;
	private static final int PUSH_TYPE_MUSIC_VOICE_MSG = 1006;
	private static final int PUSH_TYPE_MUSIC_RESULT = 1007;

	private static final int PUSH_TYPE_MINI_DOORBELL = 7;

	private static volatile GTcpPushManager mInstance;
	private GTcpPushListener mListener;

	private GTcpPushManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Lazy double-checked creation; only the first caller's context is used and later contexts are
	 * ignored.
	 */
	public static GTcpPushManager getmInstance(Context context) {
		if (mInstance == null) {
			synchronized (AccountManager.class) {
				if (mInstance == null) {
					mInstance = new GTcpPushManager(context);
				}
			}
		}
		return mInstance;
	}

	/**
	 * Holds one listener; a new registration replaces the previous one.
	 */
	public void registerListener(GTcpPushListener listener) {
		mListener = listener;
	}

	/**
	 * Clears the listener only if it is the one registered, so unregistering an old listener
	 * cannot remove a newer one.
	 */
	public void unRegisterListener(GTcpPushListener listener) {
		if (mListener == listener) {
			mListener = null;
		}
	}

	/**
	 * Payloads fastjson cannot parse are logged and dropped; an unrecognised pushType still
	 * reaches the listener, as an empty string.
	 */
	public void callbackPushMsg(String data) {
		if (mListener != null) {
			Log.i("olife", "callbackPushMsg   data:" + data);
			String pushData;
			try {
				pushData = createJsonPush(data);
			} catch (JSONException e) {
				Log.w("olife", "callbackPushMsg   unreadable data", e);
				return;
			}
			mListener.pushResult(pushData);
		}
	}

	/**
	 * The doorbell handler gets the raw string and parses it again, while the music handlers reuse
	 * the parsed object.
	 */
	private String createJsonPush(String data) {
		JSONObject jsonObj = JSONObject.parseObject(data);
		int pushType = jsonObj.getIntValue("pushType");
		String obj = "";
		switch (pushType) {
		case PUSH_TYPE_MINI_DOORBELL:
			obj = handlMiniMsg(data);
			break;
		case PUSH_TYPE_MUSIC_BASE:
		case PUSH_TYPE_MUSIC_TEXT_PLAY:
		case PUSH_TYPE_MUSIC_PAUSE:
		case PUSH_TYPE_MUSIC_STOP:
		case PUSH_TYPE_MUSIC_STATE:
		case PUSH_TYPE_MUSIC_VOICE_MSG:
		case PUSH_TYPE_MUSIC_RESULT:
			obj = handlMusicMsg(jsonObj);
			break;
		default:
			break;
		}
		return obj;
	}

	/**
	 * A missing pushMsg stays as "", which becomes the content for the default text case.
	 */
	private String handlMusicMsg(JSONObject jsonObj) {
		int pushType = jsonObj.getIntValue("pushType");
		String pushMsg = "";
		if (jsonObj.containsKey("pushMsg")) {
			pushMsg = jsonObj.getString("pushMsg");
		}
		JSONObject obj = null;
		MusicPushModel mModel = new MusicPushModel();
		switch (pushType) {
		case PUSH_TYPE_MUSIC_TEXT_PLAY:
			// The volume from pushVolum is carried in contentType: "7" gives 7, while a missing or
			// non-numeric value such as "loud" gives -1.
			mModel.setContentType(-1);
			if (jsonObj.containsKey("pushVolum")) {
				try {
					mModel.setContentType(Integer.valueOf(jsonObj
							.getString("pushVolum")));
				} catch (NumberFormatException e) {
					mModel.setContentType(-1);
				}
			}
			// If the keyword filter returns null, the text is prefixed with the word for "play",
			// so "jazz" becomes "播放jazz"; otherwise it passes unchanged.
			String content = MusicFilterSetting.filterKeyword(pushMsg) != null ? pushMsg
					: "播放" + pushMsg;
			mModel.setType(GTcpPushManager.TYPE_MUSIC_TEXT);
			mModel.setContent(content);
			break;
		// Stop is sent as a text command carrying the fixed phrase for "stop playback".
		case PUSH_TYPE_MUSIC_STOP:
			mModel.setContentType(-1);
			mModel.setType(GTcpPushManager.TYPE_MUSIC_TEXT);
			mModel.setContent("停止播放");
			break;
		// State and pause set only the type; content and content type keep whatever the model
		// holds by default.
		case PUSH_TYPE_MUSIC_STATE:
			mModel.setType(GTcpPushManager.TYPE_MUSIC_STATUS);
			break;
		case PUSH_TYPE_MUSIC_PAUSE:
			mModel.setType(GTcpPushManager.TYPE_MUSIC_ALARM);
			break;
		case PUSH_TYPE_MUSIC_VOICE_MSG:
			// For voice messages pushMsg is itself JSON with type and msg, and type is copied into
			// contentType.
			obj = JSONObject.parseObject(pushMsg);
			int type = obj.getIntValue("type");
			String msg = obj.getString("msg");
			// type 2: the message is a file name under the audio server URL
			if (type == 2) {
				try {
					// URLEncoder turns spaces into '+', which are changed to "%20", so "a b.mp3"
					// becomes "a%20b.mp3". If encoding fails, the name is appended unencoded.
					msg = URLEncoder.encode(msg, "utf-8").replace("+", "%20");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				msg = PublishHelper.getAudioUrl() + msg;
			}
			mModel.setType(GTcpPushManager.TYPE_MUSIC_VOICE);
			mModel.setContentType(type);
			mModel.setContent(msg);
			break;
		case PUSH_TYPE_MUSIC_RESULT:
			// Result pushes become hotel messages, with result as contentType and content as
			// content.
			obj = JSONObject.parseObject(pushMsg);
			mModel.setType(GTcpPushManager.TYPE_HOTEL_MESSAGE);
			mModel.setContentType(obj.getIntValue("result"));
			mModel.setContent(obj.getString("content"));
			break;
		// Also reached by PUSH_TYPE_MUSIC_BASE: the raw pushMsg is sent as text with contentType
		// -1.
		default:
			mModel.setContentType(-1);
			mModel.setType(GTcpPushManager.TYPE_MUSIC_TEXT);
			mModel.setContent(pushMsg);
			break;
		}
		JSONObject pushObj = new JSONObject();
		pushObj.put("pushType", TYPE_MUSIC);
		pushObj.put("data", ConvertUtil.objectToJSONObject(mModel));
		return pushObj.toJSONString();
	}

	/**
	 * The device name is looked up by MAC and left as "" when the room manager has no such device.
	 */
	private String handlMiniMsg(String data) {
		JSONObject obj = JSONObject.parseObject(data);
		String devMac = obj.getString("devMac");// 设备id
		Device device = RoomManager.getInstance(context).searchDevice(devMac);
		String devName = "";
		if (device != null) {
			devName = device.getName();// 设备名
		}
		String operation = obj.getString("operation");// 图片
		String imagePath = "http://" + PublishHelper.getControlServerIP()
				+ operation;
		// The time is when this device handles the push, formatted in the local time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		df.setTimeZone(TimeZone.getDefault());
		String time = df.format(new Date());
		String faceData = "";
		String cnPush = "";
		String data2 = obj.getString("faceDetect");
		// Without faceDetect, the generic new-visitor sentence is used and faceData stays ""; with
		// it, the raw JSON is passed on and a summary is built from it.
		if (data2 == null) {
			cnPush = "你有一名新的访客!";
		} else {
			faceData = data2;
			cnPush = createFaceData(data2);
		}

		DoorbellPushModel mModel = new DoorbellPushModel();
		mModel.setDevMac(devMac);
		mModel.setDevName(devName);
		mModel.setImagePath(imagePath);
		mModel.setTime(time);
		mModel.setFaceData(faceData);
		mModel.setCnPush(cnPush);

		JSONObject pushObj = new JSONObject();
		pushObj.put("pushType", TYPE_MINI_DOORBELL);
		pushObj.put("data", ConvertUtil.objectToJSONObject(mModel));
		return pushObj.toJSONString();
	}

	/**
	 * Builds the visitor sentence from peopleNum, a comma-separated friends list and a
	 * comma-separated strangers list.
	 */
	private String createFaceData(String data2) {
		String result = "";
		JSONObject obj = JSONObject.parseObject(data2);
		int peopleNum = obj.getIntValue("peopleNum");
		// Both 0 and 1 give the single-visitor sentence; above one, the count is stated and the
		// word for "namely" is added if any friends or strangers follow.
		if (peopleNum == 0) {
			result += "你有一名新的访客！";
		} else {
			if (peopleNum == 1) {
				result += "你有一名新的访客！";
			} else {
				result = "你有" + peopleNum + "名访客！";
				if (obj.containsKey("friends") || obj.containsKey("strangers")) {
					result += "分别是";
				}
			}
			if (obj.containsKey("friends")) {
				String friends = obj.getString("friends");
				String[] friendArr = friends.split(",");
				// Friend names are joined with ", ", so "A,B" becomes "A, B".
				for (int i = 0; i < friendArr.length; i++) {
					result += friendArr[i];
					if (i < friendArr.length - 1) {
						result += ", ";
					}
				}
			}
			if (obj.containsKey("strangers")) {
				String strangers = obj.getString("strangers");
				String[] strangerArr = strangers.split(",");
				boolean appended = false;
				for (int i = 0; i < strangerArr.length; i++) {
					// each entry is "age-sex", sex 1 meaning male
					String[] stranger = strangerArr[i].split("-");
					// Entries without a dash or with a non-numeric sex are skipped, and the flag
					// puts commas only between appended entries; "30-1,x,25-2" yields two
					// descriptions, about 30 male and about 25 female.
					if (stranger.length < 2) {
						continue;
					}
					int sex;
					try {
						sex = Integer.valueOf(stranger[1]);
					} catch (NumberFormatException e) {
						continue;
					}

					if (appended) {
						result += ",";
					}
					// Any sex value other than 1 is described as female.
					String sexStr = sex == 1 ? "男性" : "女性";
					result += "年龄大约" + stranger[0] + "岁" + sexStr + "访客";
					appended = true;
				}
			}
		}
		return result;
	}

}
