package edu.kit.iism.tacdemo

import org.junit.Test

class AgentStrategyServiceTest extends DomainTestCase {

	def sent = []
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
		def latest = depot(3, true)

		service.submitDeltaShoutFor(product)
		assert sent.collect { [it.buySellIndicator, it.remainingQuantity, it.limitPrice, it.product] } == [[BuySellIndicator.BUY, 2d, 10d, product]]

		latest.balance = 7
		service.submitDeltaShoutFor(product)
		assert sent[1].buySellIndicator == BuySellIndicator.SELL && sent[1].remainingQuantity == 2

		latest.balance = 5
		service.submitDeltaShoutFor(product)
		product.enabled = false
		latest.balance = 3
		service.submitDeltaShoutFor(product)
		assert sent.size() == 2 && Shout.count() == 0
	}
}
