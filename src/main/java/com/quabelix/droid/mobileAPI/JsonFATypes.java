/*
 * Result list of item types, with an id-keyed index built on each load. getTypeID reads by list
 * position and getTypeByID reads by id.
 */
package com.quabelix.droid.mobileAPI;

import android.util.SparseArray;

import com.quabelix.mobileAPI.JsonResult;

public class JsonFATypes extends JsonResult<JsonFATypesRow> {
	public static final String FAType_Workstation = "{9F07B453-03D2-4655-8073-C73B96C8A0F4}";

	private final SparseArray<JsonFATypesRow> fById = new SparseArray();

	/**
	 * aIndex is a position in rows, not a type id.
	 */
	public int getTypeID(int aIndex) {
		return rows.get(aIndex).getId();
	}

	@Override
	public void dataLoaded() {
		fById.clear();
		for (int lI = 0; lI < rows.size(); lI++) {
			JsonFATypesRow lRow = rows.get(lI);
			fById.append(lRow.getId(), lRow);
		}
		super.dataLoaded();
	}

	public JsonFATypesRow getTypeByID(int aID) {
		return fById.get(aID);
	}
}
