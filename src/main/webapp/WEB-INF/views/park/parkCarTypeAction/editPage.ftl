<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Car type</title></head>
<body>
<h1>Car type</h1>
<form method="post" action="parkCarTypeAction!edit.action">
<#if (entity.id)??><input type="hidden" name="entity.id" value="${entity.id?c}"></#if>
<p><label>Kind <select name="entity.type"><option value="1">fixed car</option><option value="2"<#if ((entity.type)!1) == 2> selected</#if>>temporary car</option></select></label></p>
<p><label>Name <input name="entity.name" value="${(entity.name)!}" required></label></p>
<p><label>Code <input name="entity.code" value="${(entity.code)!}" required></label></p>
<p><label>Status <select name="entity.status"><option value="1">enabled</option><option value="0"<#if ((entity.status)!1) == 0> selected</#if>>disabled</option></select></label></p>
<p><label>Remark <input name="entity.remark" value="${(entity.remark)!}"></label></p>
<#if (entity.initCode)??><input type="hidden" name="entity.initCode" value="${entity.initCode}"></#if>
<p><button>Save</button></p>
</form>
</body>
</html>
