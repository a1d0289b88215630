<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%-- Where the servlets forward when a task or a process cannot be performed; the cause is in the
     container's log. --%>
<html>
<head><title>WorkList</title></head>
<body>
<p>执行出错，请重新执行！</p>
<p><a href="index.jsp">返回任务列表</a></p>
</body>
</html>
