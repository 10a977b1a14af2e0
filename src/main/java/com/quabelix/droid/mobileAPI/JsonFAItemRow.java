/*
 * One item value held as a string, with a snapshot for change detection. Date and time values are
 * stored as epoch milliseconds in decimal text.
 */
package com.quabelix.droid.mobileAPI;

import com.quabelix.mobileAPI.JsonResultRow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class JsonFAItemRow extends JsonResultRow {

	public int getId() {
		return this.id;
	}

	public void setId(int aID) {
		this.id = aID;
	}

	/**
	 * -1 marks a row with no id assigned yet.
	 */
	private int id = -1;
	private String value = "";
	/**
	 * Compared against value by isChanged; refreshed only by storeOldValue.
	 */
	private String  fOldValue = "";

	public void storeOldValue() {
		this.fOldValue = this.value;
	}

	public boolean isChanged() {
		return !this.value.equals(this.fOldValue);
	}

	public static JsonFAItemRow getObject(int aID, String aValue) {
		JsonFAItemRow lRow = new JsonFAItemRow();
		lRow.setId(aID);
		lRow.setValue(aValue);
		return lRow;
	}

	/**
	 * Keeps the time of day of the current value, or of now if the value is empty, and replaces
	 * only year, month and day. The default time zone is used.
	 */
	public void setDate(long aDate) {
		Calendar lDate = Calendar.getInstance();
		lDate.setTimeInMillis(aDate);

		Calendar lValue = Calendar.getInstance();
		lValue.setTimeInMillis(getValueDateTime());

		lValue.set(Calendar.YEAR, lDate.get(Calendar.YEAR));
		lValue.set(Calendar.MONTH, lDate.get(Calendar.MONTH));
		lValue.set(Calendar.DAY_OF_MONTH, lDate.get(Calendar.DAY_OF_MONTH));

		this.value = Long.toString(lValue.getTimeInMillis());
	}

	/**
	 * Replaces hour and minute, zeroes seconds and milliseconds, and keeps the date part of the
	 * current value. For example, 10:45:30 becomes 10:45:00.
	 */
	public void setTime(long aTime) {
		Calendar lTime = Calendar.getInstance();
		lTime.setTimeInMillis(aTime);

		Calendar lValue = Calendar.getInstance();
		lValue.setTimeInMillis(getValueDateTime());

		lValue.set(Calendar.HOUR_OF_DAY, lTime.get(Calendar.HOUR_OF_DAY));
		lValue.set(Calendar.MINUTE, lTime.get(Calendar.MINUTE));
		lValue.set(Calendar.SECOND, 0);
		lValue.set(Calendar.MILLISECOND, 0);

		this.value = Long.toString(lValue.getTimeInMillis());
	}

	/**
	 * Booleans are stored as the strings "true" and "false".
	 */
	public void setValue(boolean aValue) {
		if (aValue) {
			this.value = "true";
		}
		else {
			this.value = "false";
		}
	}

	/**
	 * With the snapshot emptied, any non-empty value counts as changed.
	 */
	public void setValueAndClearOld(String aValue) {
		setValue(aValue);
		fOldValue = "";
	}

	public void setValue(String aValue) {
		this.value = aValue;
	}

	/**
	 * An empty value yields the current time. Anything else must parse as a long, or Long.valueOf
	 * throws NumberFormatException.
	 */
	public long getValueDateTime() {
		long lResult;
		if (this.value.equals("")) {
			Calendar lCal = Calendar.getInstance();
			lResult = lCal.getTimeInMillis();
		}
		else {
			lResult = Long.valueOf(this.value).longValue();
		}
		return lResult;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Turns a comma decimal separator into a dot, for example "12,5" becomes "12.5".
	 */
	public String getValueAsDecimal() {
		String lValue = this.value;
		if (lValue.contains(",")) {
			lValue = lValue.replace(',', '.');
		}
		return lValue;
	}

	public String getValueAsDateTimeString() {
		// trim drops the separator space, so an empty value gives "" rather than " ".
		return String.format("%s %s", getValueAsDateString(), getValueAsTimeString()).trim();
	}

	public String getValueAsDateString() {
		String lValue;
		if (this.value.equals("")) {
			lValue = "";
		}
		else {
			SimpleDateFormat lDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			lValue = lDateFormat.format(new Date(getValueDateTime()));
		}
		return lValue;
	}

	public String getValueAsTimeString() {
		String lValue;
		if (this.value.equals("")) {
			lValue = "";
		}
		else {
			SimpleDateFormat lDateFormat = new SimpleDateFormat("HH:mm");
			lValue = lDateFormat.format(new Date(getValueDateTime()));
		}
		return lValue;
	}
}
