/*
 * Listener for AxMobileAPI requests, each call tagged with the caller's request code; the
 * in-progress error and before-prepare calls run on the calling thread.
 */
package com.quabelix.mobileAPI;

import java.io.IOException;

public interface AxMobileAPIEvents {
    public void onBeforePrepareTask(int aRequestCode);
    public void onConnecting(int aRequestCode);   
    public void onRequestInProgressError(int aRequestCode);
    public void onTaskDone(int aRequestCode);
    public void onRequestFailed(int aRequestCode, IOException e);
    public void onRequestResult(int aRequestCode, boolean aSuccess, int aStatusCode, String aEntity); 
}
