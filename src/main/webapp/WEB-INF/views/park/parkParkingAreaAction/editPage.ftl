<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Parking area</title></head>
<body>
<h1>Parking area</h1>
<form method="post" action="parkParkingAreaAction!edit.action">
<#if (entity.id)??><input type="hidden" name="entity.id" value="${entity.id?c}"></#if>
<p><label>Name <input name="entity.name" value="${(entity.name)!}" required></label></p>
<p><label>Spaces <input type="number" name="entity.parkingLot" value="${(entity.parkingLot?c)!}" required></label></p>
<#-- parkParkingLotData is "id^name^," of the area's lot -->
<p><label>Parking lot (id) <input type="number" name="entity.parkParkingLot.id" value="${(parkParkingLotData?split("^")[0])!}" required></label>
<#if parkParkingLotData??>${parkParkingLotData?split("^")[1]}</#if></p>
<p><button>Save</button></p>
</form>
</body>
</html>
