<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%
	// After the servlet wlcprocessresponse: whether the process was started (performPrompt, shown
	// once).
	String prompt = (String) session.getAttribute("performPrompt");
	session.removeAttribute("performPrompt");
%>
<html>
<head><title>WorkList</title></head>
<body>
<p><%= prompt %></p>
<p><a href="index.jsp">返回任务列表</a></p>
</body>
</html>
