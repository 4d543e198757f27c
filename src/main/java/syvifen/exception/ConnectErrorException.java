package syvifen.exception;

/**
 * ConnectErrorException is used when we are unable to connect to the
 * smart camera.
 * 
 */
public class ConnectErrorException extends Exception{

   /**
    * Basic Constructor
    */
   public ConnectErrorException() {
      // Leaves the message and cause null.
      super();
   }
   
   /**
    * Constructor for Exception
    */
   public ConnectErrorException(String aMsg) {
      super(aMsg);
   }
   
   /**
    * Constructor for Throwable Object
    */
   public ConnectErrorException(Throwable aThrow){
         // The message becomes the cause's toString, or null when the cause is null.
         super(aThrow);
   }
   
   /**
    * Constructor for Exception
    */
   public ConnectErrorException(String aMsg, Throwable aThrow) {
      super(aMsg,aThrow);
   }
   
}
