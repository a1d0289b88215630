/*
 * Keeps workflow instance contexts and their activity contexts in memory, in two maps keyed by ID,
 * and files each ID in queues chosen by status and readiness. For instances the queues are wait,
 * ready, finished, error and stop; for activities they are wait, ready and finished. Engine code
 * registers contexts with putContext, putActivityContext or loadContext, and loadContext also
 * walks the activity tree. It then drains the queues through the has/get method pairs. saveContext
 * and saveAllContext do the reverse: they drop an instance, and every activity reachable from its
 * tree, from the maps and queues. Static methods store Java-serialized contexts in a
 * ProcessInstance table, and loadAllContextFromDB reloads them when persistence is enabled.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Engine;

import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.ConnectionPool;
import cn.ac.zentelin.tcse.isflow.ConnectionSQLManager.SQLProcessor;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFException;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.OncePIProperties;
import cn.ac.zentelin.tcse.isflow.utils.OraclTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The queues hold instance ID strings, never contexts, so every lookup goes back to contextList or
 * activityContextList. Each queue is guarded by locking the list object itself.
 */
public class ContextManager {

	/**
	 * Keyed by instance ID. putContext, delContext and saveAllContext lock this map when they
	 * write to it.
	 */
	private HashMap contextList = null;
	/**
	 * IDs of instances that putContext found not ready to run, plus any added through
	 * addContext2WaitContextList.
	 */
	private ArrayList waitContextList = null;
	/**
	 * Its order is set by putContext2ReadyQueue. getReadyContext takes IDs from the head.
	 */
	private ArrayList readyContextList = null;
	/**
	 * putContext fills this with status 4099, errorContextList with 4101 and stopContextList with
	 * 4100; the addContext2 methods can also add to them.
	 */
	private ArrayList finishedContextList = null;
	private ArrayList errorContextList = null;
	private ArrayList stopContextList = null;

	/**
	 * Keyed by activity instance ID. putActivityContext and delActivityConntext lock this map when
	 * they write to it.
	 */
	private HashMap activityContextList = null;
	private ArrayList readyActivityContextList = null;
	private ArrayList waitActivityContextList = null;
	private ArrayList finishedActivityContextList = null;

	private ArrayList waitActivityContextListClone = null;
	private ArrayList waitContextListClone = null;

	public ContextManager() {
		contextList = new HashMap();
		waitContextList = new ArrayList();
		readyContextList = new ArrayList();
		finishedContextList = new ArrayList();
		errorContextList = new ArrayList();
		stopContextList = new ArrayList();

		activityContextList = new HashMap();
		readyActivityContextList = new ArrayList();
		waitActivityContextList = new ArrayList();
		finishedActivityContextList = new ArrayList();
	}

	/**
	 * A null context is ignored. A null instance ID throws before anything is stored. Putting the
	 * same context again replaces the map entry and does not duplicate the queue entry, since
	 * every queue add is guarded by contains. The ID is added to one queue here, but it is not
	 * removed from a queue it was filed in earlier.
	 */
	public void putContext(ISWFWorkflowContext context) throws ISWFException {
		if (context == null)
			return;
		String instanceID = context.getInstanceID();
		if (instanceID == null)
			throw new ISWFException();
		synchronized (contextList) {
			contextList.put(instanceID, context);
		}

		// The status tests run in a fixed order and each returns early. For example, a context
		// with status 4100 lands only in stopContextList, and isReadyforRun is never called for
		// it.
		synchronized (context) {
			int status = context.getInstanceStatus();
			if (status == 4099) {
				synchronized (finishedContextList) {
					if (!finishedContextList.contains(instanceID))
						finishedContextList.add(instanceID);
				}
				return;
			}

			if (status == 4101) {
				synchronized (errorContextList) {
					if (!errorContextList.contains(instanceID))
						errorContextList.add(instanceID);
				}
				return;
			}

			if (status == 4100) {
				synchronized (stopContextList) {
					if (!stopContextList.contains(instanceID))
						stopContextList.add(instanceID);
				}
				return;
			}

			// Ready contexts go through the scheduling dispatcher rather than straight into
			// readyContextList.
			if (context.isReadyforRun())
				putContext2ReadyQueue(context);
			else {
				synchronized (waitContextList) {
					if (!waitContextList.contains(instanceID))
						waitContextList.add(instanceID);
				}
			}
		}

	}

	/**
	 * Returns the live key view of contextList, so the set changes as contexts are put or removed.
	 */
	public Set getInstances() {
		return contextList.keySet();
	}

	/**
	 * Pops the head ID but leaves the context in contextList, so getContext still finds it
	 * afterwards. Returns null when the queue is empty or the ID is no longer mapped.
	 */
	public ISWFWorkflowContext getReadyContext() {
		ISWFWorkflowContext context = null;
		synchronized (readyContextList) {
			if (!readyContextList.isEmpty()) {
				String instanceID = (String) readyContextList.remove(0);

				context = (ISWFWorkflowContext) contextList.get(instanceID);
			}
		}

		return context;
	}

	/**
	 * Unlike getReadyContext, these three remove the context from contextList as well, through
	 * takeContext.
	 */
	public ISWFWorkflowContext getFinishedContext() {
		return takeContext(finishedContextList);
	}

	public ISWFWorkflowContext getErrorContext() {
		return takeContext(errorContextList);
	}

	public ISWFWorkflowContext getStopContext() {
		return takeContext(stopContextList);
	}

	/**
	 * Finished, error and stop contexts are removed from contextList as they are dequeued, so each
	 * can be handed out only once. contextList is locked after the queue, not inside it, as
	 * saveAllContext takes the queues inside contextList.
	 */
	private ISWFWorkflowContext takeContext(ArrayList queue) {
		String instanceID = null;
		synchronized (queue) {
			if (!queue.isEmpty()) {
				instanceID = (String) queue.remove(0);
			}
		}
		// An empty queue returns null without locking contextList.
		if (instanceID == null) {
			return null;
		}
		synchronized (contextList) {
			return (ISWFWorkflowContext) contextList.remove(instanceID);
		}
	}

	/**
	 * Pops the head ID and removes the activity from activityContextList in the same step, so each
	 * finished activity is handed out once. Returns null when the queue is empty.
	 */
	public ISWFActivityContext getFinishedActivityContext() {
		ISWFActivityContext activityContext = null;
		synchronized (finishedActivityContextList) {
			if (!finishedActivityContextList.isEmpty()) {
				String activityInstanceID = (String) finishedActivityContextList
						.remove(0);

				activityContext = (ISWFActivityContext) activityContextList
						.remove(activityInstanceID);
			}
		}
		return activityContext;
	}

	/**
	 * The has* methods read emptiness under the queue's lock. Another thread can drain the queue
	 * before the matching get* runs, so callers of get* still need to handle null.
	 */
	public boolean hasReadyContext() {
		boolean result;
		synchronized (readyContextList) {
			result = !readyContextList.isEmpty();
		}
		return result;
	}

	public boolean hasFinishedContext() {
		boolean result;
		synchronized (finishedContextList) {
			result = !finishedContextList.isEmpty();
		}
		return result;
	}

	public boolean hasErrorContext() {
		boolean result;
		synchronized (errorContextList) {
			result = !errorContextList.isEmpty();
		}
		return result;
	}

	public boolean hasStopContext() {
		boolean result;
		synchronized (stopContextList) {
			result = !stopContextList.isEmpty();
		}
		return result;
	}

	public boolean hasFinishedActivityContext() {
		boolean result;
		synchronized (finishedActivityContextList) {
			result = !finishedActivityContextList.isEmpty();
		}
		return result;
	}

	/**
	 * Read without a lock; returns null for a null or unknown ID.
	 */
	public ISWFWorkflowContext getContext(String instanceID) {
		if (instanceID == null)
			return null;
		return (ISWFWorkflowContext) contextList.get(instanceID);
	}

	/**
	 * Removes the instance from the map, then from its queue. The search stops early on a hit in
	 * the wait or ready queue, but it checks finished, error and stop in turn.
	 * ArrayList.remove(Object) drops only the first equal ID, which is enough because the adds
	 * never duplicate.
	 */
	public void delContext(String instanceID) {
		if (instanceID == null)
			return;
		synchronized (contextList) {
			contextList.remove(instanceID);
		}

		synchronized (waitContextList) {
			if (waitContextList.contains(instanceID)) {
				waitContextList.remove(instanceID);
				return;
			}
		}

		synchronized (readyContextList) {
			if (readyContextList.contains(instanceID)) {
				readyContextList.remove(instanceID);
				return;
			}
		}

		synchronized (finishedContextList) {
			if (finishedContextList.contains(instanceID)) {
				finishedContextList.remove(instanceID);
			}
		}

		synchronized (errorContextList) {
			if (errorContextList.contains(instanceID)) {
				errorContextList.remove(instanceID);
			}
		}

		synchronized (stopContextList) {
			if (stopContextList.contains(instanceID)) {
				stopContextList.remove(instanceID);
			}
		}

	}

	/**
	 * Reloads a context that is already registered, together with its activity tree. An unknown ID
	 * yields null, which the overload ignores.
	 */
	public void loadContext(String instanceID) throws ISWFException {
		if (instanceID == null)
			return;
		ISWFWorkflowContext context = (ISWFWorkflowContext) contextList
				.get(instanceID);
		loadContext(context);

	}

	/**
	 * An unknown ID returns null here, and saveAllContext skips null results.
	 */
	public ISWFWorkflowContext saveContext(String instanceID)
			throws ISWFException {
		if (instanceID == null)
			return null;
		ISWFWorkflowContext context = (ISWFWorkflowContext) contextList
				.get(instanceID);

		return saveContext(context);
	}

	/**
	 * Same filing rules as putContext, with activity status 5 sent to the finished activity queue.
	 * Any other status goes to ready or wait, depending on isReadyforRun.
	 */
	public void putActivityContext(ISWFActivityContext activityContext)
			throws ISWFException {
		if (activityContext == null)
			return;
		String instanceID = activityContext.getActivityInstanceID();
		if (instanceID == null)
			throw new ISWFException();
		synchronized (activityContextList) {
			activityContextList.put(instanceID, activityContext);
		}
		synchronized (activityContext) {
			int status = activityContext.getInstanceStatus();
			if (status == 5) {
				synchronized (finishedActivityContextList) {
					if (!finishedActivityContextList.contains(instanceID)) {
						finishedActivityContextList.add(instanceID);
					}
				}

				return;
			}

			if (activityContext.isReadyforRun()) {
				putActivityContext2ReadyQueue(activityContext);
			} else {
				synchronized (waitActivityContextList) {
					if (!waitActivityContextList.contains(instanceID))
						waitActivityContextList.add(instanceID);
				}
			}
		}
	}

	/**
	 * Pops the head ID but keeps the activity in activityContextList, unlike
	 * getFinishedActivityContext.
	 */
	public ISWFActivityContext getReadyActivityContext() {
		ISWFActivityContext activityContext = null;
		synchronized (readyActivityContextList) {
			if (!readyActivityContextList.isEmpty()) {
				String instanceID = (String) readyActivityContextList.remove(0);
				activityContext = (ISWFActivityContext) activityContextList
						.get(instanceID);
			}
		}
		return activityContext;
	}

	public boolean hasReadyActivityContext() {
		boolean result;
		synchronized (readyActivityContextList) {
			result = !readyActivityContextList.isEmpty();


		}
		return result;
	}

	public ISWFActivityContext getActivityContext(String instanceID) {
		if (instanceID == null)
			return null;
		return (ISWFActivityContext) activityContextList.get(instanceID);
	}

	/**
	 * Returns the live list itself. An ArrayList iterated while another thread changes it can
	 * throw ConcurrentModificationException, so callers that loop over it can use
	 * cloneWaitContextList, which copies it under the lock.
	 */
	public ArrayList getWaitContextList() {
		return waitContextList;
	}

	/**
	 * The clone is shallow and holds the same ID strings; later queue changes do not affect it.
	 */
	public ArrayList cloneWaitContextList() {
		ArrayList result = null;
		synchronized(waitContextList){
			result = (ArrayList) waitContextList.clone();
		}
		return result;
	}

	/**
	 * Removes the activity from the map, then stops at the first queue that holds its ID: wait,
	 * then ready, then finished.
	 */
	public void delActivityConntext(String instanceID) {
		if (instanceID == null)
			return;
		synchronized (activityContextList) {
			activityContextList.remove(instanceID);
		}

		synchronized (waitActivityContextList) {
			if (waitActivityContextList.contains(instanceID)) {
				waitActivityContextList.remove(instanceID);
				return;
			}
		}

		synchronized (readyActivityContextList) {
			if (readyActivityContextList.contains(instanceID)) {
				readyActivityContextList.remove(instanceID);
				return;
			}
		}

		synchronized (finishedActivityContextList) {
			if (finishedActivityContextList.contains(instanceID)) {
				finishedActivityContextList.remove(instanceID);
				return;
			}
		}
	}

	/**
	 * scheduleArithmetic is private, set to FIFO and never reassigned here, so only
	 * scheduleFIFOArithmetic runs. A value outside the five cases would leave the context out of
	 * every queue.
	 */
	public void putContext2ReadyQueue(ISWFWorkflowContext context) {
		switch (scheduleArithmetic) {
		case FIFO:
			scheduleFIFOArithmetic(context);
			break;
		case FILO:
			scheduleFILOArithmetic(context);
			break;
		case TIMEDIV:
			scheduleTimeDivArithmetic(context);
			break;
		case LASTACCESS:
			scheduleLastAccessArithmetic(context);
			break;
		case PRIORITY:
			schedulePriorityArithmetic(context);
			break;
		}
	}

	/**
	 * Appends at the tail while getReadyContext takes from the head, so contexts run in arrival
	 * order. For example, putting A then B gives A first, then B. An ID already queued keeps its
	 * place.
	 */
	private void scheduleFIFOArithmetic(ISWFWorkflowContext context) {
		synchronized (readyContextList) {
			String instanceID = context.getInstanceID();
			if (!readyContextList.contains(instanceID)) {
				readyContextList.add(instanceID);
			}
		}
	}

	/**
	 * Inserting at index size places the ID at the end of the list.
	 */
	private void scheduleFILOArithmetic(ISWFWorkflowContext context) {
		synchronized (readyContextList) {
			int size = readyContextList.size();
			String instanceID = context.getInstanceID();
			if (!readyContextList.contains(instanceID))
				readyContextList.add(size, instanceID);
		}
	}

	private void scheduleTimeDivArithmetic(ISWFWorkflowContext context) {

	}

	private void scheduleLastAccessArithmetic(ISWFWorkflowContext context) {
	}

	private void schedulePriorityArithmetic(ISWFWorkflowContext context) {
	}

	/**
	 * Dispatches activities on the same scheduleArithmetic value as instances, so the FIFO branch
	 * is the one taken.
	 */
	public void putActivityContext2ReadyQueue(
			ISWFActivityContext activityContext) {
		switch (scheduleArithmetic) {
		case FIFO:
			scheduleActivityFIFOArithmetic(activityContext);
			break;
		case FILO:
			scheduleActivityFILOArithmetic(activityContext);
			break;
		case TIMEDIV:
			scheduleActivityTimeDivArithmetic(activityContext);
			break;
		case LASTACCESS:
			scheduleActivityLastAccessArithmetic(activityContext);
			break;
		case PRIORITY:
			scheduleActivityPriorityArithmetic(activityContext);
			break;
		}
	}

	/**
	 * Tail append with a duplicate check; getReadyActivityContext removes from the head.
	 */
	private void scheduleActivityFIFOArithmetic(
			ISWFActivityContext activityContext) {
		synchronized (readyActivityContextList) {
			String instanceID = activityContext
					.getActivityInstanceID();
			if (!readyActivityContextList.contains(instanceID)) {
				readyActivityContextList.add(instanceID);
			}
		}
	}

	private void scheduleActivityFILOArithmetic(
			ISWFActivityContext activityContext) {
		synchronized (readyActivityContextList) {
			int size = readyActivityContextList.size();
			String instanceID = activityContext
					.getActivityInstanceID();
			if (!readyActivityContextList.contains(instanceID)) {
				readyActivityContextList.add(size, instanceID);
			}
		}
	}

	private void scheduleActivityTimeDivArithmetic(
			ISWFActivityContext activityContext) {

	}

	private void scheduleActivityLastAccessArithmetic(
			ISWFActivityContext activityContext) {
	}

	private void scheduleActivityPriorityArithmetic(
			ISWFActivityContext activityContext) {
	}

	/**
	 * Holds one of the five constants below, which the two switch statements match.
	 */
	private int scheduleArithmetic = FIFO;
	private static final int FIFO = 1;
	private static final int FILO = 2;
	private static final int TIMEDIV = 3;
	private static final int LASTACCESS = 4;
	private static final int PRIORITY = 5;
	static Logger logger;
	static Class contextManagerClass;
	static {
		if (contextManagerClass == null) {
			try {
				contextManagerClass = Class
						.forName("cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ContextManager");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		logger = Logger.getLogger(contextManagerClass.getName());
	}

	/**
	 * Synchronized on the class, so only one save runs at a time. A persistencelevel of 0 turns
	 * persistence off, and a null id or context does nothing. The database type comes from a
	 * substring of the connection's toString. Text with neither "mysql" nor "oracle" in it writes
	 * nothing. Database errors are printed, not thrown, so callers never learn that a save failed.
	 */
	public static synchronized void saveContext2DB(String id,
			ISWFWorkflowContext context) {
		OncePIProperties prop = OncePIProperties.getConfig();
		if (prop.persistencelevel == 0)
			return;
		if ((context == null) || (id == null))
			return;
		Connection con = ConnectionPool.getConnection();
		// the connection only tells the database type; the statements below take their own
		String dbType = con.toString();
		ConnectionPool.freeConnection(con);
		if (dbType.indexOf("mysql") != -1) {
			SQLProcessor processor = new SQLProcessor();
			try {
				// Reads the stored row to choose between a first insert and a replacement.
				ISWFWorkflowContext contextfromdb = getContextfromDB(id);
				if (contextfromdb == null) {
					processor.executeInsert(
							"INSERT INTO ProcessInstance values(?,?)",
							new Object[] { id, context },
							new ContextInsertProcessor());
				} else {
					// An existing row is replaced by deleting it and then inserting again. The new
					// row takes its key from context.getInstanceID(), not from id.
					ArrayList dlist = new ArrayList();
					dlist.add("DELETE FROM ProcessInstance WHERE InstanceID=?");
					processor.executeDel(dlist, new Object[] { id }, null);
					processor
							.executeInsert(
									"INSERT INTO ProcessInstance values(?,?)",
									new Object[] { context.getInstanceID(),
											context },
									new ContextInsertProcessor());
				}
			} catch (DBException ex) {
				ex.printStackTrace();
			}
		} else if (dbType.indexOf("oracle") != -1) {
			SQLProcessor processor = new SQLProcessor();
			try {
				ISWFWorkflowContext contextfromdb = getContextfromDB(id);
				if (contextfromdb == null) {
					// On Oracle the row starts with EMPTY_BLOB(), and the serialized bytes are
					// then written into its INSTANCE column through OraclTool.updateBlob.
					processor.executeInsert(
							"INSERT INTO ProcessInstance values(?,EMPTY_BLOB())",
							new Object[] { id, context },
							new ContextInsertProcessor());
					// writeObject needs the whole context graph to be Serializable. Otherwise
					// NotSerializableException is thrown, and the catch of Exception below only
					// prints it.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					ObjectOutputStream oos = new ObjectOutputStream(baos);
					oos.writeObject(context);
					oos.flush();
					ByteArrayInputStream bais = new ByteArrayInputStream(baos
							.toByteArray());
					OraclTool.updateBlob(bais, "PROCESSINSTANCE", "INSTANCE",
							"INSTANCEID", context.getInstanceID());
				} else {
					// For an existing Oracle row only the blob is overwritten; the row is not
					// deleted first.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					ObjectOutputStream oos = new ObjectOutputStream(baos);
					oos.writeObject(context);
					oos.flush();
					ByteArrayInputStream bais = new ByteArrayInputStream(baos
							.toByteArray());
					OraclTool.updateBlob(bais, "PROCESSINSTANCE", "INSTANCE",
							"INSTANCEID", context.getInstanceID());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * ContextResultProcessor turns each Instance column into a context. This returns the first
	 * row, or null when there is no row or a DBException occurs.
	 */
	public static ISWFWorkflowContext getContextfromDB(String id) {
		if (id == null)
			return null;
		SQLProcessor processor = new SQLProcessor();
		ArrayList contextlist = null;
		try {
			contextlist = processor.executeQuery(
					"SELECT Instance FROM ProcessInstance WHERE InstanceID=?",
					new Object[] { id }, new ContextResultProcessor());

			if (contextlist.size() <= 0)
				return null;
			return (ISWFWorkflowContext) contextlist.get(0);
		} catch (DBException ex) {

			ex.printStackTrace();

			return null;
		}

	}

	/**
	 * A DBException gives an empty list instead of null, so loadAllContextFromDB can loop without
	 * a null check in that case.
	 */
	public static ArrayList getAllContextfromDB() {
		SQLProcessor processor = new SQLProcessor();
		ArrayList contextlist = null;
		try {
			contextlist = processor.executeQuery(
					"SELECT Instance FROM ProcessInstance", new Object[] {},
					new ContextResultProcessor());
		} catch (DBException e) {
			return new ArrayList();

		}
		return contextlist;

	}

	/**
	 * Honours persistencelevel 0 like saveContext2DB. executeDel takes a list of statements that
	 * share one parameter array.
	 */
	public static void delContextfromDB(String id) {
		if (id == null)
			return;
		OncePIProperties prop = OncePIProperties.getConfig();
		if (prop.persistencelevel == 0)
			return;
		SQLProcessor processor = new SQLProcessor();
		try {
			ArrayList dlist = new ArrayList();
			dlist.add("DELETE FROM ProcessInstance WHERE InstanceID=?");
			processor.executeDel(dlist, new Object[] { id }, null);
		} catch (DBException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Prints the instance ID of the first stored context as a quick check that rows can be read
	 * and deserialized.
	 */
	public static void main(String args[]) {
		ArrayList al = ContextManager.getAllContextfromDB();
		if (al != null && al.size() > 0) {
			ISWFWorkflowContext context = (ISWFWorkflowContext) al.get(0);
			System.out.println(context.getInstanceID());
		}
	}

	/**
	 * Returns the live list; cloneWaitActivityContextList gives a copy taken under the lock.
	 */
	public ArrayList getWaitActivityContextList() {
		return waitActivityContextList;
	}

	public ArrayList cloneWaitActivityContextList() {
		ArrayList result = null;
		synchronized(waitActivityContextList){
			result = (ArrayList) waitActivityContextList.clone();
		}
		return result;
	}

	/**
	 * Returns the live finished activity queue.
	 */
	public ArrayList getFinishedActivityContextList() {
		return finishedActivityContextList;
	}

	/**
	 * The addContext2 and addActivity2 methods only enqueue an ID, skipping duplicates. They do
	 * not check the maps, and they do not remove the ID from other queues.
	 */
	public void addContext2FinishedContextList(String instanceID) {
		if (instanceID == null)
			return;

		synchronized (finishedContextList) {
			if (!finishedContextList.contains(instanceID))
				finishedContextList.add(instanceID);
		}
	}

	public void addContext2StopContextList(String instanceID) {
		if (instanceID == null)
			return;

		synchronized (stopContextList) {
			if (!stopContextList.contains(instanceID))
				stopContextList.add(instanceID);
		}
	}

	public void addContext2ErrorContextList(String instanceID) {
		if (instanceID == null)
			return;

		synchronized (errorContextList) {
			if (!errorContextList.contains(instanceID))
				errorContextList.add(instanceID);
		}
	}

	public void addContext2WaitContextList(String instanceID) {
		if (instanceID == null)
			return;

		synchronized (waitContextList) {
			if (!waitContextList.contains(instanceID))
				waitContextList.add(instanceID);
		}
	}

	public void addActivity2FinishedContextList(String activityInstanceID) {
		if (activityInstanceID == null)
			return;

		synchronized (finishedActivityContextList) {
			if (!finishedActivityContextList.contains(activityInstanceID))
				finishedActivityContextList.add(activityInstanceID);
		}
	}

	public void addActivity2WaitContextList(String activityInstanceID) {
		if (activityInstanceID == null)
			return;

		synchronized (waitActivityContextList) {
			if (!waitActivityContextList.contains(activityInstanceID))
				waitActivityContextList.add(activityInstanceID);
		}
	}

	/**
	 * Removes the first equal ID; an absent ID leaves the list unchanged.
	 */
	public void removeActivityfromWaitContextList(String activityInstanceID) {
		if (activityInstanceID == null)
			return;

		synchronized (waitActivityContextList) {
			waitActivityContextList.remove(activityInstanceID);
		}

	}

	public void removeContextfromWaitContextList(String instanceID) {

		if (instanceID == null)
			return;

		synchronized (waitContextList) {
			waitContextList.remove(instanceID);
		}
	}

	/**
	 * Depth-first walk over getNext links that registers each activity. path records the nodes
	 * already visited, compared with equals. For example, with A→B, A→C and B→C, C is registered
	 * once. A null path throws.
	 */
	private void loadActivityContext(ISWFActivityContext node, ArrayList path)
			throws ISWFException {
		if (node == null) {
			return;
		}
		if (path == null) {
			throw new ISWFException();
		}
		if (path.contains(node)) {
			return;
		}
		putActivityContext(node);

		// The node is marked before its successors are visited, so a cycle such as A→B→A ends
		// instead of recursing forever.
		path.add(node);

		ArrayList next = node.getNext();
		if (next == null) {
			return;
		}

		Iterator it = next.iterator();
		while (it.hasNext()) {
			node = (ISWFActivityContext) it.next();
			loadActivityContext(node, path);
		}
	}

	/**
	 * Registers the instance first, then every activity reachable from its tree. An instance whose
	 * tree is null is still registered.
	 */
	public void loadContext(ISWFWorkflowContext context) throws ISWFException {
		if (context == null) {
			return;
		}
		putContext(context);

		ISWFActivityContext node = null;
		node = context.getTree();

		loadActivityContext(node, new ArrayList());
	}

	/**
	 * Mirror of loadActivityContext: it unregisters each reachable activity once, using the same
	 * visited list.
	 */
	private void saveActivityContext(ISWFActivityContext node, ArrayList path)
			throws ISWFException {
		if (node == null) {
			return;
		}
		if (path == null) {
			throw new ISWFException();
		}
		if (path.contains(node)) {
			return;
		}
		delActivityConntext(node.getActivityInstanceID());

		path.add(node);

		ArrayList next = node.getNext();
		if (next == null) {
			return;
		}

		Iterator it = next.iterator();
		while (it.hasNext()) {
			node = (ISWFActivityContext) it.next();
			saveActivityContext(node, path);
		}
	}

	/**
	 * Unregisters the instance and its activities and returns the same object, so a caller can
	 * persist it. Nothing is written to the database here.
	 */
	public ISWFWorkflowContext saveContext(ISWFWorkflowContext context)
			throws ISWFException {
		if (context == null) {
			return null;
		}
		String instanceID = context.getInstanceID();

		delContext(instanceID);

		ISWFActivityContext node = context.getTree();
		saveActivityContext(node, new ArrayList());
		return context;
	}

	/**
	 * Every registered context is unregistered and returned. The keys are copied first because
	 * saveContext reaches delContext, which removes entries from contextList, and removing during
	 * iteration over keySet would throw ConcurrentModificationException. delContext locks
	 * contextList again; Java monitors are reentrant, so holding it here is allowed.
	 */
	public ArrayList saveAllContext() throws ISWFException {
		ArrayList result = new ArrayList();
		String instanceID = null;
		ISWFWorkflowContext wc = null;

		ArrayList key = new ArrayList();
		synchronized (contextList) {
			Set st = contextList.keySet();
			Iterator it = st.iterator();

			while (it.hasNext()) {
				instanceID = (String) it.next();
				key.add(instanceID);
			}

			it = key.iterator();
			while (it.hasNext()) {
				instanceID = (String) it.next();
				wc = saveContext(instanceID);
				if (wc != null) {
					result.add(wc);
				}
			}
		}
		return result;
	}

	/**
	 * Sizes are read without locks, so the figures are a rough snapshot for debugging.
	 */
	public void printSystemData() {
		System.out.println(new StringBuffer("the number of contextList:").append(contextList.size()).toString());
		System.out.println((new StringBuffer("the number of waitContextList:").append(waitContextList.size())).toString());
		System.out.println((new StringBuffer("the number of readyContextList:").append(readyContextList.size())).toString());
		System.out.println((new StringBuffer("the number of finishedContextList:").append(finishedContextList.size())).toString());
		System.out.println((new StringBuffer("the number of activityContextList:").append(activityContextList.size())).toString());
		System.out.println((new StringBuffer("the number of waitActivityContextList:").append(waitActivityContextList.size())).toString());
		System.out.println((new StringBuffer("the number of readyActivityContextList:").append(readyActivityContextList.size())).toString());
		System.out.println((new StringBuffer("the number of finishedActivityContextList:").append(finishedActivityContextList.size())).toString());

	}

	/**
	 * Does nothing when persistencelevel is 0. The local contextList hides the field of the same
	 * name, so the loop runs over rows read from the database, not over registered contexts.
	 */
	public void loadAllContextFromDB() throws ISWFException
	{
		OncePIProperties prop = OncePIProperties.getConfig();
		if (prop.persistencelevel == 0) {
			return;
		}
		ArrayList contextList = getAllContextfromDB();
		ISWFWorkflowContext context = null;
		for (int i = 0; i < contextList.size(); i++)
		{
			context = (ISWFWorkflowContext) contextList.get(i);
			// Invalid contexts are skipped with a message; validateContext may already have
			// deleted their stored row.
			if (validateContext(context))
			{
				// Both flags are set before loadContext, which checks readiness while filing the
				// context.
				context.setLoadingFlag(false);
				context.setEventFlag();
				loadContext(context);
				// Prints a success message followed by the instance ID.
				System.out.println(new StringBuffer("成功装载:").append(context.getInstanceID()).toString());
			} else
			{
				System.out.println(new StringBuffer("装载未完成的流程实例有误,流程实例ID:").append(context == null ? null : context.getInstanceID()).toString());
			}
		}

	}

	/**
	 * A null context returns false without touching the database. A context missing its tree or
	 * its ID has its stored row deleted and returns false. When the ID is null, delContextfromDB
	 * returns at once, so no row is removed.
	 */
	private boolean validateContext(ISWFWorkflowContext context)
	{
		if (context != null)
		{
			if ((context.getTree() == null) || (context.getInstanceID() == null))
			{
				System.out.println(context.getInstanceID());
				delContextfromDB(context.getInstanceID());
				return (false);
			} else
			{
				return (true);
			}
		} else
		{
			return (false);
		}
	}

	/**
	 * Dumps the instance ID and the activity tree. Then, for each declared parameter, it prints
	 * the entry found by that name in the workflow relevant data.
	 */
	public void printContext(ISWFWorkflowContext context)
	{
		System.out.println("******************************start to debug ****************************");
		System.out.println(new StringBuffer("InstanceID:").append(context.getInstanceID()).toString());
		ISWFActivityContext acontext = context.getTree();
		printActivityContext(acontext, context);
		List al = context.getParameters();
		Parameter rp = null, fp = null;

		for (int i = 0; i < al.size(); i++)
		{
			fp = (Parameter) al.get(i);

			rp = (Parameter) context.getWorkflowRelevantData().get(fp.getName());
			System.out.println(new StringBuffer(String.valueOf(rp.getName())).append(":").append(rp.getValue()).toString());

		}

	}

	/**
	 * Prints in preorder and looks up a join monitor for each activity ID. It keeps no visited
	 * list, so a successor reached along two paths is printed twice.
	 */
	private void printActivityContext(ISWFActivityContext acontext, ISWFWorkflowContext context)
	{
		if (acontext != null)
		{
			System.out.println(new StringBuffer("activityID:").append(acontext.getActivityID()).append(" activityName:").append(" InstanceStatus:").append(acontext.getInstanceStatus()).append(" step:").append(acontext.getStep()).toString());

			ISWFJoinMonitor jmonitor = context.getJoinMonitor(acontext.getActivityID());
			if (jmonitor != null)
			{
				System.out.println(new StringBuffer("JoinMonitor is :").append(jmonitor).toString());

			}
			ArrayList al = acontext.getNext();
			for (int i = 0; i < al.size(); i++)
			{
				printActivityContext((ISWFActivityContext) al.get(i), context);
			}
		}

	}

}
