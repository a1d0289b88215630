<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="cn.ac.zentelin.tcse.isflow.WorkList.WorkListClient.WLCConstants" %>
<%-- A warning of the servlets: error is an index into WLCConstants.ERROR. --%>
<html>
<head><title>WorkList</title></head>
<body>
<p><%= WLCConstants.ERROR[Integer.parseInt(request.getParameter("error"))] %></p>
<p><a href="index.jsp">返回任务列表</a></p>
</body>
</html>
