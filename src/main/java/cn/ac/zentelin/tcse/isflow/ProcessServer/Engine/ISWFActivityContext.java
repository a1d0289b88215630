/*
 * Holds the run-time state of one activity instance inside a process instance: its status and step
 * codes, flags that control scheduling, lists of neighbouring contexts and rollback data. The
 * engine changes these through setters. isReadyforRun and canBeRunning combine status, step and
 * flags to decide whether the activity may be dispatched or run.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Engine;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;
import cn.ac.zentelin.tcse.isflow.xpdl.Activity;
import cn.ac.zentelin.tcse.isflow.xpdl.Transition;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Because it implements Serializable, the Activity, the Transition and the elements of both lists
 * must also be serializable whenever this object is written out.
 */
public class ISWFActivityContext implements Serializable{
    private String processInstanceID = null;      //表明该activity属于哪个process的context
    private String activityInstanceID = null;
    private Activity activity = null;
    private String activityID = null; //活动对象的id;
    /**
     * Both lists start empty in the constructor and are set to null by garbageHandle.
     */
    private ArrayList previous;
    private ArrayList next;

    //活动状态
    private int status = UNSTARTED;
    //活动实例的状态
    public static final int UNSTARTED = 1;
    public static final int RUNNING = 2;
    public static final int PAUSED = 3;
    public static final int STOPED = 4;
    public static final int FINISHED = 5;
    public static final int ERROR = 6;
	public static final int UNKNOWN = 7;
    //活动的状态
    private int step = BEGINNING;
    /**
     * Status codes (1 to 7) and step codes (1 to 5) share numbers, and neither setter checks its
     * argument, so mixing them up goes unnoticed.
     */
    public static final int BEGINNING = 1;
    public static final int INVOKE = 2;
    public static final int WAITRESULT = 3;
    public static final int END = 4;
	public static final int ROLLBACK = 5;

	private boolean hasEvent = false; //能触发执行的事件在这里是指活动返回的结果，将此结果作为事件处理
	private boolean resultReady = false;//活动的返回值已经收集到
    private boolean isLoading= false;//表明当前正在将活动调度到一个资源上，用此标记且避免多次调度
    //判断是否正在回滚的标志
    private boolean rollback = false;
    //回滚时的路径
    private Transition rollbackPath = null;

    public ISWFActivityContext()
    {
      previous = new ArrayList();
      next = new ArrayList();
      rollbackPath = null;
    }

    public void setActivityInstanceID(String instanceID)
    {
      this.activityInstanceID = instanceID;
    }

    public String getActivityInstanceID()
    {
      return this.activityInstanceID;
    }

	public void setProcessInstanceID(String instanceID){
        this.processInstanceID=instanceID;
    }

    public String getProcessInstanceID(){
        return processInstanceID;
    }

    public void setActivityID(String activityID){
        this.activityID = activityID;
    }

    public String getActivityID(){
        return activityID;
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    /**
     * Changes only the status, to RUNNING; step and all flags keep their current values.
     */
    public void init(){
	    status = RUNNING;
    }
	public void setEventFlag(){
		hasEvent = true;
	}
    public void clearEventFlag(){hasEvent = false;}

    public void setLoading(boolean isLoading){this.isLoading = isLoading;}

    public void setInstanceStatus(int status){this.status = status;}

	public int getInstanceStatus(){return status;}

    public Activity getActivity(){return activity;}

    public ArrayList getNext(){return next;}

    public ArrayList getPrevious(){return previous;}
	/**
	 *返回context是否可以执行的标志
	 */
	public boolean isReadyforRun(){
		if(status != RUNNING) return false;
		if(step==WAITRESULT&&(!hasEvent))//表明活动状态为等待结果
			return false;
		if(isLoading) return false;
		return true;
	}
    /**
     * Makes the same checks as isReadyforRun but with the loading test reversed: true only while
     * setLoading(true) is in effect.
     */
    public boolean canBeRunning(){
      if(status != RUNNING) return false;
      if(step==WAITRESULT&&(!hasEvent))//表明活动状态为等待结果
        return false;
      if(!isLoading) return false;
      return true;
    }

    public int getStep(){return step;}

    public void setStep(int step){this.step=step;}

	/**
	 * Marks the result as collected and also raises the event flag, which lets a context in step
	 * WAITRESULT pass both readiness checks.
	 */
	public void resultReturnNotify(){
		ISWFLog.getLog(ISWFConstants.LogName).debug("节点" + activityID+ "服务结果已经返回");
		this.resultReady = true;
		this.hasEvent = true;
	}
	public boolean isResultReady(){return resultReady;}
	public void clearResultReadyFlag(){this.resultReady = false;}

    /**
     * After this, getNext and getPrevious return null.
     */
    public void garbageHandle(){
      this.previous=null;
      this.next=null;
    }

    protected void finalize(){
    }

    //判断是否正在回滚
    public boolean isRollback()
    {
      return this.rollback;
    }

    //设置回滚标记
    public void setRollback(boolean rollback)
    {
      this.rollback = rollback;
    }

    //得到回滚路径
    public Transition getRollbackPath(){
        return rollbackPath;
    }
    //设置回滚路径
    public void setRollbackPath(Transition tran){
        rollbackPath = tran;
    }
}
