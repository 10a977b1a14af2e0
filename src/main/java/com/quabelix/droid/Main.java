/*
 * Main screen: each button opens another screen through show, and the scan button starts the
 * barcode reader for a result. When that result comes back OK, its text and format go into a
 * Bundle for the Barcode screen.
 */
package com.quabelix.droid;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Main screen after login: scan a barcode, create a fixed asset or search for one.
 */
public class Main extends DroidActivityBase {

	/**
	 * Ties the reader's result to its request in onActivityResult.
	 */
	private final int REQUEST_CODE_SCAN = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

	@Override
	public void onClickHandler(View aView) {
		switch (aView.getId()) {
		case R.id.scan:
			startActivityForResult(getZxingIntent(), REQUEST_CODE_SCAN);
			break;
		case R.id.createFixedAssetBtn:
			show(SelectFixedAssetType.class, null);
			break;
		case R.id.searchFixedAssetBtn:
			show(Search.class, null);
			break;
		}
	}

	@Override
	protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
		// A cancelled scan or any other request opens nothing here.
		if (aRequestCode == REQUEST_CODE_SCAN && aResultCode == RESULT_OK) {
			Bundle lBundle = new Bundle();
			lBundle.putString(Barcode.DATA_CONTENT, aData.getStringExtra("SCAN_RESULT"));
			lBundle.putString(Barcode.DATA_FORMAT, aData.getStringExtra("SCAN_RESULT_FORMAT"));
			show(Barcode.class, lBundle);
		}
		super.onActivityResult(aRequestCode, aResultCode, aData);
	}
}
