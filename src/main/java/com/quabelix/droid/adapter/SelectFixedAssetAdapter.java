/*
 * Shows fixed asset search results as list rows, each with the result's toString text as its name
 * and its belongsTo text beneath, inflating the layout passed to the constructor. Item ids come
 * from each result's id, and row views are reused through a ViewHolder kept in the view's tag.
 */
package com.quabelix.droid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabelix.droid.R;
import com.quabelix.droid.SelectFixedAsset;
import com.quabelix.droid.mobileAPI.JsonFASearchResult;

import java.util.List;

public class SelectFixedAssetAdapter extends ArrayAdapter<JsonFASearchResult> {
	
	private SelectFixedAsset fOwner;
	
	private LayoutInflater fInflater;
	private final int fResourceId;

	/**
	 * Replaces the activity and rebuilds the inflater from it. The constructor calls this, so
	 * fInflater is set before any getView.
	 */
	public void setOwner(SelectFixedAsset aOwner) {
		fOwner = aOwner;
		fInflater = LayoutInflater.from(fOwner);
	}

	public SelectFixedAssetAdapter(SelectFixedAsset aContext, int aResourceId, List<JsonFASearchResult> aResults) {
		super(aContext, aResourceId, aResults);
		fResourceId = aResourceId;
		setOwner(aContext);
	}
	
	@Override
	public long getItemId(int aPosition) {
		// Gives the result's own id instead of its position.
		return getItem(aPosition).id;
	}

	@Override
	public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
		ViewHolder lHolder;
		// Controls are looked up only when a row is inflated; a reused row takes them from its
		// tag.
		if(aConvertView == null) {
			aConvertView = fInflater.inflate(fResourceId, null);
			lHolder = new ViewHolder();
			lHolder.tvName = (TextView)aConvertView.findViewById(R.id.fieldName);
			lHolder.tvBelongsTo = (TextView)aConvertView.findViewById(R.id.fieldBelongsTo);
			lHolder.lBackground = (LinearLayout)aConvertView.findViewById(R.id.backgroundLayout);
			aConvertView.setTag(lHolder);
		} else {
			lHolder = (ViewHolder) aConvertView.getTag();
		}
		lHolder.tvName.setText(getItem(aPosition).toString());
		lHolder.tvBelongsTo.setText(getItem(aPosition).belongsTo);
		return aConvertView;
	}

	private static class ViewHolder {
		TextView tvName;
		TextView tvBelongsTo;
		LinearLayout lBackground;
	}
}
