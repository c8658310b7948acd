// Configuration of the application, read at its start.

tacenergy {
	// the market server's JMS broker
	server = 'tcp://127.0.0.1:61616'
	username = 'demo'
	apikey = 'demo'
	// the queue on which the market server sends its messages to this application
	inboundQueue = 'tacenergydemo.inbound'
}

web {
	// the web pages are served on 127.0.0.1 at this port
	port = 8080
}
