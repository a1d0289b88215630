/*
 * Holds an activity instance ID with predecessor and successor lists of activity IDs; the
 * constructor creates both lists empty, so they are never null.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Engine;

import java.util.ArrayList;

public class ActivityLinkPoint {
	/*
	 * 活动实例ID
	 * */
	private String activityID=null;
	
	/*
	 * 此活动实例的前驱活动实例集合，
	 * 成员为ActivityID
	 * */
	private ArrayList previous=null;
	
	/*
	 * 此活动实例的后继活动实例集合，
	 * 成员为ActivityID
	 * */
	private ArrayList behind=null;
	
	public ActivityLinkPoint(String activityID){
		this.activityID=activityID;
		
		this.previous=new ArrayList();
		
		this.behind=new ArrayList();
	}
}
