package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.WorkData;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;

import javax.ejb.EJBLocalObject;

/*
 * 这个接口用于处理WorkList Client返回的数据，将它们发送到引擎对应的接口。
 * 此接口为会话Bean的本地接口。
 */
public interface ReturnDataProcess extends EJBLocalObject
{

    /*
     * 将(ISWFWorkData)workData当做参数，传送给引擎
     */
    public void ReturnDataToEngine(ISWFWorkData workData);

}
