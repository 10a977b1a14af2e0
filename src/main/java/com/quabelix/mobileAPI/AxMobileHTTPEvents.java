/*
 * Receiver for AxMobileHTTP's request stages, called on the thread running the request; each call
 * carries the caller's listener and request code so the receiver can forward them.
 */
package com.quabelix.mobileAPI;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;

public interface AxMobileHTTPEvents {
    public void onConnecting(AxMobileAPIEvents aEvents, int aRequestCode);   
    public void onTaskDone(AxMobileAPIEvents aEvents, int aRequestCode);
    public void onConnectionFailed(AxMobileAPIEvents aEvents, int aRequestCode, IOException e);
    public void onResponse(AxMobileAPIEvents aEvents, int aRequestCode, DefaultHttpClient aHttpClient, HttpResponse aResponse, String aEntity); 
}
