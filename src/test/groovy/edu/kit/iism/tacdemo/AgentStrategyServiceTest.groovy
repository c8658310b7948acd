package edu.kit.iism.tacdemo

import org.junit.Test
import standin.ProfileStore

/**
 * Tests AgentStrategyService with submitShout swapped for a recording closure: the delta shout
 * between the latest depot balance and the forecast, and the price read from a local profile
 * store.
 */
class AgentStrategyServiceTest extends DomainTestCase {

	def sent = []
	/**
	 * A map of closures serves as the submission service, so each submitted shout ends up in sent
	 * and nothing is sent out.
	 */
	def service = new AgentStrategyService(submissionService: [submitShout: { sent << it }])

	@Test
	void deltaShoutGoesFromTheLatestDepotBalanceToTheLatestForecast() {
		def competition = competition().save()
		def product = product(competition, 1).save()
		def forecast = { long time, double value -> new Forecast(product: product, competitionTime: new Date(time), forecastValue: value).save() }
		def depot = { double balance, boolean latest -> new DepotPosition(competition: competition, product: product, change: 1d,
			balance: balance, transactionID: 1L, latest: latest).save() }
		forecast(2000, 5)
		forecast(1000, 9)
		depot(100, false)
		// Only this position is marked latest, so balance 100 is ignored. The forecast with the
		// later time (value 5) counts, not the one saved last. 5 − 3 gives BUY 2.
		def latest = depot(3, true)

		service.submitDeltaShoutFor(product)
		assert sent.collect { [it.buySellIndicator, it.remainingQuantity, it.limitPrice, it.product] } == [[BuySellIndicator.BUY, 2d, 10d, product]]

		// Balance 7 is above forecast 5: SELL 2.
		latest.balance = 7
		service.submitDeltaShoutFor(product)
		assert sent[1].buySellIndicator == BuySellIndicator.SELL && sent[1].remainingQuantity == 2

		// Balance 5 equals the forecast, so nothing is sent. A disabled product also sends
		// nothing, and the service itself stores no shout.
		latest.balance = 5
		service.submitDeltaShoutFor(product)
		product.enabled = false
		latest.balance = 3
		service.submitDeltaShoutFor(product)
		assert sent.size() == 2 && Shout.count() == 0
	}

	@Test
	void priceIsTheScaledValueOfTheSlotsDatapointInThePriceTimeseries() {
		def csv = File.createTempFile('profile', '.csv')
		csv.deleteOnExit()
		// Only the hour-14 row is in the 'price' timeseries. 41.234 × priceScaling 0.5 = 20.617,
		// rounded half up to 20.62. Hour 15 has only a load row and hour 16 has no row; both give
		// 0.0.
		csv.text = '3,2,14,load,99\n3,2,14,price,41.234\n3,2,15,load,7\n'
		// Port 0 lets the system pick a free port, which the service then gets from the server's
		// address.
		def server = ProfileStore.start('http://127.0.0.1:0/ps/rest/key', csv)
		service.profileStore = "http://127.0.0.1:${server.address.port}/ps/rest/key"
		def slot = { int hour -> product(competition(), 1).with { startDateTime = new GregorianCalendar(2012, Calendar.MARCH, 2, hour, 0).time; it } }
		try {
			assert service.getPrice(slot(14)) == 20.62d
			assert service.getPrice(slot(15)) == 0.0d
			assert service.getPrice(slot(16)) == 0.0d
		} finally {
			server.stop(0)
		}
	}
}
