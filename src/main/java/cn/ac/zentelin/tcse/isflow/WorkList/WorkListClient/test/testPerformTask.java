/*
 * Serves a GET request by building a fixed sample task and task template with four parameters,
 * turning them into a module directory under the web application's real root, extracting the
 * template's client jar there when that directory is absent, and then forwarding to the module's
 * entry page. doGet drives the sequence: getRelativePath names the directory, hasDeployedWebModule
 * checks it, deployWebModule fills it, and invokeWebModule splits the parameters by mode, stores
 * them in the session and forwards, using composeFileName for the final dispatch path. The fields
 * currentPath and relativePath are rewritten on every request.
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
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskIdentifier;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.TaskTemplateInfo;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.WorkItemInfo;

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

/**
 * 示范如何在web application中调用其他web module 实例
 *
 */
public class testPerformTask extends HttpServlet
{
	/**
	* 当前路径
	*/
	private String currentPath = null;
	/**
	 * Context-relative module path set by doGet from getRelativePath, shaped like
	 * "webModule/<package>/<process template>/<task><millis>"; invokeWebModule uses it to build
	 * the dispatch path.
	 */
	private String relativePath = null;

	/**
	* Process an HTTP GET request.
	*
	* @param request The servlet request we are processing
	* @param response The servlet response we are creating
	*
	* @exception IOException if an input/output error occurs
	* @exception ServletException if a servlet error occurs
	*/
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		// getSession creates a session if none exists; invokeWebModule later stores the parameters
		// in this same session for the module page to read.
		HttpSession session = request.getSession();
		RequestDispatcher rd = null;
		ConnectionManager worklistServer = null;
		int location = 0;
		int role = 0;
		String roleId = null;
		TaskInfo taskInfo = null;
		TaskTemplateInfo taskTemplateInfo = null;
		worklistServer = (ConnectionManager)session.getAttribute("worklistServer");
		WLCTaskHandler taskHandler = (WLCTaskHandler)session.getAttribute("taskHandler");
		// Filesystem path of the web application root; the module directory is this path with
		// relativePath appended.
		currentPath = session.getServletContext().getRealPath("/");

		//测试用任务信息
		WorkItemInfo wiInfo = new WorkItemInfo("noqeueue", "noid");
		// Fixed sample values; getRelativePath reads only the package id, process template id and
		// task id from this object.
		taskInfo = new TaskInfo(new TaskIdentifier(wiInfo),
								1,
								"taskID",
								"testTask",
								"prcInsID",
								"PrctempID",
								"prcTempName",
								"pkg001",
								null,
								"no",
								"010203040506",
								"no",
								1,
								"nocoment",
								"me",
								0,
								true,
								true,
								"tester",
								null);

		//Get new task template
		taskTemplateInfo = new TaskTemplateInfo("pkgID1", "file:/E:/myapp/Jspobject.jar", "Wed Oct 22 16:40:17 CST 2003");

		//设置参数列表，用来测试
		ArrayList paraList = new ArrayList();
		// The four parameters cover the three modes; invokeWebModule sends modes with value 1 or 3
		// to the input list and 2 or 3 to the output list, so "b" lands in both. Their values are
		// null, so the input map holds null values.
		Parameter ap = new Parameter("a", null, ParameterType.STR, ParameterMode.IN);
		Parameter bp = new Parameter("b", null, ParameterType.STR, ParameterMode.INOUT);
		Parameter cp = new Parameter("c", null, ParameterType.REF, ParameterMode.IN);
		Parameter dp = new Parameter("d", null, ParameterType.REF, ParameterMode.OUT);
		paraList.add(ap);
		paraList.add(bp);
		paraList.add(cp);
		paraList.add(dp);
		taskTemplateInfo.setParameters(paraList);
		// Because the template's create time is part of the path, a template with a new time gets
		// a new directory and therefore a fresh deploy.
		relativePath = getRelativePath(taskInfo, taskTemplateInfo);
		String aPath = currentPath+relativePath;

		// 查看当前系统中是否已经有了所需要的webmodule
		if(hasDeployedWebModule(aPath) == false)
		{
			// A failed deploy is ignored here; the missing module then shows up as a failure
			// inside invokeWebModule, which is reported as a servlet error.
			try
			{
				// Extracts the jar named by the template's client URL into aPath through
				// JarResource.
				deployWebModule(aPath, taskTemplateInfo.getClientJarURL());
			}
			catch(Exception e)
			{

			}
		}
		try
		{
			// rPath is used for the dispatcher path and aPath for the file checks, so both must
			// name the same module.
			invokeWebModule(relativePath, aPath, taskTemplateInfo.getParameters(), request, response);
		}
		catch(Exception e)
		{
			// Wraps any failure from locating, reading or forwarding to the module, keeping the
			// original as the cause.
			throw new ServletException(e.getMessage(), e);
		}
	}

	/**
	* Clean up resources allocated during servlet initialization.
	*/
	public void destroy()
	{
	}


	//User specified, for test
	private String getRelativePath(TaskInfo taskInfo, TaskTemplateInfo taskTemplateInfo)
  {
  	String pkgID = null;
  	String wpID = null;
  	String actID = null;
  	// Either missing object yields null, as does a null id below.
  	if ( taskInfo == null || taskTemplateInfo == null)
  	{
  		return null;
  	}
  	else
  	{
  		pkgID = taskInfo.getPackageId();
  		wpID = taskInfo.getProcessTemplateId();
  		actID = taskInfo.getTaskId();
  		if ( pkgID == null || wpID == null || actID == null)
  		{
  			return null;
  		}
  		else
  		{
  			// Date.parse reads the create-time text as milliseconds since the epoch and throws
  			// IllegalArgumentException on text it cannot parse.
  			String time = taskTemplateInfo.getCreateTime();
  			long ntime = java.util.Date.parse(time);
  			String name = new Long(ntime).toString();
  			// The millisecond count is appended straight after the trimmed task id with no
  			// separator; for example package "p", template "w", task " t " and 1000 ms give
  			// "webModule/p/w/t1000".
  			return new StringBuffer("webModule/").append(pkgID).append("/").append(wpID).append("/").append(actID.trim()).append(name).toString();
  		}
  	}
  }

  /**
	* 判断Web Module是否已经部署到系统中
    * @param   path 路径名
    */
	private boolean hasDeployedWebModule(String path)
	{
		// Only the presence of a directory counts as deployed; its contents are not inspected.
		File dirFile = new File(path);

		//这个路径不存在
		if ( dirFile.exists() == false)
		{
			return false;
		}

		//是否是个路经
		if ( dirFile.isDirectory() == false )
		{
			return false;
		}

		return true;
  }

  /**
   * 将Web Module资源部署到系统路径
   * @param   aPath 路径名
   * @param   jarURL WebModule jar包的URL
   * @exception Exception
   */
  private void deployWebModule(String aPath, String jarURL) throws Exception
  {
    // 得到将要部署的Web路径
    File deployDirectory = new File(aPath);

    // Deploy the resource.
    JarResource jarResource;

    try
    {
      jarResource = new JarResource(jarURL, aPath);
      jarResource.deployResource();
    }
    catch (Exception ex)
    {
      // The new exception carries the prefixed message of the underlying failure.
      throw new Exception("应用发布失败：" + ex.getMessage());
    }

  }

  /**
   * 将路径path和文件名name合成出路径名文件名
   * @param path String
   * @param name String
   * @return String
   */
  private String composeFileName(String path, String name)
  {
    // A null path returns the name unchanged.
    if (path == null)
    {
      return name;
    }
    else if (path.endsWith("\\") || path.endsWith("/") || name.startsWith("\\"))
    {
      return path + name;
    }
    else
    {
      return path + "/" + name;
    }
  }

  /**
   * 调用Web Module
   * @param request
   * @param paraList
   * @exception Exception
   */
  private void invokeWebModule(String rPath, String aPath, ArrayList paraList, HttpServletRequest request, HttpServletResponse response)throws Exception
  {
  	// 装入配置文件 读取Welcome File 入口参数 出口参数
 		File webXMLFile = new File(aPath+"/webmodule.xml");
 		String sWelcomeFile = null;
 		HttpSession session = request.getSession();
 		InputParameters[] webInPara = null;
 		OutputParameters[] webOutPara = null;
 		HashMap inParaMap = new HashMap();
 		ArrayList inParaList = new ArrayList();
 		ArrayList outParaList = new ArrayList();
 		RequestDispatcher rd = null;
 		Parameter tempPara = null;
 		WebTaskInfo webTaskInfo = new WebTaskInfo();

 		int i;
 		//拆分参数，根据方向分别存放到输入参数列表和输出参数列表
 		for(i=0; i<paraList.size(); i++)
 		{
 			tempPara = (Parameter)paraList.get(i);
 			// List order is kept because the configuration branch matches input parameters to the
 			// module's declared inputs by position.
 			if(tempPara.getMode().getValue() == 1 || tempPara.getMode().getValue() == 3)
 			{
 				//如果是输入或输入输出参数
 				inParaList.add(tempPara);
 				tempPara.getType().getValue();

 			}
 			if(tempPara.getMode().getValue() == 2 || tempPara.getMode().getValue() == 3)
 			{
 				//如果是输出或输入输出参数
 				outParaList.add(tempPara);
 			}
 		}
 		// The output list is attached in both branches, so the module page always finds it in
 		// webTaskInfo.
 		webTaskInfo.setOutParaList(outParaList);

 		// Without webmodule.xml the entry page is found by name and inputs are keyed by the
 		// workflow parameter names.
 		if (!webXMLFile.exists())//如果没有发现Web Module的配置文件
		{
		  // 进入默认名称页面
		   //页面搜索序列
 			String WEL_FILES[] = { "/index.jsp", "/index.html","/welcome.jsp", "/welcome.html" };

    		File welcomeFile = null;
    		String sTempFile = null;
    		// Candidates are tried in order and the first existing file wins.
    		for (i = 0; i < WEL_FILES.length; i++)
    		{
      		sWelcomeFile = WEL_FILES[i];
      		sTempFile = aPath + sWelcomeFile;
      		welcomeFile = new File(sTempFile);
      		if (welcomeFile.exists()) break;
    		}

    		// After the loop welcomeFile is the last candidate tried, so if it is missing none of
    		// the four exist.
    		if (!welcomeFile.exists())
    		{
      		throw new Exception("找不到页面：请确定您的应用启动页面");
    		}

    		if(inParaList != null)
    		{
   				//设置输入参数map
   				for(i=0; i<inParaList.size(); i++)
   				{
   					tempPara = (Parameter)inParaList.get(i);
   					// Keys are the workflow parameter names here, unlike the configuration branch,
   					// which uses the module's declared names.
   					inParaMap.put(tempPara.getName() ,tempPara.getValue());
   				}

   				// With no configuration there are no module output descriptions to pass on.
   				webTaskInfo.setWebOutPara(null);

   				session.setAttribute("inputParameters", inParaMap);//设置输入参数
   				session.setAttribute("webTaskInfo", webTaskInfo);   //设置其他相关参数
   			}

   			// Each candidate name starts with "/", so plain concatenation gives a context-relative
   			// path.
   			rd = session.getServletContext().getRequestDispatcher("/"+rPath+sWelcomeFile);
   			rd.forward(request, response);

   			// Returning here stops the second forward at the end of the method.
   			return;
 		}
 		else
 		{
 			FileReader fin = null;
 			try
 			{
 				fin = new FileReader(webXMLFile);

 				WebModule webModule = WebModule.unmarshal(fin);
 				sWelcomeFile = webModule.getWelcomeFile();
 				webInPara = webModule.getInputParameters();
 				webOutPara = webModule.getOutputParameters();

 				// The counts must match exactly; a mismatch aborts before anything is put in the
 				// session.
 				if(inParaList.size() != webInPara.length)
 				{
 					throw new Exception("输入参数个数不匹配");
 				}

 				if(outParaList.size() != webOutPara.length)
 				{
 					throw new Exception("输出参数个数不匹配");
 				}

 				for(i=0; i<inParaList.size(); i++)
 				{
 					tempPara = (Parameter)inParaList.get(i);
 					// Positional mapping: with inputs a and b and declared inputs x and y, the map
 					// becomes {x: value of a, y: value of b}.
 					inParaMap.put(webInPara[i].getParameter().getParaName(), tempPara.getValue());
 				}

 				webTaskInfo.setWebOutPara(webOutPara);

 				session.setAttribute("inputParameters", inParaMap);//设置输入参数
				session.setAttribute("webTaskInfo", webTaskInfo);   //设置其他相关参数
 			}
 			catch(Exception ex)
 			{
 				throw ex;
 			}
 			finally
 			{
 				// The reader is closed on both the success and the failure path.
 				if (fin != null) fin.close();
 			}

 		}//Web Module的配置文件

 		String composePath = composeFileName(rPath, sWelcomeFile);
 		// The leading "/" makes the path relative to the web application root.
 		rd = session.getServletContext().getRequestDispatcher("/"+composePath);
 		rd.forward(request, response);
  }
 }
