package com.quabelix.common;

import java.text.DecimalFormat;

public class AxUtils {
	
	/**
	 * Internal decimal separator instance. Contains decimal separator for current locale.
	 */
	private static char fDecimalSeparator;
	
	/**
	 * AxUtils static constructor.
	 */
	static {
		// Read once at class load from the default locale. A later locale change is not picked up.
		DecimalFormat lFormat = (DecimalFormat) DecimalFormat.getInstance();
		fDecimalSeparator = lFormat.getDecimalFormatSymbols().getDecimalSeparator();
	}
	
	/**
	 * Returns decimal separator.
	 * @return Decimal separator for current locale.
	 */
	public static char getDecimalSeparator() {
		return fDecimalSeparator;
	}
	
	/**
	 * Words common logic "If any != NULL return any else NULL".
	 * No more boring IF(ifnull(anyvalue, firstValue), SecondValue)
	 * @param aValues First not NULL value will be returned. If no values given NULL will be returned as well.
	 * @return First not NULL value.
	 */
	public static <T> T coalesce(T... aValues) {
	    // Returns the first non-null argument, e.g. (null, "a", "b") gives "a". All nulls or no
	    // arguments give null. Calls with two or three arguments bind to the fixed-arity overloads
	    // below.
	    for (T s : aValues)
	        if (s != null)
	            return s;
	    return null;
	}
	
	/**
	 * Return first not null value.
	 * @param s Value nullable.
	 * @param def Fallback value.
	 * @return First non null value. If s is null def will be returned.
	 */
	public static <T> T coalesce(T s, T def) {
	    if (s != null)
	        return s;
	    else
	        return def;
	}
	
	/**
	 * Return first not null value.
	 * @param s Value nullable.
	 * @param def Value nullable.
	 * @param def2 Fallback value.
	 * @return First non null value. If s and def are null def2 will be returned.
	 */
	public static <T> T coalesce(T s, T def, T def2) {
	    // The checks run in order, so def2 is used only when both s and def are null.
	    if (s == null) s = def;
	    if (s == null) s = def2;
	    return s;
	}
}
