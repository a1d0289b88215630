/*
 * Builds a document record from a process instance ID, an activity instance ID and a document ID,
 * and keeps it in a DocStorage under a key made from those three IDs. It then sends the three IDs
 * as serialized objects over a socket to a listener on the local host address, using agentID as
 * the port. waitMessage drives this path and calls sendTo. main runs it once with sample IDs and
 * port 1234, the port OA binds.
 */
package RenviDex;

import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class ControlCenter{
    private DocStorage store= new DocStorage() ;
    private DocStorage finishedStore = new DocStorage();

    public ControlCenter() {}
 
    public void waitMessage(String prcInsID,String actInsID,String docID,Integer agentID){
        Doc newDoc=new Doc();
        if ((prcInsID!=null)&&(actInsID!=null)&&(docID!=null)){
            newDoc.setprocessInsID(prcInsID);
            newDoc.setactivityInsID(actInsID);
            newDoc.setdocID(docID);
            newDoc.setdocContent("Hello World!");
            // The key is a plain concatenation with no separator. For example, "process139" +
            // "activity0987654321" + "Doc001" gives "process139activity0987654321Doc001", a key
            // DocStorage preloads, so this put replaces that sample entry.
            String identifier = new StringBuffer(String.valueOf(prcInsID)).append(String.valueOf(actInsID)).append(String.valueOf(docID)).toString();
            store.store(identifier, newDoc);
            // agentID becomes the TCP port in sendTo; unboxing happens only after the document has
            // already been stored.
            int agentIDInt=agentID.intValue();
            System.out.println(new StringBuffer("\nProcessID=").append(String.valueOf(prcInsID)).toString());
            System.out.println(new StringBuffer("InstanceID=").append(String.valueOf(actInsID)).toString());
            sendTo(prcInsID,actInsID,docID,agentIDInt);
        }
        else
            System.out.println("processInstanceID, activityInstanceID, docID can't be null!");
    }
   
    public void save2finishedStorage(String docID){
            //此处省略对完整文档的转换与存档处理
    }
   
    public void sendTo(String prcInsID,String actInsID,String docID,int agentID){
        ObjectOutputStream sender=null;
        Socket channel=null;
        if ((prcInsID==null)||(actInsID==null)||(docID==null))
            System.out.println("parameters of sendTo() can't be null!");
        try{
            channel=new Socket(InetAddress.getLocalHost(),agentID);
            sender=new ObjectOutputStream(channel.getOutputStream());
            // The write order must match the three readObject calls in OA.run: process instance
            // ID, then activity instance ID, then document ID.
            sender.writeObject(prcInsID);
            sender.writeObject(actInsID);
            sender.writeObject(docID);
            sender.flush();
            sender.close();
        }catch(Exception e){
            System.out.println(new StringBuffer("Having trouble getting connected to localhost:").append(String.valueOf(agentID)).toString());
            System.out.println(e.toString());
        }
    }
    
    public String Receive(String docID) {
        return docID;
    }

    public static void main(String[] arrayOfString) {
        ControlCenter myCenter=new ControlCenter();
        System.out.println("Control center is operating ... ");
        System.out.println("Invoke waitMessage() ... ");
        myCenter.waitMessage("process139", "activity0987654321", "Doc001", new Integer(1234));
    }
}
