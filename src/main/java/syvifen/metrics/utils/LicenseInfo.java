package syvifen.metrics.utils;

/**
 * Filled by LicenseMgr from the native library: licensed units, the expiration day, month and
 * year, and the key.
 */
public class LicenseInfo {

	long iUnits; 
	long iYear; 
	/**
	 * LicenseMgr reads this as a 1-based month when it parses the expiration date.
	 */
	long iMonth;
	long iDay;
	String iLicenseKey;

	public LicenseInfo() {
	}

	/**
	 * Arguments come in day, month, year order, unlike the field order.
	 */
	public LicenseInfo(long aUnits, long aDay, long aMonth, long aYear,
			String aLicenseKey) {

		iUnits = aUnits;
		iYear = aYear;
		iMonth = aMonth;
		iDay = aDay;
		iLicenseKey = aLicenseKey;
	}

	/**
	 * @return Returns the iUnits.
	 */
	public long getUnits() {
		return iUnits;
	}

	/**
	 * @param aUnits The iUnits to set.
	 */
	public void setUnits(long aUnits) {
		this.iUnits = aUnits;
	}

	/**
	 * @return Returns the iYear.
	 */
	public long getYear() {
		return iYear;
	}

	/**
	 * @param aYear The iYear to set.
	 */
	public void setYear(long aYear) {
		this.iYear = aYear;
	}

	/**
	 * @return Returns the iMonth.
	 */
	public long getMonth() {
		return iMonth;
	}

	/**
	 * @param aMonth The iMonth to set.
	 */
	public void setMonth(long aMonth) {
		this.iMonth = aMonth;
	}

	/**
	 * @return Returns the iDay.
	 */
	public long getDay() {
		return iDay;
	}

	/**
	 * @param aDay The iDay to set.
	 */
	public void setDay(long aDay) {
		this.iDay = aDay;
	}

	/**
	 * @return Returns the iLicenseKey.
	 */
	public String getLicenseKey() {
		return iLicenseKey;
	}

	/**
	 * @param aLicenseKey The iLicenseKey to set.
	 */
	public void setLicenseKey(String aLicenseKey) {
		this.iLicenseKey = aLicenseKey;
	}

}
