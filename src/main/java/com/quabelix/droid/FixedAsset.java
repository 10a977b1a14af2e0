/*
 * Screen that shows, creates or edits one fixed asset as a list of typed field rows held by a
 * FixedAssetAdapter. onStart reads the type id, asset id and edit mode from the intent. If the
 * field definitions for that type are not in the application cache, it requests them first;
 * faGetOrSetupControls then either loads the existing asset or builds a new form, prefilled with a
 * scanned code and the last saved location. Every reply passes through the base onRequestResult,
 * which stores fLastAPIJson. This class then parses the reply by request code, and onTaskDone
 * decides whether to finish, continue loading, or close the dialog. Date, time and scan pickers
 * remember their source row, so each result goes back to the row that opened the picker.
 */
package com.quabelix.droid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TimePicker;

import com.quabelix.common.AxUtils;
import com.quabelix.droid.adapter.FixedAssetAdapter;
import com.quabelix.droid.mobileAPI.DroidMobileAPI;
import com.quabelix.droid.mobileAPI.JsonFAFields;
import com.quabelix.droid.mobileAPI.JsonFAFieldsRow;
import com.quabelix.droid.mobileAPI.JsonFAItem;
import com.quabelix.droid.mobileAPI.JsonFAItemRow;
import com.quabelix.droid.mobileAPI.JsonFAItemSendResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;

public class FixedAsset extends DroidActivityBase
{
    /**
     * DATA_TYPEID is required, and onStart throws without it. A missing DATA_FAID or a value of -1
     * means a new asset. DATA_EDITMODE carries an editMode ordinal.
     */
    public static final String DATA_TYPEID = "fatypeid";
    public static final String DATA_FAID = "faid";
    public static final String DATA_EDITMODE = "editMode";
    
    /**
     * The scanned code and its format; setupControls uses them only when building a new asset.
     */
    public static final String DATA_CONTENT = "dataContent";
    public static final String DATA_FORMAT = "dataFormat";

    /**
     * Preferences key for the location of the most recent save.
     */
    private final String STORE_Location = "location";
    
    public static final int DIALOG_DATE = 0;
    public static final int DIALOG_TIME = 1;
    public static final int DIALOG_ROLLBACK = 2;
    
    /**
     * Passed between activities as an ordinal, so reordering the constants changes what existing
     * callers request. NOTSET only lasts until onStart.
     */
    public enum editMode {EDIT, NEW, NOTSET, VIEW};
    
    private FixedAssetAdapter fAdapter;
    
    /**
     * Only one picker or scan can be pending at a time. A new request overwrites the source row
     * and the initial value of the one before it.
     */
    private View fTempSourceView;
    private long fTempLongValue;
    private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() 
    {
        public void onDateSet(DatePicker aView, int aYear, int aMonthOfYear, int aDayOfMonth) 
        {
            // Only the date fields are replaced, so the time of day stays at the current clock
            // time. For example, picking a day at 14:05 gives that day at 14:05.
            Calendar lCal = Calendar.getInstance();
            lCal.set(Calendar.YEAR, aYear);
            lCal.set(Calendar.MONTH, aMonthOfYear);
            lCal.set(Calendar.DAY_OF_MONTH, aDayOfMonth);
            fAdapter.setDate(fTempSourceView, lCal.getTimeInMillis());
        }
    };
    
    private final TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() 
    {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute)
        {
            // Today's date is kept and the seconds and milliseconds are zeroed, so choosing 9:30
            // gives today at 09:30:00.000.
            Calendar lCal = Calendar.getInstance();
            lCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
            lCal.set(Calendar.MINUTE, minute);
            lCal.set(Calendar.SECOND, 0);
            lCal.set(Calendar.MILLISECOND, 0);
            fAdapter.setTime(fTempSourceView, lCal.getTimeInMillis());
        }
    };

    private editMode fEditMode = editMode.NOTSET;
    /**
     * -1 means the asset does not exist on the server yet. saveFixedAsset uses this to choose
     * POST, and faGetOrSetupControls uses it to skip the GET.
     */
    private int fFAID = -1;
    private int fTypeID = -1;

    /**
     * These codes are echoed back in the API callbacks. REQUEST_CODE_SCAN is used only with
     * startActivityForResult.
     */
    private final int REQUEST_CODE_FAFIELDS = 0;
    private final int REQUEST_CODE_FAGET = 1;
    private final int REQUEST_CODE_FASAVE = 2;
    private final int REQUEST_CODE_SCAN = 3;
    
    
    public boolean checkData()
    {
        // The name row is the only field checked, and a failed check stops the save.
        if (!fAdapter.checkName())
        {
            ToastShort(R.string.toast_nameValueEmpty);
            return false;
        }
        
        return true;
    }
    
    @Override
    public void onClickHandler(View aV)
    {
        switch (aV.getId())
        {
        case R.id.saveBtn:
            saveFixedAsset();
            break;   
        }
    }

    @Override
    public void onBackPressed()
    {
        // Changes are measured against the last storeChanges() baseline, so unsaved edits bring up
        // the confirmation dialog instead of leaving.
        if (fAdapter.anyChanges())
            showDialog(DIALOG_ROLLBACK);
        else
            super.onBackPressed();
    }
    
    @Override
    public void onConnecting(int aRequestCode)
    {
        switch (aRequestCode)
        {
        case REQUEST_CODE_FAFIELDS:
        case REQUEST_CODE_FAGET:
            dlgShow(getResources().getString(R.string.dlg_loading));
            break;
        case REQUEST_CODE_FASAVE:
            dlgShow(getResources().getString(R.string.dlg_sending));
            break;
        default:
            super.onConnecting(aRequestCode);
            break;
        }
    }
    
    @Override
    public void onRequestResult(int aRequestCode, boolean aSuccess, int aStatusCode, final String aEntity)
    {
        // Super runs first so that getLastAPIJson describes this reply. On failure, super has
        // already shown the error, and nothing more is done here.
        super.onRequestResult(aRequestCode, aSuccess, aStatusCode, aEntity);
        
        if (getLastAPIJson().success)
        {
            switch (aRequestCode)
            {
            case REQUEST_CODE_FAFIELDS:
                {
                    // Parsed and cached on the calling thread without touching views. The form is
                    // built later from onTaskDone.
                    JsonFAFields lFAFields = DroidMobileAPI.getJsonFAFields(aEntity); 
                    
                    Application().cache().setFAFields(fTypeID, lFAFields);
                }
                break;
                
            case REQUEST_CODE_FAGET:
                {
                    this.runOnUiThread(new Runnable(){ public void run() 
                    {
                        JsonFAItem lFAItem = DroidMobileAPI.getJsonFAItem(aEntity);    

                        setupControls(lFAItem.rows);
                        // Marks the loaded values as the baseline, so onBackPressed only asks
                        // about edits made afterwards.
                        fAdapter.storeChanges();
                    }});
                }
                break;
                
            case REQUEST_CODE_FASAVE:
                {
                    this.runOnUiThread(new Runnable(){ public void run() 
                    {
                        JsonFAItemSendResult lResult = DroidMobileAPI.getJsonFAItemSendResult(aEntity);
                        
                        // The first successful POST switches the screen to editing the created
                        // asset. Later saves then send PUT with the returned id.
                        if (fEditMode == editMode.NEW)
                        {
                            fEditMode = editMode.EDIT;
                            fFAID = lResult.data.faid;
                        }
                        
                        // An empty inventory number in the reply leaves the barcode rows
                        // unchanged.
                        if (!lResult.data.invnumber.equals(""))
                        {
                            fAdapter.setBarcode(lResult.data.invnumber, lResult.data.barcodetype);
                        }
                        
                        fAdapter.storeChanges();
                        
                        // TODO: configure the ListView to smartly refresh values
                        ListView lLV = (ListView) findViewById(R.id.faLv);
                        // Redraws the visible rows so they show the returned barcode.
                        lLV.invalidateViews();
                    }});
                }
                break;                
            }
        }
    }
    
    @Override
    public void onTaskDone(final int aRequestCode)
    {
        // Starts as true so the finally block closes the dialog on early returns as well.
        boolean lCancelDlg = true;                
        
        try
        {
            if (!getLastAPIJson().success)
            {
                // A failed fields or asset load closes the screen, after base has shown the error.
                // A failed save keeps the entered data so the user can retry.
                if (aRequestCode == REQUEST_CODE_FASAVE) // do not exit activity when saving has failed
                    return;
                
                this.runOnUiThread(new Runnable(){ public void run() 
                {
                    finish();
                }});
                
                return;
            }
            
            // Only a fields reply for an existing asset leaves the dialog open, because
            // faGetOrSetupControls then continues the loading with its GET request.
            lCancelDlg = !(aRequestCode == REQUEST_CODE_FAFIELDS && fFAID != -1);
            
            switch (aRequestCode)
            {
            case REQUEST_CODE_FAFIELDS:
                this.runOnUiThread(new Runnable(){ public void run() 
                {
                    faGetOrSetupControls();
                }});
                break;
                
            case REQUEST_CODE_FAGET:
                break;
                
            case REQUEST_CODE_FASAVE:
                this.runOnUiThread(new Runnable(){ public void run() 
                {
                    ToastShort(R.string.toast_dataSaved);
                }});
                break;                
            }
        }
        finally
        {
            // Runs on every path, including both early returns above.
            super.onTaskDoneEx(aRequestCode, lCancelDlg);
        }
    }
    
    public void saveFixedAsset()
    {
        if (checkData())
        {
            String lMethod = "PUT";
            // Example: fFAID -1 sends POST to create the asset, and any other id sends PUT to
            // update it.
            if (fFAID == -1)
                lMethod = "POST";
            
            // The location is stored right after the request is sent, before any reply, so it is
            // kept even if the save then fails.
            List<NameValuePair> lValues = fAdapter.getNameValuePairs();
            Application().mobileAPI().fa(lMethod, fTypeID, fFAID, lValues, this, REQUEST_CODE_FASAVE);
            
            // The location just entered is remembered in this activity's preferences.
            // setupControls pre-fills it into the next new asset. A type may have no location.
            JsonFAFieldsRow lLocationField = Application().cache().getFAFieldByGUID(fTypeID, JsonFAFields.FAField_Location);
            if (lLocationField != null)
            {
                String lLocation = fAdapter.getValueItem(lLocationField.id).getValue();
                SharedPreferences.Editor lEditor = getPreferences(Activity.MODE_PRIVATE).edit();
                lEditor.putString(STORE_Location, lLocation);
                lEditor.commit();
            }
        }
    }
    
    public void scanBarcode (View aButton)
    {
        // The button is remembered so onActivityResult can put the scanned code into that row.
        fTempSourceView = aButton;
        startActivityForResult(getZxingIntent(), REQUEST_CODE_SCAN);
    }
    
    public void showDateDialog(View aButton, long aTime)
    {
        fTempSourceView = aButton;
        fTempLongValue = aTime;
        // The dialog is created once by onCreateDialog. onPrepareDialog then loads fTempLongValue
        // into it before each display.
        showDialog(DIALOG_DATE);
    }
    
    public void showTimeDialog(View aButton, long aTime)
    {
        fTempSourceView = aButton;
        fTempLongValue = aTime;
        showDialog(DIALOG_TIME);
    }
    
    
    private void setupControls(List<JsonFAItemRow> aValues)
    {
        ListView lLV = (ListView) findViewById(R.id.faLv);
        // Lets the editable views inside rows take focus instead of the list item.
        lLV.setItemsCanFocus(true);
        Bundle lBundle = getIntent().getExtras();

        // onStart has already checked that the extras bundle exists. Missing values become empty
        // strings.
        String lInvNumber = AxUtils.coalesce(lBundle.getString(DATA_CONTENT), "");
        String lFormat = AxUtils.coalesce(lBundle.getString(DATA_FORMAT), "");

        List<JsonFAItemRow> lValues = aValues;
        
        // A null list means a new asset, so the starting rows are built here. A list returned by
        // GET is used as it is.
        if (lValues == null)
        {   
            lValues = new ArrayList<JsonFAItemRow>();
            
            // The barcode-type row is added only when a code was scanned, even if its format is
            // empty. A row is skipped when the type has no such field.
            if (!lInvNumber.equals(""))
            {
                JsonFAFieldsRow lField = Application().cache().getFAFieldByGUID(fTypeID, JsonFAFields.FAField_InventoryNumber);
                if (lField != null)
                {
                    JsonFAItemRow lRow = JsonFAItemRow.getObject(lField.id, lInvNumber);
                    lValues.add(lRow);
                }

                lField = Application().cache().getFAFieldByGUID(fTypeID, JsonFAFields.FAField_BarcodeType);
                if (lField != null)
                {
                    JsonFAItemRow lRow = JsonFAItemRow.getObject(lField.id, lFormat);
                    lValues.add(lRow);
                }
            }    
            
            String lLocation = getPreferences(Activity.MODE_PRIVATE).getString(STORE_Location, "");
            if (!lLocation.equals(""))
            {
                JsonFAFieldsRow lField = Application().cache().getFAFieldByGUID(fTypeID, JsonFAFields.FAField_Location);
                if (lField != null)
                {
                    JsonFAItemRow lRow = JsonFAItemRow.getObject(lField.id, lLocation);
                    lValues.add(lRow);
                }
            }
        }
        
        // An adapter already held in the application cache is reused and rebound to this activity,
        // and lValues is then ignored. onDestroy clears that entry.
        fAdapter = Application().cache().getFAAdapter();
        if (fAdapter == null)
        {
            // Rows are editable unless the mode is VIEW. The new-asset flag comes from fFAID.
            fAdapter = new FixedAssetAdapter(this, fTypeID, Application().cache().getFAFields(fTypeID), lValues, fFAID == -1, fEditMode != editMode.VIEW);        
            Application().cache().setFAAdapter(fAdapter);
        }
        else
        {
            fAdapter.setFixedAssetActivity(this);
        }
        
        lLV.setAdapter(fAdapter);
        
        // The footer with the save button is shown only when the form can be edited.
        if (fEditMode != editMode.VIEW)
        {
            findViewById(R.id.fixedAssetFooterLayout).setVisibility(LinearLayout.VISIBLE);
        }
        else
        {
            findViewById(R.id.fixedAssetFooterLayout).setVisibility(LinearLayout.GONE);
        }
    }
    
    
    @Override
    protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) 
    {
        if (aRequestCode == REQUEST_CODE_SCAN)
        {
            // Cancelling the scan leaves the row unchanged. On success the code and its format go
            // to the row saved by scanBarcode.
            if (aResultCode == Activity.RESULT_OK) 
            {
                String lContents = aData.getStringExtra("SCAN_RESULT");
                String lFormat = aData.getStringExtra("SCAN_RESULT_FORMAT");
                                
                fAdapter.setBarcode(fTempSourceView, lContents, lFormat);
            }
        }
        super.onActivityResult(aRequestCode, aResultCode, aData);
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fixedasset);
    }

    @Override
    protected Dialog onCreateDialog(int aId)
    {
        Dialog lDg = null;
        
        switch (aId)
        {
        case DIALOG_DATE:
                // Whatever values are given here, onPrepareDialog resets the picker to
                // fTempLongValue before every display.
                lDg = new DatePickerDialog(this,
                        dateSetListener,
                        2012,
                        4,
                        13);
            break;
        case DIALOG_TIME:
            lDg = new TimePickerDialog(this, timeSetListener, 1, 1, true);
            break;
        case DIALOG_ROLLBACK:
            // The dialog cannot be dismissed by Back. OK discards the edits by finishing, and
            // Cancel stays on the screen.
            lDg = new AlertDialog.Builder(this)
            .setTitle(getResources().getString(R.string.app_name))
            .setMessage(getResources().getString(R.string.dlg_unsaved))
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setCancelable(false)
            .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    finish();
                }
            })
            .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    ;
                }
            })
            .create();
        break;
        }
        
        return lDg;
    }
    
    @Override
    protected void onDestroy()
    {
        // Removes the cached adapter so no later setupControls reuses this screen's rows and
        // activity reference.
        Application().cache().setFAAdapter(null);
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onPrepareDialog(int aId, Dialog aDialog)
    {
        Calendar lCal = Calendar.getInstance();    
        // The timestamp is split into fields in the default time zone.
        lCal.setTimeInMillis(fTempLongValue);

        switch (aId)
        {
        case DIALOG_DATE:
            {
                DatePickerDialog lDatePicker = (DatePickerDialog)aDialog;
                lDatePicker.updateDate(lCal.get(Calendar.YEAR), lCal.get(Calendar.MONTH), lCal.get(Calendar.DAY_OF_MONTH));
            }
            break;
        case DIALOG_TIME:
            {
                TimePickerDialog lTimePicker = (TimePickerDialog)aDialog;
                lTimePicker.updateTime(lCal.get(Calendar.HOUR_OF_DAY), lCal.get(Calendar.MINUTE));
            }
            break;
        }
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle aSavedInstanceState)
    {
        super.onRestoreInstanceState(aSavedInstanceState);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        
        // fTypeID is still -1 only on the first start. Later starts, for example after onRestart,
        // keep the form and do not load again.
        if (fTypeID == -1)
        {
            Bundle lBundle = getIntent().getExtras();
            
            if (!((lBundle == null) || (lBundle.getInt(DATA_TYPEID, -1) == -1)))
            {
                fTypeID = lBundle.getInt(DATA_TYPEID, -1);
                fFAID = lBundle.getInt(DATA_FAID, -1);
                // Default mode when the extra is missing: with faid 7 it becomes EDIT, and with no
                // faid it becomes NEW. An out-of-range ordinal throws
                // ArrayIndexOutOfBoundsException.
                fEditMode = editMode.values()[lBundle.getInt(DATA_EDITMODE, (fFAID == -1 ? editMode.NEW.ordinal() : editMode.EDIT.ordinal()))];
                
                // Hide controls on start
                findViewById(R.id.fixedAssetFooterLayout).setVisibility(LinearLayout.GONE);
                
                // first get fixed asset fields of this type
                if (Application().cache().getFAFields(fTypeID) == null)
                    Application().mobileAPI().getFAFields(fTypeID, this, REQUEST_CODE_FAFIELDS);
                else
                    faGetOrSetupControls();
            }
            else
                throw new Error("DEV: incorrect or null bundle!");
        }
    }
    
    private void faGetOrSetupControls()
    {
        // The asset values arrive through onRequestResult. Without an id, the form is built at
        // once from the cached fields.
        if (fFAID != -1)
            Application().mobileAPI().fa("GET", fFAID, this, REQUEST_CODE_FAGET);
        else
            setupControls(null);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
