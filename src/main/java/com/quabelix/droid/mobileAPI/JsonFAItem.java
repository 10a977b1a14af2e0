/*
 * Result list of item values, indexed by id after each load.
 */
package com.quabelix.droid.mobileAPI;

import com.quabelix.mobileAPI.JsonResult;

public class JsonFAItem extends JsonResult<JsonFAItemRow> {

	@Override
	public void dataLoaded() {
		// The base class runs first, then the index is rebuilt from rows and every value is
		// snapshotted, so isChanged is false until something is edited.
		super.dataLoaded();
		fRowByID.clear();
		fRowByID.loadItems(rows);
		fRowByID.storeOldValues();
	}

	private JsonFAItemValues fRowByID = new JsonFAItemValues();

	public JsonFAItemRow getRowByID(int aID) {
		return fRowByID.getItem(aID);
	}
}
