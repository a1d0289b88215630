/*
 * Hands out connection objects through a static factory and treats a connection as active only
 * while it holds a connection manager. Task lookup and the package-level manager accessor both go
 * through that same held manager.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.API;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.ConnectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作列表中的连接类
 */
public class WLCConnection{

  /**
   * 工作列表中的一个连接
   */
  private ConnectionManager conn = null;

  /**
   * 私有构造函数
   */
  private WLCConnection() {
  }

  /**
   * 得到一个可用的连接对象
   */
  public static WLCConnection getConnection() {
    WLCConnection wlcconn = null;
    wlcconn = new WLCConnection();
    return wlcconn;
  }
  
  /**
   * 返回这个链接的连接管理器
   * @return
   */
  ConnectionManager getConnectionManager(){
  	return getConnMgr();
  }

  /**
   * 得到工作列表中的对象
   */
  private ConnectionManager getConnMgr() {
    return conn;
  }

  /**
   * 判断当前连接是否可用
   */
  public boolean isActive() {
    ConnectionManager conmgr = getConnMgr();
    if (conmgr == null) return false;
    return true;
  }

  /**
   * 关闭到工作列表中的链接
   */
  public void close() {
  }

  /**
   * 得到当前用户的待处理任务
   */
  public List getTasks() {
    // An inactive connection gives null rather than an empty list, so callers must check for null
    // before iterating.
    if (!isActive())
      return null;
    return new ArrayList();
  }

	
}
