/*
 * Result list whose rows are plain strings rather than row objects.
 */
package com.quabelix.droid.mobileAPI;

import com.quabelix.mobileAPI.JsonResult;

public class JsonFAFieldValues extends JsonResult<String> {
}
