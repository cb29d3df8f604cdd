<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html><head><title>602</title></head>
<body><h1>602</h1><p>文件上传失败。 The upload was refused.</p></body></html>
