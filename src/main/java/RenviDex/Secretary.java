package RenviDex;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Client.ISWFClient;

import java.net.InetAddress;

//这个类是对每一个待办工作开辟一个线程去处理，
//类似于操作系统中对于每一个任务开辟一个进程去处理。

class Secretary extends Thread{

    private String prcInsID=null ;
    private String actInsID=null ;
    private String docID=null ;
    private DocStorage storage=null;
    private ISWFClient notifier=null;

    public Secretary(String prcInsID,String actInsID,String docID,DocStorage storage) {
       this.prcInsID = prcInsID ;
       this.actInsID = actInsID ;
       this.docID = docID ;
       this.storage = storage ;
    }

   public void run() {
      System.out.println(new StringBuffer(String.valueOf(String.valueOf(toString()))).append(" in OA is running as secretary ... ").toString());
      try{
         System.out.println(new StringBuffer("\nProcessID=").append(String.valueOf(prcInsID)).toString());
         System.out.println(new StringBuffer("InstanceID=").append(String.valueOf(actInsID)).toString());
         //设置一个停顿，表示这个过程在处理。
         sleep(10000);
         //通知流程引擎
         notifier=new ISWFClient(InetAddress.getByName("127.0.0.1"),7777,"demo_user","PASSWORD_PLACEHOLDER");
         // A failure in the sleep, the client setup or this call is printed rather than thrown, so
         // the thread still reaches its finished message and ends.
         notifier.notifyMessage(prcInsID, actInsID);
         System.out.println("notify() of Engine being invoked.");
      }catch(Exception e){
         System.out.println(e.toString());
      }
      System.out.println(new StringBuffer(String.valueOf(String.valueOf(toString()))).append(" in OA finished as secretary ! \n\n").toString());
   }
}
