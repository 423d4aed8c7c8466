<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Entrance area</title></head>
<body>
<h1>Entrance area</h1>
<form method="post" action="parkEntranceAreaAction!edit.action">
<#if (parkEntranceArea.id)??><input type="hidden" name="entity.id" value="${parkEntranceArea.id?c}"></#if>
<p><label>Name <input name="entity.name" value="${(parkEntranceArea.name)!}" required></label></p>
<p><label>Parking area (id) <input type="number" name="entity.parkParkingArea.id" value="${(parkEntranceArea.parkParkingArea.id?c)!}" required></label>
${(parkEntranceArea.parkParkingArea.name)!}</p>
<p><button>Save</button></p>
</form>
</body>
</html>
