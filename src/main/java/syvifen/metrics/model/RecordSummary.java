package syvifen.metrics.model;

import syvifen.exception.SmartCameraInternalException;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

/**
 * Holds the last record received and the destination time zone settings.
 */
public class RecordSummary {
   // Default tz offset since we haven't seen a server offset yet...
   public static int TIMEZONE_INITIALIZED = -100;
   private static int ONE_HOUR_IN_MILLISEC = 3600000;

   private SimpleTimeZone iSourceTZ = new SimpleTimeZone(0, "GMT");
   protected Date iLastRecordReceived = null;
   protected int iDestTimeZoneOffset = TIMEZONE_INITIALIZED;
   protected boolean iDSTEnabled = true;

   /**
    * This calendar is shared by every call, and each call resets its zone and time before reading
    * fields.
    */
   private Calendar iCalendar = new GregorianCalendar();

   /**
    * Constructor w/ params
    * 
    * @param aLastRecordReceived
    * @param aDSTEnabled
    * @param aDestTimeZoneOffset
    */
   public RecordSummary(Date aLastRecordReceived, boolean aDSTEnabled,
         int aDestTimeZoneOffset) {
      // All three values are stored as given, with no null or range check.
      iLastRecordReceived = aLastRecordReceived;
      iDSTEnabled = aDSTEnabled;
      iDestTimeZoneOffset = aDestTimeZoneOffset;
   }

   /**
    * Builds a date object in local time whose fields match the GMT fields
    * of the given date.
    * 
    * @param aDate
    * @return the date built from the GMT fields
    * @throws SmartCameraInternalException
    */
   public Date getDateBasedOnLocalTime(Date aDate)
         throws SmartCameraInternalException {
      // The zone is set before the time so that the fields read below are the GMT ones.
      iCalendar.setTimeZone(iSourceTZ);
      iCalendar.setTime(aDate);
      // Date counts years from 1900, and its months are zero-based as Calendar's are. So
      // 2010-03-05 10:20:30 GMT becomes 10:20:30 local on March 5. Milliseconds are dropped.
      Date aDestDate = new Date(iCalendar.get(Calendar.YEAR) - 1900, iCalendar
            .get(Calendar.MONTH), iCalendar.get(Calendar.DAY_OF_MONTH),
            iCalendar.get(Calendar.HOUR_OF_DAY), iCalendar
                  .get(Calendar.MINUTE), iCalendar.get(Calendar.SECOND));
      return aDestDate;

   }

   public int getDestTimeZoneOffset() {
      return iDestTimeZoneOffset;
   }

   public void setDestTimeZoneOffset(int aDestTimeZoneOffset) {
      iDestTimeZoneOffset = aDestTimeZoneOffset;
   }

   public boolean isDSTEnabled() {
      return iDSTEnabled;
   }

   public void setDSTEnabled(boolean aDSTEnabled) {
      iDSTEnabled = aDSTEnabled;
   }

   public Date getLastRecordReceived() {
      return iLastRecordReceived;
   }

   public void setLastRecordReceived(Date aLastRecordReceived) {
      iLastRecordReceived = aLastRecordReceived;
   }
}
