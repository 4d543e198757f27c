/*
 * Stand-in for the com.jniwrapper library, which no registry serves: only the members that
 * LicenseMgr and MyJNILibrary call, handing the real work on to JNA.
 */
package com.jniwrapper;

import com.sun.jna.NativeLibrary;

import java.util.HashMap;
import java.util.Map;

/**
 * A native library, found through DefaultLibraryLoader and loaded with JNA.
 */
public class Library {

	/**
	 * JNA shares one NativeLibrary among all loads of a file, so it is closed only when the last
	 * Library that loaded it unloads.
	 */
	private static final Map<NativeLibrary, Integer> cLoadCounts = new HashMap<NativeLibrary, Integer>();

	private final String iName;
	private NativeLibrary iNativeLibrary;

	/**
	 * @param aName the library's name without prefix or suffix, as System.mapLibraryName takes it
	 */
	public Library(String aName) {
		iName = aName;
	}

	/**
	 * Finds the library in DefaultLibraryLoader's paths and loads it.
	 * 
	 * @throws UnsatisfiedLinkError where it is not found or does not load
	 */
	public void load() {
		String path = DefaultLibraryLoader.getInstance().findLibrary(iName).getAbsolutePath();
		synchronized (cLoadCounts) {
			iNativeLibrary = NativeLibrary.getInstance(path);
			cLoadCounts.merge(iNativeLibrary, 1, Integer::sum);
		}
	}

	/**
	 * Releases the library; its functions can no longer be called.
	 */
	public void unload() {
		synchronized (cLoadCounts) {
			if (iNativeLibrary != null && cLoadCounts.merge(iNativeLibrary, -1, Integer::sum) == 0) {
				cLoadCounts.remove(iNativeLibrary);
				iNativeLibrary.close();
			}
			iNativeLibrary = null;
		}
	}

	/**
	 * @param aName the function's exported name
	 * @return the function
	 * @throws IllegalStateException where the library is not loaded
	 */
	public Function getFunction(String aName) {
		if (iNativeLibrary == null) {
			throw new IllegalStateException("Library " + iName + " is not loaded");
		}
		return new Function(iNativeLibrary, aName);
	}
}
