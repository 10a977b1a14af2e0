/*
 * Base activity that adds helpers to open other activities with optional extras, to show one
 * shared progress dialog, to show short or long toasts from text or string resources, and to
 * enable or disable a whole view tree. dlgShow and dlgCancel share fProgressDlg: dlgShow creates
 * or updates it, and dlgCancel dismisses it if it is showing.
 */
package com.quabelix.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public class AxActivity extends Activity {
	
	// progress dialog
	protected ProgressDialog fProgressDlg;
	
	
	
	/**
	 * Every dialog that dlgShow creates uses this title, so subclasses override it to change the
	 * title.
	 */
	protected String getProgressDlgTitle() {
		return "Please wait";
	}
	
	
	/**
	 * A null bundle starts the activity with no extras; otherwise all entries of the bundle are
	 * copied into the intent.
	 */
	public void show(Class<?> aClass, Bundle aBundle) {
		Intent lIntent = new Intent(this, aClass);
		if (aBundle != null)
			lIntent.putExtras(aBundle);
		startActivity(lIntent);
	}
	
	public void showForResult(Class<?> aClass, Bundle aBundle, int aRequestCode) {
		Intent lIntent = new Intent(this, aClass);
		if (aBundle != null)
			lIntent.putExtras(aBundle);
		startActivityForResult(lIntent, aRequestCode);
	}
	
	/**
	 * Defaults to true; subclasses such as Barcode return false.
	 */
	protected boolean canCreateOptionsMenu() {
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	public void dlgCancel() {
		if (fProgressDlg != null && fProgressDlg.isShowing())
			fProgressDlg.dismiss();
	}
	
	public void dlgShow(final String aMsg) {
		// The work is posted to the UI thread, so API callbacks can call this from any thread.
		runOnUiThread(new Runnable() {
			public void run() {
				// When a dialog is already showing, only its message changes, so repeated calls
				// never stack a second dialog.
				if (fProgressDlg == null || !fProgressDlg.isShowing())
					fProgressDlg = ProgressDialog.show(AxActivity.this, getProgressDlgTitle(),	aMsg, true);
				else if (fProgressDlg.isShowing())
					fProgressDlg.setMessage(aMsg);
			}
		});
	}
	
	public void ToastShort(String aMsg) {
		Toast.makeText(this, aMsg, Toast.LENGTH_SHORT).show();		
	}
	
	public void ToastLong(String aMsg) {
		Toast.makeText(this, aMsg, Toast.LENGTH_LONG).show();		
	}
	
	public void ToastShort(int aResourceId) {
		Toast.makeText(this, getResources().getString(aResourceId), Toast.LENGTH_SHORT).show();
	}
	
	public void ToastLong(int aResourceId) {
		Toast.makeText(this, getResources().getString(aResourceId), Toast.LENGTH_LONG).show();
	}
	
	public void enableDisableView(int aId, boolean enabled) {
		View lView = findViewById(aId);
		enableDisableView(lView, enabled);
	}
	
	/**
	 * Recurses through children, so a layout with two buttons gets three setEnabled calls; a null
	 * view, such as an id that findViewById did not find, is ignored.
	 */
	public void enableDisableView(View view, boolean enabled) {
	    if( view != null ) {
	        view.setEnabled(enabled);

	        if( view instanceof ViewGroup ) {
	            ViewGroup group = (ViewGroup)view;

	            for( int idx = 0 ; idx < group.getChildCount() ; idx++ ) {
	                enableDisableView(group.getChildAt(idx), enabled);
	            }
	        }
	    }
	}

}
