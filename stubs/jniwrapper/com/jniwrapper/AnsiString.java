/*
 * Stand-in for the com.jniwrapper library, which no registry serves: only the members that
 * LicenseMgr and MyJNILibrary call, handing the real work on to JNA.
 */
package com.jniwrapper;

/**
 * A C string (const char *) in the platform's encoding.
 */
public class AnsiString extends Parameter {

	String iValue;

	/**
	 * Creates a null string.
	 */
	public AnsiString() {
	}

	/**
	 * @param aValue the string
	 */
	public AnsiString(String aValue) {
		iValue = aValue;
	}

	/**
	 * @return the string
	 */
	public String getValue() {
		return iValue;
	}

	/**
	 * @param aValue the string to set
	 */
	public void setValue(String aValue) {
		iValue = aValue;
	}

	@Override
	Object toNative() {
		return iValue;
	}
}
