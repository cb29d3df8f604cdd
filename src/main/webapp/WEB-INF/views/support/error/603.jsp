<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html><head><title>603</title></head>
<body><h1>603</h1><p>请求参数类型错误。 A request parameter has the wrong type.</p></body></html>
