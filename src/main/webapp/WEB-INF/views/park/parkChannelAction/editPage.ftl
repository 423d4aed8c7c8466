<#ftl output_format="HTML">
<#macro choice name value options>
<select name="${name}"><#list options as key, text><option value="${key}"<#if value?c == key> selected</#if>>${text}</option></#list></select>
</#macro>
<#macro camera slot label device>
<p><label>${label} (device id) <input type="number" name="parkDevice${slot}Address" value="${(device.id?c)!}"></label>
${(device.ipAddress)!}
<input type="hidden" name="parkDevice${slot}AddressOld" value="${(device.id?c)!}">
<label>avoption <input type="number" name="parkDevice${slot}Avoption" value="${(device.avoption?c)!0}"></label></p>
</#macro>
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Channel</title></head>
<body>
<h1>Channel</h1>
<#-- The restricted car types are the ticked optBox boxes, sent as one comma list. -->
<form method="post" action="parkChannelAction!edit.action" onsubmit="this['entity.restrictVehicleType'].value = [...this.querySelectorAll('[name=optBox]:checked')].map(box => box.value).join(',')">
<#if (tempParkChannel.id)??><input type="hidden" name="entity.id" value="${tempParkChannel.id?c}"></#if>
<p><label>Name <input name="entity.name" value="${(tempParkChannel.name)!}" required></label></p>
<p><label>Kind <@choice name="entity.state" value=(tempParkChannel.state)!1 options={"1": "entry, all-in-one unit", "2": "exit, all-in-one unit", "3": "entry, booth", "4": "exit, booth", "5": "central payment", "6": "central exit"}/></label></p>
<p><label>Pavilion (id) <input type="number" name="entity.parkPavilio.id" value="${(tempParkChannel.parkPavilio.id?c)!}" required></label>
${(tempParkChannel.parkPavilio.name)!}</p>
<p><label>Fixed cars <@choice name="entity.monthCarOpenType" value=(tempParkChannel.monthCarOpenType)!2 options={"1": "open after confirming", "2": "open at once"}/></label></p>
<p><label>Temporary cars <@choice name="entity.tempCarOpenType" value=(tempParkChannel.tempCarOpenType)!2 options={"1": "open after confirming", "2": "open at once"}/></label></p>
<#if (tempParkChannel.limitMode)??><input type="hidden" name="entity.limitMode" value="${tempParkChannel.limitMode?c}"></#if>
<#if (tempParkChannel.pictureCaptureMode)??><input type="hidden" name="entity.pictureCaptureMode" value="${tempParkChannel.pictureCaptureMode?c}"></#if>
<p>Car types kept out while the lane is limited:</p>
${restrictVehicleType?no_esc}
<input type="hidden" name="entity.restrictVehicleType" value="${(tempParkChannel.restrictVehicleType)!}">
<#if runningMode == "lprCamera">
<@camera slot="Ipc1" label="Main camera" device=tempParkDeviceIpc1!{}/>
<@camera slot="Ipc2" label="Second camera" device=tempParkDeviceIpc2!{}/>
<#else>
<p><label>Access door (id) <input type="number" name="parkAccDoorId" value="${(parkAccDoorId?c)!}"></label></p>
<#list 0..1 as i>
<#assign vid = .vars["tempParkVidChannel" + i]!{}>
<p>Video channel ${i + 1}: <label>id <input type="number" name="parkVidChannelList[${i}].vidChannelId" value="${(vid.vidChannelId?c)!}"></label>
<label>IP <input name="parkVidChannelList[${i}].ipAddress" value="${(vid.ipAddress)!}"></label>
<label>port <input type="number" name="parkVidChannelList[${i}].port" value="${(vid.port?c)!}"></label>
<label>user <input name="parkVidChannelList[${i}].loginName" value="${(vid.loginName)!}"></label>
<label>password <input type="password" name="parkVidChannelList[${i}].loginPwd" value="${(vid.loginPwd)!}"></label>
<label>avoption <input type="number" name="parkVidChannelList[${i}].avoption" value="${(vid.avoption?c)!0}"></label></p>
</#list>
</#if>
<p><button>Save</button></p>
</form>
</body>
</html>
