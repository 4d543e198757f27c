/*
 * Service record that adds the number served and seconds occupied to the base SmartCameraRecord
 * fields; both start at zero and setters store values unchecked.
 */
package syvifen.metrics.model;

public class SmartCameraServiceRecord extends SmartCameraRecord {
   private int iNumberServed = 0;
   private int iSecondsOccupied = 0;

   public SmartCameraServiceRecord() {

   }

   public int getNumberServed() {
      return iNumberServed;
   }

   public void setNumberServed(int iNumberServed) {
      this.iNumberServed = iNumberServed;
   }

   public int getSecondsOccupied() {
      return iSecondsOccupied;
   }

   public void setSecondsOccupied(int iSecondsOccupied) {
      this.iSecondsOccupied = iSecondsOccupied;
   }
}
