/*
 * Message-driven bean that forwards ISWFWorkData objects taken from JMS ObjectMessages to a
 * process server's work-data receiver. ejbCreate builds the JNDI context, writes a startup log
 * entry and reads the process server's registration info once through the WLSRegister bean.
 * onMessage checks that info, unwraps the work data, skips "SenderInvoker" entries, and calls
 * InitSender to look up and create the receiver again before calling receive. writeLog creates the
 * log home and log bean on first use, caches them in fields, and prints instead of throwing when
 * logging fails.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ISWFWorkData;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.ProcessServerException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLog;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLogHome;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * <p>Title: ISFlow WorkFlow System</p>
 * <p>Description: ISFlow的WorkList Server组件</p>
 * <p>WorkList Server的WorkData发送器,为Message Bean类</p>
 */

public class WorkDataSenderBean implements MessageDrivenBean, MessageListener {
  /**
 * 设置与container相联系的环境，在此基本不用了
 */
  private transient MessageDrivenContext mdc = null;

  /**
   * JNDI Context
   */
  Context jndiContext = null;
  /**
   * Set again on each InitSender call and used only for the receiver lookup.
   */
  Context context = null;
  /**
   * 接收到的消息
   */
  ObjectMessage message  = null;

  /**
   * 创建一个WorkList Server Log的BEAN的Home Ref
   */
   WorkListServerLogHome wlsLogHome = null;
  /**
   * 创建一个WorkList Server Log的BEAN Ref
   */
   WorkListServerLog log = null;


  /**
   * 创建一个WorkList Server Register的BEAN的Home Ref
   */
  WLSRegisterHome wlsRegisterHome = null;
  /**
   * 创建一个WorkList Server Register的BEAN Ref
   */
  WLSRegister wlsRegister = null;

  /**
   * Process Server的REGISTER信息Ref
   */
  RegisterServerInfo info = null;


  /**
   * 单个Process Server的WorkDataReceiver创建Ref。RemoteRef
   */
  ProcessServerWorkDataReceiverHome pswdrHome = null;
  /**
   * Replaced on every forwarded message by InitSender.
   */
  ProcessServerWorkDataReceiver pswdr = null;


  /**
   * The container calls this before ejbCreate; onMessage uses the stored context to mark the
   * transaction for rollback.
   */
  public void setMessageDrivenContext(MessageDrivenContext mdc) {
    this.mdc = mdc;
  }

  public void ejbCreate() {
      // Create the context.
      try {
              jndiContext = new InitialContext();
      }
      catch (NamingException e) {
              System.out.println("创建JNDI失败，context: " + e.toString());
      }
      // 写日志，并获取Process Server的注册信息
      try {
        // Level 0 is used for this startup entry; onMessage logs at 1 for sends, 2 for warnings
        // and 3 for errors.
        writeLog(0, "WorkData发送器", "初始化WorkData发送器");

        // The java:comp/env name is an ejb-ref resolved through the deployment descriptor, not a
        // global JNDI name.
        wlsRegisterHome = (WLSRegisterHome) jndiContext.lookup("java:comp/env/ejb/WLSRegister");
        wlsRegister = wlsRegisterHome.create();
        //得到Process Server的注册信息
        info = wlsRegister.getRegisterServer();
      }
      catch (NamingException e) {
              System.out.println("JNDI lookup failed: " + e.toString());
      }
      catch (CreateException ex) {
              System.out.println("Can't create log instance. ");
      }
  }


  public void onMessage(Message inMessage) {

    ObjectMessage msg  = null;
    ISWFWorkData workData = null;

    try {
        // 首先检查是否有Process Server的注册信息。
        //如果没有，则抛出异常
        if (inMessage instanceof ObjectMessage) {
          // Without registration info, a server name or a port, exception 1002 is thrown; the
          // catch below logs it at level 3 and does not roll back, so the message is consumed
          // unsent.
          if (info == null || info.getSvrName()==null | info.getPort()==null) {
            writeLog(2, "ProcessServer注册", "没有找到Process Server注册信息，请设置Process Server注册信息...");
            throw new ProcessServerException(1002);
          }
          msg = (ObjectMessage) inMessage;
          // A payload of another type throws ClassCastException, which falls to the Throwable
          // catch and rolls back.
          workData = (ISWFWorkData)msg.getObject();

          //忽略SenderInvoker消息
          String id = workData.getActivityInstanceID();
          // Messages whose activity instance ID is "SenderInvoker" are dropped without sending or
          // logging.
          if (id.equals("SenderInvoker")){
              return;
          }

            InitSender();
            writeLog(1, "WorkData发送器", "向引擎发送WorkData");
            // A RemoteException from receive reaches the Throwable catch, so the message is rolled
            // back and delivered again.
            pswdr.receive(workData);
        }
        else {
          // Non-object messages are logged at level 2 and consumed without a rollback.
          writeLog(2, "WorkData发送器", "从ReturnWorkData接收的数据格式错误，忽略该数据。");
        }
    }
    catch (ProcessServerException pse) {
          // Sender errors are logged at level 3; any other Throwable is printed and rolls the
          // message back, so it is delivered again.
          writeLog(3, "WorkData发送器", pse.getExceptionMessage());
    }
    catch (Throwable te) {
      te.printStackTrace();
      mdc.setRollbackOnly();
    }
  }

  public void ejbRemove() {
  }

  private WorkListServerLogHome lookupWorkListServerLog() throws NamingException{
    // 根据JNDI得到WorkListServerLogHome REF
    Context initial = new InitialContext();
    // Found in the component environment, so a plain cast is enough here.
    Object objref = initial.lookup("java:comp/env/ejb/WorkListServerLog");
    return (WorkListServerLogHome)objref;

  }

  private String newID() {
    return new String("");
  }




  /**
  * 创建Process Server的WorkData Receiver，用于发送WorkData
  * @param   无
  * @return  无
  */
  private void InitSender() throws ProcessServerException{
      //创建InitialContext
      try {
        // A fresh default context is built for every message rather than reusing jndiContext.
        context = new InitialContext();
      }
      catch(NamingException ne){
        writeLog(3, "WorkData发送器", "Process Server JNDI查找失败1");
        throw new ProcessServerException(1003);
      }
      //查找ProcessServer的ProcessServerWorkDataReceiver的Home

      try {
        // Global JNDI name, unlike the java:comp/env names used for the log and register beans;
        // every failure below maps to exception 1003.
        pswdrHome = (ProcessServerWorkDataReceiverHome) context.lookup("ProcessServerWorkDataReceiver");
        pswdr = pswdrHome.create();
      }
      catch(NamingException ne){
        System.out.println("Process Server JNDI查找失败: 1 " + ne.toString());
        writeLog(3, "WorkData发送器", "Process Server JNDI查找失败2");
        throw new ProcessServerException(1003);
      }
      catch(CreateException ce){
        writeLog(3, "WorkData发送器", "ProcessServer WorkData Receiver创建失败");
        throw new ProcessServerException(1003);
      }
      catch(RemoteException re){
        writeLog(3, "WorkData发送器", "ProcessServer WorkData Receiver创建失败");
        throw new ProcessServerException(1003);
      }
  }


  /**
   * The home and bean are created only while their fields are null, so a failed first attempt is
   * tried again on the next call.
   */
  private void writeLog(int level, String source, String event){
      try{
        //创建REF
        if (wlsLogHome == null)
              wlsLogHome = lookupWorkListServerLog();
        //创建LOG
        if (log == null)
              log = wlsLogHome.create();
        log.createLog(level, source, event);
      }
      catch(Exception t){
      System.out.println("Can't create Log object!" + t.toString());
      return;
      }

  }
}
