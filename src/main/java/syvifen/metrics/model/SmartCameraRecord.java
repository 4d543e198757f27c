/*
 * Base of the camera record types, holding the identity, time span and status indicators that
 * subclasses extend with their own measurements.
 */
package syvifen.metrics.model;

import java.util.Date;

/**
 * 
 * Base class for all smart camera records.
 */
public class SmartCameraRecord {

   /**
    * Ids start as empty strings, so getters never return null unless a setter was passed null.
    */
   private String iReportObjectId = "";
   private String iDeviceId = "";
   /**
    * Timestamps start null; setters store the given Date itself, so later changes by the caller
    * show through the getters.
    */
   private Date iStartTimeStamp = null;
   private Date iEndTimeStamp = null;
   private int iBlockInd = 0;
   private int iOfflineInd = 0;

   public String getReportObjectId() {
      return iReportObjectId;
   }

   public void setReportObjectId(String aStr) {
      iReportObjectId = aStr;
   }

   public Date getEndTimeStamp() {
      return iEndTimeStamp;
   }

   public void setEndTimeStamp(Date aEndTimeStamp) {
      iEndTimeStamp = aEndTimeStamp;
   }

   public Date getStartTimeStamp() {
      return iStartTimeStamp;
   }

   public void setStartTimeStamp(Date aStartTimeStamp) {
      iStartTimeStamp = aStartTimeStamp;
   }

   public int getBlockInd() {
      return iBlockInd;
   }

   public void setBlockInd(int aBlockInd) {
      iBlockInd = aBlockInd;
   }

   public int getOfflineInd() {
      return iOfflineInd;
   }

   public void setOfflineInd(int aOfflineInd) {
      iOfflineInd = aOfflineInd;
   }

   public String getDeviceId() {
      return iDeviceId;
   }

   public void setDeviceId(String aStr) {
      iDeviceId = aStr;
   }
}
