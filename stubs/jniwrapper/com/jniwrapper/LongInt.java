/*
 * Stand-in for the com.jniwrapper library, which no registry serves: only the members that
 * LicenseMgr and MyJNILibrary call, handing the real work on to JNA.
 */
package com.jniwrapper;

import com.sun.jna.NativeLong;

/**
 * A C long, passed as JNA's NativeLong.
 */
public class LongInt extends Parameter {

	long iValue;

	/**
	 * Creates a long of value 0.
	 */
	public LongInt() {
	}

	/**
	 * @return the value
	 */
	public long getValue() {
		return iValue;
	}

	/**
	 * @param aValue the value to set
	 */
	public void setValue(long aValue) {
		iValue = aValue;
	}

	@Override
	Object toNative() {
		return new NativeLong(iValue);
	}
}
