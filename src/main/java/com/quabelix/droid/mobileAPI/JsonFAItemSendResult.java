/*
 * Reply to sending an item, with defaults in place until the JSON fills them.
 */
package com.quabelix.droid.mobileAPI;

import com.quabelix.mobileAPI.JsonResultBase;

public class JsonFAItemSendResult extends JsonResultBase {
	public class JsonFAItemResultData {
		public int faid = -1;
		public String invnumber = "";
		public String barcodetype = "";
	}

	public JsonFAItemResultData data = new JsonFAItemResultData();
}
