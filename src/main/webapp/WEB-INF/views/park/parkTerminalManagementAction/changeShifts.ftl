<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Change shifts</title></head>
<body>
<h1>Change shifts</h1>
<#assign duty = dutyInfoJson>
<table>
<tr><th>On duty</th><td>${duty.optString("dutyName")}</td></tr>
<tr><th>Pavilion</th><td>${duty.optString("dutyPavilio")}</td></tr>
<tr><th>Start</th><td>${duty.optString("dutyStartTime")}</td></tr>
<tr><th>End</th><td>${duty.optString("dutyEndTime")}</td></tr>
<tr><th>Opened by hand</th><td>${duty.optString("openByHandNum")}</td></tr>
<tr><th>Free exits</th><td>${duty.optString("freeoutCarNum")}</td></tr>
<tr><th>Total amount</th><td>${duty.optString("totalAmount")}</td></tr>
<tr><th>Discount amount</th><td>${duty.optString("discountAmount")}</td></tr>
</table>
<h2>Next on duty</h2>
<form method="post" action="parkTerminalManagementAction!dutyLogin.action">
<p><label>User name <input name="username"></label></p>
<p><label>Password <input type="password" name="password"></label></p>
<p><button>Log in</button></p>
</form>
</body>
</html>
