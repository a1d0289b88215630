/*
 * Holds the runtime state of one workflow process instance: the XPDL package and process it runs,
 * its workflow relevant data, and the queues that carry activity contexts from runnable, through
 * running, to finished. init() reads pkg, wp and parameters, so setPackage, setWorkflowProcess and
 * setParameters come first. init() then builds the data map and the activity and transition
 * indexes, and queues the start activity as the root of the activity tree. A scheduler polls
 * isReadyforRun or canBeRunning and drains runnable contexts. Activities report back through
 * activityFinishNotify or activityErrorNotify, which move instance IDs between queues and raise
 * the event flag.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Engine;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterType;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;
import cn.ac.zentelin.tcse.isflow.xpdl.Activities;
import cn.ac.zentelin.tcse.isflow.xpdl.Activity;
import cn.ac.zentelin.tcse.isflow.xpdl.BasicType;
import cn.ac.zentelin.tcse.isflow.xpdl.DataField;
import cn.ac.zentelin.tcse.isflow.xpdl.DataFields;
import cn.ac.zentelin.tcse.isflow.xpdl.DataType;
import cn.ac.zentelin.tcse.isflow.xpdl.DeclaredType;
import cn.ac.zentelin.tcse.isflow.xpdl.FormalParameter;
import cn.ac.zentelin.tcse.isflow.xpdl.FormalParameters;
import cn.ac.zentelin.tcse.isflow.xpdl.Package;
import cn.ac.zentelin.tcse.isflow.xpdl.Service;
import cn.ac.zentelin.tcse.isflow.xpdl.Services;
import cn.ac.zentelin.tcse.isflow.xpdl.Transition;
import cn.ac.zentelin.tcse.isflow.xpdl.TypeDeclaration;
import cn.ac.zentelin.tcse.isflow.xpdl.TypeDeclarations;
import cn.ac.zentelin.tcse.isflow.xpdl.WorkflowProcess;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ISWFWorkflowContext implements Serializable{
	private Date startDate;
	private Package pkg = null;//Xpdl
	private WorkflowProcess wp = null;//Xpdl
	/**
	 * Caller-supplied Parameter objects; init copies those with a name and a type into
	 * workflowRelevantData.
	 */
	private List parameters = null;//Parameter
	private List returnValues = null;
	private List responsibles = null;
	/**
	 * Maps a data name to its Parameter. init fills it from package fields, then process fields,
	 * then formal parameters, so a later entry replaces an earlier one with the same name.
	 */
	private HashMap workflowRelevantData = null;//Parameter
	private HashMap joinMonitor = null;//Map<monitorID,ISWFJoinMonitor>
	/**
	 * FIFO of activity contexts waiting to be scheduled; getActivityfromRunnableQueue takes from
	 * the head.
	 */
	private ArrayList runnableQueue = null;//ISWFActivityContext
	/**
	 * Holds activity instance ID strings, not contexts; finishing or failing an activity moves its
	 * ID into finishedQueue.
	 */
	public ArrayList runningQueue = null;//activityinstanceID(string)
	private ArrayList finishedQueue = null;//activityinstanceID(string)
	/**
	 * Contexts of finished activities, appended by activityFinishNotify and drained in arrival
	 * order by getActivityfromFinishedList.
	 */
	private ArrayList finishedActivityList = null;//ISWFActivityContext
	
	/**
	 * activityFinishNotify moves a context from this list to myfinishedList, which
	 * getmyfinishedList hands out.
	 */
	private ArrayList myrunningList = null;//ISWFActivityContext (running)
	private ArrayList myfinishedList = null;//ISWFActivityContext (finished)
	
	private String pkgID = null;
	private String wpID = null;
	private String instanceID = null;
	
	/* runningMode */
	private int runningMode = NORMAL;
	/**
	 * The int constructor maps any value other than NORMAL or DEBUG to SIMULATE.
	 */
	public static final int NORMAL = 61441;
	public static final int SIMULATE = 61442;
	public static final int DEBUG = 61443;
	
	/* execution status */
	private int instanceStatus = UNSTARTED;
	/**
	 * The constructors leave the status at RUNNING, or PAUSED in DEBUG mode; setErrorflag sets
	 * ERROR.
	 */
	public static final int UNSTARTED = 4096;
	public static final int RUNNING = 4097;
	public static final int PAUSED = 4098;
	public static final int FINISHED = 4099;
	public static final int STOPED = 4100;
	public static final int ERROR = 4101;
	
	/* workflow context flag */
	private boolean isLoading = false;
	/**
	 * Set when an activity finishes or fails, so the context counts as ready even with an empty
	 * runnable queue; it stays set until clearEventFlag.
	 */
	private boolean hasEvent = false;
	private boolean errorflag = false;
	
    // context data
	private int s_priority = 0;//workflow context schedule priority
	private boolean returnResultFlag = false;//返回结果标志位
    /**
     * activityMap is keyed by activity id, while both transition maps are keyed by the Activity
     * object itself.
     */
    private HashMap activityMap = null;
    private HashMap transitionsFromMap = null;
    private HashMap transitionsToMap = null;
    private Services services = null;
    
    ISWFWorkData workdata = null;
	
	/**
	 * Root of the activity context graph, set to the start activity's context in init;
	 * activityResultNotify searches from here.
	 */
	ISWFActivityContext tree = null;
	
	/**
	 * Creates every queue and map here, so none of them is ever null, while pkg, wp, parameters
	 * and returnValues stay null until set. The status starts at RUNNING, so a context built this
	 * way is schedulable as soon as it has runnable work.
	 */
	public ISWFWorkflowContext() {
		workflowRelevantData = new HashMap();
		joinMonitor = new HashMap();
		runnableQueue = new ArrayList();
		runningQueue = new ArrayList();
		
		myrunningList = new ArrayList();
		
		finishedQueue = new ArrayList();
		finishedActivityList = new ArrayList();
		
		myfinishedList = new ArrayList();		
		
		activityMap = new HashMap();
		transitionsFromMap = new HashMap();
		transitionsToMap = new HashMap();
		this.setInstanceStatus(RUNNING);
	}
	
    /**
     * For example, startmode DEBUG gives mode DEBUG and status PAUSED, while 0 or any unknown
     * value gives SIMULATE with status RUNNING.
     */
    public ISWFWorkflowContext(int startmode){
    	this();
    	if (startmode == NORMAL)
    		this.runningMode = NORMAL;
    	else if (startmode == DEBUG)
    		this.runningMode = DEBUG;
    	else this.runningMode = SIMULATE;
    	
    	// A paused context fails the RUNNING check in isReadyforRun, so nothing is scheduled until
    	// the status is set back to RUNNING.
    	if (this.getRunningMode() == DEBUG) {
                setInstanceStatus(PAUSED);
    	}
    }
    
	public int getRunningMode() {
		return this.runningMode;
	}
	
	public boolean isDebugMode() {
		if (this.runningMode == DEBUG)
			return true;
		return false;
	}
	
	public boolean isSimulateMode() {
		if (this.runningMode == SIMULATE)
			return true;
		return false;
	}
	
	public boolean isNormalMode() {
		if (this.runningMode == NORMAL)
			return true;
		return false;
	}
	
	/**
	 * 获取流程实例开始时间
	 */
	public Date getStartDate() {
		return startDate;
	}
	
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	
	/* ----------------activity context management---------------- */
	
	/**
	 * 等待运行活动为空
	 */
	public boolean isRunnableQueueEmpty() {
		boolean result = false;
		synchronized(runnableQueue){
			result = runnableQueue.isEmpty();
		}
		return result;
	}
	
	/**
	 * 运行活动合为空
	 */
	public boolean isRunningQueueEmpty() {
		boolean result = false;
		synchronized(runningQueue){
			result = runningQueue.isEmpty();
		}
		return result;
	}
	
	/**
	 * 结束活动栈是否为空
	 */
	public boolean isFinishedActivityListEmpty() {
		boolean result = false;
		synchronized(finishedActivityList){
			result = finishedActivityList.isEmpty();
		}
		return result;
	}
	
	/**
	 * 从运行等待区中获取当前可调度的活动
	 */
	public ISWFActivityContext getActivityfromRunnableQueue(){
		// Returns null instead of waiting when nothing is queued.
		ISWFActivityContext activityContext = null;
		synchronized(runnableQueue){
			if (!runnableQueue.isEmpty())
				activityContext = (ISWFActivityContext)runnableQueue.remove(0);
		}
		return activityContext;
	}
	
	public String getActivityfromRunningQueue(){
		String activityInstanceID = null;
		synchronized(runningQueue){
			if (!runningQueue.isEmpty())
				activityInstanceID = (String)runningQueue.remove(0);
		}
		return activityInstanceID;
	}
	
	public ArrayList retrieveActivityfromRunningQueue() {
		ArrayList activityContextList = null;
		synchronized(runningQueue) {
			// The copy is taken under the lock, so the caller can iterate it without holding the
			// lock or seeing later additions.
			activityContextList = (ArrayList)runningQueue.clone();
		}
		return activityContextList;
	}
 	
	public ISWFActivityContext getActivityfromFinishedList(){
		ISWFActivityContext activityContext = null;
		synchronized(finishedActivityList){
			if (!finishedActivityList.isEmpty())
				activityContext = (ISWFActivityContext)finishedActivityList.remove(0);
		}
		return activityContext;
	}
	
	private void removeActivityfromRunningQueue(String activityInstanceID) {
		if (activityInstanceID == null) 
			return;
		synchronized(runningQueue) {
			// finishedQueue is updated under runningQueue's lock rather than its own.
			runningQueue.remove(activityInstanceID);
			finishedQueue.add(activityInstanceID);
		}
	}
	
	private void removeActivityContextFromRunningQueue(ISWFActivityContext newActivityContext) {
		if (newActivityContext == null) 
			return;
		synchronized(myrunningList) {
			myrunningList.remove(newActivityContext);
			myfinishedList.add(newActivityContext);
		}
	}	
	
	//path records the nodes already visited
	private ISWFActivityContext getActivityContext(ISWFActivityContext node, String activityInstanceID, ArrayList path) {
		// Depth-first search along getNext links. path records every node already expanded, so a
		// node reached through two branches or a cycle is searched once and the recursion ends.
		// For example, with A->B, A->C, B->D and C->D, searching for an absent ID expands D only
		// once.
		if (node == null)
			return null;
		if (activityInstanceID == null)
			return null;
		
		if (path.contains(node))
			return null;
		ISWFActivityContext result;
	
		// A match is tested before the node is added to path, so the matching node is returned
		// without being recorded.
		if (activityInstanceID.equals(node.getActivityInstanceID())) {
			return node;
		} else {
			path.add(node);
			ArrayList next = node.getNext();
			if (next == null)
				return null;
			Iterator it = next.iterator();
			while (it.hasNext()) {
				node = (ISWFActivityContext)it.next();
				result = getActivityContext(node, activityInstanceID, path);
				if (result != null)
					return result;
			}
		}
		return null;

	}
	
	

	public void activityResultNotify(String activityInstanceID) {
		ArrayList path = new ArrayList();
		// Each call starts from the tree root with a fresh path list.
		ISWFActivityContext acitivityContext = getActivityContext(tree,activityInstanceID,path);
		
		acitivityContext.resultReturnNotify();
	}
	
	public void putActivitytoRunnableQueue(ISWFActivityContext activityContext) {
		if (activityContext == null)
			return;
		
		synchronized(runnableQueue) {
			runnableQueue.add(activityContext);
		}
	}
	
	public void putActivitytoRunningQueue(String activityInstanceID) {
		if (activityInstanceID == null)
			return;
		synchronized(runningQueue) {
			runningQueue.add(activityInstanceID);
		}
	}
	
	
	/* ----------------join monitor management---------------- */
        
	/**
	 * 根据JoinMonitor的ID获得对应的JoinMonitor对象
	 * @param MonitorID
	 * @return ISWFJoinMonitor
	 */
	public ISWFJoinMonitor getJoinMonitor(String MonitorID) {
		if (MonitorID == null)
			return null;
		
		ISWFJoinMonitor monitor = null;
		synchronized(joinMonitor) {
			monitor = (ISWFJoinMonitor)joinMonitor.get(MonitorID);
		}
		return monitor;
	}
	
	public void addJoinMonitor(String MonitorID, ISWFJoinMonitor monitor) {
		// A null ID or monitor is ignored; an existing monitor under the same ID is replaced.
		if ((MonitorID == null) || (monitor == null))
			return;
		synchronized(joinMonitor) {
			joinMonitor.put(MonitorID, monitor);
		}		
	}
	
	/**
	 * 删除joinMonitor中的一个join
	 * @param MonitorID
	 */
	private void delJoinMonitor(String MonitorID) {
		if (MonitorID == null)
			return;
		synchronized(joinMonitor) {
			joinMonitor.remove(MonitorID);
		}
	}
	
	/**
	 * Package fields load before process fields and formal parameters load last, so a process
	 * field or input parameter overrides a package field of the same name. Needs pkg and wp to be
	 * set.
	 */
	private void initializeRelevantData() {
		// initializing package dataField
		List datafield = getPkgDatafield();
		if (datafield != null)
			initializeDatafield(datafield);
		
		// initializing workflowProcess dataField
		datafield = getWpDatafield();
		if (datafield != null)
			initializeDatafield(datafield);
				
		// initializing formal parameter
		initializeFormalParameter();
		
		// Indexes activities and transitions only after the data is loaded; wp must have an
		// Activities element.
		buildActivityMap(wp.getActivities());

	}
	
	private List getPkgDatafield() {
		DataFields dfields = pkg.getDataFields();
		if (dfields == null)
			return null;
		List result = dfields.getDataFieldList();
		
		return result;
	}
	
	private List getWpDatafield() {
		DataFields dfields = wp.getDataFields();
		if (dfields == null)
			return null;
		List result = dfields.getDataFieldList();
		
		return result;
	}
	
	private List getFormalParameter() {
		FormalParameters fparameters = wp.getFormalParameters();
		if (fparameters == null)
			return null;
		return fparameters.getFormalParameterList();
	}
	
	private void initializeDatafield(List datafield) {
		if (datafield == null)
			return;
		
		Iterator it = datafield.iterator();
		DataField field;
		String name;
		String type;
		ParameterType ptype;
		Object value;
		
		// A field is skipped when it has no id, its type cannot be resolved, or ParameterType does
		// not recognise the type name.
		while(it.hasNext()) {
			field = (DataField)it.next();
			name = field.getId();
			// Declared types are resolved through the package's type declarations, which is why
			// pkg is passed in.
			type = getDatafieldType(pkg,field);
			if ((name == null) || (type == null))
				continue;
			ptype = ParameterType.stringToType(type);
			if (ptype == null)
				continue;
			// An absent, empty or unparseable initial value stores a Parameter whose value is
			// null.
			value = genValue(field.getInitialValueText(),ptype);
			
			Parameter parameter = new Parameter(name, value, ptype);
			workflowRelevantData.put(name, parameter);
		}
	}
	
	/**
	 * Uses the caller's Parameter objects unchanged, rather than the process's XPDL
	 * FormalParameters, and skips entries with no name or no type.
	 */
	private void initializeFormalParameter() {
		if (this.parameters == null)
			return;
		Iterator it = this.parameters.iterator();
		Parameter para;
		String name;
		ParameterType type;
		while(it.hasNext()) {
			para = (Parameter)it.next();
			name = para.getName();
			if (name == null)
				continue;
			
			type = para.getType();
			if (type == null)
			{
				System.out.println("Input parameter type is null");
				continue;
			}
			
			workflowRelevantData.put(name, para);
		}
	}
	
	/**
	 * Converts text into the wrapper object chosen by the type. It returns null for null or empty
	 * text, a null type, a type code without a case, or text the wrapper cannot parse.
	 */
	private Object genValue(String value, ParameterType type) {
		Object result = null;
		if (value == null)
			return null;
		
		if (type == null)
			return null;
		
		if (value.length() == 0)
			return null;
		
		try {
			// For example, code 1 with "42" yields Integer 42, while "4x" makes the Integer
			// constructor throw NumberFormatException, which the catch below turns into null.
			switch(type.getValue()) {
			case 1:
				result = new Integer(value);
				break;
			case 6:
				result = new Long(value);
				break;
			case 3:
				result = new Float(value);
				break;
			case 4:
				result = new Double(value);
				break;
			case 5:
				// The Boolean constructor yields true only for "true" in any letter case; any
				// other text gives false rather than an exception.
				result = new Boolean(value);
				break;
			case 2:
				result = new String(value);
				break;
			case 7:
				result = new Byte(value);
				break;
			default:
				break;
			}
		}
		catch (Exception e) {
			return null;
		}
		
		return result;
	}
	
	/* ----------------worklflow relevant data management---------------- */
	public HashMap getWorkflowRelevantData() {//HashMap(name,Parameter)
		// Returns the live map, so changes made by the caller affect this instance.
		return this.workflowRelevantData;
	}
	
	/* ----------------property----------------*/
	public String getPkgID() {
		return this.pkgID;
	}
	
	public String getWpID() {
		return this.wpID;
	}
	
	public String getInstanceID() {
		return this.instanceID;
	}
	
	public void setInstanceID(String id) {
		this.instanceID = id;
	}
	
	public WorkflowProcess getWorkflowProcess() {
		return this.wp;
	}
	
	public void setInstanceStatus(int status) {
		this.instanceStatus = status;
	}
	
	public int getInstanceStatus() {
		return this.instanceStatus;
	}
	
	
	public void setPkgID(String pkgID) {
		this.pkgID = pkgID;
	}
	
	public void setWpID(String wpID) {
		this.wpID = wpID;
	}
	
	public void setPackage(Package pkg) {
		this.pkg = pkg;
	}
	
	public Package getPackage(){
		return this.pkg;
	}
	
	public void setWorkflowProcess(WorkflowProcess wp) {
		this.wp = wp;
	}
	
	public void setParameters(List parameters) {
		this.parameters = parameters;
	}
	
	public List getParameters() {
		return this.parameters;
	}
	
	public void setReturnValues(List returnValues) {
		this.returnValues = returnValues;
	}
	
	public List getReturnVaues() {
		return this.returnValues;
	}
		
	/**
	 * Only plain basic types are read here; any missing level of the chain gives null.
	 */
	private String getFormalParameterType(FormalParameter fparameter) {
		if (fparameter == null)
			return null;
		DataType datatype = fparameter.getDataType();
		if (datatype == null)
			return null;
		BasicType basictype = datatype.getBasicType();
		if (basictype == null)
			return null;
		return basictype.getType();
	}
	
	/**
	 * A declared type is looked up by id among the package's type declarations; otherwise the
	 * field's own basic type is used.
	 */
	private String getDatafieldType(Package pkg, DataField datafield) {
		if (datafield == null)
			return null;
		DataType datatype = datafield.getDataType();
		if (datatype == null)
			return null;
		DeclaredType declaredType = datatype.getDeclaredType();
		BasicType basictype = null;
		if (declaredType != null) {
			String id = declaredType.getId();
			TypeDeclarations typeds = pkg.getTypeDeclarations();
			TypeDeclaration[] declaration = typeds.getTypeDeclaration();
			// The first declaration whose id matches wins. With no match basictype stays null and
			// the method returns null.
			for (int index = 0;index < declaration.length;index ++)
				if (declaration[index].getId().equals(id)) {
					basictype = declaration[index].getBasicType();
					break;
				}
		}
		else 
			basictype = datatype.getBasicType();
		if (basictype == null)
			return null;
		return basictype.getType();
	}
	
	public void setReturnResultFlag(boolean flag) {
		this.returnResultFlag = flag;
	}
	
	public boolean getReturnResultFlag() {
		return this.returnResultFlag;
	}
	
	public void setWorkData(ISWFWorkData workdata) {
		this.workdata = workdata;
	}
	
	public ISWFWorkData getWorkData() {
		return this.workdata;
	}
	
	/* -----------------------调度管理-----------------------------*/

	public void addSchedulePriority() {
		// Counts scheduling rounds until resetSchedulePriority sets it back to zero.
		s_priority ++;
	}
	
	public void resetSchedulePriority() {
		s_priority = 0;
	}

	
	/**
	 * workflowcontext 就绪判断
	 */
	public boolean isReadyforRun() {
		// A context is ready when not loading and either in ERROR with the error flag set, or
		// RUNNING with an event, a runnable activity or the error flag. For example, RUNNING with
		// one queued context and isLoading false gives true; the same state with isLoading true
		// gives false.
		boolean hasRunnableActivity;
		if ((this.instanceStatus == ERROR) && (this.errorflag == true)
				&& (this.isLoading == false))
			return true;
		
		if (this.instanceStatus != RUNNING)
			return false;
		// Reads the queue without taking its lock.
		hasRunnableActivity = (!this.runnableQueue.isEmpty());
   
    if(((this.hasEvent == true)
    		|| (hasRunnableActivity)|| this.errorflag ) 
    		&& (this.isLoading != true))
    	return true;
    
    return false;
	}
	
	/**
	 * workflowcontext 载入中时的可运行判断
	 */
	public boolean canBeRunning() {
		// Applies the same tests as isReadyforRun but requires isLoading to be true, so for any
		// one state at most one of the two methods returns true.
		boolean hasRunnableActivity;
		if ((this.instanceStatus == ERROR) && (this.errorflag == true)
				&& (this.isLoading == true))
			return true;
		
		if (this.instanceStatus != RUNNING)
			return false;
		hasRunnableActivity = (!this.runnableQueue.isEmpty());
    
    if(((this.hasEvent == true)
    		|| (hasRunnableActivity) || this.errorflag ) 
    		&& (this.isLoading == true))
    	return true;
    
    return false;
	}
	
	/**
	 * 清除event标志位
	 *
	 */
	public void clearEventFlag() {
		this.hasEvent = false;
	}
	
	public void setEventFlag() {
		this.hasEvent = true;
	}
	
	/* -----------------Activity相关操作-----------------------------*/
	
	private void buildActivityMap(Activities activities) {
		// A later activity with a duplicate id replaces the earlier one in activityMap.
		Activity[] activityArray = activities.getActivity();
		Activity activity;
		for (int index = 0;index < activityArray.length;index ++) {
			activity = activityArray[index];
			activityMap.put(activity.getId(), activity);
			buildTransitionMap(activity);
		}
	}
	
	/**
	 * Scans every transition of the process for each activity. A transition from an activity to
	 * itself lands in both lists.
	 */
	private void buildTransitionMap(Activity activity) {
		ArrayList fromList = new ArrayList();
		ArrayList toList = new ArrayList();
		Transition transition;
		Iterator transitions = wp.getTransitions().getTransitionList().iterator();
		while(transitions.hasNext()) {
			transition = (Transition)transitions.next();
			if (transition.getFrom().equals(activity.getId()))
				fromList.add(transition);
			if (transition.getTo().equals(activity.getId()))
				toList.add(transition);
		}
		// Each indexed activity gets a list here, empty if it has no transitions. Lookups must
		// pass the same Activity instance, such as one from getActivity.
		transitionsFromMap.put(activity, fromList);
		transitionsToMap.put(activity, toList);
	}
	
	public Activity getActivity(String activityID) {
		Activity activity = null;
		if (activityID == null)
			return null;
		activity = (Activity)activityMap.get(activityID);
		return activity;
	}
	
	public List getFromTransitions(Activity activity) {
		List transitions = null;
		if (activity == null)
			return null;
		// Returns null for an activity that was never indexed, and an empty list for one with no
		// outgoing transitions.
		transitions = (List)transitionsFromMap.get(activity);
		return transitions;
	}
	
	public List getToTransitions(Activity activity) {
		List transitions = null;
		if (activity == null)
			return null;
		transitions = (List)transitionsToMap.get(activity);
		return transitions;
	}
	
	/**
	 * Records completion in three places: the instance ID moves to finishedQueue, the context
	 * moves to myfinishedList, and the context is appended to finishedActivityList for the
	 * scheduler to collect.
	 */
	public void activityFinishNotify(ISWFActivityContext activityContext) {
		if (activityContext == null)
			return;
		
		String activityID = activityContext.getActivityID();
		
		ISWFLog.getLog(ISWFConstants.LogName).info("节点"+activityID+"运行结束");
				
		ISWFLog.reportLog(1, this.instanceID, "节点"+activityID+"运行结束");
		ISWFLog.reportLog(11, this.instanceID, this.pkgID+","+this.wpID+","+activityID);

		
		
		String activityInstanceID = activityContext.getActivityInstanceID();
		
		removeActivityfromRunningQueue(activityInstanceID);
		removeActivityContextFromRunningQueue(activityContext);
		
		synchronized(finishedActivityList) {
			finishedActivityList.add(activityContext);
		}
		
		// The event flag makes isReadyforRun true while the status is RUNNING and the context is
		// not loading, so the scheduler picks up the finished activity.
		this.setEventFlag();
	}
	
	/**
	 * Only the instance ID is moved; no context is added to the finished lists. setErrorflag
	 * switches the status to ERROR.
	 */
	public void activityErrorNotify(String activityInstanceID) {
		removeActivityfromRunningQueue(activityInstanceID);
		setErrorflag();
		
		this.setEventFlag();
	}
	
	/* -----------------载入管理-----------------------------*/
	public void setLoadingFlag(boolean loadingflag) {
		isLoading = loadingflag;
	}
	
	/* -----------------运行管理-----------------------------*/
	
	private void putStartActivitytoRunnableQueue() {
		List actlist = wp.getActivities().getActivityList();
		Activity activity;
		String activityID;
		ISWFActivityContext activityContext = null;
		Iterator it = actlist.iterator();
		while (it.hasNext()) {
			activity = (Activity)it.next();
			// Activities whose type is not "start", in any letter case, are skipped.
			if (!"start".equalsIgnoreCase(activity.getType()))
				continue;
			
			activityID = activity.getId();
			// A start activity with no id sets the error flag, yet a context is still created and
			// queued for it.
			if (activityID == null) {
				setErrorflag();
			}
					
			activityContext = new ISWFActivityContext();
			String  activityInstanceID = ISWFEngine.getEngine().genInstanceID();
			activityContext.setActivityID(activityID);
			activityContext.setActivityInstanceID(activityInstanceID);
			// The start context becomes the root that getActivityContext searches from.
			tree = activityContext;
			
			putActivitytoRunnableQueue(activityContext);
			// Only the first start activity in list order is queued; if none exists, tree stays
			// null and nothing is queued.
			break;
		}

	}
	public ISWFActivityContext getTree(){
		return tree;
	}
	
	/* -------------------接口信息管理-----------------------*/
	public Service getService(String serviceID) {
		// Returns null before init has run, since services is only set there. Otherwise it returns
		// the first service with a matching id.
		if (serviceID == null)
			return null;
		if (services == null)
			return null;
		Service[] serv = services.getService();
		for(int index = 0;index < serv.length;index ++)
			if (serviceID.equals(serv[index].getId()))
				return serv[index];
		
		return null;
	}
	
	/**
	 * Data and indexes are built before the start activity is queued; services is read last.
	 */
	public void init() {
		initializeRelevantData();
		putStartActivitytoRunnableQueue();
		services = wp.getServices();
	}
	/**
	 * Setting the flag also sets the status to ERROR, which satisfies the first test of
	 * isReadyforRun or canBeRunning. clearErrorflag does not restore the status.
	 */
	public void setErrorflag() {
		this.errorflag = true;
		this.setInstanceStatus(ERROR);
	}
	
	public void clearErrorflag() {
		this.errorflag = false;
	}
	
	
	private void deleteTree(ISWFActivityContext node) {
		if (node == null)
			return;
		ArrayList next = node.getNext();
		ArrayList previous = node.getPrevious();
		while (!previous.isEmpty())
			previous.remove(0);
		ISWFActivityContext child = null;
		while (!next.isEmpty()) {
			child = (ISWFActivityContext)next.remove(0);
			deleteTree(child);
		}
	}

	

	public ArrayList getmyfinishedList() {
		
		return this.myfinishedList;
	}

	protected void finalize() {
	}
	
	
}
