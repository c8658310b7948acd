// Configuration of the application, read at its start.

tacenergy {
	// the market server's JMS broker
	server = 'tcp://127.0.0.1:61616'
	username = 'demo'
	apikey = 'demo'
	// the queue on which the market server sends its messages to this application
	inboundQueue = 'tacenergydemo.inbound'
	// the profile store that prices are read from, its address up to /profile; the API key is
	// your own
	profileStore = 'http://127.0.0.1:8090/ps/rest/YOUR_API_KEY'
	// the timeseries of the profile that holds the prices, and the factor that they are
	// multiplied by
	timeseriesName = 'price'
	priceScaling = 1.0
}

web {
	// the web pages are served on 127.0.0.1 at this port
	port = 8080
}
