// Stand-in for the competition's market server: runs an ActiveMQ broker at the configured
// `tacenergy.server` address, prints every message that arrives on the market's queues and sends
// each line read from standard input (one XML document) to the application's inbound queue.
// No market logic.
package standin

import javax.jms.MessageListener
import javax.jms.Session
import org.apache.activemq.ActiveMQConnectionFactory
import org.apache.activemq.broker.BrokerService

class MarketServer {

	static final List<String> QUEUES = ['public.ShoutInputQueue', 'public.ClientAnnounce']

	static void main(String[] args) {
		def config = new ConfigSlurper().parse(MarketServer.getResource('/Config.groovy'))
		def broker = new BrokerService(persistent: false, useJmx: false)
		broker.addConnector(config.tacenergy.server)
		broker.start()
		def connection = new ActiveMQConnectionFactory(broker.vmConnectorURI).createConnection()
		def session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE)
		QUEUES.each { queue ->
			session.createConsumer(session.createQueue(queue)).messageListener = { println "${queue}: ${it.text}" } as MessageListener
		}
		connection.start()
		def sending = connection.createSession(false, Session.AUTO_ACKNOWLEDGE)
		def producer = sending.createProducer(sending.createQueue(config.tacenergy.inboundQueue))
		println "Market server at ${config.tacenergy.server}; each line typed is sent to ${config.tacenergy.inboundQueue}"
		System.in.eachLine { if (it.trim()) producer.send(sending.createTextMessage(it.trim())) }
		broker.waitUntilStopped()
	}
}
