/*
 * Stand-in for the com.jniwrapper library, which no registry serves: only the members that
 * LicenseMgr and MyJNILibrary call, handing the real work on to JNA.
 */
package com.jniwrapper;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the folders in which a Library looks for its native file.
 */
public class DefaultLibraryLoader {

	private static final DefaultLibraryLoader cInstance = new DefaultLibraryLoader();

	private final Set<File> iPaths = new LinkedHashSet<File>();

	/**
	 * @return the one loader
	 */
	public static DefaultLibraryLoader getInstance() {
		return cInstance;
	}

	/**
	 * Adds search folders, searched in the order added.
	 * 
	 * @param aPath one folder, or several joined by File.pathSeparator
	 */
	public synchronized void addPath(String aPath) {
		for (String path : aPath.split(File.pathSeparator)) {
			if (!path.isEmpty()) {
				iPaths.add(new File(path));
			}
		}
	}

	/**
	 * @return the first System.mapLibraryName(aName) file found in the search folders
	 */
	synchronized File findLibrary(String aName) {
		String fileName = System.mapLibraryName(aName);
		for (File path : iPaths) {
			File file = new File(path, fileName);
			if (file.isFile()) {
				return file;
			}
		}
		throw new UnsatisfiedLinkError(fileName + " is in none of " + iPaths);
	}
}
