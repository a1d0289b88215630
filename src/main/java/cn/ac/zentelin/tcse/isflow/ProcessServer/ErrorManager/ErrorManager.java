/*
 * Loads task error definitions through TaskErrors and records when it was created. ErrorHandler
 * subtracts that start time from the current time to schedule errors set relative to process run
 * time.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager;

import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * <p>Title: Isflow</p>
 * <p>Description: 错误管理类</p>
 */

public class ErrorManager {
	 /**表示错误启动时运行的开始时间*/
	 private Date startTime=null;
	public ErrorManager() {
		 this.startTime=new Date();
	}
	public synchronized Date getStartTime(){
	  return this.startTime;
	}
	/**
	 * 返回某个任务的所有ISFlowError
	 * @param TaskID String
	 * @param type TaskType
	 * @roseuid 431E99CA01D5
	 */
	 public ArrayList loadTaskError(String TaskID,TaskType type) {
		// Null arguments and any query failure both give null, not an exception; ErrorHandler then
		// classifies no errors.
		if (TaskID==null||type==null){
			logger.error("TaskID or type is null!");
			return null;
		}
		logger.info(new StringBuffer().append("loadTaskError(),TaskID:").append(TaskID).append(",TaskType:").append(type.getValue()));
		try{
		return TaskErrors.getAllTaskErrorsOfIDType(TaskID,type);
		}catch(Exception ex){
		logger.error(new StringBuffer().append("loadTaskError() failed!").append(ex.getMessage()));
		return null;
		}
	}
	static Logger logger = Logger.getLogger( ErrorManager.class.getName() );
}
