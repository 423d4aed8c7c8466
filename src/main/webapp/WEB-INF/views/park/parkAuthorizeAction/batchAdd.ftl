<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Authorize plates</title></head>
<body>
<h1>Authorize plates</h1>
<form method="get" action="parkCarNumberAction!getAll.action">
    <input type="hidden" name="filterIds" value="${filterCarNumberIds}">
    <button>Plates not yet authorized</button>
</form>
<form method="post" action="parkAuthorizeAction!batchAddAuthorize.action">
    <p><label>Plate ids (comma list) <input name="carNumberIds"></label></p>
    <p><label>Car type id <input name="parkAuthorize.parkCarType.id"></label></p>
    <p><label>Start <input name="parkAuthorize.stratTime" value="${nousedate?string("yyyy-MM-dd HH:mm:ss")}"></label></p>
    <p><label>End <input name="parkAuthorize.endTime"></label></p>
    <p><label>Debt <input name="parkAuthorize.debt"></label></p>
    <p><label>Entrance areas (ents&lt;name&gt;,...) <input name="parkEntZoneIds"></label></p>
    <button>Authorize</button>
</form>
</body>
</html>
