<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Authorization</title></head>
<body>
<h1>Authorization</h1>
<#assign a = tempParkAuthorize!>
<#assign zones><#if a?has_content><#list a.parkEntranceAreaSet as area>ents${area.name}<#sep>,</#list></#if></#assign>
<#if (isTempEditPage!"") == "true">
<form method="post" action="parkAuthorizeAction!editTemp.action">
    <input type="hidden" name="entity.id" value="${a.id?c}">
    <p><label>Entrance areas (ents&lt;name&gt;,...) <input name="parkEntZoneIds" value="${zones}"></label></p>
    <button>Save</button>
</form>
<#else>
<form method="post" action="parkAuthorizeAction!edit.action">
    <#if a?has_content><input type="hidden" name="parkAuthorize.id" value="${a.id?c}"></#if>
    <p><label>Car type id <input name="parkAuthorize.parkCarType.id" value="${(a.parkCarType.id?c)!}"></label></p>
    <p><label>Plate id <input name="parkAuthorize.parkCarNumber.id" value="${(a.parkCarNumber.id?c)!}"></label> ${(a.parkCarNumber.carNumber)!}</p>
    <p><label>Fixed charge id <input name="parkAuthorize.parkFixedCharge.id" value="${(a.parkFixedCharge.id?c)!}"></label></p>
    <p><label>Start <input name="parkAuthorize.stratTime" value="${((a.stratTime)!nousedate)?string("yyyy-MM-dd HH:mm:ss")}"></label></p>
    <p><label>End <input name="parkAuthorize.endTime" value="${(a.endTime?string("yyyy-MM-dd HH:mm:ss"))!}"></label></p>
    <p><label>Debt <input name="parkAuthorize.debt" value="${(a.debt?c)!}"></label></p>
    <p><label>Entrance areas (ents&lt;name&gt;,...) <input name="parkEntZoneIds" value="${zones}"></label></p>
    <button>Save</button>
</form>
</#if>
</body>
</html>
