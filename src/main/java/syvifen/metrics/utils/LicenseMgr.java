package syvifen.metrics.utils;

import syvifen.exception.ExpiredLicenseException;
import syvifen.exception.InvalidLicenseException;

import com.jniwrapper.AnsiString;
import com.jniwrapper.DefaultLibraryLoader;
import com.jniwrapper.Function;
import com.jniwrapper.Int;
import com.jniwrapper.LongInt;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;

import java.beans.Beans;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Properties;
import java.util.TreeMap;

/**
 * LicenseMgr provides a Java interface to the native function calls for
 * reading, updating and verifying license keys. One instance is kept per
 * reporting application name.
 */
public class LicenseMgr extends Observable {
	/**
	 * 86,400,000, which fits in an int.
	 */
	private int MILLISECONDS_PER_DAY = 24 * 60 * 60 * 1000;
	private static final String DLL_NAME = "BSSupport";

	private static final int LICENSE_SUCCESS = 0;
	private static final int LICENSE_FAILURE = 1;

	private static String ISO_DATE_FORMAT = "MM/dd/yyyy";

	SimpleDateFormat iDateFmt = new SimpleDateFormat(ISO_DATE_FORMAT);

	private static String DEFAULT_REPORTING_APP_NAME = "Syvifen Local Reporting";

	static Properties cProp = System.getProperties();

	/**
	 * One manager per reporting application name. TreeMap rejects a null name.
	 */
	static TreeMap<String, LicenseMgr> cLicenseMgrMap = new TreeMap<String, LicenseMgr>();

	MyJNILibrary iJniLibrary = null;

	LicenseInfo iLicenseInfo = new LicenseInfo();

	String iReportingAppName = DEFAULT_REPORTING_APP_NAME;

	/**
	 * Get singleton instance of LicenseMgr for the default reporting
	 * application.
	 * 
	 * @return
	 */
	public static LicenseMgr getInstance() {
		return getInstance(DEFAULT_REPORTING_APP_NAME, null);
	}

	/**
	 * getInstance method to get singleton instance of LicenseMgr.
	 * 
	 * LicenseMgr is a singleton class for a particular reporting application,
	 * hence we have to instatiate License Mgr for each rpt app. We call this
	 * method to get access to the LicenseMgr for a particular rpt app.
	 * 
	 * @param aReportingAppName
	 * @param aJnlibraryPath
	 * @return
	 */
	synchronized public static LicenseMgr getInstance(
			String aReportingAppName, File aJnlibraryPath) {

		// The library path is used only when the manager for this name is first created. Later
		// calls return the existing manager whatever path they pass.
		LicenseMgr licenseManager = (LicenseMgr) (cLicenseMgrMap
				.get(aReportingAppName));

		if (licenseManager == null) {
			licenseManager = new LicenseMgr(aReportingAppName, aJnlibraryPath);
			cLicenseMgrMap.put(aReportingAppName, licenseManager);
		}
		return licenseManager;
	}

	/**
	 * Constructor.
	 * 
	 * @param aReportingAppName
	 * @param aJnlibraryPath
	 */
	public LicenseMgr(String aReportingAppName, File aJnlibraryPath) {
		
		iReportingAppName = aReportingAppName;
		
		String classPathName = null;
		// Without a path, the whole class path string is handed to the loader as a search path.
		if(aJnlibraryPath == null)
			classPathName  = cProp.getProperty("java.class.path", null);
		else
			classPathName = aJnlibraryPath.getAbsolutePath();
		
		DefaultLibraryLoader.getInstance().addPath(
					classPathName);
		
		
		// In design time the library is not loaded and iJniLibrary stays null. Every native call
		// and destroy need a runtime instance.
		if (!Beans.isDesignTime()) {
			iJniLibrary = new MyJNILibrary(DLL_NAME);
			iJniLibrary.load();
		}
	}

	/**
	 * Unloads the JNI library.
	 * 
	 */
	public void destroy() {
		System.out.println("Unload DLL " + DLL_NAME);
		iJniLibrary.unload();
	}

	/**
	 * Asks the native library whether the license of this reporting
	 * application is valid.
	 * 
	 * @return
	 */
	synchronized public boolean isLicenseValid() {

		Function license = iJniLibrary
				.getFunction("VerifyAppKey");

		Parameter[] params = new Parameter[1];
		params[0] = new AnsiString(iReportingAppName);

		Int ret = new Int();

		// Function must be STDCALL!
		license.setCallingConvention((byte) 1);

		license.invoke(ret, params);

		// Only 0 counts as valid; every other return code is treated as invalid.
		if (ret.getValue() == LICENSE_SUCCESS)
			return true;
		else
			return false;

	}

	/**
	 * Fills in the key, units and expiration date of the license.
	 * 
	 * @param aLicenseInfo
	 * @return
	 * @throws ExpiredLicenseException
	 * @throws InvalidLicenseException
	 */

	synchronized public boolean getLicenseInfo(LicenseInfo aLicenseInfo)
			throws InvalidLicenseException,
			ExpiredLicenseException {
		// Fetching the key first means an unreadable key throws InvalidLicenseException before any
		// dates are read.
		getLicenseKey(aLicenseInfo);

		Function license = iJniLibrary
				.getFunction("GetLicenseInfo");

		LongInt unitsValue = new LongInt();
		LongInt yearValue = new LongInt();
		LongInt monthValue = new LongInt();
		LongInt dayValue = new LongInt();

		Parameter[] params = new Parameter[5];
		params[0] = new AnsiString(iReportingAppName);
		params[1] = new Pointer(unitsValue);
		params[2] = new Pointer(yearValue);
		params[3] = new Pointer(monthValue);
		params[4] = new Pointer(dayValue);
		Int ret = new Int();

		// Function must be STDCALL!
		license.setCallingConvention((byte) 1);

		license.invoke(ret, params);

		// The fields are filled before the validity check, so an ExpiredLicenseException carries
		// the units and expiration date.
		if (ret.getValue() == LICENSE_SUCCESS) {
			aLicenseInfo.setUnits(unitsValue.getValue());
			aLicenseInfo.setYear(yearValue.getValue());
			aLicenseInfo.setMonth(monthValue.getValue());
			aLicenseInfo.setDay(dayValue.getValue());
			if (isLicenseValid() == true)
				return true;
			else {
				throw new ExpiredLicenseException(aLicenseInfo);
			}
		} else
			throw new InvalidLicenseException("Unable to get License Info");
	}

	/**
	 * Returns the value of the key length. .
	 * 
	 * @return
	 */
	synchronized public long getKeylength() {

		Function license = iJniLibrary
				.getFunction("GetKeyLength");

		Parameter[] params = new Parameter[0];
		Int ret = new Int();

		// Function must be STDCALL!
		license.setCallingConvention((byte) 1);

		license.invoke(ret, params);

		return ret.getValue();
	}

	/**
	 * getLicenseKey returns the license key.
	 * 
	 * @param aLicenseInfo
	 * @return
	 * @throws InvalidLicenseException
	 */
	synchronized public boolean getLicenseKey(LicenseInfo aLicenseInfo)
			throws InvalidLicenseException {
							
		// The native key length is passed with the key call as the size of the key value.
		long keysize = getKeylength();
		LongInt keyLength = new LongInt();
		keyLength.setValue(keysize);

		Function license = iJniLibrary
				.getFunction("GetLicenseKey");

		AnsiString keyStringValue = new AnsiString();

		Parameter[] params = new Parameter[3];
		params[0] = new AnsiString(iReportingAppName);
		params[1] = new Pointer(keyStringValue);
		params[2] = keyLength;

		Int ret = new Int();

		// Function must be STDCALL!
		license.setCallingConvention((byte) 1);

		license.invoke(ret, params);

		if (ret.getValue() == LICENSE_SUCCESS) {
			aLicenseInfo.setLicenseKey(keyStringValue.getValue());
			return true;
		} else
			throw new InvalidLicenseException("Unable to retrieve License Key");
	}

	/**
	 * Set or update the license key.
	 * 
	 * @param aLicenseKey
	 * @param aLicenseInfo
	 * @return
	 * @throws InvalidLicenseException
	 */
	synchronized public boolean updateKey(String aLicenseKey, LicenseInfo aLicenseInfo)
			throws InvalidLicenseException {
		Function license = iJniLibrary
				.getFunction("UpdateLicenseKey");

		AnsiString keyStringValue = new AnsiString();
		keyStringValue.setValue(aLicenseKey);

		Parameter[] params = new Parameter[2];
		params[0] = new AnsiString(iReportingAppName);
		params[1] = keyStringValue;
		Int ret = new Int();

		// Function must be STDCALL!
		license.setCallingConvention((byte) 1);

		license.invoke(ret, params);

		if (ret.getValue() == LICENSE_SUCCESS) {
			aLicenseInfo.setLicenseKey(keyStringValue.getValue());
			// Refreshes the shared iLicenseInfo, not aLicenseInfo, before observers are told.
			// Observers receive this manager as the argument.
			getLicenseKey(iLicenseInfo);
			notifyMyObservers(this);
			return true;
		}
		else {
			throw new InvalidLicenseException("Unable to update License Key");
		}
	}

	public LicenseInfo getLicense() throws InvalidLicenseException,
			ExpiredLicenseException {
		getLicenseInfo(iLicenseInfo);
		return iLicenseInfo;
	}

	public void updateLicense(String aNewKey) throws InvalidLicenseException {
		updateKey(aNewKey, iLicenseInfo);
	}

	public void notifyMyObservers(Object arg) {
		// Observable.notifyObservers does nothing unless the changed flag is set, and it clears
		// the flag afterwards.
		this.setChanged();
		notifyObservers(arg);
	}

	/**
	 * Days left until the license expires, rounded up.
	 * 
	 * @return
	 * @throws InvalidLicenseException
	 * @throws ExpiredLicenseException
	 * @throws ParseException
	 */
	public long getNumberOfDaysToExpiration() throws InvalidLicenseException,
			ExpiredLicenseException, ParseException {
		getLicenseInfo(iLicenseInfo);
		// Builds text such as month 3, day 7 → "3/7/<year>", parsed as midnight local time of that
		// day. The format is lenient by default, so out-of-range parts roll over.
		Date expDt = (Date) iDateFmt.parse(iLicenseInfo.getMonth() + "/"
				+ iLicenseInfo.getDay() + "/" + iLicenseInfo.getYear());
		Date currentDt = new Date();
		// Example: 36 hours left gives 1.5, which rounds up to 2. Twelve hours past gives -0.5,
		// which rounds to 0. Only a full day or more past gives a negative result.
		float diffNumDays = (float) (expDt.getTime() - currentDt.getTime())
				/ MILLISECONDS_PER_DAY;
		return (long) Math.ceil(diffNumDays);
	}

}
