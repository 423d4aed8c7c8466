<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Fixed charge</title></head>
<body>
<h1>Fixed charge</h1>
<#assign c = ParkFixedCharge!>
<form method="post" action="parkFixedChargeAction!edit.action">
    <#if c?has_content><input type="hidden" name="entity.id" value="${c.id?c}"></#if>
    <p><label>Name <input name="entity.name" value="${(c.name)!}"></label></p>
    <p><label>Car type id <input name="entity.parkCarType.id" value="${(c.parkCarType.id?c)!}"></label> ${(c.parkCarType.name)!}</p>
    <p><label>Parking lot id <input name="entity.parkParkingLot.id" value="${(c.parkParkingLot.id?c)!}"></label></p>
    <p><label>Billing <select name="entity.billingMethod">
        <#list {"1": "Whole period", "2": "Per half hour", "3": "Per hour", "4": "Per day"} as k, v>
        <option value="${k}" <#if ((c.billingMethod?c)!"") == k>selected</#if>>${v}</option>
        </#list>
    </select></label></p>
    <p><label>Hours <input name="entity.hourLong" value="${(c.hourLong?c)!}"></label></p>
    <p><label>Amount <input name="entity.amount" value="${(c.amount?c)!}"></label></p>
    <button>Save</button>
</form>
</body>
</html>
