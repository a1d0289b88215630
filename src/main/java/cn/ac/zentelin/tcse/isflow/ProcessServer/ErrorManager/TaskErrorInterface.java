package cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Engine.ISWFWorkflowContext;

import java.util.ArrayList;

/**
 * <p>
 * Title:错误处理对象的Task接口
 * </p>
 * 
 */

public interface TaskErrorInterface {
    /**
     * 挂起任务
     * 
     */
    public void pause();

    /**
     * 停止任务
     * 
     */
    public void stop();

    
    /**
     * 恢复任务
     * 
     */
    public void resume();
    
    /**
     * 取该任务对应的错误对象
     * 
     * @return ErrorInfo 错误信息类
     */
    public ErrorInfo getErrorInfo();
    
    /**
     * 获取任务变量
     * 
     * @return ArrayList
     */ 
    public ArrayList getVariables();
    
    /**
     * 获取环境变量
     * 
     * @return ArrayList
     */ 
    public ArrayList getEnvVariables();
    
    /**
    * 获得过程任务的上下文　 
    * @return ISWFWorkflowContext
    */ 
    public ISWFWorkflowContext getWorkflowContext();
    
    /**
     * 条件错误恢复模式
     * 
     */
    public void retry();
    
    /**
     * 条件错误恢复模式
     * 
     */
    public void roolback();
    
    /**
     * 条件错误恢复模式
     * 
     */
    public void compensate();
    
    /**
     * 获得任务类型
     * 
     * @return TaskType 任务类型
     */
    public TaskType getTaskType();
    
    /**
     * 取任务的ID
     * 
     * @return String 任务ID
     */
    public String getID();

}
