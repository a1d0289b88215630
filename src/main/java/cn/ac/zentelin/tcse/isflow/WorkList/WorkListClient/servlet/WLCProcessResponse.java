/*
 * Completes the start of a process from a web module page. It reads the connection, task handler,
 * flow template, task info and submitted output values from the HTTP session. It copies each
 * submitted value into the matching Parameter of the task's output list and passes that list to
 * WLCTaskHandler.processResponse. The result sets a session prompt and forwards to
 * WLCProcessResponse.jsp, while a missing value or any thrown exception forwards to WLCError.jsp
 * instead. The session attribute webTaskInfo is the one stored by invokeWebModule in
 * testPerformProcess.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.servlet;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.WebTaskInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.webmodule.OutputParameters;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.WLCTaskHandler;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.ConnectionManager;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.Reference;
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

public class WLCProcessResponse extends HttpServlet {
  private static final String CONTENT_TYPE = "text/html; charset=GBK";

  public void init() throws ServletException {
  }

  //Process the HTTP Get request
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	  RequestDispatcher rd=null;
	  System.out.println("begin to response");
	  ConnectionManager worklistServer=null;
	  String performPrompt=null;
	  boolean noReturn=false;
	  HttpSession session=request.getSession();
	  WebTaskInfo webTaskInfo=null;
	  Map outParaMap=null;
	  worklistServer=(ConnectionManager)session.getAttribute("worklistServer");
      WLCTaskHandler taskHandler=(WLCTaskHandler)session.getAttribute("taskHandler");
	  // Without a worklistServer in the session, the method returns without forwarding or writing
	  // any response.
	  if (worklistServer!=null) {
		FlowTemplateInfo flowTemplateInfo=(FlowTemplateInfo)session.getAttribute("process");
		webTaskInfo=(WebTaskInfo)session.getAttribute("webTaskInfo");
		outParaMap=(Map) session.getAttribute("outputParameters");		
	    ArrayList paraList=null;
	    OutputParameters[] webOutPara=null;
	    // A missing webTaskInfo leaves paraList null, so the loop below is skipped and an empty
	    // list is sent to processResponse.
	    if (webTaskInfo!=null) {
          try {	
	        paraList=webTaskInfo.getOutParaList();
	        webOutPara=webTaskInfo.getWebOutPara();	        
	      }
		  catch (Exception ex) {
            // If forwarding to the error page throws, the catch retries the same forward once, and
            // an exception from that retry leaves doGet.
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
	    }
	    Parameter tempPara=null;
  	    String name=null;
        if (paraList!=null) {
  	      for (int i=0;i<paraList.size();i++) {
          	tempPara=(Parameter) paraList.get(i);
          	// Parameters whose mode value is 2 are left untouched, and every other parameter must
          	// have a submitted value.
          	if (tempPara.getMode().getValue()!=2) {
        	      // Module-declared names are matched by position: webOutPara[i] names the i-th
        	      // entry of paraList, so webOutPara must be at least as long as paraList.
        	      if (webOutPara!=null) {
        	        name=webOutPara[i].getParameter().getParaName();
        	      }
          	  else {
          	    name=tempPara.getName();
          	  }
        	      // Lookup uses the trimmed name, so map keys must be stored without surrounding
        	      // spaces; a null map or an absent key aborts to the error page.
        	      if (outParaMap==null||!outParaMap.containsKey(name.trim())) {
                    System.out.println("出错");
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
              Reference ref=null;
        	      // For type value 8, the parameter's current string value and the submitted
        	      // string are combined into a Reference, e.g. current "r1" and submitted "abc"
        	      // give new Reference("r1","abc"); other types take the submitted object as is.
        	      if (tempPara.getType().getValue()==8) {
          	    ref=new Reference((String)tempPara.getValue(),(String)outParaMap.get(name.trim()));
          	    tempPara.setValue(ref);
        	      }
        	      else {
              	tempPara.setValue(outParaMap.get(name.trim()));
        	      }
        	    }
	      }
	    }
        String roleId=(String)session.getAttribute("roleId");
	    try {	
		  // processResponse always receives a list, even when no task info was available.
		  if (paraList==null) {
          	paraList=new ArrayList();	  
          }
		  // paraList has been filled in place above, so the log that follows prints the submitted
		  // values.
		  boolean isSuccess=taskHandler.processResponse(
            flowTemplateInfo,roleId,paraList);
          System.out.println("流程启动返回参数：");
          for (int i=0;i<paraList.size();i++) {
          	Parameter p=(Parameter)paraList.get(i);
        	  System.out.println("name:"+p.getName());
          	System.out.println("value:"+p.getValue());
        	  System.out.println("type:"+p.getType());
          }
          // Both outcomes forward to the same JSP, and only the performPrompt session text differs
          // between success and failure.
          if (isSuccess){
        	    session.setAttribute("performPrompt","启动成功"); 
            rd=request.getRequestDispatcher("WLCProcessResponse.jsp");
            rd.forward(request,response);			  
		  }
          else {
        	    session.setAttribute("performPrompt","启动失败"); 
            rd=request.getRequestDispatcher("WLCProcessResponse.jsp");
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
