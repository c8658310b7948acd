/*
 * Runs the whole application once for the class, on a free port, with the test configuration's
 * in-VM broker. Tests drive its pages with real HTTP requests. DomainTestCase still empties the
 * tables before each test, but the server and sent list persist, so tests that check sent clear it
 * first. Outgoing market messages are captured instead of sent to a broker.
 */
package edu.kit.iism.tacdemo

import org.apache.log4j.Level
import org.apache.log4j.Logger
import org.codehaus.groovy.grails.commons.ConfigurationHolder
import org.junit.BeforeClass
import org.junit.Test
import org.apache.activemq.ActiveMQConnectionFactory
import org.springframework.jms.core.JmsTemplate
import standin.Web

/**
 * Runs the pages of the started application over HTTP.
 */
class PagesTest extends DomainTestCase {

	static Web web
	/** The messages that the application sends to the market: queue and XML. */
	static List sent = []

	@BeforeClass
	static void startApplication() {
		// Keeps the session cookie across requests, including the redirects the connection
		// follows.
		CookieHandler.default = new CookieManager()
		// Port 0 takes a free port; open reads the bound port from web.server.
		ConfigurationHolder.config.web.port = 0
		web = Application.start(ConfigurationHolder.config)
		// start wired one submissionService instance into every controller and service, so this
		// one swap captures shouts, ready notifications and the strategy's orders alike.
		web.controllers.shout.submissionService.jmsTemplate = [convertAndSend: { queue, text -> sent << [queue, new XmlSlurper().parseText(text)] }]
	}

	/** The page at the path, after redirects; a form given is posted. */
	static String open(String path, Map form = null) {
		// The connection follows redirects, so the returned text is the page after a redirect.
		def connection = new URL("http://127.0.0.1:${web.server.address.port}${path}").openConnection()
		if (form != null) {
			// Enabling output turns the request into a POST whose body is the URL-encoded form.
			connection.doOutput = true
			connection.outputStream.withWriter { it << form.collect { name, value -> "${name}=${URLEncoder.encode(value.toString(), 'UTF-8')}" }.join('&') }
		}
		// An error status makes the read throw, which fails the test.
		connection.inputStream.getText('UTF-8')
	}

	@Test
	void scaffoldPagesSaveUpdateAndDeleteRecords() {
		def competition = competition().save()
		// 'competition.id' binds the association. 'on' is how a checked checkbox is posted.
		def product = ['competition.id': competition.id, name: 'P1', enabled: 'on', startDateTime: '2026-03-02 14:00',
			endDateTime: '2026-03-02 15:00', serialNumber: '1', current: 'on']
		// _action_save picks the action when posting to the controller's base path. 'x' cannot be
		// converted, so a field error comes back and nothing is stored.
		assert open('/product', product + [_action_save: 'Create', serialNumber: 'x']).contains('Property [serialNumber] of class [Product] cannot take the value [x]')
		assert open('/product', product + [_action_save: 'Create']).contains("Product ${Product.list()[0].id} created")
		def saved = Product.list()[0]
		assert saved.competition.is(competition) && saved.enabled && saved.startDateTime.hours == 14

		def page = open('/product', product + [_action_update: 'Update', id: saved.id, name: ''])
		// The failed update must leave the stored name unchanged.
		assert page.contains('Property [name] of class [Product] cannot be blank') && saved.name == 'P1'
		open('/product', product + [_action_update: 'Update', id: saved.id, name: 'P2'])
		assert saved.name == 'P2' && open("/product/show/${saved.id}").contains('P2')

		assert open('/product', [_action_delete: 'Delete', id: saved.id]).contains("Product ${saved.id} deleted")
		assert Product.count() == 0
		// After deletion, the show page reports the id as not found.
		assert open("/product/show/${saved.id}").contains("Product not found with id ${saved.id}")
	}

	@Test
	void competitionPagesValidateDeleteDependantsAndDeleteAll() {
		// A blank name and 23 open timeslots (23 + 2 > 24) break two rules in one post.
		def fields = [_action_save: 'Create', name: '', competitionStatus: 'CREATED', initialDuration: '1', durationBetweenShifts: '1',
			timeslotLength: '1', timeslotsOverall: '24', timeslotsOpen: '23', deactivateTimeslotsAhead: '2',
			simulationStartTime: '2026-03-02 00:00', participantCount: '2', balancingCostOver: '1', balancingCostUnder: '1']
		def page = open('/competition', fields)
		assert page.contains('Property [name] of class [Competition] cannot be blank')
		assert page.contains('Property [timeslotsOpen] of class [Competition] with value [23] does not pass custom validation')
		assert Competition.count() == 0

		open('/competition', fields + [name: 'C1', timeslotsOpen: '22'])
		def (deleted, kept) = [Competition.list()[0], competition(name: 'Kept').save()]
		// Gives each competition a product and a forecast, so deletion has dependants to remove or
		// keep.
		[deleted, kept].each { new Forecast(competition: it, product: product(it, 1).save(), competitionTime: new Date(), forecastValue: 1d).save() }
		assert open("/competition/delete/${deleted.id}").contains("Competition ${deleted.id} deleted")
		// Only the deleted competition's products and forecasts are gone.
		assert Competition.list() == [kept] && Product.list()*.competition == [kept] && Forecast.list()*.competition == [kept]

		// deleteAll empties every domain class, not just competitions.
		assert open('/competition/deleteAll').contains('All data deleted.')
		assert Application.DOMAIN_CLASSES.every { it.count() == 0 }
		assert !open('/competition/list').contains('Kept')
	}

	@Test
	void shoutPagesSendNewChangedAndDeletedShouts() {
		sent.clear()
		def product = product(competition().save(), 1)
		// serverId 77 is what the submit command carries as productId.
		product.serverId = 77
		product.save()
		// The empty remainingQuantity binds to null, fails validation, and nothing is sent.
		def shout = ['product.id': product.id, buySellIndicator: 'BUY', remainingQuantity: '', limitPrice: '12.5', orderType: 'LIMIT']
		def page = open('/shout/create')
		assert page.contains('<option value="' + product.id + '">P1</option>') && page.contains('<form action="/shout/save"')
		page = open('/shout/save', shout)
		assert page.contains('Property [remainingQuantity] of class [Shout] cannot be null') && page.contains('class="value errors"')
		assert sent.empty
		// The flash message uses Shout.toString: side, quantity@price and product.
		assert open('/shout/save', shout + [remainingQuantity: '2']).contains('Shout BUY 2.0@12.5 P1 submitted to market.')
		// The quantity is a Double, so the XML carries '2.0'.
		assert sent[0][0] == 'public.ShoutInputQueue' && sent[0][1].productId == '77' && sent[0][1].remainingQuantity == '2.0'

		// shoutID 5 is the market's id that the update and delete commands carry.
		def stored = new Shout(product: product, buySellIndicator: BuySellIndicator.SELL, remainingQuantity: 1d, limitPrice: 3d,
			orderType: OrderType.LIMIT, outdated: false, shoutID: 5).save()
		page = open("/shout/show/${stored.id}")
		assert page.contains('<td>Buy Sell Indicator</td><td>SELL</td>') && page.contains('<td>Outdated</td><td>False</td>')
		// Posting _action_edit renders the edit form, whose submit button names the update action.
		assert open('/shout', [_action_edit: 'Edit', id: stored.id]).contains("name='_action_update'")
		assert open('/shout', [_action_update: 'Update', id: stored.id, remainingQuantity: '4']).contains("Update of shout ${stored.id} submitted to market.")
		assert open('/shout', [_action_delete: 'Delete', id: stored.id]).contains("Deletion of shout ${stored.id} submitted to market.")
		// The delete command carries no quantity, so its element text is empty.
		assert sent[1..2].collect { [it[1].name(), it[1].shoutID.text(), it[1].remainingQuantity.text()] } ==
			[['shoutUpdateCommand', '5', '4.0'], ['shoutDeleteCommand', '5', '']]
		assert Shout.count() == 0
	}

	@Test
	void readyPageSendsTheReadyNotification() {
		sent.clear()
		assert open('/competition/ready').contains('<form action="/competition/sendReady"')
		assert open('/competition/sendReady', [serverId: '42']).contains('Ready notification sent to')
		// The competition serverId typed on the ready page is sent as competitionId on the
		// announce queue.
		assert sent[0][0] == 'public.ClientAnnounce' && sent[0][1].competitionId == '42'
	}

	@Test
	void runtimeLoggingSetsTheChosenLevel() {
		def page = open('/runtimeLogging')
		assert page.count('<form action="/runtimeLogging/setLogLevel"') == 5
		assert page.contains('<option value="edu.kit.iism.tacdemo.ShoutController">ShoutController</option>')
		assert open('/runtimeLogging/setLogLevel', [logger: 'edu.kit.iism.tacdemo.ShoutController', level: 'WARN'])
			.contains('Logger edu.kit.iism.tacdemo.ShoutController set to WARN.')
		// The page changes the log4j level of the chosen logger directly.
		assert Logger.getLogger(ShoutController).level == Level.WARN
	}

	@Test
	void marketMessagesAreStoredAndAForecastGapIsBought() {
		sent.clear()
		// Acts as the market server on the same in-VM broker. The application's listener receives
		// these messages asynchronously.
		def market = new JmsTemplate(new ActiveMQConnectionFactory(ConfigurationHolder.config.tacenergy.server))
		// Depot balance 3 against a forecast of 5 gives the one BUY of 2.0 expected below.
		def depot = '<depotPosition><competition>7</competition><product>11</product><change>3</change><balance>3</balance><transactionID>1</transactionID></depotPosition>'
		def forecast = { time, value -> "<forecast><product>11</product><competitionTime>2026-03-02 ${time}</competitionTime><forecastValue>${value}</forecastValue></forecast>".toString() }
		def time = '<competitionTime><competition>7</competition><currentCompetitionTime>2026-03-02 11:00</currentCompetitionTime></competitionTime>'
		// Sent in this order because later messages refer to serverIds 7 and 11, which must
		// already be stored when they are received.
		[InboundMessageServiceTest.COMPETITION, InboundMessageServiceTest.PRODUCT, depot, forecast('10:00', 5), forecast('11:00', 3), time].each {
			market.convertAndSend(ConfigurationHolder.config.tacenergy.inboundQueue, it)
		}
		// Polls up to 100 times at 100 ms for the competition time, since the competitionTime
		// message is sent last.
		for (int i = 0; i < 100 && !Competition.list()[0]?.currentCompetitionTime; i++) sleep 100
		assert sent.collect { [it[0], it[1].buySellIndicator.text(), it[1].remainingQuantity.text(), it[1].productId.text()] } ==
			[['public.ShoutInputQueue', 'BUY', '2.0', '11']]
		assert open('/forecast/list').count('<tr') == 3 && open('/depotPosition/list').contains('<td>3.0</td>')
	}
}
