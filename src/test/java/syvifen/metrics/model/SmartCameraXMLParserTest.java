/*
 * Tests SmartCameraXMLParser by parsing fixed Metrics and Diags texts and checking every getter of
 * the header and of each record list. Each test builds its own parser, and expected times are
 * built with the GMT helper gmt. The tests pin down several rules: a parse replaces all earlier
 * records, a root other than Metrics or Diags gives -1, and a clone starts with no records.
 * getDateBasedOnLocalTime, shared with RecordSummary, moves GMT fields into the default zone.
 */
package syvifen.metrics.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;

public class SmartCameraXMLParserTest {

	/**
	 * Four Objects, each giving one kind of record. Object 1 adds a WaitTime and a ServiceTime,
	 * and object 2 adds a ServiceTime, so the dwell list gets three entries from two objects. The
	 * second Count runs from 23:59:00 to 00:00:00, so its end is earlier on the clock than its
	 * start.
	 */
	static final String METRICS = String.join("\n",
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
			"<Metrics SiteId=\"S1\" Sitename=\"Front Door\">",
			"<Properties>",
			"<MacAddress>00:11:22:33:44:55</MacAddress>",
			"<IpAddress>10.1.2.3</IpAddress>",
			"<Timezone>-5</Timezone>",
			"<DST>1</DST>",
			"<DeliveryServerAddress>delivery.example</DeliveryServerAddress>",
			"<TimesyncServerAddress>time.example</TimesyncServerAddress>",
			"<SerialNumber>SN42</SerialNumber>",
			"</Properties>",
			"<ReportData Interval=\"1\">",
			"<Report Date=\"2026-03-05\">",
			"<Object Id=\"0\" DeviceId=\"dev-a\">",
			"<Count StartTime=\"08:00:00\" EndTime=\"08:15:00\" Enters=\"3\" Exits=\"2\" Status=\"0\"/>",
			"<Count StartTime=\"23:59:00\" EndTime=\"00:00:00\" Enters=\"1\" Exits=\"4\" Status=\"2\"/>",
			"</Object>",
			"<Object Id=\"1\" DeviceId=\"dev-b\">",
			"<Queue StartTime=\"09:00:00\" EndTime=\"09:15:00\" AvgQLength=\"2.5\" MaxQLength=\"4\" MinQLength=\"1\" SecondsOpen=\"900\" Exits=\"7\" Status=\"0\"/>",
			"<DwellTimes>",
			"<WaitTime StartTime=\"09:01:00\" EndTime=\"09:03:00\" Duration=\"120\"/>",
			"<ServiceTime StartTime=\"09:03:00\" EndTime=\"09:04:00\" Duration=\"60\"/>",
			"</DwellTimes>",
			"</Object>",
			"<Object Id=\"2\" DeviceId=\"dev-c\">",
			"<Service StartTime=\"10:00:00\" EndTime=\"10:15:00\" NumberServed=\"5\" SecondsOccupied=\"600\" Status=\"1\"/>",
			"<DwellTimes>",
			"<ServiceTime StartTime=\"10:01:00\" EndTime=\"10:02:30\" Duration=\"90\"/>",
			"</DwellTimes>",
			"</Object>",
			"<Object Id=\"3\" DeviceId=\"dev-d\">",
			"<Detection StartTime=\"11:00:00\" EndTime=\"11:15:00\" SecondsOccupied=\"300\" AvgValue=\"12\" Status=\"4\"/>",
			"</Object>",
			"</Report>",
			"</ReportData>",
			"</Metrics>");

	/**
	 * Two events: the first has one Stat pair and the second has none. Properties holds only
	 * MacAddress, so the header's other fields are left unset here.
	 */
	static final String DIAGS = String.join("\n",
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>",
			"<Diags SiteId=\"S2\" Sitename=\"Back Door\">",
			"<Properties>",
			"<MacAddress>66:77:88:99:AA:BB</MacAddress>",
			"</Properties>",
			"<Event TimeStamp=\"2026-03-05T12:30:00\">",
			"<LevelId>2</LevelId>",
			"<EventId>17</EventId>",
			"<Message>Camera restarted</Message>",
			"<Stat>",
			"<Key>uptime</Key>",
			"<Value>42</Value>",
			"</Stat>",
			"</Event>",
			"<Event TimeStamp=\"2026-03-05T12:31:00\">",
			"<LevelId>1</LevelId>",
			"<EventId>3</EventId>",
			"<Message>Lens clear</Message>",
			"</Event>",
			"</Diags>");

	/**
	 * Expected Dates are parsed in GMT, so the assertions require the parser to read Report dates,
	 * interval times and event stamps as GMT and not in the JVM's zone.
	 */
	static Date gmt(String aDateTime) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.parse(aDateTime);
	}

	@Test
	public void metricsFillHeaderAndCountRecords() throws Exception {
		SmartCameraXMLParser parser = new SmartCameraXMLParser();
		// parseXML returns the message type, and for a Metrics root that is COUNTS.
		assertEquals(SmartCameraXMLParser.COUNTS, parser.parseXML(METRICS));

		SmartCameraHeaderRecord header = parser.getHeaderRecord();
		assertEquals("S1", header.getSiteId());
		assertEquals("Front Door", header.getSiteName());
		// The header's device id comes from MacAddress, not from any Object's DeviceId.
		assertEquals("00:11:22:33:44:55", header.getDeviceId());
		assertEquals("10.1.2.3", header.getIPAddress());
		// Timezone "-5" is read as the int -5, and DST "1" is read as true.
		assertEquals(-5, header.getTimeZoneOffset());
		assertTrue(header.getDST());
		assertEquals("delivery.example", header.getDeliveryServer());
		assertEquals("time.example", header.getTimesyncServer());
		assertEquals("SN42", header.getSerialNumber());

		ArrayList counts = parser.getCountRecords();
		assertEquals(2, counts.size());
		SmartCameraCountRecord first = (SmartCameraCountRecord) counts.get(0);
		// Each record carries its Object's Id as a string and its DeviceId, so records from
		// different Objects stay distinct.
		assertEquals("0", first.getReportObjectId());
		assertEquals("dev-a", first.getDeviceId());
		// A record's start joins the Report's Date with StartTime. For example, 08:00:00 on that
		// date gives that date at 08:00 GMT.
		assertEquals(gmt("2026-03-05 08:00:00"), first.getStartTimeStamp());
		assertEquals(gmt("2026-03-05 08:15:00"), first.getEndTimeStamp());
		assertEquals(3, first.getNumToEnter());
		assertEquals(2, first.getNumToExit());
		// Count Status "0" maps to STATUS_OK, and Status "2" on the last record maps to
		// STATUS_INCOMPLETE.
		assertEquals(SmartCameraCountRecord.STATUS_OK, first.getOfflineInd());

		// the day's last interval ends at midnight of the next day
		SmartCameraCountRecord last = (SmartCameraCountRecord) counts.get(1);
		assertEquals(gmt("2026-03-05 23:59:00"), last.getStartTimeStamp());
		// The end 00:00:00 is earlier than the start 23:59:00, so it is expected on the day after
		// the Report's Date.
		assertEquals(gmt("2026-03-06 00:00:00"), last.getEndTimeStamp());
		assertEquals(SmartCameraCountRecord.STATUS_INCOMPLETE, last.getOfflineInd());
	}

	@Test
	public void metricsFillQueueServiceDwellAndDetectionRecords() throws Exception {
		SmartCameraXMLParser parser = new SmartCameraXMLParser();
		// The return value was checked in the first test; here only the record lists matter.
		parser.parseXML(METRICS);

		assertEquals(1, parser.getQueueRecords().size());
		SmartCameraQueueRecord queue = (SmartCameraQueueRecord) parser.getQueueRecords().get(0);
		assertEquals("1", queue.getReportObjectId());
		assertEquals("dev-b", queue.getDeviceId());
		assertEquals(gmt("2026-03-05 09:00:00"), queue.getStartTimeStamp());
		// A delta of 0 is enough because 2.5 is exact in a float.
		assertEquals(2.5f, queue.getAvgQLength(), 0f);
		assertEquals(4, queue.getMaxQLength());
		assertEquals(1, queue.getMinQLength());
		// The SecondsOpen attribute is exposed as getSecsOpen.
		assertEquals(900, queue.getSecsOpen());
		assertEquals(7, queue.getExitCount());

		assertEquals(1, parser.getServiceRecords().size());
		SmartCameraServiceRecord service = (SmartCameraServiceRecord) parser.getServiceRecords().get(0);
		assertEquals("2", service.getReportObjectId());
		assertEquals("dev-c", service.getDeviceId());
		assertEquals(5, service.getNumberServed());
		assertEquals(600, service.getSecondsOccupied());
		// Service Status "1" is compared as the raw int, with no named constant.
		assertEquals(1, service.getOfflineInd());

		// WaitTime and ServiceTime elements share one list, in document order across Objects. That
		// gives object 1's wait and service entries, then object 2's service entry.
		ArrayList dwells = parser.getWaitTimeRecords();
		assertEquals(3, dwells.size());
		// Each row holds the Object Id, the type letter (W for WaitTime, S for ServiceTime) and
		// the Duration in seconds.
		String[][] expected = { { "1", "W", "120" }, { "1", "S", "60" }, { "2", "S", "90" } };
		for (int i = 0; i < expected.length; i++) {
			SmartCameraWaitTimeRecord dwell = (SmartCameraWaitTimeRecord) dwells.get(i);
			assertEquals(expected[i][0], dwell.getReportObjectId());
			assertEquals(expected[i][1], dwell.getRecordType());
			assertEquals(Integer.parseInt(expected[i][2]), dwell.getDuration());
		}
		SmartCameraWaitTimeRecord wait = (SmartCameraWaitTimeRecord) dwells.get(0);
		assertEquals(gmt("2026-03-05 09:01:00"), wait.getStartTimeStamp());
		assertEquals(gmt("2026-03-05 09:03:00"), wait.getEndTimeStamp());

		assertEquals(1, parser.getDetectionRecords().size());
		SmartCameraDetectionRecord detection = (SmartCameraDetectionRecord) parser.getDetectionRecords().get(0);
		assertEquals("3", detection.getReportObjectId());
		assertEquals("dev-d", detection.getDeviceId());
		assertEquals(300, detection.getSecondsOccupied());
		assertEquals(12, detection.getAverageValue());
		// Detection records use SmartCameraCountRecord's status constants, and Status "4" gives
		// STATUS_BAD_DATA.
		assertEquals(SmartCameraCountRecord.STATUS_BAD_DATA, detection.getOfflineInd());
	}

	@Test
	public void diagsGiveOneRecordAnEvent() throws Exception {
		SmartCameraXMLParser parser = new SmartCameraXMLParser();
		// A Diags root returns DIAGNOSTICS and fills the header the same way Metrics does.
		assertEquals(SmartCameraXMLParser.DIAGNOSTICS, parser.parseXML(DIAGS));
		assertEquals("S2", parser.getHeaderRecord().getSiteId());
		assertEquals("66:77:88:99:AA:BB", parser.getHeaderRecord().getDeviceId());

		ArrayList events = parser.getDiagsRecords();
		assertEquals(2, events.size());
		SmartCameraXMLParser.EventRecord first = (SmartCameraXMLParser.EventRecord) events.get(0);
		// The TimeStamp attribute has a T between date and time and is read as GMT.
		assertEquals(gmt("2026-03-05 12:30:00"), first.getTimeStamp());
		assertEquals(2, first.getLevelId());
		assertEquals(17, first.getEventId());
		assertEquals("Camera restarted", first.getMessage());
		// Each Stat's Key and Value children become one map entry, with the value kept as a
		// string.
		Map stats = first.getStats();
		assertEquals(1, stats.size());
		assertEquals("42", stats.get("uptime"));

		SmartCameraXMLParser.EventRecord second = (SmartCameraXMLParser.EventRecord) events.get(1);
		assertEquals(gmt("2026-03-05 12:31:00"), second.getTimeStamp());
		assertEquals(3, second.getEventId());
		assertEquals("Lens clear", second.getMessage());
		// An event with no Stat gets an empty map, not null, so callers can iterate without a
		// check.
		assertTrue(second.getStats().isEmpty());
	}

	@Test
	public void eachReportKeepsItsDateAndTheLastIntervalEndsNextDay() throws Exception {
		SmartCameraXMLParser parser = new SmartCameraXMLParser();
		// This Metrics has an empty Properties element, Interval 15, and Counts without Status or
		// DeviceId, so parsing must not depend on them.
		parser.parseXML(String.join("\n", "<Metrics SiteId=\"S1\">", "<Properties/>", "<ReportData Interval=\"15\">",
				"<Report Date=\"2026-03-05\">", "<Object Id=\"0\">",
				"<Count StartTime=\"23:45:00\" EndTime=\"00:00:00\" Enters=\"1\" Exits=\"2\"/>", "</Object>", "</Report>",
				"<Report Date=\"2026-03-06\">", "<Object Id=\"0\">",
				"<Count StartTime=\"08:00:00\" EndTime=\"08:15:00\" Enters=\"3\" Exits=\"4\"/>", "</Object>", "</Report>",
				"</ReportData>", "</Metrics>"));
		ArrayList counts = parser.getCountRecords();
		assertEquals(2, counts.size());
		// The first Report's last interval ends at midnight, which falls on the second Report's
		// date.
		assertEquals(gmt("2026-03-06 00:00:00"), ((SmartCameraCountRecord) counts.get(0)).getEndTimeStamp());
		assertEquals(gmt("2026-03-06 08:00:00"), ((SmartCameraCountRecord) counts.get(1)).getStartTimeStamp());
	}

	/**
	 * The timeout stops the test if parsing loops on text with no line breaks and no Properties
	 * element.
	 */
	@Test(timeout = 10000)
	public void compactDiagsWithoutPropertiesKeepEveryEventAndStat() throws Exception {
		SmartCameraXMLParser parser = new SmartCameraXMLParser();
		assertEquals(SmartCameraXMLParser.DIAGNOSTICS, parser.parseXML("<Diags SiteId=\"S3\">"
				+ "<Event TimeStamp=\"2026-03-05T12:30:00\"><EventId>1</EventId><Stat><Key>uptime</Key><Value>42</Value></Stat></Event>"
				+ "<Event TimeStamp=\"2026-03-05T12:31:00\"><EventId>2</EventId></Event>"
				+ "<Event TimeStamp=\"2026-03-05T12:32:00\"><EventId>3</EventId></Event></Diags>"));
		ArrayList events = parser.getDiagsRecords();
		assertEquals(3, events.size());
		for (int i = 0; i < events.size(); i++) {
			// Event ids must come out 1, 2, 3, in document order, with none dropped.
			assertEquals(i + 1, ((SmartCameraXMLParser.EventRecord) events.get(i)).getEventId());
		}
		assertEquals("42", ((SmartCameraXMLParser.EventRecord) events.get(0)).getStats().get("uptime"));
	}

	@Test
	public void otherMessageGivesMinusOneAndNoEarlierRecords() throws Exception {
		SmartCameraXMLParser parser = new SmartCameraXMLParser();
		parser.parseXML(METRICS);
		// A Status root is neither Metrics nor Diags, so parseXML returns -1.
		assertEquals(-1, parser.parseXML("<?xml version=\"1.0\"?>\n<Status>\n<Ok/>\n</Status>"));
		assertTrue(parser.getCountRecords().isEmpty());
		assertTrue(parser.getQueueRecords().isEmpty());
		assertTrue(parser.getServiceRecords().isEmpty());
		assertTrue(parser.getDetectionRecords().isEmpty());
		assertTrue(parser.getWaitTimeRecords().isEmpty());

		parser.parseXML(DIAGS);
		assertEquals(SmartCameraXMLParser.COUNTS, parser.parseXML(METRICS));
		// Parsing Metrics after Diags empties the diag list and fills the counts again.
		assertTrue(parser.getDiagsRecords().isEmpty());
		assertFalse(parser.getCountRecords().isEmpty());
	}

	@Test
	public void localTimeKeepsTheGmtFieldsWithoutMilliseconds() throws Exception {
		TimeZone defaultZone = TimeZone.getDefault();
		try {
			// New York differs from GMT, so a result that kept the same instant would fail the
			// hour check.
			TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
			// Adding 456 ms to 12:30:30 GMT makes the millisecond drop visible. The expected local
			// fields are 12:30:30.000.
			Date timestamp = new Date(gmt("2026-03-13 12:30:30").getTime() + 456);
			// RecordSummary and the parser are checked against the same expectations, so the two
			// conversions must stay in step.
			Date[] results = {
					new RecordSummary(null, true, RecordSummary.TIMEZONE_INITIALIZED).getDateBasedOnLocalTime(timestamp),
					new SmartCameraXMLParser().getDateBasedOnLocalTime(timestamp) };
			for (Date result : results) {
				Calendar local = Calendar.getInstance();
				local.setTime(result);
				assertEquals(2026, local.get(Calendar.YEAR));
				assertEquals(Calendar.MARCH, local.get(Calendar.MONTH));
				assertEquals(13, local.get(Calendar.DAY_OF_MONTH));
				assertEquals(12, local.get(Calendar.HOUR_OF_DAY));
				assertEquals(30, local.get(Calendar.MINUTE));
				assertEquals(30, local.get(Calendar.SECOND));
				assertEquals(0, local.get(Calendar.MILLISECOND));
			}
		} finally {
			// The JVM-wide default zone is restored, so tests that run later see the zone they
			// started with.
			TimeZone.setDefault(defaultZone);
		}
	}

	@Test
	public void cloneIsAFreshParser() throws Exception {
		SmartCameraXMLParser parser = new SmartCameraXMLParser();
		parser.parseXML(METRICS);
		SmartCameraXMLParser copy = (SmartCameraXMLParser) parser.clone();
		assertNotSame(parser, copy);
		assertTrue(copy.getCountRecords().isEmpty());
		assertTrue(copy.getQueueRecords().isEmpty());
		assertTrue(copy.getWaitTimeRecords().isEmpty());

		assertEquals(SmartCameraXMLParser.DIAGNOSTICS, copy.parseXML(DIAGS));
		assertEquals(2, copy.getDiagsRecords().size());
		// Parsing Diags with the copy leaves the original's two count records in place, so the two
		// share no lists.
		assertEquals(2, parser.getCountRecords().size());
	}
}
