/*
 * One item type. It counts as a workstation only when its GUID exactly equals FAType_Workstation.
 */
package com.quabelix.droid.mobileAPI;

import com.quabelix.mobileAPI.JsonResultRow;

public class JsonFATypesRow extends JsonResultRow {
	public String name;
	public String description;
	public String guid;
	private int id;

	public int getId() {
		return this.id;
	}

	@Override
	public String toString() {
		return this.name;
	}

	public boolean isWorkstation() {
		return this.guid.equals(JsonFATypes.FAType_Workstation);
	}
}
