/*
 * Lists the fixed assets in the cached search result and opens the tapped one in FixedAsset for
 * editing. The list adapter is taken from the cache when one is held there, with its owner reset
 * to this activity. Otherwise a new adapter is built over the cached result.
 */
package com.quabelix.droid;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quabelix.droid.adapter.SelectFixedAssetAdapter;
import com.quabelix.droid.mobileAPI.JsonFASearchResult;

public class SelectFixedAsset extends  DroidActivityBase implements
		AdapterView.OnItemClickListener {

	public static final String DATA_TYPEID = "typeid";

	private SelectFixedAssetAdapter fAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectfixedasset);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// With no cached result there is nothing to list, so the activity closes at once.
		if(Application().cache().getSearchResult() == null)
			finish();
		else
			setupControls();
	}

	public void setupControls() {
		ListView lLV = (ListView) findViewById(R.id.faLv);
		Bundle lBundle = getIntent().getExtras();
		// A type id other than -1 must arrive in the extras; Search supplies it from its type
		// spinner.
		if(lBundle == null || lBundle.getInt(DATA_TYPEID, -1) == -1)
			throw new Error("DEV: incorrect or null bundle!");
		fAdapter = Application().cache().getSelectFixedAssetAdapter();
		if(fAdapter == null) {
			fAdapter = new SelectFixedAssetAdapter(this, R.layout.search_lv_item,
					Application().cache().getSearchResult());
		} else {
			fAdapter.setOwner(this);
		}
		lLV.setAdapter(fAdapter);
		lLV.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		Application().cache().setSelectFixedAssetAdapter(null);
		// Clearing the results once the list is left means a later visit needs a new search. A
		// rotation keeps them for the recreated list.
		if(isFinishing())
			Application().cache().setSearchResult(null);
		super.onDestroy();
	}

	public void doOnItemSelected(JsonFASearchResult aData) {
		Bundle lBundle = new Bundle();
		// FixedAsset opens in EDIT mode with the type id and asset id of the clicked row.
		lBundle.putInt(FixedAsset.DATA_EDITMODE, FixedAsset.editMode.EDIT.ordinal());
		lBundle.putInt(FixedAsset.DATA_TYPEID, aData.typeid);
		lBundle.putInt(FixedAsset.DATA_FAID, aData.id);
		show(FixedAsset.class, lBundle);
	}

	@Override
	public void onItemClick(AdapterView<?> aParent, View aView,
			int aPosition, long aID) {
		// The clicked position indexes straight into the adapter.
		doOnItemSelected(fAdapter.getItem(aPosition));
	}
}
