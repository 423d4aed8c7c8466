<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Plate</title></head>
<body>
<h1>Plate</h1>
<p>Person: ${parkPersonName!} ${parkPersonLastName!} (${parkPersonPin!}), ${parkPersonDeptName!}</p>
<form method="post" action="parkCarNumberAction!edit.action">
    <input type="hidden" name="personPin" value="${parkPersonPin!}">
    <#if (entity.id)??><input type="hidden" name="entity.id" value="${entity.id?c}"></#if>
    <p><label>Plate <input name="entity.carNumber" value="${(entity.carNumber)!}"></label></p>
    <p><label>Card <input name="entity.cardNo" value="${(entity.cardNo)!}"></label></p>
    <button>Save</button>
</form>
</body>
</html>
