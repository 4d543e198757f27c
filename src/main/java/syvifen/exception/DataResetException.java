package syvifen.exception;

/**
 * Throw this when the device has reset the data on it.
 */
public class DataResetException extends Exception {

   public DataResetException(){
      super();
   }
   
   public DataResetException(String aMessage){
      super(aMessage);
   }
   
   /**
    * The message defaults to the cause's toString, or null when the cause is null.
    */
   public DataResetException(Throwable theThrowable){
      super(theThrowable);
   }
   
   public DataResetException(String aMessage, Throwable theThrowable){
      super(aMessage,theThrowable);
   }
   
}
