/*
 * Starts three threads, each adding nine applications through Application.addApplication as user
 * "9999", to exercise concurrent inserts. Errors are logged per insert, so one failure does not
 * stop a thread.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.ServiceManager;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

//多线程并发添加Application的测试

public class TestConApplication extends Thread {
  static Logger logger = Logger.getLogger(TestConApplication.class.
                                          getName());
  public static String Admin = "9999";
  public static String para = "self description";
  /**
   * Each thread reuses one ApplicationData for all of its inserts and changes only its
   * ApplicationID between calls.
   */
  private ApplicationData ad=new ApplicationData();
  private int count=9;
  /**
   * Each new instance takes the next thread number, so the threads get bases 10, 20 and 30. As
   * count runs from 9 down to 1, the first thread tries IDs 19 down to 11.
   */
  private int mynumber=(++threadcount)*10;
  private static int threadcount=0;
  public TestConApplication() {}


  public void run(){
    while(count>0){
        ad.ApplicationID=mynumber+count;
        ad.ApplicationParameters=para;
        ad.TypeID=5;
        try{
            Application.addApplication(Admin,ad);
        }catch(Exception ex){
            logger.error(ex.getMessage());
        }


        count--;
    }
  }


  public static void main(String[] args) {
    PropertyConfigurator.configure("ISFLOW2LOG.properties");
    TestConApplication tca=null;
    for(int i=0;i<3;i++){
       tca=new TestConApplication();
       tca.start();
    }
    // This line prints as soon as the three threads are started, because main does not wait for
    // them to finish.
    System.out.println("OK? I hope OK!");
  }
}
