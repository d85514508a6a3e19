/*
 * Wraps a list of DpHardWare under the inherited DpResult fields and builds one from JSON text.
 */
package com.selrelio.open.bean;

import com.google.gson.JsonSyntaxException;
import com.selrelio.open.DpResult;

import java.util.ArrayList;

public class DpHardWareList extends DpResult{

	private ArrayList<DpHardWare> content = new ArrayList<DpHardWare>();
	
	/**
	 * On a syntax error, the result is the fresh instance with its empty content list.
	 */
	public static DpHardWareList parse(String json){
		
		DpHardWareList plist = new DpHardWareList();
		
		try {
			plist = gson.fromJson(json,DpHardWareList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return plist;
	}

	public ArrayList<DpHardWare> getContent() {
		return content;
	}

	public void setContent(ArrayList<DpHardWare> content) {
		this.content = content;
	}

	/**
	 * Prints the inherited itemViewType, cacheKey, status and error_code around content.
	 */
	@Override
	public String toString() {
		return "DpHardWareList{" +
				"itemViewType=" + itemViewType +
				", cacheKey='" + cacheKey + '\'' +
				", status='" + status + '\'' +
				", content=" + content +
				", error_code='" + error_code + '\'' +
				'}';
	}
}
