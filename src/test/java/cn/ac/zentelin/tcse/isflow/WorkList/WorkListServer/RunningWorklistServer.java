package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.RunningServer;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.AppServerProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * The worklist server as the README starts it (bin/worklist-server.sh start, after the process
 * server), shared by the tests of one run and stopped when they end.
 */
public class RunningWorklistServer {
	/** The arguments the container was started with, and what start printed. */
	private static String started, printed;

	static {
		// Stops the container when the JVM ends; errors are dropped because nothing could handle
		// them then.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				try {
					RunningWorklistServer.stop();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Starts the process server and then the worklist server; returns what start printed. The
	 * default JNDI environment of this JVM becomes the worklist server's, as bin/tool.sh gives it
	 * to a client.
	 */
	public static synchronized String start() throws Exception {
		return start("start");
	}

	/**
	 * Starts the container with its queues alone, without the worklist server's beans, in place of
	 * the worklist server (bin/worklist-server.sh start queues).
	 */
	public static synchronized String startQueues() throws Exception {
		return start("start", "queues");
	}

	private static String start(String... command) throws Exception {
		RunningServer.start();
		// Set on every call, so the default InitialContext reaches the worklist server even when
		// the container is reused.
		System.getProperties().putAll(AppServerProperties.getAppServerConfig());
		// Runs the script only when a different command is asked for: switching between "start"
		// and "start queues" stops the container first. Repeating the same command returns the
		// output of the first run.
		if (started == null || !started.equals(String.join(" ", command))) {
			stop();
			printed = script(command);
			started = String.join(" ", command);
		}
		return printed;
	}

	/** Runs bin/worklist-server.sh stop; returns what it printed. */
	public static synchronized String stop() throws Exception {
		if (started == null)
			return "";
		// Cleared before the script runs, so a failing stop is not attempted again by the shutdown
		// hook.
		started = null;
		return script("stop");
	}

	/** Runs bin/worklist-server.sh with the arguments; returns what it printed. */
	private static String script(String... arguments) throws Exception {
		String[] command = new String[arguments.length + 1];
		command[0] = "bin/worklist-server.sh";
		System.arraycopy(arguments, 0, command, 1, arguments.length);
		return run(command);
	}

	/**
	 * Runs a tool as the README does (bin/tool.sh, a class from cn.ac.zentelin.tcse.isflow on, and
	 * its arguments) against the running servers (the worklist server unless the container runs
	 * already); returns what it printed.
	 */
	public static String tool(String... args) throws Exception {
		// Starts the full worklist server only if nothing runs; a running "start queues" container
		// is used as it is.
		if (started == null)
			start();
		String[] command = new String[args.length + 1];
		command[0] = "bin/tool.sh";
		System.arraycopy(args, 0, command, 1, args.length);
		return run(command);
	}

	private static String run(String... command) throws Exception {
		// The log is named after the script and its first argument: tool.sh X writes
		// target/tool-X.log. A later run with the same pair overwrites it. At least one argument
		// is needed.
		File out = new File("target/" + new File(command[0]).getName().replace(".sh", "-") + command[1] + ".log");
		Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
		if (p.waitFor() != 0)
			throw new IllegalStateException(String.join(" ", command) + " failed");
		return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
	}

	/** The worklist server's JNDI, as config/ApplicationServer.properties gives it. */
	public static Context context() throws Exception {
		start();
		return new InitialContext(AppServerProperties.getAppServerConfig());
	}
}
