<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Access door</title></head>
<body>
<h1>Access door</h1>
<form method="post" action="parkAccDoorAction!edit.action">
    <input type="hidden" name="entity.id" value="${(parkAccDoor.id)!}">
    <input type="hidden" name="entity.status" value="${(parkAccDoor.status)!}">
    <#if (parkAccDoor.parkChannel)??><input type="hidden" name="entity.parkChannel.id" value="${parkAccDoor.parkChannel.id}"></#if>
    <p>Name <input name="entity.name" value="${(parkAccDoor.name)!}"></p>
    <p>Door id <input name="entity.doorId" value="${(parkAccDoor.doorId)!}"></p>
    <p>Device id <input name="entity.deviceId" value="${(parkAccDoor.deviceId)!}"></p>
    <p><button>Save</button></p>
</form>
</body>
</html>
