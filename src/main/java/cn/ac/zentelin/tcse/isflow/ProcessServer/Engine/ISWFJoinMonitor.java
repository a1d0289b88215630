/*
 * Decides when a workflow join point may start the activity that follows it. Each call to
 * fireCompleted reports that one incoming branch, fromActivityID, has finished toward
 * toActivityID. For an XOR join the next activity starts at once; otherwise the monitor keeps, per
 * toActivityID, the list of incoming IDs still awaited and starts the next activity only when that
 * list empties. Starting means creating a new activity context, linking it both ways with the
 * completing context, giving it an engine-generated instance ID and this monitor's activity ID,
 * and queueing it on the workflow context. Calls are synchronized because branches can finish
 * concurrently and share joinAndHash.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Engine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * AND Join 类
 * 
 */

public class ISWFJoinMonitor implements Serializable {

	/**
	 * Incoming activity IDs the AND join waits for; each round works on a clone, so this list
	 * itself is never changed here.
	 */
	private ArrayList activityList = null;

	/**
	 * Maps a target activity ID to the incoming IDs not yet completed in the current round; an
	 * entry exists only while a round is partly complete.
	 */
	private HashMap joinAndHash = null;

	private String activityID = null;

	String joinType = null;

	ISWFWorkflowContext wc = null;

	/**
	 * Overwritten by each started activity, so it holds only the most recently queued context.
	 */
	ISWFActivityContext nextActivityContext = null;

	/**
	 * AND Join 构造函数
	 */
	public ISWFJoinMonitor(ISWFWorkflowContext _wc, String _id,
			ArrayList _acOutlist, String JoinType) {

		wc = _wc;
		activityList = _acOutlist;
		joinType = JoinType;
		activityID = _id;
		joinAndHash = new HashMap();

	}

	/**
	 * 触发 AND Join
	 */
	public synchronized void fireCompleted(ISWFActivityContext activityContext,
			String fromActivityID, String toActivityID) {

		String activityInstanceID = null;
		ArrayList previous = null;
		ArrayList next = null;
		if ("XOR".equals(joinType)) {
			nextActivityContext = new ISWFActivityContext();
			previous = nextActivityContext.getPrevious();
			next = activityContext.getNext();
			// A null list on either side means the contexts cannot be linked, so the whole
			// workflow is flagged as failed and nothing is queued.
			if ((previous != null) && (next != null)) {
				previous.add(activityContext);
				next.add(nextActivityContext);
			} else {
				wc.setErrorflag();
				return;
			}
			activityInstanceID = ISWFEngine.getEngine().genInstanceID();
			nextActivityContext.setActivityID(activityID);
			nextActivityContext.setActivityInstanceID(activityInstanceID);
			wc.putActivitytoRunnableQueue(nextActivityContext);
			return;
		}
		
		ArrayList t_activityList = null;
		if (joinAndHash.containsKey(toActivityID)) {
			t_activityList = (ArrayList) joinAndHash.get(toActivityID);
			// An ID not in the list, such as a branch reporting twice, removes nothing and so
			// cannot complete the join on its own.
			t_activityList.remove(fromActivityID);
			if (t_activityList.isEmpty()) {
				nextActivityContext = new ISWFActivityContext();
				previous = nextActivityContext.getPrevious();
				next = activityContext.getNext();
				if ((previous != null) && (next != null)) {
					previous.add(activityContext);
					next.add(nextActivityContext);
				} else {
					wc.setErrorflag();
					return;
				}
				activityInstanceID = ISWFEngine.getEngine().genInstanceID();
				nextActivityContext.setActivityID(activityID);
				nextActivityContext.setActivityInstanceID(activityInstanceID);
				wc.putActivitytoRunnableQueue(nextActivityContext);
				// Dropping the entry lets the next arrival for this target start a fresh round
				// from a new clone of activityList.
				joinAndHash.remove(toActivityID);
			}
		} else {

			// First arrival of a round: copy the full list so removals leave activityList intact.
			// With incoming [A, B], A arriving leaves [B], which is stored; B arriving later
			// empties it and starts the next activity.
			t_activityList = (ArrayList) activityList.clone();

			t_activityList.remove(fromActivityID);
			// A join with a single incoming branch empties at once and starts without storing
			// anything.
			if (t_activityList.isEmpty()) {
				nextActivityContext = new ISWFActivityContext();
				previous = nextActivityContext.getPrevious();
				next = activityContext.getNext();
				if ((previous != null) && (next != null)) {
					previous.add(activityContext);
					next.add(nextActivityContext);
				} else {
					wc.setErrorflag();
					return;
				}
				activityInstanceID = ISWFEngine.getEngine().genInstanceID();
				nextActivityContext.setActivityID(activityID);
				nextActivityContext.setActivityInstanceID(activityInstanceID);
				wc.putActivitytoRunnableQueue(nextActivityContext);
			} else {
				joinAndHash.put(toActivityID, t_activityList);
			}
		}
	}

}
