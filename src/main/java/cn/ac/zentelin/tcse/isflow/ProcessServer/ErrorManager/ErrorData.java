/*
 * Holds one row of the Errors table: ID, name, action and strategy, defaulting to 0, no name,
 * Ignore and Abort. Errors fills it from query results and checks isValid before it inserts or
 * updates a row.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager;

import java.io.Serializable;

/**
 * <p>Title: Isflow</p>
 * <p>Description: Error的参数类</p>
 */

public class ErrorData implements Serializable {

    /**
     * 构造函数
     * ErrorID 错误号
     * ErrorName错误代码
     * Action 动作
     * Strategy 应对策略
     * @roseuid 4325B92D015F
     */
	public ErrorData() {
		ErrorID = 0;
		ErrorName = null;
		Action = ActionType.Ignore;
		Strategy = StrategyType.Abort;
	}
	public  boolean isValid(){
		// Only the name is checked, and a null or empty name is invalid; action, strategy and ID
		// are not checked.
		if(this.ErrorName==null||"".equals(this.ErrorName)) return false;
		return true;
	}
	
	public String toString(){
		// ErrorID is left out. A null Action or Strategy makes this throw NullPointerException.
		return new String(new StringBuffer().append("ErrorName:").append(this.ErrorName).append(",Action:").append(this.Action.getValue()).append(",Strategy:").append(this.Strategy.getValue()));
	}
	public long ErrorID = 0;
	public String ErrorName = null;
	public ActionType Action = ActionType.Ignore;
	public StrategyType Strategy = StrategyType.Abort;
}
