<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Lane limit mode</title></head>
<body>
<h1>Lane limit mode</h1>
<p>Pavilion: ${parkPavilioName!}</p>
<form method="post" action="parkChannelAction!openRelieve.action"
      onsubmit="var o=[],r=[];for(var b of this.querySelectorAll('[name=optBox]'))(b.checked?o:r).push(b.value);this.openArry.value=o.join(',');this.relieveArry.value=r.join(',');">
${parkChannelList!}
<input type="hidden" name="openArry">
<input type="hidden" name="relieveArry">
<p><button type="submit">Save</button></p>
</form>
</body>
</html>
