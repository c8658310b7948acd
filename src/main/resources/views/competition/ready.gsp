<html>
<head><title>Send ready notification</title></head>
<body>
<div class="nav"><a href="/">Home</a></div>
<h1>Send ready notification</h1>
<form action="${createLink(action: 'sendReady')}" method="post">
<label for="serverId">Competition server id</label>
<input type="text" name="serverId" id="serverId"/>
<input type="submit" value="Send"/>
</form>
</body>
</html>
