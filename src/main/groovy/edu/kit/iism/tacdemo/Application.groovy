/*
 * The start of the application: gives the domain classes their persistence and every class its
 * log and XML conversion.
 */
package edu.kit.iism.tacdemo

import standin.Domain
import standin.Framework

class Application {

	static final List<Class> DOMAIN_CLASSES = [Competition, Product, CashPosition, DepotPosition, Forecast,
		QuoteLog, TradeLog, Shout, Orderbook]

	static final List<Class> CONTROLLERS = [CompetitionController, ProductController, CashPositionController,
		DepotPositionController, ForecastController, QuoteLogController]

	static final List<Class> OTHER_CLASSES = [AgentStrategyService, SubmissionService, ShoutSubmitCommand,
		ShoutUpdateCommand, ShoutDeleteCommand, ReadyNotificationCommand]

	/**
	 * Installs the framework's methods; runs before any instance of these classes is made.
	 */
	static synchronized void enhance() {
		DOMAIN_CLASSES.each { Domain.install(it) }
		(CONTROLLERS + OTHER_CLASSES).each { Framework.enhance(it) }
	}
}
