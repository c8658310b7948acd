/*
 * Prepares every test: the static block sets the configuration once, with a non-persistent in-VM
 * broker and priceScaling 0.5, before the classes are enhanced. Each test begins with empty
 * tables. The factories return valid but unsaved records that a test can change first.
 */
package edu.kit.iism.tacdemo

import org.codehaus.groovy.grails.commons.ConfigurationHolder
import org.junit.Before
import standin.Domain

/**
 * Starts each test on the enhanced classes with an empty store, and makes valid records.
 */
abstract class DomainTestCase {

	static {
		// Must run before Application.enhance and before any record is made, since Shout reads its
		// credentials from this configuration.
		ConfigurationHolder.config = new ConfigSlurper().parse('''tacenergy { username = 'agent'; apikey = 'secret'
			server = 'vm://test?broker.persistent=false&broker.useJmx=false'; inboundQueue = 'test.inbound'
			timeseriesName = 'price'; priceScaling = 0.5 }''')
		Application.enhance()
	}

	@Before
	void emptyStore() {
		Domain.tables.values()*.clear()
	}

	/**
	 * The given values override the defaults through map addition. The defaults, 22 open plus 2
	 * deactivated of 24, pass validation.
	 */
	static Competition competition(Map values = [:]) {
		new Competition([name: 'Test', competitionStatus: CompetitionStatus.CREATED, initialDuration: 1L,
			durationBetweenShifts: 1L, timeslotLength: 1, timeslotsOverall: 24, timeslotsOpen: 22,
			deactivateTimeslotsAhead: 2, simulationStartTime: new Date(), participantCount: 2,
			balancingCostOver: 1d, balancingCostUnder: 1d] + values)
	}

	static Product product(Competition competition, long serialNumber) {
		new Product(competition: competition, name: "P${serialNumber}", enabled: true, startDateTime: new Date(),
			endDateTime: new Date(), serialNumber: serialNumber, current: true)
	}
}
