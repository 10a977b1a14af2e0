package com.quabelix.droid;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quabelix.common.AxDebug;
import com.quabelix.droid.mobileAPI.DroidMobileAPI;
import com.quabelix.droid.mobileAPI.JsonFATypes;
import com.quabelix.mobileAPI.AxMobileAPIEvents;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Login activity.
 * 
 */
public class Login extends DroidActivityBase implements AxMobileAPIEvents {

	//Request codes passed to the mobile API calls done from this activity.
	private final int REQ_CODE_FATYPES = 1;
	private final int REQ_CODE_LOGIN = 0;
	
	/**
	 * Extra intent parameter name. When passed as true, disables auto-login.
	 */
	public static final String DISABLE_AUTOLOGIN = "disableAutoLogin";

	private String fAddress = "";
	private String fLogin = "";
	private String fPassword = "";
	
	//do login automatically if all data is OK?
	private boolean fDoAutoLogin = true; 

	@Override
	public void onClickHandler(View aView) {

		switch(aView.getId()) {
		case R.id.connectBtn:

			if (checkData(false))
				login();
			break;
		}
	}

	@Override
	public void onRequestInProgressError(int aRequestCode) {
		super.onRequestInProgressError(aRequestCode);
	}

	@Override
	public void onBeforePrepareTask(int aTaskCode) {
		switch (aTaskCode) {
		case REQ_CODE_LOGIN:
			super.onBeforePrepareTask(aTaskCode);
			break;
		}
	}

	@Override
	public void onConnecting(int aRequestCode) {

		switch (aRequestCode) {
		case REQ_CODE_LOGIN:
			dlgShow(getResources().getString(R.string.dlg_logging));
			break;

		default:
			dlgShow(getResources().getString(R.string.dlg_loading));
			break;
		}
	}

	@Override
	public void onTaskDone(int aRequestCode) {
		boolean lCancelDlg = true;
		try {
			if (!getLastAPIJson().success) return;
			//keep the dialog shown after login, FA types are loaded next
			lCancelDlg = aRequestCode != REQ_CODE_LOGIN;

			runOnUiThread(new Runnable() {
				public void run() { 
	                switch (aRequestCode) {
	                case REQ_CODE_LOGIN:
	                	if (Application().mobileAPI().isLogged()) {
	                		//login ok
	                		CheckBox lChbRemember = (CheckBox)findViewById(R.id.remPwdChb);
	                		saveSettings(lChbRemember.isChecked());
	                	}
	                	//get FA types always after login.
	                	getFATypes();
	                	break;
	                case REQ_CODE_FATYPES:
	                	//forms types loaded. now redirect to main activity.
	                	goToMain();
	                	break;

	                default:
	                	break;
	                }
				}
			});
		}
		finally {
    		super.onTaskDoneEx(aRequestCode, lCancelDlg);
			if (lCancelDlg)	
				runOnUiThread(new Runnable() {
					public void run() {
						enableDisableView(R.id.loginControlsLayout, true);
					}
				});
		}
	}

	@Override
	public void onRequestResult(int aRequestCode, boolean aRequestSuccess,
			int aStatusCode, String aEntity) {

		super.onRequestResult(aRequestCode, aRequestSuccess, aStatusCode, aEntity); 
		if (!getLastAPIJson().success) return;
		
		switch (aRequestCode) {
		case REQ_CODE_FATYPES:
			JsonFATypes lFATypes = DroidMobileAPI.getJsonFATypes(aEntity);
			Application().cache().setFATypes(lFATypes);
			break;
		}
	}

	/**
	 * Check is all user-related data is OK.
	 * @param aCheckOnly - if parameter is TRUE, then only check is all data filled-in is good.
	 * @return TRUE if all data is good, FALSE otherwise.
	 */
	private boolean checkData(boolean aCheckOnly) 
	{	
		String lAddress = getAddress();

		boolean lAddressOk = false;
		try
		{
			if (!lAddress.equals(""))
			{
				@SuppressWarnings("unused")
				URL lURL = new URL(lAddress);
				lAddressOk = true;
			}
		}
		catch (Exception e) {
			//lAddressOk is already FALSE
		}

		if (lAddress.equals("") || !lAddressOk)
		{
			if (!aCheckOnly) {
				ToastShort(getResources().getString(R.string.incorrectAddress));
				EditText lAddressEdit = (EditText)findViewById(R.id.addressEdit);
				lAddressEdit.selectAll();
				lAddressEdit.requestFocus();
			}
			return false;
		}


		EditText lLoginEdit = (EditText)findViewById(R.id.loginEdit);
		String lLogin = lLoginEdit.getText().toString().toLowerCase().trim();
		if (lLogin.equals(""))
		{
			if (!aCheckOnly) {
				ToastShort(getResources().getString(R.string.incorrectLogin));
				lLoginEdit.selectAll();
				lLoginEdit.requestFocus();
			}
			return false;
		}


		EditText lPasswordEdit = (EditText)findViewById(R.id.passwordEdit);
		String lPassword = lPasswordEdit.getText().toString();		
		if (lPassword.equals(""))
		{
			if (!aCheckOnly) {
				ToastShort(getResources().getString(R.string.incorrectPwd));
				lPasswordEdit.selectAll();
				lPasswordEdit.requestFocus();	
			}
			return false;
		}

		fAddress = lAddress;
		fLogin = lLogin;
		fPassword = lPassword;
		
		//all data seems to be OK
		return true;
	}

	
	private String getAddress() {
		String lAddress = ((EditText)findViewById(R.id.addressEdit)).getText().toString().trim();

		if (lAddress.equals("")) return "";

		String lResult;
		try
		{
			//an address typed without a protocol is reached over plain http
			URL lURL = new URL(lAddress.contains("://") ? lAddress : String.format("http://%s", lAddress));

			if (lURL.getPort() == -1)
				lResult = String.format("%s://%s", lURL.getProtocol(), lURL.getHost());
			else
				lResult = String.format("%s://%s:%d", 
						lURL.getProtocol(),
						lURL.getHost(),
						lURL.getPort()
				);
		}
		catch (MalformedURLException e) {
			AxDebug.LogError(this, "getAddress", e);
			lResult = "";
		}

		return lResult;
	}
	
	
	@Override
	protected boolean canCreateOptionsMenu() {
		return false; // disable options menu on this form.
	}

	@Override
	protected int getMainViewId() {
		return R.id.loginControlsLayout;
	}

	/**
	 * Request FA form types list from server.
	 */
	private void getFATypes() {
		Application().mobileAPI().getFATypes(this, REQ_CODE_FATYPES);
	}

	/**
	 * Load user-related settings from preferences and fill-in main form controls.
	 * 
	 */
	private void loadSettings() {
		SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		EditText lAddressEdit = (EditText)findViewById(R.id.addressEdit);
		EditText lLoginEdit = (EditText)findViewById(R.id.loginEdit);
		EditText lPasswordEdit = (EditText)findViewById(R.id.passwordEdit);

		lAddressEdit.setText(lPrefs.getString(Preferences.KEY_ADDRESS, ""));
		lLoginEdit.setText(lPrefs.getString(Preferences.KEY_LOGIN, ""));
		lPasswordEdit.setText(lPrefs.getString(Preferences.KEY_PWD, ""));

		CheckBox lChbRemember = (CheckBox)findViewById(R.id.remPwdChb);
		lChbRemember.setChecked(!lPasswordEdit.getText().toString().equals(""));
	}

	/**
	 * Call login method in mobile API.
	 */
	private void login() {
		//disable all main controls
		enableDisableView(getMainViewId(), false);

		try {
			Application().mobileAPI().login(new URL(fAddress),
	    									fLogin,
	    									fPassword,
	    									this,
	    									REQ_CODE_LOGIN
			);
		}
		catch(MalformedURLException e) {
			AxDebug.LogError(this, "login", e);
			ToastShort(getResources().getString(R.string.toast_urlException));
			//enable user controls
			enableDisableView(R.id.loginControlsLayout, true);
			dlgCancel();
		}

	}

	/**
	 * Redirect to main form.
	 */
	protected void goToMain() {
		setResult(RESULT_OK);
		finish();		// finish login, our job here is done
		show(Main.class, null);
	}

	/**
	 * Save user-related settings in preferences. This is done after successful login.
	 * 
	 * @param aStorePwd - should we store password too?
	 */
	private void saveSettings(boolean aStorePwd) {
		EditText lAddressEdit = (EditText)findViewById(R.id.addressEdit);
		EditText lLoginEdit = (EditText)findViewById(R.id.loginEdit);
		EditText lPasswordEdit = (EditText)findViewById(R.id.passwordEdit);

		SharedPreferences lPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor lEditor = lPrefs.edit();
		lEditor.putString(Preferences.KEY_ADDRESS, lAddressEdit.getText().toString());
		lEditor.putString(Preferences.KEY_LOGIN, lLoginEdit.getText().toString());
		if (aStorePwd)
			lEditor.putString(Preferences.KEY_PWD, lPasswordEdit.getText().toString());
		else
			lEditor.putString(Preferences.KEY_PWD, "");
		lEditor.commit();
	}

	
	/** 
	 * Restore previous state, if any, and load user settings.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		//Is this activity being recreated with previous state stored in savedInstanceState?
		if(savedInstanceState != null) {
			//restore previous intent Extras to current intent
			getIntent().putExtras(savedInstanceState);
		}

		loadSettings();
	}

	@Override
	protected void onSaveInstanceState(Bundle aOutState) {
		super.onSaveInstanceState(aOutState);

		//When the activity is recreated, skip the automatic login attempt.
		aOutState.putBoolean(DISABLE_AUTOLOGIN, true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (fDoAutoLogin) {
			fDoAutoLogin = false;
			//skip auto login when in debug mode
			if (!AxDebug.isDebugBuild(this))
				if (checkData(true)) login();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		Bundle lBundle = getIntent().getExtras();
		//disable auto login, if flag set
		if (lBundle != null && lBundle.getBoolean(DISABLE_AUTOLOGIN, false))
			fDoAutoLogin = false;
	}
}
