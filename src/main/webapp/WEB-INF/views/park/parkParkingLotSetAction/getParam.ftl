<#ftl output_format="HTML">
<#macro yes name label>
<p><label><input type="checkbox" name="${name}" value="true"<#if (.vars[name]!"") == "true"> checked</#if>> ${label}</label></p>
</#macro>
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Parking lot settings</title></head>
<body>
<h1>Parking lot settings</h1>
<p>Running mode: ${runMode!}</p>
<form method="post" action="parkParkingLotSetAction!edit.action">
<p><label>Company name <input name="companyName" value="${companyName!}"></label></p>
<p><label>Warn this many days before a fixed car expires <input type="number" name="fixedCarWarningDay" value="${fixedCarWarningDay!}"></label></p>
<p><label>Plate matching on entry <select name="entryPrecision">
<#list {"0": "exact", "4": "last 4 characters", "5": "last 5 characters", "6": "last 6 characters"} as key, text><option value="${key}"<#if key == (entryPrecision!"0")> selected</#if>>${text}</option></#list>
</select></label></p>
<p><label>Default plate prefix <input name="defaultPlate" value="${defaultPlate!}"></label></p>
<p><label>Photo folder <input name="photoSavePath" value="${photoSavePath!}" required></label></p>
<p><label>Keep photos this many days <input type="number" name="photoSaveDays" value="${photoSaveDays!}"></label></p>
<p><label>Car-type codes still let in when the lot is full (comma list) <input name="parkCarTypeIds" value="${parkCarTypeIds!}"></label></p>
<@yes "consumptionDiscount" "Shop spending is deducted from the parking fee"/>
<@yes "fixedCarGoMore" "Cars may leave without having passed the entrance"/>
<@yes "temporaryCarGoMore" "Cars may leave without paying"/>
<@yes "printReceipts" "Print a receipt on exit"/>
<@yes "fixedIntoTemporary" "A fixed car becomes a temporary car when the lot is full"/>
<@yes "fixedFeeScale" "Fixed cars are charged by duration"/>
<@yes "fixedStatistical" "Fixed cars count toward the full lot"/>
<@yes "shift" "Shift log-in and log-out"/>
<p><label>Exit without an entry record <select name="manualProcess">
<option value="true">an operator decides the charge</option>
<option value="free"<#if (manualProcess!"") == "free"> selected</#if>>the car leaves free</option>
</select></label></p>
<p><label>Fee charged when a car without an entry record leaves <input type="number" step="any" name="chargeOpen" value="${chargeOpen!}"></label></p>
<#if (runMode!"") == "accReader">
<@yes "pass" "Wait for the gate's passage signal"/>
<p><label>Door opening interval <select name="openInterval">
<#list {"0": "none", "1": "one way", "2": "both ways"} as key, text><option value="${key}"<#if key == (openInterval!"0")> selected</#if>>${text}</option></#list>
</select></label></p>
</#if>
<p><button>Save</button></p>
</form>
</body>
</html>
