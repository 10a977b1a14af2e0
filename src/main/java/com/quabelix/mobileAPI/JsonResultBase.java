/*
 * Shared success flag and message; getJson calls dataLoaded after Gson parsing.
 */
package com.quabelix.mobileAPI;

public class JsonResultBase {
    public boolean success = false;
    public String msg = "";
    public void dataLoaded() {
    }
}
