package cn.ac.zentelin.tcse.isflow.ProcessServer.Client;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Server.ISWFProperty;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;

/**
 * The process server as the README starts it (bin/process-server.sh start, from the repository
 * root, after bin/db-start.sh), shared by the tests of one run and stopped when they end.
 */
public class RunningServer {
	/** The listen port that config/ProcessServer.xml gives the server. */
	public static final int PORT = Integer.parseInt((String) new ISWFProperty(
			ISWFConstants.ProcessServerConfigFileName).process().get("listenport"));

	private static Process server;

	public static synchronized void start() throws Exception {
		if (server != null && server.isAlive())
			return;
		server = new ProcessBuilder("bin/process-server.sh", "start")
				.redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/process-server.log")))
				.start();
		for (int i = 0; i < 600; i++) {
			try (Socket s = new Socket(InetAddress.getLoopbackAddress(), PORT)) {
				break;
			} catch (java.io.IOException notYet) {
				if (!server.isAlive())
					throw new IllegalStateException("the process server ended at start");
				Thread.sleep(100);
			}
		}
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				try {
					RunningServer.stop(); // not Thread.stop()
				} catch (Exception e) {
				}
			}
		});
	}

	/** Runs bin/process-server.sh stop; returns the server's exit status. */
	public static synchronized int stop() throws Exception {
		if (server == null)
			return 0;
		Process stop = new ProcessBuilder("bin/process-server.sh", "stop").inheritIO().start();
		stop.waitFor();
		int status = server.waitFor();
		server = null;
		return stop.exitValue() == 0 ? status : stop.exitValue();
	}

	public static ISWFClient login(String user, String password) throws Exception {
		start();
		return new ISWFClient(InetAddress.getLoopbackAddress(), PORT, user, password);
	}

	public static ISWFClient admin() throws Exception {
		return login("admin", "admin");
	}
}
