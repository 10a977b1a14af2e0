package com.quabelix.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Static logging helpers. The Lock and Unlock methods come from AxLock.
 */
public class AxDebug extends AxLock {
	
	/**
	 * Contains results of last isDebugBuild function call.
	 */
	private static Boolean fIsDebugBuild = null;
	
	/**
	 * Application name. Example: [ACME Corporation]
	 */
	public static String fAppName = "[AXENCE]";
	
	/**
	 * Is debug build?
	 * @param aContext ApplicationContext used to get ApplicationInfo of this build.
	 * @return True if debug build, otherwise False
	 */
	public static boolean isDebugBuild(Context aContext) {
		// The result is computed once and cached for the process. Later calls ignore aContext.
		if (fIsDebugBuild == null) {
		    PackageManager pm = aContext.getPackageManager();
		    PackageInfo pi;
		    try {
		    	pi = pm.getPackageInfo(aContext.getPackageName(), 0);
		        fIsDebugBuild = (pi.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

		        // debug detection is always overridden to false
		        fIsDebugBuild = false;
		    } catch (PackageManager.NameNotFoundException e) {
		    	// A package that cannot be found is treated as a non-debug build.
		    	fIsDebugBuild = false;								    	
		    }
		}
		return fIsDebugBuild;
	}
	
	public static void setAppName(String aAppName) {
		// Wraps the name in brackets, e.g. "Droid" becomes "[Droid]", which matches the default
		// value's form.
		fAppName = String.format("[%s]", aAppName);
	}
	
	/**
	 * Log Error message.
	 * @param aObject Receives the object where the message come from.
	 * @param aMsg The message you would like logged.
	 */
	public static void LogError(String aObject, String aMsg, Throwable aTr) {
		// The tag is the app name plus the label, e.g. "[Droid] Sync".
		Log.e(String.format("%s %s", fAppName, aObject), aMsg, aTr);
	}
	
	/**
	 * Log Error message.
	 * @param aObject Receives the object where the message come from.
	 * @param aMsg The message you would like logged.
	 */
	public static void LogError(Object aObject, String aMsg, Throwable aTr) {
		// The tag is the fully qualified class name with no app name prefix. aObject must not be
		// null.
		Log.e(aObject.getClass().getName(), aMsg, aTr);
	}
}
