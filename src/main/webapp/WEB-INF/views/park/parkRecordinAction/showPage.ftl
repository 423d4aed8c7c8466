<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Entry photo</title></head>
<body>
<h1>Entry photo</h1>
<p><img src="parkRecordinAction!getRecordinCapture.action?id=${recordInId!}" alt="Entry photo"></p>
</body>
</html>
