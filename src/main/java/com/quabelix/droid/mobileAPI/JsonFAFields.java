/*
 * Result list of field definitions, with a lookup by GUID rebuilt each time data is loaded. The
 * GUID constants name fields that other code looks up by identity.
 */
package com.quabelix.droid.mobileAPI;

import com.quabelix.mobileAPI.JsonResult;

import java.util.HashMap;
import java.util.Map;

public class JsonFAFields extends JsonResult<JsonFAFieldsRow> {

	/**
	 * Kept in step with rows by dataLoaded; if two rows share a GUID, the later row wins.
	 */
	private Map<String, JsonFAFieldsRow> fFieldsByGUID = new HashMap();

	@Override
	public void dataLoaded() {
		super.dataLoaded();
		// Cleared first so rows from an earlier load do not linger in the lookup.
		fFieldsByGUID.clear();
		for (final JsonFAFieldsRow lRow : rows) {
			fFieldsByGUID.put(lRow.guid, lRow);
		}
	}

	public JsonFAFieldsRow getFieldByGUID(String aGUID) {
		return fFieldsByGUID.get(aGUID);
	}

	/**
	 * Compared by exact string equality, so braces and case must match what the server sends.
	 */
	public final static String FAField_Location = "{D8BD34BE-F745-4BB1-9AF8-E73E22B7FA52}";
	public final static String FAField_Name = "{3B55C84A-92E0-468B-B56D-19AE28945B2A}";
	public final static String FAField_InventoryNumber = "{1F3158DF-8147-41A1-BBC3-35AD22C963A7}";
	public final static String FAField_BarcodeType = "{807C087F-B8A8-45B1-A5E1-7FC65D05ABB5}";
}
