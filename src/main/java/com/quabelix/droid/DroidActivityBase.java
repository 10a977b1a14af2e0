/*
 * Base activity that turns the request callbacks of the mobile API into progress-dialog and toast
 * behaviour and provides the shared options menu. A request runs in order: onBeforePrepareTask
 * shows a dialog, then onConnecting, then onRequestResult, then onTaskDone. onRequestResult parses
 * the reply into fLastAPIJson and reports any failure through doOnNotAPISuccess. Subclasses call
 * super first and then read getLastAPIJson(). Callbacks that touch the UI post their work with
 * runOnUiThread, so they can be called from any thread. Logging out clears the application cache
 * and returns to the Login screen.
 */
package com.quabelix.droid;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.quabelix.common.AxActivity;
import com.quabelix.common.AxDebug;
import com.quabelix.droid.mobileAPI.DroidMobileAPI;
import com.quabelix.mobileAPI.AxMobileAPI;
import com.quabelix.mobileAPI.AxMobileAPIEvents;
import com.quabelix.mobileAPI.JsonBasicResult;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class DroidActivityBase extends AxActivity implements AxMobileAPIEvents
{
    /**
     * Holds only the latest reply, whatever its request code. It is overwritten on every
     * onRequestResult, and subclass overrides read it after super has parsed it.
     */
    protected JsonBasicResult fLastAPIJson;
    
    
    public JsonBasicResult getLastAPIJson()
    {
        return fLastAPIJson;
    }
    
    /**
     * Callers launch this with startActivityForResult and read the reply extras in
     * onActivityResult. The format list limits which symbologies are accepted, and no scan history
     * is kept.
     */
    public Intent getZxingIntent()
    {
        Intent intent = new Intent("axence.zxing.client.android.SCAN");

        intent.
            putExtra("SCAN_FORMATS", "QR_CODE,CODABAR,CODE_39,CODE_93,CODE_128,EAN_8,EAN_13,UPC_A,UPC_E").
            putExtra("SAVE_HISTORY", false);
        
        return intent;
    }
    
    /**
     * The cast throws ClassCastException if the running application object is not of this type.
     */
    public AxenceDroid Application()
    {
        return (AxenceDroid)getApplication();
    }
    
    @Override
    protected String getProgressDlgTitle()
    {
        return getResources().getString(R.string.dlg_pleaseWait);
    }
    
    
    @Override
    protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) 
    {
        super.onActivityResult(aRequestCode, aResultCode, aData);
    }
    
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    // When canCreateOptionsMenu refuses, nothing is inflated, and returning false keeps the
	    // menu from being shown.
	    boolean lResult = canCreateOptionsMenu();
	    if (lResult)
	    {
    		MenuInflater inflater = getMenuInflater();
    		inflater.inflate(R.menu.mainmenu, menu);
	    }
		return lResult;
	}

	
	/**
	 * Occurs when user log out from system - a good place for cache clean
	 */
	protected void onLogout()
	{
	}
	
	
	@Override
	public void onRequestFailed(int aRequestCode, IOException e)
	{
	    // An I/O failure is reported the same way as a failed reply with no text: a
	    // connection-error toast, and the main view is enabled again.
	    doOnNotAPISuccess(getResources().getString(R.string.toast_connException));
	}

    public void onClickHandler(View v)
    {
    	
    }
    
    
	protected void doLogout()
	{
	    // The server logout is attempted only if the stored address parses as a URL. If it does
	    // not, the error is logged and the local cleanup below still runs.
	    URL lBaseUrl;
        try
        {
            lBaseUrl = new URL(Preferences.getAddress(true));
            Application().mobileAPI().logout(lBaseUrl);
        } catch (MalformedURLException e)
        {
            AxDebug.LogError(this, "logout", e);
        }
        
        // The cache is cleared and onLogout runs even when no server call was made.
        Application().cache().clear();
        onLogout();
        
        
        Bundle lBundle = new Bundle();
        lBundle.putBoolean(Login.DISABLE_AUTOLOGIN, true);
        // The flag tells Login not to log in automatically. finish() then removes this screen, so
        // Back does not return to it.
        show(Login.class, lBundle);
        finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean lResult = true;
		
		switch (item.getItemId()) 
		{
		case R.id.settings:
            {
                Intent lIntent = new Intent(this, Preferences.class);
                startActivity(lIntent);
            }
            break;
		case R.id.logout:
			doLogout();
			break;
		case R.id.about:
			{
	            Intent lIntent = new Intent(this, Splash.class);
	            Bundle lExtra = new Bundle();
	            lExtra.putBoolean(Splash.SPLASH_AS_ABOUT, true);
	            lIntent.putExtras(lExtra);
			    startActivity(lIntent);
            }
			break;
		case R.id.exit:
			// Exit first logs out, which finishes this activity and opens Login. It then sends the
			// whole task to the background rather than ending it.
			doLogout();
			moveTaskToBack(true);
			break;
		default:
			lResult = false;
			break;
		}
		
		return lResult;
	}

	/**
	 * Subclasses return the id of the view that doOnNotAPISuccess enables again after a failure.
	 */
	protected int getMainViewId()
	{
		return -1;
	}
	
	public void onConnecting(int aRequestCode)
    {
    }
	
	/**
	 * Posted to the UI thread because failures are reported from request callbacks. It enables the
	 * main view again, closes the progress dialog and shows the message as a long toast.
	 */
	protected void doOnNotAPISuccess(final String aMsg)
    {
	    this.runOnUiThread(new Runnable(){ public void run() 
	    {
	    	enableDisableView(getMainViewId(), true);
	    	dlgCancel();
	        ToastLong(aMsg);
	    }});
        
    }
	
	public void onRequestResult(int aRequestCode, boolean aSuccess, int aStatusCode, String aEntity)
	{
		// Rules in order: a wrong-version status always wins, then a failed reply body, then a
		// transport failure. For example, aSuccess true with a body whose success flag is false
		// and whose msg is "denied" gives a toast "denied". A transport failure with a null or
		// empty entity falls back to the connection-error text. On full success nothing visible
		// happens here.
		fLastAPIJson = DroidMobileAPI.getJsonBasic(aEntity, aSuccess);
        
        if (aStatusCode == AxMobileAPI.HTTP_STATUSCODE_WRONGVER)
        {
            doOnNotAPISuccess(getResources().getString(R.string.toast_updateNeeded));
        }
        else
        {
            if (aSuccess)
            {
                if (!getLastAPIJson().success)
                {
                    doOnNotAPISuccess(getLastAPIJson().msg);
                }
                else
                {
                    // onTaskDone will be called
                    // we cannot dlgCancel here
                }
            }
            else
            {
                if ((aEntity != null) && (!aEntity.equals("")))
                    doOnNotAPISuccess(aEntity);
                else                
                    doOnNotAPISuccess(getResources().getString(R.string.toast_connException));
            }
        }			
	}
	
	/**
	 * Lets a subclass keep the progress dialog open when another request follows straight away.
	 */
	public void onTaskDoneEx(int aRequestCode, final boolean aCancelDlg)
	{
	    this.runOnUiThread(new Runnable(){ public void run() 
        {
	        if (aCancelDlg)
	            dlgCancel();
        }});
	}

	public void onTaskDone(int aRequestCode)
	{
	    this.runOnUiThread(new Runnable(){ public void run() 
        {
	         dlgCancel();
        }});
	}

	public void onRequestInProgressError(int aRequestCode)
	{
	    this.runOnUiThread(new Runnable(){ public void run() 
        {
	    	enableDisableView(getMainViewId(), true);
	         dlgCancel();
	        ToastLong(R.string.toast_reqInProgress);
        }});
	}

	public void onBeforePrepareTask(int aRequestCode)
	{
         // A subclass's onConnecting can replace this text with its own dialog text.
         dlgShow(getResources().getString(R.string.dlg_connecting));
	}
	
}
