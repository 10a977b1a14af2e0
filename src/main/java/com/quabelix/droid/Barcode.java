/*
 * Screen that receives a scanned code and its format in the intent extras, shows them, and asks
 * the mobile API to find an asset with that number. The activity passes itself as the listener, so
 * the API callbacks drive the flow, and each callback runs the base class handler first. After a
 * successful search the asset and type ids go into fBundle, which is then passed to FixedAsset in
 * edit mode. After a failed search, a dialog offers to create a new asset. Every path ends by
 * finishing this screen, and fBundle is the one object that onStart, the callbacks and the next
 * screen share.
 */
package com.quabelix.droid;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.quabelix.common.AxRunnable;
import com.quabelix.common.AxUtils;
import com.quabelix.droid.mobileAPI.DroidMobileAPI;
import com.quabelix.droid.mobileAPI.JsonFASearchInvNumber;
import com.quabelix.mobileAPI.AxMobileAPIEvents;

public class Barcode extends DroidActivityBase implements AxMobileAPIEvents {

  /**
   * Request code passed with the search so that onConnecting can recognise it and show the
   * searching message.
   */
  private final int REQUEST_CODE_FASEARCH = 0;

  /**
   * Dialog id passed to showDialog and matched in onCreateDialog.
   */
  private final int DIALOG_CREATENEW = 0;

  private String fInvNumber = "";

  private String fFormat = "";

  /**
   * Extra key under which callers put the scanned text.
   */
  public final static String DATA_CONTENT = "dataContent";

  /**
   * Extra key under which callers put the code format.
   */
  public final static String DATA_FORMAT = "dataFormat";

  private Bundle fBundle;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.barcode);

  }

  @Override
  protected boolean canCreateOptionsMenu() {
    return false;
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Read in onStart, which runs each time the activity becomes visible, so the search is sent
    // again whenever the screen returns to the front.
    fBundle = getIntent().getExtras();
    // Without extras there is nothing to search, so the screen closes at once.
    if (fBundle == null) {
      finish();
    } else {
      // coalesce turns a missing extra into "", so setText and the search always get non-null
      // strings.
      fInvNumber = AxUtils.coalesce(fBundle.getString(DATA_CONTENT), "");
      fFormat = AxUtils.coalesce(fBundle.getString(DATA_FORMAT), "");
      TextView lCodeTv = (TextView) findViewById(R.id.codeTextView);
      TextView lCodeTypeTv = (TextView) findViewById(R.id.codeTypeTextView);
      lCodeTv.setText(fInvNumber);
      lCodeTypeTv.setText(fFormat);
      // Passing this as the listener routes the API events back into the callbacks below.
      Application().mobileAPI().searchInvNumber(fInvNumber, fFormat, this, REQUEST_CODE_FASEARCH);
    }
  }

  @Override
  public void onRequestResult(int aRequestCode, boolean aSuccess, int aStatusCode,
      final String aEntity) {
    super.onRequestResult(aRequestCode, aSuccess, aStatusCode, aEntity);

    // Parsing is done only when the base class's last response reports success.
    if (getLastAPIJson().success) {
      runOnUiThread(new AxRunnable() {
        @Override
        public void onException(Exception E) {
          // If parsing fails, the raw response text is logged first, and then the default handler
          // logs the exception.
          Log.e(TAG, aEntity.toString());
          super.onException(E);
        }

        @Override
        public void execute() {
          JsonFASearchInvNumber lResult = DroidMobileAPI.getJsonFASearchInvNumber(aEntity);

          // The ids are stored in fBundle so that showFixedAsset passes them on. Both methods are
          // queued on the UI thread, so the ids are in place first when onRequestResult is called
          // before onTaskDone.
          fBundle.putInt(FixedAsset.DATA_FAID, lResult.data.faid);
          fBundle.putInt(FixedAsset.DATA_TYPEID, lResult.data.fatypeid);
        }
      });
    }
  }

  @Override
  public void onConnecting(int aRequestCode) {
    switch (aRequestCode) {
    case REQUEST_CODE_FASEARCH:
      // Only the search request shows the progress dialog; other request codes go to the base
      // class.
      dlgShow(getResources().getString(R.string.dlg_searching));
      break;
    default:
      super.onConnecting(aRequestCode);
      break;
    }

  }

  @Override
  protected void onPrepareDialog(int id, Dialog dialog) {
    super.onPrepareDialog(id, dialog);
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    AlertDialog dialog = null;
    switch (id) {
    case DIALOG_CREATENEW:
      // The dialog cannot be cancelled, so the user must choose Yes, which creates an asset, or
      // No, which closes the screen.
      dialog = new AlertDialog.Builder(Barcode.this)
          .setTitle(getResources().getString(R.string.text_searching))
          .setIcon(android.R.drawable.ic_dialog_info)
          .setMessage(
              String.format("%s %s", getResources().getString(R.string.dlg_barcodeNotFound),
                  getResources().getString(R.string.dlg_createNew))).setCancelable(false)
          .setPositiveButton(R.string.alert_dialog_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              createFixedAsset();
            }
          }).setNegativeButton(R.string.alert_dialog_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
              finish();
            }
          }).create();
      break;
    }
    return dialog;
  }

  private void createFixedAsset() {
    // The same extras, with the code and format, go to the type selection screen. This screen then
    // finishes, so Back does not return to it.
    show(SelectFixedAssetType.class, fBundle);
    finish();
  }

  private void showFixedAsset() {
    // The EDIT mode is stored as its enum ordinal, an int.
    fBundle.putInt(FixedAsset.DATA_EDITMODE, FixedAsset.editMode.EDIT.ordinal());
    show(FixedAsset.class, fBundle);
    finish();
  }

  @Override
  public void onTaskDone(int aRequestCode) {
    super.onTaskDone(aRequestCode);

    // The success flag of the last response picks the branch: on failure the create-new dialog is
    // shown, and on success the asset editor opens.
    if (!getLastAPIJson().success) {
      runOnUiThread(new Runnable() {
        public void run() {
          showDialog(DIALOG_CREATENEW);
        }
      });
    } else {
      runOnUiThread(new Runnable() {
        public void run() {
          showFixedAsset();
        }
      });
    }
  }

  @Override
  public void onRequestInProgressError(int aRequestCode) {
    super.onRequestInProgressError(aRequestCode);

    // After the base handler runs, the screen closes and no result is shown.
    finish();
  }

}
