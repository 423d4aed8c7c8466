<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Reconciliation</title></head>
<body>
<h1>Reconciliation</h1>
<table>
<tr><th>On duty</th><td>${(entity.dutyName)!}</td></tr>
<tr><th>Start</th><td>${(entity.startTime?string("yyyy-MM-dd HH:mm:ss"))!}</td></tr>
<tr><th>End</th><td>${(entity.endTime?string("yyyy-MM-dd HH:mm:ss"))!}</td></tr>
<tr><th>Opened by hand</th><td>${(entity.openByHandNum)!}</td></tr>
<tr><th>Free exits</th><td>${(entity.freeoutCarNum)!}</td></tr>
<tr><th>Turnover</th><td>${(entity.turnover)!}</td></tr>
<tr><th>Discount amount</th><td>${(entity.discountAmount)!}</td></tr>
</table>
<form method="post" action="parkFinancialStatementsAction!edit.action">
<input type="hidden" name="entity.parkChangeShifts.id" value="${(entity.id?c)!}">
<input type="hidden" name="entity.confirmUserid" value="${(confirmUserid?c)!}">
<p><label>Confirmed by <input name="entity.confirmUserName" value="${confirmUserName!}"></label></p>
<p><label>Time <input name="entity.opttime" value="${(opttime?string("yyyy-MM-dd HH:mm:ss"))!}"></label></p>
<p><label>Confirmed amount <input name="entity.confirmMoney" value="${(entity.turnover?c)!}"></label></p>
<p><label>Remark <input name="entity.remark"></label></p>
<p><button>Reconcile</button></p>
</form>
</body>
</html>
