package com.quabelix.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;

import java.io.IOException;
import java.util.Map;

import mobileservice.MobileService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BarcodeTest {

	private MobileService fService;
	private Main fMain;

	@Before
	public void setUp() throws IOException {
		fService = new MobileService(0);
		fMain = AppHelper.login(fService);
	}

	@After
	public void tearDown() {
		fService.stop();
	}

	/** Main's Scan, with the camera on aText: the Barcode screen that opens. */
	private Barcode scan(String aText) {
		AppHelper.cameraSees(aText, BarcodeFormat.CODE_128);
		fMain.findViewById(R.id.scan).performClick();
		AppHelper.nextForResult(fMain);
		Barcode lBarcode = AppHelper.next(fMain);
		assertEquals(aText, ((TextView) lBarcode.findViewById(R.id.codeTextView)).getText().toString());
		assertEquals("CODE_128", ((TextView) lBarcode.findViewById(R.id.codeTypeTextView)).getText().toString());
		return lBarcode;
	}

	private static FixedAsset loaded(FixedAsset aAsset) {
		AppHelper.waitFor(() -> ((ListView) aAsset.findViewById(R.id.faLv)).getChildCount() > 0
				&& !aAsset.Application().mobileAPI().IsBusy());
		return aAsset;
	}

	private static View row(FixedAsset aAsset, int aPosition) {
		return ((ListView) aAsset.findViewById(R.id.faLv)).getChildAt(aPosition);
	}

	private static EditText edit(FixedAsset aAsset, int aPosition) {
		return row(aAsset, aPosition).findViewById(R.id.fieldValue);
	}

	@Test
	public void knownNumberOpensTheAssetForEditing() {
		FixedAsset lAsset = loaded(AppHelper.next(scan("1002")));
		assertEquals("Dell desktop", edit(lAsset, 0).getText().toString());
		assertEquals("1002", edit(lAsset, 1).getText().toString());
	}

	@Test
	public void unknownNumberAnsweredYesIsSavedAsANewAsset() {
		Barcode lBarcode = scan("7700");
		AppHelper.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("No fixed asset has the inventory number 7700", ShadowToast.getTextOfLatestToast());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHelper.idle();
		SelectFixedAssetType lTypes = AppHelper.next(lBarcode);
		ListView lList = lTypes.findViewById(R.id.faTypesLv);
		lList.performItemClick(lList.getChildAt(1), 1, lList.getItemIdAtPosition(1));
		FixedAsset lAsset = loaded(AppHelper.next(lTypes));
		assertEquals("7700", edit(lAsset, 1).getText().toString());

		edit(lAsset, 0).setText("Filing cabinet");
		lAsset.findViewById(R.id.saveBtn).performClick();
		AppHelper.waitFor(() -> fService.values(5) != null && !lAsset.Application().mobileAPI().IsBusy());
		Map<String, String> lStored = fService.values(5);
		assertEquals("Filing cabinet", lStored.get("101"));
		assertEquals("7700", lStored.get("102"));
		assertEquals("CODE_128", lStored.get("103"));
	}

	@Test
	public void rowScanButtonFillsTheNumberAndItsType() {
		fMain.findViewById(R.id.createFixedAssetBtn).performClick();
		SelectFixedAssetType lTypes = AppHelper.next(fMain);
		ListView lList = lTypes.findViewById(R.id.faTypesLv);
		lList.performItemClick(lList.getChildAt(0), 0, lList.getItemIdAtPosition(0));
		FixedAsset lAsset = loaded(AppHelper.next(lTypes));

		System.setProperty("camera.frame", "no-such-picture.png");
		row(lAsset, 1).findViewById(R.id.scanBarcodeBtn).performClick();
		AppHelper.nextForResult(lAsset);
		assertEquals("", edit(lAsset, 1).getText().toString());

		AppHelper.cameraSees("5501", BarcodeFormat.CODE_39);
		row(lAsset, 1).findViewById(R.id.scanBarcodeBtn).performClick();
		AppHelper.nextForResult(lAsset);
		assertEquals("5501", edit(lAsset, 1).getText().toString());

		edit(lAsset, 0).setText("Monitor");
		lAsset.findViewById(R.id.saveBtn).performClick();
		AppHelper.waitFor(() -> fService.values(5) != null && !lAsset.Application().mobileAPI().IsBusy());
		assertEquals("5501", fService.values(5).get("2"));
		assertEquals("CODE_39", fService.values(5).get("3"));
	}
}
