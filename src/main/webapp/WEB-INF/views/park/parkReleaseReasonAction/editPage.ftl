<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Release reason</title></head>
<body>
<h1>Release reason</h1>
<form method="post" action="parkReleaseReasonAction!edit.action">
    <#if (entity.id)??><input type="hidden" name="entity.id" value="${entity.id?c}"></#if>
    <p><label>Reason <input name="entity.name" value="${(entity.name)!}"></label></p>
    <button>Save</button>
</form>
</body>
</html>
