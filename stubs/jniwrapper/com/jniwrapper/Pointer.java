/*
 * Stand-in for the com.jniwrapper library, which no registry serves: only the members that
 * LicenseMgr and MyJNILibrary call, handing the real work on to JNA.
 */
package com.jniwrapper;

import com.sun.jna.NativeLong;
import com.sun.jna.ptr.ByReference;
import com.sun.jna.ptr.NativeLongByReference;
import com.sun.jna.ptr.PointerByReference;

/**
 * An out-parameter: a LongInt passes as a long *, an AnsiString as a char ** that the native
 * function may point at a string. Whatever the function wrote is read back into the value after
 * the call.
 */
public class Pointer extends Parameter {

	Parameter iReferent;
	ByReference iReference;

	/**
	 * @param aReferent the LongInt or AnsiString that receives the value
	 */
	public Pointer(Parameter aReferent) {
		iReferent = aReferent;
	}

	@Override
	Object toNative() {
		if (iReferent instanceof LongInt) {
			iReference = new NativeLongByReference(new NativeLong(((LongInt) iReferent).getValue()));
		} else if (iReferent instanceof AnsiString) {
			iReference = new PointerByReference();
		} else {
			throw new IllegalArgumentException("No pointer to " + iReferent.getClass().getName());
		}
		return iReference;
	}

	@Override
	void readBack() {
		if (iReference instanceof NativeLongByReference) {
			((LongInt) iReferent).setValue(((NativeLongByReference) iReference).getValue().longValue());
		} else {
			com.sun.jna.Pointer string = ((PointerByReference) iReference).getValue();
			if (string != null) {
				((AnsiString) iReferent).setValue(string.getString(0));
			}
		}
	}
}
