<#-- Camera search (parkDeviceAction!getById?type=searchDev): starts and stops the search; each camera the service
     finds (pushed on /charging as msgType "search") is listed with a form that adds it through parkDeviceAction!edit. -->
<html>
<body>
<p><button onclick="fetch('parkDeviceAction!searchDev.action')">Search</button>
<button onclick="fetch('parkDeviceAction!stopSearchDev.action')">Stop</button></p>
<div id="found"></div>
<script>
var socket = new WebSocket(location.href.replace(/^http/, 'ws').replace(/\/[^\/]*$/, '/charging'));
socket.onmessage = function (event) {
    var found = JSON.parse(event.data);
    if (found.msgType != 'search') {
        return;
    }
    var form = document.createElement('form');
    form.method = 'post';
    form.action = 'parkDeviceAction!edit.action';
    var fields = {'entity.name': found.devName, 'entity.ipAddress': found.ipAddress, 'entity.port': found.port,
        'entity.vendorsType': found.vendorsType, 'entity.sn': found.sn};
    for (var name in fields) {
        var input = document.createElement('input');
        input.name = name;
        input.value = fields[name];
        input.type = name == 'entity.name' ? 'text' : 'hidden';
        form.appendChild(input);
    }
    form.appendChild(document.createTextNode(' ' + found.msgInfo + ' ' + found.ipAddress + ':' + found.port + ' '));
    var add = document.createElement('button');
    add.textContent = 'Add';
    form.appendChild(add);
    document.getElementById('found').appendChild(form);
};
</script>
</body>
</html>
