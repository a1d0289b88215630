/*
 * A single background thread schedules workflow process instances. init records the pool limit,
 * has the ContextManager load every context from the database, and starts the thread. Each pass of
 * run moves ready contexts from the wait list to the ready queue and hands them to
 * ISWFProcessRunner threads drawn from a pool. It then saves the contexts found in the finished,
 * error and stop queues, and sleeps one second. quitProcessManager ends the loop after the current
 * pass, and quitHandle then saves all instances and sets the flag that isClose reports.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Engine;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFException;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;

import java.util.ArrayList;

/**
 * <p>Title: NFM</p>
 * <p>Description:
 * ProcessManager负责所有流程实例的管理，是一个线程。
 * 启动时从数据库装载所有流程实例的Context，之后循环地将可运行的流程实例交给ISWFProcessRunner执行，
 * 并保存已结束、出错或终止的流程实例。
 * ISWFProcessRunner是执行流程实例的线程，用完后由ProcessManager收回到线程池中。
 * </p>
 */

public class ProcessManager extends Thread {

    /**
     * Shared instance, created on the first getProcessManager call.
     */
    private static ProcessManager processManager = null;

    /**
     * Written by quitProcessManager and read by run only between passes, so quitting takes effect
     * after at most one pass and its one-second sleep.
     */
    private boolean quitflag = false;

    /**
     *ProcessRunner线程池 
     */
    private ArrayList processRunnerPool = null;

    /**
     *当前的流程调度线程个数 
     */
    private int currentprocessnumber = 0;
    /**
     * Cap on runners ever created. currentprocessnumber only grows, because returned runners are
     * reused rather than counted down, so the number of runners never exceeds this value.
     */
    private int maxprocesspool = 0;
    private ContextManager contextManager = null;
    /**
     * Turns true only as the last step of quitHandle.
     */
    private boolean isclose = false;

    private ProcessManager() {

    }

    /**
     * Every call returns the same instance. init must be called once before the manager is used,
     * since the pool and contextManager stay null until then.
     */
    public static ProcessManager getProcessManager() {
        if (processManager == null) {
            processManager = new ProcessManager();
        }
        return processManager;
    }

    /**
     * The pool is created and contexts are loaded before start, so the first pass of run sees
     * both. If loadAllContextFromDB throws, the thread is never started. A second call would reach
     * start on a running thread, which Thread rejects with IllegalThreadStateException.
     */
    public void init(int maxprocesspool) throws ISWFException {
        this.maxprocesspool = maxprocesspool;
        this.processRunnerPool = new ArrayList();
        this.contextManager = ISWFEngine.getEngine().getContextManager();
        this.contextManager.loadAllContextFromDB();
        this.start();
    }

    public void quitProcessManager() {
        this.quitflag = true;
    }

    /**
     * A null runner is rejected with ISWFException. Otherwise the runner joins the tail of the
     * pool, while getProcessRunner takes from the head, so idle runners are reused in the order
     * they came back.
     */
    public void recyleProcessRunner(ISWFProcessRunner processRunner) throws
            ISWFException {
        if (processRunner == null) {
            throw new ISWFException();
        }

        this.returnProcessRunner(processRunner);

    }

    private void returnProcessRunner(ISWFProcessRunner processRunner) {
        synchronized (this.processRunnerPool) {
            this.processRunnerPool.add(processRunner);
        }
    }

    /**
     * An idle runner is reused first, then a new one is created, and otherwise null is returned.
     * Example with maxprocesspool 2 and nothing returned: the first two calls create and start
     * runners, and the third returns null, so run stops dispatching for that pass. The check and
     * increment share the pool lock, so concurrent callers cannot pass the cap.
     */
    private ISWFProcessRunner getProcessRunner() {
        ISWFProcessRunner instance = null;
        synchronized (this.processRunnerPool) {
            if (!this.processRunnerPool.isEmpty()) {
                instance = (ISWFProcessRunner) this.processRunnerPool.
                           remove(0);
            } else if (this.currentprocessnumber < this.maxprocesspool) {
                this.currentprocessnumber++;
                ISWFLog.getLog(ISWFConstants.LogName).debug(new StringBuffer(
                        "当前流程调度线程个数:").append(this.currentprocessnumber).toString());
                instance = new ISWFProcessRunner();
                instance.start();
            } else {
                instance = null;
            }
        }

        return instance;
    }

    /**
     * Saves every instance before marking the manager closed, so isClose() returning true means
     * the final save was already attempted. Save failures are printed.
     */
    private void quitHandle() {
        try {
            ISWFEngine.getEngine().saveAllInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.clearProcessRunnerPool();
        this.isclose = true;
    }

    private void clearProcessRunnerPool() {
    }

    /**
     * 
     * @param context ISWFWorkflowContext 正常结束返回的流程实例Context
     */
    private void handleFinishedContext(ISWFWorkflowContext context) {
        // Finished contexts are only persisted here; a failed save is reported, not retried.
        if (context == null) {
            return;
        }
        try {
            ISWFEngine.getEngine().saveInstance(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 
     * @param context ISWFWorkflowContext 有错误的流程实例Context
     */
    private void handleErrorContext(ISWFWorkflowContext context) {
        // A null context is skipped, and a failed save is printed; the context is not queued again
        // here.
        if (context == null) {
            return;
        }
        try {
            ISWFEngine.getEngine().saveInstance(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     *
     * @param context ISWFWorkflowContext 终止运行的流程实例Context
     *
     */
    private void handleStopContext(ISWFWorkflowContext context) {
        if (context == null) {
            return;
        }
        try {
            ISWFEngine.getEngine().saveInstance(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True only after run has left its loop and quitHandle has attempted the final save, so
     * callers can poll it to wait for shutdown.
     */
    public boolean isClose() {
        return this.isclose;
    }

    public void run() {

        ISWFWorkflowContext context = null;
        ISWFProcessRunner processRunner = null;
        String processInstanceID = null;
        ArrayList waitContextList = null;

        while (!this.quitflag) {

            // The loop works on a copy so that removeContextfromWaitContextList can change the
            // real list during it. IDs whose context is missing or not ready stay waiting for a
            // later pass.
            waitContextList = contextManager.cloneWaitContextList();
            while (!waitContextList.isEmpty()) {
                processInstanceID = (String) waitContextList.remove(0);
                context = contextManager.getContext(processInstanceID);
                if (context != null && context.isReadyforRun()) {
                    // The ID leaves the wait list before the context is queued, so later passes do
                    // not queue the same instance twice.
                    contextManager.removeContextfromWaitContextList(
                            processInstanceID);
                    contextManager.putContext2ReadyQueue(context);
                }
            }

            // 启动准备运行的流程实例

            while (this.contextManager.hasReadyContext()) {
                // A runner is taken before a context is dequeued. When none is free, the context
                // stays in the ready queue for the next pass instead of being lost.
                processRunner = this.getProcessRunner();
                if (processRunner == null) {
                    break;
                }
                context = contextManager.getReadyContext();
                if (context != null) {
                    // Holding the context's lock keeps its state fixed between the readiness check
                    // and loading it into the runner.
                    synchronized (context) {
                        // The context may have changed state since it was queued (paused): it
                        // goes back to wait for a resume, and the runner back to the pool.
                        if (!context.isReadyforRun()) {
                            contextManager.addContext2WaitContextList(context.getInstanceID());
                            this.returnProcessRunner(processRunner);
                            continue;
                        }
                        processInstanceID = context.getInstanceID();

                        // 如果实例ID为空，则不能加载，并设为错误状态
                        if (processInstanceID == null) {
                            // A context without an ID is marked as an error and is neither run nor
                            // re-queued here; its runner goes back to the pool.
                            context.setErrorflag();
                            this.returnProcessRunner(processRunner);
                            continue;
                        }

                        // 设置流程正在加载的标志
                        context.setLoadingFlag(true);
                        processRunner.loadInstance(context);
                        processRunner.startThread();
                    }
                } else {
                    // The ready queue yielded nothing, so the unused runner is returned and
                    // hasReadyContext is checked again.
                    this.returnProcessRunner(processRunner);
                }
            }

            //对所有已经结束的流程实例进行处理

            while (contextManager.hasFinishedContext()) {
                // Each of these three queues is drained completely on every pass, and each context
                // taken is saved once.
                context = contextManager.getFinishedContext();
                this.handleFinishedContext(context);
                context = null;
            }

            //保存错误队列中的流程

            while (contextManager.hasErrorContext()) {
                context = contextManager.getErrorContext();
                this.handleErrorContext(context);
                context = null;
            }

            //保存终止队列中的流程

            while (contextManager.hasStopContext()) {
                context = contextManager.getStopContext();
                this.handleStopContext(context);
                context = null;
            }

            //GC

            System.gc();
            System.runFinalization();

            try {
                // One-second pause between passes, so a newly ready context can wait about that
                // long. An interrupt leaves the loop just as the quit flag does.
                this.sleep(1000);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                break;
            }
        }

        // Reached both through quitProcessManager and through an interrupt during the sleep.
        this.quitHandle();

    }

}
