<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Access door</title></head>
<body>
<h1>Access door</h1>
<form method="post" action="parkAccDoorAction!edit.action">
<#if (parkAccDoor.id)??><input type="hidden" name="entity.id" value="${parkAccDoor.id?c}"></#if>
<#if (parkAccDoor.status)??><input type="hidden" name="entity.status" value="${parkAccDoor.status?c}"></#if>
<#if (parkAccDoor.parkChannel)??><input type="hidden" name="entity.parkChannel.id" value="${parkAccDoor.parkChannel.id?c}"></#if>
<p><label>Name <input name="entity.name" value="${(parkAccDoor.name)!}" required></label></p>
<p><label>Door of the access-control module (id) <input type="number" name="entity.doorId" value="${(parkAccDoor.doorId?c)!}" required></label></p>
<p><label>Its device (id) <input type="number" name="entity.deviceId" value="${(parkAccDoor.deviceId?c)!}" required></label></p>
<p><button>Save</button></p>
</form>
</body>
</html>
