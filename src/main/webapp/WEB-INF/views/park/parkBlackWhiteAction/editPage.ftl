<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Black / white list</title></head>
<body>
<h1>Black / white list</h1>
<#assign b = parkBlackWhite!>
<form method="post" action="parkBlackWhiteAction!edit.action">
    <#if b?has_content><input type="hidden" name="entity.id" value="${b.id?c}"></#if>
    <p><label>Area <input name="entity.carArea" value="${(b.carArea)!}" size="3"></label>
       <label>Plate <input name="entity.carNumber" value="${(b.carNumber)!}"></label></p>
    <p><label><input type="radio" name="entity.state" value="0" <#if (b.state!0) == 0>checked</#if>> White</label>
       <label><input type="radio" name="entity.state" value="1" <#if (b.state!0) == 1>checked</#if>> Black</label></p>
    <p><label>Start <input name="entity.stratTime" value="${(b.stratTime?string("yyyy-MM-dd HH:mm:ss"))!}"></label></p>
    <p><label>End <input name="entity.endTime" value="${(b.endTime?string("yyyy-MM-dd HH:mm:ss"))!}"></label></p>
    <button>Save</button>
</form>
</body>
</html>
