/*
 * Client for a mobile asset HTTP service. Each request method fills parameters on one shared
 * AxMobileHTTP and starts it on a background thread. Replies come back through the
 * AxMobileHTTPEvents methods implemented here, which pass them on to the caller's
 * AxMobileAPIEvents listener. Only one such request runs at a time: isBusy claims fBusy before a
 * request, and onTaskDone releases it when the worker finishes. The session id is cleared by login
 * and logout and refilled after a 200 reply from the HDSessionID cookie. imAlive and logout use a
 * separate connection with no listener, and getJson and getJsonBasic turn reply bodies into result
 * objects with Gson.
 */
package com.quabelix.mobileAPI;

import com.quabelix.common.AxLock;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class AxMobileAPI extends AxLock implements AxMobileHTTPEvents {
    
    // 0 - api version, in every request to the server an http header "AxMobileAPIVer" is send with this version value.
    public static int API_VER = 3;
    // extra specific error from the mobile service, received as statuscode
    public static int HTTP_STATUSCODE_WRONGVER = 400;        
    
    // 1 - time in ms, http connection timeout
    public static int HTTP_CONN_TIMEOUT = 5000;
    // 2 - time in ms, http read timeout
    public static int HTTP_READ_TIMEOUT = 20000;
    // 3 - http port, used when url is without a port 
    public static int HTTP_DEFAULT_PORT = 8080;
    // 4 - hdsession cookie name
    public static String Cookie_SessionId = "HDSessionID";
    // 5 - api version header name
    public static String Header_APIMobileVer = "AxMobileAPIVer";
    
    // 2 - GET / PUT / POST / parameters
    public static String Param_login = "login";
    public static String Param_password = "password";
    public static String Param_invNumber = "invnumber";
    public static String Param_barcodeType = "barcodetype";
    public static String Param_faTypeID = "fatypeid";
    public static String Param_name = "name";
    public static String Param_mapID = "mapid";
    
    // 3 - http API invoke request document 
    public static String REQ_LOGIN = "login";
    public static String REQ_IMALIVE = "imalive";
    public static String REQ_LOGOUT = "logout";
    /**
     * Serves both searchFixedAsset and searchInvNumber; the two differ only in which parameters
     * they send.
     */
    public static String REQ_FASEARCH = "fasearch";
    public static String REQ_FATYPES = "fatypes";    
    public static String REQ_FAFIELDVALUES = "fafieldvalues";
    public static String REQ_FAFIELDS = "fafields";    
    public static String REQ_FA = "fa";
    public static String REQ_DEPARTMENTS = "departments";
    
    // id related requests should be concatenated as "$REQUEST/$ID" for example REQ_FA + "/123456"
        
    private boolean fBusy;
    /**
     * Shared by every busy-guarded request, so its client's cookie store carries cookies,
     * including the session cookie from a login reply, into later requests; it is created without
     * a session cookie of its own.
     */
    private final AxMobileHTTP fHTTP;
    /**
     * An empty string means not logged in; login and logout empty it, and onResponse fills it from
     * a 200 reply.
     */
    private String fSessionID;
    
    /**
     * aSessionId must not be null, since isLogged calls equals on it; pass "" when there is no
     * session. The id is only kept in fSessionID and is not added to fHTTP's cookies.
     */
    public AxMobileAPI(URL aURL, String aSessionId) { 
        super();
        fHTTP = new AxMobileHTTP(aURL, "", this);
        fSessionID = aSessionId;
    }    
    
    /**
     * fBusy drops only when the worker thread reaches onTaskDone, so this stays true for the whole
     * request, callbacks included.
     */
    public boolean IsBusy() {
        Lock();
        try {
            return fBusy;
        } finally {
            Unlock();
        }            
    }            
    
    public String getSessionId() {
        Lock();
        try {
            return fSessionID;
        } finally {
            Unlock();
        }            
    }
    
    public boolean isLogged() {
        Lock();
        try {
            return !fSessionID.equals("");
        } finally {
            Unlock();
        }            
    }
    
    /**
     * Runs on the caller's thread, because the request was refused before any worker started.
     */
    private void doRequestInProgressError(AxMobileAPIEvents aEvents, int aRequestCode) {
        if (aEvents != null)
            aEvents.onRequestInProgressError(aRequestCode);
    }

    /**
     * Also runs on the caller's thread, before the shared connection is touched.
     */
    private void doBeforePrepareTask(AxMobileAPIEvents aEvents, int aRequestCode) {
        if (aEvents != null) 
            aEvents.onBeforePrepareTask(aRequestCode);
    } 

    /**
     * Success means exactly 200, so a 201 or 204 reply reaches onRequestResult with aSuccess
     * false.
     */
    private void doRequestDone(AxMobileAPIEvents aEvents, int aRequestCode, int aStatusCode, String aEntity) {
        if (aEvents != null) 
            aEvents.onRequestResult(aRequestCode, (aStatusCode == 200), aStatusCode, aEntity); 
    }     
    
    /**
     * Pings on its own connection carrying the current session cookie and no listener, so nothing
     * is reported and fBusy is untouched. Returns false only when not logged in; true means the
     * ping was started, not that the server answered.
     */
    public boolean imAlive(URL aURL) {
        boolean lResult = true;
        String lSessionID = getSessionId();
        // check online is only if we are logged in
        if ("".equals(lSessionID)) {
            lResult = false;
        } else {
            AxMobileHTTP lHTTP = new AxMobileHTTP(aURL, lSessionID, null);
            lHTTP.workInThread(null, -1, lHTTP, "GET", REQ_IMALIVE);
        }
        return lResult;
    }    
    
    /**
     * Empties fSessionID before sending, so isLogged reads false at once while the logout request
     * still carries the old id on a separate connection. Returns false when there was no session.
     */
    public boolean logout(URL aURL) {
        String lSessionID;
        Lock();
        try {
            lSessionID = fSessionID;
            
            if ("".equals(lSessionID)) {
                return false;
            }
            fSessionID = "";
        } finally {
            Unlock();
        } 
        AxMobileHTTP lHTTP = new AxMobileHTTP(aURL, lSessionID, null);
        lHTTP.workInThread(null, -1, lHTTP, "GET", REQ_LOGOUT);
        return true;
    }           
    
    /**
     * Atomic test-and-set: returns the previous busy value and applies the requested changes only
     * if it was false. For example isBusy(true, true) while idle returns false, sets fBusy and
     * empties fSessionID; while busy it returns true and changes nothing.
     */
    private boolean isBusy(boolean aSetBusy, boolean aClearSessionID) {
        Lock();
        try {
            boolean lResult = fBusy;
            if (!fBusy && aClearSessionID)
                fSessionID = "";
            if (!fBusy && aSetBusy)
                fBusy = true;
            return lResult;
        } finally {
            Unlock();
        } 
    }        
    
    /**
     * Drops the old session id, clears the shared connection's cookies so no earlier session
     * cookie is sent, and POSTs login and password as a form. onResponse stores the new id when
     * the reply is 200 and the HDSessionID cookie is present.
     */
    public boolean login(URL aURL, String aLogin, String aPassword, AxMobileAPIEvents aEvents, int aRequestCode) {
        boolean lResult = true;
        boolean lBusy = isBusy(true, true);
        if (lBusy) {
            lResult = false;
            doRequestInProgressError(aEvents, aRequestCode);     
        } else {
            doBeforePrepareTask(aEvents, aRequestCode); 
            // setURL and clearCookies are ignored while fHTTP is working; because fBusy was free,
            // the previous task has already passed idle, so both take effect.
            fHTTP.setURL(aURL);
            fHTTP.clearCookies();
            fHTTP.clearParams();
            fHTTP.addParam(Param_login, aLogin);
            fHTTP.addParam(Param_password, aPassword);
            fHTTP.workInThread(aEvents, aRequestCode, fHTTP, "POST", REQ_LOGIN);         
        }   
        return lResult;
    }    
    
    // Request on a single Fixed Asset with the given http method, without a fa type and extra parameters.
    public boolean fa(String aMethodName, int aFAID, AxMobileAPIEvents aEvents, int aRequestCode) {
        // The type id -1 is still sent, as fatypeid=-1.
        return fa(aMethodName, -1, aFAID, null, aEvents, aRequestCode);        
    }    
    
    // Request on Fixed Assets with the given http method; aFAID of -1 addresses no single asset.
    public boolean fa(String aMethodName, int aFATypeID, int aFAID, List<NameValuePair> aNameValuePairs, AxMobileAPIEvents aEvents, int aRequestCode) {
        boolean lResult = false;
        boolean lBusy = isBusy(true, false);        
        if (lBusy) {
            doRequestInProgressError(aEvents, aRequestCode);     
        } else {
            doBeforePrepareTask(aEvents, aRequestCode);
            String lDoc;
            // With aFAID 123 the document becomes "fa/123". fatypeid is always added, followed by
            // any extra pairs; a null list adds none.
            if (aFAID != -1) {
                lDoc = String.format("%s/%d", REQ_FA, aFAID);
            } else {
                lDoc = REQ_FA;
            }
            fHTTP.clearParams();
            fHTTP.addParam(Param_faTypeID, Integer.toString(aFATypeID));         
            fHTTP.addParams(aNameValuePairs);            
            fHTTP.workInThread(aEvents, aRequestCode, fHTTP, aMethodName, lDoc);
            lResult = true;
        }   
        return lResult;        
    }
    
    /**
     * Same busy-guarded pattern as the other requests: true means the GET was started; false means
     * another request was running and onRequestInProgressError was raised.
     */
    public boolean getMapDepartments(AxMobileAPIEvents aEvents, int aRequestCode) {
        boolean lResult = false;
        boolean lBusy = isBusy(true, false);
        if (lBusy) {
            doRequestInProgressError(aEvents, aRequestCode);     
        } else {
            doBeforePrepareTask(aEvents, aRequestCode);
            fHTTP.clearParams();
            fHTTP.workInThread(aEvents, aRequestCode, fHTTP, "GET", REQ_DEPARTMENTS);
            lResult = true;
        }   
        return lResult;
    }    
    
    public boolean getFAFields(int aFATypeID, AxMobileAPIEvents aEvents, int aRequestCode) {
        boolean lResult = false;
        boolean lBusy = isBusy(true, false);
        if (lBusy) {
            doRequestInProgressError(aEvents, aRequestCode);     
        } else {            
            doBeforePrepareTask(aEvents, aRequestCode);    
            fHTTP.clearParams();
            // With type id 7 the document is "fafields/7", sent with no parameters.
            fHTTP.workInThread(aEvents, aRequestCode, fHTTP, "GET", String.format("%s/%d", REQ_FAFIELDS, aFATypeID));
            lResult = true;
        }   
        return lResult;
    }     
    
    public boolean getFATypes(AxMobileAPIEvents aEvents, int aRequestCode) {
        boolean lResult = false;
        boolean lBusy = isBusy(true, false);
        if (lBusy) {
            doRequestInProgressError(aEvents, aRequestCode);     
        } else {
            doBeforePrepareTask(aEvents, aRequestCode);
            fHTTP.clearParams();
            fHTTP.workInThread(aEvents, aRequestCode, fHTTP, "GET", REQ_FATYPES);
            lResult = true;
        }   
        return lResult;        
    }
    
    /**
     * Sends name, fatypeid and mapid, in that order, as query parameters of GET fasearch.
     */
    public boolean searchFixedAsset(String aName, int aTypeID, int aMapID, AxMobileAPIEvents aEvents, int aRequestCode) {
        boolean lResult = false;
        boolean lBusy = isBusy(true, false);
        if (lBusy) {
            doRequestInProgressError(aEvents, aRequestCode);
        } else {
            doBeforePrepareTask(aEvents, aRequestCode);
            fHTTP.clearParams();
            fHTTP.addParam(Param_name, aName);
            fHTTP.addParam(Param_faTypeID, Integer.toString(aTypeID));
            fHTTP.addParam(Param_mapID, Integer.toString(aMapID));
            fHTTP.workInThread(aEvents, aRequestCode, fHTTP, "GET", REQ_FASEARCH);
            lResult = true;
        }   
        return lResult;
    }

    /**
     * Uses the same fasearch document, keyed by inventory number and barcode type instead.
     */
    public boolean searchInvNumber(String aInvNumber, String aBarcodeType, AxMobileAPIEvents aEvents, int aRequestCode) {
        boolean lResult = false;
        boolean lBusy = isBusy(true, false);
        if (lBusy) {
            doRequestInProgressError(aEvents, aRequestCode);
        } else {
            doBeforePrepareTask(aEvents, aRequestCode);
            fHTTP.clearParams();
            fHTTP.addParam(Param_invNumber, aInvNumber);
            fHTTP.addParam(Param_barcodeType, aBarcodeType);
            fHTTP.workInThread(aEvents, aRequestCode, fHTTP, "GET", REQ_FASEARCH);
            lResult = true;
        }   
        return lResult;
    }    
    
    // AxMobileHTTPEvents impl
    @Override
    public void onConnecting(AxMobileAPIEvents aEvents, int aRequestCode) {
        // Called on the worker thread just before the request is executed.
        if (aEvents != null)
            aEvents.onConnecting(aRequestCode);
    }
                        
    /**
     * Returns the value of the first cookie named HDSessionID, or "" when none is present.
     */
    private String findSessionId(List<Cookie> aCookies) { 
        String lSessionId = "";
        
        for (Cookie lCookie : aCookies) {                            
            if (lCookie.getName().equals(Cookie_SessionId)) {
                lSessionId = lCookie.getValue();
                break;
            }
        }
        
        return lSessionId;
    }
        
    @Override
    public void onResponse(AxMobileAPIEvents aEvents, int aRequestCode, DefaultHttpClient aHttpClient, HttpResponse aResponse, String aEntity) {
        // Only a 200 reply can replace the id, and an empty cookie value leaves it unchanged. The
        // store also holds cookies from earlier replies, so after login each later 200 reply on
        // the shared connection reasserts the same id.
        if (aResponse.getStatusLine().getStatusCode() == 200) {            
            Lock();
            try {
                String lSessionId = this.findSessionId(aHttpClient.getCookieStore().getCookies()); 
                if (!"".equals(lSessionId))
                    fSessionID = lSessionId;                    
            } finally {
                Unlock();
            }           
        }
        // Raised for every status, errors such as 400 included, after the session update, so the
        // listener already sees the new id.
        doRequestDone(aEvents, aRequestCode, aResponse.getStatusLine().getStatusCode(), aEntity);        
    }
    
    @Override
    public void onConnectionFailed(AxMobileAPIEvents aEvents, int aRequestCode, IOException e) {
        // Raised when sending the request or reading its body threw an IOException; onTaskDone
        // still follows.
        if (aEvents != null) 
            aEvents.onRequestFailed(aRequestCode, e); 
    }    
    
    @Override
    public void onTaskDone(AxMobileAPIEvents aEvents, int aRequestCode) {
        // fBusy is cleared before the listener's onTaskDone, so that callback can start the next
        // request directly.
        Lock();
        try {
            fBusy = false;        
        } finally {
            Unlock();
        }
        
        if (aEvents != null)
            aEvents.onTaskDone(aRequestCode);
    }    

    /**
     * Falls back to the raw text when parsing fails or yields null. For example, the body
     * "Unauthorized\n" with aDefaultSuccess false gives success false and msg "Unauthorized".
     * aSourceJsonString must not be null, since trim is called on it.
     */
    static public JsonBasicResult getJsonBasic(String aSourceJsonString, boolean aDefaultSuccess) {
        JsonBasicResult lResult = AxMobileAPI.getJson(JsonBasicResult.class, aSourceJsonString);
        if (lResult == null) {
            lResult = new JsonBasicResult();
            lResult.success = aDefaultSuccess;
            lResult.msg = aSourceJsonString.trim();            
        }
        return lResult;
    }
    
    /**
     * Any parse exception is swallowed and null is returned. A parsed JsonResultBase gets
     * dataLoaded called, so subclasses can post-process the fields Gson filled.
     */
    static public <T> T getJson(final Class<T> aClassOfT, String aSourceJsonString) {        
        T lResult = null;
        try {
            lResult = new Gson().fromJson(aSourceJsonString, aClassOfT); 
            if (lResult instanceof JsonResultBase) {
                ((JsonResultBase)lResult).dataLoaded();                    
            }
        } catch (Exception e) {
        }
        return lResult;
    }        
}
