<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Shop</title></head>
<body>
<h1>Shop</h1>
<form method="post" action="parkShopAction!edit.action">
    <#if (entity.id)??><input type="hidden" name="entity.id" value="${entity.id?c}"></#if>
    <p><label>Name <input name="entity.name" value="${(entity.name)!}"></label></p>
    <p><label>Phone <input name="entity.phone" value="${(entity.phone)!}"></label></p>
    <p><label>Discount strategy ids <input name="StrategyIds"
        value="<#list (entity.parkDiscountStrategySet)![] as s>${s.id?c}<#sep>,</#list>"></label>
        <#list (entity.parkDiscountStrategySet)![] as s>${s.name}<#sep>, </#list></p>
    <button>Save</button>
</form>
</body>
</html>
