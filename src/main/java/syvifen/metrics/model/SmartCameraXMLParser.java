package syvifen.metrics.model;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.SimpleTimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 *This class deals with parsing the XML messages of the 
 *smart camera.
 */
public class SmartCameraXMLParser implements Cloneable {
	
	//the number of seconds in one day
	public long NUM_OF_SEC_PER_DAY = 24 * 60 * 60;
	
	//SimpleDateFormat objects for parsing dates from the smart camera data
	private SimpleDateFormat iXMLDTFmt = 
		new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	//TimeZone setting of the smart camera data
	private SimpleTimeZone cSourceTZ = new SimpleTimeZone(0, "GMT");
	
	//constants
	public static final String XML_DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
	public static final String ISO_DATETIME_FORMAT = "yyyy-MM-dd,HH:mm:ss";
	public static final String ISO_DATE_FORMAT = "yyyy-MM-dd";

	public static String WAIT_TIME_RECORD_TYPE = "W";
	public static String SERVICE_TIME_RECORD_TYPE = "S";
	
	// element names
	protected static String METRICS_ELEMENT = "Metrics";
	protected static String SITE_ID_ATTR = "SiteId";
	protected static String SITE_NAME_ATTR = "Sitename";
	protected static String PROPERTIES_ELEM = "Properties";
	protected static String MAC_ADDRESS_ELEM = "MacAddress";
	protected static String METRICS_ATTR_ENDTS = "EndTS";
	protected static String IPADDRESS_ELEM = "IpAddress";
	protected static String TIMEZONE_ELEM = "Timezone";
	protected static String DST_ELEM = "DST";
	protected static String DELIVERY_SERVER_ADDRESS_ELEM = "DeliveryServerAddress";
	protected static String TIMESYNC_SERVER_ADDRESS_ELEM = "TimesyncServerAddress";	
	protected static String SERIAL_NUMBER_ELEM = "SerialNumber";	

	protected static String REPORT_DATA_ELEMENT = "ReportData";
	protected static String INTERVAL_ATTR = "Interval";
	protected static String REPORT_ELEMENT = "Report";
	private static String DATE_ATTR = "Date";
	protected static String OBJECT_ELEMENT = "Object";
	protected static String DEVICE_ID_ATTR = "DeviceId";
	private static String ID_ATTR = "Id";
	private static String COUNT_ELEM = "Count";
	private static String QUEUE_ELEM = "Queue";
	private static String SERVICE_ELEM = "Service";
	private static String DETECTION_ELEM = "Detection";
	private static String DWELL_TIMES_ELEM = "DwellTimes";
	private static String WAIT_TIME_ELEM = "WaitTime";
	private static String SERVICE_TIME_ELEM = "ServiceTime";

	private static String START_TIME_ATTR = "StartTime";
	private static String END_TIME_ATTR = "EndTime";
	private static String ENTERS_ATTR = "Enters";
	private static String EXITS_ATTR = "Exits";
	private static String STATUS_ATTR = "Status";

	// diagnostic message elements
	protected static String DIAGS_ELEMENT = "Diags";
	protected static String DEVID_ATTR = "DevID";
	protected static String IPADDRESS_ATTR = "IPAddress";
	protected static String TZOFFSET_ATTR = "TZOffset";
	protected static String DST_ATTR = "DST";
	protected static String EVENT_ELEMENT = "Event";
	private static String TIMESTAMP_ATTR = "TimeStamp";
	protected static String LEVEL_ID_ELEMENT = "LevelId";
	private static String EVENT_ID_ELEMENT = "EventId";
	private static String MESSAGE_ELEMENT = "Message";
	private static String STAT_ELEMENT = "Stat";
	private static String KEY_ELEMENT = "Key";
	private static String VALUE_ELEMENT = "Value";
	
	// elements of individual records
	private static String AVG_QUEUE_LENGTH_ATTR = "AvgQLength";
	private static String MAX_QUEUE_LENGTH_ATTR = "MaxQLength";
	private static String MIN_QUEUE_LENGTH_ATTR = "MinQLength";
	private static String SECONDS_OPEN_ATTR = "SecondsOpen";
	private static String DURATION_ATTR = "Duration";
	private static String NUMBER_SERVED_ATTR = "NumberServed";
	private static String SECONDS_OCCUPIED_ATTR = "SecondsOccupied";
	private static String AVERAGE_VALUE_ATTR = "AvgValue";

	protected static ArrayList cElems = new ArrayList();
	protected static ArrayList cDwellTimesElems = new ArrayList();
	protected static ArrayList cWaitTimesElems = new ArrayList();
	protected static ArrayList cPropertiesElems = new ArrayList();
	protected static ArrayList cObjectElems = new ArrayList();

	static {
		// metrics elements that may follow an Object element
		cElems.add(COUNT_ELEM);
		cElems.add(QUEUE_ELEM);
		cElems.add(SERVICE_ELEM);
		cElems.add(DETECTION_ELEM);
		// These three stop the search in processReport but have no branch there, so an Object
		// whose first metric element is one of them adds no records.
		cElems.add(DWELL_TIMES_ELEM);
		cElems.add(WAIT_TIME_ELEM);
		cElems.add(SERVICE_TIME_ELEM);
		// dwell times container element
		cDwellTimesElems.add(DWELL_TIMES_ELEM);
		// dwell time record elements
		cWaitTimesElems.add(WAIT_TIME_ELEM);
		cWaitTimesElems.add(SERVICE_TIME_ELEM);
		// the header's Properties, or the first Report or Event of a message without them
		cPropertiesElems.add(PROPERTIES_ELEM);
		cPropertiesElems.add(REPORT_ELEMENT);
		cPropertiesElems.add(EVENT_ELEMENT);
		// report object elements
		cObjectElems.add(OBJECT_ELEMENT);
	}
	
	//records for storage of data
	protected ArrayList iCountRecords = new ArrayList();
	protected ArrayList iQueueRecords = new ArrayList();
	protected ArrayList iServiceRecords = new ArrayList();
	protected ArrayList iDetectionRecords = new ArrayList();
	protected ArrayList iWaitTimeRecords = new ArrayList();
	protected ArrayList iDiagsRecords = new ArrayList();
	protected SmartCameraHeaderRecord iHeaderRecord = new SmartCameraHeaderRecord();
	
	// Return values for parseXML method
	public static int DIAGNOSTICS = 0;
	public static int COUNTS = 1;
	
	//methods for retrieving the parsed records
	
	public ArrayList getCountRecords()
	{
		return iCountRecords;
	}
	
	public ArrayList getQueueRecords()
	{
		return iQueueRecords;
	}
	
	public ArrayList getServiceRecords()
	{
		return iServiceRecords;
	}
	
	public ArrayList getDetectionRecords() 
	{
		return iDetectionRecords;
	}
	
	public ArrayList getWaitTimeRecords()
	{
		return iWaitTimeRecords;
	}
	
	public ArrayList getDiagsRecords()
	{
		return iDiagsRecords;
	}
	public SmartCameraHeaderRecord getHeaderRecord()
	{
		return iHeaderRecord;
	}
	
	// XMLPullParser object for parsing the smart camera XML strings
	private XmlPullParserFactory iFactory;
	protected XmlPullParser iPullParser;

	//TimeZone setting of the smart camera
	private SimpleTimeZone iSourceTZ = new SimpleTimeZone(0, "GMT");
	
	//Calendar object for conversion of dates to the local TZ
	private Calendar iCalendar = new GregorianCalendar();
	
	
	/**
	 * Creates a new SmartCameraXMLParser
	 */
	public SmartCameraXMLParser() throws XmlPullParserException {
		
		//retrieve a new parser object from the XmlPullParserFactory
		iFactory = XmlPullParserFactory.newInstance();
		// Namespace awareness makes getName() return local names, so a prefixed element still
		// matches names like "Metrics" or "Report".
		iFactory.setNamespaceAware(true);
		iPullParser = iFactory.newPullParser();
	}

	
	/**
	 * Moves the parser to the next start tag of the element given and returns
	 * true if found. Otherwise it returns false, having parsed to the end of
	 * the document.
	 */
	boolean getNextElem(String elem) throws XmlPullParserException, IOException {
	    
		//if the XML document is already empty, it returns false
	    if(iPullParser.getEventType() == iPullParser.END_DOCUMENT)
	    {
	    	return false;
	    }
	    //checks the current element first
	    if (elem.equals(iPullParser.getName()) && iPullParser.getEventType() == XmlPullParser.START_TAG) 
		{
			return true;
		}
		// The current event is checked first so that a parser already on the wanted start tag is
		// not moved past it; processReport relies on this for the Report tag that parseXML stops
		// on.
		int eventType;
		
		//parses until the end of the document or the desired element is found
		while((eventType = iPullParser.next()) != iPullParser.END_DOCUMENT  &&
				!(elem.equals(iPullParser.getName())&& eventType == XmlPullParser.START_TAG));
		
		// note the use of equals here and above is designed to handle nulls properly
		if (!elem.equals(iPullParser.getName())) {
			// At END_DOCUMENT getName() is null, so this also returns false when the scan ran off
			// the end.
			return false;
		}
		return true;
	}

	/**
	 * Moves the parser to the next start tag of any of the given elements and
	 * returns its name. If none of the elements are found, null is returned.
	 * If the parent element is reached, null is returned.
	 */
	String getNextElem(ArrayList elems, String parent) throws XmlPullParserException, IOException {

		// if the XML document is empty, null is returned
	    if(iPullParser.getEventType() == iPullParser.END_DOCUMENT)
	    {
	    	return null;
	    }
		// Only the name of the current event is compared, so the order of the list does not
		// matter. An empty list never reaches the parent check and scans to the end of the
		// document.
		while(true) {
			// check the current element first
			for (int i = 0; i < elems.size(); i++) {
				String elem = (String) elems.get(i);
				if (elem.equals(iPullParser.getName()) && iPullParser.getEventType() == XmlPullParser.START_TAG) {
					return elem;
				}
				// if the parent element is reached, stop looking
				if ((parent != null) && (parent.equals(iPullParser.getName()))) {
					// The parent check matches start and end tags alike, so passing "Object" stops
					// the search at the closing tag of the current Object.
					return null;
				}
			}
			//if the end document is found, null is returned
			int eventType = iPullParser.next();
			// Each pass moves exactly one event, so the first matching event at or after the
			// current position wins.
			if (eventType == iPullParser.END_DOCUMENT) {
				return null;
			}
		}
	}

	/**
	 * The main method for parsing the XML given. Returns COUNTS or
	 * DIAGNOSTICS by the message type, or -1 if neither header is found.
	 */
	public int parseXML(String response) throws XmlPullParserException, IOException, Exception {
    	 
    	// setInput restarts the parser on the new text, so one instance can parse messages one
    	// after another but not two at once. The date format and calendar fields are also changed
    	// per call.
    	iPullParser.setInput(new StringReader(response));
    	
    	int returnTypeId = -1;
    	
    	//local variables for parsing
    	int eventType = iPullParser.getEventType();
		// Record lists are emptied per message, but iHeaderRecord is not. Properties absent from
		// this message keep the values from the previous one.
		iCountRecords.clear();
		iQueueRecords.clear();
		iServiceRecords.clear();
		iDetectionRecords.clear();
		iWaitTimeRecords.clear();
		iDiagsRecords.clear();

		//retrieve the first header tag and header data for Diagnostic and Counts messages
		while (eventType != iPullParser.END_DOCUMENT) {
			// Only the first Metrics or Diags start tag is treated as the header. With neither
			// present the loop reaches the end, no records are added, and -1 is returned.
			if (eventType == iPullParser.START_TAG && METRICS_ELEMENT.equals(iPullParser.getName())) {
				//Counts message type
				returnTypeId = COUNTS;
				processHeaderRecord();
				// processProperties expects the parser on the Properties start tag and leaves it
				// on the Properties end tag. Without Properties the parser stops on the first
				// Report or Event.
				if (PROPERTIES_ELEM.equals(getNextElem(cPropertiesElems, null))) {
					processProperties();
				}
				//initial header tag found, then break
				break;
			} else if (eventType == iPullParser.START_TAG && DIAGS_ELEMENT.equals(iPullParser.getName())) {
				//Diagnostic message type
				returnTypeId = DIAGNOSTICS;
				processHeaderRecord();
				if (PROPERTIES_ELEM.equals(getNextElem(cPropertiesElems, null))) {
					processProperties();
				}
				break;
			}
			eventType = iPullParser.next();
		}

		//parse the rest of the XML message
		while (eventType != iPullParser.END_DOCUMENT) {
			// processReport reads the Objects of one Report and stops on its end tag.
			if (eventType == iPullParser.START_TAG && REPORT_ELEMENT.equals(iPullParser.getName())) {
				//Report element found, continue parsing Counts data
				processReport();
			} else {
				//Event element found, continue parsing Diagnostic data
				while (eventType == iPullParser.START_TAG && EVENT_ELEMENT.equals(iPullParser.getName())) {
					processDiagRecords();
				}
			}
			//the document may already be parsed to its end
			if (iPullParser.getEventType() != iPullParser.END_DOCUMENT) {
				eventType = iPullParser.next();
			} else {
				eventType = iPullParser.END_DOCUMENT;
			}
		}
    	return returnTypeId;
	}

	/**
	 * Parses the XML for property elements.  Then sets them in the header
	 * record.
	 */
	private void processProperties() throws XmlPullParserException, IOException {
		
		// Each value is read from the event right after its start tag. An empty element therefore
		// yields the end tag's text rather than the content.
		iPullParser.next();
    	while((iPullParser.getName() == null) || !iPullParser.getName().equals(PROPERTIES_ELEM)) {
    		
    		if (iPullParser.getEventType() == XmlPullParser.START_TAG && iPullParser.getName().equals(MAC_ADDRESS_ELEM)) {
				iPullParser.next();
				iHeaderRecord.setDeviceId(iPullParser.getText());
    		} else if (iPullParser.getEventType() == XmlPullParser.START_TAG && iPullParser.getName().equals(IPADDRESS_ELEM)) {
    			iPullParser.next();
    			iHeaderRecord.setIPAddress(iPullParser.getText());
    		} else if (iPullParser.getEventType() == XmlPullParser.START_TAG && iPullParser.getName().equals(TIMEZONE_ELEM)) {
    			iPullParser.next();
    			// A Timezone value that is not a plain integer throws NumberFormatException, which
    			// is unchecked and ends the whole parse.
    			iHeaderRecord.setTimeZoneOffset(Integer.parseInt(iPullParser.getText()));
    		} else if (iPullParser.getEventType() == XmlPullParser.START_TAG && iPullParser.getName().equals(DST_ELEM)) {
    			iPullParser.next();
    			//checks the value of DST
    			if ("0".equals(iPullParser.getText())) {
    				// Only the exact text "0" turns DST off; any other text, including "1" or
    				// "no", turns it on.
    				iHeaderRecord.setDST(false);
    			} else {
    				iHeaderRecord.setDST(true);
    			}
    		} else if (iPullParser.getEventType() == XmlPullParser.START_TAG && DELIVERY_SERVER_ADDRESS_ELEM.equals(iPullParser.getName())) {
    			iPullParser.next();
    			iHeaderRecord.setDeliveryServer(iPullParser.getText());
    		} else if (iPullParser.getEventType() == XmlPullParser.START_TAG && TIMESYNC_SERVER_ADDRESS_ELEM.equals(iPullParser.getName())) {
    			iPullParser.next();
    			iHeaderRecord.setTimesyncServer(iPullParser.getText());
    		} else if (iPullParser.getEventType() == XmlPullParser.START_TAG && SERIAL_NUMBER_ELEM.equals(iPullParser.getName())) {
    			iPullParser.next();
    			iHeaderRecord.setSerialNumber(iPullParser.getText());
    		}
    		iPullParser.next();
    	}
	}	
	
	/**
	 * Parses and populates EventRecord objects with the data 
	 * and they are added to the ArrayList of diagnostic records.
	 */
	protected void processDiagRecords() throws XmlPullParserException, IOException, ParseException {
		
		// Expects the parser on an Event start tag; the loop runs until the current event is named
		// something other than Event.
		int eventType = iPullParser.getEventType();
		
		//loop while there are more Event elements to parse
		while (EVENT_ELEMENT.equals(iPullParser.getName())) {
			if (eventType == XmlPullParser.START_TAG && EVENT_ELEMENT.equals(iPullParser.getName())) {
				//create a local EventRecord object for populating data
				EventRecord eventRecord = new EventRecord();
				// When the Event has no TimeStamp attribute, the timestamp stays whatever the
				// header record currently holds.
				eventRecord.setTimeStamp(iHeaderRecord.getTimeStamp()); //default to header timestamp
								
				for (int i = 0; i < iPullParser.getAttributeCount(); i++) {
					if (TIMESTAMP_ATTR.equals(iPullParser.getAttributeName(i))) {
						eventRecord.setTimeStamp(getXMLDTFmt().parse(iPullParser.getAttributeValue(i)));
					}
				}
								
				processEventRecord(eventRecord);
				
				SimpleDateFormat fmt = new SimpleDateFormat(ISO_DATETIME_FORMAT);

				//add to the ArrayList of records
				iDiagsRecords.add(eventRecord);

				//print the event record to the screen for debugging
				System.out.println("Camera Id: '" + iHeaderRecord.getDeviceId() + "' " +
						"Timestamp: '" + fmt.format(getDateBasedOnLocalTime(eventRecord.getTimeStamp())) + "' " + "Level Id: '" + eventRecord.getLevelId() + "' " +
								"Event Id: '" + eventRecord.getEventId() + "' " + "Message: '" + eventRecord.getMessage() + "'");
			}
			// processEventRecord has already stepped past the Event end tag, onto the next
			// Event start tag where no whitespace stands between them.
			eventType = (iPullParser.getEventType() == XmlPullParser.START_TAG) ? XmlPullParser.START_TAG : iPullParser.next();
		}
	}
	
	/**
	 * Parses the Metrics or Diags header tag and takes the data to populate the
	 * header record.
	 */
	protected void processHeaderRecord() throws ParseException {
		
		// Missing SiteId or Sitename attributes set the header fields to "" rather than null,
		// replacing any earlier value.
		String siteId = "";
		String siteName = "";
		
		//loop through the attributes of the header element
    	for (int k = 0; k < iPullParser.getAttributeCount(); k++) {
			if (SITE_ID_ATTR.equals(iPullParser.getAttributeName(k))) {
				siteId = iPullParser.getAttributeValue(k);
			}
			else if (SITE_NAME_ATTR.equals(iPullParser.getAttributeName(k))) {
				siteName = iPullParser.getAttributeValue(k);
			}		
			else if (DEVID_ATTR.equals(iPullParser.getAttributeName(k))) {
				iHeaderRecord.setDeviceId(iPullParser.getAttributeValue(k));
			} else if (IPADDRESS_ATTR.equals(iPullParser.getAttributeName(k))) {
				iHeaderRecord.setIPAddress(iPullParser.getAttributeValue(k));
			} else if (TZOFFSET_ATTR.equals(iPullParser.getAttributeName(k))) {
				iHeaderRecord.setTimeZoneOffset(Integer.parseInt(iPullParser.getAttributeValue(k)));
			} else if (DST_ATTR.equals(iPullParser.getAttributeName(k))) {
				iHeaderRecord.setDST(!"0".equals(iPullParser.getAttributeValue(k)));
			}
    	}

		//set the values of the header record
			iHeaderRecord.setSiteId(siteId);
			iHeaderRecord.setSiteName(siteName);
	}

	/**
	 * Parses the count data and populates the SmartCameraCountRecord 
	 * objects.  Then it adds them to the ArrayList of count records.
	 */
	protected void processCounts(String reportObjectId, 
			String deviceId, String reportDate) throws XmlPullParserException, ParseException, IOException {
		
		// Loops while the event is unnamed (text or whitespace) or a Count tag; the first other
		// named event, such as the Object end tag, ends it. Only start tags create records.
		while((iPullParser.getName() == null) || iPullParser.getName().equals(COUNT_ELEM)) {

			if (iPullParser.getEventType() == XmlPullParser.START_TAG) {

				//create a local SmartCameraCountRecord object for population
				SmartCameraCountRecord countRecord = new SmartCameraCountRecord();
				countRecord.setReportObjectId(reportObjectId);
				countRecord.setDeviceId(deviceId);

				for (int i = 0; i < iPullParser.getAttributeCount(); i++) {
					if (START_TIME_ATTR.equals(iPullParser.getAttributeName(i))) {
						// Builds "yyyy-MM-dd" + "T" + "HH:mm:ss", parsed as GMT. With no Date
						// attribute on the Report the text is "T08:00:00", which throws
						// ParseException.
						countRecord.setStartTimeStamp(getXMLDTFmt().parse(reportDate + "T" + iPullParser.getAttributeValue(i)));
					} else if (END_TIME_ATTR.equals(iPullParser.getAttributeName(i))) {
						countRecord.setEndTimeStamp(getXMLDTFmt().parse(reportDate + "T" + iPullParser.getAttributeValue(i)));
					} else if (ENTERS_ATTR.equals(iPullParser.getAttributeName(i))) {
						countRecord.setNumToEnter(Integer.parseInt(iPullParser.getAttributeValue(i)));
					} else if (EXITS_ATTR.equals(iPullParser.getAttributeName(i))) {
						countRecord.setNumToExit(Integer.parseInt(iPullParser.getAttributeValue(i)));
					} else if (STATUS_ATTR.equals(iPullParser.getAttributeName(i))) {
						countRecord.setOfflineInd(Integer.parseInt(iPullParser.getAttributeValue(i)));
					}
				}

				//check if the last count record of the day ends at 00:00 of the next day
				Date startTimeStamp = countRecord.getStartTimeStamp();
				Date endTimeStamp = countRecord.getEndTimeStamp();				
				
				// The start and end times are both placed on the report date, so a final interval
				// such as 23:45 to 00:00 comes out with its end before its start.
				long timeDiffInSec = (startTimeStamp.getTime() - endTimeStamp.getTime())/1000;
				if (timeDiffInSec > 0) {
					// Moves such an end time forward 86400 s to 00:00 of the next day.
					endTimeStamp.setTime(endTimeStamp.getTime() + (NUM_OF_SEC_PER_DAY * 1000));
					// The end time is set back on the record so it holds whether or not the getter
					// returned the record's own Date.
					countRecord.setEndTimeStamp(endTimeStamp);
				}

				//populate the ArrayList of count records
				iCountRecords.add(countRecord);
			}
			iPullParser.next();
		}
	}
	
	/**	
	 * Parses the queue data and populates the SmartCameraQueueRecord 
	 * objects.  Then it adds them to the ArrayList of queue records.
	 */
	protected void processQueues(String reportObjectId, 
			String deviceId, String reportDate) throws XmlPullParserException, ParseException, IOException {

		// Same walk as processCounts: each Queue start tag makes one record, and the first
		// non-Queue named event stops it.
		while((iPullParser.getName() == null) || iPullParser.getName().equals(QUEUE_ELEM)) {
			
			if (iPullParser.getEventType() == XmlPullParser.START_TAG) {

				//create a local SmartCameraQueueRecord object for population
				SmartCameraQueueRecord queueRecord = new SmartCameraQueueRecord();
				queueRecord.setReportObjectId(reportObjectId);
				queueRecord.setDeviceId(deviceId);
				
				for (int i = 0; i < iPullParser.getAttributeCount(); i++) {
					if (START_TIME_ATTR.equals(iPullParser.getAttributeName(i))) {
						queueRecord.setStartTimeStamp(getXMLDTFmt().parse(reportDate + "T" + iPullParser.getAttributeValue(i)));
					} else if (END_TIME_ATTR.equals(iPullParser.getAttributeName(i))) {
						queueRecord.setEndTimeStamp(getXMLDTFmt().parse(reportDate + "T" + iPullParser.getAttributeValue(i)));
					} else if (AVG_QUEUE_LENGTH_ATTR.equals(iPullParser.getAttributeName(i))) {
						queueRecord.setAvgQLength(Float.parseFloat(iPullParser.getAttributeValue(i)));
					} else if (MAX_QUEUE_LENGTH_ATTR.equals(iPullParser.getAttributeName(i))) {
						queueRecord.setMaxQLength(Integer.parseInt(iPullParser.getAttributeValue(i)));
					} else if (MIN_QUEUE_LENGTH_ATTR.equals(iPullParser.getAttributeName(i))) {
						queueRecord.setMinQLength(Integer.parseInt(iPullParser.getAttributeValue(i)));
					} else if (SECONDS_OPEN_ATTR.equals(iPullParser.getAttributeName(i))) {
						queueRecord.setSecsOpen(Integer.parseInt(iPullParser.getAttributeValue(i)));
					} else if (EXITS_ATTR.equals(iPullParser.getAttributeName(i))) {
						queueRecord.setExitCount(Integer.parseInt(iPullParser.getAttributeValue(i)));
					} else if (STATUS_ATTR.equals(iPullParser.getAttributeName(i))) {
						queueRecord.setOfflineInd(Integer.parseInt(iPullParser.getAttributeValue(i)));
					}
				}

				//populate the ArrayList of queue records
				iQueueRecords.add(queueRecord);
			}
			iPullParser.next();
		}
	}
	
	/**
	 * Parses the service data to populate the SmartCameraServiceRecord objects.
	 * Then adds them to the ArrayList of service records.
	 */
	protected void processService(String reportObjectId, 
			String deviceId, String reportDate) throws XmlPullParserException, ParseException, IOException {

		// Each Service start tag makes one record; the first non-Service named event stops the
		// loop.
		while((iPullParser.getName() == null) || iPullParser.getName().equals(SERVICE_ELEM)) {
			if (iPullParser.getEventType() == XmlPullParser.START_TAG) {
				SmartCameraServiceRecord serviceRecord = new SmartCameraServiceRecord();
				serviceRecord.setReportObjectId(reportObjectId);
				serviceRecord.setDeviceId(deviceId);
				
				for (int i = 0; i < iPullParser.getAttributeCount(); i++) {
					if (START_TIME_ATTR.equals(iPullParser.getAttributeName(i))) {
						serviceRecord.setStartTimeStamp(getXMLDTFmt().parse(reportDate + "T" + iPullParser.getAttributeValue(i)));
					} else if (END_TIME_ATTR.equals(iPullParser.getAttributeName(i))) {
						serviceRecord.setEndTimeStamp(getXMLDTFmt().parse(reportDate + "T" + iPullParser.getAttributeValue(i)));
					} else if (NUMBER_SERVED_ATTR.equals(iPullParser.getAttributeName(i))) {
						serviceRecord.setNumberServed(Integer.parseInt(iPullParser.getAttributeValue(i)));
					} else if (SECONDS_OCCUPIED_ATTR.equals(iPullParser.getAttributeName(i))) {
						serviceRecord.setSecondsOccupied(Integer.parseInt(iPullParser.getAttributeValue(i)));
					} else if (STATUS_ATTR.equals(iPullParser.getAttributeName(i))) {
						serviceRecord.setOfflineInd(Integer.parseInt(iPullParser.getAttributeValue(i)));
					}
				}
					
				//populate the ArrayList of service records
				iServiceRecords.add(serviceRecord);
				
				//print the service record to the screen for debugging
				System.out.println("Report Object Id: '" + serviceRecord.getReportObjectId() + "' " +
						"Number Served: '" + serviceRecord.getNumberServed() + "' " +
						"Seconds Occupied: '" + serviceRecord.getSecondsOccupied() + "'");
			}
			iPullParser.next();
		}
	}
	
	/**
	 * Parses the detection data to populate the SmartCameraDetectionRecord
	 * objects.  Then adds them to the ArrayList of detection records.
	 */
	protected void processDetection(String reportObjectId, 
							String deviceId, String reportDate) throws XmlPullParserException, ParseException, IOException {
	
		// Each Detection start tag makes one record; AvgValue must be an integer or
		// NumberFormatException is thrown.
		while((iPullParser.getName() == null) || iPullParser.getName().equals(DETECTION_ELEM)) {
			if (iPullParser.getEventType() == XmlPullParser.START_TAG) {
				SmartCameraDetectionRecord detectionRecord = new SmartCameraDetectionRecord();
				detectionRecord.setReportObjectId(reportObjectId);
				detectionRecord.setDeviceId(deviceId);
				for (int i = 0; i < iPullParser.getAttributeCount(); i++) {
					if (START_TIME_ATTR.equals(iPullParser.getAttributeName(i))) {
						detectionRecord.setStartTimeStamp(getXMLDTFmt().parse(reportDate + "T" + iPullParser.getAttributeValue(i)));
					} else if (END_TIME_ATTR.equals(iPullParser.getAttributeName(i))) {
						detectionRecord.setEndTimeStamp(getXMLDTFmt().parse(reportDate + "T" + iPullParser.getAttributeValue(i)));
					} else if (SECONDS_OCCUPIED_ATTR.equals(iPullParser.getAttributeName(i))) {
						detectionRecord.setSecondsOccupied(Integer.parseInt(iPullParser.getAttributeValue(i)));
					} else if (AVERAGE_VALUE_ATTR.equals(iPullParser.getAttributeName(i))) {
						detectionRecord.setAverageValue(Integer.parseInt(iPullParser.getAttributeValue(i)));
					} else if (STATUS_ATTR.equals(iPullParser.getAttributeName(i))) {
						detectionRecord.setOfflineInd(Integer.parseInt(iPullParser.getAttributeValue(i)));
					}
				}

				//populate the ArrayList of detection records
				iDetectionRecords.add(detectionRecord);
			}
			iPullParser.next();
		}
	}
	
	/**
	 * Parses the wait times (wait time and service time) from the XML
	 * given.  This data is then used to create SmartCameraWaitTimeRecord
	 * objects which are added to the ArrayList of wait time records.
	 */
	protected void processWaitTimes(String reportObjectId, String reportDate) throws XmlPullParserException, ParseException, IOException {

		// The loop only sees start tags named WaitTime or ServiceTime, so every stored record is
		// "W" or "S"; this initial "U" is never stored.
		String recordType = "U";

		//check whether wait time or service time need to be parsed
		while((iPullParser.getName() == null) || iPullParser.getName().equals(WAIT_TIME_ELEM) || iPullParser.getName().equals(SERVICE_TIME_ELEM)) {
			if (iPullParser.getEventType() == XmlPullParser.START_TAG) {
			
				// getName() is non-null here because the event is a start tag.
				if (iPullParser.getName().equals(WAIT_TIME_ELEM)) {
					//set Record type for Wait Time Records
					recordType = WAIT_TIME_RECORD_TYPE;
				}
				else if (iPullParser.getName().equals(SERVICE_TIME_ELEM)) {
					//set Record type for Service Time Records
					recordType = SERVICE_TIME_RECORD_TYPE;
				}	

				//create local SmartCameraWaitTimeRecord object for population
				SmartCameraWaitTimeRecord waitTimeRecord = new SmartCameraWaitTimeRecord();
				waitTimeRecord.setRecordType(recordType);
				waitTimeRecord.setReportObjectId(reportObjectId);
				
				for (int i = 0; i < iPullParser.getAttributeCount(); i++) {
					if (START_TIME_ATTR.equals(iPullParser.getAttributeName(i))) {
						waitTimeRecord.setStartTimeStamp(getXMLDTFmt().parse(reportDate + "T" + iPullParser.getAttributeValue(i)));
					} else if (END_TIME_ATTR.equals(iPullParser.getAttributeName(i))) {
						waitTimeRecord.setEndTimeStamp(getXMLDTFmt().parse(reportDate + "T" + iPullParser.getAttributeValue(i)));
					} else if (DURATION_ATTR.equals(iPullParser.getAttributeName(i))) {
						waitTimeRecord.setDuration(Integer.parseInt(iPullParser.getAttributeValue(i)));
					}
				}

				//populate the ArrayList of Wait Time records
				iWaitTimeRecords.add(waitTimeRecord);				
			}
			iPullParser.next();
		}			
	}
	
	/**
	 * Parses the report Date attribute, then gets the object Id and device Id
	 * of each report object and uses its metrics element to direct the
	 * object's parsing.
	 */
	protected void processReport() throws XmlPullParserException, IOException, ParseException {
		
	    String reportDate = "";

		String reportObjectId = "";
		String deviceId = "";
		
		//get the report date attribute
		getNextElem(REPORT_ELEMENT);
		for (int i = 0; i < iPullParser.getAttributeCount(); i++) {
			if (DATE_ATTR.equals(iPullParser.getAttributeName(i))) {
				reportDate = iPullParser.getAttributeValue(i);
			}
		}
		// steps off the Report start tag, which would otherwise end the search below at once
		iPullParser.next();
		
		//process each object in the report, up to the Report end tag
		while (OBJECT_ELEMENT.equals(getNextElem(cObjectElems, REPORT_ELEMENT))) {
			for (int i = 0; i < iPullParser.getAttributeCount(); i++) {
				if (ID_ATTR.equals(iPullParser.getAttributeName(i))) {
					reportObjectId = iPullParser.getAttributeValue(i);
				} else if (DEVICE_ID_ATTR.equals(iPullParser.getAttributeName(i))) {
					deviceId = iPullParser.getAttributeValue(i);
				}
			}
			//determines how the object will be parsed
			String result = getNextElem(cElems, null);
			if (result != null && result.equals(COUNT_ELEM)) {
				processCounts(reportObjectId, deviceId, reportDate);
			} else if (result != null && result.equals(QUEUE_ELEM)) {
				processQueues(reportObjectId, deviceId, reportDate);
			    // if there are dwell times, process those
			    if (getNextElem(cDwellTimesElems, OBJECT_ELEMENT) != null) {
			    	// Steps from the DwellTimes tag to its first WaitTime or ServiceTime, since
			    	// processWaitTimes stops at any other named event.
			    	getNextElem(cWaitTimesElems,null);
			    	processWaitTimes(reportObjectId, reportDate);
			    }
			} else if (result != null && result.equals(SERVICE_ELEM)) {
				processService(reportObjectId, deviceId, reportDate);
			    // if there are dwell times, process those
			    if (getNextElem(cDwellTimesElems, OBJECT_ELEMENT) != null) {
			    	getNextElem(cWaitTimesElems,null);
			    	processWaitTimes(reportObjectId, reportDate);
			    }
			} else if (result != null && result.equals(DETECTION_ELEM)) {
				processDetection(reportObjectId, deviceId, reportDate);
			}
		}
	}
	
	/**
	 * Parses the XML given populating the EventRecord object given.
	 */
	private void processEventRecord(EventRecord eventRecord) throws XmlPullParserException, IOException {
		
		// Expects the parser on the Event start tag; stops on the Event end tag and then steps one
		// event past it.
		iPullParser.next();
    	while(!EVENT_ELEMENT.equals(iPullParser.getName())) {
    		if (iPullParser.getEventType() == XmlPullParser.START_TAG && LEVEL_ID_ELEMENT.equals(iPullParser.getName())) {
				iPullParser.next();
				// LevelId and EventId stay -1 when absent; non-integer text throws
				// NumberFormatException.
				eventRecord.setLevelId(Integer.parseInt(iPullParser.getText()));
    		} else if (iPullParser.getEventType() == XmlPullParser.START_TAG && EVENT_ID_ELEMENT.equals(iPullParser.getName())) { 
    			iPullParser.next();
    			eventRecord.setEventId(Integer.parseInt(iPullParser.getText()));
    		} else if (iPullParser.getEventType() == XmlPullParser.START_TAG && MESSAGE_ELEMENT.equals(iPullParser.getName())) {
    			iPullParser.next();
    			eventRecord.setMessage(iPullParser.getText());
    		} else if (iPullParser.getEventType() == XmlPullParser.START_TAG && iPullParser.getName().equals(STAT_ELEMENT)) {
    			processStats(eventRecord);
    		}
    		iPullParser.next();
    	}
    	iPullParser.next();
 	}
	
	/*
	 * Parses the stats element populating their parts into the event record
	 */
	private void processStats(EventRecord eventRecord) throws XmlPullParserException, IOException {
		
		String key = "";
		String value = "";
		
		// Starts on a Stat start tag and ends on the Stat end tag. Each Key or Value read steps
		// onto its text only, so a Value right after the Key end tag is still seen.
		while(!(STAT_ELEMENT.equals(iPullParser.getName()) && iPullParser.getEventType() == XmlPullParser.END_TAG)) {
    		iPullParser.next();
   			if (iPullParser.getEventType() == XmlPullParser.START_TAG && iPullParser.getName().equals(KEY_ELEMENT)) {
				iPullParser.next();
				key = iPullParser.getText();
    		} else if (iPullParser.getEventType() == XmlPullParser.START_TAG && iPullParser.getName().equals(VALUE_ELEMENT)) { 
    			iPullParser.next();
    			value = iPullParser.getText();
    		}
		}
		System.out.println(key + " = " + value);
		// One pair per Stat: a repeated Key or Value keeps only the last. A Stat without Key
		// stores under "", and a repeated key replaces the earlier entry in the map.
		eventRecord.addStat(key, value);
	}
	
	/**
	 * Returns a Date whose local fields match the fields of the given
	 * timestamp in the source time zone.
	 */
	public Date getDateBasedOnLocalTime(Date aTimeStamp) {
		// Reads the fields in GMT and rebuilds them with the deprecated Date constructor, which
		// uses the JVM's default zone. At 14:30 GMT on a JVM at UTC-5 the result is 14:30 local
		// (19:30 GMT), so a default-zone formatter prints 14:30.
		this.iCalendar.setTimeZone(iSourceTZ);
		this.iCalendar.setTime(aTimeStamp);
		return new Date(this.iCalendar.get(Calendar.YEAR) - 1900,
						this.iCalendar.get(Calendar.MONTH),
						this.iCalendar.get(Calendar.DAY_OF_MONTH),
						this.iCalendar.get(Calendar.HOUR_OF_DAY),
						this.iCalendar.get(Calendar.MINUTE),
						this.iCalendar.get(Calendar.SECOND)
						);
	}

	public SimpleDateFormat getXMLDTFmt() {
		// The zone is reset on every call, so all message times are read as GMT whatever Timezone
		// the header carries, e.g. "08:00:00" is 08:00 GMT.
		this.iXMLDTFmt.setTimeZone(iSourceTZ);
		return iXMLDTFmt;
	}
		
	/**
	 * Helper class for individual event record data parse and storage
	 *
	 */
	public class EventRecord {
		
		private Date iTimeStamp = null;
		/**
		 * -1 marks a LevelId or EventId that the Event did not contain.
		 */
		private int iLevelId = -1;
		private int iEventId = -1;
		private HashMap iStats = new HashMap();
		private String iMessage = "";
		
		public int getEventId() {
			return iEventId;
		}
		public void setEventId(int eventId) {
			iEventId = eventId;
		}
		public int getLevelId() {
			return iLevelId;
		}
		public void setLevelId(int levelId) {
			iLevelId = levelId;
		}
		public String getMessage() {
			return iMessage;
		}
		public void setMessage(String message) {
			iMessage = message;
		}
		
		public Date getTimeStamp() {
			return iTimeStamp;
		}

		public void setTimeStamp(Date timeStamp) {
			iTimeStamp = timeStamp;
		}
		public void addStat(String key, String value) {
			iStats.put(key, value);
		}
		public Map getStats() {
			return iStats;
		}
	}

	@Override
	public Object clone() 
	{
		// Returns a fresh parser, not a copy: its record lists and header record are empty. If
		// parser creation fails, the stack trace is printed and null is returned.
		SmartCameraXMLParser cloneObj = null;       	

		try 
		{
			cloneObj = new SmartCameraXMLParser();
		} 
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}

		return cloneObj;
	}
}
