package com.daltevel.portalserver.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltevel.sso.ldap.RegisterFile;
import com.sun.net.httpserver.HttpServer;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the licence dialogs as a user would, against the dllpro stand-in, which refuses every
 * activation. The frames need a display: .ci/run gives the build a virtual one.
 */
public class LicenseAppTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Set by the init thread; starts true so assertFalse passes only when init ran to its end and
	 * returned false.
	 */
	private final boolean[] result = { true };
	private Thread app;

	@Before
	public void needsDisplay() {
		// Skips rather than fails when there is no display.
		Assume.assumeFalse("the licence frames need a display", GraphicsEnvironment.isHeadless());
	}

	/** A failed test leaves its frames open; close them so the next test starts clean. */
	@After
	public void closeWindows() {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			windows[i].dispose();
	}

	@Test
	public void manualRegistrationIsRefusedAndInitReturnsFalse() throws Exception {
		LicenseFrame frame = openAndFillLicenseFrame();
		click(frame.manualRegBtn);
		ManualLicenseFrame manual = (ManualLicenseFrame) await(ManualLicenseFrame.class);
		for (int i = 0; i < manual.licenseNoTextFields.length; i++)
			manual.licenseNoTextFields[i].setText("CD3" + i);
		click(manual.regBtn);
		assertEquals(manual.wrongMsg, dismissMessage());
		// A refused number leaves the manual frame open for another try.
		assertTrue(manual.isShowing());

		click(manual.laterRegBtn);
		dismissMessage();
		// Waits at most 10 s; if init has not returned, result stays true and the next assertion
		// fails.
		app.join(10000);
		assertFalse(result[0]);
		assertClosed(frame);
	}

	@Test
	public void onlineRegistrationRefusedByTheServerIsSaidSo() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			Object profile = null;
			try {
				profile = new ObjectInputStream(exchange.getRequestBody()).readObject();
			} catch (ClassNotFoundException e) {
			}
			// Length 0 sends the body chunked, of any length.
			exchange.sendResponseHeaders(200, 0);
			ObjectOutputStream out = new ObjectOutputStream(exchange.getResponseBody());
			// "1": the serial number is refused
			out.writeObject(profile instanceof RegisterFile ? "1" : "bad request");
			out.close();
		});
		server.start();
		try {
			LicenseFrame frame = openAndFillLicenseFrame();
			// autoRegBtn is private, so it is read by reflection.
			click((AbstractButton) field(frame, "autoRegBtn"));
			AutoLicenseFrame auto = (AutoLicenseFrame) await(AutoLicenseFrame.class);
			auto.urlComboBox.setSelectedItem("http://127.0.0.1:" + server.getAddress().getPort() + "/RegistryServlet");
			click(auto.regButton);
			assertEquals("产品序列号有误，请确认", dismissMessage());

			click(auto.laterRegBtn);
			dismissMessage();
			app.join(10000);
			assertFalse(result[0]);
			assertClosed(frame);
		} finally {
			server.stop(0);
		}
	}

	/** Starts LicenseApp.init on a fresh install and fills the licence frame with a well-formed serial. */
	private LicenseFrame openAndFillLicenseFrame() throws Exception {
		final String base = dir.getRoot().getPath() + File.separator;
		app = new Thread() {
			public void run() {
				result[0] = new LicenseApp().init(base + "cc.bin", "DalteVel", base + "ServerList.txt");
			}
		};
		// A daemon, so an init that never returns doesn't keep the JVM alive.
		app.setDaemon(true);
		app.start();
		LicenseFrame frame = (LicenseFrame) await(LicenseFrame.class);
		// Polls every 20 ms, with no limit, until the init thread waits; only then are the fields
		// filled.
		while (app.getState() != Thread.State.WAITING)
			Thread.sleep(20);
		((JTextField) field(frame, "companyTextField")).setText("Sample Corp");
		frame.userNameTextField.setText("sampleuser");
		// typed in lower case; the fields upper-case it into AB10-AB11-AB12-AB13-AB14
		for (int i = 0; i < frame.serialNoTextFields.length; i++)
			frame.serialNoTextFields[i].setText("ab1" + i);
		return frame;
	}

	/** The frames close on the event thread, after the waiting thread is woken. */
	private static void assertClosed(Window frame) throws Exception {
		// An empty task waited for on the event thread: everything queued before it, the frame's
		// closing included, has run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertFalse(frame.isDisplayable());
	}

	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/** Clicks later on the event thread, since the click may open a modal message. */
	private static void click(final AbstractButton button) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	private static Window await(Class type) throws InterruptedException {
		// 500 tries 20 ms apart: about 10 s.
		for (int i = 0; i < 500; i++) {
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++)
				if (type.isInstance(windows[j]) && windows[j].isShowing())
					return windows[j];
			Thread.sleep(20);
		}
		throw new AssertionError("no " + type.getName() + " shown");
	}

	/** Closes the message dialog that is showing and returns its text. */
	private static String dismissMessage() throws Exception {
		final JDialog dialog = (JDialog) await(JDialog.class);
		// The message dialog's first component is its JOptionPane, whose message is a String here.
		String message = (String) ((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog.dispose();
			}
		});
		return message;
	}
}
