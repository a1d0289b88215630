package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.API;

/**
 * 工作列表客户类
 */
public class WLCTask {

}
