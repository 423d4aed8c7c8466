<#ftl output_format="HTML">
<#setting number_format="computer">
<#-- The fields the form does not show go back as they are: edit merges the whole entity. -->
<#macro hidden name value=""><#if value?has_content><input type="hidden" name="entity.${name}" value="${value}"></#if></#macro>
<#assign d = tempParkDevice>
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Camera</title></head>
<body>
<h1>Camera</h1>
<form method="post" action="parkDeviceAction!edit.action">
<@hidden name="id" value=d.id/>
<@hidden name="parkChannel.id" value=(d.parkChannel.id)!""/>
<@hidden name="sn" value=d.sn!""/>
<@hidden name="vendorsType" value=d.vendorsType!""/>
<@hidden name="deviceType" value=d.deviceType!""/>
<@hidden name="macAddress" value=d.macAddress!""/>
<@hidden name="priorities" value=d.priorities!""/>
<@hidden name="avoption" value=d.avoption!""/>
<@hidden name="status" value=d.status!""/>
<p><label>Name <input name="entity.name" value="${d.name!}" required></label></p>
<p><label>IP address <input name="entity.ipAddress" value="${tempLocalHost!}" required></label></p>
<p><label>Port <input type="number" name="entity.port" value="${d.port!}" required></label></p>
<p><button>Save</button></p>
</form>
</body>
</html>
