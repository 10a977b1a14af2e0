/*
 * Test screen whose buttons try out the scanner intent, a login call and a keep-alive call through
 * the mobile API, the preferences and login screens, and parsing of a literal types response. Most
 * lifecycle callbacks show a toast with their own name, so the order in which Android calls them
 * can be watched on the device. The activity listens both to API events and to shared preference
 * changes; the API callbacks post their UI work to the UI thread. In onActivityResult, request
 * code 0 marks the scanner result and request code 1 marks the login screen result.
 */
package com.quabelix.droid;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quabelix.droid.mobileAPI.DroidMobileAPI;
import com.quabelix.mobileAPI.AxMobileAPIEvents;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class DebugActivity extends DroidActivityBase implements AxMobileAPIEvents,
    SharedPreferences.OnSharedPreferenceChangeListener {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.debug);
    // Registering here means onSharedPreferenceChanged shows a toast whenever a preference
    // changes, for example after an edit on the Preferences screen.
    PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

    Toast.makeText(this, "onCreate", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // 0 is the code used when the scanner is started in onClickHandler.
    if (requestCode == 0) {
      if (resultCode == RESULT_OK) {
        // The scanner returns the code text and its format, which are shown together as "text |
        // format".
        String contents = intent.getStringExtra("SCAN_RESULT");
        String format = intent.getStringExtra("SCAN_RESULT_FORMAT");

        EditText leCode = (EditText) this.findViewById(R.id.eCode);
        leCode.setText(contents.toString() + " | " + format.toString());
      } else if (resultCode == RESULT_CANCELED) {
        Toast.makeText(this, "RESULT_CANCELED", Toast.LENGTH_SHORT).show();
      }
    }

    // result of the test login screen
    if (requestCode == 1) {
      if (resultCode == RESULT_OK) {
        ToastShort("RESULT_OK");
      } else if (resultCode == RESULT_CANCELED) {
        ToastShort("RESULT_CANCELED");
      }
    }
    // The parent is called only after both request codes have been handled.
    super.onActivityResult(requestCode, resultCode, intent);
  }

  @Override
  public void onClickHandler(View v) {
    // Only the settingsBtn case uses this variable.
    Intent lIntent = null;
    switch (v.getId()) {
    case R.id.scan:
      // Starts an external activity by its action string and passes SAVE_HISTORY as false in the
      // extras.
      Intent lIntentScanner = new Intent("axence.zxing.client.android.SCAN");
      lIntentScanner.putExtra("SAVE_HISTORY", false);
      startActivityForResult(lIntentScanner, 0);
      break;
    case R.id.login:
      Button lBtnLogin = (Button) findViewById(R.id.login);
      // The button stays disabled until onTaskDone enables it again, so a second login cannot
      // start while one is running.
      lBtnLogin.setEnabled(false);

      try {
        Application().mobileAPI().login(new URL(Preferences.getAddress(true)), "admin", "<password>", this, 0);
      } catch (MalformedURLException e) {
        e.printStackTrace();
      }

      break;

    case R.id.imalive:
      try {
        // No listener is passed, so none of this activity's callbacks reports on this call.
        Application().mobileAPI().imAlive(new URL(Preferences.getAddress(true)));
      } catch (MalformedURLException e) {
        e.printStackTrace();

      }
      break;

    case R.id.settingsBtn:
      lIntent = new Intent(this, Preferences.class);
      startActivity(lIntent);
      break;

    case R.id.loginBtn:
      Intent lLoginIntent = new Intent(this, Login.class);
      // Result code 1 is handled by the login branch of onActivityResult.
      startActivityForResult(lLoginIntent, 1);
      break;

    case R.id.jsonBtn:
      // Parses a literal three-row response and discards the result, so the only check is that
      // parsing does not throw.
      DroidMobileAPI
          .getJsonFATypes("{success: true, msg: \"xxx\", results: 2, rows:[{id: 1}, {id: 2}, {id: 150}]}");

      break;
    }

  }

  @Override
  protected void onRestart() {
    Toast.makeText(this, "onRestart", Toast.LENGTH_SHORT).show();
    super.onRestart();
  }

  @Override
  protected void onResume() {
    Toast.makeText(this, "onResume", Toast.LENGTH_SHORT).show();
    super.onResume();
  }

  @Override
  public void onBackPressed() {
    Toast.makeText(this, "onBackPressed", Toast.LENGTH_SHORT).show();
    super.onBackPressed();
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    Toast.makeText(this, "onCreateContextMenu", Toast.LENGTH_SHORT).show();
    super.onCreateContextMenu(menu, v, menuInfo);
  }

  @Override
  protected void onDestroy() {
    Toast.makeText(this, "onDestroy", Toast.LENGTH_SHORT).show();
    super.onDestroy();
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Toast.makeText(this, "onCreateDialog", Toast.LENGTH_SHORT).show();
    return super.onCreateDialog(id);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    Toast.makeText(this, "onContextItemSelected", Toast.LENGTH_SHORT).show();
    return super.onContextItemSelected(item);
  }

  @Override
  protected void onPause() {
    Toast.makeText(this, "onPause", Toast.LENGTH_SHORT).show();
    super.onPause();
  }

  @Override
  protected void onStart() {
    Toast.makeText(this, "onStart", Toast.LENGTH_SHORT).show();
    super.onStart();
  }

  @Override
  protected void onStop() {
    Toast.makeText(this, "onStop", Toast.LENGTH_SHORT).show();
    super.onStop();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    Toast.makeText(this, "onSaveInstanceState", Toast.LENGTH_SHORT).show();
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    Toast.makeText(this, "onConfigurationChanged", Toast.LENGTH_SHORT).show();
    super.onConfigurationChanged(newConfig);
  }

  /**
   * Shows nothing when a request starts, unlike Barcode, which shows a progress dialog.
   */
  @Override
  public void onConnecting(int aRequestCode) {
  }

  @Override
  public void onRequestInProgressError(int aRequestCode) {
    Toast.makeText(this, "onRequestInProgress", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onRequestResult(int aRequestCode, final boolean aSuccess, int aStatusCode, String aEntity) {
    // The toast is posted to the UI thread, whatever thread the API uses for this callback.
    runOnUiThread(new Runnable() {
      public void run() {
        Toast.makeText(DebugActivity.this, String.format("onRequestDone (%s)", Boolean.toString(aSuccess)),
            Toast.LENGTH_SHORT).show();
      }
    });
  }

  @Override
  public void onTaskDone(int aRequestCode) {
    runOnUiThread(new Runnable() {
      public void run() {
        // Enables the login button again after the click handler disabled it.
        Button lBtnLogin = (Button) findViewById(R.id.login);
        lBtnLogin.setEnabled(true);
      }
    });
  }

  @Override
  public void onRequestFailed(int aRequestCode, final IOException e) {
    // The exception text is shown in the toast.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(DebugActivity.this, String.format("onRequestFailed (%s)", e.toString()),
            Toast.LENGTH_SHORT).show();
      }
    });
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // The same toast appears whatever the key and the new value are.
    Toast.makeText(this, "onSharedPreferenceChanged", Toast.LENGTH_SHORT).show();
  }

}
