package syvifen.exception;

/**
 * Throw this when there is a problem with the license info for any
 * component.
 */
public class InvalidLicenseException extends Exception{
   
   public InvalidLicenseException(){
      super();
   }
   
   public InvalidLicenseException(String aMessage){
      super(aMessage);
   }
   
   
   /**
    * With no message given, getMessage returns the cause's toString, or null when the cause is
    * null.
    */
   public InvalidLicenseException(Throwable theThrowable){
      super(theThrowable);
   }
   
   public InvalidLicenseException(String aMessage, Throwable theThrowable){
      super(aMessage,theThrowable);
   }
   
}
