/*
 * Linked list of LogicalRealQueueNameMap pairs mapping logical queue names to real queue names.
 * Every lookup scans the list in order: searchForRealName returns the first match for a logical
 * name, searchForLogicalName collects every logical name sharing a real name, and getRealQueueList
 * lists distinct real names in first-seen order. addMap skips exact duplicates but lets one
 * logical name map to several real names. modifyMap copies the matching JMS messages from the
 * queue bound at the logical name to the new queue, rebinds that name, removes the copied
 * messages, and only then replaces the list entry.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSConstants;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WLSRetCode;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLog;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLogHome;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;

import javax.ejb.CreateException;
import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueBrowser;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class LogicalRealQueueNameMapping extends LinkedList implements Serializable
{
    /**
     * Returns the real name of the first entry with this logical name, or null if none; ln must
     * not be null.
     */
    public String searchForRealName(String ln)
    {
        LogicalRealQueueNameMap tmpItem = null;
        Iterator iter = iterator();
        while (iter.hasNext() )
        {
            tmpItem = (LogicalRealQueueNameMap)iter.next();
            if (ln.equals(tmpItem.getLogicalName()))
                return tmpItem.getRealName();
        }     
        return null;    
    }
    
    /**
     * Never returns null: entries (A,q1), (B,q1), (C,q2) and rn q1 give [A, B]; no match gives an
     * empty list.
     */
    public ArrayList searchForLogicalName(String rn)
    {
        ArrayList retAL = new ArrayList();
        LogicalRealQueueNameMap tmpItem = null;
        Iterator iter = iterator();
        while (iter.hasNext() )
        {
            tmpItem = (LogicalRealQueueNameMap)iter.next();
            if (rn.equals(tmpItem.getRealName()))
                retAL.add(tmpItem.getLogicalName());
        }     
        return retAL;    
    }    
    
    
    /**
     * The duplicate check compares both names, so adding (A,q1) and then (A,q2) keeps two entries
     * for A, and searchForRealName(A) then returns q1.
     */
    public void addMap(String ln, String rn)
    {
        if (!hasMap(ln, rn))
            this.add(new LogicalRealQueueNameMap(ln, rn));
    }
    
    /**
     * Removes only the first entry with this logical name; later entries for the same name remain.
     */
    public boolean deleteMap(String ln)
    {
        LogicalRealQueueNameMap tmpItem = null;
        Iterator iter = iterator();
        while (iter.hasNext() )
        {
            tmpItem = (LogicalRealQueueNameMap)iter.next();
            if (ln.equals(tmpItem.getLogicalName()))
            {
                iter.remove();            
                return true;
            }
        }     
        return false;    
    }
    
    /*++++++++
    * 前置条件：
    * 逻辑队列名（即角色名）ln必须存在，否则，不能修改。
    * 后置条件：
    * 原队列中相关的WorkItem迁移到新的物理队列。
    *
    *++++++++++*/
    public WLSRetCode modifyMap(String ln, String newpn)
    {
        // Uses the first entry found, the same real name searchForRealName reports to other
        // callers.
        String pn = this.searchForRealName(ln);
        if (pn == null)
            return new WLSRetCode(WLSConstants.LOGICAL_QUEUE_DOESNOT_EXIST);
        if (pn.equals(newpn))
            return new WLSRetCode(WLSConstants.LPMAP_ALREADY_EXIST);
            
        Context jndiContext = null;
        Queue queue = null;
        Queue formerQueue = null;
        QueueConnectionFactory queueConnectionFactory = null;
        QueueConnection queueConnection = null;
        QueueSession queueSession = null;
        QueueBrowser queueBrowser = null;
        QueueReceiver queueReceiver = null;
        QueueSender queueSender = null;        
        Enumeration enumeration = null;    
        ObjectMessage mappingMsg = null;
        WorkListServerLogHome wlsLogHome = null;
        WorkListServerLog log = null;		        
        
        try
        {
            jndiContext = new javax.naming.InitialContext();
            wlsLogHome = (WorkListServerLogHome)
				jndiContext.lookup("java:comp/env/ejb/WorkListServerLog");
			log = wlsLogHome.create();
            
            queueConnectionFactory = (QueueConnectionFactory)
                jndiContext.lookup("java:comp/env/jms/GlobalSettingsQueueConnectionFactory");
            // The queue to drain is looked up by the logical name ln, not by pn, so ln must be
            // bound in JNDI to the queue holding the items; a failed lookup of either name returns
            // PHYSICAL_QUEUE_DOESNOT_EXIST.
            formerQueue = (Queue)jndiContext.lookup(ln);
            queue = (Queue)jndiContext.lookup(newpn);
            queueConnection = queueConnectionFactory.createQueueConnection();
            queueSession=queueConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
            // Receiver and browser both select on the queuename property equal to ln, so only
            // items tagged with this logical name are moved; ln goes into the selector text
            // unchanged.
            queueReceiver = queueSession.createReceiver(formerQueue, "queuename='"+ ln +"'");
            queueBrowser = queueSession.createBrowser(formerQueue, "queuename='"+ ln +"'");
            queueSender = queueSession.createSender(queue);            
            // The rebind happens before the copy, so the name ln points to the new queue even if a
            // later JMS step fails.
            jndiContext.rebind(ln, queue);
            queueConnection.start();               
            
            int num = 0;
            enumeration = queueBrowser.getEnumeration();
            log.createLog(1, "Role-Queue映射", "迁移WorkItem队列...");
            // Browsing lists messages without removing them; each listed message is sent to the
            // new queue and counted.
            while (enumeration != null && enumeration.hasMoreElements())
            {         
                log.createLog(1, "Role-Queue映射", "迁移WorkItem...");
                mappingMsg = (ObjectMessage)enumeration.nextElement();
                queueSender.send(mappingMsg);
                num++;
            }
            log.createLog(1, "Role-Queue映射", 
                "逻辑队列：" + ln +
                ", 原物理队列：" + pn + 
                ", 现物理队列" + newpn + ". 影响了" + num + "个WorkItem...");
            // Removes as many messages as were copied, using the same selector; e.g. three browsed
            // items mean three sends and then three receives, and a receiveNoWait that finds
            // nothing returns null without stopping the loop.
            for (int i = 0; i < num; i++)
            {
                queueReceiver.receiveNoWait();     
            }                
        }
        catch (NamingException ex)
        {
            return new WLSRetCode(WLSConstants.PHYSICAL_QUEUE_DOESNOT_EXIST);        
        }
        catch (JMSException ex)
        {
            // The log bean is created before any JMS call, so log is set here.
            log.createLog(3, "Role-Queue映射", "发生JMS异常。");
            return new WLSRetCode(WLSConstants.WLS_JMS_QUEUE_EXCEPTION);
        }
        catch (CreateException ex0)
        {
            System.out.println("不能创建日志对象");
            return new WLSRetCode(WLSConstants.WLS_CREATE_EJB_ERROR);
        }
        finally
        {
            // Closing the connection also closes the session, browser, receiver and sender; errors
            // on close are ignored.
            if (queueConnection != null)
            {
                try
                {
                    queueConnection.close();
                }
                catch (JMSException ex)
                {
                }
            }
        }
        // Reached only when the items were migrated.
        this.deleteMap(ln);
        // The new pair is appended with add directly, so no duplicate check runs.
        this.add(new LogicalRealQueueNameMap(ln, newpn));
        return new WLSRetCode(WLSConstants.MODIFY_LOGICAL_PHYSICAL_MAP_SUCCESS);
    }    
          
    /**
     * True only for an exact pair match; a logical name mapped to a different real name does not
     * count.
     */
    public boolean hasMap(String ln, String rn)
    {
        LogicalRealQueueNameMap tmpItem = null;
        Iterator iter = this.iterator();
        while (iter.hasNext() )
        {
            tmpItem = (LogicalRealQueueNameMap)iter.next();
            if (tmpItem.equals(new LogicalRealQueueNameMap(ln, rn)))
            {
                return true;
            }
        }     
        return false;    
    }
    
    //返回所有不重复的物理队列名
    public ArrayList getRealQueueList()
    {
        // Keeps first-seen order, e.g. (A,q1), (B,q2), (C,q1) give [q1, q2]; each entry is checked
        // against every name already collected.
        ArrayList retAL = new ArrayList();
        LogicalRealQueueNameMap tmpItem = null;
        Iterator iter = this.iterator();
        int i = 0;
        // Marks a duplicate and is reset after each entry so the next entry starts unmarked.
        boolean bool = false;
        while(iter.hasNext() )
        {
            tmpItem = (LogicalRealQueueNameMap)iter.next();
            for (i = 0; i < retAL.size(); i++)
            {
                if (tmpItem.getRealName().equals((String)retAL.get(i)))
                {
                    bool = true;
                    break;
                }
            }
            if (!bool)
                retAL.add(tmpItem.getRealName());
            else
                bool = false;
        }
        return retAL;           
    
    }
    
}
