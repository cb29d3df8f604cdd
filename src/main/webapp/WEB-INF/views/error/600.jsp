<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html><head><title>600</title></head>
<body><h1>600</h1><p>系统未注册，请联系管理员。 The system is not registered.</p></body></html>
