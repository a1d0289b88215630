/*
 * Runs one workflow process instance at a time on its own thread. loadInstance binds a workflow
 * context, startThread sets the running state and raises a wake flag, and run then repeats passes:
 * it processes finished activities through activityFinish, reads the instance status, and either
 * schedules runnable activities (which can end the process in finishProcess) or hands over to
 * stopProcess or handleError. activityFinish chooses which outgoing transitions to take, going
 * through executeSplit for AND and XOR splits. checkActivityRunnable then either feeds a join
 * monitor or puts a new activity context on the runnable queue that schedule drains. When the
 * context can no longer run, swapInstance files the instance with the context manager, clears the
 * fields and returns the runner to the process manager, after which the thread parks in
 * suspendThread.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Engine;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFException;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;
import cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager.ErrorInfo;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkDataSendReceiveHandle;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;
import cn.ac.zentelin.tcse.isflow.xpdl.Activity;
import cn.ac.zentelin.tcse.isflow.xpdl.Condition;
import cn.ac.zentelin.tcse.isflow.xpdl.Join;
import cn.ac.zentelin.tcse.isflow.xpdl.Split;
import cn.ac.zentelin.tcse.isflow.xpdl.Transition;
import cn.ac.zentelin.tcse.isflow.xpdl.TransitionRef;
import cn.ac.zentelin.tcse.isflow.xpdl.TransitionRestriction;
import cn.ac.zentelin.tcse.isflow.xpdl.TransitionRestrictions;
import cn.ac.zentelin.tcse.isflow.xpdl.WorkflowProcess;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 对一个具体的流程，管理流程内活动节点的调度
 * 流程调度线程，管理流程内所有节点的调度
 */
public class ISWFProcessRunner extends Thread {

	/**
	 * Shared by every runner in the JVM; schedule increments it once per End activity reached and
	 * logs the running total, and nothing here resets it.
	 */
	private static long sucessfinished = 0L; // 成功结束的流程数量

	private String pkgID = null; // workflow package id

	private String wpID = null; // process id

	private String processInstanceID = null; // 流程实例id

	private ISWFWorkflowContext wc = null; // 流程运行时运行实例

	private WorkflowProcess wp = null; // 流程定义

	/**
	 * Written by startThread, stopThread and quitThread from the calling thread and by
	 * clearProcessRunner and recycleProcessRunner; run and suspendThread read it on each pass to
	 * decide whether to process the instance, park or exit.
	 */
	private int runnerState = ISWFConstants.RUNNER_NOTUSED; // 流程调度线程状态

	/**
	 * Only its values are used: constructParamList copies them into the parameter list that
	 * transition conditions are evaluated against.
	 */
	private Map workflowRelevantData = null; // 数据中心

	/**
	 * Holds the wake flag that resumeThread raises and suspendThread lowers once it stops waiting.
	 */
	private ISWFNotify mynotify = new ISWFNotify();


	/**
	 * Engine-wide manager used to register and look up activity contexts by instance id and to
	 * file finished, stopped, failed or waiting instances.
	 */
	ContextManager contextManager = null;

	/**
	 * 构造函数，获取引擎的上下文管理器
	 */
	public ISWFProcessRunner() {
		// The engine must already exist when a runner is constructed, since the manager is fetched
		// here and never replaced.
		contextManager = ISWFEngine.getEngine().getContextManager();
	}

	/**
	 * 根据待加载的流程实例，传入ISWFWorkflowContext
	 *
	 * @param wc
	 *            待加载的流程实例
	 * @return 应答编码
	 */

	public ISWFRETCODE loadInstance(ISWFWorkflowContext wc) {

		ISWFLog.getLog(ISWFConstants.LogName).debug("\u88c5\u8f7d\u6d41\u7a0b\u8fd0\u884c\u5b9e\u4f8b");

		// 装载流程实例
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// Copies identifiers, definition and relevant data out of the context; they stay until
		// clearProcessRunner nulls them. Loading does not touch runnerState, so nothing is
		// processed until startThread is called, and the returned code is built with 0 on every
		// call.
		this.wc = wc;

		pkgID = wc.getPkgID();
		wpID = wc.getWpID();
		wp = wc.getWorkflowProcess();
		processInstanceID = wc.getInstanceID();
		workflowRelevantData = wc.getWorkflowRelevantData();
		return retcode;

	}


	private ISWFRETCODE swapInstance() {
		ISWFLog.getLog(ISWFConstants.LogName).debug("\u66ff\u6362\u6d41\u7a0b\u8fd0\u884c\u5b9e\u4f8b");
		ISWFRETCODE retcode = new ISWFRETCODE(0);
		// The loading flag is cleared first, then the status picks the list: 4099, 4100 and 4101
		// (the statuses run hands to finish, stop and error handling) also delete the stored
		// context, while any other status, such as 4098, leaves it stored and puts the id on the
		// wait list.
		wc.setLoadingFlag(false);
		int status = wc.getInstanceStatus();
		switch (status) {
		case 4099:
			ContextManager.delContextfromDB(processInstanceID);
			contextManager.addContext2FinishedContextList(processInstanceID);
			break;
		case 4100:
			ContextManager.delContextfromDB(processInstanceID);

			contextManager.addContext2StopContextList(processInstanceID);
			break;
		case 4101:
			ContextManager.delContextfromDB(processInstanceID);
			contextManager.addContext2ErrorContextList(processInstanceID);
			break;
		default:
			contextManager.addContext2WaitContextList(processInstanceID);
			break;
		}
		// The switch must run before this call, which nulls processInstanceID and wc.
		clearProcessRunner();
		// Sets the state back to RUNNER_NOTUSED and returns this runner to the process manager;
		// run then parks in suspendThread until a new instance is loaded and started.
		recycleProcessRunner();
		return retcode;
	}

	/**
	 * 调度符合条件的节点
	 */
	private void schedule() {

		Activity activity = null;
		ISWFActivityContext activityContext = null;
		String type, activityID, activityInstanceID;
		// 调度
		// ------------------没有节点可运行，或者有节点可以运行
		ISWFLog.getLog(ISWFConstants.LogName).info("\u6267\u884c\u8c03\u5ea6\u51fd\u6570");
		ISWFLog.reportLog(1,processInstanceID, "\u6267\u884c\u8c03\u5ea6\u51fd\u6570");

		// Drains the runnable queue in queue order; each of the checks below sets the error flag
		// and breaks, leaving the rest of the queue for a later pass.
		while (!wc.isRunnableQueueEmpty()) {
			activityContext = wc.getActivityfromRunnableQueue();

			if (activityContext == null) { // 错误处理
				ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u5ea6\u51fa\u9519\uff1a\u8282\u70b9\u4e3a\u7a7a");
				wc.setErrorflag();
				break;
			}
			activityID = activityContext.getActivityID();
			activityInstanceID = activityContext.getActivityInstanceID();
			if (activityID == null || activityInstanceID == null) { // 错误处理
				ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u5ea6\u51fa\u9519\uff1a\u8282\u70b9\u4e3a\u7a7a");
				wc.setErrorflag();
				break;
			}

			activity = wc.getActivity(activityID);
			if (activity == null) { // 错误处理
				ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u5ea6\u51fa\u9519\uff1a\u8282\u70b9\u4e3a\u7a7a");
				wc.setErrorflag();
				break;
			}

			type = activity.getType();

			if (type == null) { // 错误处理
				ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u5ea6\u51fa\u9519\uff1a\u7c7b\u578b\u4e3a\u7a7a");
				wc.setErrorflag();
				break;
			}
			// Start and Route activities do no work of their own: no context is registered or put
			// on the running queue, and the context goes straight to activityFinishNotify before
			// the loop re-checks the queue.
			if (type.equalsIgnoreCase("Start")) { // 开始节点

				ISWFLog.reportLog(10,
						processInstanceID, this.pkgID+","+this.wpID+","+activityID);
				// 在完成处理中置后继节点可运行标志,修改WorkFlowContext
				wc.activityFinishNotify(activityContext);

				activity = null;
				activityContext = null;
				type = activityID = activityInstanceID = null;
				continue;
			}
			if (type.equalsIgnoreCase("Route")) { // 路由节点

				ISWFLog.reportLog(10,
						processInstanceID, this.pkgID+","+this.wpID+","+activityID);
				wc.activityFinishNotify(activityContext);

				activity = null;
				activityContext = null;
				type = activityID = activityInstanceID = null;
				continue;
			}
			// On End, finishProcess sets status 4099 and stops the running activities, and the
			// break leaves any contexts still in the runnable queue unscheduled.
			if (type.equalsIgnoreCase("End")) { // 结束节点

				ISWFLog.reportLog(10,
						processInstanceID, this.pkgID+","+wpID+","+activityID);
				ISWFLog.reportLog(11,
						processInstanceID, this.pkgID+","+wpID+","+activityID);
				ISWFLog.getLog(ISWFConstants.LogName).info("\u9047\u5230\u7ed3\u675f\u8282\u70b9\uff0c\u6d41\u7a0b\u7ed3\u675f");
				sucessfinished++;
				ISWFLog.getLog(ISWFConstants.LogName).info(
						"\u9047\u5230\u7ed3\u675f\u8282\u70b9\uff0c\u6d41\u7a0b\u7ed3\u675f" +
						this.processInstanceID + "\u6210\u529f\u5b8c\u6210" +
						String.valueOf(ISWFProcessRunner.
										 				sucessfinished));
				finishProcess();
				break;
			}

			// 非路由节点处理，初始化节点运行实例
			activityContext.setActivity(activity);
			activityContext.setProcessInstanceID(wc.getInstanceID());
			activityContext.init();

			ISWFLog.getLog(ISWFConstants.LogName).info("\u83b7\u53d6\u4e00\u4e2a\u6d3b\u52a8\u8282\u70b9\u6267\u884c\u7ebf\u7a0b");
			ISWFLog.getLog(ISWFConstants.LogName).info("\u521d\u59cb\u5316\u8282\u70b9" +activityID +"\u8fd0\u884c\u5b9e\u4f8b");
			ISWFLog.reportLog(1,
					processInstanceID, "\u521d\u59cb\u5316\u8282\u70b9" +activityID +"\u8fd0\u884c\u5b9e\u4f8b");

			try {
				contextManager.putActivityContext(activityContext);
				wc.putActivitytoRunningQueue(activityInstanceID);
			} catch (ISWFException e) {
				// A failed registration sets the error flag but does not stop the loop; the
				// remaining steps and queue entries still run.
				ISWFLog.getLog(ISWFConstants.LogName).error(
						"\u8c03\u5ea6\u51fa\u9519\uff1a\u628a\u8282\u70b9\u8fd0\u884c\u5b9e\u4f8b\u52a0\u5165\u5230\u8282\u70b9\u5b9e\u4f8b\u961f\u5217\u51fa\u9519");
				wc.setErrorflag();
			}

            ISWFLog.getLog(ISWFConstants.LogName).info(
                    "\u6fc0\u6d3b\u6d3b\u52a8\u8282\u70b9"+activityID+"\u5b9e\u4f8b\u7ebf\u7a0b");
			ISWFLog.reportLog(1,
					processInstanceID, "\u6fc0\u6d3b\u6d3b\u52a8\u8282\u70b9"+activityID+"\u5b9e\u4f8b\u7ebf\u7a0b");

			ISWFLog.reportLog(10,
					processInstanceID, this.pkgID+","+ wpID+","+activityID);

			// 调试模式下每调度一个节点即进入等待状态
			if (wc.getRunningMode() == 61443) {
				// Example: in running mode 61443 with two runnable activities, only the first is
				// dispatched; the status becomes 4098, run skips schedule while that status holds,
				// and the second stays in the queue.
				wc.setInstanceStatus(4098);
				break;
			}

			activity = null;
			activityContext = null;
			type = activityID = activityInstanceID = null;
		}
	}


	/**
	 * 调度线程执行流程
	 */
	public void run() {
		String activityInstanceID = null;
		ISWFActivityContext activityContext = null;

		// Main loop of the scheduler thread. It runs until quitThread sets the state to RUNNER_QUIT. Each
		// pass either processes the loaded instance (when the state is RUNNER_RUNNING) or parks in
		// suspendThread.
		while (runnerState != ISWFConstants.RUNNER_QUIT) {
			// 流程状态为运行中
			if (runnerState == ISWFConstants.RUNNER_RUNNING) {
				// 如果finishActivitylist不为空，该处理完成事件
				ISWFLog.getLog(ISWFConstants.LogName).info("\u5904\u7406\u6240\u6709\u5df2\u5b8c\u6210\u7684\u8282\u70b9");
				wc.clearEventFlag();
				while (!wc.isFinishedActivityListEmpty()) {
					// The context is saved before each finished activity is taken off the list and
					// processed, and the list is emptied before the status is read below, so all
					// completions of one pass are handled first.
					ContextManager.saveContext2DB(wc.getInstanceID().trim(), wc);
					activityContext = wc.getActivityfromFinishedList();
					activityFinish(activityContext);
				}

				// The status is read once per pass. 4099 needs only logging because finishProcess
				// already ran inside schedule; 4100 and 4101 go to stopProcess and handleError;
				// 4098 leaves the queue untouched; any other value schedules runnable activities.
				int instanceStatus = wc.getInstanceStatus();
				if (instanceStatus == 4099) {
					// 当流程正确结束时，找到结束事件，处理结尾工作
					ISWFLog.getLog(ISWFConstants.LogName).info("\u6d41\u7a0b\u7ed3\u675f\uff0c\u5904\u7406\u7ed3\u5c3e");
					ISWFLog.reportLog(1,
							processInstanceID, "\u6d41\u7a0b\u7ed3\u675f\uff0c\u5904\u7406\u7ed3\u5c3e");

				} else if (instanceStatus == 4100) {
					ISWFLog.getLog(ISWFConstants.LogName).info("\u6d41\u7a0b\u505c\u6b62\uff0c\u5904\u7406\u7ed3\u5c3e");
					ISWFLog.reportLog(1,
							processInstanceID, "\u6d41\u7a0b\u505c\u6b62\uff0c\u5904\u7406\u7ed3\u5c3e");
					stopProcess();

				} else if (instanceStatus == 4101) {
					ISWFLog.getLog(ISWFConstants.LogName).info("\u6d41\u7a0b\u51fa\u9519\uff0c\u8fdb\u884c\u51fa\u9519\u5904\u7406");
					ISWFLog.reportLog(1,
							processInstanceID, "\u6d41\u7a0b\u51fa\u9519\uff0c\u8fdb\u884c\u51fa\u9519\u5904\u7406");
					handleError();
				} else if (instanceStatus != 4098) {
					// 调度可运行节点
					schedule();
				}

				// This uses the status read before schedule, so a 4098 set by schedule during this
				// pass is reported only when a later pass reads it.
				if (instanceStatus == 4098) {
					String content = pkgID + "," + wpID;
					ISWFLog.reportLog(5,
							processInstanceID, content);
				}
				// 执行完成，交换实例
				if (wc.canBeRunning()) {
					continue;
				}
				
				// Otherwise the instance is filed, and the runner is cleared and returned to the
				// process manager before the thread parks below.
				swapInstance();

			}

			// Also reached whenever the state is not RUNNER_RUNNING, for example RUNNER_NOTUSED
			// before the first startThread.
			suspendThread();
		}
	}

	/**
	 * 当一个节点完成后，由完成节点处理模块进行后续处理，
	 * 将后续节点加到等待运行队列，
	 * 无后续节点则该分支流程结束。
	 *
	 * @param activityContext
	 *            完成的节点
	 */

	private void activityFinish(ISWFActivityContext activityContext) {
		String activityID;
		List transitions;
		Transition t;
		Iterator iter;

		if (activityContext == null) { // 错误处理
			ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u5ea6\u51fa\u9519\uff1a\u8282\u70b9\u4e3a\u7a7a");
			wc.setErrorflag();
			return;
		}

		activityID = activityContext.getActivityID();
		if (activityID == null) { // 错误处理
			ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u5ea6\u51fa\u9519\uff1a\u8282\u70b9\u4e3a\u7a7a");
			wc.setErrorflag();
			return;
		}
		Activity activity = wc.getActivity(activityID);
		if (activity == null) { // 错误处理
			ISWFLog.getLog(ISWFConstants.LogName).error("\u8c03\u5ea6\u51fa\u9519\uff1a\u8282\u70b9\u4e3a\u7a7a");
			wc.setErrorflag();
			return;
		}
		ISWFLog.getLog(ISWFConstants.LogName).info(
				"\u8282\u70b9" + activityID + "\u8fd0\u884c\u7ed3\u675f,\u8fdb\u884c\u540e\u7eed\u5904\u7406");
		ISWFLog.reportLog(1,
				processInstanceID, "\u8282\u70b9" + activityID + "\u8fd0\u884c\u7ed3\u675f,\u8fdb\u884c\u540e\u7eed\u5904\u7406");

		// The outgoing transitions of the finished activity drive everything below: a split
		// restriction, if present, selects which of them take part; otherwise their count decides.
		transitions = wc.getFromTransitions(activity);

		// 在transitionRestriction的split中找是否匹配transitionRefs的id
		TransitionRestrictions restions = activity.getTransitionRestrictions();

		// Only the first restriction that carries a split is used, because the method returns
		// after it; restrictions without a split are skipped, and a missing or unknown split type
		// sets the error flag and takes no transition.
		if (restions != null) {
			List transitionRestrictions = restions.getTransitionRestrictionList();
			if (transitionRestrictions != null) {
				for (iter = transitionRestrictions.iterator(); iter.hasNext();) {
					TransitionRestriction restriction =
							 (TransitionRestriction) iter.next();
					Split split = restriction.getSplit();
					if (split == null) {
						continue;
					}

					String splitType = split.getType();
					if (splitType == null) { // 错误处理
						ISWFLog.getLog(ISWFConstants.LogName).error(
								"\u8c03\u5ea6\u51fa\u9519\uff1aSplitType\u4e3a\u7a7a");
						wc.setErrorflag();
						return;
					}

					// Example: refs t2, t3 against outgoing t1, t2, t3 give t2, t3 in ref order,
					// and t1 is ignored even if its condition holds.
					List transitionsUnion =getTransitionUnion(
									split.getTransitionRefs()
											.getTransitionRefList(),
									transitions);

					if ("AND".equals(splitType) ||
						"XOR".equals(splitType)) {
						  // okay
					} else {
						ISWFLog.getLog(ISWFConstants.LogName).error(
								"\u8c03\u5ea6\u51fa\u9519\uff1aSplitType\u7c7b\u578b\u51fa\u9519");
						wc.setErrorflag();
						return;
					}

					executeSplit(activityContext, transitionsUnion, splitType);
					return;
				}
			}
		}

	  // Without a split, a single transition is taken alone and several are treated as an AND
	  // split; with none, executeSplit loops over an empty list and the branch simply ends.
	  if (transitions.size() == 1) {
			ISWFLog.getLog(ISWFConstants.LogName).debug(
					"Executing single outgoing transition");

			t = (Transition) transitions.get(0);
			executeSingleTransition(activityContext, t);
		} else {
			executeSplit(activityContext, transitions, "AND");
		}

	}

	private void executeSingleTransition(ISWFActivityContext activityContext,
																			 Transition t) {
		// An unconditional transition is passed to checkActivityRunnable; a conditioned one only
		// when evaluate returns true, and a condition of type OTHERWISE is evaluated as ordinary
		// text here, unlike in executeSplit.
		Condition condition = t.getCondition();
		if (condition == null) {
			checkActivityRunnable(activityContext, t);
		} else if (evaluate(condition)) {
			checkActivityRunnable(activityContext, t);
		}
	}

  /**
   * 挂起调度线程，直到线程处于运行状态并收到唤醒信号，
   * 或者睡眠被中断。
   */
  private void suspendThread() {
	  ISWFLog.getLog(ISWFConstants.LogName).debug("\u5f00\u59cb\u6302\u8d77\u6d41\u7a0b\u8c03\u5ea6\u7ebf\u7a0b");
    // Wakes only when the runner state is RUNNER_RUNNING or RUNNER_QUIT and the wake flag is set. Otherwise it polls
    // once a second, so a resume is seen up to one second late. An interrupt ends the wait early
    // without checking the state. The wait loop reads wakeflag outside the lock, and only the reset
    // below takes the mynotify monitor.
    while ((runnerState != ISWFConstants.RUNNER_RUNNING && runnerState != ISWFConstants.RUNNER_QUIT) || !mynotify.wakeflag) {
      try {
        this.sleep(1 * 1000);
      }
      catch (InterruptedException e) {
    	  e.printStackTrace();
        break;
      }
    }
    synchronized (mynotify) {
      mynotify.wakeflag = false;
    }
		ISWFLog.getLog(ISWFConstants.LogName).debug("\u7ec8\u6b62\u6302\u8d77\u6d41\u7a0b\u8c03\u5ea6\u7ebf\u7a0b");
  }

  /**
   * Only raises the flag; it does not interrupt the sleeping thread, so waking depends on the poll
   * in suspendThread.
   */
  private void resumeThread() {
	    synchronized (mynotify) {
	      mynotify.wakeflag = true;
	    }
	  }

  /**
   * 流程启动
   */
	public void startThread() {
		// An instance must be loaded first, because the RUNNING branch of run dereferences wc at
		// once.
		runnerState = ISWFConstants.RUNNER_RUNNING;
		resumeThread();
	}

	public void stopThread() {
		// A thread in the middle of a pass finishes it, then parks without swapping the instance
		// out; since suspendThread only leaves for RUNNER_RUNNING or RUNNER_QUIT, the raised flag
		// waits for a later startThread or quitThread.
		runnerState = ISWFConstants.RUNNER_STOP;
		resumeThread();
	}

	public void quitThread() {
		// run leaves its outer loop at the next check, so an instance still loaded at that point
		// is not swapped out.
		runnerState = ISWFConstants.RUNNER_QUIT;
		resumeThread();
	}

	/**
	 * 获取调度线程的流程运行时上下文
	 *
	 * @return 流程运行时上下文
	 */
	public ISWFWorkflowContext getWorkflowContext() {
		return wc;
	}

	/**
	 * Because it also sets RUNNER_NOTUSED, run will not enter the branch that uses wc until
	 * loadInstance and startThread are called again.
	 */
	public void clearProcessRunner() {

		ISWFLog.getLog(ISWFConstants.LogName).debug("\u6e05\u9664\u6d41\u7a0b\u8c03\u5ea6\u7ebf\u7a0b");

		wc = null;
		pkgID = null;
		wpID = null;
		wp = null;
		processInstanceID = null;
		workflowRelevantData = null;
		runnerState = ISWFConstants.RUNNER_NOTUSED;
	}

	private List getTransitionUnion(List transitionRefs, List transitions) {
		// Keeps, for each ref in order, the first outgoing transition with the same id; a ref with
		// no match is only logged, and a ref listed twice adds its transition twice.
		List union = new ArrayList();
		String trefId;
		Transition transition;

		for (Iterator trefs = transitionRefs.iterator(); trefs.hasNext();) {
			TransitionRef tref = (TransitionRef) trefs.next();
			trefId = tref.getId();
			boolean found = false;

			for (Iterator iter = transitions.iterator(); iter.hasNext();) {
				transition = (Transition) iter.next();
				if (transition.getId().equals(trefId)) {
					union.add(transition);
					found = true;
					break;
				}
			}
			if (!found) {
				ISWFLog.getLog(ISWFConstants.LogName).warn(
						"Transition reference " + tref.getId() +
						" not found in transition list");
			}
		}

		return union;
	}

  /**
   * Example, XOR with a forward context and transitions a (false), b (true, compensation), c
   * (true), o (OTHERWISE): o is held aside, b passes but checkActivityRunnable drops it and the
   * loop continues, c is taken and the loop breaks, and o is skipped because a condition passed.
   */
  private void executeSplit(ISWFActivityContext activityContext,
                            List transitions,
                            String splitType) {
	Iterator iter;
	// Only the last OTHERWISE transition in the list is kept, and it is taken only when no other
	// condition passed, counting a passing compensation transition that checkActivityRunnable then
	// drops.
	Transition otherwiseTransition = null;
	boolean anyConditionPassed = false;

	for (iter = transitions.iterator(); iter.hasNext(); ) {
		Transition transition = (Transition) iter.next();
		Condition condition = transition.getCondition();

		if (condition != null &&
				"OTHERWISE".equals(condition.getType())) {
			otherwiseTransition = transition;
			continue;
		}

		if (condition == null || evaluate(condition)) {
			anyConditionPassed = true;
			// AND takes each passing transition; XOR takes the first one, except that a forward
			// run keeps looking past a compensation transition while a rollback run stops at the
			// first.
			if ("AND".equals(splitType)) {

				ISWFLog.getLog(ISWFConstants.LogName).info(
							"AND split:\u5224\u65ad\u8282\u70b9" + transition.getTo() + "\u662f\u5426\u6ee1\u8db3\u8fd0\u884c\u6761\u4ef6");
				checkActivityRunnable(activityContext, transition);

			} else if ("XOR".equals(splitType)) {

				ISWFLog.getLog(ISWFConstants.LogName).info(
								"XOR split:\u5224\u65ad\u8282\u70b9" + transition.getTo() +
										"\u662f\u5426\u6ee1\u8db3\u8fd0\u884c\u6761\u4ef6");
				checkActivityRunnable(activityContext, transition);
				/*
				 * 在正向运行时应满足xor条件分支只取一路的语义，
				 * 正向运行遇到补偿路由时继续查看其余分支。
				 */
				if (!activityContext.isRollback()&&transition.getIsCompensation().equals("true"))
					continue;
				else
					break;
			}
		}
	}

	if (!anyConditionPassed && otherwiseTransition != null) {
		ISWFLog.getLog(ISWFConstants.LogName).info(
				      "\u6267\u884cOtherwise\u6761\u4ef6:\u5224\u65ad\u8282\u70b9" + otherwiseTransition.getTo() +
				      "\u662f\u5426\u6ee1\u8db3\u8fd0\u884c\u6761\u4ef6");
		checkActivityRunnable(activityContext, otherwiseTransition);
	}
  }

	/**
	 * Decides what a taken transition leads to: feeding an existing or new join monitor for the
	 * target, or queueing a fresh activity context for it.
	 */
	private void checkActivityRunnable(ISWFActivityContext activityContext,
			Transition transition){
		// A null transition sets the error flag. Next, a transition is kept only when its
		// compensation attribute is "true" exactly when the context is rolling back, and during
		// rollback a non-null rollback path admits only that same Transition object, compared by
		// identity.
		if(transition==null)
		{
			ISWFLog.getLog(ISWFConstants.LogName).error("\u8f6c\u79fb\u6761\u4ef6\u4e3a\u7a7a\uff0c\u51fa\u9519");
			wc.setErrorflag();
			return;
		}
		/*
		 * 在逆向运行时，只走补偿路由，
		 * 在正向运行时，过滤补偿路由
		 */
		if(activityContext.isRollback() != transition.getIsCompensation().equals("true"))
			return;
		/*
		 * 在回滚时，如果路由分支满足回滚路径，则继续，
		 * 否则不进行处理。
		 */
		if(activityContext.isRollback()&&
					(activityContext.getRollbackPath() != null)&&
					(activityContext.getRollbackPath()!= transition))
				 return;
		String fromActivityID = transition.getFrom();
		String toActivityID = transition.getTo();
		{
			// Once a monitor is registered for the target id, each later arrival there goes to it
			// and no new context is created here.
			ISWFJoinMonitor joinMonitor = wc.getJoinMonitor(toActivityID);
			if (joinMonitor != null) {
				// 已经是join模式, 检查是否需要唤醒引擎线程
				joinMonitor.fireCompleted(activityContext, fromActivityID,
						toActivityID);
				return;
			}
		}
		Activity activity = wc.getActivity(toActivityID);
		if (activity == null) {
			ISWFLog.getLog(ISWFConstants.LogName).error("\u8282\u70b9\u4e3a\u7a7a\uff0c\u51fa\u9519");
			wc.setErrorflag();
			return;
		}
		wc.getToTransitions(activity);
		ISWFJoinMonitor joinMonitor;
		// One entry per incoming transition of the target, so a source with two transitions
		// appears twice; the list size decides below whether a join is needed.
		ArrayList activityList = getFromActivityID(activity);
		TransitionRestrictions transitionRestrictions = activity
				.getTransitionRestrictions();
		// The first restriction with a join creates the monitor with that join type, registers it
		// for the target and reports this arrival; restrictions without a join are skipped.
		if (transitionRestrictions != null) {
			List trans = transitionRestrictions.getTransitionRestrictionList();// 即多个转移条件
			for (Iterator iter = trans.iterator(); iter.hasNext();) {
				TransitionRestriction transitionRestriction = (TransitionRestriction) iter
						.next();
				Join join = transitionRestriction.getJoin();
				if (join == null) {
					continue;
				}
				joinMonitor = new ISWFJoinMonitor(wc, toActivityID,
						activityList, join.getType());
				wc.addJoinMonitor(toActivityID, joinMonitor);
				joinMonitor.fireCompleted(activityContext, fromActivityID,
						toActivityID);
				return;
			}
		}
		// Example: target X with incoming transitions from A and B and no join restriction gets an
		// XOR monitor on the first arrival, and the arrival from the other source then takes the
		// monitor branch above.
		if (activityList.size() > 1) {
			ISWFLog.getLog(ISWFConstants.LogName).info(
					"\u6709\u591a\u4e2a\u524d\u9a71\u8282\u70b9\uff0c\u4f46\u662f\u6ca1\u6709restriction,\u6216\u8005\u6ca1\u6709join\u8bf4\u660e\uff0c\u9ed8\u8ba4\u4e3ajoin XOR\u5904\u7406");
			joinMonitor = new ISWFJoinMonitor(wc, toActivityID,
					activityList, "XOR");
			wc.addJoinMonitor(toActivityID, joinMonitor);
			joinMonitor.fireCompleted(activityContext, fromActivityID,
					toActivityID);
			return;
		}
		{

			// 符合转移条件, 加入可运行节点队列
			ISWFLog.getLog(ISWFConstants.LogName).info(
					"\u5355\u4e00\u8f6c\u79fb\u6761\u4ef6\uff0c\u7f6e\u540e\u7eed\u8282\u70b9" + toActivityID + "\u53ef\u8fd0\u884c,\u653e\u5230\u53ef\u8fd0\u884c\u961f\u5217\u4e2d");
			ISWFLog.reportLog(1,
					processInstanceID, "\u5355\u4e00\u8f6c\u79fb\u6761\u4ef6\uff0c\u7f6e\u540e\u7eed\u8282\u70b9" + toActivityID +
							"\u53ef\u8fd0\u884c,\u653e\u5230\u53ef\u8fd0\u884c\u961f\u5217\u4e2d");
			// 节点实例上下文
			ISWFActivityContext nextActivityContext = new ISWFActivityContext();
			nextActivityContext.setActivityID(toActivityID);
			// A new instance id is drawn for each arrival, so a target reached twice along
			// single-predecessor paths runs as two separate instances.
			String toActivityInstanceID = ISWFEngine.getEngine()
					.genInstanceID();
			nextActivityContext
					.setActivityInstanceID(toActivityInstanceID);

			ArrayList previous = nextActivityContext.getPrevious();
			ArrayList next = activityContext.getNext();
			// Without both link lists the new context is not queued and the error flag is set.
			if (previous == null || next == null) {
				wc.setErrorflag();
				return;
			}
			// Links the finishing and new contexts as predecessor and successor of each other.
			previous.add((Object) activityContext);
			next.add((Object) nextActivityContext);
			/*
			 * 经补偿路由到达的后续节点以回滚方式运行
			 */
			if (transition.getIsCompensation().equals("true")) {
				// Arriving over a compensation transition makes the successor roll back with no
				// fixed path, so at its own completion the rollback-path check above admits any
				// compensation transition.
				synchronized (nextActivityContext) {
					nextActivityContext.setRollback(true);
					nextActivityContext.setRollbackPath(null);
				}
			}

			// 放入可运行队列
			wc.putActivitytoRunnableQueue(nextActivityContext);
			// 资源回收
			 next = null;
			 previous = null;
			 nextActivityContext = null;
		}
	}
	/**
	 * 根据incoming 和to 等关系列出所有入转移条件对应的from节点
	 *
	 * @param activity
	 *            Represent the current object being analyzed for potential
	 *            execution
	 * @return 前驱节点ID列表，节点为空时返回null
	 */
	private ArrayList getFromActivityID(Activity activity) {
		ArrayList<String> activityList; // 前驱节点ID列表
		String fromActivityID;
		Transition toTrans;
		// Returns null only for a null activity; checkActivityRunnable checks its target first, so
		// from there it receives a list.
		if (activity == null) {
			ISWFLog.getLog(ISWFConstants.LogName).error("\u8282\u70b9\u4e3a\u7a7a\uff0c\u51fa\u9519");
			wc.setErrorflag();
			return null;
		}
		List incomingTransitions = wc.getToTransitions(activity);
		activityList = new ArrayList<String>();
		for (Iterator it = incomingTransitions.iterator(); it.hasNext();) {
			toTrans = (Transition) it.next();
			fromActivityID = toTrans.getFrom();
			activityList.add(fromActivityID);
		}
		return activityList;

	}

    /**
     * 流程执行正常结束，结尾处理
     */
	private void finishProcess() {
		// Status 4099 is set first, which run and swapInstance use to treat the instance as
		// finished; then each context found for an id on the running queue gets status 4, with
		// null ids and unknown contexts skipped.
		String activityInstanceID; ISWFActivityContext activityContext = null;

		// 置流程实例结束标志
		wc.setInstanceStatus(4099);

		ISWFLog.getLog(ISWFConstants.LogName).info("\u6d41\u7a0b\u7ed3\u675f\uff0c\u8fdb\u884c\u7ed3\u5c3e\u5904\u7406...");

		// 终止正在运行的活动节点,执行状态设置为quit
		ISWFLog.getLog(ISWFConstants.LogName).info(
				"\u6e05\u9664RunningQueue\u4e2d\u7684\u8282\u70b9");
		while (!wc.isRunningQueueEmpty()) {
			activityInstanceID = wc.getActivityfromRunningQueue();
			if (activityInstanceID == null) {
				continue;
			}
			activityContext = contextManager.getActivityContext(activityInstanceID);
			if (activityContext == null) {
				continue;
			}
			String activityID = activityContext.getActivityID();
			ISWFLog.getLog(ISWFConstants.LogName).debug(
					"\u7ed9\u8282\u70b9"
							+ activityID + "\u8fd0\u884c\u5b9e\u4f8b\u8bbe\u7f6e\u505c\u6b62\u6807\u5fd7");
			activityContext
					.setInstanceStatus(4);
		}

		// 记录流程输出参数并返回结果
		if (wc.getReturnResultFlag()) {
			// Work data goes back only when the context asks for a result: it is typed 36899,
			// given the context's parameters and put on the receive queue of the send/receive
			// handle.
			ISWFLog.getLog(ISWFConstants.LogName).info("\u6784\u9020\u8fd4\u56de\u7ed3\u679c\u5e76\u4ea4\u7ed9\u53d1\u9001\u63a5\u6536\u6a21\u5757");
			// 得到返回结果
			ISWFWorkData workdata = wc.getWorkData();
			// 修改类型，准备返回给服务接口管理模块
			workdata.setType(36899);
			// 重置输入应答参数
			workdata.setParameters(wc.getParameters());

			// 返回执行结果
			ISWFWorkDataSendReceiveHandle.getSendReceiveHandle()
					.putWorkDatatoReceiveQueue(workdata);
		}

		ISWFLog.getLog(ISWFConstants.LogName).info("\u6d41\u7a0b\u7ed3\u675f\uff0c\u7ed3\u5c3e\u5904\u7406\u7ed3\u675f");

		// Report code 3 is written here, where stopProcess and handleError write 4 and 7, each
		// with the package and process ids.
		String content = pkgID + "," + wpID;
		ISWFLog.reportLog(3,
				processInstanceID, content);

	}

    /**
     * 流程停止（终止），处理结尾工作
     */
	private void stopProcess() {
		// Stops running activities the same way as finishProcess but leaves the instance status at
		// the 4100 that run dispatched on.
		String activityInstanceID; ISWFActivityContext activityContext = null;

		ISWFLog.getLog(ISWFConstants.LogName).info("\u6d41\u7a0b\u505c\u6b62\uff0c\u8fdb\u884c\u7ed3\u5c3e\u5904\u7406...");

		// 终止正在运行的活动节点,执行状态设置为quit
		ISWFLog.getLog(ISWFConstants.LogName).info(
				"\u6e05\u9664RunningQueue\u4e2d\u7684\u8282\u70b9");
		while (!wc.isRunningQueueEmpty()) {
			activityInstanceID = wc.getActivityfromRunningQueue();
			if (activityInstanceID == null) {
				continue;
			}
			activityContext = contextManager.getActivityContext(activityInstanceID);
			if (activityContext == null) {
				continue;
			}
			String activityID = activityContext.getActivityID();
			ISWFLog.getLog(ISWFConstants.LogName).debug(
					"\u7ed9\u8282\u70b9"
							+ activityID + "\u8fd0\u884c\u5b9e\u4f8b\u8bbe\u7f6e\u505c\u6b62\u6807\u5fd7");
			activityContext
					.setInstanceStatus(4);
		}

		// 记录流程输出参数并返回结果
		if (wc.getReturnResultFlag()) {
			// The returned work data is typed 36896, as in handleError, and carries a new
			// ErrorInfo besides the parameters.
			ISWFLog.getLog(ISWFConstants.LogName).info("\u6784\u9020\u8fd4\u56de\u7ed3\u679c\u5e76\u4ea4\u7ed9\u53d1\u9001\u63a5\u6536\u6a21\u5757");
			// 得到返回结果
			ISWFWorkData workdata = wc.getWorkData();
			// 修改类型，准备返回给服务接口管理模块
			workdata.setType(36896);
			// 重置输入应答参数
			workdata.setParameters(wc.getParameters());

			ErrorInfo errorInfo = new ErrorInfo();
			workdata.setErrorInfo(errorInfo);

			// 返回执行结果
			ISWFWorkDataSendReceiveHandle.getSendReceiveHandle()
					.putWorkDatatoReceiveQueue(workdata);
		}

		ISWFLog.getLog(ISWFConstants.LogName).info("\u6d41\u7a0b\u505c\u6b62\uff0c\u7ed3\u5c3e\u5904\u7406\u7ed3\u675f");

		String content = pkgID + "," + wpID;
		ISWFLog.reportLog(4,
				processInstanceID, content);
	}

	/**
	 * If the process manager refuses the runner, the failure is only logged and the state stays
	 * RUNNER_NOTUSED.
	 */
	private void recycleProcessRunner() {
		ISWFLog.getLog(ISWFConstants.LogName).debug("\u56de\u6536\u6d41\u7a0b\u6267\u884c\u7ebf\u7a0b");

		// 流程线程状态置为空闲
		runnerState = ISWFConstants.RUNNER_NOTUSED;

		// 归还流程执行线程
		try {
			ProcessManager.getProcessManager().recyleProcessRunner(this);
		} catch (ISWFException e) {
			ISWFLog.getLog(ISWFConstants.LogName).fatal("\u6d41\u7a0b"+wpID+"\u6267\u884c\u51fa\u9519\uff1a\u7ebf\u7a0b\u56de\u6536\u5931\u8d25");
		}
	}

	private void handleError() {
		// The status is set to 4101 and the error flag cleared before the running activities are
		// stopped as in finishProcess.
		String activityInstanceID; ISWFActivityContext activityContext = null;

		ISWFLog.getLog(ISWFConstants.LogName)
					  .info("\u6d41\u7a0b" + wpID + "\u6267\u884c\u51fa\u9519\uff1a\u5f00\u59cb\u8fdb\u884c\u9519\u8bef\u5904\u7406");

		// 置流程运行状态为出错
		wc.setInstanceStatus(4101);
		wc.clearErrorflag();

		// 终止正在运行的活动节点,执行状态设置为quit
		ISWFLog.getLog(ISWFConstants.LogName).info(
				"\u6e05\u9664RunningQueue\u4e2d\u7684\u8282\u70b9");
		while (!wc.isRunningQueueEmpty()) {
			activityInstanceID = wc.getActivityfromRunningQueue();
			if (activityInstanceID == null) {
				continue;
			}

			activityContext = contextManager.getActivityContext(activityInstanceID);
			if (activityContext == null) {
				continue;
			}
			String activityID = activityContext.getActivityID();
			ISWFLog.getLog(ISWFConstants.LogName).debug(
					"\u7ed9\u8282\u70b9"
							+activityID + "\u8fd0\u884c\u5b9e\u4f8b\u8bbe\u7f6e\u505c\u6b62\u6807\u5fd7");
			activityContext
					.setInstanceStatus(4);
		}

		// 记录流程输出参数并返回结果。
		if (wc.getReturnResultFlag()) {
			ISWFLog.getLog(ISWFConstants.LogName).info("\u6784\u9020\u8fd4\u56de\u7ed3\u679c\u5e76\u4ea4\u7ed9\u53d1\u9001\u63a5\u6536\u6a21\u5757");

			// 得到返回结果
			ISWFWorkData workdata = wc.getWorkData();

			// With the return-result flag set but no work data, the method returns early and
			// report code 7 is not written.
			if (workdata == null) {
				ISWFLog.getLog(ISWFConstants.LogName).error("\u9519\u8bef\u5904\u7406\u51fa\u9519\uff0cworkdata\u4e3a\u7a7a");
				return ;
			} else {
				// 修改类型，准备返回给服务接口管理模块。
				workdata.setType(36896);
				// 重置输入应答参数
				workdata.setParameters(wc.getParameters());
				ErrorInfo errorInfo = new ErrorInfo();
				workdata.setErrorInfo(errorInfo);

				// 返回执行结果
				ISWFWorkDataSendReceiveHandle.getSendReceiveHandle().
						putWorkDatatoReceiveQueue(workdata);
			}
		}

		String content = pkgID + "," + wpID;
		ISWFLog.reportLog(7,
				processInstanceID, content);

	}

	/**
	 * A null condition counts as true. Any ISWFException while parsing or evaluating yields false,
	 * so in executeSplit a broken condition counts as not passed and can let the OTHERWISE
	 * transition fire.
	 */
	private boolean evaluate(Condition condition) {
		if (condition == null) {
			return true;
		}

		String content = condition.getText();
		// A fresh parameter list is built for each evaluation, so conditions see the relevant data
		// as it is at that moment.
		List paramlist = constructParamList();
		try {
			ISWFSyntaxAnalysis express =
					new ISWFSyntaxAnalysis(paramlist, content);
			return express.beExpression();
		} catch (ISWFException e) {
			ISWFLog.getLog(ISWFConstants.LogName).error(
					"calculation of transition condition gen error");
			return false;
		}
	}

    /**
     * 由流程相关数据创建参数列表
     *
     * @return List 参数列表
     */

    private List constructParamList() {
        List result = new ArrayList();

        // Only the values are copied, in the map's iteration order; keys are dropped.
        Collection col = workflowRelevantData.values();
        result.addAll(col);

        return result;
    }
}
