/*
 * Listens on port 1234 of the local host address and reads three serialized strings from each
 * connection. It hands them to a new Secretary thread that shares this listener's DocStorage, then
 * closes the stream and accepts again. If binding fails in the constructor, the socket stays null
 * and run returns at once.
 */
package RenviDex;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class OA extends Thread {
    private DocStorage store= new DocStorage();
    private ServerSocket sserver=null;
    private ObjectInputStream myReader;

    public OA(){
      System.out.println("OA is now operating...");
      try {
          sserver=new ServerSocket(1234,20, InetAddress.getLocalHost());
      }catch(Exception e){
              System.out.println(e.toString());
      }
    }

    public void run(){
      while((sserver!=null)){
        try{
//这个Socket类的对象，是客户机上的Socket，在以后的数据传送过程中，
//我们实际上就是在使用这个Socket类对象来进行数据传送的。
          Socket newSocket=sserver.accept();
          if(newSocket!=null){
            myReader=new ObjectInputStream(newSocket.getInputStream()){
              // Only java.lang.String may be deserialized. Any other class in the stream raises
              // InvalidClassException, which the catch in run prints before the loop accepts the
              // next connection.
              protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!String.class.getName().equals(desc.getName()))
                  throw new InvalidClassException(desc.getName(), "unexpected class in stream");
                return super.resolveClass(desc);
              }
            };
            String prcInsID=(String)myReader.readObject();
            String actInsID=(String)myReader.readObject();
            String docID=(String)myReader.readObject();
            //作为根控制中心，分配助手来处理流程
            Secretary assistant = new Secretary(prcInsID,actInsID,docID,store) ;
            assistant.start();
            myReader.close();
         }
        }catch (Exception e){
           System.out.println(e.toString());
        }
       }
     }

    public static void main(String args[]) {
        OA office = new OA();
        office.start();
    }
}
