<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%
	// Calls the web module of a task or a process (WLCTaskHandler): its page, callPath, reads the
	// input parameters from session inputParameters and leaves its output values, by the names of
	// its webmodule.xml, in session outputParameters; the form then goes on to returnPath, the
	// servlet that answers the task or starts the process with them. A task without a web module of
	// its own (no callPath) is answered through the work list's form, WLCTaskResponse.jsp.
	String callPath = (String) session.getAttribute("callPath");
	if (callPath == null) {
		request.getRequestDispatcher("WLCTaskResponse.jsp").forward(request, response);
		return;
	}
%>
<html>
<head><title>WorkList</title></head>
<body>
<iframe src="<%= callPath %>" width="100%" height="400"></iframe>
<form action="<%= session.getAttribute("returnPath") %>" method="get">
	<input type="submit" value="提交">
</form>
</body>
</html>
