/*
 * Id-keyed set of item values that tracks edits against a stored snapshot. The snapshot decides
 * what getNameValuePairs emits as request parameters.
 */
package com.quabelix.droid.mobileAPI;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class JsonFAItemValues {

	private final SparseArray<JsonFAItemRow> fValues = new SparseArray();

	public void clear() {
		this.fValues.clear();
	}

	public void storeOldValues() {
		for (int lI = 0; lI < this.fValues.size(); lI++)
			this.fValues.valueAt(lI).storeOldValue();
	}

	public boolean anyChanges() {
		boolean lResult = false;
		for (int lI = 0; lI < this.fValues.size(); lI++)
			if (this.fValues.valueAt(lI).isChanged()) {
				lResult = true;
				break;
			}
		return lResult;
	}

	/**
	 * Replaces all contents. A null list leaves the set empty. SparseArray.append is fastest when
	 * ids arrive in ascending order.
	 */
	public void loadItems(List<JsonFAItemRow> aList) {
		this.fValues.clear();
		if (aList != null)
			for (int lI = 0; lI < aList.size(); lI++) {
				JsonFAItemRow lRow = aList.get(lI);

				this.fValues.append(lRow.getId(), lRow);
			}
	}

	public JsonFAItemRow getItem(int aID) {
		return fValues.get(aID);
	}

	/**
	 * Rewrites the row id to match the key, so getId and the key always agree for rows added here.
	 */
	public void addItem(int aID, JsonFAItemRow aValue) {
		if ((aValue != null) && (aValue.getId() != aID)) {
			aValue.setId(aID);
		}
		this.fValues.put(aID, aValue);
	}

	/**
	 * Emits only rows whose value differs from the snapshot, each as the id in decimal paired with
	 * the value string.
	 */
	public List<NameValuePair> getNameValuePairs() {
		List<NameValuePair> lResult = new ArrayList();
		for (int lI = 0; lI < this.fValues.size(); lI++) {
			JsonFAItemRow lValue = this.fValues.valueAt(lI);
			if (lValue.isChanged()) {
				lResult.add(new BasicNameValuePair(Integer.toString(lValue.getId()), lValue.getValue()));
			}
		}
		return lResult;
	}
}
