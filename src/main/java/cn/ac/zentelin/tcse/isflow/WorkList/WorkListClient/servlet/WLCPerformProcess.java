/*
 * Handles a GET that starts a workflow process for the user's session. It needs a
 * ConnectionManager and a WLCTaskHandler stored in the session, picks a process from the session's
 * processList and a role from its roleList by the numeric process and role parameters, and asks
 * the handler to instantiate the process. If a task template comes back, the process's web module
 * is invoked to answer the request; otherwise the request goes on to the process response servlet,
 * and failures end on WLCError.jsp.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.servlet;

import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Exception.DeployException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Exception.InvokeException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Exception.ParameterException;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.WLCTaskHandler;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.ConnectionManager;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskTemplateInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateInfo;

import java.io.IOException;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class WLCPerformProcess extends HttpServlet {
	private static final String CONTENT_TYPE = "text/html; charset=GBK";
	private String currentPath = null;
	private String relativePath = null;
	public void init() throws ServletException {
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException {

		HttpSession session = request.getSession();
		RequestDispatcher rd = null;
		WLCTaskHandler taskHandler=(WLCTaskHandler)session.getAttribute("taskHandler");
		currentPath = request.getSession().getServletContext().getRealPath("/");
		ConnectionManager worklistServer = null;
		int location=0;
		FlowTemplateInfo flowTemplateInfo=null;
		TaskTemplateInfo taskTemplateInfo=null;
		int role=0;
		String roleId=null;
		
		worklistServer=(ConnectionManager)session.getAttribute("worklistServer"); 
		// With no ConnectionManager in the session, the user is sent back to index.jsp with
		// login=2 and nothing else runs.
		if (worklistServer == null) {
			rd = request.getRequestDispatcher("index.jsp?login=2");
			rd.forward(request, response);
			return;
		}
		// Cleared on every request so the flag, and a web module's webTaskInfo, only stand when set
		// again further down.
		session.removeAttribute("noreturn");
		session.removeAttribute("webTaskInfo");
		
		// Without a process parameter, the process must already be in the session.
		flowTemplateInfo=(FlowTemplateInfo)session.getAttribute("process");
		if(flowTemplateInfo==null&&request.getParameter("process")==null){
			try {
				rd = request.getRequestDispatcher("WLCWarn.jsp?error=0");
				rd.forward(request, response); 
			} catch (Exception ex) {
				rd = request.getRequestDispatcher("WLCWarn.jsp?error=0");
				rd.forward(request, response);
			}
			return;
		}
		String cmd=request.getParameter("process");
		if(cmd!=null){
			// The parameter is a position in processList, e.g. process=1 selects the second entry;
			// a non-numeric value or a position outside the list throws and is not caught here.
			// Storing the choice as process lets later requests omit the parameter.
			location=Integer.parseInt(cmd);
			List processList=(List)session.getAttribute("processList");
			flowTemplateInfo=(FlowTemplateInfo)processList.get(location);
			session.setAttribute("process",flowTemplateInfo); 
		}
		
		String r=request.getParameter("role");
		// Without a role parameter, instantiateProcess is skipped, taskTemplateInfo stays null and
		// the request takes the response path below.
		if(r!=null){
			role=Integer.parseInt(r);
			List roles=(List)session.getAttribute("roleList");
			roleId=(String)roles.get(role);
			session.setAttribute("roleId",roleId);
			System.out.println("[servlet WLCPerformProcess][instantiateProcess]流程准备执行"); 
			try{
				// Any exception, including a NullPointerException when the session has no
				// taskHandler, is printed and ends on WLCError.jsp.
				taskTemplateInfo=taskHandler.instantiateProcess(flowTemplateInfo,roleId);
		    }catch(Exception ex){
		        ex.printStackTrace();
		        System.out.println("[servlet][WLCPerformProcess]instantiateProcess出错");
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
		
		// Reached when no role was given or instantiateProcess returned null; the noreturn flag is
		// set for the response page, and if forwarding to /wlcprocessresponse throws,
		// WLCProcessResponse.jsp is used instead.
		if(taskTemplateInfo==null){
			System.out.println("[servlet][WLCPerformProcess][return to response]");
		    session.setAttribute("noreturn","noreturn");
		    try {
				rd =request.getRequestDispatcher("/wlcprocessresponse");
				rd.forward(request, response);
			} catch (Exception ex) {
				rd =request.getRequestDispatcher("WLCProcessResponse.jsp");
				rd.forward(request, response);				
			}
			return;
		}

		boolean error=false;
		try {
			System.out.println("[servlet][wlcperformprocess][invoke webmodule]");
			// Receives request and response, so on success this servlet forwards nothing further.
			taskHandler.invokeProcessWebModule(flowTemplateInfo,taskTemplateInfo,request,response);
		} catch (ParameterException paraex) {
			System.out.println("error:"+paraex.getMessage());
			error=true;
		} catch (DeployException dex) {
			System.out.println("error:"+dex.getMessage());
			error=true;
		} catch (InvokeException inex) {
			System.out.println("error:"+inex.getMessage());
			error=true;
		}
		
		// Only the three caught exception types lead here; other runtime exceptions from the
		// handler propagate to the container.
		if(error){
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
	
	public void destroy() {

	}
}
