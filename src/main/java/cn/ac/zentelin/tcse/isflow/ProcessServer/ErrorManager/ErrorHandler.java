/*
 * Applies configured error reactions to one task. The constructor asks ErrorManager for the task's
 * TaskErrorData rows and sorts them by ErrorType into per-kind lists. TimeError rows instead
 * become timer tasks that fire a HandlerErrorTimerTask at a computed moment. dealError looks up an
 * error by ID and calls the task's retry, roolback or stop according to its action and strategy.
 * finishTask cancels the timer, dropping any pending timed errors.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;
import cn.ac.zentelin.tcse.isflow.utils.DBException;

import java.util.ArrayList;
import java.util.Date;
import java.util.ListIterator;
import java.util.Timer;

import org.apache.log4j.Logger;

/**
 * <p>Title: ISFlow</p>
 * <p>Description: 错误处理类。</p>
 */

public class ErrorHandler {
	private TaskErrorInterface task;
	private ErrorManager errorManager;
	public ErrorHandler() {

	}
	/**
	 * With a null ErrorManager nothing is loaded and no timers are set. When one is given, errTask
	 * must be non-null because its ID and type are read.
	 */
	public ErrorHandler(TaskErrorInterface errTask,ErrorManager eMger) {
		this.task=errTask;
		this.errorManager=eMger;
		if(eMger!=null){
			this.errlist=eMger.loadTaskError(errTask.getID(),errTask.getTaskType());
			this.classifyAllErrors(this.errlist);
		}

	}
	/**
	 * Types are compared with ==, so rows must carry ErrorType constants, and each row matches at
	 * most one branch. A row whose TimeExpression fails is logged and skipped, and later rows are
	 * still processed.
	 */
	private void classifyAllErrors(ArrayList errlist) {
		ListIterator it;
		TaskErrorData ed;
		TimeExpression timeExp;
		long futureTime;
		if(errlist==null) return;
		it=errlist.listIterator();
		while(it.hasNext()){
		ed=(TaskErrorData)it.next();
		if(ed.errorType==ErrorType.EnvError) this.envlist.add(ed);
		if(ed.errorType==ErrorType.preEnvError) this.preEnvlist.add(ed);
		if(ed.errorType==ErrorType.postEnvError) this.postEnvlist.add(ed);
		if(ed.errorType==ErrorType.ServiceError)this.serlist.add(ed);
		 if(ed.errorType==ErrorType.TimeError){
			try{
				 timeExp=new TimeExpression(ed.Expression);
				 if(timeExp.getTimeType()==TimeType.ProcessRumTime){
					 // A ProcessRumTime value is an offset from the ErrorManager's start, and the
					 // delay is that offset minus the time elapsed. Example: with an offset of
					 // 60000 ms and 45000 ms elapsed, the error fires in 15000 ms. With 70000 ms
					 // already elapsed, the delay is negative and the row is not scheduled.
					 futureTime=timeExp.getTime().getTime()-(System.currentTimeMillis()-this.errorManager.getStartTime().getTime());
					 if(futureTime>0){
						this.addTimeTask(ed,futureTime);
					 }
				 }
				 if(timeExp.getTimeType()==TimeType.RunTime){
					 // A RunTime value is used directly as the delay in milliseconds from now.
					 this.addTimeTask(ed,timeExp.getTime().getTime());
				 }
                 if(timeExp.getTimeType()==TimeType.CurrentTime){
					 // A CurrentTime value is an absolute Date; Timer runs a task whose date has
					 // already passed at once.
					 this.addTimeTask(ed,timeExp.getTime());
				 }
				 if(timeExp.getTimeType()==TimeType.WaitTime){

				 }
			 }catch(Exception ex){
			    logger.error(ex.getMessage());
			 }
		 }
       }
	}
	private void TimeErrorHandler(TaskErrorData ed){
		if(ed==null||!ed.isValid()) {
			logger.warn("TaskErrorData is null!");
			return;
		}
     
	}
 /**
  * The Action and the Strategy are applied independently, so one error can both retry and abort.
  * An ErrorID that is not in the table is only logged.
  */
 void dealError(long ErrorID,TaskErrorData ed){
	 try{
	  // A lookup failure throws DBException, which the catch below logs, so callers never receive
	  // it.
	  ErrorData error=Errors.getError(ErrorID);
	  if (error==null){
		  logger.error(new StringBuffer().append("dealError(), no error ").append(ErrorID));
		  return;
	  }
	  if (error.Action==ActionType.Notify){
		  //notify admin
		  notifyAdmin(ed);
	  }

	 if (error.Action==ActionType.Retry){
         //retry task
		 this.task.retry();
	 }

	 if (error.Action==ActionType.Rollback){
         //rollback task
		 this.task.roolback();

	 }

	if (error.Action==ActionType.Ignore){
         //ignore
		logger.warn(new StringBuffer().append("A Error has occured!").append(ed.toString()));
	}

	if (error.Action==ActionType.ProcedureCall){
         //call procedure
		 logger.info(new StringBuffer().append("A error has occured! The Action is ProcedureCall."));
	}
	// Only Abort stops the task; a Propagate strategy just writes log lines.
	if (error.Strategy==StrategyType.Abort){
       //abort task
		this.task.stop();
	}

	 if (error.Strategy==StrategyType.Propagate){
		logger.info(new StringBuffer().append("A Error has occoured! The Strager is Resume."));
	 }

	 if (error.Strategy==StrategyType.Propagate){
		logger.info(new StringBuffer().append("A Error has occoured! The Strager is Propagete."));

	 }
	 }catch(DBException ex){
		logger.error(new StringBuffer().append("dealError(),").append(ex.getMessage()));
	 }
 }
 private void notifyAdmin(TaskErrorData ed){
	ISWFWorkData msg=new ISWFWorkData();

 }
 /**
  * Timer rejects a negative delay or a cancelled timer with an exception; it is logged as a
  * warning and the error stays unscheduled.
  */
 protected void addTimeTask(TaskErrorData ed,long delay){
	 try{
	   this.getTimer().schedule(new HandlerErrorTimerTask(this,ed),delay);
	  }catch(Exception ex){
	   logger.warn(ex.getMessage());
	 }
 }
 protected void addTimeTask(TaskErrorData ed,Date time){
	  try{
		this.getTimer().schedule(new HandlerErrorTimerTask(this,ed),time);
	  }catch(Exception ex){
	    logger.warn(ex.getMessage());
	  }
 }
 /**
  * The timer is created on first use as a daemon, so it does not keep the JVM running. Each
  * handler gets its own timer thread.
  */
 protected Timer getTimer(){
	  if (this.timer==null) {
	   this.timer=new Timer(true);
	   return this.timer;
	  } else{
		 return this.timer;
	  }
 }
 /**
  * The cancelled timer is kept, so later addTimeTask calls on this handler only log a warning.
  */
 public void finishTask(){
      if(this.timer!=null){
        this.timer.cancel();
      }
 }
 private ArrayList errlist=null;
 private ArrayList envlist=new ArrayList();
 private ArrayList preEnvlist=new ArrayList();
 private ArrayList postEnvlist=new ArrayList();
 private ArrayList serlist=new ArrayList();
 private java.util.Timer timer=null;
 static Logger logger = Logger.getLogger( ErrorHandler.class.getName() );
}
