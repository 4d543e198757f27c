package syvifen.metrics.utils;

import com.jniwrapper.Library;

/**
 * Native library wrapper used by LicenseMgr.
 */
public class MyJNILibrary extends Library {

	/**
	 * Constructor.
	 * 
	 * @param aLibName
	 */
	public MyJNILibrary(String aLibName) {
		// LicenseMgr passes "BSSupport", which is looked up on the paths it added to
		// DefaultLibraryLoader.
		super(aLibName);
	}

	@Override
	public void unload() {
		super.unload();
	}
}
