/*
 * Tests LicenseMgr's per-name instances and how it behaves when every licence is refused. A
 * refused read or update throws InvalidLicenseException and notifies no observer, and destroy on
 * one manager leaves the default manager usable. The tests share the default instance, so any
 * state they add to it is removed afterwards.
 */
package syvifen.metrics.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;

import syvifen.exception.InvalidLicenseException;

/**
 * Runs against the BSSupport stand-in, which refuses every licence.
 */
public class LicenseMgrTest {

	@Test
	public void oneManagerPerName() {
		LicenseMgr manager = LicenseMgr.getInstance();
		assertSame(manager, LicenseMgr.getInstance());
		// The folder is passed only on a name's first getInstance; the later call with null still
		// returns the same manager.
		LicenseMgr other = LicenseMgr.getInstance("Other Reporting", new File("target/classes"));
		assertNotSame(manager, other);
		assertSame(other, LicenseMgr.getInstance("Other Reporting", null));
	}

	@Test
	public void licenceIsRefused() throws Exception {
		LicenseMgr manager = LicenseMgr.getInstance();
		assertFalse(manager.isLicenseValid());
		try {
			manager.getLicense();
			fail("licence read");
		} catch (InvalidLicenseException e) {
			assertEquals("Unable to retrieve License Key", e.getMessage());
		}
		try {
			manager.getNumberOfDaysToExpiration();
			fail("expiration read");
		} catch (InvalidLicenseException expected) {
		}
	}

	@Test
	public void refusedUpdateTellsNoObserver() {
		LicenseMgr manager = LicenseMgr.getInstance();
		// The observer fails the test if the refused update notifies anyone.
		manager.addObserver((aObservable, aArgument) -> fail("observer told"));
		try {
			manager.updateLicense("ABCD-1234");
			fail("licence updated");
		} catch (InvalidLicenseException e) {
			assertEquals("Unable to update License Key", e.getMessage());
		} finally {
			// The default manager is shared by every test, so its observers are removed
			// afterwards.
			manager.deleteObservers();
		}
	}

	@Test
	public void destroyUnloadsTheLibrary() {
		// A separate name keeps destroy from touching the default manager.
		LicenseMgr manager = LicenseMgr.getInstance("Destroyed Reporting", null);
		manager.destroy();
		try {
			manager.isLicenseValid();
			fail("function called after destroy");
		} catch (IllegalStateException expected) {
		}
		// After another manager's destroy, the default one must still answer.
		assertFalse(LicenseMgr.getInstance().isLicenseValid());
	}
}
