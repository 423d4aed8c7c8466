<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Parking person</title></head>
<body>
<h1>Parking person</h1>
<#assign plates = tempParkCarNumberList![]>
<form method="post" action="pers/person/edit">
    <p><label>Person pin <input name="pin" value="${(plates[0].parkPerson.person.pin)!}"></label></p>
    <table>
        <tr><th>Plate</th><th>Card</th><th>Delete</th></tr>
        <#list plates as plate>
        <tr><td>${plate.carNumber!}</td><td>${plate.cardNo!}</td><td><input type="checkbox" name="delCar" value="${plate.id?c}"></td></tr>
        </#list>
        <tr>
            <td><input name="new#carArea" size="3"> <input name="new#carNumber"></td>
            <td><input name="new#cardNo"></td>
            <td></td>
        </tr>
    </table>
    <input type="hidden" name="parkCarNumbers" value="new">
    <button>Save</button>
</form>
</body>
</html>
