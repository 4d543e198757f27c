/*
 * The library's example, not part of its jar: reads a camera's Metrics, Diags and settings
 * modules, posts one setting and asks for the licence. The README runs it against the camera
 * stand-in under stubs/camera.
 *
 * java CameraExample.java <camera base URL> <user> <password>
 */

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import syvifen.exception.SmartCameraInternalException;
import syvifen.metrics.model.SmartCameraCountRecord;
import syvifen.metrics.model.SmartCameraDetectionRecord;
import syvifen.metrics.model.SmartCameraHeaderRecord;
import syvifen.metrics.model.SmartCameraQueueRecord;
import syvifen.metrics.model.SmartCameraServiceRecord;
import syvifen.metrics.model.SmartCameraWaitTimeRecord;
import syvifen.metrics.model.SmartCameraXMLParser;
import syvifen.metrics.utils.HttpConnection;
import syvifen.metrics.utils.KeyValuePair;
import syvifen.metrics.utils.LicenseMgr;

public class CameraExample {

	/**
	 * One formatter is shared by every gmt call and only main's thread uses it; its zone is the
	 * JVM default until main sets GMT.
	 */
	static SimpleDateFormat cGmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Formats a timestamp in cGmt's zone, which is GMT only once main has set it, for example
	 * "2024-01-31 23:59:00".
	 */
	static String gmt(Date aDate) {
		return cGmt.format(aDate);
	}

	/**
	 * Called after each parseXML, so it prints whatever header the parser holds at that moment.
	 */
	static void printHeader(SmartCameraHeaderRecord aHeader) {
		System.out.println("Header: site " + aHeader.getSiteId() + " '" + aHeader.getSiteName() + "', device "
				+ aHeader.getDeviceId() + ", IP " + aHeader.getIPAddress() + ", timezone " + aHeader.getTimeZoneOffset()
				+ ", DST " + aHeader.getDST() + ", serial " + aHeader.getSerialNumber());
	}

	/**
	 * Runs the example.
	 * 
	 * @param aArgs the camera's base URL, user and password
	 */
	public static void main(String[] aArgs) throws Exception {
		// A wrong argument count exits with status 2, kept apart from status 1 for camera errors.
		if (aArgs.length != 3) {
			System.err.println("usage: CameraExample <camera base URL> <user> <password>");
			System.exit(2);
		}
		// This must come before the first gmt call, or timestamps print in the JVM's default zone.
		cGmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		HttpConnection camera = new HttpConnection(aArgs[0], aArgs[1], aArgs[2]);
		// One empty list is shared by the three GET requests; nothing is ever added to it.
		List<KeyValuePair> noParameters = new ArrayList<KeyValuePair>();
		try {
			// One parser serves both the metrics and the diags message, so the getters always read
			// the most recent parse.
			SmartCameraXMLParser parser = new SmartCameraXMLParser();
			// The value that parseXML returns is printed as the message type; the record loops
			// below read what this call parsed.
			System.out.println("Metrics message type " + parser.parseXML(camera.sendGetReturnString("metrics", noParameters)));
			printHeader(parser.getHeaderRecord());
			// Elements come back as Object and are cast, so an element of another class throws
			// ClassCastException.
			for (Object record : parser.getCountRecords()) {
				SmartCameraCountRecord count = (SmartCameraCountRecord) record;
				System.out.println("Count: object " + count.getReportObjectId() + ", " + gmt(count.getStartTimeStamp())
						+ " to " + gmt(count.getEndTimeStamp()) + ", enters " + count.getNumToEnter() + ", exits "
						+ count.getNumToExit() + ", status " + count.getOfflineInd());
			}
			for (Object record : parser.getQueueRecords()) {
				SmartCameraQueueRecord queue = (SmartCameraQueueRecord) record;
				System.out.println("Queue: object " + queue.getReportObjectId() + ", " + gmt(queue.getStartTimeStamp())
						+ " to " + gmt(queue.getEndTimeStamp()) + ", average " + queue.getAvgQLength() + ", max "
						+ queue.getMaxQLength() + ", min " + queue.getMinQLength() + ", exits " + queue.getExitCount());
			}
			for (Object record : parser.getServiceRecords()) {
				SmartCameraServiceRecord service = (SmartCameraServiceRecord) record;
				System.out.println("Service: object " + service.getReportObjectId() + ", " + gmt(service.getStartTimeStamp())
						+ " to " + gmt(service.getEndTimeStamp()) + ", served " + service.getNumberServed()
						+ ", seconds occupied " + service.getSecondsOccupied());
			}
			// Wait-time records are printed as dwell times, labelled with their own record type.
			for (Object record : parser.getWaitTimeRecords()) {
				SmartCameraWaitTimeRecord dwell = (SmartCameraWaitTimeRecord) record;
				System.out.println("Dwell time " + dwell.getRecordType() + ": object " + dwell.getReportObjectId() + ", "
						+ gmt(dwell.getStartTimeStamp()) + " to " + gmt(dwell.getEndTimeStamp()) + ", "
						+ dwell.getDuration() + " s");
			}
			for (Object record : parser.getDetectionRecords()) {
				SmartCameraDetectionRecord detection = (SmartCameraDetectionRecord) record;
				System.out.println("Detection: object " + detection.getReportObjectId() + ", "
						+ gmt(detection.getStartTimeStamp()) + " to " + gmt(detection.getEndTimeStamp())
						+ ", seconds occupied " + detection.getSecondsOccupied() + ", average " + detection.getAverageValue());
			}

			// The second parse reuses the parser, so the header printed next belongs to the diags
			// message.
			System.out.println("Diags message type " + parser.parseXML(camera.sendGetReturnString("diags", noParameters)));
			printHeader(parser.getHeaderRecord());
			for (Object record : parser.getDiagsRecords()) {
				// Diags events are the parser's nested EventRecord type, not a record class of
				// their own.
				SmartCameraXMLParser.EventRecord event = (SmartCameraXMLParser.EventRecord) record;
				System.out.println("Event: " + gmt(event.getTimeStamp()) + ", level " + event.getLevelId() + ", id "
						+ event.getEventId() + ", '" + event.getMessage() + "', stats " + event.getStats());
			}

			// The settings are read before the post below, so the printed map shows the values as
			// they were before the change.
			System.out.println("Settings: " + camera.sendGetReturnMap("settings", noParameters));
			List<KeyValuePair> setting = new ArrayList<KeyValuePair>();
			setting.add(new KeyValuePair("Sitename", "Main Entrance"));
			// The result of the POST is ignored; only an exception would stop the confirmation
			// line below.
			camera.sendPostAsList("settings", setting);
			System.out.println("Posted Sitename=Main Entrance");
		} catch (SmartCameraInternalException e) {
			System.out.println("Camera error: " + e.getMessage());
			// Status 1 ends the run here, so the licence check is reached only when no camera call
			// threw this exception.
			System.exit(1);
		}
		// This runs outside the try, so any exception from the licence check leaves main instead
		// of reaching the camera-error handler.
		System.out.println("Licence valid: " + LicenseMgr.getInstance().isLicenseValid());
	}
}
