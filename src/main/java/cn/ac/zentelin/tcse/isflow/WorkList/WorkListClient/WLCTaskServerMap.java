package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkListServerManager.WorklistServerData;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.ISWFEJBClient;

import java.util.HashMap;
import java.util.List;

/**
 * 在client中，根据任务实例标识找到对应在哪个server中
 */
public class WLCTaskServerMap {
	//<taskInstanceId,（int server 列表的位置)>
	private HashMap taskServerMap;
	
	private ISWFEJBClient client = null;
	
	// the server list as it was at login, which the recorded indexes refer to
	private List serverList;
	
	public WLCTaskServerMap(){
		taskServerMap = new HashMap();
		
		//得到serverList
		client = new ISWFEJBClient("pi","<password>");
		serverList = client.getEnabledWorklistServerList();
	}

	/**
	 * 设置taskServerMap
	 * @param taskInstanceId
	 * @param index
	 */
	public void setTaskServerMap(String taskInstanceId,int index){
		taskServerMap.put(taskInstanceId, new Integer(index));
	}
	
	/**
	 * 删除taskServerMap中的一个map
	 * @param taskInstanceId
	 * @return
	 */
	public int removeTaskServerMap(String taskInstanceId){
		// Throws NullPointerException if the task has no mapping, because the removed value is
		// unboxed directly.
		return ((Integer)(taskServerMap.remove(taskInstanceId))).intValue();
	}
	
	/**
	 * 得到当前taskInstanceId在taskServerMap中的位置
	 * @param taskInstanceId
	 */
	public int getTaskServerMap(String taskInstanceId){
		// A task with no recorded mapping falls back to index 0, the first server in the list.
		if( taskServerMap.get(taskInstanceId) == null){
			return 0;
		}else{
			return ((Integer)(taskServerMap.get(taskInstanceId))).intValue();
		}
	}
	
	/**
	 * 根据taskInstanceId得到这个任务采用的server的地址
	 * @param taskInstanceId
	 * @return
	 */
	public String getServerAddress(String taskInstanceId){
		int i = getTaskServerMap(taskInstanceId);
		
		// An index past the end of the enabled list throws IndexOutOfBoundsException.
		WorklistServerData wlsData = (WorklistServerData)serverList.get(i);
		String ip = wlsData.ip;
		int port = wlsData.Port;
		
		StringBuffer servAddress = new StringBuffer("http://").append(ip).append(":").append(port).append("/WorkListClient");
		
		return servAddress.toString();
	}
	
}
