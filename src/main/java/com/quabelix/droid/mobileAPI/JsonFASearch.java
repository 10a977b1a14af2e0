/*
 * Result list whose rows are search hits, one per matching item.
 */
package com.quabelix.droid.mobileAPI;

import com.quabelix.mobileAPI.JsonResult;

public class JsonFASearch extends JsonResult<JsonFASearchResult> {
}
