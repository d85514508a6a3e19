/*
 * Classifies a sentence as a music-control command by testing it against ordered
 * regular-expression tables, Chinese first and then English. filterKeyword takes the first pattern
 * that matches the whole sentence and returns the ControlKeyword stored for it. For play and
 * volume-value commands, filterMatchs pulls the last capture group out of the sentence and writes
 * it into that entry's action. The tables are static and shared, so every caller gets the same
 * entry objects.
 */
package com.ixdelor.ismartandroid2.music;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MusicFilterSetting {
	/**
	 * Values for ControlKeyword.type; several patterns can share one type, for example both
	 * loop-order phrasings map to 14.
	 */
	public static final int ACTION_TYPE_PLAY = 0;
	public static final int ACTION_TYPE_CONTROL_LAST = 1;
	public static final int ACTION_TYPE_CONTROL_NEXT = 2;
	public static final int ACTION_TYPE_CONTROL_STOP = 3;
	public static final int ACTION_TYPE_CONTROL_CONTINUE = 4;
	public static final int ACTION_TYPE_CONTROL_REPLACE = 5;
	public static final int ACTION_TYPE_CONTROL_VOICE_ADD = 6;
	public static final int ACTION_TYPE_CONTROL_VOICE_REDUCE = 7;
	public static final int ACTION_TYPE_CONTROL_VOICE_MAX = 8;
	public static final int ACTION_TYPE_CONTROL_VOICE_MIN = 9;
	public static final int ACTION_TYPE_CONTROL_VOICE_VAULE = 10;
	public static final int ACTION_TYPE_CONTROL_PLAY_NAME = 11;
	public static final int ACTION_TYPE_CONTROL_SINGER = 12;
	public static final int ACTION_TYPE_CONTROL_RANDOM = 13;
	public static final int ACTION_TYPE_CONTROL_ORDER = 14;
	public static final int ACTION_TYPE_CONTROL_ADD_LOVE = 15;
	public static final int ACTION_TYPE_CONTROL_PLAY_LOVE = 16;
	public static final int ACTION_TYPE_CONTROL_PLAY_MUSIC = 17;
	public static final int ACTION_TYPE_CONTROL_PLAY_HOT = 18;

	public static int LAN = 0;
	
	/**
	 * Pairs a type code with text; the text starts as a fixed label and, for type 0 and 10
	 * entries, is replaced by what was extracted from the last matched sentence.
	 */
	static public class ControlKeyword {
		public int type;
		public String action;
		public ControlKeyword(int type, String action) {
			this.type = type;
			this.action = action;
		}
	}
	public static final int ACTION_TYPE_CONTROL_HOTEL_MESSAGE = 100;
	/**
	 * Insertion order is match order, since filterKeyword stops at the first hit, so narrow
	 * patterns must come before broad ones: 音量最大 precedes the catch-all .*(音量)(.*).*, which would
	 * otherwise read it as a volume value.
	 */
	private static final Map<String, ControlKeyword> ACTIONS_CN = new LinkedHashMap<String, ControlKeyword>() {
		private static final long serialVersionUID = 2672348697412559451L;
		{
			put(".*上(一|1)(首|曲).*", new ControlKeyword(ACTION_TYPE_CONTROL_LAST, "上一首"));
			put(".*下(一|1)(首|曲).*", new ControlKeyword(ACTION_TYPE_CONTROL_NEXT, "下一首"));
			put(".*(停止播放|暂停播放|停止|暂停|关闭背景音乐).*", new ControlKeyword(ACTION_TYPE_CONTROL_STOP, "暂停"));
			put(".*(继续播放|打开背景音乐).*", new ControlKeyword(ACTION_TYPE_CONTROL_CONTINUE, "继续播放"));
			put(".*换(.*)(首|曲)(.*).*", new ControlKeyword(ACTION_TYPE_CONTROL_REPLACE, "换一首"));
			put(".*音量(增加|增大|变大|调大|调高).*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_ADD, "音量增加"));
			put(".*音量(减少|减小|变小|调小|调低).*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_REDUCE, "音量减小"));
			put(".*音量最大.*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_MAX, "音量最大"));
			put(".*音量最小.*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_MIN, "音量最小"));
			// Its second group takes everything after 音量, so 音量50 yields the value 50.
			put(".*(音量)(.*).*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_VAULE, "音量值"));
			put(".*(.*)(当前|现在)(.*)播放(.*)什么歌.*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_NAME, "播报歌名"));
			put(".*单曲循环.*", new ControlKeyword(ACTION_TYPE_CONTROL_SINGER, "单曲循环"));
			put(".*随机(|播放).*", new ControlKeyword(ACTION_TYPE_CONTROL_RANDOM, "随机播放"));
			put(".*顺序(|播放).*", new ControlKeyword(ACTION_TYPE_CONTROL_ORDER, "顺序播放"));
			put(".*列表循环.*", new ControlKeyword(ACTION_TYPE_CONTROL_ORDER, "顺序播放"));
			put(".*列表循环.*", new ControlKeyword(ACTION_TYPE_CONTROL_ORDER, "顺序播放"));
			put(".*(把|将)这首歌(加入|添加)(.*)喜(欢|爱)(.*)列表.*", new ControlKeyword(ACTION_TYPE_CONTROL_ADD_LOVE, "加入喜欢列表"));
			put(".*喜(欢|爱)(.*)(歌|列表).*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_LOVE, "播放喜欢列表"));
			put(".*播放(.*)我(.*)喜(欢|爱)(.*)(歌|列表).*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_LOVE, "播放喜欢列表"));
			put(".*热门推荐.*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_HOT, "热门推荐"));
			put(".*播放音乐.*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_MUSIC, "播放音乐"));
			// The last group of this broad pattern becomes the song text; any sentence containing
			// 放 that no earlier entry caught ends here, including ones the hotel pattern below
			// would also match.
			put(".*(播放一首|播放|放一首|放)(.*).*", new ControlKeyword(ACTION_TYPE_PLAY, "播放歌曲"));
			
			put(".*(让前台|前台帮我|告诉前台|服务员帮我|前台|服务员)(.*).*", new ControlKeyword(ACTION_TYPE_CONTROL_HOTEL_MESSAGE, "客房消息"));
		}
	};
	/**
	 * Tried only after every Chinese pattern fails; alternatives spell out both first-letter cases
	 * because matching is case sensitive.
	 */
	private static final Map<String, ControlKeyword> ACTIONS_EN = new LinkedHashMap<String, ControlKeyword>() {
		private static final long serialVersionUID = 2672348697412559451L;
		{
			put(".*(previous|Previous) song.*", new ControlKeyword(ACTION_TYPE_CONTROL_LAST, "previous song"));
			put(".*(next|Next) song.*", new ControlKeyword(ACTION_TYPE_CONTROL_NEXT, "next song"));
			put(".*(stop|Stop) play.*", new ControlKeyword(ACTION_TYPE_CONTROL_STOP, "stop"));
			put(".*(continue|Continue) to play.*", new ControlKeyword(ACTION_TYPE_CONTROL_CONTINUE, "continue"));
			put(".*(change|Change)(.*)song.*", new ControlKeyword(ACTION_TYPE_CONTROL_REPLACE, "change song"));
			put(".*(volume|Volume) up.*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_ADD, "volume up"));
			put(".*(volume|Volume) down.*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_REDUCE, "volum down"));
			put(".*(max|Max) volume.*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_MAX, "max volum"));
			put(".*(min|Min) volume.*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_MIN, "min volum"));
			put(".*(volume|Volume)(.*).*", new ControlKeyword(ACTION_TYPE_CONTROL_VOICE_VAULE, "volume value"));
			put(".*(What|what) song is playing now.*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_NAME, "plau music name"));
			put(".*(Single|single) loop.*", new ControlKeyword(ACTION_TYPE_CONTROL_SINGER, "single loop"));
			put(".*(random|Random) play.*", new ControlKeyword(ACTION_TYPE_CONTROL_RANDOM, "random play"));
			put(".*(List|list) loop.*", new ControlKeyword(ACTION_TYPE_CONTROL_ORDER, "list loop"));
			put(".*(add|Add) (this|the) music to (favorite|love) list.*", new ControlKeyword(ACTION_TYPE_CONTROL_ADD_LOVE, "add favorite list"));
			put(".*(favorite|Favorite|love|Love) (.*)(song|list).*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_LOVE, "favorite list"));
			put(".*(play|Play)(.*)(My|I)(.*)(favorite|love)(.*)(song|list).*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_LOVE, "favorite list"));
			put(".*\\b(Hot|hot)\\b.*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_HOT, "hot"));
			put(".*(play|Play) music.*", new ControlKeyword(ACTION_TYPE_CONTROL_PLAY_MUSIC, "play music"));
			put(".*(play|Play) (.*).*", new ControlKeyword(ACTION_TYPE_PLAY, "play"));
		}
	};
	/**
	 * Value 1 picks the English table; every other value, including 0, picks the Chinese one.
	 */
	public static Map<String, ControlKeyword> getActions(int lan) {
		if (lan == 1) {
			return ACTIONS_EN;
		} else {
			return ACTIONS_CN;
		}
	}

	
	/**
	 * Tries language 0 then 1 regardless of LAN. String.matches must cover the whole input, which
	 * the leading and trailing .* permit. Returns null when nothing matches, for example on an
	 * empty string; a null input throws NullPointerException at matches.
	 */
	public static ControlKeyword filterKeyword(String val) {
		List<Integer> lans = new ArrayList<Integer>();
		lans.add(0);
		lans.add(1);
		for(Integer lan:lans){
			Map<String, ControlKeyword> actions = getActions(lan);
			for (String action : actions.keySet()) {
				if (val.matches(action)) {
					ControlKeyword ck = actions.get(action);
					 // Only play and volume-value entries get extracted text; other types keep
					 // their fixed label.
					 if(ck.type == MusicFilterSetting.ACTION_TYPE_PLAY){
						ck.action = filterMatchs(val, action);
					}else if(ck.type == MusicFilterSetting.ACTION_TYPE_CONTROL_VOICE_VAULE){
						ck.action = filterMatchs(val, action);
					}
					return ck;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the last capture group of the final find, or an empty string when find never
	 * succeeds. Each pattern starts with .*, so the first find spans the whole input and decides
	 * the result.
	 */
	private static String filterMatchs(String val, String action) {
		Pattern p = Pattern.compile(action);
		Matcher m = p.matcher(val);
		int g = 0;
		String keyword = "";
		while(m.find()) {
			System.out.println(m.groupCount());
			for (int i = 0; i <= m.groupCount(); i++) {
	        }
			g = m.groupCount();
			// For 播放放一首刘德华的歌曲 the greedy leading .* backs off to the rightmost spot where an
			// alternative fits, so group 1 is 放一首 and group 2, the last, is 刘德华的歌曲.
			keyword = m.group(g);
		}

		System.out.println(" keyword:" + keyword);

		return keyword;
	}
	
	/**
	 * Manual check that prints the classification of one sentence; per the trace above it prints
	 * the play entry and then 刘德华的歌曲.
	 */
	public static void main(String[] args){
		ControlKeyword controlKeyword = filterKeyword("播放放一首刘德华的歌曲");
		System.out.println(" controlKeyword:" + controlKeyword);
		if(controlKeyword != null && controlKeyword.action != null && !controlKeyword.action.isEmpty()){
			System.out.println(" controlKeyword:" + controlKeyword.action);
		}
	}
}
