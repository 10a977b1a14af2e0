/*
 * One department row; toString returns its name for display.
 */
package com.quabelix.droid.mobileAPI;

import com.quabelix.mobileAPI.JsonResultRow;

public class JsonMapDepartment extends JsonResultRow {
	public int id = -1;
	public String name = "";

	@Override
	public String toString() {
		return this.name;
	}
}
