/*
 * The start of the application: reads Config.groovy, gives the domain classes their persistence
 * and every class its log and XML conversion, creates the services and controllers and serves the
 * pages.
 */
package edu.kit.iism.tacdemo

import org.apache.activemq.ActiveMQConnectionFactory
import org.codehaus.groovy.grails.commons.ConfigurationHolder
import org.springframework.jms.core.JmsTemplate
import org.springframework.jms.listener.DefaultMessageListenerContainer
import standin.Domain
import standin.Framework
import standin.RuntimeLoggingController
import standin.Web

class Application {

	static final List<Class> DOMAIN_CLASSES = [Competition, Product, CashPosition, DepotPosition, Forecast,
		QuoteLog, TradeLog, Shout, Orderbook]

	static final List<Class> CONTROLLERS = [CompetitionController, ProductController, CashPositionController,
		DepotPositionController, ForecastController, QuoteLogController, ShoutController, RuntimeLoggingController]

	static final List<Class> OTHER_CLASSES = [AgentStrategyService, SubmissionService, InboundMessageService, ShoutSubmitCommand,
		ShoutUpdateCommand, ShoutDeleteCommand, ReadyNotificationCommand]

	/**
	 * Installs the framework's methods; runs before any instance of these classes is made.
	 */
	static synchronized void enhance() {
		DOMAIN_CLASSES.each { Domain.install(it) }
		(CONTROLLERS + OTHER_CLASSES).each { Framework.enhance(it) }
	}

	static void main(String[] args) {
		start(new ConfigSlurper().parse(Application.getResource('/Config.groovy')))
	}

	/**
	 * Creates the services and controllers, each given the beans it declares, receives the market
	 * messages on the configured inbound queue and starts the web pages on the configured port.
	 */
	static Web start(ConfigObject config) {
		ConfigurationHolder.config = config
		enhance()
		def connectionFactory = new ActiveMQConnectionFactory(config.tacenergy.server)
		Map beans = [jmsTemplate: new JmsTemplate(connectionFactory)]
		beans.submissionService = wire(new SubmissionService(), beans)
		beans.agentStrategyService = wire(new AgentStrategyService(), beans)
		def listener = new DefaultMessageListenerContainer(connectionFactory: connectionFactory,
			destinationName: config.tacenergy.inboundQueue, messageListener: wire(new InboundMessageService(), beans))
		listener.afterPropertiesSet()
		listener.start()
		new Web(CONTROLLERS.collect { wire(it.newInstance(), beans) }, config).start(config.web.port)
	}

	static wire(object, Map beans) {
		beans.each { name, bean -> if (object.hasProperty(name)) object[name] = bean }
		object
	}
}
