/*
 * One search hit. toString returns friendlyName, so any display that relies on toString shows that
 * name.
 */
package com.quabelix.droid.mobileAPI;

import com.quabelix.mobileAPI.JsonResultRow;

public class JsonFASearchResult extends JsonResultRow {
	public int id = -1;
	public int typeid = -1;
	public String friendlyName = "";
	public String belongsTo = "";

	@Override
	public String toString() {
		return this.friendlyName;
	}
}
