<#-- Camera edit page (parkDeviceAction!getById): posts every field of the camera to parkDeviceAction!edit. -->
<#setting number_format="computer">
<#macro hidden name value=""><#if value?has_content><input type="hidden" name="entity.${name}" value="${value?string?html}"></#if></#macro>
<#assign d = tempParkDevice>
<html>
<body>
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
<p>Name <input name="entity.name" value="${(d.name!"")?html}"></p>
<p>IP address <input name="entity.ipAddress" value="${tempLocalHost!""}"></p>
<p>Port <input name="entity.port" value="${d.port!""}"></p>
<p><button type="submit">Save</button></p>
</form>
</body>
</html>
