/*
 * Runs a polling loop on its own thread. Each pass moves activity contexts that report ready from
 * the context manager's wait list to its ready queue, then hands each ready context to a runner
 * thread from a shared pool. The pool is guarded by synchronizing on the pool list, and new
 * runners are created only while the count of created runners is below the limit given to init.
 * init must be called before anything else, because it creates the pool and starts the thread.
 * quitActivityManager sets a flag that the loop checks once per pass; once the loop exits, isClose
 * reports true.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Engine;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFException;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;

import java.util.ArrayList;

public class ActivityManager extends Thread {
	/*
	 * 空闲的活动实例运行器池
	 * */
	private ArrayList activityRunnerPool=null;
	
	/*
	 * 当前活动实例执行的最大并发数
	 * */
	private int maxactivitypool=0;
	
	/*
	 * 当前并发执行活动实例的个数
	 * */
	private int currentactivitynumber=0;
	
	/*
	 * 异步引擎主控程序关闭标志
	 * */
	private boolean quitflag=false;
	
	/*
	 * 工作流上下文管理器引用
	 * */
	private ContextManager contextManager=null;
	
	/*
	 * 本线程是否已经关闭
	 * */
	private boolean isclose=false;
	
	/*
	 * ActivityManager单例句柄
	 * */
	private static ActivityManager activityManager=null;
	
	private ActivityManager(){
		// Takes the context manager from the engine singleton, so the engine must already hold one
		// when the first handle is requested.
		this.contextManager=ISWFEngine.getEngine().getContextManager();
	}
	
	/*
	 * 获得ActivityManager的句柄
	 * */
	public static ActivityManager getActivityManager(){
		if(activityManager==null){
			activityManager=new ActivityManager();
		}
		
		return activityManager;
	}
	
	/*
	 * @see Runnable#run()
	 */
	public void run(){
		ISWFActivityContext activityContext=null;
		ISWFActivityRunner activityRunner=null;
		String activityInstanceID=null;
		ArrayList waitActivityContextList=null;
		
		while(!this.quitflag){
			// Walks the list returned by cloneWaitActivityContextList, removing entries from it as
			// it goes; ready entries are removed from the wait list separately through the context
			// manager.
			waitActivityContextList=this.contextManager.cloneWaitActivityContextList();
			
			while(!waitActivityContextList.isEmpty()){
				activityInstanceID=(String)waitActivityContextList.remove(0);
				
				activityContext=this.contextManager.getActivityContext(activityInstanceID);
				
				// An ID whose context is no longer found is skipped for this pass.
				if(activityContext==null)continue;
				
				if(activityContext.isReadyforRun()){
					// 转移到指定的ContextList
					this.contextManager.removeActivityfromWaitContextList(activityInstanceID);
					// 放入待执行队列中
					this.contextManager.putActivityContext2ReadyQueue(activityContext);
				}
			}
			
			// Drains the ready queue only while a runner can be had; when getActivityRunner
			// returns null, the remaining contexts wait for a later pass.
			while(this.contextManager.hasReadyActivityContext()){
				activityRunner=this.getActivityRunner();
				
				if(activityRunner==null)break;
				
				activityContext=this.contextManager.getReadyActivityContext();
				
				// Every path below that does not start the runner puts it back in the pool, so a
				// taken runner is not lost.
				if(activityContext==null){
					this.returnActivityRunner(activityRunner);
					continue;
				}
				
				// Locks the context so its ready state and loading flag are checked and set
				// together; a context that is no longer ready is not run.
				synchronized(activityContext){
					if(!activityContext.isReadyforRun()){
						this.returnActivityRunner(activityRunner);
						continue;
					}
					
					activityInstanceID=activityContext.getActivityInstanceID();
					
					if(activityInstanceID==null){
						// A context without an instance ID is given status 6 and is not run.
						activityContext.setInstanceStatus(6);
						
						this.returnActivityRunner(activityRunner);
						continue;
					}
					
					// Loading is flagged before loadInstance and cleared again if loading fails;
					// on success the runner's thread is started while the context is still locked.
					activityContext.setLoading(true);
					
					try {
						activityRunner.loadInstance(activityContext);
					} catch (ISWFException e) {
						e.printStackTrace();
						
						activityContext.setLoading(false);
						this.returnActivityRunner(activityRunner);
						continue;
					}
					
					activityRunner.startThread();
				}
			}
			
			// 处理FinishedActivityContext
			while(this.contextManager.hasFinishedActivityContext()){
				activityContext=this.contextManager.getFinishedActivityContext();
				this.handleFinishedActivityContext(activityContext);
				activityContext=null;
			}
			
			try {
				// One second passes between passes; an interrupt ends the loop, and quitHandle
				// still runs.
				ActivityManager.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				
				break;
			}	
		}
		
		this.quitHandle();
	}
	
	/*
	 * 获得一个可用的活动实例运行器句柄
	 * */
	public ISWFActivityRunner getActivityRunner(){
		// Reuses an idle runner first, otherwise creates and starts a new one while fewer than
		// maxactivitypool have been created. With a limit of 2 and an empty pool, the third
		// request gets null. The count is never decreased here, so later capacity comes only from
		// runners handed back to the pool.
		ISWFActivityRunner instance=null;
		
		synchronized(this.activityRunnerPool){
			
			if(!this.activityRunnerPool.isEmpty()){
				
				instance=(ISWFActivityRunner)this.activityRunnerPool.remove(0);
			}
			else{
				if(this.currentactivitynumber<this.maxactivitypool){
					this.currentactivitynumber++;
					
					ISWFLog.getLog(ISWFConstants.LogName).debug(new StringBuffer("当前节点执行线程个数:").append(this.currentactivitynumber).toString());
					
					instance=new ISWFActivityRunner();
					instance.start();
				}
			}
		}		
		
		return instance;
	}
	
	/*
	 * 回收一个可用的活动实例运行器句柄
	 * */
	public void recycleActivityRunner(ISWFActivityRunner activityRunner) throws ISWFException{
		// A null runner throws instead of being added to the pool.
		if(activityRunner==null)throw new ISWFException();
		
		this.returnActivityRunner(activityRunner);
	}
	
	/*
	 * 初始化活动实例管理对象
	 * */
	public void init(int maxactivitypool){
		this.maxactivitypool=maxactivitypool;
		
		// The pool must exist before start, since the loop may ask for runners at once.
		this.activityRunnerPool=new ArrayList();
		
		this.start();
	}
	
	private void returnActivityRunner(ISWFActivityRunner activityRunner){
		synchronized(this.activityRunnerPool){
			this.activityRunnerPool.add(activityRunner);
		}
	}
	
	private void quitHandle(){
		this.clearActivityRunner();
		
		// isclose becomes true only after the loop has exited.
		this.isclose=true;
	}
	
	private void clearActivityRunner(){
		
	}
	
	private void handleFinishedActivityContext(ISWFActivityContext activityContext){
		
	}
	
	/*
	 * 关闭引擎主控程序
	 * */
	public void quitActivityManager(){
		// The loop sees the flag only at the top of its next pass, so it stops after finishing the
		// current pass and its one-second sleep.
		this.quitflag=true;
	}
	
	/*
	 * 判断本线程是否已经关闭
	 * */
	public boolean isClose(){
		return this.isclose;
	}	
}
