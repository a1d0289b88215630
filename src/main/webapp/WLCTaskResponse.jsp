<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.util.*,cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter,cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.Util.WebTaskInfo" %>
<%!
	// A form's value as the parameter's type (ParameterType: 1 INTEGER, 3 FLOAT, 4 DOUBLE,
	// 5 BOOLEAN, 6 LONG, 7 BYTE; the others as text).
	static Object value(Parameter parameter, String text) {
		switch (parameter.getType().getValue()) {
		case 1: return Integer.valueOf(text);
		case 3: return Float.valueOf(text);
		case 4: return Double.valueOf(text);
		case 5: return Boolean.valueOf(text);
		case 6: return Long.valueOf(text);
		case 7: return Byte.valueOf(text);
		default: return text;
		}
	}
%>
<%
	// The answer to a task. After the servlet wlctaskresponse: its prompt (performPrompt, shown
	// once). Otherwise, for a task without a web module of its own: a form of the task's output
	// parameters (webTaskInfo), whose values go to session outputParameters by parameter name and
	// then to the servlet, which answers the task with them.
	String prompt = (String) session.getAttribute("performPrompt");
	session.removeAttribute("performPrompt");
	WebTaskInfo webTaskInfo = (WebTaskInfo) session.getAttribute("webTaskInfo");
	List parameters = webTaskInfo == null ? new ArrayList() : webTaskInfo.getOutParaList();
	if (prompt == null && request.getParameter("answer") != null) {
		Map outputParameters = new HashMap();
		for (int i = 0; i < parameters.size(); i++) {
			Parameter parameter = (Parameter) parameters.get(i);
			outputParameters.put(parameter.getName(), value(parameter, request.getParameter(parameter.getName())));
		}
		session.setAttribute("outputParameters", outputParameters);
		request.getRequestDispatcher("wlctaskresponse").forward(request, response);
		return;
	}
%>
<html>
<head><title>WorkList</title></head>
<body>
<% if (prompt != null) { %>
<p><%= prompt %></p>
<% } else { %>
<form action="WLCTaskResponse.jsp" method="get">
<table>
<% for (int i = 0; i < parameters.size(); i++) {
	Parameter parameter = (Parameter) parameters.get(i); %>
<tr><td><%= parameter.getName() %> (<%= parameter.getType() %>)</td>
	<td><input type="text" name="<%= parameter.getName() %>" value="<%= parameter.getValue() == null ? "" : parameter.getValue() %>"></td></tr>
<% } %>
</table>
<input type="submit" name="answer" value="提交">
</form>
<% } %>
<p><a href="index.jsp">返回任务列表</a></p>
</body>
</html>
