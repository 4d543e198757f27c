/*
 * Checked exception offering only no-argument and message constructors, with no cause.
 */
package syvifen.exception;

public class SmartCameraNullDataException extends Exception {
   public SmartCameraNullDataException(){
      super();
   }
   
   public SmartCameraNullDataException(String aMessage){
      super(aMessage);
   }
}
