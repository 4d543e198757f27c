/*
 * Stand-in for the native licence library BSSupport, which is not to be had here. It holds no
 * licence and refuses every call: each function returns LICENSE_FAILURE and writes nothing, and
 * GetKeyLength returns 0. LicenseMgr calls these through com.jniwrapper.
 */

#define LICENSE_FAILURE 1

int VerifyAppKey(const char *aAppName)
{
	return LICENSE_FAILURE;
}

int GetLicenseInfo(const char *aAppName, long *aUnits, long *aYear, long *aMonth, long *aDay)
{
	return LICENSE_FAILURE;
}

int GetKeyLength(void)
{
	return 0;
}

int GetLicenseKey(const char *aAppName, char **aKey, long aKeyLength)
{
	return LICENSE_FAILURE;
}

int UpdateLicenseKey(const char *aAppName, const char *aKey)
{
	return LICENSE_FAILURE;
}
