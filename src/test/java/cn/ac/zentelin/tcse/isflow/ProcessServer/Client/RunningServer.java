package cn.ac.zentelin.tcse.isflow.ProcessServer.Client;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Server.ISWFProperty;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.UnaryOperator;
import java.util.stream.Stream;

/**
 * The process server as the README starts it (bin/process-server.sh start, from the repository
 * root, after bin/db-start.sh), shared by the tests of one run and stopped when they end.
 */
public class RunningServer {
	/** The listen port that config/ProcessServer.xml gives the server. */
	public static final int PORT = Integer.parseInt((String) new ISWFProperty(
			ISWFConstants.ProcessServerConfigFileName).process().get("listenport"));

	/**
	 * The script's process: null before the first start and after stop.
	 */
	private static Process server;

	static {
		// Stops the server when the JVM ends, so it does not outlive the tests.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				try {
					RunningServer.stop(); // a plain stop() here would be Thread.stop()
				} catch (Exception e) {
				}
			}
		});
	}

	public static synchronized void start() throws Exception {
		// Synchronized so that two tests do not start two servers; a live server is reused.
		if (server != null && server.isAlive())
			return;
		server = start(new File("."), PORT);
	}

	/**
	 * Runs bin/process-server.sh start in folder dir (its bin/, target/ and config/, whose
	 * ProcessServer.xml gives port) and waits until the server listens.
	 */
	public static Process start(File dir, int port) throws Exception {
		// Output and errors are both appended to one log file that survives between runs.
		Process started = new ProcessBuilder(new File(dir, "bin/process-server.sh").getPath(), "start")
				.redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/process-server.log")))
				.start();
		// At most 600 tries 100 ms apart, so about 60 seconds of waiting.
		for (int i = 0; i < 600; i++) {
			try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
				break;
			} catch (java.io.IOException notYet) {
				// A script that has ended cannot open the port, so there is no point waiting out
				// the rest of the time.
				if (!started.isAlive())
					throw new IllegalStateException("the process server ended at start");
				Thread.sleep(100);
			}
		}
		return started;
	}

	/**
	 * A temporary folder to start a second server from: its bin/process-server.sh, target/ (a link),
	 * config/ with ProcessServer.xml's ports set to port and port - 1, and OncePI.properties as
	 * oncePI rewrites it.
	 */
	public static File folder(int port, UnaryOperator<String> oncePI) throws Exception {
		Path d = Files.createTempDirectory("isflow");
		Files.createDirectories(d.resolve("config"));
		Files.createDirectories(d.resolve("bin"));
		Files.copy(Path.of("bin/process-server.sh"), d.resolve("bin/process-server.sh"));
		// target/ is linked, not copied, so the second server runs the same build. delete removes
		// only the link.
		Files.createSymbolicLink(d.resolve("target"), Path.of("target").toAbsolutePath());
		Files.copy(Path.of("config/log.properties"), d.resolve("config/log.properties"));
		Files.writeString(d.resolve("config/ProcessServer.xml"), Files.readString(Path.of("config/ProcessServer.xml"))
				.replaceAll("<listenport>\\d+", "<listenport>" + port)
				.replaceAll("<shutdownport>\\d+", "<shutdownport>" + (port - 1)));
		Files.writeString(d.resolve("config/OncePI.properties"),
				oncePI.apply(Files.readString(Path.of("config/OncePI.properties"))));
		return d.toFile();
	}

	/** Deletes a folder that folder() made (the target/ link, not what it points to). */
	public static void delete(File dir) throws Exception {
		try (Stream<Path> files = Files.walk(dir.toPath())) {
			// Reverse order visits the children before their folder, so each folder is empty when
			// it is deleted.
			files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		}
	}

	/** Runs bin/process-server.sh stop; returns the server's exit status. */
	public static synchronized int stop() throws Exception {
		if (server == null)
			return 0;
		int status = stop(new File("."), server);
		// Cleared so that a later stop, such as the shutdown hook's, returns 0 instead of stopping
		// again.
		server = null;
		return status;
	}

	/** Runs bin/process-server.sh stop in folder dir; returns the exit status of server. */
	public static int stop(File dir, Process server) throws Exception {
		Process stop = new ProcessBuilder(new File(dir, "bin/process-server.sh").getPath(), "stop").inheritIO().start();
		stop.waitFor();
		int status = server.waitFor();
		// A failing stop script takes precedence over the server's own exit status.
		return stop.exitValue() == 0 ? status : stop.exitValue();
	}

	public static ISWFClient login(String user, String password) throws Exception {
		// Each login starts the server first if it is not running.
		start();
		return new ISWFClient(InetAddress.getLoopbackAddress(), PORT, user, password);
	}

	public static ISWFClient admin() throws Exception {
		return login("admin", "admin");
	}
}
