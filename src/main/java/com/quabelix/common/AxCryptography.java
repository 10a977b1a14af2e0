/*
 * Declares an empty public class with no fields or methods.
 */
package com.quabelix.common;

public class AxCryptography {
}
