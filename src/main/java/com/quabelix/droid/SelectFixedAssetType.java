/*
 * Lists the fixed-asset types; picking one makes sure that type's field definitions are cached,
 * fetching them first if needed. It then opens FixedAsset in NEW mode with the type id and
 * finishes. Any extras this activity was started with are passed on to FixedAsset along with the
 * mode and type.
 */
package com.quabelix.droid;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quabelix.droid.mobileAPI.DroidMobileAPI;
import com.quabelix.droid.mobileAPI.JsonFAFields;

public class SelectFixedAssetType extends DroidActivityBase implements AdapterView.OnItemClickListener  {

	public static final String DATA_CONTENT = "dataContent";
	public static final String DATA_FORMAT = "dataFormat";

	private final int REQ_CODE_FAFIELDS = 0;

	private Bundle fBundle;
	/**
	 * Type chosen by the last click, read again by onRequestResult and onTaskDone once the fields
	 * request returns; it is -1 until a click.
	 */
	private int fTypeID = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.selectfixedassettype);

		// The extras are kept so createFixedAsset can forward them; they are null when the
		// activity starts without extras.
		fBundle = getIntent().getExtras();

		ListView lLV = (ListView) findViewById(R.id.faTypesLv);
		
		lLV.setAdapter(new ArrayAdapter(this, R.layout.fixedassettype_lv_item, Application().cache().getFATypesArray()));
		lLV.setOnItemClickListener(this);
	}

	@Override
	protected int getMainViewId() {
		return R.id.selectFixedAssetTypeLayout;
	}

	@Override
	public void onClickHandler(View v) {
		super.onClickHandler(v);
	}

	@Override
	public void onConnecting(int aRequestCode) {
		// With only one request code, every request shows the loading dialog.
		dlgShow(getResources().getString(R.string.dlg_loading));
	}

	@Override
	public void onTaskDone(int aRequestCode) {
		super.onTaskDone(aRequestCode);
		// FixedAsset opens only when the last API response succeeded.
		if(fLastAPIJson.success) {
			createFixedAsset(fTypeID);
		}
	}

	@Override
	public void onRequestResult(int aRequestCode, boolean aSuccess,
			int aStatusCode, String aEntity) {
		super.onRequestResult(aRequestCode, aSuccess, aStatusCode, aEntity);

		if(fLastAPIJson.success) {
			JsonFAFields lFAFields = DroidMobileAPI.getJsonFAFields(aEntity);
			// Fields are cached under the type id, so the next pick of the same type skips the
			// request.
			Application().cache().setFAFields(fTypeID, lFAFields);
		}
	}

	private void createFixedAsset(int aTypeID) {
		if(fBundle == null)
			fBundle = new Bundle();
		fBundle.putInt(FixedAsset.DATA_EDITMODE, FixedAsset.editMode.NEW.ordinal());
		fBundle.putInt(FixedAsset.DATA_TYPEID, aTypeID);
		show(FixedAsset.class, fBundle);
		// Finishing here means going back from FixedAsset skips this list.
		finish();
	}

	private void doOnTypeSelected(int aIndex) {
		// The list index is mapped to a type id through the cached types.
		fTypeID = Application().cache().getFATypes().getTypeID(aIndex);
		if (Application().cache().getFAFields(fTypeID) == null)
			Application().mobileAPI().getFAFields(fTypeID, this, REQ_CODE_FAFIELDS);
		else
			createFixedAsset(fTypeID);
	}

	@Override
	public void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long aID) {
		// With a plain ArrayAdapter the item id equals the position, so aID serves as the list
		// index.
		doOnTypeSelected((int)aID);
	}
}
