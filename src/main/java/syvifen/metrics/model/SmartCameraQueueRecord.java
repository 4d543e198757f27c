/*
 * Queue record that adds queue length statistics, seconds open and an exit count to the base
 * SmartCameraRecord fields. Every value starts at zero, and the setters store input without
 * checks, so nothing here ensures that min, average and max stay in order.
 */
package syvifen.metrics.model;

public class SmartCameraQueueRecord extends SmartCameraRecord {
   /**
    * This is a float, unlike the other counts, so a fractional average survives.
    */
   private float iAvgQLength = 0;
   private int iMaxQLength = 0;
   private int iMinQLength = 0;
   private int iSecsOpen = 0;
   private int iExitCount = 0;

   public SmartCameraQueueRecord() {

   }

   public float getAvgQLength() {
      return iAvgQLength;
   }

   public void setAvgQLength(float iAverageQLength) {
      this.iAvgQLength = iAverageQLength;
   }

   public int getMaxQLength() {
      return iMaxQLength;
   }

   public void setMaxQLength(int iMaxQLength) {
      this.iMaxQLength = iMaxQLength;
   }

   public int getMinQLength() {
      return iMinQLength;
   }

   public void setMinQLength(int iMinQLength) {
      this.iMinQLength = iMinQLength;
   }

   public int getSecsOpen() {
      return iSecsOpen;
   }

   public void setSecsOpen(int iSecondsOpen) {
      this.iSecsOpen = iSecondsOpen;
   }

   public int getExitCount() {
      return iExitCount;
   }

   public void setExitCount(int iExitCount) {
      this.iExitCount = iExitCount;
   }

}
