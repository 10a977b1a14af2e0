/*
 * Result list whose rows are department entries.
 */
package com.quabelix.droid.mobileAPI;

import com.quabelix.mobileAPI.JsonResult;

public class JsonMapDepartments extends JsonResult<JsonMapDepartment> {
}
