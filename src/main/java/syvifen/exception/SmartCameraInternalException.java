/*
 * Checked exception with only an optional message; it carries no cause.
 */
package syvifen.exception;

public class SmartCameraInternalException extends Exception {
   public SmartCameraInternalException(){
      super();
   }
   
   public SmartCameraInternalException(String aMessage){
      super(aMessage);
   }

}
