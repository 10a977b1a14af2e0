/*
 * Works the FixedAsset screen against the service: creating and editing assets, the date and time
 * pickers, read-only fields, the empty-name check and the prompt on Back. Screens come either
 * through Main and the type list, as createNew does, or straight from a Bundle, as open does when
 * Android rebuilds a screen. Saves are checked both by the request sent and by the values the
 * service then holds.
 */
package com.quabelix.droid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A tall screen gives every field row a view, which AppHelper.row needs; one test overrides it to
 * force scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FixedAssetTest extends WithService {

	private Main fMain;

	@Before
	public void logIn() {
		fMain = AppHelper.login(fService);
	}

	/** Main, Create fixed asset, then the type at aPosition: the new asset's screen, loaded. */
	private FixedAsset createNew(int aPosition) {
		fMain.findViewById(R.id.createFixedAssetBtn).performClick();
		return AppHelper.pickType(AppHelper.next(fMain), aPosition);
	}

	@Test
	public void createdAssetIsStoredWithTypedValuesAndPickedDate() {
		FixedAsset lAsset = createNew(0);
		ListView lList = lAsset.findViewById(R.id.faLv);
		// Type 0 has ten fields, all laid out at once on this screen.
		assertEquals(10, lList.getChildCount());
		assertEquals("Name", ((TextView) lList.getChildAt(0).findViewById(R.id.fieldName)).getText().toString());

		AppHelper.edit(lAsset, "Name").setText("Lenovo laptop");
		AppHelper.edit(lAsset, "Location").setText("Room 7");
		AppHelper.edit(lAsset, "Memory (MB)").setText("32768");
		((CheckBox) AppHelper.row(lAsset, "Leased").findViewById(R.id.fieldValue)).setChecked(true);
		AppHelper.row(lAsset, "Purchase date").findViewById(R.id.setDateBtn).performClick();
		DatePickerDialog lPicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		lPicker.updateDate(2024, Calendar.MARCH, 15);
		lPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The OK click is queued; idling applies the picked date to the field.
		AppHelper.idle();
		assertEquals("2024-03-15", AppHelper.edit(lAsset, "Purchase date").getText().toString());
		AppHelper.row(lAsset, "Backup time").findViewById(R.id.setTimeBtn).performClick();
		TimePickerDialog lTimePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		lTimePicker.updateTime(21, 30);
		lTimePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHelper.idle();
		assertEquals("21:30", AppHelper.edit(lAsset, "Backup time").getText().toString());

		// A first save posts a new asset with the type's id.
		assertTrue(AppHelper.save(fService, lAsset).startsWith("POST /fa fatypeid=1&"));
		assertEquals(lAsset.getString(R.string.toast_dataSaved), ShadowToast.getTextOfLatestToast());
		Map<String, String> lStored = fService.values(5);
		assertEquals("Lenovo laptop", lStored.get("1"));
		assertEquals("Room 7", lStored.get("4"));
		assertEquals("32768", lStored.get("5"));
		assertEquals("true", lStored.get("6"));
		// Date and time are stored as milliseconds and read back through Calendar in the default
		// time zone, field by field.
		Calendar lDate = Calendar.getInstance();
		lDate.setTimeInMillis(Long.parseLong(lStored.get("8")));
		assertEquals(15, lDate.get(Calendar.DAY_OF_MONTH));
		assertEquals(Calendar.MARCH, lDate.get(Calendar.MONTH));
		lDate.setTimeInMillis(Long.parseLong(lStored.get("9")));
		assertEquals(21, lDate.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, lDate.get(Calendar.MINUTE));
		// The service gave the inventory number 2002, and the screen shows it after saving.
		assertEquals("2002", lStored.get("2"));
		assertEquals("2002", AppHelper.edit(lAsset, "Inventory number").getText().toString());

		AppHelper.edit(lAsset, "Name").setText("Lenovo ThinkPad");
		// The second save edits asset 5 and sends only the changed name.
		assertEquals("PUT /fa/5?fatypeid=1&1=Lenovo+ThinkPad", AppHelper.save(fService, lAsset));
		assertEquals("Lenovo ThinkPad", fService.values(5).get("1"));

		AppHelper.back(lAsset);
		// A new asset of the same type starts with the last saved Location.
		assertEquals("Room 7", AppHelper.edit(createNew(0), "Location").getText().toString());
	}

	@Test
	public void assetOfATypeWithoutLocationIsSaved() {
		FixedAsset lAsset = createNew(2);
		AppHelper.edit(lAsset, "Name").setText("Delivery van");
		// The type at position 2 has id 3 and no Location row, so only the name is sent, under
		// that type's own key.
		assertEquals("POST /fa fatypeid=3&201=Delivery+van", AppHelper.save(fService, lAsset));
		assertEquals(lAsset.getString(R.string.toast_dataSaved), ShadowToast.getTextOfLatestToast());
		assertEquals("Delivery van", fService.values(5).get("201"));
	}

	/**
	 * Opens FixedAsset straight from a Bundle: aFAID -1 means a new asset, and any other id edits
	 * that asset, so open(1, 1) edits asset 1 of type 1.
	 */
	private FixedAsset open(int aFAID, int aTypeID) {
		Bundle lBundle = new Bundle();
		lBundle.putInt(FixedAsset.DATA_EDITMODE, (aFAID == -1 ? FixedAsset.editMode.NEW : FixedAsset.editMode.EDIT).ordinal());
		lBundle.putInt(FixedAsset.DATA_TYPEID, aTypeID);
		lBundle.putInt(FixedAsset.DATA_FAID, aFAID);
		return AppHelper.loaded(AppHelper.start(new Intent(fMain, FixedAsset.class).putExtras(lBundle)));
	}

	@Test
	public void newAssetOfATypeWithFieldsNotYetLoadedClosesItsLoadingDialog() {
		FixedAsset lAsset = open(-1, 2); // as Android restores the screen after the app's process was ended
		// The latest dialog is the loading one, and it must close once the fields arrive.
		AppHelper.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Name", ((TextView) ((ListView) lAsset.findViewById(R.id.faLv)).getChildAt(0).findViewById(R.id.fieldName)).getText().toString());
	}

	@Test
	public void editSendsOnlyTheChangedValue() {
		FixedAsset lAsset = open(1, 1);
		assertEquals("Dell laptop", AppHelper.edit(lAsset, "Name").getText().toString());
		assertEquals("16384", AppHelper.edit(lAsset, "Memory (MB)").getText().toString());
		assertEquals("SN-48213", AppHelper.edit(lAsset, "Serial number").getText().toString());
		// Serial number is read-only when editing.
		assertFalse(AppHelper.edit(lAsset, "Serial number").isEnabled());

		AppHelper.edit(lAsset, "Price").setText("999.99");
		assertEquals("PUT /fa/1?fatypeid=1&7=999.99", AppHelper.save(fService, lAsset));
		assertEquals("999.99", fService.values(1).get("7"));
		// Fields that were not sent keep their stored values.
		assertEquals("Dell laptop", fService.values(1).get("1"));
	}

	@Test
	@Config(qualifiers = "h400dp")
	public void readOnlyFieldsStayReadOnlyWhenTheListScrolls() {
		// The short screen holds fewer rows than fields, so the list must reuse row views as it
		// scrolls.
		FixedAsset lAsset = open(4, 2);
		ListView lList = lAsset.findViewById(R.id.faLv);
		while (lList.getLastVisiblePosition() < lList.getCount() - 1) { // row by row, so the list reuses rows' views
			lList.scrollListBy(60);
			AppHelper.idle();
		}
		// Both rows come into view only after scrolling and must still be disabled.
		assertFalse(AppHelper.edit(lAsset, "Supplier code").isEnabled());
		assertFalse(AppHelper.edit(lAsset, "Insured").isEnabled());
		assertEquals("true", AppHelper.edit(lAsset, "Insured").getText().toString());
	}

	@Test
	public void emptyNameIsRefused() {
		FixedAsset lAsset = createNew(1);
		int lSent = fService.requests().size();
		AppHelper.edit(lAsset, "Location").setText("Hall A");
		lAsset.findViewById(R.id.saveBtn).performClick();
		assertEquals(lAsset.getString(R.string.toast_nameValueEmpty), ShadowToast.getTextOfLatestToast());
		// The refusal happens before any request goes out.
		assertEquals(lSent, fService.requests().size());
	}

	@Test
	public void backWithUnsavedChangesAsksBeforeDiscarding() {
		FixedAsset lAsset = open(4, 2);
		// With nothing changed, Back closes the screen at once without asking.
		lAsset.onBackPressed();
		assertTrue(lAsset.isFinishing());

		FixedAsset lChanged = open(4, 2);
		AppHelper.edit(lChanged, "Drawers").setText("4");
		lChanged.onBackPressed();
		AlertDialog lDialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(lDialog.isShowing());
		// No keeps the screen and its edits; Yes, below, discards them.
		lDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHelper.idle();
		assertFalse(lChanged.isFinishing());
		lChanged.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHelper.idle();
		assertTrue(lChanged.isFinishing());
	}
}
