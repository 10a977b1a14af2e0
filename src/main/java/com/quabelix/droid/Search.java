/*
 * Collects a search name, a fixed-asset type and a department, asks the mobile API for matching
 * fixed assets, and opens the result list when any are found. Up to five recent names feed the
 * autocomplete field and are kept in the activity's preferences across pauses. Spinner positions
 * are saved on stop and restored once the department list exists. Departments come from the
 * application cache, or from a request whose response fills the cache and then builds the spinner.
 * Search responses are parsed into the cache in onRequestResult, and onTaskDone reads that cache
 * to decide whether to open the results.
 */
package com.quabelix.droid;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.quabelix.common.view.InstantAutoComplete;
import com.quabelix.droid.mobileAPI.DroidMobileAPI;
import com.quabelix.droid.mobileAPI.JsonFASearch;
import com.quabelix.droid.mobileAPI.JsonFATypesRow;
import com.quabelix.droid.mobileAPI.JsonMapDepartment;
import com.quabelix.droid.mobileAPI.JsonMapDepartments;

import java.util.ArrayList;
import java.util.List;

public class Search extends DroidActivityBase {

	private Spinner fTypeSpinner;
	private Spinner fMapSpinner;

	private InstantAutoComplete fName;

	/**
	 * Preference keys; each search name is stored under STORE_SearchName plus its slot index 0 to
	 * 4, for example "searchName0".
	 */
	private final String STORE_MapIdx = "mapId";
	private final String STORE_TypeIdx = "typeId";
	private final String STORE_SearchName = "searchName";

	/**
	 * These codes tell onConnecting, onRequestResult and onTaskDone which call a callback belongs
	 * to.
	 */
	private final int REQUEST_DEPARTMENTS_CODE = 0;
	private final int REQUEST_SEARCH_CODE = 1;

	final private int SEARCHNAMES_LIMIT = 5;
	/**
	 * Index 0 holds the newest name; updateNameAdapter builds a new adapter over this list after
	 * each change.
	 */
	final private ArrayList<String> fSearchNames;

	public Search() { 
		super();
		fSearchNames = new ArrayList<String>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		fName = (InstantAutoComplete)findViewById(R.id.nameEditText);
		fTypeSpinner = (Spinner)findViewById(R.id.faTypeSpinner);
		fMapSpinner = (Spinner)findViewById(R.id.departmentSpinner);

		// Names are read before the adapter is built, so the autocomplete offers them from the
		// start.
		readSearchNames();
		updateNameAdapter();
	}

	protected void updateNameAdapter() {

		// Posting to the UI thread lets this be called from any thread; each call replaces the
		// previous adapter.
		runOnUiThread(new Runnable() {
			public void run() {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(Search.this,
						R.layout.autocomplete_simple_item, fSearchNames);
				fName.setAdapter(adapter);
			}
		});
	}

	/**
	 * Slots are read in order, so slot 0 stays the newest, and an empty string marks an unused
	 * slot that is skipped.
	 */
	protected void readSearchNames() {
		SharedPreferences lPrefs = getPreferences(MODE_PRIVATE);
		for (int i = 0; i < SEARCHNAMES_LIMIT; i++) {
			String lName = lPrefs.getString(STORE_SearchName + i, "");
			if (!lName.equals(""))
				fSearchNames.add(lName);
		}
	}

	/**
	 * The newest name comes first; a repeated name moves to the front, and the oldest past
	 * SEARCHNAMES_LIMIT is dropped.
	 */
	protected void addSearchName(String aName) {
		fSearchNames.remove(aName);
		// Example: with [b, a, c], adding "a" gives [a, b, c]; with five names, adding a new "f"
		// puts it first and the loop below drops the sixth entry. Matching uses equals, so case
		// matters.
		fSearchNames.add(0, aName);
		while (fSearchNames.size() > SEARCHNAMES_LIMIT)
			fSearchNames.remove(SEARCHNAMES_LIMIT);
		updateNameAdapter();
	}

	
	protected void saveSearchNames() {
		SharedPreferences.Editor lEditor = getPreferences(MODE_PRIVATE).edit();
		// All five slots are written, and slots past the list size are blanked, so names from an
		// earlier, longer list are not read back.
		for (int i = 0; i < SEARCHNAMES_LIMIT; i++)
			lEditor.putString(STORE_SearchName + i, i < fSearchNames.size() ? fSearchNames.get(i) : "");
		lEditor.commit();
	}

	@Override
	protected void onPause() {
		// Names added in this session are written whenever the activity pauses.
		saveSearchNames();
		super.onPause();
	}

	/**
	 * Returns true only when the trimmed name has at least three characters; for example "  ab "
	 * trims to "ab", which gets the too-short toast. An empty name gets its own message, and both
	 * failures move focus back to the field.
	 */
	protected boolean checkData() {
		boolean ret = false;

		if(fName.getText().toString().trim().equals("")) {
			fName.requestFocus();
			ToastShort(R.string.toast_nameValueEmpty);

		} else if(fName.getText().toString().trim().length() < 3) {
			fName.requestFocus();
			ToastShort(String.format(getResources().getString(R.string.toast_valueTooShort), 
					3));

		} else
			ret = true;

		return ret;
	}

	@Override
	public void onClickHandler(View aV) {
		switch (aV.getId()) {
		case R.id.searchBtn:
			if(checkData()) {
				// The name enters the history before the request is sent, so it is kept even when
				// the search fails or finds nothing.
				addSearchName(fName.getText().toString().trim());
				// Because of the getItemId overrides, the spinners pass the type id and the
				// department id rather than positions. The "please select" department passes -1.
				Application().mobileAPI().searchFixedAsset(
						fName.getText().toString().trim(),
						(int)fTypeSpinner.getSelectedItemId(),
						(int)fMapSpinner.getSelectedItemId(),
						this, REQUEST_SEARCH_CODE);
			}
			break;

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		setTypesSpinner();
		// getDepartments returns true only when it sent a request; the spinner and defaults are
		// then set up from onRequestResult. Otherwise the cached list is used right away.
		if(!getDepartments()) {
			setDepartmentsSpinner();
			loadDefaults();
		}
	}

	private boolean getDepartments() {
		boolean ret = false;
		if (Application().cache().getDepartments() == null) {
			Application().mobileAPI().getMapDepartments(this, REQUEST_DEPARTMENTS_CODE);
			ret = true;
		}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle aOutState) {
		super.onSaveInstanceState(aOutState);
	}

	@Override
	protected void onStop() {
		storeDefaults();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Application().cache().setSelectFixedAssetAdapter(null);
		super.onDestroy();
	}

	protected void showSelectFixedAsset() {
		Bundle lBundle = new Bundle();
		// SelectFixedAsset raises an Error when this id is missing or -1.
		lBundle.putInt(SelectFixedAsset.DATA_TYPEID, (int)fTypeSpinner.getSelectedItemId());
		show(SelectFixedAsset.class, lBundle);
	}

	@Override
	public void onTaskDone(final int aRequestCode) {
		// The flag stays true, and the finally block hands it to onTaskDoneEx on every path,
		// including the early returns.
		boolean lCancelDlg = true;
		try {
			if(!getLastAPIJson().success)
				return;
			switch (aRequestCode) {

			case REQUEST_SEARCH_CODE:
				// A null or empty cached result opens nothing, so the user stays on this screen.
				if ((Application().cache().getSearchResult() == null) ||
						(Application().cache().getSearchResult().size() == 0)) {
					return;
				} else {
					// Starting the next screen is posted to the UI thread from the callback.
					runOnUiThread(new Runnable() {
						public void run() {
							showSelectFixedAsset();
						}
					});
				}
				break;

			default:
				break;
			}
		} finally {
			super.onTaskDoneEx(aRequestCode, lCancelDlg);
		}
	}

	@Override
	public void onConnecting(int aRequestCode) {
		// The progress dialog text matches the request; any other code falls back to the base
		// behaviour.
		switch (aRequestCode) {
		case REQUEST_DEPARTMENTS_CODE:
			dlgShow(getResources().getString(R.string.dlg_loading));
			break;
		case REQUEST_SEARCH_CODE:
			dlgShow(getResources().getString(R.string.dlg_searching));
			break;
		default:
			super.onConnecting(aRequestCode);
			break;
		}
	}

	private void setTypesSpinner() {
		// Overriding getItemId makes getSelectedItemId return the type's id instead of its
		// position.
		fTypeSpinner.setAdapter(new 
				ArrayAdapter<JsonFATypesRow>(this, R.layout.fixedassettype_lv_item,
						Application().cache().getFATypes().rows) {

			@Override
			public long getItemId(int position) {
				return getItem(position).getId();
			}

		});
	}

	private void setDepartmentsSpinner() {
		List<JsonMapDepartment> lDepartments = Application().cache().getDepartments();
		// A -1 "please select" entry is inserted at the front unless the first entry already has
		// id -1, so repeated onStart calls on the cached list do not add it twice. This changes
		// the cached list itself.
		if((lDepartments.size() == 0) || (lDepartments.get(0).id != -1)) {
			JsonMapDepartment lNoneDep = new JsonMapDepartment();
			lNoneDep.id = -1;
			lNoneDep.name = getResources().getString(R.string.item_pleaseSelect);
			lDepartments.add(0, lNoneDep);
		}
		fMapSpinner.setAdapter(new ArrayAdapter<JsonMapDepartment>(this,
				R.layout.department_lv_item, lDepartments) {
			@Override
			public long getItemId(int position) {
				return getItem(position).id;
			}
		});
	}

	protected void loadDefaults() {
		SharedPreferences lPrefs = getPreferences(MODE_PRIVATE);
		try {
			// The map position is restored only when the spinner holds more than the placeholder;
			// any exception falls back to -1, and for the type spinner to 0.
			if(fMapSpinner.getCount() > 1)
				fMapSpinner.setSelection(lPrefs.getInt(STORE_MapIdx, -1));
		} catch (Exception e) {
			fMapSpinner.setSelection(-1);
		}
		try {
			fTypeSpinner.setSelection(lPrefs.getInt(STORE_TypeIdx, 0));
		} catch (Exception e) {
			fTypeSpinner.setSelection(0);
		}
	}

	protected void storeDefaults() {
		SharedPreferences.Editor lEditor = getPreferences(MODE_PRIVATE).edit();
		// Positions, not ids, are stored, and loadDefaults restores them by position.
		lEditor.putInt(STORE_MapIdx, fMapSpinner.getSelectedItemPosition());
		lEditor.putInt(STORE_TypeIdx, fTypeSpinner.getSelectedItemPosition());
		lEditor.commit();
	}

	@Override
	public void onRequestResult(int aRequestCode, boolean aSuccess,
			int aStatusCode, String aEntity) {
		super.onRequestResult(aRequestCode, aSuccess, aStatusCode, aEntity);
		// Parsing happens only when getLastAPIJson reports success.
		if(getLastAPIJson().success) {
			switch (aRequestCode) {
			case REQUEST_DEPARTMENTS_CODE:
				JsonMapDepartments lDepartments = DroidMobileAPI.getJsonDepartments(aEntity);
				// With the departments cached, a later onStart skips the request and builds the
				// spinner directly.
				Application().cache().setDepartments(lDepartments.rows);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setDepartmentsSpinner();
						loadDefaults();
					}
				});
				break;

			case REQUEST_SEARCH_CODE:
				final JsonFASearch lSearchResult = DroidMobileAPI.getJsonFASearch(aEntity);
				// The cached rows are read by onTaskDone and SelectFixedAsset; the count is copied
				// to a final for the toast, and it may be zero.
				Application().cache().setSearchResult(lSearchResult.rows);
				final int lFound = lSearchResult.rows.size();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastLong(String.format(getResources().getString(R.string.
								toast_foundFixedAssets), lFound));
					}
				});
				break;
			}
		}
	}
}
