/*
 * Result with field-less rows, for replies judged by success and msg.
 */
package com.quabelix.mobileAPI;

public class JsonBasicResult extends JsonResult<JsonResultRow> {    
    
}
