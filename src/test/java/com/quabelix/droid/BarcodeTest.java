/*
 * Drives scanning against the service, with a login before each test. A scan from Main opens
 * Barcode, which opens a known asset or offers to create one, and a field row's own scan button
 * fills that field. Each picture is made on the spot and read back by the scanner activity.
 */
package com.quabelix.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen gives every field row a view, since AppHelper.row only looks among the list's
 * laid-out children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BarcodeTest extends WithService {

	private Main fMain;

	@Before
	public void logIn() {
		fMain = AppHelper.login(fService);
	}

	/** Main's Scan, with the camera on aText: the Barcode screen that opens. */
	private Barcode scan(String aText) {
		// The picture must be in place before nextForResult runs the scanner.
		AppHelper.cameraSees(aText, BarcodeFormat.CODE_128);
		fMain.findViewById(R.id.scan).performClick();
		AppHelper.nextForResult(fMain);
		// Main's onActivityResult starts Barcode only after the result is handed back, so next can
		// find Barcode only after nextForResult.
		Barcode lBarcode = AppHelper.next(fMain);
		assertEquals(aText, ((TextView) lBarcode.findViewById(R.id.codeTextView)).getText().toString());
		assertEquals("CODE_128", ((TextView) lBarcode.findViewById(R.id.codeTypeTextView)).getText().toString());
		return lBarcode;
	}

	@Test
	public void knownNumberOpensTheAssetForEditing() {
		FixedAsset lAsset = AppHelper.loaded(AppHelper.next(scan("1002")));
		assertEquals("Dell desktop", AppHelper.edit(lAsset, "Name").getText().toString());
		assertEquals("1002", AppHelper.edit(lAsset, "Inventory number").getText().toString());
	}

	@Test
	public void unknownNumberAnsweredYesIsSavedAsANewAsset() {
		Barcode lBarcode = scan("7700");
		// Barcode shows the toast and the dialog once the service answers that 7700 is unknown.
		AppHelper.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("No fixed asset has the inventory number 7700", ShadowToast.getTextOfLatestToast());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the Yes click's queued work, which starts the type list.
		AppHelper.idle();
		FixedAsset lAsset = AppHelper.pickType(AppHelper.next(lBarcode), 1);
		assertEquals("7700", AppHelper.edit(lAsset, "Inventory number").getText().toString());

		AppHelper.edit(lAsset, "Name").setText("Filing cabinet");
		AppHelper.save(fService, lAsset);
		// The new asset is read back from the service under id 5.
		Map<String, String> lStored = fService.values(5);
		assertEquals("Filing cabinet", lStored.get("101"));
		assertEquals("7700", lStored.get("102"));
		assertEquals("CODE_128", lStored.get("103"));
	}

	@Test
	public void rowScanButtonFillsTheNumberAndItsType() {
		fMain.findViewById(R.id.createFixedAssetBtn).performClick();
		FixedAsset lAsset = AppHelper.pickType(AppHelper.next(fMain), 0);

		// A path with no picture, so the scan brings back no code and the field stays empty.
		System.setProperty("camera.frame", "no-such-picture.png");
		AppHelper.row(lAsset, "Inventory number").findViewById(R.id.scanBarcodeBtn).performClick();
		AppHelper.nextForResult(lAsset);
		assertEquals("", AppHelper.edit(lAsset, "Inventory number").getText().toString());

		AppHelper.cameraSees("5501", BarcodeFormat.CODE_39);
		AppHelper.row(lAsset, "Inventory number").findViewById(R.id.scanBarcodeBtn).performClick();
		AppHelper.nextForResult(lAsset);
		assertEquals("5501", AppHelper.edit(lAsset, "Inventory number").getText().toString());

		AppHelper.edit(lAsset, "Name").setText("Monitor");
		AppHelper.save(fService, lAsset);
		// Type 0 keeps the number and format under other keys than type 1 does in the test above.
		assertEquals("5501", fService.values(5).get("2"));
		assertEquals("CODE_39", fService.values(5).get("3"));
	}
}
