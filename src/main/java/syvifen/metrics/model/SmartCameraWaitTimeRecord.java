/*
 * Wait-time record that stands alone rather than extending SmartCameraRecord, so it repeats the
 * id, time span and offline fields itself, adds a duration and a record type, and has no device
 * id.
 */
package syvifen.metrics.model;

import java.util.Date;

public class SmartCameraWaitTimeRecord {

   private String iReportObjectId = "";
   private Date iStartTimeStamp = null;
   private Date iEndTimeStamp = null;
   /**
    * Duration is stored as set; nothing here derives it from the two timestamps or checks it
    * against them.
    */
   private int iDuration = 0;
   private int iOfflineInd = 0;
   /**
    * Strings default to empty rather than null.
    */
   private String iRecordType = "";

   public Date getStartTimeStamp() {
      return iStartTimeStamp;
   }

   public void setStartTimeStamp(Date aStartTimeStamp) {
      iStartTimeStamp = aStartTimeStamp;
   }

   public Date getEndTimeStamp() {
      return iEndTimeStamp;
   }

   public void setEndTimeStamp(Date aEndTimeStamp) {
      iEndTimeStamp = aEndTimeStamp;
   }

   public int getDuration() {
      return iDuration;
   }

   public void setDuration(int aDuration) {
      iDuration = aDuration;
   }

   public String getReportObjectId() {
      return iReportObjectId;
   }

   public void setReportObjectId(String aStr) {
      iReportObjectId = aStr;
   }

   public int getOfflineInd() {
      return iOfflineInd;
   }

   public void setOfflineInd(int aOfflineInd) {
      iOfflineInd = aOfflineInd;
   }

   public String getRecordType() {
      return iRecordType;
   }

   public void setRecordType(String aStr) {
      iRecordType = aStr;
   }
}
