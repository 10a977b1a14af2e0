/*
 * Robolectric tests of the fixed-asset Search screen, each run after logging in against the
 * in-process service set up by WithService. open() goes from Main to Search and waits until
 * loading is done. search() types a name, presses search and waits for the API to go idle, so the
 * assertions after it see the finished round trip. The tests check toasts, the requests the
 * service recorded, the result list and the screen it opens, and what a later visit remembers.
 */
package com.quabelix.droid;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quabelix.common.view.InstantAutoComplete;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends WithService {

	/**
	 * Main screen reached by logging in before each test; open() always starts from it.
	 */
	private Main fMain;

	@Before
	public void logIn() {
		fMain = AppHelper.login(fService);
	}

	/** Main, Search fixed assets: the Search screen with its departments loaded. */
	private Search open() {
		fMain.findViewById(R.id.searchFixedAssetBtn).performClick();
		Search lSearch = AppHelper.next(fMain);
		// The count of four includes the "please select" placeholder at position 0. Waiting for
		// both the spinner and an idle API means the tests start only once loading is done.
		AppHelper.waitFor(() -> ((Spinner) lSearch.findViewById(R.id.departmentSpinner)).getCount() == 4
				&& !lSearch.Application().mobileAPI().IsBusy());
		return lSearch;
	}

	private void search(Search aSearch, String aName) {
		((EditText) aSearch.findViewById(R.id.nameEditText)).setText(aName);
		aSearch.findViewById(R.id.searchBtn).performClick();
		AppHelper.waitFor(() -> !aSearch.Application().mobileAPI().IsBusy());
	}

	@Test
	public void searchNarrowedToADepartmentListsItsMatchesAndOpensOne() {
		Search lSearch = open();
		Spinner lDepartments = lSearch.findViewById(R.id.departmentSpinner);
		assertEquals(lSearch.getString(R.string.item_pleaseSelect), lDepartments.getItemAtPosition(0).toString());
		// Position 1 is the first entry after the placeholder; the request checked below shows it
		// sent as mapid=1.
		lDepartments.setSelection(1);
		search(lSearch, "DELL");
		assertEquals("Fixed assets found: 1", ShadowToast.getTextOfLatestToast());
		// requests() lists calls oldest first, so the last entry is the search just made, with
		// name, type and department as query parameters.
		assertEquals("GET /fasearch?name=DELL&fatypeid=1&mapid=1", fService.requests().get(fService.requests().size() - 1));

		SelectFixedAsset lResults = AppHelper.rotate(AppHelper.next(lSearch));
		ListView lList = lResults.findViewById(R.id.faLv);
		assertEquals(1, lList.getChildCount());
		assertEquals("Dell laptop", ((TextView) lList.getChildAt(0).findViewById(R.id.fieldName)).getText().toString());
		assertEquals("IT", ((TextView) lList.getChildAt(0).findViewById(R.id.fieldBelongsTo)).getText().toString());
		lList.performItemClick(lList.getChildAt(0), 0, lList.getItemIdAtPosition(0));
		FixedAsset lAsset = AppHelper.next(lResults);
		assertEquals(1, lAsset.getIntent().getIntExtra(FixedAsset.DATA_FAID, -1));
		assertEquals(FixedAsset.editMode.EDIT.ordinal(), lAsset.getIntent().getIntExtra(FixedAsset.DATA_EDITMODE, -1));
		// The asset screen loads its values after opening, so the test waits for its GET of asset
		// 1 instead of checking the last request at once.
		AppHelper.waitFor(() -> fService.requests().get(fService.requests().size() - 1).equals("GET /fa/1?fatypeid=-1"));
	}

	@Test
	public void emptyAndShortNamesAreRefused() {
		Search lSearch = open();
		// Counting requests before the two refused searches lets the last assertion prove that
		// neither of them reached the service.
		int lSent = fService.requests().size();
		search(lSearch, " ");
		assertEquals(lSearch.getString(R.string.toast_nameValueEmpty), ShadowToast.getTextOfLatestToast());
		// " ab " is four characters but is refused as too short, so spaces around the name are
		// trimmed before the three-character check; " " likewise trims to empty.
		search(lSearch, " ab ");
		assertEquals("Enter at least 3 characters", ShadowToast.getTextOfLatestToast());
		assertEquals(lSent, fService.requests().size());
	}

	@Test
	public void searchedNamesAndChoicesAreOfferedOnTheNextVisit() {
		Search lSearch = open();
		((Spinner) lSearch.findViewById(R.id.faTypeSpinner)).setSelection(1);
		((Spinner) lSearch.findViewById(R.id.departmentSpinner)).setSelection(2);
		// Seven searches with "ccc" repeated. The expected list below shows the history keeps five
		// distinct names, newest first. The repeat moves "ccc" to the front, and "aaa", the
		// oldest, drops out.
		for (String lName : new String[] { "aaa", "bbb", "ccc", "ddd", "eee", "fff", "ccc" })
			search(lSearch, lName);
		assertEquals("Fixed assets found: 0", ShadowToast.getTextOfLatestToast());
		// Going back and reopening Search shows that the name history and both spinner choices
		// outlive the screen.
		AppHelper.back(lSearch);

		Search lNext = open();
		ListAdapter lNames = ((InstantAutoComplete) lNext.findViewById(R.id.nameEditText)).getAdapter();
		List<String> lOffered = new ArrayList<String>();
		for (int i = 0; i < lNames.getCount(); i++)
			lOffered.add((String) lNames.getItem(i));
		assertEquals(Arrays.asList("ccc", "fff", "eee", "ddd", "bbb"), lOffered);
		assertEquals(1, ((Spinner) lNext.findViewById(R.id.faTypeSpinner)).getSelectedItemPosition());
		assertEquals(2, ((Spinner) lNext.findViewById(R.id.departmentSpinner)).getSelectedItemPosition());
	}
}
