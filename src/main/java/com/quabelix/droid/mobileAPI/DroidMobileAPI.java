/*
 * Static entry points that turn a JSON response string into one of the typed result classes of
 * this package, each by handing its class to the inherited generic getJson helper. The constructor
 * only passes the server URL and session id up to AxMobileAPI. The parse methods need no instance,
 * so callers can decode a response without the object that fetched it.
 */
package com.quabelix.droid.mobileAPI;

import com.quabelix.mobileAPI.AxMobileAPI;

import java.net.URL;

public class DroidMobileAPI extends AxMobileAPI {
	public DroidMobileAPI(URL aURL, String aSessionId) {
		super(aURL, aSessionId);
	}

	/**
	 * Each method here differs only in the target class passed to getJson.
	 */
	public static JsonFATypes getJsonFATypes(String aSourceJsonString) {
		return getJson(JsonFATypes.class, aSourceJsonString);
	}

	public static JsonFAFields getJsonFAFields(String aSourceJsonString) {
		return getJson(JsonFAFields.class, aSourceJsonString);
	}

	public static JsonFAFieldValues getJsonFAFieldValues(String aSourceJsonString) {
		return getJson(JsonFAFieldValues.class, aSourceJsonString);
	}

	public static JsonFAItem getJsonFAItem(String aSourceJsonString) {
		return getJson(JsonFAItem.class, aSourceJsonString);
	}

	public static JsonFAItemSendResult getJsonFAItemSendResult(String aSourceJsonString) {
		return getJson(JsonFAItemSendResult.class, aSourceJsonString);
	}

	public static JsonFASearchInvNumber getJsonFASearchInvNumber(String aSourceJsonString) {
		return getJson(JsonFASearchInvNumber.class, aSourceJsonString);
	}

	public static JsonMapDepartments getJsonDepartments(String aSourceJsonString) {
		return getJson(JsonMapDepartments.class, aSourceJsonString);
	}

	public static JsonFASearch getJsonFASearch(String aSourceJsonString) {
		return getJson(JsonFASearch.class, aSourceJsonString);
	}
}
