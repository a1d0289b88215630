/*
 * Extends the log4j Logger and adds a static switch that turns on network reporting. When the
 * switch is on, reportLog wraps a type, instance ID and content in an ISWFPacket. It then sends
 * that packet as a Java-serialized UDP datagram to each address in the engine's shared address
 * list.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.log;

import cn.ac.zentelin.tcse.isflow.ProcessServer.ConnectionManager.ISWFPacket;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFAddress;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFEngine;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.ListIterator;

import org.apache.log4j.Logger;

public class ISWFLog extends Logger {
	/**
	 * Shared by all callers and false until setReport(true); while false, reportLog returns before
	 * building a packet or socket.
	 */
	private static boolean report = false;
	private PrintWriter mywriter;

	public ISWFLog(String name) {
		super(name);
	}

	public static Logger getLog(String name) {
		// Delegates to log4j's static lookup, so the logger's class comes from log4j's logger
		// factory.
		return ISWFLog.getLogger(name);
	}

	public static void setReport(boolean reportflag) {
		report = reportflag;
	}

	public static void reportLog(int type, String instanceID, String content) {
		if (!report)
			return;
		ISWFPacket pkt = new ISWFPacket();
		pkt.type = type;
		pkt.instanceID = instanceID;
		pkt.content = content;
		ArrayList addresslist=ISWFEngine.getEngine().getAddresslist();
		
		try {
			DatagramSocket ds = new DatagramSocket();

			// Locks the engine's shared list so that code modifying it under the same lock cannot
			// change it during iteration.
			synchronized (addresslist) {
				ListIterator iter = addresslist.listIterator();
				while (iter.hasNext()) {
					ISWFAddress si = (ISWFAddress) iter.next();
					// One packet object is reused, so serverID is overwritten before each send and
					// every datagram carries its own recipient's id.
					pkt.serverID = si.id;
					sendPacket(ds, pkt, si);
				}
			}
		} catch (Exception ie) {
			ie.printStackTrace();
		}
	}

	/**
	 * Serializes the packet again for each recipient; a failure for one address is printed and the
	 * loop goes on to the next.
	 */
	private static void sendPacket(DatagramSocket ds, ISWFPacket pkt, ISWFAddress si) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(pkt);
			byte[] resultBuff = bos.toByteArray();
			DatagramPacket packet = new DatagramPacket(resultBuff, resultBuff.length);
			packet.setAddress(InetAddress.getByName(si.address));
			packet.setPort(si.port);
			ds.send(packet);
		} catch (Exception pe) {
			pe.printStackTrace();
		}
	}
}
