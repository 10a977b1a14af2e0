/*
 * One field definition, with numeric kind codes and a derived kind that singles out the inventory
 * number field.
 */
package com.quabelix.droid.mobileAPI;

import com.quabelix.mobileAPI.JsonResultRow;

public class JsonFAFieldsRow extends JsonResultRow {
	public int id;
	public String guid;
	public String name;
	public String description;
	public int kind;
	public boolean readOnly;
	public boolean hidden;

	public final static int fafkText = 0;
	public final static int fafkInt64 = 1;
	public final static int fafkBool = 2;
	public final static int fafkCurrency = 3;
	public final static int fafkDate = 4;
	public final static int fafkTime = 5;
	public final static int fafkDateTime = 6;
	public final static int fafkFloat = 7;

	public final static int fafkCustomInventoryNumber = 100;

	/**
	 * A text field whose GUID is FAField_InventoryNumber reports 100 instead of 0. Any other kind,
	 * or any other text field, returns kind unchanged, for example 4 stays 4.
	 */
	public int getMasterKind() {
		switch (kind) {
			case fafkText:
				if (guid.equals(JsonFAFields.FAField_InventoryNumber)) {
					return fafkCustomInventoryNumber;
				}
				break;
		}
		return kind;
	}
}
