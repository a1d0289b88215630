<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.*,cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.*,cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ConnectionManager.*,cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.ScheduleCenter.FlowTemplateInfo,cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Exception.WLSCertifyException" %>
<%
	// The work list: logs in with user and password (WLCConnectionHandler), then lists the user's
	// tasks and the processes that the user's roles may start as links to the servlets, whose task,
	// process and role parameters are indexes into the session's taskList, processList and roleList.
	String message = null;
	if (request.getParameter("login") != null)
		message = WLCConstants.LOGIN[Integer.parseInt(request.getParameter("login"))];
	String user = request.getParameter("user");
	if (user != null) {
		session.removeAttribute("worklistServer");
		try {
			ConnectionManager worklistServer = new WLCConnectionHandler().obtainWorklistServer(user, request.getParameter("password"));
			WLCTaskHandler taskHandler = new WLCTaskHandler();
			taskHandler.initialize(worklistServer, user);
			session.setAttribute("worklistServer", worklistServer);
			session.setAttribute("taskHandler", taskHandler);
		} catch (WLSCertifyException e) {
			message = WLCConstants.LOGIN[WLCConstants.ERROR_LOGIN] + e.getExceptionMessage();
		}
	}
	WLCTaskHandler taskHandler = (WLCTaskHandler) session.getAttribute("taskHandler");
%>
<html>
<head><title>WorkList</title></head>
<body>
<% if (message != null) { %><p><%= message %></p><% } %>
<% if (session.getAttribute("worklistServer") == null) { %>
<form action="index.jsp" method="post">
	用户 <input type="text" name="user"> 密码 <input type="password" name="password">
	<input type="submit" value="登录">
</form>
<% } else {
	String path = taskHandler.lookupCurrentPath();
	List roleList = taskHandler.obtainRoles();
	List taskList = taskHandler.obtainTasks("uncompleted");
	List processList = new ArrayList();
	List processRoles = new ArrayList();
	for (int r = 0; r < roleList.size(); r++) {
		List templates = taskHandler.obtainStartableProcesstemplates((String) roleList.get(r));
		for (int i = 0; i < templates.size(); i++) {
			processList.add(templates.get(i));
			processRoles.add(Integer.valueOf(r));
		}
	}
	session.setAttribute("roleList", roleList);
	session.setAttribute("taskList", taskList);
	session.setAttribute("processList", processList);
%>
<h3>任务</h3>
<table border="1">
<tr><th>实例</th><th>任务</th><th>流程</th><th>角色</th><th>状态</th></tr>
<% for (int i = 0; i < taskList.size(); i++) {
	TaskInfo task = (TaskInfo) taskList.get(i); %>
<tr><td><%= task.getProcessInstanceId() %></td>
	<td><a href="<%= path %>wlcperformtask?task=<%= i %>&role=<%= roleList.indexOf(task.getTaskRole()) %>"><%= task.getTaskName() %></a></td>
	<td><%= task.getProcessTemplateName() %></td><td><%= taskHandler.obtainRoleName(task.getTaskRole()) %></td>
	<td><%= taskHandler.showStatus(task.getStatus()) %></td></tr>
<% } %>
</table>
<h3>可启动的流程</h3>
<table border="1">
<tr><th>流程</th><th>包</th><th>角色</th></tr>
<% for (int i = 0; i < processList.size(); i++) {
	FlowTemplateInfo process = (FlowTemplateInfo) processList.get(i);
	int role = ((Integer) processRoles.get(i)).intValue(); %>
<tr><td><a href="<%= path %>wlcperformprocess?process=<%= i %>&role=<%= role %>"><%= process.getProcessName() %></a></td>
	<td><%= process.getPkgName() %></td><td><%= taskHandler.obtainRoleName((String) roleList.get(role)) %></td></tr>
<% } %>
</table>
<% } %>
</body>
</html>
