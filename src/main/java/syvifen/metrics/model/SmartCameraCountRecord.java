/*
 * Count record that adds numbers of entries and exits to the shared SmartCameraRecord fields; both
 * counts start at zero.
 */
package syvifen.metrics.model;

public class SmartCameraCountRecord extends SmartCameraRecord {

   /**
    * Status codes; the nonzero values 1, 2 and 4 each occupy a separate bit.
    */
   public static int STATUS_OK = 0;
   public static int STATUS_OFFLINE = 1;
   public static int STATUS_INCOMPLETE = 2;
   public static int STATUS_BAD_DATA = 4;
   private int iNumToEnter = 0;
   private int iNumToExit = 0;

   public SmartCameraCountRecord() {
   }

   public int getNumToEnter() {
      return iNumToEnter;
   }

   public void setNumToEnter(int iNumToEnter) {
      this.iNumToEnter = iNumToEnter;
   }

   public int getNumToExit() {
      return iNumToExit;
   }

   public void setNumToExit(int iNumToExit) {
      this.iNumToExit = iNumToExit;
   }
}
