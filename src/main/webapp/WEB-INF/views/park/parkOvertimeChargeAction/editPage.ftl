<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Overtime charge</title></head>
<body>
<h1>Overtime charge</h1>
<form method="post" action="parkOvertimeChargeAction!edit.action">
    <#if (entity.id)??><input type="hidden" name="entity.id" value="${entity.id?c}"></#if>
    <p><label>Name <input name="entity.name" value="${(entity.name)!}"></label></p>
    <p><label>Parking lot id <input name="entity.parkParkingLot.id" value="${(parkParkingLotId?c)!}"></label></p>
    <p><label>Status <select name="entity.status">
        <option value="1">Active</option>
        <option value="0" <#if (entity.status!1) == 0>selected</#if>>Inactive</option>
    </select></label></p>
    <table>
        <tr><th>Car type</th><th>Retention (h)</th><th>Including retention (h)</th><th>Amount per hour</th></tr>
        <#list overtimeChargeExtendList as x>
        <#assign n = "parkOvertimeChargeExtends[" + x?index + "]">
        <tr>
            <td><#if x.id??><input type="hidden" name="${n}.id" value="${x.id?c}"></#if>
                <input type="hidden" name="${n}.parkCarType.id" value="${x.parkCarType.id?c}">
                <input type="hidden" name="${n}.sortId" value="${(x.sortId?c)!}">${x.parkCarType.name}</td>
            <td><input name="${n}.retentionTime" value="${(x.retentionTime?c)!}"></td>
            <td><input name="${n}.includeRetentionTime" value="${(x.includeRetentionTime?c)!}"></td>
            <td><input name="${n}.amount" value="${(x.amount?c)!}"></td>
        </tr>
        </#list>
    </table>
    <button>Save</button>
</form>
</body>
</html>
