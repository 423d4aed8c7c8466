<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Shift definition</title></head>
<body>
<h1>Shift definition</h1>
<#assign shift = ParkShiftDefinition!{}>
<form method="post" action="parkShiftDefinitionAction!edit.action">
<#if (shift.id)??><input type="hidden" name="entity.id" value="${shift.id?c}"></#if>
<p><label>Name <input name="entity.name" value="${(shift.name)!}"></label></p>
<p><label>Pavilion (id) <input type="number" name="entity.parkPavilio.id" value="${(shift.parkPavilio.id?c)!}"></label>
${(shift.parkPavilio.name)!}</p>
<p><label>Start <input name="startTime" value="${(shift.startTime?string("HH:mm:ss"))!}"></label></p>
<p><label>End <input name="endTime" value="${(shift.endTime?string("HH:mm:ss"))!}"></label></p>
<p><label>Cross day <select name="entity.crossDay">
<option value="0">No</option>
<option value="1"<#if (shift.crossDay!0) == 1> selected</#if>>Yes</option>
</select></label></p>
<p><button>Save</button></p>
</form>
</body>
</html>
