<html>
<head><title>TAC Energy Demo Agent</title></head>
<body>
<h1>TAC Energy Demo Agent</h1>
<% if (flash.message) { %><div class="message">${flash.message}</div><% } %>
<h2>Data</h2>
<ul>
<% ['competition', 'product', 'cashPosition', 'depotPosition', 'forecast', 'quoteLog', 'shout'].each { name -> %>
<li><a href="${createLink(controller: name, action: 'list')}">${name.capitalize()}</a></li>
<% } %>
</ul>
<h2>Market</h2>
<ul>
<li><a href="${createLink(controller: 'competition', action: 'ready')}">Send ready notification</a></li>
<li><a href="${createLink(controller: 'competition', action: 'deleteAll')}" onclick="return confirm('Delete all data?');">Delete all data</a></li>
<li><a href="${createLink(controller: 'runtimeLogging')}">Runtime logging</a></li>
</ul>
</body>
</html>
