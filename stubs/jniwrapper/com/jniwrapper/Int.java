/*
 * Stand-in for the com.jniwrapper library, which no registry serves: only the members that
 * LicenseMgr and MyJNILibrary call, handing the real work on to JNA.
 */
package com.jniwrapper;

/**
 * A C int, received as the result of a native function.
 */
public class Int {

	long iValue;

	/**
	 * Creates an int of value 0.
	 */
	public Int() {
	}

	/**
	 * @return the value
	 */
	public long getValue() {
		return iValue;
	}
}
