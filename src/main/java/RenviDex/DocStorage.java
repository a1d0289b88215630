/*
 * Keeps documents in a Hashtable under string keys; store rejects a null key with a message, and
 * get and delete treat a null key as a miss.
 */
package RenviDex;

import java.io.Serializable;
import java.util.Hashtable;

class DocStorage implements Serializable {
    /**
     * The table is static, so every DocStorage instance shares one map. Each construction re-puts
     * the six sample entries, overwriting whatever was stored under those keys.
     */
    private static Hashtable DocStore= new Hashtable();
    public DocStorage(){
       DocStore.put("process139activity0987654321Doc001", "Doc001:HelloWorld!");
       DocStore.put("process139activity0987654321Doc002", "Doc002:HelloWorld!");
       DocStore.put("process139activity0987654321Doc003", "Doc003:HelloWorld!");
       DocStore.put("process139activity0987654321Doc004", "Doc004:HelloWorld!");
       DocStore.put("process139activity0987654321Doc005", "Doc005:HelloWorld!");
       DocStore.put("process139activity0987654321Doc006", "Doc006:HelloWorld!");
    }

    public void store(String DocID,Object value){
       if (DocID!=null) {
          DocStore.put(DocID, value);
       }
       else System.out.println("DocID as key cannot be null.");

    }

    public Object get(String DocID) {
       if (DocID==null) return null;
       else return DocStore.get(DocID);
    }

    public void delete(String DocID) {
       if (DocID==null) return;
       else DocStore.remove(DocID);
    }

}
