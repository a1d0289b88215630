/*
 * Drives one workflow activity instance through a numbered step machine on a reusable worker
 * thread, then hands the instance and the thread back. loadInstance binds an ISWFActivityContext
 * and its workflow context, and startThread lets run advance the steps. A normal activity sends an
 * ISWFWorkData request through the send/receive handle and later reads the reply in processResult.
 * A subflow activity starts a child process synchronously through the engine. Both paths copy OUT
 * and INOUT results into the workflow-relevant data map through the activity's actual-parameter
 * mapping. runnerState and the wake flag in mynotify are shared with the threads that call
 * startThread, stopThread, quitThread and resumeThread.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Engine;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFException;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager.ErrorInfo;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.ISRules;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Role;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkDataSendReceiveHandle;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterMode;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterType;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;
import cn.ac.zentelin.tcse.isflow.xpdl.Activity;
import cn.ac.zentelin.tcse.isflow.xpdl.ActualParameter;
import cn.ac.zentelin.tcse.isflow.xpdl.ActualParameters;
import cn.ac.zentelin.tcse.isflow.xpdl.BasicType;
import cn.ac.zentelin.tcse.isflow.xpdl.DataType;
import cn.ac.zentelin.tcse.isflow.xpdl.FormalParameter;
import cn.ac.zentelin.tcse.isflow.xpdl.FormalParameters;
import cn.ac.zentelin.tcse.isflow.xpdl.ProcessHeader;
import cn.ac.zentelin.tcse.isflow.xpdl.Rule;
import cn.ac.zentelin.tcse.isflow.xpdl.Service;
import cn.ac.zentelin.tcse.isflow.xpdl.WorkflowProcess;
import cn.ac.zentelin.tcse.isflow.xpdl.WorkflowProcesses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ISWFActivityRunner extends Thread {

    /**
     * Per-instance binding set by loadInstance and set to null by clearActivityRunner; run,
     * swapInstance and handleError dereference it, so steps run only after a successful load.
     */
    private ISWFActivityContext activityContext = null;
    private ContextManager contextManager = null;
    private String activityID = null;
    private String activityInstanceID = null;
    private String processInstanceID = null;
    private String pkgID = null;
    private String wpID = null;
    private Activity activity = null;
    /**
     * The workflow context's variable map, keyed by variable name with Parameter values;
     * processParameter reads from it and changeActualParameterValue writes into it.
     */
    private HashMap workflowRelevantData = null;
    /**
     * Carries the wakeflag that resumeThread sets under the object's lock and suspendThread polls
     * and then clears.
     */
    private ISWFNotify mynotify = new ISWFNotify();
    /**
     * runnerState is written by other threads through startThread, stopThread and quitThread and
     * read in the loops of run and suspendThread; only RUNNER_QUIT ends run, and only RUNNER_RUNNING or
     * RUNNER_QUIT lets suspendThread return without an interrupt.
     */
    private int runnerState = ISWFConstants.RUNNER_NOTUSED;
    private ISWFWorkflowContext wc = null;
    /**
     * Set only when a reply of type 36896 arrives in processResult; loadInstance and
     * clearActivityRunner reset it.
     */
    private ErrorInfo errorinfo = null;
    /**
     * Holds the parameter list of the last reply accepted by processResult, including the empty
     * list substituted for type 36903.
     */
    private List paramlist = null;
    /**
     * Read only in step 2 of run to choose between subflow and normal handling, compared without
     * regard to case.
     */
    private String activityType = null;

    /**
     * The context manager is fetched once per runner and kept across all instances the runner
     * later serves, since clearActivityRunner leaves it in place.
     */
    public ISWFActivityRunner() {
        contextManager = ISWFEngine.getEngine().getContextManager();
    }

    /**
     * Must be called before startThread; it throws ISWFException when the context is null or when
     * the activity, any of the three IDs or the workflow context cannot be found.
     */
    public void loadInstance(ISWFActivityContext activityContext) throws ISWFException {
        if(activityContext == null)
            throw new ISWFException();
        ISWFLog.getLog(ISWFConstants.LogName).debug("装载节点运行实例");
        this.activityContext = activityContext;
        activity = activityContext.getActivity();
        processInstanceID = activityContext.getProcessInstanceID();
        activityID = activityContext.getActivityID();
        activityInstanceID = activityContext.getActivityInstanceID();
        // The workflow context is looked up by process instance ID, so a process instance that the
        // context manager no longer holds makes loading fail.
        wc = contextManager.getContext(processInstanceID);
        if (activity == null || activityID==null || activityInstanceID==null || processInstanceID==null || wc==null)
            throw new ISWFException();
        workflowRelevantData = wc.getWorkflowRelevantData();
        pkgID = wc.getPkgID();
        wpID = wc.getWpID();
        // These are cleared so that error info and results left by an earlier instance on this
        // pooled runner are not seen by the new one.
        errorinfo = null;
        paramlist = null;
        activityType = activity.getType();
    }


    /**
     * Main loop: each pass runs one step of the bound activity, reacts to the resulting instance
     * status, releases the instance once it can no longer run, then sleeps until resumed. While
     * runnerState is not RUNNER_RUNNING, the loop only passes through suspendThread.
     */
    public void run() {

        while (runnerState != ISWFConstants.RUNNER_QUIT) {
            if (runnerState == ISWFConstants.RUNNER_RUNNING) {
                // The step lives in the context, not in the runner, so an instance taken up again
                // by another runner resumes at the step it had reached.
                int step = activityContext.getStep();
                switch (step) {
                    // Step 1 does nothing but move to step 2, so the actual work begins on the
                    // next pass through the loop.
                    case 1:
                        activityContext.setStep(2);
                        break;
                    case 2:
                        if ("SUBFLOW".equalsIgnoreCase(activityType)) {
                            // The subflow runs to completion on this thread before returning, so
                            // success jumps straight to step 4 with no waiting step.
                            ISWFRETCODE retcode = invokeSubflow();
                            if (!retcode.isSuccess()) {
                                handleError();
                            } else {
                                activityContext.setStep(4);
                                activityContext.clearEventFlag();
                            }
                            break;
                        } else if ("NORMAL".equalsIgnoreCase(activityType)) {
                            // For a normal activity, simulate mode and an activity with no service
                            // ID both count as success and skip to step 4 without sending
                            // anything.
                            if (wc.isSimulateMode()) {
                                    // 模拟模式不调用服务
                                    activityContext.setStep(4);
                                    activityContext.clearEventFlag();
                                    break;
                            }
                            if (activity.getServiceID() == null) {
                                    // 没有配置服务，仅执行空调用
                                    ISWFLog.getLog(ISWFConstants.LogName).warn("活动"+activity.getName()+" 没有配置服务，执行空调用。");
                                    activityContext.setStep(4);     // 空调用成功
                                    activityContext.clearEventFlag();
                                    break;
                            }
                            // Success here means only that the request was queued, so the instance
                            // moves to step 3 and waits there until the context reports a result.
                            ISWFRETCODE retcode = invokeService();

                            if (!retcode.isSuccess()) {
                                handleError();
                            } else {
                                activityContext.setStep(3);
                                activityContext.clearEventFlag();
                            }
                            break;
                        } else {
                            // An unknown type marks the instance as status 6 and parks it at step
                            // 3; the status switch below then runs error handling in this same
                            // pass.
                            ISWFLog.getLog(ISWFConstants.LogName).error("节点"+activityID+"为不认识的类型");
                            activityContext.setInstanceStatus(6);
                            activityContext.setStep(3);
                            break;
                        }
                    case 3:
                        // Step 3 polls: when no result is ready it leaves the step unchanged, and
                        // the runner either loops again or gives up the instance, depending on
                        // canBeRunning.
                        if (activityContext.isResultReady()) {
                            ISWFRETCODE retcode = processResult();

                            if (!retcode.isSuccess()) {
                                //处理错误
                                handleError();
                            } else {
                                activityContext.setStep(4);
                                activityContext.clearEventFlag();
                            }
                        }
                        break;
                    case 4:
                        // Step 4 is the finishing step; setting status 5 makes the status switch
                        // below notify the workflow context in this same pass.
                        activityContext.setInstanceStatus(5);
                        break;
                    case 5:
                        // When a result is ready at step 5, the instance is marked as rolled back
                        // and then completed through step 4 like a normal finish.
                        if (activityContext.isResultReady()) {
                            activityContext.setRollback(true);
                            activityContext.setStep(4);
                            activityContext.clearEventFlag();
                        }
                        break;
                    default:
                        // Any step number outside 1 to 5 is treated as an error status.
                        activityContext.setInstanceStatus(6);
                }
                // The status is read after the step has run, so a status set by the step, such as
                // 6 from handleError, is acted on in the same pass.
                int status = activityContext.getInstanceStatus();
                switch (status) {
                    case 4:
                        ISWFLog.getLog(ISWFConstants.LogName).info("节点"+activityID+"实例被设置停止标志");
                        // Status 4 is only logged and reported; the instance is not finished, and
                        // swapInstance later puts it on the wait list.
                        ISWFLog.reportLog(1, processInstanceID, "节点"+activityID+"执行被终止，退出");
                        break;
                    case 5:
                        // The workflow context is told the activity finished, which is how control
                        // returns to the process level.
                        wc.activityFinishNotify(activityContext);
                        break;
                    case 6:
                        //错误处理
                        ISWFLog.getLog(ISWFConstants.LogName).error("节点"+activityID+"运行出错：调用服务出错");
                        // handleError sets the context's error flag and keeps status 6.
                        handleError();
                        break;
                }
                // Once the context can no longer run, the runner gives it up; after swapInstance
                // every field is null, and the next loop pass only waits in suspendThread. While it
                // can still run, the next step follows at once, as ISWFProcessRunner does.
                if (!activityContext.canBeRunning()) {
                    swapInstance();
                } else
                    continue;
            }
            suspendThread();
        }
    }

    /**
     * Releases the current instance so another runner can take it later, then returns this runner
     * to the activity manager.
     */
    private void swapInstance() {
        ISWFLog.getLog(ISWFConstants.LogName).debug("替换节点运行实例");
        activityContext.setLoading(false);
        int status = activityContext.getInstanceStatus();
        // Only status 5 counts as finished; stopped, errored or still-waiting instances all go to
        // the wait list. For example, an instance left at step 3 with no result yet goes to the
        // wait list.
        if (status == 5)
            contextManager.addActivity2FinishedContextList(activityInstanceID);
        else
            contextManager.addActivity2WaitContextList(activityInstanceID);
        // Clearing comes before recycling, so the runner handed back holds no reference to the old
        // instance.
        clearActivityRunner();
        recycleActivityRunner();
    }

    /**
     * Returns code 0 once the request is queued and 5378 on any missing service, parameter, rule
     * or role data; nothing is sent on failure.
     */
    private ISWFRETCODE invokeService() {
        ISWFRETCODE retcode = new ISWFRETCODE(0);
        String serviceID = activity.getServiceID();
        if (serviceID == null) {
            ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错，ServiceID为空");
            retcode = new ISWFRETCODE(5378);
            return retcode;
        }
        Service service = wc.getService(serviceID);
        if (service == null) {
            ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错，Service为空");
            retcode = new ISWFRETCODE(5378);
            return retcode;
        }
        FormalParameters fparameters = service.getFormalParameters();
        // A null result means a parameter could not be resolved; a service with no formal
        // parameters gives an empty list and goes ahead.
        List params = processParameter(fparameters);
        if (params == null) {
            ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错，形参为空");
            retcode = new ISWFRETCODE(5378);
            return retcode;
        }

        String ruleID = null;
        Rule rule = activity.getRule();
        if (rule == null) {
            ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错，Rule为空");
            retcode = new ISWFRETCODE(5378);
            return retcode;
        }
        ruleID = rule.getID();
        if (ruleID == null) {
            ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错，RuleID为空");
            retcode = new ISWFRETCODE(5378);
            return retcode;
        }
        cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Rule ruleContent;
        try {
            // Any exception from the rule lookup is caught and turned into failure code 5378.
            ruleContent = ISRules.getRule(ruleID);
        }
        catch (Exception e) {
            ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错，获取Rule内容出错");
            retcode = new ISWFRETCODE(5378);
            return retcode;
        }
        List rolelist = new ArrayList();
        // If either value is null, these two checks print and the call fails with 5378.
        if (ruleContent == null) {
            System.out.println("ruleContext is null");
            retcode = new ISWFRETCODE(5378);
            return retcode;
        }
        if (ruleContent.getRoles() == null) {
            System.out.println("getRoles is null");
            retcode = new ISWFRETCODE(5378);
            return retcode;
        }
        List tlist = ruleContent.getRoles().getRoleList();
        if (tlist == null) {
            ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错，获取Role内容出错");
            retcode = new ISWFRETCODE(5378);
            return retcode;
        }
        // Only the role IDs are sent in the role list; the full rule object goes with the request
        // through setRule.
        Iterator it = tlist.iterator();
        while (it.hasNext()) {
            rolelist.add(((Role) it.next()).getID());
        }
        ISWFWorkData workdata = new ISWFWorkData();
        // Type 36864 marks an outgoing request; processResult later accepts replies of the types
        // it lists for the same activity instance ID.
        workdata.setType(36864);
        workdata.setActivityID(this.activityID);
        workdata.setActivityInstanceID(this.activityInstanceID);
        workdata.setpkgID(pkgID);
        workdata.setwpID(wpID);
        workdata.setProcessInstanceID(wc.getInstanceID());
        workdata.setParameters(params);
        workdata.setRule(ruleContent);
        workdata.setRoleList(rolelist);
        workdata.setActivityDiscription(activity.getName());
        // The header is only checked for presence; the description sent is the workflow process
        // name.
        ProcessHeader header = wc.getWorkflowProcess().getProcessHeader();
        if (header != null)
            workdata.setProcessDiscription(wc.getWorkflowProcess().getName());
        ISWFLog.getLog(ISWFConstants.LogName).debug("节点" + activityID + "把Workdata交给发送接收模块");
        // After queuing, the reply arrives asynchronously and is taken from the save queue by
        // processResult in step 3.
        ISWFWorkDataSendReceiveHandle.getSendReceiveHandle().putWorkDatatoSendQueue(workdata);
        return retcode;

    }

    /**
     * Returns code 0 after the child process completes and its outputs are copied back, or 5378 on
     * any missing data, bad result entry or exception.
     */
    private ISWFRETCODE invokeSubflow() {
        ISWFRETCODE retcode = new ISWFRETCODE(0);

        String subflowID = activity.getSubFlowIDText();
        if (subflowID == null) {
            ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错，SubflowID为空");
            retcode = new ISWFRETCODE(5378);
            return retcode;
        }
        // Unlike a service call, a subflow whose process definition has no formal parameters, or
        // cannot be found, fails here.
        FormalParameters fparameters = getWorkflowFormalParameter(subflowID);
        if (fparameters == null) {
            ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错，形参为空");
            retcode = new ISWFRETCODE(5378);
            return retcode;
        }
        List params = processParameter(fparameters);
        if (params == null) {//根据形参构造参数
            ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错，构造参数出错");
            retcode = new ISWFRETCODE(5378);
            return retcode;
        }
        try {
            // The child instance starts in the same package and running mode as the parent
            // process, and this call blocks until it returns its parameter list.
            List result = ISWFEngine.getEngine().newInstanceSync(pkgID, subflowID, params,wc.getRunningMode());
            // A null result list is treated as success with no variables written.
            if (result != null) {
                Parameter parameter;
                int size = result.size();
                ParameterMode mode;
                ParameterType type;
                Object value;
                String actualParameterName = null;
                for (int i = 0; i < size; i++) {//处理结果
                    parameter = (Parameter) result.get(i);
                    mode = parameter.getMode();
                    value = parameter.getValue();
                    type = parameter.getType();
                    if (mode == null || type == null) {
                        ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错，实参值、模式或者类型为空");
                        //error
                        retcode = new ISWFRETCODE(5378);
                        return retcode;
                    }
                    // Only OUT and INOUT parameters are written back; IN entries are skipped. If a
                    // later entry fails, values already written by earlier entries stay in place.
                    if ("OUT".equals(mode.toString()) || "INOUT".equals(mode.toString())) {
                        actualParameterName = getActualParameterName(parameter.getName());
                        if (actualParameterName == null) {
                            ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错，实参为空");
                            //error
                            retcode = new ISWFRETCODE(5378);
                            return retcode;
                        }
                        changeActualParameterValue(actualParameterName, value, type);
                    }
                }
            }
        } catch (Exception e) {
            ISWFLog.getLog(ISWFConstants.LogName).fatal("子流程节点" + activityID + "执行出错");
            retcode = new ISWFRETCODE(5378);
            return retcode;
        }
        return retcode;
    }
    
    /**
     * Finds the workflow process in the current package whose ID equals workflowID and returns its
     * formal parameters; the first match wins, and null means no match or missing package data.
     */
    private FormalParameters getWorkflowFormalParameter(String workflowID) {
        if (workflowID == null)
            return null;
        cn.ac.zentelin.tcse.isflow.xpdl.Package pkg = wc.getPackage();
        if (pkg == null) {
            ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错，pkg为空");
            ISWFRETCODE retcode = new ISWFRETCODE(5378);
            return null;
        }
        WorkflowProcesses wps = pkg.getWorkflowProcesses();
        if (wps == null) {
            ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错，WorkflowProcesses为空");
            ISWFRETCODE retcode = new ISWFRETCODE(5378);
            return null;
        }
        WorkflowProcess[] wp = wps.getWorkflowProcess();
        if (wp == null) {
            ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错，wp为空");
            ISWFRETCODE retcode = new ISWFRETCODE(5378);
            return null;
        }
        String id;
        int index;
        for (index = 0; index < wp.length; index++) {
            id = wp[index].getId();
            if (id != null && workflowID.equals(id))
                return wp[index].getFormalParameters();
        }
        return null;
    }

    /**
     * Builds the call arguments from formal parameters: the formal ID becomes the name, the value
     * comes from the mapped workflow variable, and a null return means a name, type, mapping or
     * conversion could not be resolved.
     */
    private List processParameter(FormalParameters fparameters) {
        String name;
        String mode;
        String type;
        Object value;
        FormalParameter[] fparameter;

        // When fparameters is null, the empty list is returned, which callers treat as success
        // with no arguments.
        List params = new ArrayList();

        if (fparameters != null) {
            fparameter = fparameters.getFormalParameter();
            for (int index = 0; index < fparameter.length; index++) {
                name = fparameter[index].getId();

                mode = fparameter[index].getMode();

                type = getFormalParameterType(fparameter[index]);

                if (name == null || type == null) {
                    ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错，形参名字或者类型为空");
                    ISWFRETCODE retcode = new ISWFRETCODE(5378);
                    return null;
                }
                // A missing mode defaults to IN, so such a parameter is never copied back from
                // results.
                if (mode == null)
                    mode = "IN";

                // For example, formal parameter "amount" mapped by the activity to IDRef "total"
                // sends the current value of the workflow variable "total" under the name
                // "amount".
                String actualParameterName = getActualParameterName(name);
                if (actualParameterName == null) {
                    ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错，实参为空");
                    ISWFRETCODE retcode = new ISWFRETCODE(5378);
                    return null;
                }
                System.out.println(actualParameterName + "is declared, and trying to find its value in workflowrelevantData...");
                // A variable missing from the workflow data is only logged; the parameter is still
                // sent, with a null value.
                value = getActualParameterValue(actualParameterName);
                // The type and mode strings are converted through ParameterType and ParameterMode;
                // a null from either conversion makes the whole list fail.
                ParameterType ptype = ParameterType.stringToType(type);
                ParameterMode pmode = ParameterMode.stringToMode(mode);

                if (ptype == null || pmode == null) {
                    ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错，形参名字或者类型为空");
                    ISWFRETCODE retcode = new ISWFRETCODE(5378);
                    return null;
                }
                Parameter parameter = new Parameter(name, value, ptype, pmode);
                params.add(parameter);
            }
        }
        return params;
    }

    /**
     * Maps a formal parameter name to the workflow variable ID through the activity's actual
     * parameters; null when the activity has no actual parameters or none names this formal
     * parameter.
     */
    private String getActualParameterName(String formalParameterName) {
        if (formalParameterName == null)
            return null;
        ActualParameters acpas;
        ActualParameter[] acparray;
        acpas = activity.getActualParameters();
        if (acpas != null) {
            acparray = acpas.getActualParameter();
            // Linear scan; if several entries name the same formal parameter, the first one's
            // IDRef is used.
            for (int index = 0; index < acparray.length; index++) {
                if (formalParameterName.equals(acparray[index].getFormalPara()))
                {
                    return acparray[index].getIDRef();
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the value held by the named workflow variable, or null when no such variable exists.
     */
    private Object getActualParameterValue(String name) {
        Parameter para = (Parameter) workflowRelevantData.get(name);
        if (para == null) {
            ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "处理参数错误：变量不存在");
            return null;
        }
        return para.getValue();
    }

    /**
     * Walks FormalParameter to DataType to BasicType and returns its type string; a null at any
     * level gives null, which processParameter treats as failure.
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
     * Takes this instance's reply from the save queue, decides by its type whether to go on, then
     * writes its OUT and INOUT parameters into the workflow variables; returns 0 or 5378.
     */
    private ISWFRETCODE processResult() {
        ISWFRETCODE retcode = new ISWFRETCODE(0);
        ISWFWorkData workdata;
        try {
            // Replies are looked up by activity instance ID, so only this instance's reply is
            // taken.
            workdata = ISWFWorkDataSendReceiveHandle.getSendReceiveHandle().getWorkDatafromSaveQueue(activityInstanceID);
            if (workdata == null) {
                ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错:获取Workdata为空");
                retcode = new ISWFRETCODE(5378);
                return retcode;
            }
        } catch (ISWFException e) {
            ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错:获取Workdata发生异常");
            retcode = new ISWFRETCODE(5378);
            return retcode;
        }
        int workdataType = workdata.getType();
        // Type 36896 is the only type that fails and saves the reply's error info; the other
        // listed types fall through to parameter handling, and any unlisted type fails.
        if (workdataType == 36896) {//异常处理
            ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错:调用服务返回异常结果");
            retcode = new ISWFRETCODE(5378);
            errorinfo = workdata.getErrorInfo();
            return retcode;
        } else if (workdataType == 36902) { //重试
            ISWFLog.getLog(ISWFConstants.LogName).debug("节点" + activityID + "执行出错，需要重试");
        } else if (workdataType == 36903) {//忽略错误，按正常结果执行
            // The parameter list is replaced with an empty list, so no workflow variable is
            // changed and the step still succeeds.
            ISWFLog.getLog(ISWFConstants.LogName).debug("节点" + activityID + "执行出错，忽略错误，继续执行");
            workdata.setParameters(new ArrayList());
        } else if (workdataType == 36905) {//暂停
            ISWFLog.getLog(ISWFConstants.LogName).debug("节点" + activityID + "执行出错，暂停流程");
        } else if (workdataType == 36904) {//停止
            ISWFLog.getLog(ISWFConstants.LogName).debug("节点" + activityID + "执行出错，停止流程");
        } else if (workdataType == 36865 ||
                workdataType == 36899){
        } else {//error
            ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错:返回Workdata的类型非法");
            retcode = new ISWFRETCODE(5378);
            return retcode;
        }
        // A reply with a null parameter list fails, even for types that otherwise continue.
        List param = workdata.getParameters();
        if (param == null) { //error
            ISWFLog.getLog(ISWFConstants.LogName).fatal("流程" + processInstanceID + "节点" + activityID + "执行出错,Workdata中参数列表为空");
            retcode = new ISWFRETCODE(5378);
            return retcode;
        }
        // The list is kept even if a later entry fails, so paramlist can hold a reply whose values
        // were only partly applied.
        paramlist = param;
        Iterator it = param.iterator();
        Parameter parameter;
        ParameterMode mode;
        Object value;
        ParameterType type;
        String actualParameterName = null;
        while (it.hasNext()) {
            parameter = (Parameter) it.next();
            mode = parameter.getMode();
            value = parameter.getValue();
            type = parameter.getType();
            if (mode == null || type == null) {
                ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错，实参值、模式或者类型为空");
                //error
                retcode = new ISWFRETCODE(5378);
                return retcode;
            }
            // Same write-back rule as in invokeSubflow: parameter names are formal names and are
            // mapped to variables again through the activity's actual parameters.
            if ("OUT".equals(mode.toString()) || "INOUT".equals(mode.toString())) {
                actualParameterName = getActualParameterName(parameter.getName());
                if (actualParameterName == null) {
                    ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错，实参为空");
                    //error
                    retcode = new ISWFRETCODE(5378);
                    return retcode;
                }
                changeActualParameterValue(actualParameterName, value, type);
            }
        }
        return retcode;
    }

    /**
     * Polls once a second until the runner is in running or quitting state and has been woken. It returns
     * early if interrupted, which lets run go around again without a wake.
     */
    public void suspendThread() {
        ISWFLog.getLog(ISWFConstants.LogName).debug("开始挂起节点执行线程");
        // Because stopThread sets a state that is neither running nor quitting, a stopped runner
        // keeps waiting here even after being woken, until startThread or quitThread changes the
        // state.
        while ((runnerState != ISWFConstants.RUNNER_RUNNING && runnerState != ISWFConstants.RUNNER_QUIT) || !mynotify.wakeflag) {
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
        // The flag is cleared after leaving the loop, so the next suspend needs a new
        // resumeThread; a resume made before this method starts is not lost, since the loop then
        // exits at once.
        synchronized (mynotify) {
            mynotify.wakeflag = false;
        }
        ISWFLog.getLog(ISWFConstants.LogName).debug("停止挂起节点执行线程");
    }

    /**
     * Only sets the flag; the waiting thread notices it at its next one-second check, so a wake
     * can take up to a second.
     */
    public void resumeThread() {
        synchronized (mynotify) {
            mynotify.wakeflag = true;
        }
    }

    public String getInstanceID(){
        return activityInstanceID;
    }
    public String getActivityID() {
        return activityID;
    }

    /**
     * The state is set before waking, so suspendThread sees RUNNER_RUNNING once the flag is seen
     * and returns, and run then executes steps.
     */
    public void startThread() {
        this.runnerState = ISWFConstants.RUNNER_RUNNING;
        this.resumeThread();
    }

    /**
     * Wakes the thread, but it stays in suspendThread because RUNNER_STOP does not satisfy the
     * exit test.
     */
    public void stopThread() {
        this.runnerState = ISWFConstants.RUNNER_STOP;
        this.resumeThread();
    }

    /**
     * After this, suspendThread returns and the run loop's test ends the thread.
     */
    public void quitThread() {
        this.runnerState = ISWFConstants.RUNNER_QUIT;
        this.resumeThread();
    }

    /**
     * Drops every per-instance reference, but leaves contextManager, runnerState and activityType
     * as they are.
     */
    public void clearActivityRunner() {
        ISWFLog.getLog(ISWFConstants.LogName).debug("清除节点执行线程");
        activityContext = null;
        activity = null;
        workflowRelevantData = null;
        activityInstanceID = null;
        activityID = null;
        processInstanceID = null;
        wc = null;
        pkgID = null;
        wpID = null;
        errorinfo = null;
        paramlist = null;
    }
    /**
     * Marks the runner unused and gives it back to the activity manager; a failure to recycle is
     * only logged and the thread keeps running.
     */
    private void recycleActivityRunner(){
        ISWFLog.getLog(ISWFConstants.LogName).debug("回收节点执行线程");
        // With RUNNER_NOTUSED set, run's next pass skips the step machine and waits in
        // suspendThread until startThread is called again.
        runnerState = ISWFConstants.RUNNER_NOTUSED;
        try {
            ActivityManager.getActivityManager().recycleActivityRunner(this);
        } catch (ISWFException e) {
            ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "执行出错：线程回收失败");
        }
    }

    /**
     * Marks the whole workflow context as erroneous before setting the activity's status to 6, so
     * the error is visible at process level as well.
     */
    private void handleError(){
        wc.setErrorflag();
        activityContext.setInstanceStatus(6);
    }

    /**
     * Writes a returned value into an existing workflow variable only when the types agree; a
     * missing variable or a type mismatch is logged and the value dropped.
     */
    private void changeActualParameterValue(String name, Object value, ParameterType type) {
        // A null value is skipped without logging, so a reply can never set a workflow variable to
        // null.
        if (name == null || value == null || type == null) return;
        Parameter para = (Parameter) workflowRelevantData.get(name);
        if (para == null) {
            ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "处理返回结果错误：变量不存在");
            return;
        }
        // Types are compared by getValue; for example, a returned value is stored only when its
        // type's value equals that of the variable's existing type, and a variable with no type is
        // never updated.
        if (para.getType() != null && para.getType().getValue() == type.getValue())
            para.setValue(value);
        else
            ISWFLog.getLog(ISWFConstants.LogName).fatal("节点" + activityID + "处理返回结果错误：变量类型不匹配");
    }
}
