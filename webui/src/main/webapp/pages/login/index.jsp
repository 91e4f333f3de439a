<%@ page contentType="text/html; charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Login</title></head>
<body>
<form method="post" action="<%= request.getContextPath() %>/login/submit">
    <label>User name <input type="text" name="username"></label>
    <label>Password <input type="password" name="password"></label>
    <input type="submit" value="Login">
</form>
</body>
</html>
