/*
 * Sends one HTTP request at a time to a base URL with Apache HttpClient and reports each stage to
 * an AxMobileHTTPEvents receiver. Callers set the URL, cookies and name-value parameters, then
 * call workInThread to run the request on a new thread, or work to run it on the calling thread.
 * doWork builds the URI from the base URL's scheme, host and port plus the request document. It
 * raises onConnecting, then onResponse or onConnectionFailed, and last onTaskDone after clearing
 * fWorking. The client and its cookie store last as long as the instance, so cookies carry across
 * requests.
 */
package com.quabelix.mobileAPI;

import com.quabelix.common.AxDebug;
import com.quabelix.common.AxLock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class AxMobileHTTP extends AxLock {    
    /**
     * Set by isWorking(true) before a request starts and cleared by idle in doWork's finally
     * block; while it is set, setURL, clearCookies and setSessionId do nothing.
     */
    private boolean fWorking;  
    private URL fURL;
    private final AxMobileHTTPEvents fEvents;
    private final HttpParams fHttpParams = new BasicHttpParams();
    private final DefaultHttpClient fHttpClient = new DefaultHttpClient();    
    /**
     * Not guarded by the lock, so callers must change parameters only while no request runs, as
     * AxMobileAPI does under its fBusy flag.
     */
    private final List<NameValuePair> fNameValuePairs = new ArrayList<NameValuePair>();  
    
    /**
     * Timeouts are applied once here: by default 5000 ms to connect and 20000 ms per socket read.
     * An empty aSessionId adds no cookie.
     */
    public AxMobileHTTP(URL aURL, String aSessionId, AxMobileHTTPEvents aEvents) {
        super();
        fEvents = aEvents;
        fURL = aURL;
        HttpConnectionParams.setConnectionTimeout(fHttpParams, AxMobileAPI.HTTP_CONN_TIMEOUT);
        HttpConnectionParams.setSoTimeout(fHttpParams, AxMobileAPI.HTTP_READ_TIMEOUT);
        fHttpClient.setParams(fHttpParams);
        if (!"".equals(aSessionId))
            this.setSessionId(aSessionId);
    }     

    public void setURL(URL aURL) {
        if (!isWorking(false)) {
            Lock();
            try {
                fURL = aURL;        
            } finally {
                Unlock();
            }
        }
    }
    
    public void clearCookies() {
        if (!isWorking(false)) {
            Lock();
            try {
                fHttpClient.getCookieStore().clear();
            } finally {
                Unlock();
            }
        }
    }

    /**
     * Adds an HDSessionID cookie scoped to the base URL's host and path; an empty id adds nothing.
     */
    public void setSessionId(String aSessionId) {
        if (!isWorking(false)) {
            Lock();
            try {
                if (!"".equals(aSessionId)) {
                    BasicClientCookie lCookie = new BasicClientCookie(AxMobileAPI.Cookie_SessionId, aSessionId);
                    lCookie.setDomain(fURL.getHost());
                    lCookie.setPath(fURL.getPath());
                    fHttpClient.getCookieStore().addCookie(lCookie);
                }
            } finally {
                Unlock();
            }
        }
    }    

    public void clearParams() {
        fNameValuePairs.clear();
    }
    
    /**
     * Pairs are appended, so a name added twice is sent twice.
     */
    public void addParams(List<NameValuePair> aParams) {
        if (aParams != null)
            fNameValuePairs.addAll(aParams);
    }    
    
    public void addParam(String aName, String aValue) {
        fNameValuePairs.add(new BasicNameValuePair(aName, aValue));
    }     
    
    /**
     * Test-and-set: returns the previous flag and, when aSetTrue, leaves it set either way;
     * isWorking(false) is a plain read.
     */
    public boolean isWorking(boolean aSetTrue) {
        Lock();
        try {
            boolean lResult = fWorking;
            if (aSetTrue)
                fWorking = true;
            return lResult;
        } finally {
            Unlock();
        }
    }
    
    private void idle() {
        Lock();
        try {
            fWorking = false;            
        } finally {
            Unlock();
        }
    }
    
    /**
     * Runs on the caller's thread with no listener and with the busy check; returns the status
     * code, or -1 when the connection was already working or no response was received.
     */
    public int work(String aMethodName, String aRequestDocument) throws Throwable {
        return work(null, -1, aMethodName, aRequestDocument, true);
    }   
    
    /**
     * aCheckWorking is false when workInThread has already claimed the flag, so the request does
     * not see its own claim and refuse itself.
     */
    public int work(AxMobileAPIEvents aEvents, int aRequestCode, String aMethodName, String aRequestDocument, boolean aCheckWorking) throws Throwable {
        boolean lWorkIt = true;
        if (aCheckWorking) {
            lWorkIt = !isWorking(true);
        }
        if (lWorkIt) {
            return doWork(aEvents, aRequestCode, aMethodName, aRequestDocument);
        } else {
            return -1;
        }
    }    
    
    public static boolean workInThread(final AxMobileAPIEvents aEvents, final int aRequestCode, final AxMobileHTTP aHTTP, final String aMethodName, final String aRequestDocument) {
        boolean lResult = true;
        // The flag is claimed before the thread starts, so a second call returns false until the
        // running request reaches idle.
        if (aHTTP.isWorking(true)) {
            lResult = false;
        } else {               
            new Thread(new Runnable() {
                public void run() {
                    try {
                        aHTTP.work(aEvents, aRequestCode, aMethodName, aRequestDocument, false);
                    } catch (Throwable e) {
                        // Anything thrown out of doWork is only logged; doWork's finally has
                        // already released the flag and reported task done.
                        AxDebug.LogError(this, "workInThread", e);
                    }
                }
            }).start();     
        }
        return lResult;
    } 
    
    // we can have a specific port for every host or we can use a default generic port
    private int getPort() {
        if(fURL.getPort() != -1) {
            return fURL.getPort();
        } else {
            return AxMobileAPI.HTTP_DEFAULT_PORT;
        }    
    }
    
    private int doWork(AxMobileAPIEvents aEvents, int aRequestCode, String aMethodName, String aRequestDocument) throws Throwable {
        int lResult = -1;
        try {
                // Only the base URL's scheme, host and port are used; the path is "/" plus the
                // document, e.g. "/fa/123". A GET carries the pairs in the order added, e.g.
                // "?name=pump&fatypeid=3&mapid=1".
                URI lUri = URIUtils.createURI( 
                    fURL.getProtocol(),                                 // scheme,   
                    fURL.getHost(),                                     // host
                    getPort(),                                          // port
                    "/"+aRequestDocument,                               // path
                    aMethodName.equals("POST") ? null : URLEncodedUtils.format(fNameValuePairs, "UTF-8"),   // query; a POST sends it as its body
                    null);                                              // fragment
                HttpRequestBase lRequest;

                if (aMethodName.equals("POST")) {
                    HttpPost lPost = new HttpPost(lUri);
                    lPost.setEntity(new UrlEncodedFormEntity(fNameValuePairs, "UTF-8"));
                    lRequest = lPost;
                }else if (aMethodName.equals("GET")) {
                    lRequest = new HttpGet(lUri);
                }else if (aMethodName.equals("PUT")) {
                    // PUT and DELETE carry the pairs only in the query string, with no body.
                    lRequest = new HttpPut(lUri);
                }else if (aMethodName.equals("DELETE")) {
                    lRequest = new HttpDelete(lUri);
                }else{
                    // Thrown after the URI is built and before anything is sent; the finally block
                    // still clears the working flag and raises onTaskDone.
                    throw new Error("DEV: not implemented!");
                }

                lRequest.setHeader(AxMobileAPI.Header_APIMobileVer, Integer.toString(AxMobileAPI.API_VER));
                try {
                    doConnecting(aEvents, aRequestCode);                    
                    HttpResponse lResponse = fHttpClient.execute(lRequest);                         
                    // Kept as the return value; it stays -1 when execute throws.
                    lResult = lResponse.getStatusLine().getStatusCode();    
                    doResponse(aEvents, aRequestCode, fHttpClient, lResponse);                    
                } catch (ClientProtocolException e) {
                    AxDebug.LogError(this, "doWork", e); 
                    // Protocol errors and other I/O errors, timeouts among them, are reported the
                    // same way.
                    doConnectionFailed(aEvents, aRequestCode, e); 
                } catch (IOException e) {
                    AxDebug.LogError(this, "doWork", e); 
                    doConnectionFailed(aEvents, aRequestCode, e);
                }
        } finally {     
            // idle runs before doTaskDone, so by the time AxMobileAPI clears its busy flag and
            // tells its listener, this connection already accepts a new request.
            idle();     
            doTaskDone(aEvents, aRequestCode);            
        }
        
        return lResult;
    } 
    
    private void doConnecting(AxMobileAPIEvents aEvents, int aRequestCode) {
        if (fEvents != null)
            fEvents.onConnecting(aEvents, aRequestCode);   
    }
    
    /**
     * The body is read only when a receiver is set, each line getting a trailing "\n", so a body
     * "ok" arrives as "ok\n". An IllegalStateException is logged and onResponse still runs with
     * "". An IOException while reading is reported as a connection failure and onResponse is
     * skipped.
     */
    private void doResponse(AxMobileAPIEvents aEvents, int aRequestCode, DefaultHttpClient aHttpClient, HttpResponse aResponse) {
        if (fEvents != null) {
            String lResponse = "";
            // A reply with no body, such as 204, has no entity and leaves the response empty.
            if (aResponse.getEntity() != null) {
                try (BufferedReader rd = new BufferedReader(new InputStreamReader(aResponse.getEntity().getContent()))) {
                    StringBuilder lBuffer = new StringBuilder();
                    String line = "";
                    while((line=rd.readLine()) != null)  
                    { 
                        lBuffer.append(line).append("\n");
                    }
                    lResponse = lBuffer.toString();
                } catch (IllegalStateException e) {
                    AxDebug.LogError(this, "doResponse", e);
                } catch (IOException e) {
                    AxDebug.LogError(this, "doResponse", e);
                    doConnectionFailed(aEvents, aRequestCode, e);
                    return;
                }
            }
            fEvents.onResponse(aEvents, aRequestCode, aHttpClient, aResponse, lResponse); 
        }           
    }  
    
    private void doTaskDone(AxMobileAPIEvents aEvents, int aRequestCode) {
        if (fEvents != null)
            fEvents.onTaskDone(aEvents, aRequestCode);     
    }
        
    private void doConnectionFailed(AxMobileAPIEvents aEvents, int aRequestCode, IOException e) {
        if (fEvents != null)
            fEvents.onConnectionFailed(aEvents, aRequestCode, e);   
    }    
}
