<#ftl output_format="HTML">
<#macro flag name label>
<#assign value = (tempParkPavilio[name])!0>
<p><label>${label} <select name="entity.${name}"><option value="0">No</option><option value="1"<#if value == 1> selected</#if>>Yes</option></select></label></p>
</#macro>
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Pavilion</title></head>
<body>
<h1>Pavilion</h1>
<form method="post" action="parkPavilioAction!edit.action">
<#if (tempParkPavilio.id)??><input type="hidden" name="entity.id" value="${tempParkPavilio.id?c}"></#if>
<p><label>Name <input name="entity.name" value="${(tempParkPavilio.name)!}" required></label></p>
<p><label>IP address <input name="entity.ipAddress" value="${tempLocalHost!}" required></label></p>
<p><label>Entrance area (id) <input type="number" name="entity.parkEntranceArea.id" value="${(tempParkPavilio.parkEntranceArea.id?c)!}" required></label>
${(tempParkPavilio.parkEntranceArea.name)!}</p>
<@flag "reviseCarnoIn" "Plate correction on entry"/>
<@flag "reviseCarnoOut" "Plate correction on exit"/>
<p><label>Customer display port <input type="number" name="entity.customDisplayPort" value="${(tempParkPavilio.customDisplayPort?c)!}"></label></p>
<@flag "opengagebyhandFlag" "Open the gate by hand"/>
<@flag "tempcarQuickoutFlag" "Temporary cars leave in one click"/>
<@flag "widechannelFlag" "Wide lane"/>
<@flag "onechannelFlag" "All-in-one unit"/>
<@flag "fingerVerificationflag" "Fingerprint check"/>
<@flag "replacement" "Automatic replacement"/>
<@flag "temporaryCarFree" "Temporary cars free"/>
<p><label>Apply these settings to <select name="applyTo">
<option value="0">this pavilion</option>
<option value="3">the pavilions of its entrance area</option>
<option value="1">the pavilions of its parking lot</option>
<option value="2">all pavilions</option>
</select></label></p>
<p><button>Save</button></p>
</form>
</body>
</html>
