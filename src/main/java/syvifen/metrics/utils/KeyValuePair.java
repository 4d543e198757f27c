package syvifen.metrics.utils;

public class KeyValuePair {

	String iKey;
	String iValue;

	/**
	 * @return Returns the iKey.
	 */
	public String getKey() {
		return iKey;
	}

	/**
	 * @param iKey
	 *            The iKey to set.
	 */
	public void setKey(String iKey) {
		this.iKey = iKey;
	}

	/**
	 * @return Returns the iValue.
	 */
	public String getValue() {
		return iValue;
	}

	/**
	 * @param iValue
	 *            The iValue to set.
	 */
	public void setValue(String iValue) {
		this.iValue = iValue;
	}

	public KeyValuePair(String aKey, String aValue) {

		iKey = aKey;
		iValue = aValue;
	}
	
	@Override
	public String toString() {
	
		// Gives only the value, not the key.
		return iValue;
	}
	
	@Override
public boolean equals(Object aObj) {
		
		// Equality compares keys only, so list lookups match a pair by its key whatever its value.
		if ( iKey.equals(((KeyValuePair)aObj).getKey())) {
			return true;
		}
		else {
		return false;
		}
		
	}
}
