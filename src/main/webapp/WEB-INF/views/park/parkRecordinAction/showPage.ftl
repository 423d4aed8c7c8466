<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Entry photo</title></head>
<body>
<h1>Entry photo</h1>
<p><img src="parkRecordinAction!getRecordinCapture.action?id=${recordInId!}" alt="Entry photo"></p>
</body>
</html>
