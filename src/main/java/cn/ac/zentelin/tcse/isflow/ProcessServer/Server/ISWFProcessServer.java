/*
 * Runs the process server from the command line: with "start" it loads settings, starts the
 * connection manager, the engine and the work data send/receive handle, then blocks on a loopback
 * socket waiting for a shutdown line. With "stop" it connects to that same port and sends the
 * line. Both paths build the object first, so the constructor's config read must succeed, and it
 * gives both runs the same shutdown port. On SHUTDOWN the send/receive handle and the connection
 * manager get their quit flags and the engine is closed. The process then polls once a second
 * until the engine and the handle report closed, and exits.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Server;

import cn.ac.zentelin.tcse.isflow.ProcessServer.ConnectionManager.ISWFConnectionManager;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFEngine;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkDataSendReceiveHandle;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;

import org.apache.log4j.Level;
import org.apache.log4j.PropertyConfigurator;

public class ISWFProcessServer {
	private ServerSocket myServer = null;
	private Socket mySocket = null;
	private ISWFConnectionManager myConnectionManager = null;
	private BufferedReader myReader = null;
	private PrintWriter myWriter = null;
	/**
	 * These are defaults kept when the config file has no matching key: shutdown port 7776, listen
	 * port 7777, at most 15 connections.
	 */
	private int myPort = 7776;
	private int listenport = 7777;
	private int maxconnectnum = 15;

	private ISWFWorkDataSendReceiveHandle myWorkDataSendReceiveHandle = null;

	/**
	 * The engine pool sizes are fixed here; initialize never reads them from the config file.
	 */
	private int maxprocesspool = 10;
	private int maxactivitypool = 50;

	/**
	 * Log4j is configured first because initialize logs through it. A failed read exits the JVM
	 * with status 1, so a constructed object always holds a parsed configuration.
	 */
	public ISWFProcessServer() {
		PropertyConfigurator.configure(ISWFConstants.LogConfigFile);
		ISWFLog.getLog(ISWFConstants.LogName).setLevel(Level.DEBUG);

		ISWFRETCODE retcode = initialize();
		if (!retcode.isSuccess()) {
			ISWFLog.getLog(ISWFConstants.LogName).fatal(
					new StringBuffer("Reading init file failure:").append(
							retcode.getErrorMessage()).toString());
			System.out.println(retcode.getErrorMessage());
			System.exit(1);
		}
	}

	/**
	 * Each of the three keys is optional and keeps its default when absent. The first value that
	 * does not parse as an int returns an error code at once, leaving later keys unread:
	 * shutdownport=abc returns 4112 before listenport is looked at.
	 */
	private ISWFRETCODE initialize() {
		ISWFRETCODE retcode = new ISWFRETCODE(0);

		ISWFLog.getLog(ISWFConstants.LogName).info("Reading init file...");
		ISWFProperty property = new ISWFProperty(
				ISWFConstants.ProcessServerConfigFileName);
		HashMap properties = property.process();

		// get shutdownport
		String value = (String) properties.get("shutdownport");
		if (null != value) {
			try {
				int temp = Integer.parseInt(value);
				myPort = temp;
			} catch (NumberFormatException e) {
				retcode = new ISWFRETCODE(4112);
				return retcode;
			}
		}

		// get listenport
		value = (String) properties.get("listenport");
		if (null != value) {
			try {
				int temp = Integer.parseInt(value);
				listenport = temp;
			} catch (NumberFormatException e) {
				retcode = new ISWFRETCODE(4113);
				return retcode;
			}
		}

		// get maxconnectnum
		value = (String) properties.get("maxconnectnum");
		if (null != value) {
			try {
				int temp = Integer.parseInt(value);
				maxconnectnum = temp;
			} catch (NumberFormatException e) {
				retcode = new ISWFRETCODE(4113);
				return retcode;
			}
		}

		ISWFLog.getLog(ISWFConstants.LogName).debug(
				new StringBuffer("shutdownport=").append(myPort).toString());
		ISWFLog.getLog(ISWFConstants.LogName).debug(
				new StringBuffer("listenport=").append(listenport).toString());
		ISWFLog.getLog(ISWFConstants.LogName).debug(
				new StringBuffer("maxconnectnum=").append(maxconnectnum)
						.toString());

		return retcode;
	}

	/**
	 * Blocks for the life of the server. A SHUTDOWN ends the process inside the loop, so this
	 * returns only after an exception, and then with code 0.
	 */
	private ISWFRETCODE startServer() {
		System.out.println("Starting ISWFProcessServer...");
		ISWFLog.getLog(ISWFConstants.LogName).info(
				"Starting ISWFServer...");

		try {
			// start ConnectionManger
			myConnectionManager = new ISWFConnectionManager(listenport,
					maxconnectnum);
			myConnectionManager.start();

			// initialize ISWFEngine
			ISWFEngine.getEngine().initialize(maxprocesspool, maxactivitypool);
			// start the work data send/receive handle
			myWorkDataSendReceiveHandle = ISWFWorkDataSendReceiveHandle
					.getSendReceiveHandle();
			myWorkDataSendReceiveHandle.start();

			// running
			System.out.println("ISWFProcessServer1.0");

			// listen for the shutdown command
			myServer = new ServerSocket(myPort, 1, InetAddress.getByName(null));
			while (true) {
				mySocket = myServer.accept();
				myReader = new BufferedReader(new InputStreamReader(mySocket
						.getInputStream()));
				// Only the first line of each connection is read. Any other text, or null when the
				// peer closes without sending a line, falls through to close the reader and wait
				// for the next connection.
				String command = myReader.readLine();
				if ("SHUTDOWN".equals(command)) {
					System.out.println("Shutdowning ISWFProcessServer...");
					ISWFLog.getLog(ISWFConstants.LogName).info(
							"Shutdowning ISWFProcessServer...");

					System.out.println("Shutdowning ISWFWorkDataSendReceiveHandle...");
					ISWFLog.getLog(ISWFConstants.LogName).info("Shutdowning ISWFWorkDataSendReceiveHandle...");
					myWorkDataSendReceiveHandle.setQuitflag();
					
					System.out.println("Closing Engine ...");
					ISWFLog.getLog(ISWFConstants.LogName)
							.info("Closing Engine ...");
					ISWFEngine.getEngine().closeEngine();

					System.out.println("Shutdowning ISWFConnectionManager...");
					ISWFLog.getLog(ISWFConstants.LogName).info(
							"Shutdowning ISWFConnectionManager...");
					myConnectionManager.setQuitflag();

					myReader.close();
					myServer.close();

					// wait until terminate
					while (!ISWFEngine.getEngine().isEngineClose()
							|| !myWorkDataSendReceiveHandle.isClose()) {
						try {
							Thread.currentThread();
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
					}

					System.exit(0);
					break;
				}
				myReader.close();
			}
		} catch (IOException e) {
			System.out.println(e);
		} catch (Exception e) {
			System.out.println("初始化错误！");
		}

		return new ISWFRETCODE(0);
	}

	/**
	 * Uses the shutdown port the constructor read from the config file. An IOException, such as no
	 * server listening, is printed and the code is still 0.
	 */
	private ISWFRETCODE stopServer() {
		try {
			System.out.println("shutdown ISWFProcseeServer");
			mySocket = new Socket(InetAddress.getByName(null), myPort);
			myWriter = new PrintWriter(new OutputStreamWriter(mySocket
					.getOutputStream()));
			myWriter.println("SHUTDOWN");
			myWriter.close();
		} catch (IOException e) {
			System.out.println(e);
		}

		return new ISWFRETCODE(0);
	}

	/**
	 * Exactly one argument is accepted. Both start and stop build a server object, which reads the
	 * config and exits on a bad value before either action.
	 */
	public static void main(String[] args) {

		if (args.length != 1) {
			System.out.println("Usage:ISWFProcessServer start|stop");
			return;
		} else if (args[0].equals("start")) {
			ISWFProcessServer mySWFProcessServer = new ISWFProcessServer();
			mySWFProcessServer.startServer();
		} else if (args[0].equals("stop")) {
			ISWFProcessServer mySWFProcessServer = new ISWFProcessServer();
			mySWFProcessServer.stopServer();
		} else {
			System.out.println("Invalid Parameter!");
			System.out.println("Usage:ISWFProcessServer start|stop");
		}
	}
}
