/*
 * Holds one workflow document: the process instance ID, activity instance ID and document ID that
 * identify it, plus its content. Each of the four fields is set and read through its own setter
 * and getter.
 */
package RenviDex;

class Doc{

    private String processInsID;
    private String activityInsID;
    private String docID;
    private String docContent;

    public Doc() {}   

    public void setprocessInsID(String value){
        processInsID=value;
    }
   
    public void setactivityInsID(String value){
        activityInsID=value;
    }
   
    public void setdocID(String value){
        docID=value;
    }
   
    public void setdocContent(String value){
        docContent=value;
    }
   
    public String getprocessInsID(){
        return processInsID;
    }
   
    public String getactivityInsID(){
        return activityInsID;
    }
   
    public String getdocID(){
        return docID;
    }
   
    public String getdocContent(){
        return docContent;
    }
}
