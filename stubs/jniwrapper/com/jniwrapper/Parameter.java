/*
 * Stand-in for the com.jniwrapper library, which no registry serves: only the members that
 * LicenseMgr and MyJNILibrary call, handing the real work on to JNA.
 */
package com.jniwrapper;

/**
 * A value passed to, or received from, a native function.
 */
public abstract class Parameter {

	/**
	 * @return the argument handed to JNA for this value
	 */
	abstract Object toNative();

	/**
	 * Reads back what the native function wrote through the argument that toNative gave. Only a
	 * Pointer has anything to read.
	 */
	void readBack() {
	}
}
