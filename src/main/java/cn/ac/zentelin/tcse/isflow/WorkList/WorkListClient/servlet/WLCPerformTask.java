/*
 * Handles a GET that runs a work item from the user's task list. It reads the ConnectionManager
 * and WLCTaskHandler from the session, selects a TaskInfo from taskList by the numeric task
 * parameter and a role from roleList by the role parameter, and asks the handler to execute the
 * task. A returned template has its parameters printed and its web module invoked to write the
 * response; a null template leads to WLCTaskResponse.jsp and failures lead to WLCError.jsp.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.servlet;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Exception.DeployException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Exception.InvokeException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Exception.ParameterException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.WLCTaskHandler;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.ConnectionManager;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskTemplateInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class WLCPerformTask extends HttpServlet {

	private String currentPath = null;
	private String relativePath = null;	
	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {
		HttpSession session = request.getSession();
		RequestDispatcher rd = null;
		ConnectionManager worklistServer = null;
		int location=0;
		int role=0;
		String roleId=null;
		TaskInfo taskInfo=null;
		TaskTemplateInfo taskTemplateInfo=null;
		worklistServer=(ConnectionManager)session.getAttribute("worklistServer");
		// Held in a local variable, so concurrent requests on this shared servlet instance
		// each use their own session's handler.
		WLCTaskHandler taskHandler=(WLCTaskHandler)session.getAttribute("taskHandler");
		currentPath = session.getServletContext().getRealPath("/");
		// With no ConnectionManager, the method returns without forwarding or writing anything.
		if (worklistServer == null) {
			return;
			
		}
		// Only noreturn is cleared here, unlike the process servlet, which also clears
		// webTaskInfo.
		session.removeAttribute("noreturn");

		// Without a task parameter, the task must already be in the session.
		taskInfo=(TaskInfo)session.getAttribute("task");
		if(taskInfo==null&&request.getParameter("task")==null){
			try {
				rd = request.getRequestDispatcher("WLCWarn.jsp?error=0");
				rd.forward(request, response); 
			} catch (Exception ex) {
				rd = request.getRequestDispatcher("WLCWarn.jsp?error=0");
				rd.forward(request, response);
			}
			return;
		}
		String cmd=request.getParameter("task");
        if(cmd!=null){
        	// task is a position in taskList, e.g. task=0 selects the first entry; a bad number or
        	// position throws uncaught. The choice is kept as task for later requests.
        	location=Integer.parseInt(cmd);            
            List taskList=(List)session.getAttribute("taskList");
            taskInfo=(TaskInfo)taskList.get(location);
            session.setAttribute("task",taskInfo);
        }

		
		String r=request.getParameter("role");
		// Unlike the process servlet, the chosen roleId is not stored in the session; it goes only
		// to taskExecute with the task's identifier.
		if(r!=null){
		role=Integer.parseInt(r);
		List roles=(List)session.getAttribute("roleList");
		roleId=(String)roles.get(role);
		try{
			taskTemplateInfo=taskHandler.taskExecute(taskInfo.getIdentifier(),roleId);
		}catch(Exception ex){
		    try {
				rd = request.getRequestDispatcher("WLCError.jsp");
				rd.forward(request, response); 
			} catch (Exception rdex) {
				rd = request.getRequestDispatcher("WLCError.jsp");
				rd.forward(request, response);
			}
			return;
		}
		}
	   
		// Reached when no role parameter was sent or taskExecute returned null; noreturn is set
		// before forwarding to WLCTaskResponse.jsp.
		if(taskTemplateInfo==null){
			session.setAttribute("noreturn","noreturn");
			try {
				rd = request.getRequestDispatcher("WLCTaskResponse.jsp");
				rd.forward(request, response); 
			} catch (Exception ex) {
				rd = request.getRequestDispatcher("WLCTaskResponse.jsp");
				rd.forward(request, response);
			}
			return;
		}

		// These elements are the process server's Parameter type, not the webmodule Parameter;
		// their name, value and type are printed to standard output.
		ArrayList paraList=taskTemplateInfo.getParameters();
		Parameter tempPara=null;
		
		
		System.out.println("perform task:");
		for(int i=0;i<paraList.size();i++){
			tempPara=(Parameter)paraList.get(i);
			System.out.println("name:"+tempPara.getName());
			System.out.println("value:"+tempPara.getValue());
			System.out.println("type:"+tempPara.getType());				
		}
		
		
		boolean error=false;
		try {
			// An error page is forwarded only for these three exception types, each printed with
			// its stack trace; other exceptions propagate.
			taskHandler.invokeTaskWebModule(taskInfo,taskTemplateInfo,request,response);
		} catch (ParameterException paraex) {
			error=true;
			paraex.printStackTrace();
		} catch (DeployException dex) {
			error=true;
			dex.printStackTrace();
		} catch (InvokeException inex) {
			error=true;
			inex.printStackTrace();
		}
		if(error){
	        try {
				rd = request.getRequestDispatcher("WLCError.jsp");
				rd.forward(request, response); 
			} catch (Exception rdex) {
				rd = request.getRequestDispatcher("WLCError.jsp");
				rd.forward(request, response);
				rdex.printStackTrace();
			}
			return;			
		}		
	}

	public void destroy() {
	}
}
