/*
 * Wraps a list of DpEquipment under the inherited DpResult fields and builds one from JSON text
 * with the inherited gson.
 */
package com.selrelio.open.bean;

import com.google.gson.JsonSyntaxException;
import com.selrelio.open.DpResult;

import java.util.ArrayList;

public class DpEquipmentList extends DpResult{
	
	public ArrayList<DpEquipment> content = new ArrayList<DpEquipment>();

	/**
	 * On malformed JSON it prints the trace and returns the fresh instance with an empty content
	 * list.
	 */
	public static DpEquipmentList parse(String json) {
		DpEquipmentList dpEquipmentList = new DpEquipmentList();
		try {
			dpEquipmentList = gson.fromJson(json, DpEquipmentList.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return dpEquipmentList;
	}

	public ArrayList<DpEquipment> getContent() {
		return content;
	}

	public void setContent(ArrayList<DpEquipment> content) {
		this.content = content;
	}
}
