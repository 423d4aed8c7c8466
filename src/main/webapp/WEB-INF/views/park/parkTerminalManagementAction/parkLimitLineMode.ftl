<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Lane limit mode</title></head>
<body>
<h1>Lane limit mode</h1>
<p>Pavilion: ${parkPavilioName!}</p>
<form method="post" action="parkChannelAction!openRelieve.action"
      onsubmit="var o=[],r=[];for(var b of this.querySelectorAll('[name=optBox]'))(b.checked?o:r).push(b.value);this.openArry.value=o.join(',');this.relieveArry.value=r.join(',');">
${(parkChannelList!"")?no_esc}
<input type="hidden" name="openArry">
<input type="hidden" name="relieveArry">
<p><button>Save</button></p>
</form>
</body>
</html>
