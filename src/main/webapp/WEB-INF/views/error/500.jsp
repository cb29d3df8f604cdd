<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html><head><title>500</title></head>
<body><h1>500</h1><p>系统错误。 ${exception.message}</p></body></html>
