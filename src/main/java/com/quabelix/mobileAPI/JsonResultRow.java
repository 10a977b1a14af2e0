/*
 * Row type with no fields; Gson ignores any row fields the JSON carries.
 */
package com.quabelix.mobileAPI;

public class JsonResultRow {
}
