/*
 * Reads the license state through OP1482169503; unless the product is already registered, it shows
 * a LicenseFrame and blocks until the registration windows notify the shared LicenseInfo, then
 * reads the state again. init returns true when already registered, or afterwards when the state
 * is evaluated or registered.
 */
package com.daltevel.portalserver.core;

import com.daltevel.sso.ldap.OP1482169503;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.UIManager;

public class LicenseApp {
	private boolean packFrame = false;
	/**
	 * Static, and replaced on each init call; the frames use it as the monitor for wait and
	 * notify.
	 */
	private static LicenseInfo info = null;
	LicenseApp licenseApp;

	public boolean init(String fileName, String productName, String serverListFile) {
		info = new LicenseInfo();
		OP1482169503 licenseUtil = new OP1482169503("dllpro");
		info.setProductName(productName);
		info.setServerListFile(serverListFile);

		// Derived from the product name's hash, so the same name always yields the same pid.
		licenseUtil.setPid(Math.abs(productName.hashCode()));

		int flag = licenseUtil.libIni(fileName, false);
		if (flag == OP1482169503.SYS_REGISTERED) {
			return true;
		}

		info.setOriginalState(flag);
		info.setEvalDate(licenseUtil.getEvalDate());
		info.setLocalID(licenseUtil.getLocalID());

		// Company, user and serial are copied only when the state is neither destroyed nor
		// installed.
		if (flag != OP1482169503.SYS_DESTROYED && flag != OP1482169503.SYS_INSTALLED) {
			info.setCompany(licenseUtil.getCompany());
			info.setUserName(licenseUtil.getUserName());
			info.setSerialNo(licenseUtil.getSerialNO());
		}

		show(licenseUtil);
		try {
			// Blocks the caller until the window closes and notifies; init must not run on the
			// Swing event thread, because the windows need that thread to respond.
			synchronized (info) {
				info.wait();
			}
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}

		// Reads the state again, since the windows may have registered or updated the license.
		flag = licenseUtil.libIni(fileName, false);
		if (flag == OP1482169503.SYS_EVALUATED || flag == OP1482169503.SYS_REGISTERED)
			return true;

		return false;
	}

	/**
	 *Main method
	 */
	public static void main(String[] args) {
		LicenseApp licenseApp = new LicenseApp();
		try {
			licenseApp.init("cc.bin", "DalteVel", "ServerList.txt");
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	private void show(OP1482169503 util) {
		// Set look & feel to system environment
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		LicenseFrame frame = new LicenseFrame(info, util);
		//Validate frames that have preset sizes
		//Pack frames that have useful preferred size info, e.g. from their layout

		if (packFrame) {
			frame.pack();
		} else {
			frame.validate();
		}
		// Center the window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		// The size is first clamped to the screen so the offsets cannot go negative; a 450-wide
		// frame on a 1280-wide screen gets x = 415.
		frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		frame.setVisible(true);
	}
}
