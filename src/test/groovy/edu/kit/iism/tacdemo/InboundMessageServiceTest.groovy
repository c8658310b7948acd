package edu.kit.iism.tacdemo

import groovy.util.slurpersupport.GPathResult
import org.apache.activemq.command.ActiveMQTextMessage
import org.junit.Test

/**
 * Tests InboundMessageService.receive with a recorder in place of the strategy service. It covers
 * mapping each root element to its record and callback, resolving competition and product
 * serverIds, updating known records, the latest flag and the skipping of bad messages.
 */
class InboundMessageServiceTest extends DomainTestCase {

	/**
	 * Competition with serverId 7. The product message below refers to it by that serverId.
	 */
	static final String COMPETITION = '<competition><serverId>7</serverId><name>C</name><competitionStatus>RUNNING</competitionStatus>' +
		'<initialDuration>1</initialDuration><durationBetweenShifts>1</durationBetweenShifts><timeslotLength>1</timeslotLength>' +
		'<timeslotsOverall>24</timeslotsOverall><timeslotsOpen>22</timeslotsOpen><deactivateTimeslotsAhead>2</deactivateTimeslotsAhead>' +
		'<simulationStartTime>2026-03-02 00:00</simulationStartTime><participantCount>2</participantCount>' +
		'<balancingCostOver>1</balancingCostOver><balancingCostUnder>1</balancingCostUnder></competition>'

	static final String PRODUCT = '<product><serverId>11</serverId><competition>7</competition><name>P</name><enabled>true</enabled>' +
		'<startDateTime>2026-03-02 14:00</startDateTime><endDateTime>2026-03-02 15:00</endDateTime><serialNumber>1</serialNumber>' +
		'<current>true</current><action>UPDATE</action></product>'

	/**
	 * Every callback the service calls lands in calls as name, record and parsed message.
	 */
	def service = new InboundMessageService(agentStrategyService: new RecordedCallbacks())
	def calls = service.agentStrategyService.calls

	def receive(String root, String children) {
		service.receive("<${root}>${children}</${root}>")
	}

	@Test
	void eachMessageBecomesItsRecordAndReachesItsCallback() {
		// The competition and product must be received first: later messages find them by
		// serverIds 7 and 11 at the time they arrive.
		def competition = service.receive(COMPETITION)
		def product = service.receive(PRODUCT)
		def refs = '<competition>7</competition><product>11</product>'
		def records = [
			receive('cashPosition', '<competition>7</competition><change>2</change><balance>10</balance><transactionID>1</transactionID>'),
			receive('depotPosition', refs + '<change>3</change><balance>3</balance><transactionID>2</transactionID>'),
			receive('forecast', refs + '<competitionTime>2026-03-02 10:00</competitionTime><forecastValue>5</forecastValue>'),
			receive('tradeLog', refs + '<price>9.5</price><quantity>2</quantity>'),
			receive('quoteLog', refs + '<bid>9</bid><ask>11</ask>'),
			receive('orderbook', refs),
			receive('shout', refs + '<buySellIndicator>SELL</buySellIndicator><remainingQuantity>1</remainingQuantity>' +
				'<limitPrice>10</limitPrice><orderType>LIMIT</orderType><shoutID>5</shoutID>')]
		// Not part of records, because competitionTime only updates the competition and has no
		// record of its own.
		receive('competitionTime', '<competition>7</competition><currentCompetitionTime>2026-03-02 11:00</currentCompetitionTime>')

		assert competition.timeslotsOpen == 22 && competition.competitionStatus == CompetitionStatus.RUNNING
		assert product.competition.is(competition) && product.enabled && product.startDateTime.hours == 14 && product.action == ActionType.UPDATE
		// drop(1) skips the cash position, which has no product.
		assert records.every { it.competition.is(competition) } && records.drop(1).every { it.product.is(product) }
		// Text values are bound and converted to the record's number types: 10, 3, 5, 9.5 and 11.
		assert [records[0].balance, records[1].change, records[2].forecastValue, records[3].price, records[4].ask] == [10, 3, 5, 9.5, 11]
		assert records[6].buySellIndicator == BuySellIndicator.SELL && records[6].shoutID == 5
		assert competition.currentCompetitionTime.hours == 11
		assert calls*.getAt(0) == ['onCompetitionReceived', 'onProductUpdateReceived', 'onCashUpdateReceived', 'onDepotUpdateReceived',
			'onForecastUpdateReceived', 'onTradeUpdateReceived', 'onQuoteUpdateReceived', 'onOrderbookUpdateReceived',
			'onOrderStatusUpdateReceived', 'onNewCompetitionTimeReceived']
		// Each record callback gets the parsed message as third argument, with a root name equal
		// to the record's class name with a lower-case first letter.
		assert calls[0..8].every { it[2] instanceof GPathResult && it[2].name() == it[1].getClass().simpleName.uncapitalize() }
		// The competitionTime callback gets the parsed time and the competition instead of a
		// record and message.
		assert calls[0..8]*.getAt(1) == [competition, product] + records && calls[9][1..2] == [competition.currentCompetitionTime, competition]
		assert [Competition, Product, CashPosition, DepotPosition, Forecast, TradeLog, QuoteLog, Orderbook, Shout].every { it.count() == 1 }
	}

	@Test
	void knownCompetitionsAndProductsAreUpdatedInPlace() {
		def competition = service.receive(COMPETITION)
		def product = service.receive(PRODUCT)
		// Same serverId 7, so the stored competition is changed and returned rather than a second
		// one made.
		assert service.receive(COMPETITION.replace('<name>C</name>', '<name>C2</name>')).is(competition)
		// The resent product lacks <enabled>, and afterwards the stored product is no longer
		// enabled.
		assert service.receive(PRODUCT.replace('<enabled>true</enabled>', '')).is(product)
		assert competition.name == 'C2' && !product.enabled && Competition.count() == 1 && Product.count() == 1
	}

	@Test
	void aNewPositionIsTheOnlyLatestOfItsProductOrCompetition() {
		def competition = service.receive(COMPETITION)
		service.receive(PRODUCT)
		def other = service.receive(PRODUCT.replace('<serverId>11</serverId>', '<serverId>12</serverId>'))
		// Sends latest false, but receive marks every newly saved position latest anyway.
		def depot = { product -> receive('depotPosition', "<competition>7</competition><product>${product}</product>" +
			'<change>1</change><balance>1</balance><transactionID>1</transactionID><latest>false</latest>') }
		def cash = { receive('cashPosition', '<competition>7</competition><change>1</change><balance>1</balance><transactionID>1</transactionID>') }
		// Expected flags: the first depot of product 11 loses latest to the third, the depot of
		// product 12 keeps it, and the first cash position loses it to the second.
		def positions = [depot(11), depot(12), depot(11), cash(), cash()]
		assert positions*.latest == [false, true, true, false, true]
		assert DepotPosition.findByProductAndLatest(other, true).is(positions[1])
		assert CashPosition.findAllByCompetitionAndLatest(competition, true) == [positions[4]]
	}

	@Test
	void malformedUnknownAndInvalidMessagesAreLoggedAndSkipped() {
		// Malformed XML and an unknown root make receive throw, which onMessage catches and logs.
		// The product without a competition fails to save, so receive returns null before any
		// callback.
		['<forecast><oops>', '<weather/>', '<product><name>No competition</name></product>'].each {
			service.onMessage(new ActiveMQTextMessage(text: it))
		}
		assert calls.empty && Product.count() == 0
	}
}

/** Records each callback called: name, record and message. */
class RecordedCallbacks {
	/**
	 * Shared with the test through service.agentStrategyService.calls.
	 */
	List calls = []
	/**
	 * Answers any callback name, so the service's dynamic calls need no real strategy service.
	 */
	def methodMissing(String name, args) { calls << [name] + (args as List) }
}
