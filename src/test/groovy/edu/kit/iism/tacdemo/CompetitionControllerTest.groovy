package edu.kit.iism.tacdemo

import org.junit.Test

/**
 * Checks that deleting one competition's dependants removes its products, forecasts, positions,
 * orderbooks, shouts and logs, but leaves another competition's records and both competitions in
 * place.
 */
class CompetitionControllerTest extends DomainTestCase {

	@Test
	void deletingDependenciesKeepsTheOtherCompetitionsRecords() {
		// Saves one record of each dependant type for the competition and returns them. A null
		// entry means that record failed validation.
		def records = { Competition competition ->
			def product = product(competition, 1).save()
			[product,
				new Forecast(competition: competition, product: product, competitionTime: new Date(), forecastValue: 1d).save(),
				new DepotPosition(competition: competition, product: product, change: 1d, balance: 1d, transactionID: 1L).save(),
				new CashPosition(competition: competition, change: 1d, balance: 1d, transactionID: 1L).save(),
				new Orderbook(competition: competition, product: product).save(),
				new Shout(competition: competition, product: product, buySellIndicator: BuySellIndicator.BUY,
					remainingQuantity: 1d, limitPrice: 1d, orderType: OrderType.LIMIT).save(),
				new TradeLog(competition: competition, product: product, price: 1, quantity: 1).save(),
				new QuoteLog(competition: competition, product: product).save()]
		}
		def (deleted, kept) = [competition().save(), competition(name: 'Kept').save()]
		records(deleted)
		def keptRecords = records(kept)
		assert !keptRecords.contains(null)

		new CompetitionController().deleteCompetitionDependencies(deleted)
		// Gathers every stored record of every domain class. Only the kept competition's records
		// and the two competitions may remain, so the deleted competition itself stays.
		assert Application.DOMAIN_CLASSES.collectMany { it.list() } as Set == (keptRecords + [deleted, kept]) as Set
	}
}
