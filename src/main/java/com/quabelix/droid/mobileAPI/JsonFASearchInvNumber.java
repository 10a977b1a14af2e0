/*
 * Reply to an inventory number search, giving an item id and type id; both stay -1 until filled.
 */
package com.quabelix.droid.mobileAPI;

import com.quabelix.mobileAPI.JsonResultBase;

public class JsonFASearchInvNumber extends JsonResultBase {
	public class JsonFAItemResultData {
		public int faid = -1;
		public int fatypeid = -1;
	}

	public JsonFAItemResultData data = new JsonFAItemResultData();
}
