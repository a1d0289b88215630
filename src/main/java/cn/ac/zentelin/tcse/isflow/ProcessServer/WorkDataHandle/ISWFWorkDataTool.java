/*
 * Drives the workflow's JMS work-data queues from the command line, standing in for the worklist
 * side. Three JmsProxy objects, set up in the constructor over one connection factory, address the
 * send, receive and save queues, and each message is keyed by its activity instance ID. In ack
 * mode it reads the send queue, prints each invoke or exception notice, fills its output
 * parameters with fixed sample values and puts a NORMAL_RESULT reply on the receive queue,
 * removing the original only after that put succeeds. Other modes post CONTROL_NEWINSTANCE
 * requests to the receive queue or drain one of the three queues, and each single-run mode calls
 * close before returning.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFException;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;
import cn.ac.zentelin.tcse.isflow.utils.JmsProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.PropertyConfigurator;

/**
 * 测试工具：通过JMS队列模拟WorkList确认WorkData、启动新流程实例以及清空队列
 */
public class ISWFWorkDataTool {
    /**
     * Count of instances started by newProcessIntance in this JVM, shared by every tool object; it
     * only feeds the log line and is never reset.
     */
    private static int number = 0;

    /**
     * JNDI name of the connection factory that all three proxies share.
     */
    private String queueConnectionFactoryName = "jms/WLSQueueConnectionFactory";

    /**
     * Queue this tool writes to: both acknowledgements and new-instance requests are sent here.
     */
    private String receiveQueueName = "jms/WorkDataReceiveQueue";

    /**
     * The save queue is only read and drained by this tool, never written.
     */
    private String saveQueueName = "jms/WorkDataSaveQueue";

    /**
     * Queue consumed in ack mode; putWorkDatatoSendQueue is the only method here that writes to
     * it.
     */
    private String sendQueueName = "jms/WorkDataSendQueue";

    private JmsProxy sendProxy = null;

    private JmsProxy receiveProxy = null;

    private JmsProxy saveProxy = null;

    /**
     * 初始化,创建数据交换队列的代理。
     */
    public ISWFWorkDataTool() {

        sendProxy = new JmsProxy();
        sendProxy.setQueueConnectionFactoryName(queueConnectionFactoryName);
        sendProxy.setQueueName(sendQueueName);

        receiveProxy = new JmsProxy();
        receiveProxy.setQueueConnectionFactoryName(queueConnectionFactoryName);
        receiveProxy.setQueueName(receiveQueueName);

        saveProxy = new JmsProxy();
        saveProxy.setQueueConnectionFactoryName(queueConnectionFactoryName);
        saveProxy.setQueueName(saveQueueName);
    }

    /** 关闭队列连接，释放资源 */
    private void close() {
        try {
            if (sendProxy != null)
                sendProxy.close();
            if (receiveProxy != null)
                receiveProxy.close();
            if (saveProxy != null)
                saveProxy.close();
        }
        catch (Exception e) {
            // Close failures are printed, not rethrown, so main still returns normally.
            e.printStackTrace();
        }
    }

    /** 读取WorkData数据，对异常进行处理 */
    private void processWorkData() {
        ISWFWorkData workdata = null;
        ArrayList sendlist = null;

        // 获取可以发送的 WorkData
        try {
            // The list comes from one readMessagefromQueue call; each entry is then removed on its
            // own through deleteSendMessage, keyed by its activity instance ID.
            sendlist = this.readWorkDatafromSendQueue();
        }
        catch (ISWFException e) {
            // A read failure ends this pass without touching the queue; the looping modes in main
            // simply try again on their next iteration.
            ISWFLog.getLog(ISWFConstants.LogName).fatal("打开WorkDataSendQueue出错");
            return;
        }

        // 对于不同类型的数据进行分类处理
        for (Iterator it = sendlist.iterator(); it.hasNext();) {
            workdata = (ISWFWorkData) it.next();
            int type = workdata.getType();

            switch (type) {
                case ISWFWorkDataType.NORMAL_INVOKE:
                case ISWFWorkDataType.EXCEPTION_NOTIFY:
                    // 正常请求及异常通知 -> WorkList
                    ISWFLog.getLog(ISWFConstants.LogName).debug("发送到WorkListServer");
                    ISWFRETCODE retcode = this.ackWorkData(workdata);
                    // Removal waits for a successful reply, so a failed put leaves the request on
                    // the send queue to be acknowledged again on a later pass.
                    if (retcode.isSuccess()) {
                        deleteSendMessage(workdata);
                    }
                    break;
                // New-subflow requests are left on the send queue untouched, so every pass reads
                // them again.
                case ISWFWorkDataType.CONTROL_NEWSUBFLOW:
                    break;
                default:
                    // Any other type, such as a NORMAL_RESULT, is removed so it is not read again
                    // on every pass.
                    this.deleteSendMessage(workdata); // delete invaild workdata
                    ISWFLog.getLog(ISWFConstants.LogName).fatal("发送WorkData包含无效的类型");
            }// end swith
        }// end for
        sendlist = null;
    }//processWorkData

    /**
     * 模拟WorkList进行数据确认
     */
    private ISWFRETCODE ackWorkData(ISWFWorkData workdata) {
        // Starts at code 0 and is replaced by whatever the receive-queue put returns.
        ISWFRETCODE retcode = new ISWFRETCODE(0);
        System.out.println("receive a new workdata ...");
        System.out.println("activityID=" + workdata.getActivityID());
        System.out.println("PackageID=" + workdata.getpkgID());
        System.out.println("WpID=" + workdata.getwpID());
        System.out.println("ProcessInstanceID=" + workdata.getProcessInstanceID());
        System.out.println("ActivityInstanceID=" + workdata.getActivityInstanceID());
        // display the parameter
        List paralist = workdata.getParameters();
        System.out.println("show the parameter...");
        Iterator it = paralist.iterator();
        while (it.hasNext()) {
            Parameter para = (Parameter) it.next();
            System.out.println("Name=" + para.getName());
            System.out.println("Type=" + para.getType());
            System.out.println("Mode=" + para.getMode());
            System.out.println("Value=" + para.getValue());
        }
        System.out.println("create a ack workdata...");

        // The reply carries the request's activity, activity instance, process instance, package
        // and wp IDs unchanged; its activity instance ID also becomes the JMS key when
        // putWorkDatatoReceiveQueue sends it.
        ISWFWorkData ackWorkData = new ISWFWorkData();
        ackWorkData.setType(ISWFWorkDataType.NORMAL_RESULT);
        ackWorkData.setActivityID(workdata.getActivityID());
        ackWorkData.setActivityInstanceID(workdata.getActivityInstanceID());
        ackWorkData.setProcessInstanceID(workdata.getProcessInstanceID());
        ackWorkData.setpkgID(workdata.getpkgID());
        ackWorkData.setwpID(workdata.getwpID());

        List newparalist = new ArrayList();
        it = paralist.iterator();
        Object value = null;
        while (it.hasNext()) {
            Parameter para = (Parameter) it.next();
            // The mode text comes from ParameterMode.toString, so only OUT and INOUT parameters
            // get a value (case ignored); IN parameters pass through as they are.
            String mode = para.getMode().toString();
            if (mode.equalsIgnoreCase("OUT") || mode.equalsIgnoreCase("INOUT")) {
                System.out.println("Please input the value of parameter");
                System.out.println("Name=" + para.getName());
                System.out.println("Type=" + para.getType());
                System.out.println("Mode=" + para.getMode());

                System.out.print("Value=");
                // Each type gets a fixed sample instead of console input: an INTEGER output
                // becomes 80, LONG 456, BOOLEAN true, STRING "hello world", FLOAT and DOUBLE 1.0,
                // BYTE 1.
                switch (para.getType().getValue()) {
                    case ParameterType.STRING_TYPE:
                        value = new String("hello world");
                        System.out.println(((String) value));
                        break;
                    case ParameterType.REFERENCE_TYPE:
                        break;
                    case ParameterType.BOOLEAN_TYPE:
                        value = new Boolean("true");
                        System.out.println(((Boolean) value).toString());
                        break;
                    case ParameterType.FLOAT_TYPE:
                        value = new Float("1");
                        System.out.println(((Float) value).toString());
                        break;
                    case ParameterType.INTEGER_TYPE:
                        value = new Integer("80");
                        System.out.println(((Integer) value).toString());
                        break;
                    case ParameterType.DOUBLE_TYPE:
                        value = new Double("1");
                        System.out.println(((Double) value).toString());
                        break;
                    case ParameterType.LONG_TYPE:
                        value = new Long("456");
                        System.out.println(((Long) value).toString());
                        break;

                    case ParameterType.BYTE_TYPE:
                        value = new Byte("1");
                        System.out.println(((Byte) value).toString());
                        break;
                    default:
                        break;
                }
                // setValue changes the request's own Parameter object, which is then reused in the
                // reply list rather than copied.
                para.setValue(value);
            }
            newparalist.add(para);
        }
        ackWorkData.setParameters(newparalist);
        // The return code reflects only whether the reply reached the receive queue.
        retcode = this.putWorkDatatoReceiveQueue(ackWorkData);
        return retcode;
    }

    /**
     * 启动一次新的TEST流程
     *
     */
    private void newProcessIntance() {
        List paraList = new ArrayList();
        try {
            System.out.println("create a invoke workdata...");
            // Prompts are printed, but every value is fixed: package 200304, wp WP001 and two
            // parameters.
            ISWFWorkData workdata = new ISWFWorkData();
            workdata.setType(ISWFWorkDataType.CONTROL_NEWINSTANCE);
            System.out.println("please input packageID...");
            System.out.print("PackageID=");
            String packageID = "200304";
            workdata.setpkgID(packageID);
            System.out.print("WpID=");
            String wpID = "WP001";
            workdata.setwpID(wpID);
            // The current time in milliseconds becomes the activity instance ID and therefore the
            // message key, so two requests created in the same millisecond share a key.
            workdata.setActivityInstanceID((new StringBuffer()).append(System.currentTimeMillis()).toString());
            
            System.out.println("please input the parameters...");
            System.out.print("Number of Parameters:");
            
            // The first parameter is a BOOLEAN input set to true; type and mode strings must match
            // the exact upper-case names in ParameterType and ParameterMode, or the lookups return
            // null.
            String name = "OrderNumberFP";
            String type = "BOOLEAN";
            String mode = "IN";
            Object value = new Boolean("true");
            Parameter para = new Parameter(name, value, ParameterType.stringToType(type),
                    ParameterMode.stringToMode(mode));
            paraList.add(para);
            
            name = "Para_20021015142844";
            type = "INTEGER";
            mode = "OUT";
            // The second parameter is an INTEGER output left null for the acknowledging side to
            // fill, e.g. with 80 from ackWorkData.
            value = null;
            para = new Parameter(name, value, ParameterType.stringToType(type),
                    ParameterMode.stringToMode(mode));
            paraList.add(para);
            
            workdata.setParameters(paraList);

            // The counter is logged before it is incremented, so the first instance appears as No.
            // 0.
            ISWFLog.getLog("tool").info((new StringBuffer()).append("begin the No. ").append(number).append("instance").toString());
            number++;
            
            // The put result is discarded; a failed send shows only as the stack trace printed
            // inside putWorkDatatoReceiveQueue.
            this.putWorkDatatoReceiveQueue(workdata);
        }
        catch (Exception e) {
            // Exceptions are printed and swallowed, so a batch started from main goes on to the
            // next instance.
            e.printStackTrace();
        }
    }//newProcessInstance

    /**
     * Sends to the send queue keyed by activity instance ID; the code is 0 when sendObject
     * returned and -1 when it threw.
     */
    public ISWFRETCODE putWorkDatatoSendQueue(ISWFWorkData workdata) {
        ISWFRETCODE retcode = new ISWFRETCODE(0);
        try {
            sendProxy.sendObject(workdata, workdata.getActivityInstanceID());
        }
        catch (Exception e) {
            e.printStackTrace();
            retcode = new ISWFRETCODE(-1);
        }
        return retcode;
    }

    /**
     * Same contract as putWorkDatatoSendQueue, aimed at the receive queue.
     */
    public ISWFRETCODE putWorkDatatoReceiveQueue(ISWFWorkData workdata) {
        ISWFRETCODE retcode = new ISWFRETCODE(0);
        try {
            receiveProxy.sendObject(workdata, workdata.getActivityInstanceID());
        }
        catch (Exception e) {
            e.printStackTrace();
            retcode = new ISWFRETCODE(-1);
        }
        return retcode;
    }

    /**
     * Any proxy failure is rethrown as a bare ISWFException, so callers never see the cause.
     */
    protected ArrayList readWorkDatafromSendQueue() throws ISWFException {
        try {
            return sendProxy.readMessagefromQueue();
        }
        catch (Exception e) {
            throw new ISWFException();
        }
    }

    protected ArrayList readWorkDatafromReceiveQueue() throws ISWFException {
        try {
            return receiveProxy.readMessagefromQueue();
        }
        catch (Exception e) {
            throw new ISWFException();
        }
    }

    protected ArrayList readWorkDatafromSaveQueue() throws ISWFException {
        try {
            return saveProxy.readMessagefromQueue();
        }
        catch (Exception e) {
            throw new ISWFException();
        }
    }

    /**
     * Removes one message by receiving it under its activity instance ID and discarding the
     * result; null work data or a null ID is skipped silently.
     */
    private void deleteSendMessage(ISWFWorkData workdata) {
        if (workdata == null)
            return;
        String messageID = workdata.getActivityInstanceID();
        if (messageID == null)
            return;
        try {
            getWorkDatafromSendQueue(messageID);
        }
        catch (ISWFException e) {
            // The failure is logged, not thrown, so bulk deletion goes on with the next entry.
            ISWFLog.getLog(ISWFConstants.LogName).fatal((new StringBuffer("删除发送队列中消息")).append(messageID).append("出错").toString());
        }
    }

    /**
     * Same as deleteSendMessage, aimed at the receive queue.
     */
    private void deleteReceiveMessage(ISWFWorkData workdata) {
        if (workdata == null)
            return;
        String messageID = workdata.getActivityInstanceID();
        if (messageID == null)
            return;
        try {
            getWorkDatafromReceiveQueue(messageID);
        }
        catch (ISWFException e) {
            ISWFLog.getLog(ISWFConstants.LogName).fatal((new StringBuffer("删除发送队列中消息")).append(messageID).append("出错").toString());
        }
    }

    /**
     * Same as deleteSendMessage, aimed at the save queue.
     */
    private void deleteSaveMessage(ISWFWorkData workdata) {
        if (workdata == null)
            return;
        String messageID = workdata.getActivityInstanceID();
        if (messageID == null)
            return;
        try {
            getWorkDatafromSaveQueue(messageID);
        }
        catch (ISWFException e) {
            ISWFLog.getLog(ISWFConstants.LogName).fatal((new StringBuffer("删除发送队列中消息")).append(messageID).append("出错").toString());
        }
    }

    /**
     * Receives the message whose key is messageID and casts it; a payload that is not ISWFWorkData
     * fails the cast inside the try and surfaces as ISWFException.
     */
    private ISWFWorkData getWorkDatafromSendQueue(String messageID) throws ISWFException {
        try {
            return (ISWFWorkData) sendProxy.receiveMessage(messageID);
        }
        catch (Exception e) {
            throw new ISWFException();
        }
    }

    private ISWFWorkData getWorkDatafromReceiveQueue(String messageID) throws ISWFException {
        try {
            return (ISWFWorkData) receiveProxy.receiveMessage(messageID);
        }
        catch (Exception e) {
            throw new ISWFException();
        }
    }

    private ISWFWorkData getWorkDatafromSaveQueue(String messageID) throws ISWFException {
        try {
            return (ISWFWorkData) saveProxy.receiveMessage(messageID);
        }
        catch (Exception e) {
            throw new ISWFException();
        }
    }

    /* delete the messages of send queue */
    private void deleteAllSendMessage() {
        // Reads the queue once and deletes each listed entry in turn, so messages arriving after
        // the read remain.
        ISWFWorkData workdata = null;
        ArrayList sendlist = null;
        // 获取发送队列中的WorkData
        try {
            sendlist = this.readWorkDatafromSendQueue();
        }
        catch (ISWFException e) {
            ISWFLog.getLog(ISWFConstants.LogName).fatal("打开WorkDataSendQueue出错");
            return;
        }

        // 逐条删除
        for (Iterator it = sendlist.iterator(); it.hasNext();) {
            workdata = (ISWFWorkData) it.next();
            this.deleteSendMessage(workdata);
        }
        sendlist = null;
    }

    /* delete the messages of receive queue */
    public void deleteAllReceiveMessage() {
        ISWFWorkData workdata = null;
        ArrayList receivelist = null;
        // 获取接收队列中的WorkData
        try {
            receivelist = this.readWorkDatafromReceiveQueue();
        }
        catch (ISWFException e) {
            ISWFLog.getLog(ISWFConstants.LogName).fatal("打开WorkDataSendQueue出错");
            return;
        }

        // 逐条删除
        for (Iterator it = receivelist.iterator(); it.hasNext();) {
            workdata = (ISWFWorkData) it.next();
            this.deleteReceiveMessage(workdata);
        }
        receivelist = null;
    }

    /* delete the messages of save queue */
    public void deleteAllSaveMessage() {
        ISWFWorkData workdata = null;
        ArrayList receivelist = null;
        // 获取保存队列中的WorkData
        try {
            receivelist = this.readWorkDatafromSaveQueue();
        }
        catch (ISWFException e) {
            ISWFLog.getLog(ISWFConstants.LogName).fatal("打开WorkDataSendQueue出错");
            return;
        }

        // 逐条删除
        for (Iterator it = receivelist.iterator(); it.hasNext();) {
            workdata = (ISWFWorkData) it.next();
            this.deleteSaveMessage(workdata);
        }
        receivelist = null;
    }//deleteAllsaveMessage

    public static void main(String[] args) {
        // Logging is configured from a relative path, so the tool has to run from the directory
        // that contains config.
        PropertyConfigurator.configure("config/log1.properties");       
        ISWFLog.getLog("tool").setLevel(Level.DEBUG);
        
        // With no arguments it prints usage and exits before any proxy is created.
        if (args.length < 1) {
            System.out.println("Usage:ISWFProcessServer start|stop");
            return;
        }
             
        ISWFWorkDataTool tool = new ISWFWorkDataTool();
        
        if (args[0].equals("ack")) {
            // Any second argument selects the endless loop; only the single-pass branch closes the
            // proxies.
            if (args.length == 2) {
                // ack continuously
                while (true) {
                    tool.processWorkData();
                    System.gc();
                    System.runFinalization();
                }
            }
            else {
                tool.processWorkData();
                tool.close();
                return;
            }
        }
        // Polls once a second until a pass or the sleep throws; the exception is ignored.
        if (args[0].equals("ack4second")) {
            try {
                while (true) {
                    tool.processWorkData();
                    System.gc();
                    System.runFinalization();
                    Thread.currentThread();
                    Thread.sleep(1000);
                }
            }
            catch (Exception e) {}
        }
        if (args[0].equals("new")) {
            if (args.length == 2) {
                // The second argument is the instance count, e.g. "new 3" posts three requests; a
                // non-numeric value throws NumberFormatException before any request is sent.
                int num = Integer.parseInt(args[1]);
                int i = 0;
                while (i < num) {
                    tool.newProcessIntance();
                    i++;
                }
            }
            else {
                tool.newProcessIntance();
            }
            tool.close();
            return;
        }
        // Posts one new-instance request every five seconds until an exception ends the loop.
        if (args[0].equals("new4second")) {
            try {
                while (true) {
                    tool.newProcessIntance();
                    System.gc();
                    System.runFinalization();
                    Thread.currentThread();
                    Thread.sleep(5000);
                }
            }
            catch (Exception e) {}
        }
        // Needs the queue name as a second argument; "delete" alone falls through to the usage
        // message below.
        if (args[0].equals("delete") && args.length == 2) {
            if (args[1].equals("send"))
                tool.deleteAllSendMessage();
            else if (args[1].equals("receive"))
                tool.deleteAllReceiveMessage();
            else if (args[1].equals("save"))
                tool.deleteAllSaveMessage();
            else
                System.out.println("Invalid Parameter!");
            tool.close();
            return;
        }
        // Reached when no mode matched, or after a looping mode has ended by exception.
        System.out.println("Invalid Parameter!");
        System.out.println("Usage:ISWFWorkDataTool <new|ack|delete>");
    }
}
