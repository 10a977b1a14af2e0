package com.quabelix.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * AutoCompleteTextView whose suggestions show at once: any text, even none, is enough to filter,
 * and the drop-down opens when the view gains focus.
 */
public class InstantAutoComplete extends AutoCompleteTextView {

	public InstantAutoComplete(Context aContext, AttributeSet aAttrs) {
		super(aContext, aAttrs);
	}

	@Override
	public boolean enoughToFilter() {
		return true;
	}

	@Override
	protected void onFocusChanged(boolean aFocused, int aDirection, Rect aPreviouslyFocusedRect) {
		super.onFocusChanged(aFocused, aDirection, aPreviouslyFocusedRect);
		if (aFocused && getAdapter() != null) {
			performFiltering(getText(), 0);
			showDropDown();
		}
	}
}
