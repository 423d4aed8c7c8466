<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Extend authorization</title></head>
<body>
<h1>Extend authorization</h1>
<#assign a = parkAuthorize!>
<p>Plate ${(a.parkCarNumber.carNumber)!}, ${(a.parkCarType.name)!}, valid until ${(a.endTime?string("yyyy-MM-dd HH:mm:ss"))!}, debt ${(a.debt?c)!}</p>
<form method="post" action="parkCarDelayAction!edit.action">
    <input type="hidden" name="parkAuthorize.id" value="${(a.id?c)!}">
    <p><label>New end <input name="delayEndTime" value="${(a.endTime?string("yyyy-MM-dd HH:mm:ss"))!}"></label></p>
    <p><label>Amount <input name="delayDebt" value="0"></label></p>
    <button>Extend</button>
</form>
</body>
</html>
