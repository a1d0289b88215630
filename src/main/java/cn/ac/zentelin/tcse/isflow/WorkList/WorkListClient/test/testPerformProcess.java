/*
 * Runs a web module task end to end for a hard-coded flow and task template. It derives the
 * module's deployment directory under the web application root and, when that directory is absent,
 * deploys the module's client jar there through JarResource. It then hands the request to the
 * module's start page. Input parameters are split out of the parameter list and passed to the page
 * through the session attribute inputParameters, together with a WebTaskInfo that the response
 * servlets later read. getRelativePath must run before invokeWebModule, because the relative path
 * is kept in an instance field that invokeWebModule reads when building the page path.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.test;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterMode;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterType;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.JarResource;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.WebTaskInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.webmodule.InputParameters;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.webmodule.OutputParameters;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.webmodule.WebModule;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.WLCTaskHandler;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.ConnectionManager;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskTemplateInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItem;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class testPerformProcess extends HttpServlet {
  private static final String CONTENT_TYPE = "text/html; charset=GBK";
  /**
   * Real file-system path of the web application root, set on each request and prefixed to the
   * relative module path.
   */
  private String currentPath=null;
  /**
   * Module directory relative to the application root, such as webModule/pkgID1/wpID1/actID001
   * followed by the creation time in milliseconds; it also serves as the URL path prefix.
   */
  private String relativePath=null;
  /**
   * Connection that invokeWebModule uses to look up the value behind each input parameter of type
   * value 8.
   */
  ConnectionManager worklistServer=null;

  public void init() throws ServletException {
  }

  //Process the HTTP Get request
  public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    HttpSession session=request.getSession();
    RequestDispatcher rd=null;
    WLCTaskHandler taskHandler=new WLCTaskHandler();

    currentPath=request.getSession().getServletContext().getRealPath("/");

	int location=0;

	  WorkItem workitem=null;
    FlowTemplateInfo flowTemplateInfo=new FlowTemplateInfo("pkgID1","wpID1","actID001");
    TaskTemplateInfo taskTemplateInfo=new TaskTemplateInfo("pkgID1","file:/E:/myapp/Jspobject.jar","Wed Oct 22 16:40:17 CST 2003");
	int role=0;
    String roleId=null;

	  if (taskTemplateInfo==null) {
        rd=request.getRequestDispatcher("/jsp/WLCProcessResponse.jsp");		
        rd.forward(request,response);
        return;
      }

	  //获得应用模块的相对目录
	  relativePath=getRelativePath(flowTemplateInfo,taskTemplateInfo);
	  //获得应用模块的绝对路径
	  String aPath=currentPath+relativePath;
      //检查该应用模块部署与否
	  if (!this.hasDeployedWebModule(aPath)) {
	  	//新发布一个应用
        try {
      	  // Deployment runs only when the directory is absent, so an existing directory of that
      	  // name is reused as is.
      	  deployWebModule(aPath,taskTemplateInfo);
        }
        catch (Exception ex) {
          // A failed deployment is only printed; the request still proceeds to invokeWebModule,
          // which throws if no start page is present.
          ex.printStackTrace();
        }
	   }
       	  try {
          	workitem=new WorkItem("a","b","c");
           // The sample list holds one string input parameter named a with value test.
           Parameter p=new Parameter("a","test",ParameterType.STR,ParameterMode.IN);
           ArrayList paraList=new ArrayList();
           paraList.add(p);
             invokeWebModule(aPath,paraList,request,response);
          }
	      catch(Exception ex) {
            ex.printStackTrace();
		  }	
    }

  public void destroy() {
  }
  
  /*发布目录格式:webModule/pkgID/wpID/actID+createTime*/
  private String getRelativePath(FlowTemplateInfo flow,TaskTemplateInfo taskTemplateInfo) {
	String pkgID=null;
    String wpID=null;
    String actID=null;
    // Returns null when either template or any of the three flow identifiers is missing.
    if (flow==null||taskTemplateInfo==null) {
    	return null;
    }
    else {
      pkgID=flow.getPkgID();
      wpID=flow.getWpID();
      actID=flow.getActivityID();
      if (pkgID==null||wpID==null||actID==null) {
    	return null; 
      }
      else {
      	String time=taskTemplateInfo.getCreateTime();
        // Date.parse reads the creation-time text as milliseconds since the epoch and throws
        // IllegalArgumentException on text it cannot parse. The number is appended directly after
        // the trimmed activity ID, with no separator.
        long ntime=Date.parse(time);
        String name=Long.toString(ntime);	
        // Forward slash separators, so the path form suits both the file system and URLs.
        return "webModule/".concat(pkgID).concat("/").concat(wpID).concat("/").concat(actID.trim()).concat(name);
      }
	} 
  }
  
  /**
   * Treats the module as deployed only when the path exists and is a directory, so a plain file of
   * that name counts as not deployed.
   */
  private boolean hasDeployedWebModule(String path) {
	  File dirFile=new File(path);
	  if (!dirFile.exists()) {
	  	return false;
	  }
	  else {
        if (!dirFile.isDirectory()) {
          return false;
		}
        return true;
	  }
  }
  
  /**部署应用，目前的实现是复制web应用模块到指定的路径*/
  private void deployWebModule(String aPath,TaskTemplateInfo info) throws Exception {
  	File dirFile=new File(aPath);
    String jarURL=info.getClientJarURL();
	String sCreateTime=null;
	try {
      // JarResource places the jar's resources under aPath; any failure is rethrown as a plain
      // Exception whose message prefixes the original one.
      JarResource jarResource=new JarResource(jarURL,aPath);
	  jarResource.deployResource();
	}
 	catch (Exception ex) {
 		throw new Exception("应用发布失败："+ex.getMessage());
 	}
  }
  
  
  /**
   * Joins a directory and a file name with one slash: ("webModule/p/w/a1", "index.jsp") gives
   * "webModule/p/w/a1/index.jsp". A path ending in / or \, or a name starting with \, is
   * concatenated directly, and a null path returns the name alone.
   */
  private String composeFileName(String path,String name) {
  	if (path==null) {
  	  return name;
  	}
  	else {
  	  if (!path.endsWith("\\")&&!path.endsWith("/")&&!name.startsWith("\\")) {
  	  	 return path+"/"+name;
  	  }
  	  else {
  	  	return path+name;
  	  }
  	}
  }
  
  private void invokeWebModule(String aPath,ArrayList paraList,HttpServletRequest request,HttpServletResponse response) throws Exception{
  	File webXMLFile=new File(aPath+"/webmodule.xml");  
  	String sWelcomeFile=null;
    HttpSession session=request.getSession();
    InputParameters[] webInPara=null;
    OutputParameters[] webOutPara=null;
    HashMap inParaMap=new HashMap();
    ArrayList inParaList=new ArrayList();
    ArrayList outParaList=new ArrayList();
    RequestDispatcher rd=null;
    Parameter tempPara=null;
 	WebTaskInfo webTaskInfo=new WebTaskInfo();
 	int i;
 	// Each parameter is sorted by mode value: 1 or 3 goes into the input list and 2 or 3 into the
 	// output list, so mode 3 lands in both.
 	for (i=0;i<paraList.size();i++) {
 		tempPara=(Parameter)paraList.get(i); 
	    if (tempPara.getMode().getValue()==1||tempPara.getMode().getValue()==3) {
          inParaList.add(tempPara);
  	      if (tempPara.getType().getValue()==8) {
      		    // For an input of type value 8, the stored string is the key for fetching the real
      		    // value from the server; setting it through paraList updates the same object
      		    // already added to inParaList.
      		    Object value=worklistServer.getAppParameter((String)tempPara.getValue());
      		    ((Parameter)paraList.get(i)).setValue(value);
      		  }
	    }
        if (tempPara.getMode().getValue()==2||tempPara.getMode().getValue()==3) {
          outParaList.add(tempPara);
        }
    }	
	
    // Without a webmodule.xml, the start page is found by probing fixed names and reached by
    // redirect; with one, the file names the page and the parameters, and the request is
    // forwarded.
    if (!webXMLFile.exists()) {
      final String[] WEL_FILES={"/index.jsp","/index.html","/welcome.jsp","/welcome.html"};
      File welcomeFile=null;
      // i keeps the index of the welcome file that was found
      for (i=0;i<WEL_FILES.length;i++) {    	
		sWelcomeFile=aPath+WEL_FILES[i];
		welcomeFile=new File(sWelcomeFile);
		if (welcomeFile.exists()) {
			break;
		}
      }
      // If no candidate exists, the loop ends with welcomeFile pointing at the last name, so this
      // check covers the not-found case.
      if (!welcomeFile.exists()) {
        throw new Exception("找不到页面：请确定您的应用启动页面");  	
      }
      else {
	// Input values are keyed by each Parameter's own name here, since there is no module metadata
	// to rename them.
	if (inParaList!=null) {
		for (int j=0;j<inParaList.size();j++) {
        			tempPara=(Parameter)inParaList.get(j);
			inParaMap.put(tempPara.getName(),tempPara.getValue());
		}
		session.setAttribute("inputParameters",inParaMap);
		session.setAttribute("webTaskInfo",webTaskInfo);
	}
        rd=session.getServletContext().getRequestDispatcher("/"+relativePath+WEL_FILES[i]);       
        String name=session.getServletContext().getServerInfo();
        // A redirect makes the browser request the page anew, so only session attributes, not
        // request data, reach the page.
        response.sendRedirect("/"+relativePath+WEL_FILES[i]);
        return;
      }    	
    }
    else {
        try {
    	  FileReader fin=new FileReader(webXMLFile);
          WebModule webModule=WebModule.unmarshal(fin);
          fin.close();
       	  sWelcomeFile=webModule.getWelcomeFile();
          webInPara=webModule.getInputParameters();
          webOutPara=webModule.getOutputParameters();
          
          // Counts must match exactly, because the module's declared parameters are paired with
          // the task's by position.
          if (inParaList.size()!=webInPara.length) {
        	throw new Exception("输入参数个数不匹配");    	  	
          }
          if (outParaList.size()!=webOutPara.length) {
          	throw new Exception("输出参数个数不匹配");
          }
 		  for (i=0;i<inParaList.size();i++) {
	        tempPara=(Parameter)inParaList.get(i);
	        // The i-th task input is stored under the name the module declares for its i-th input,
	        // e.g. task parameter a with module name result becomes key result.
	        inParaMap.put(webInPara[i].getParameter().getParaName(),tempPara.getValue());   		
 	      }
          session.setAttribute("inputParameters",inParaMap);
          session.setAttribute("webTaskInfo",webTaskInfo);
 	    }
	    catch (Exception ex) {
          throw ex;
	    }
	    //转发到webmodule.xml所指定的启动页面
	    String composePath=composeFileName(relativePath,sWelcomeFile);
        // composeFileName prefixes the relative module path, and the leading / makes the
        // dispatcher path relative to the application context, so the forward stays inside this
        // web application.
        rd=session.getServletContext().getRequestDispatcher("/"+composePath);       
        rd.forward(request,response);    
        return;
    }
  }
}
