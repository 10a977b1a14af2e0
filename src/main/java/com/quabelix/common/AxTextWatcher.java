package com.quabelix.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * TextWatcher bound to the view it watches, so one listener class can serve many views.
 */
public class AxTextWatcher implements TextWatcher {

	private final View fOwner;

	public AxTextWatcher(View aOwner) {
		fOwner = aOwner;
	}

	public View getOwner() {
		return fOwner;
	}

	@Override
	public void beforeTextChanged(CharSequence aS, int aStart, int aCount, int aAfter) {
	}

	@Override
	public void onTextChanged(CharSequence aS, int aStart, int aBefore, int aCount) {
	}

	@Override
	public void afterTextChanged(Editable aS) {
	}
}
