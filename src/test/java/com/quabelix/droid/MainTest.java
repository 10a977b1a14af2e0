/*
 * Tests Main alone, with no service or login: only the intents its buttons start, and how it
 * passes a scan result on to Barcode.
 */
package com.quabelix.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.zxing.client.android.axence.AxCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * Clicks aButton and resolves the started intent through the package manager, giving the
	 * activity class that the app would open.
	 */
	private String startedBy(Main aMain, int aButton) {
		aMain.findViewById(aButton).performClick();
		Intent lIntent = shadowOf(aMain).getNextStartedActivity();
		return aMain.getPackageManager().resolveActivity(lIntent, 0).activityInfo.name;
	}

	@Test
	public void buttonsOpenScannerCreateAndSearch() {
		Main lMain = Robolectric.buildActivity(Main.class).setup().get();
		// The scan button's intent resolves to the scanner activity AxCaptureActivity.
		assertEquals(AxCaptureActivity.class.getName(), startedBy(lMain, R.id.scan));
		assertEquals(SelectFixedAssetType.class.getName(), startedBy(lMain, R.id.createFixedAssetBtn));
		assertEquals(Search.class.getName(), startedBy(lMain, R.id.searchFixedAssetBtn));
	}

	@Test
	public void scanResultOpensBarcodeWithCodeAndFormat() {
		Main lMain = Robolectric.buildActivity(Main.class).setup().get();
		lMain.findViewById(R.id.scan).performClick();
		Intent lScan = shadowOf(lMain).getNextStartedActivity();
		// Plays the scanner's part by handing back a result with the two extras that Main reads.
		shadowOf(lMain).receiveResult(lScan, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "1001").putExtra("SCAN_RESULT_FORMAT", "CODE_128"));

		Intent lBarcode = shadowOf(lMain).getNextStartedActivity();
		// Main forwards both the code and its format to Barcode unchanged.
		assertEquals(Barcode.class.getName(), lBarcode.getComponent().getClassName());
		assertEquals("1001", lBarcode.getStringExtra(Barcode.DATA_CONTENT));
		assertEquals("CODE_128", lBarcode.getStringExtra(Barcode.DATA_FORMAT));
	}
}
