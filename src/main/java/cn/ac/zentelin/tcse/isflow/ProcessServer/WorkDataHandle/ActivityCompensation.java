/*
 * Finds, among the activity instances in a workflow's running queue, one that has a compensation
 * arc leading back to a target activity, and hands that instance a rollback task. The constructor
 * records the target activity ID and takes the running-queue instance IDs from the workflow
 * context. compensate walks that list and asks existCompensationPath whether an instance can reach
 * the target within one or two compensation arcs. For the first instance that can, it builds the
 * task through generateWorkdata, changes the instance's step under a lock on its context, and then
 * puts the task on the shared send queue.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ContextManager;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFActivityContext;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.ISRules;
import cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Role;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;
import cn.ac.zentelin.tcse.isflow.utils.DBException;
import cn.ac.zentelin.tcse.isflow.utils.ParameterException;
import cn.ac.zentelin.tcse.isflow.xpdl.Rule;
import cn.ac.zentelin.tcse.isflow.xpdl.Transition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityCompensation
{
    /**
     * Instance IDs, read as strings, of the activities in the running queue; fetched once in the
     * constructor and not refreshed by this class.
     */
    private ArrayList activityInstanceIDList;
    private ISWFWorkflowContext flowContext;
    /**
     * ID of the activity the compensation must lead back to; each compensation arc's target is
     * compared against it.
     */
    private String toActivityID;
    private ContextManager contextManager;

    public ActivityCompensation(String activityID, ISWFWorkflowContext flowContext, ContextManager contextManager)
    {
        this.toActivityID = activityID;
        this.flowContext = flowContext;
        activityInstanceIDList = this.flowContext.retrieveActivityfromRunningQueue();
        this.contextManager = contextManager;
    }
    
    //判断是否存在一条到toActivityID的补偿路径
    private boolean existCompensationPath ( ISWFActivityContext fromActivityContext )
    {
        //若fromActivityContext为空，则不存在补偿路径
        if ( fromActivityContext == null )
        {
            return false;
        }
        // The search covers at most two hops: a compensation arc straight to the target, or one to
        // an intermediate activity whose own compensation arc reaches the target. Example: from A,
        // with arcs A->B and B->T both marked as compensation and target T, the outer loop reaches
        // B and the inner loop finds B->T, so the method returns true.
        List<?> l1 = flowContext.getFromTransitions ( fromActivityContext.getActivity() );
        if ( l1 != null )
        {
            List<?> l2;
            for ( int i=0; i<l1.size(); i++ )
            {
                //获取当前节点的出弧，取出补偿弧
                Transition t = (Transition)l1.get(i);
                if ( t.getIsCompensation().equals("true") )//找到一条当前节点的补偿弧
                {
                    String midActivityID = t.getTo();
                    if ( midActivityID != null && midActivityID.equals(toActivityID) )
                    {
                        // Locked because other threads may work on the same activity context, as
                        // compensate also does.
                        synchronized( fromActivityContext )
                        {
                            //存储回滚路径
                            fromActivityContext.setRollbackPath( t );
                        }
                        return true;
                    }
                    
                    //获取下一个节点的出弧，取出补偿弧
                    l2 = flowContext.getFromTransitions ( flowContext.getActivity(midActivityID) );
                    if ( l2 != null )
                    {
                        for ( int j=0; j<l2.size(); j++ )
                        {
                            Transition t2 = (Transition)l2.get(j);
                            if ( t2.getIsCompensation().equals("true") )//找到一条补偿弧
                            {
                                String midActivityID2 = t2.getTo();
                                if ( midActivityID2 != null && midActivityID2.equals(toActivityID) )
                                {
                                    synchronized( fromActivityContext )
                                    {
                                        //存储回滚路径
                                        fromActivityContext.setRollbackPath( t );
                                    }
                                    return true;
                                }
                            }
                        }//for
                    }
                }//if
            }//for
        }
        // Reached when the from-activity has no outgoing arcs, or when none of its compensation
        // arcs reaches the target within two hops.
        return false;
    }
    
    /**
     * Returns true only when a rollback task was queued. Returns false when no running instance
     * has a path, or when the first instance with a path yields no work data or fails the status
     * and step check.
     */
    public boolean compensate()
    {
        boolean result = false;
        if ( activityInstanceIDList != null )
        {
            for ( int i=0; i<activityInstanceIDList.size(); i++ )
            {
                String fromActivityInstanceID = (String)activityInstanceIDList.get(i);
                ISWFActivityContext fromActivityContext = this.contextManager.getActivityContext ( fromActivityInstanceID );
                // A null context makes existCompensationPath return false, so that ID is skipped.
                if ( existCompensationPath ( fromActivityContext ) == true ) //如果存在一条到toActivity的补偿弧，撤销该fromActivity执行的后续任务
                {
                    // Built outside the lock; a null result is caught by the check below, which
                    // then leaves the instance unchanged.
                    ISWFWorkData workdata = generateWorkdata ( fromActivityContext );
                    //以下操作需同步执行（可能与其它线程同时操作同一对象）
                    //①修改当前节点实例步骤为步骤5；②激活动作处理线程
                    synchronized ( fromActivityContext )
                    {
                        // Only an instance with status 2 that is at step 3, and for which work data
                        // could be built, is moved; otherwise result stays false and nothing is queued.
                        if ( workdata != null && fromActivityContext.getInstanceStatus() == 2
                                && fromActivityContext.getStep() == 3 )
                        {
                            fromActivityContext.setStep( 5 );
                            fromActivityContext.resultReturnNotify();//激活动作处理线程
                            result = true;
                        }
                    }//synchronized
                    //将补偿任务置入待发工作队列
                    if ( result == true )
                    {
                        // Queued after leaving the lock, and only when the step was changed, so no
                        // task is sent for an instance that was left untouched.
                        ISWFWorkDataSendReceiveHandle.getSendReceiveHandle().putWorkDatatoSendQueue ( workdata );
                    }
                    // The loop ends at the first instance with a path, even if result stayed
                    // false; later instances are not tried.
                    break;
                }
            }//for
        }
        return result;
    }
    
    //补偿任务工作数据封装
    private ISWFWorkData generateWorkdata ( ISWFActivityContext activityContext )
    {
        // Each early return below yields null, which compensate treats as nothing to queue.
        Rule rule = activityContext.getActivity().getRule();
        if (rule == null)
        {
        	//错误日志
        	ISWFLog.getLog(ISWFConstants.LogName).fatal(new StringBuffer("节点").append(activityContext.getActivityID()).append("补偿出错，Rule为空").toString());
        	return null;
        }
        cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager.Rule ruleContent = null;
		try {
			// On a ParameterException or DBException the stack trace is printed and ruleContent
			// stays null, so the null check below returns.
			ruleContent = ISRules.getRule(rule.getID());
		} catch (ParameterException e1) {
			e1.printStackTrace();
		} catch (DBException e1) {
			e1.printStackTrace();
		}

        List rolelist = new ArrayList();
        
        if (ruleContent == null)
        {
            System.out.println("ruleContext is null");
            return null;
        }

        if (ruleContent.getRoles() == null)
        {
            System.out.println("getRoles is null");
            return null;
        }
        
        List tlist = ruleContent.getRoles().getRoleList();
        if (tlist==null)
        {
        	//错误日志
        	ISWFLog.getLog(ISWFConstants.LogName).fatal(new StringBuffer("节点").append(activityContext.getActivityID()).append("补偿出错，获取Role内容出错").toString());
        	return null;
        }

        //提取RoleID
        Iterator it = tlist.iterator();
        // Only the role IDs are collected here; the Role objects stay inside ruleContent, which is
        // also placed on the work data.
        while (it.hasNext())
        {
            Role role = (Role)it.next();
            rolelist.add(role.getID());
        }

        //封装一个任务工作数据返回
        ISWFWorkData workdata = new ISWFWorkData();
        workdata.setType(36912);
        workdata.setActivityID( activityContext.getActivityID() );
        workdata.setpkgID( flowContext.getPkgID() );
        workdata.setwpID( flowContext.getWpID() );
        workdata.setActivityInstanceID( activityContext.getActivityInstanceID() );

        // A compensation task carries an empty parameter list rather than null, and its activity
        // description is the fixed text rollback.
        workdata.setParameters( new ArrayList() );
        workdata.setRule( ruleContent );
        workdata.setRoleList( rolelist );
        workdata.setActivityDiscription("rollback");
        workdata.setProcessInstanceID( flowContext.getInstanceID() );

        return workdata;
    }
}
