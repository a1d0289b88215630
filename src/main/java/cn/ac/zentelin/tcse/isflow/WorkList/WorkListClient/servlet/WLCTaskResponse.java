/*
 * Submits the output values of a single task back to the work list server. It pulls the
 * connection, handler, task, task info and submitted values from the HTTP session and copies each
 * submitted value into the task's output Parameters. It then calls WLCTaskHandler.taskResponse
 * with the task identifier. It follows the same session contract and forwarding pattern as
 * WLCProcessResponse, but forwards results to WLCTaskResponse.jsp. Unlike that servlet, it fills
 * every output parameter regardless of mode and accepts absent values.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.servlet;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.WebTaskInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.webmodule.OutputParameters;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.WLCTaskHandler;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.ConnectionManager;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Reference;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class WLCTaskResponse extends HttpServlet {
  private static final String CONTENT_TYPE = "text/html; charset=GBK";

  public void init() throws ServletException {
  }

  //Process the HTTP Get request
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	RequestDispatcher rd=null;
	ConnectionManager worklistServer=null;
	TaskInfo taskInfo=null;
	String performPrompt=null;
	boolean noReturn=false;
    HttpSession session=request.getSession();
    WebTaskInfo webTaskInfo=null;
    Map outParaMap=null;
    worklistServer=(ConnectionManager)session.getAttribute("worklistServer");
    WLCTaskHandler taskHandler=(WLCTaskHandler)session.getAttribute("taskHandler");
    // When the session holds no worklistServer, nothing is forwarded or written.
    if (worklistServer!=null) {
      taskInfo=(TaskInfo)session.getAttribute("task");
      FlowTemplateInfo flowTemplateInfo=(FlowTemplateInfo)session.getAttribute("process");	
      webTaskInfo=(WebTaskInfo)session.getAttribute("webTaskInfo");
      outParaMap=(Map) session.getAttribute("outputParameters");		
	    ArrayList outParaList=null;
	    OutputParameters[] webOutPara=null;
      // There is no null check on webTaskInfo here, so a missing one raises an exception in the
      // getter call and ends on the error page.
      try {	
        outParaList=webTaskInfo.getOutParaList();
        webOutPara=webTaskInfo.getWebOutPara();	        
      }
	    catch (Exception ex) {
        try {		  
          rd=request.getRequestDispatcher("WLCError.jsp");
          rd.forward(request,response);
          return;		  
        }
		    catch (Exception rdex) {
          rd=request.getRequestDispatcher("WLCError.jsp");
          rd.forward(request,response);
          return;
        }
      }
      System.out.println("task response...");
      String pkgId=webTaskInfo.getPkgID();
      String pID=webTaskInfo.getPrcID();
      String aID=webTaskInfo.getActID();
	    String sessionID=webTaskInfo.getInsID();
	  	Parameter tempPara=null;
        Object value=null;
        String name=null;
 	    // Only a non-empty output list requires outputParameters in the session, while an empty or
 	    // null list goes straight to taskResponse.
 	    if (outParaList!=null&&outParaList.size()>0) {
          System.out.println("outpara!=null");
  	      if (outParaMap==null) {
            try {
        	    rd=request.getRequestDispatcher("WLCError.jsp");
        	    rd.forward(request,response);
        	    return;
        	  }
            catch (Exception ex) {
        	    rd=request.getRequestDispatcher("WLCError.jsp");
              rd.forward(request,response);
              return;
            }	
          }
          System.out.println("参数处理");
  	      for (int i=0;i<outParaList.size();i++) {
          tempPara=(Parameter)outParaList.get(i);
  		  // Names are matched by position against webOutPara and are not trimmed. Without module
  		  // metadata, the Parameter's own name is the key. A key absent from the map sets the
  		  // value to null rather than failing.
  		  if (webOutPara!=null) {
            name=webOutPara[i].getParameter().getParaName();
            value=outParaMap.get(name);
          }
          else {
          	value=outParaMap.get(tempPara.getName());
          }
          Reference ref=null;
          // Type value 8 wraps the previous string value and the submitted string in a Reference,
          // e.g. "r1" and "abc" give Reference("r1","abc").
          if (tempPara.getType().getValue()==8) {
        	  ref=new Reference((String)tempPara.getValue(),(String)value);
        	  value=ref;
          }
          tempPara.setValue(value);
          System.out.println("name:"+tempPara.getName());
          System.out.println("value:"+tempPara.getValue());
        }
    }
	  System.out.println("参数处理完毕");
      String roleId=(String)session.getAttribute("roleId");
	    try {	
		    if (outParaList==null) {
          outParaList=new ArrayList();	  
        }
	      // taskInfo comes from the session attribute task; if it or taskHandler is missing, the
	      // resulting exception is caught below and the error page is shown.
	      boolean isSuccess=taskHandler.taskResponse(taskInfo.getIdentifier(),roleId,outParaList);
        // Both results forward to WLCTaskResponse.jsp, with a different performPrompt text for
        // success and failure.
        if (isSuccess){
		        session.setAttribute("performPrompt","启动成功"); 
            rd=request.getRequestDispatcher("WLCTaskResponse.jsp");
            rd.forward(request,response);			  
		    }
        else {
            session.setAttribute("performPrompt","启动失败"); 
            rd=request.getRequestDispatcher("WLCTaskResponse.jsp");
            rd.forward(request,response);			  
        }	  
		    return;		  
		  }
		  catch(Exception ex) {
        ex.printStackTrace();
        rd=request.getRequestDispatcher("WLCError.jsp");
        rd.forward(request,response);		
		    }		
		  }
	  }

  public void destroy() {
  }
}
