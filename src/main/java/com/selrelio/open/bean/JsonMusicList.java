/*
 * Reads a music player's state and playlist from JSON text with org.json instead of gson. The
 * constructor only stores the text; nothing is parsed until JsonMusic is called, and before that
 * every String field is null and the list is empty. JsonMusic fills the state fields and turns
 * each content entry into a DpMusic. Parsing never sets time, diff_time or pause_time; only their
 * setters do.
 */
package com.selrelio.open.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/***
 * 解析音乐播放列表
 *
 * */
public class JsonMusicList {
	private String device_no;
	private String song_id;
	private String name;
	private String author;
	private String time;
	private String state;
	private String volume;
	private String sound;
	private String mode;
	private String diff_time;
	private String pause_time;
	private String count;
	private String status;
	private String error_code;
	/**
	 * Scratch fields reused for each playlist entry; after parsing they hold the last entry that
	 * was read.
	 */
	private String music_id,music_name,music_author;
	private List<DpMusic> list=new ArrayList<DpMusic>();
	private String json;
	
	public JsonMusicList(String json){
		this.json=json;
	}
	
	/**
	 * An exception stops parsing midway but keeps whatever was already set, and the list is never
	 * cleared, so a second call appends the same entries again.
	 */
	public void JsonMusic(){
		try {
			// The top-level value must be a JSON object; any other value makes this cast throw
			// ClassCastException, which neither catch handles.
			JSONObject listvalues=(JSONObject)new JSONTokener(json).nextValue();
			// optString gives the default for a missing key and turns a non-string value into
			// text, so a JSON number 3 for count becomes "3".
			status=listvalues.optString("status", "");
			error_code=listvalues.optString("error_code", "");
			device_no=listvalues.optString("device_no", "");
			song_id=listvalues.optString("song_id", "");
			name=listvalues.optString("name", "");
			author=listvalues.optString("author", "");
			state=listvalues.optString("state", "");
			sound=listvalues.optString("sound", "");
			mode=listvalues.optString("mode", "");
			count=listvalues.optString("count", "");
			volume=listvalues.optString("volume", "0");
			// count must be a decimal integer. "" or any other text throws NumberFormatException,
			// which is caught below, and the list stays empty.
			int num=Integer.valueOf(count);
			// A missing or non-array content throws JSONException, caught below, after all state
			// fields are already filled.
			JSONArray jArray=listvalues.getJSONArray("content");
			 // Runs count times, not jArray.length() times. Extra array entries are skipped. A
			 // count larger than the array stops at the end of the array.
			 for(int i=0;i<num && i<jArray.length();i++){
				 // This local json shadows the field that holds the raw text. getString throws on
				 // a missing key: with count 2 and a second entry lacking name, the first DpMusic
				 // is added and the list ends with one entry.
				 JSONObject json=jArray.optJSONObject(i);
				  music_id=json.getString("song_id");
				  music_name=json.getString("name");
				  music_author=json.getString("author");
				  DpMusic dpMusic=new DpMusic(music_id,music_name,music_author);
				  list.add(dpMusic);
			 }
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	public List<DpMusic> getList() {
		return list;
	}

	public void setList(List<DpMusic> list) {
		this.list = list;
	}

	public String getDevice_no() {
		return device_no;
	}
	public void setDevice_no(String device_no) {
		this.device_no = device_no;
	}
	public String getSong_id() {
		return song_id;
	}
	public void setSong_id(String song_id) {
		this.song_id = song_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getVolume() {
		return volume;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	public String getSound() {
		return sound;
	}
	public void setSound(String sound) {
		this.sound = sound;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public String getDiff_time() {
		return diff_time;
	}
	public void setDiff_time(String diff_time) {
		this.diff_time = diff_time;
	}
	public String getPause_time() {
		return pause_time;
	}
	public void setPause_time(String pause_time) {
		this.pause_time = pause_time;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getError_code() {
		return error_code;
	}
	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

}
