/*
 * Checked exception for an expired license that can carry the related LicenseInfo for the catcher
 * to read back.
 */
package syvifen.exception;

import syvifen.metrics.utils.LicenseInfo;

/**
 * Throw this when the license info for any component has expired.
 */
public class ExpiredLicenseException extends Exception{
   
   LicenseInfo iLicenseInfo;

   public LicenseInfo getLicenseInfo() {
      return iLicenseInfo;
   }
   
   public ExpiredLicenseException(){
      super();
   }
   
   public ExpiredLicenseException(String aMessage){
      super(aMessage);
   }
   
   /**
    * Only this constructor sets the license info, leaving the message null; the others leave
    * getLicenseInfo returning null.
    */
   public ExpiredLicenseException(LicenseInfo aLI){
      iLicenseInfo = aLI;
   }
   
   public ExpiredLicenseException(Throwable theThrowable){
      super(theThrowable);
   }
   
   public ExpiredLicenseException(String aMessage, Throwable theThrowable){
      super(aMessage,theThrowable);
   }
   
}
