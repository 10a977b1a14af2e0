/*
 * Backs the list of a fixed asset's fields. The constructor picks which field rows are shown and
 * in what order, loads their values into one shared JsonFAItemValues, and gives each field kind a
 * view type. getView inflates a layout per kind and binds it through setupView. Text, checkbox and
 * focus listeners write edits back into the shared values by the row position kept in a
 * ViewHolder. Date, time and barcode buttons hand off to the FixedAsset activity, which reports
 * results back through setDate, setTime and setBarcode with the same view. The owner reads the
 * outcome through anyChanges, checkName and getNameValuePairs.
 */
package com.quabelix.droid.adapter;

import android.graphics.Typeface;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.quabelix.common.AxTextWatcher;
import com.quabelix.droid.FixedAsset;
import com.quabelix.droid.R;
import com.quabelix.droid.mobileAPI.JsonFAFields;
import com.quabelix.droid.mobileAPI.JsonFAFieldsRow;
import com.quabelix.droid.mobileAPI.JsonFAItemRow;
import com.quabelix.droid.mobileAPI.JsonFAItemValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class FixedAssetAdapter extends BaseAdapter {

	private LayoutInflater fInflater;
	private FixedAsset fFixedAsset;
	/**
	 * Every field definition passed in; fVisibleObjects is the subset shown, and list positions
	 * index fVisibleObjects.
	 */
	private final List<JsonFAFieldsRow> fObjects;
	private final List<JsonFAFieldsRow> fVisibleObjects;
	/**
	 * Maps a view kind from getViewKind to a dense view type; it is filled once in the
	 * constructor.
	 */
	private final Map<Integer, Integer> fViewTypes = new HashMap<Integer, Integer>();
	private final JsonFAItemValues fValues;
	private boolean fEditMode = false;
	private int fTypeId = -1;
	/**
	 * Position of the row whose text box last gained focus, or -1; setupView gives focus back to
	 * that row when it is bound again.
	 */
	private int fFocused = -1;
	/**
	 * Id of the barcode type field, or -1 when no field has that GUID.
	 */
	private int fBarcodeTypeId = -1;
	private int fNameFieldId = -1;

    private final OnClickListener setTimeBtnClick = new OnClickListener() {

		@Override
		public void onClick(View aV) {
			// The clicked button is tagged with its row's holder, so the dialog starts from that
			// row's current value.
			ViewHolder lHolder = ViewHolder.getHolder(aV);
			fFixedAsset.showTimeDialog(aV, lHolder.getValue().getValueDateTime());
		}
    };

    private final OnClickListener setDateBtnClick = new OnClickListener() {

		@Override
		public void onClick(View aV) {
			ViewHolder lHolder = ViewHolder.getHolder(aV);
			fFixedAsset.showDateDialog(aV, lHolder.getValue().getValueDateTime());
		}
    };

    private final OnClickListener scanBarcodeBtnClick = new OnClickListener() {

		@Override
		public void onClick(View aV) {
			fFixedAsset.scanBarcode(aV);
		}
    };

	/**
	 * The name, inventory number and location rows are kept whatever their hidden or read-only
	 * flags. The barcode type row is dropped only in edit mode. Every other row is kept unless it
	 * is hidden, or read-only on a new asset.
	 */
	public FixedAssetAdapter(FixedAsset aFixedAsset, int aTypeId, List<JsonFAFieldsRow> aObjects, List<JsonFAItemRow> aValues, boolean aNew, boolean aEditMode) {
		fTypeId = aTypeId;
		fEditMode = aEditMode;
		setFixedAssetActivity(aFixedAsset);
		fObjects = aObjects;
		fVisibleObjects = new ArrayList<JsonFAFieldsRow>();
		fValues = new JsonFAItemValues();
		fValues.loadItems(aValues);
		JsonFAFieldsRow lNameRow = null;
		JsonFAFieldsRow lInvNumberRow = null;
		JsonFAFieldsRow lLocationRow = null;
		for(JsonFAFieldsRow lRow:aObjects) {
			// Each field gets a value row even when it is not shown, so later getItem calls by any
			// field id from aObjects find one.
			if(fValues.getItem(lRow.id) == null) {
				fValues.addItem(lRow.id, new JsonFAItemRow());
			}
			// barcode format field, hidden in edit mode
			if(lRow.guid.equals(JsonFAFields.FAField_BarcodeType)) {
				fBarcodeTypeId = lRow.id;
				if(aEditMode) {
					continue;
				}
			}
			if(lRow.guid.equals(JsonFAFields.FAField_Location)) {
				lLocationRow = lRow;
				continue;
			}
			if(lRow.guid.equals(JsonFAFields.FAField_InventoryNumber)) {
				lInvNumberRow = lRow;
				continue;
			}
			if(lRow.guid.equals(JsonFAFields.FAField_Name)) {
				fNameFieldId = lRow.id;
				lNameRow = lRow;
				continue;
			}
			if(!(lRow.hidden || (aNew && lRow.readOnly))) {
				fVisibleObjects.add(lRow);
			}
		}
		// name, inventory number and location are always listed first
		if(lLocationRow != null) {
			// Each row is inserted at index 0, so inserting location, then inventory number, then
			// name leaves them in the order name, inventory number, location.
			fVisibleObjects.add(0, lLocationRow);
		}
		if(lInvNumberRow != null) {
			fVisibleObjects.add(0, lInvNumberRow);
		}
		if(lNameRow != null) {
			fVisibleObjects.add(0, lNameRow);
		}
		// Gives each distinct view kind a dense view type in order of first use. Example: kinds
		// 0, 100, 0, 2 map to 0, 1, 2, and the view type count is 3.
		int lCounter = 0;
		for(JsonFAFieldsRow lRow:fVisibleObjects) {
			int lKind = getViewKind(lRow);
			if(!fViewTypes.containsKey(lKind)) {
				fViewTypes.put(lKind, lCounter);
				lCounter++;
			}
		}
		// For an existing asset the loaded values are stored as the old values through
		// storeChanges; a new asset skips this.
		if(!aNew) {
			storeChanges();
		}
	}

	public void setBarcode(String aContents, String aFormat) {
		// Looks the inventory number and barcode type fields up by GUID in the application cache
		// for this asset type, rather than going through a row view.
		fValues.getItem(fFixedAsset.Application().cache().getFAFieldByGUID(fTypeId, JsonFAFields.FAField_InventoryNumber).id).setValue(aContents);
		fValues.getItem(fFixedAsset.Application().cache().getFAFieldByGUID(fTypeId, JsonFAFields.FAField_BarcodeType).id).setValue(aFormat);
	}

	public void setBarcode(View aTempSourceView, String aContents, String aFormat) {
		// aTempSourceView is a control of the row being scanned, so its holder gives the position
		// whose value and text box receive the contents.
		ViewHolder lHolder = ViewHolder.getHolder(aTempSourceView);
		setValue(lHolder.position, aContents);
		fValues.getItem(fBarcodeTypeId).setValue(aFormat);
		EditText lEdit = (EditText) lHolder.valueView;
		// Setting the text also fires the row's text watcher, which stores the same contents again
		// through setValue.
		lEdit.setText(aContents);
	}

	public void setTime(View aControl, long aDate) {
		ViewHolder lHolder = ViewHolder.getHolder(aControl);
		// Only the time part is changed through the value row; the displayed text is then rebuilt
		// from that row.
		lHolder.getValue().setTime(aDate);
		EditText lEdit = (EditText) lHolder.valueView;
		// A time field is shown as time only. Any other kind gets the full date and time.
		if(lHolder.getObject().getMasterKind() == JsonFAFieldsRow.fafkTime) {
			lEdit.setText(lHolder.getValue().getValueAsTimeString());
		} else {
			lEdit.setText(lHolder.getValue().getValueAsDateTimeString());
		}
	}

	public void setDate(View aControl, long aDate) {
		ViewHolder lHolder = ViewHolder.getHolder(aControl);
		lHolder.getValue().setDate(aDate);
		EditText lEdit = (EditText) lHolder.valueView;
		// A date field shows the date only; any other kind shows the full date and time.
		if(lHolder.getObject().getMasterKind() == JsonFAFieldsRow.fafkDate) {
			lEdit.setText(lHolder.getValue().getValueAsDateString());
		} else {
			lEdit.setText(lHolder.getValue().getValueAsDateTimeString());
		}
	}

	public void setFixedAssetActivity(FixedAsset aFixedAsset) {
		fFixedAsset = aFixedAsset;
		// The inflater comes from the activity, so calling this with a new activity also changes
		// where later rows are inflated.
		fInflater = LayoutInflater.from(aFixedAsset);
	}

	@Override
	public int getViewTypeCount() {
    	return fViewTypes.size();
	}

    @Override
    public int getItemViewType(int aPosition) {
    	// The constructor registered every visible row's kind in fViewTypes, so this maps a
    	// position to the same dense type the list uses when it recycles views.
    	return fViewTypes.get(getViewKind(fVisibleObjects.get(aPosition)));
    }

    /**
     * Read-only rows share one layout whatever their kind, so they count as kind -1.
     */
    private static int getViewKind(JsonFAFieldsRow aRow) {
    	return aRow.readOnly ? -1 : aRow.getMasterKind();
    }

	private void setupView(View aView, int aPosition) {
        ViewHolder lHolder = (ViewHolder) aView.getTag();
        final JsonFAFieldsRow lObj = fVisibleObjects.get(aPosition);
        lHolder.label.setText(lObj.name);
        // The position must be updated before the values are set below. setText fires the text
        // watcher attached in getView, which writes the shown text to whichever row
        // lHolder.position names.
        lHolder.position = aPosition;
        if(lObj.id == fNameFieldId) {
        	lHolder.label.setTypeface(null, Typeface.BOLD);
        } else {
        	lHolder.label.setTypeface(null, Typeface.NORMAL);
        }
		int lMasterKind = lObj.getMasterKind();
        switch (lMasterKind) {
        case JsonFAFieldsRow.fafkBool:
    		// A read-only row has the read-only layout's text box, which shows the stored value.
    		if(lObj.readOnly) {
    			((EditText) lHolder.valueView).setText(fValues.getItem(lObj.id).getValue());
    			break;
    		}
    		CheckBox lChb = (CheckBox) lHolder.valueView;
    		// The box is checked only when the stored text equals true in any letter case; empty
    		// or other text leaves it unchecked.
    		lChb.setChecked(fValues.getItem(lObj.id).getValue().toLowerCase().equals("true"));
        	break;
        case JsonFAFieldsRow.fafkDate:
    		EditText lDate = (EditText) lHolder.valueView;
    		lDate.setText(fValues.getItem(lObj.id).getValueAsDateString());        	
        	break;
        case JsonFAFieldsRow.fafkTime:
    		EditText lTime = (EditText) lHolder.valueView;
    		lTime.setText(fValues.getItem(lObj.id).getValueAsTimeString());        	
        	break;
        case JsonFAFieldsRow.fafkDateTime:
    		EditText lDateTime = (EditText) lHolder.valueView;
    		lDateTime.setText(fValues.getItem(lObj.id).getValueAsDateTimeString());        	
        	break;
        case JsonFAFieldsRow.fafkCurrency:
        case JsonFAFieldsRow.fafkFloat:
    		EditText lFloat = (EditText) lHolder.valueView;
    		lFloat.setText(fValues.getItem(lObj.id).getValueAsDecimal());
        	break;
        default:
        	EditText lE = (EditText) lHolder.valueView;
        	lE.setText(fValues.getItem(lObj.id).getValue());
        }
        // Focus follows the position in fFocused rather than the view. That row asks for focus
        // again and puts the cursor at the end of its text, and every other row drops focus.
        if(aPosition == fFocused) {
        	if(lHolder.valueView.isFocusable()&& (!lHolder.valueView.isFocused())) {
        		lHolder.valueView.requestFocus();
        		if((lHolder.valueView instanceof EditText)&&((EditText) lHolder.valueView).isEnabled()) {
        			((EditText) lHolder.valueView).setSelection(((EditText) lHolder.valueView).getText().length());
        		}
        	}
        } else {
    		lHolder.valueView.clearFocus();
        }
	}

    private void setBoolValue(int aPosition, boolean aValue) {
        final JsonFAFieldsRow lRow = fVisibleObjects.get(aPosition);
        fValues.getItem(lRow.id).setValue(aValue);
    }

    /**
     * Called by the text watcher and the focus listener with whatever text the row shows,
     * including text put there by setupView.
     */
    private void setValue(int aPosition, String aValue) {
        final JsonFAFieldsRow lRow = fVisibleObjects.get(aPosition);
		switch(lRow.getMasterKind()) {
		// date and time values are only set through the dialogs
		case JsonFAFieldsRow.fafkDate:
		case JsonFAFieldsRow.fafkTime:
		case JsonFAFieldsRow.fafkDateTime:
			break;
		default:
			fValues.getItem(lRow.id).setValue(aValue);
			break;
		}
    }

    public JsonFAItemRow getValueItem(int aID) {
        return fValues.getItem(aID);
    }

    public boolean anyChanges() {
        return fValues.anyChanges();
    }

    public boolean checkName() {
        // True when the name value has any non-whitespace character; a blank or spaces-only name
        // gives false.
        return !fValues.getItem(fNameFieldId).getValue().trim().equals("");
    }

    public List<NameValuePair> getNameValuePairs() {
        return fValues.getNameValuePairs();
    }

	@Override
	public View getView(final int aPosition, View aConvertView, ViewGroup aParent) {
		// A layout is chosen only when a new view is needed. A recycled view already matches,
		// since the list hands views back by getItemViewType, which groups rows the same way:
		// read-only rows together, the others by kind.
		if(aConvertView == null) {
			JsonFAFieldsRow lRow = fVisibleObjects.get(aPosition);
			if(lRow.readOnly) {
				aConvertView = fInflater.inflate(R.layout.fixedasset_readonly, null);
			} else {
				switch(lRow.getMasterKind()) {
				case JsonFAFieldsRow.fafkBool:
		            aConvertView = fInflater.inflate(R.layout.fixedasset_bool, null);
		            break;
				case JsonFAFieldsRow.fafkCustomInventoryNumber:
		            aConvertView = fInflater.inflate(R.layout.fixedasset_inventorynumber, null);
		            break;
				case JsonFAFieldsRow.fafkCurrency:
		            aConvertView = fInflater.inflate(R.layout.fixedasset_currency, null);
		            break;
				case JsonFAFieldsRow.fafkDate:
		            aConvertView = fInflater.inflate(R.layout.fixedasset_date, null);
		            break;
				case JsonFAFieldsRow.fafkTime:
		            aConvertView = fInflater.inflate(R.layout.fixedasset_time, null);
		            break;
				case JsonFAFieldsRow.fafkDateTime:
		            aConvertView = fInflater.inflate(R.layout.fixedasset_datetime, null);
		            break;
				case JsonFAFieldsRow.fafkFloat:
		            aConvertView = fInflater.inflate(R.layout.fixedasset_float, null);
		            break;
				case JsonFAFieldsRow.fafkInt64:
					aConvertView = fInflater.inflate(R.layout.fixedasset_int64, null);
					break;
				case JsonFAFieldsRow.fafkText:
				// Text, and any kind not listed, share the text layout.
				default:
		            aConvertView = fInflater.inflate(R.layout.fixedasset_text, null);
		            break;
				}
			}
			ViewHolder lHolder = new ViewHolder(this);
			// A layout may lack any of these buttons, so findViewById can return null, and each
			// listener below is attached only when its button exists.
			lHolder.setTimeBtn = (Button) aConvertView.findViewById(R.id.setTimeBtn);
			lHolder.setDateBtn = (Button) aConvertView.findViewById(R.id.setDateBtn);
			lHolder.scanBarcodeBtn = (Button) aConvertView.findViewById(R.id.scanBarcodeBtn);
			lHolder.label = (TextView) aConvertView.findViewById(R.id.fieldName);
			lHolder.valueView = aConvertView.findViewById(R.id.fieldValue);
			// Tags each found control with the holder, so listeners that only get the view can
			// find the row.
			lHolder.setHolder();
			if(lHolder.setDateBtn!=null) {
				lHolder.setDateBtn.setOnClickListener(setDateBtnClick);
			}
			if(lHolder.setTimeBtn!=null) {
				lHolder.setTimeBtn.setOnClickListener(setTimeBtnClick);
			}
			if(lHolder.scanBarcodeBtn!=null) {
				lHolder.scanBarcodeBtn.setOnClickListener(scanBarcodeBtnClick);
			}
			if(lHolder.valueView instanceof EditText) {
				EditText lEdit = (EditText) lHolder.valueView;
				// Listeners are created once per inflated view and read the position from the tag
				// when an event comes, so they follow whatever row the view shows after recycling.
				lEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View aV, boolean aHasFocus) {
						ViewHolder lHolder = (ViewHolder) aV.getTag(R.id.tagHolder);
						if(aHasFocus) {
							// Only records the focused row; the text is saved when focus is lost.
							fFocused = lHolder.position;
						} else {
							if(aV instanceof EditText) {
								EditText lEdit = (EditText) aV;
			                	setValue(lHolder.position, lEdit.getText().toString());
							}
						}
					}
				});
				lEdit.addTextChangedListener(new AxTextWatcher(lEdit) {
					@Override
					public void afterTextChanged(Editable aS) {
						super.afterTextChanged(aS);
						if(getOwner() instanceof EditText) {
							ViewHolder lHolder = (ViewHolder) getOwner().getTag(R.id.tagHolder);
		                	setValue(lHolder.position, aS.toString());
						}
					}
				});
			}
			if(lHolder.valueView instanceof CheckBox) {
				CheckBox lChb = (CheckBox) lHolder.valueView;
				lChb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
		            @Override
		            public void onCheckedChanged(CompoundButton aButtonView, boolean aIsChecked) {
						ViewHolder lHolder = (ViewHolder) aButtonView.getTag(R.id.tagHolder);
		            	setBoolValue(lHolder.position, aIsChecked);
		            }
		        });
			}
			// The root view's own tag holds the holder for setupView, while the child controls
			// carry it under R.id.tagHolder.
			aConvertView.setTag(lHolder);
		}
		setupView(aConvertView, aPosition);
		return aConvertView;
	}

	@Override
	public int getCount() {
		return fVisibleObjects.size();
	}

	@Override
	public JsonFAFieldsRow getItem(int aPosition) {
		return fVisibleObjects.get(aPosition);
	}

	@Override
	public long getItemId(int aPosition) {
		return getItem(aPosition).id;
	}

	/**
	 * Links a row view's controls to the row they currently show. position changes on every bind,
	 * and fOwner lets getValue and getObject read the adapter's lists from this static class.
	 */
	private static class ViewHolder {
		TextView label;
		View valueView;
		Button setDateBtn;
		Button setTimeBtn;
		Button scanBarcodeBtn;
        int position;
        FixedAssetAdapter fOwner;
        
        public ViewHolder(FixedAssetAdapter aOwner) {
        	fOwner = aOwner;
        }

        public static ViewHolder getHolder(View aView) {
        	return (ViewHolder) aView.getTag(R.id.tagHolder);
        }

        public void setHolder() {
        	View[] lControls = new View[] {label, valueView, setDateBtn, setTimeBtn, scanBarcodeBtn};
        	for(View lView:lControls) {
        		if(lView!=null) {
            		lView.setTag(R.id.tagHolder, this);
        		}
        	}
        }

        public JsonFAItemRow getValue() {
        	return fOwner.fValues.getItem(fOwner.fVisibleObjects.get(position).id);
    	}
        
        public JsonFAFieldsRow getObject() {
        	return fOwner.fVisibleObjects.get(position);
        }
	}

	/**
	 * Hands the current values to storeOldValues. The constructor calls this for an existing
	 * asset, and it is public so it can be called again.
	 */
	public void storeChanges() {
		fValues.storeOldValues();
	}
}
