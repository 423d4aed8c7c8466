<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Exit photo</title></head>
<body>
<h1>Exit photo</h1>
<#if photoPathOutPath?has_content>
<p><img src="data:image/jpeg;base64,${photoPathOutPath}" alt="Exit photo"></p>
<#else>
<p>No photo.</p>
</#if>
</body>
</html>
