/*
 * Links one ErrorID to an external system's error text under its own mapID.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ErrorManager;

import java.io.Serializable;

/**
 * <p>Title: Isflow</p>
 * <p>Description: ErrorMap参数类,定义了某ErrorID到某外部系统的错误描述的对应关系</p>
 */

public class ErrorMapData implements Serializable {
	public long mapID = 0;
	public long ErrorID = 0;
	public String ExternalErr = "";
	public ErrorMapData() {

	}
	public boolean isValid(){
		// Only a null ExternalErr is invalid: the default "" passes, and neither ID is checked.
		if(this.ExternalErr==null)return false;
		return true;
	}
	/**
	 * 显示当前mapData
	 * @return String ErrorMapData数据+ErrorID值
	 */	
	public String toString(){
	 return new String("ErrorMapData, mapID:"+this.mapID+",ErrorID:"+this.ErrorID+",ExternalErr:"+this.ExternalErr);	 
	}
}
