/*
 * Stand-in for the com.jniwrapper library, which no registry serves: only the members that
 * LicenseMgr and MyJNILibrary call, handing the real work on to JNA.
 */
package com.jniwrapper;

import com.sun.jna.NativeLibrary;
import com.sun.jna.Platform;

/**
 * A function of a loaded Library, called through JNA.
 */
public class Function {

	/**
	 * The calling convention value for stdcall, which differs from cdecl on Windows alone.
	 */
	private static final byte cStdCall = 1;

	private final NativeLibrary iLibrary;
	private final String iName;
	private byte iCallingConvention = 0;

	Function(NativeLibrary aLibrary, String aName) {
		iLibrary = aLibrary;
		iName = aName;
	}

	/**
	 * @param aCallingConvention 1 for stdcall, 0 for cdecl
	 */
	public void setCallingConvention(byte aCallingConvention) {
		iCallingConvention = aCallingConvention;
	}

	/**
	 * Calls the function, puts its int result in aReturnValue, then reads every Pointer's value
	 * back.
	 * 
	 * @param aReturnValue receives the result
	 * @param aParameters the arguments, in order
	 * @throws UnsatisfiedLinkError where the library has no such function
	 */
	public void invoke(Int aReturnValue, Parameter[] aParameters) {
		int callFlags = (iCallingConvention == cStdCall && Platform.isWindows())
				? com.sun.jna.Function.ALT_CONVENTION : com.sun.jna.Function.C_CONVENTION;
		Object[] arguments = new Object[aParameters.length];
		for (int i = 0; i < aParameters.length; i++) {
			arguments[i] = aParameters[i].toNative();
		}
		aReturnValue.iValue = iLibrary.getFunction(iName, callFlags).invokeInt(arguments);
		for (Parameter parameter : aParameters) {
			parameter.readBack();
		}
	}
}
