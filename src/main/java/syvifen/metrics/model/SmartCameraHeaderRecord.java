package syvifen.metrics.model;

import java.util.Date;

/**
 * Holds header fields for one device. It does not extend SmartCameraRecord, so it keeps its own
 * device id separate from any record's.
 */
public class SmartCameraHeaderRecord {
   /**
    * This stays null until setTimeStamp is called. The string fields below start empty, but their
    * setters accept any value, null included.
    */
   private Date iTimeStamp = null;
   private String iDeviceId = "";
   /**
    * The offset is stored exactly as given, with no unit conversion or range check.
    */
   private int iTimeZoneOffset = 0;
   /**
    * Starts false, while RecordSummary defaults its DST flag to true.
    */
   private boolean iDST = false;
   /**
    * Kept as plain text, and no address format is checked.
    */
   private String iIPAddress = "";
   private String iSiteId = "";
   private String iSiteName = "";
   private String iDeliveryServer = "";
   private String iTimesyncServer = "";
   /**
    * Starts empty, so an unset serial number reads as an empty string rather than null.
    */
   private String iSerialNumber = "";

   /**
    * Constructor.
    */
   public SmartCameraHeaderRecord() {

   }

   /**
    * Get this record's Site Id
    * 
    * @return site id
    */
   public String getSiteId() {
      return iSiteId;
   }

   /**
    * Set this record's site id.
    * 
    * @param aStr
    */
   public void setSiteId(String aStr) {
      iSiteId = aStr;
   }

   /**
    * Get this record's Site Name
    * 
    * @return site name
    */
   public String getSiteName() {
      return iSiteName;
   }

   /**
    * Set this record's site Name
    * 
    * @param aStr:
    *           Site Name
    */
   public void setSiteName(String aStr) {
      iSiteName = aStr;
   }

   /**
    * Get this record's device id object
    * 
    * @return device id
    */
   public String getDeviceId() {
      return iDeviceId;
   }

   /**
    * Set this record's device id.
    * 
    * @param aStr:
    *           Device Id
    */
   public void setDeviceId(String aStr) {
      iDeviceId = aStr;
   }

   public boolean getDST() {
      return iDST;
   }

   public void setDST(boolean aBool) {
      iDST = aBool;
   }

   public String getIPAddress() {
      return iIPAddress;
   }

   public void setIPAddress(String aStr) {
      iIPAddress = aStr;
   }

   public Date getTimeStamp() {
      return iTimeStamp;
   }

   public void setTimeStamp(Date aTs) {
      iTimeStamp = aTs;
   }

   public int getTimeZoneOffset() {
      return iTimeZoneOffset;
   }

   public void setTimeZoneOffset(int aTimeZoneOffset) {
      iTimeZoneOffset = aTimeZoneOffset;
   }

   public String getTimesyncServer() {
      return iTimesyncServer;
   }

   public void setTimesyncServer(String aStr) {
      iTimesyncServer = aStr;
   }

   public String getDeliveryServer() {
      return iDeliveryServer;
   }

   public void setDeliveryServer(String aStr) {
      iDeliveryServer = aStr;
   }

   /**
    * Set this record's serial number.
    * 
    * @param aStr:
    *           Serial Number
    */
   public void setSerialNumber(String aStr) {
      iSerialNumber = aStr;
   }

   /**
    * Get this record's serial number.
    * 
    * @return serial number
    */
   public String getSerialNumber() {
      return iSerialNumber;
   }

}
