<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html><head><title>601</title></head>
<body><h1>601</h1><p>没有访问权限。 Access refused.</p></body></html>
