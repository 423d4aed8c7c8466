<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Discount strategy</title></head>
<body>
<h1>Discount strategy</h1>
<form method="post" action="parkDiscountStrategyAction!edit.action">
    <#if (entity.id)??><input type="hidden" name="entity.id" value="${entity.id?c}"></#if>
    <p><label>Name <input name="entity.name" value="${(entity.name)!}"></label></p>
    <p><label>Type <select name="entity.discountType">
        <#list {"1": "Free", "2": "Amount", "3": "Hours", "4": "Percent"} as k, v>
        <option value="${k}" <#if ((entity.discountType?c)!"") == k>selected</#if>>${v}</option>
        </#list>
    </select></label></p>
    <p><label>Amount, hours or percent <input name="parkDiscountSize"
        value="${(entity.deductibleAmount?c)!(entity.deductibleHours?c)!(entity.deductiblePercent?c)!}"></label></p>
    <button>Save</button>
</form>
</body>
</html>
