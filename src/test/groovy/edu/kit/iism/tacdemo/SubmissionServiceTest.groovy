/*
 * Checks that SubmissionService turns shouts and ready notifications into XML messages on named
 * JMS queues. Its jmsTemplate is a map whose convertAndSend closure records each queue in `sent`,
 * together with the text parsed back by XmlSlurper. The service's log4j output is also checked to
 * make sure the API key never appears in it.
 */
package edu.kit.iism.tacdemo

import org.apache.log4j.Appender
import org.apache.log4j.Level
import org.apache.log4j.Logger
import org.junit.Test

class SubmissionServiceTest extends DomainTestCase {

	def sent = []
	def service = new SubmissionService(jmsTemplate: [convertAndSend: { queue, text -> sent << [queue, new XmlSlurper().parseText(text)] }])

	@Test
	void submitShoutSendsTheShoutAsSubmitCommand() {
		service.submitShout(new Shout(product: new Product(serverId: 7), buySellIndicator: BuySellIndicator.BUY,
			remainingQuantity: 2, limitPrice: 10, orderType: OrderType.LIMIT))
		def (queue, xml) = sent[0]
		assert queue == 'public.ShoutInputQueue'
		assert xml.name() == 'shoutSubmitCommand'
		// Quantity and price come back as '2.0' and '10.0', so the service writes those numbers as
		// decimals.
		assert [xml.productId, xml.buySellIndicator, xml.remainingQuantity, xml.limitPrice, xml.orderType, xml.action, xml.username, xml.apikey]*.text() ==
			['7', 'BUY', '2.0', '10.0', 'LIMIT', 'Create', 'agent', 'secret']
	}

	@Test
	void readyNotificationIsSentAndItsApiKeyKeptOutOfTheLog() {
		def logged = []
		def logger = Logger.getLogger(SubmissionService)
		def appender = [doAppend: { logged << it.renderedMessage }] as Appender
		// DEBUG lets debug-level messages reach the appender. The finally block detaches the
		// appender so that later tests don't append to this list.
		logger.level = Level.DEBUG
		logger.addAppender(appender)
		try {
			service.submitReadyNotification(42)
			// This template's send throws, yet the call must not propagate the error. Both calls
			// must log one line each, which is why logged holds exactly two entries and sent holds
			// only the first message.
			new SubmissionService(jmsTemplate: [convertAndSend: { queue, text -> throw new IllegalStateException('broker down') }]).submitReadyNotification(43)
		} finally {
			logger.removeAppender(appender)
		}
		def (queue, xml) = sent[0]
		assert queue == 'public.ClientAnnounce' && [xml.competitionId, xml.apikey]*.text() == ['42', 'secret']
		assert logged.size() == 2 && !logged.any { it.contains('secret') }
	}
}
