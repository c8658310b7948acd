package edu.kit.iism.tacdemo

import org.codehaus.groovy.grails.commons.ConfigurationHolder
import org.junit.BeforeClass
import org.junit.Test
import standin.Web

/**
 * Runs the pages of the started application over HTTP.
 */
class PagesTest extends DomainTestCase {

	static Web web

	@BeforeClass
	static void startApplication() {
		CookieHandler.default = new CookieManager()
		ConfigurationHolder.config.web.port = 0
		web = Application.start(ConfigurationHolder.config)
	}

	/** The page at the path, after redirects; a form given is posted. */
	static String open(String path, Map form = null) {
		def connection = new URL("http://127.0.0.1:${web.server.address.port}${path}").openConnection()
		if (form != null) {
			connection.doOutput = true
			connection.outputStream.withWriter { it << form.collect { name, value -> "${name}=${URLEncoder.encode(value.toString(), 'UTF-8')}" }.join('&') }
		}
		connection.inputStream.getText('UTF-8')
	}

	@Test
	void scaffoldPagesSaveUpdateAndDeleteRecords() {
		def competition = competition().save()
		def product = ['competition.id': competition.id, name: 'P1', enabled: 'on', startDateTime: '2026-03-02 14:00',
			endDateTime: '2026-03-02 15:00', serialNumber: '1', current: 'on']
		assert open('/product', product + [_action_save: 'Create', serialNumber: 'x']).contains('Property [serialNumber] of class [Product] cannot take the value [x]')
		assert open('/product', product + [_action_save: 'Create']).contains("Product ${Product.list()[0].id} created")
		def saved = Product.list()[0]
		assert saved.competition.is(competition) && saved.enabled && saved.startDateTime.hours == 14

		def page = open('/product', product + [_action_update: 'Update', id: saved.id, name: ''])
		assert page.contains('Property [name] of class [Product] cannot be blank') && saved.name == 'P1'
		open('/product', product + [_action_update: 'Update', id: saved.id, name: 'P2'])
		assert saved.name == 'P2' && open("/product/show/${saved.id}").contains('P2')

		assert open('/product', [_action_delete: 'Delete', id: saved.id]).contains("Product ${saved.id} deleted")
		assert Product.count() == 0
		assert open("/product/show/${saved.id}").contains("Product not found with id ${saved.id}")
	}

	@Test
	void competitionPagesValidateDeleteDependantsAndDeleteAll() {
		def fields = [_action_save: 'Create', name: '', competitionStatus: 'CREATED', initialDuration: '1', durationBetweenShifts: '1',
			timeslotLength: '1', timeslotsOverall: '24', timeslotsOpen: '23', deactivateTimeslotsAhead: '2',
			simulationStartTime: '2026-03-02 00:00', participantCount: '2', balancingCostOver: '1', balancingCostUnder: '1']
		def page = open('/competition', fields)
		assert page.contains('Property [name] of class [Competition] cannot be blank')
		assert page.contains('Property [timeslotsOpen] of class [Competition] with value [23] does not pass custom validation')
		assert Competition.count() == 0

		open('/competition', fields + [name: 'C1', timeslotsOpen: '22'])
		def (deleted, kept) = [Competition.list()[0], competition(name: 'Kept').save()]
		[deleted, kept].each { new Forecast(competition: it, product: product(it, 1).save(), competitionTime: new Date(), forecastValue: 1d).save() }
		assert open("/competition/delete/${deleted.id}").contains("Competition ${deleted.id} deleted")
		assert Competition.list() == [kept] && Product.list()*.competition == [kept] && Forecast.list()*.competition == [kept]

		assert open('/competition/deleteAll').contains('All data deleted.')
		assert Application.DOMAIN_CLASSES.every { it.count() == 0 }
		assert !open('/competition/list').contains('Kept')
	}
}
