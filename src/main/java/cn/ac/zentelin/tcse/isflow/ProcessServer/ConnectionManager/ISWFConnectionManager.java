/*
 * Accepts TCP connections on a given port and serves each one on a new ISWFActiveConnect thread.
 * The constructor stores the port and limit and runs initialize, exiting the JVM if that fails.
 * run binds the listening socket and loops on accept until setQuitflag sets the flag and closes
 * the socket. start must be called before setQuitflag, because the socket is only created inside
 * run.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ConnectionManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class ISWFConnectionManager extends Thread {

    private ServerSocket myListenSocket = null;
    private BufferedReader myReader = null;
    private int myPort = 7777;
    private int maxconnectnum = 15;
    private boolean quitflag = false;

    public ISWFConnectionManager(int port, int num) {
        System.out.println("--->Starting ISWFConnectionManager...");
        ISWFLog.getLog(ISWFConstants.LogName).info("Starting ISWFConnectionManager...");
        myPort = port; maxconnectnum = num;
        ISWFRETCODE retcode = initialize();
        if (!retcode.isSuccess()) {
            System.out.println(retcode.getErrorMessage());
            ISWFLog.getLog(ISWFConstants.LogName).fatal(new StringBuffer("Initialize failure:").append(
                    retcode.getErrorMessage()).toString());
            System.exit(1);
        }
    }

    /**
     * Returns a success code in every case, so the constructor's exit branch is not taken.
     */
    private ISWFRETCODE initialize() {
        return new ISWFRETCODE(ISWFConstants.SUCCESS);
    }

    public void run() {
        try {
            // If binding fails, for example because the port is already in use, the whole process
            // exits with status 1.
            myListenSocket = new ServerSocket(myPort);
        } catch (IOException e) {
            System.out.println(e);
            System.exit(1);
        }

        // each accepted connection is served on its own thread until quit is requested
        while (!quitflag) {
            try {
                // Closing the socket in setQuitflag makes a blocked accept throw; the empty catch
                // swallows that, and the loop then rereads quitflag and ends.
                Socket mysocket = myListenSocket.accept();
                new ISWFActiveConnect(mysocket).start();
            } catch (IOException e) {
            }
        }
    }

    public void setQuitflag() {
        quitflag = true;
        try {
            // Unblocks the accept loop in run.
            myListenSocket.close();
        } catch (IOException e) {
            System.out.println(e);
        }
    }
}
