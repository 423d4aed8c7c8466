<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Temporary charge</title></head>
<body>
<h1>Temporary charge</h1>
<#macro periods name list>
<table>
    <tr><th>Period</th><th>Maximum</th><th>Per view</th><th>Hours</th><th>Unit (min)</th><th>Unit charge</th><th>Start</th><th>End</th><th>Cross day</th></tr>
    <#list list as x>
    <tr>
        <#list ["periodNumber", "maximumCharge", "payPerView", "hourLong", "unitTime", "unitTimeCharge"] as f>
        <td><input name="${name}[${x?index}].${f}" value="${(x[f]?c)!}" size="5"></td>
        </#list>
        <td><input name="${name}[${x?index}].startTime" value="${(x.startTime?string("HH:mm:ss"))!}" size="8"></td>
        <td><input name="${name}[${x?index}].endTime" value="${(x.endTime?string("HH:mm:ss"))!}" size="8"></td>
        <td><input name="${name}[${x?index}].crossDay" value="${(x.crossDay?c)!}" size="2"></td>
    </tr>
    </#list>
</table>
</#macro>
<form method="post" action="parkTemporaryChargeAction!edit.action">
    <#if (entity.id)??><input type="hidden" name="entity.id" value="${entity.id?c}"></#if>
    <p><label>Name <input name="entity.name" value="${(entity.name)!}"></label></p>
    <p><label>Car type <select name="entity.parkCarType.id">
        <#list parkCarTypeList as t><option value="${t.id?c}" <#if (entity.parkCarType.id)?? && entity.parkCarType.id == t.id>selected</#if>>${t.name}</option></#list>
    </select></label></p>
    <p><label>Parking lot id <input name="entity.parkParkingLot.id" value="${(entity.parkParkingLot.id?c)!}"></label> ${(entity.parkParkingLot.name)!}</p>
    <#list ["freeMinutes", "includingFlag", "bestraddleTime", "maxfeePreday", "cysFreeminute", "enableScrollingBilling", "rollingChargeLimit", "naturalDays"] as f>
    <p><label>${f} <input name="entity.${f}" value="${(entity[f]?c)!}"></label></p>
    </#list>
    <p><label><input type="radio" name="entity.chargeMode" value="1" <#if parkChargeMode == "1">checked</#if>> By time period</label></p>
    <@periods "parkTemporaryChargeExtendByTime" parkTemporaryChargeExtendByTimeList/>
    <p><label><input type="radio" name="entity.chargeMode" value="2" <#if parkChargeMode == "2">checked</#if>> By cycle</label></p>
    <@periods "parkTemporaryChargeExtendByCycle" parkTemporaryChargeExtendByCycleList/>
    <button>Save</button>
</form>
</body>
</html>
