<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Camera search</title></head>
<body>
<h1>Camera search</h1>
<p><button onclick="fetch('parkDeviceAction!searchDev.action')">Search</button>
<button onclick="fetch('parkDeviceAction!stopSearchDev.action')">Stop</button></p>
<#-- Each camera the service finds is pushed on /charging as msgType "search"; its form adds it through edit. -->
<div id="found"></div>
<script>
const socket = new WebSocket(location.href.replace(/^http/, 'ws').replace(/\/[^\/]*$/, '/charging'));
socket.onmessage = event => {
  const found = JSON.parse(event.data);
  if (found.msgType != 'search') {
    return;
  }
  const form = document.createElement('form');
  form.method = 'post';
  form.action = 'parkDeviceAction!edit.action';
  const fields = {'entity.name': found.devName, 'entity.ipAddress': found.ipAddress, 'entity.port': found.port,
    'entity.vendorsType': found.vendorsType, 'entity.sn': found.sn};
  for (const name in fields) {
    const input = form.appendChild(document.createElement('input'));
    input.name = name;
    input.value = fields[name];
    input.type = name == 'entity.name' ? 'text' : 'hidden';
  }
  form.append(' ' + found.msgInfo + ' ' + found.ipAddress + ':' + found.port + ' ');
  form.appendChild(document.createElement('button')).textContent = 'Add';
  document.getElementById('found').appendChild(form);
};
</script>
</body>
</html>
