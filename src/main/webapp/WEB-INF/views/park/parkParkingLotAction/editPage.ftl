<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Parking lot</title></head>
<body>
<h1>Parking lot</h1>
<form method="post" action="parkParkingLotAction!edit.action">
<#if (entity.id)??><input type="hidden" name="entity.id" value="${entity.id?c}"></#if>
<p><label>Name <input name="entity.name" value="${(entity.name)!}" required></label></p>
<p><label>Remark <input name="entity.remark" value="${(entity.remark)!}"></label></p>
<p><button>Save</button></p>
</form>
</body>
</html>
