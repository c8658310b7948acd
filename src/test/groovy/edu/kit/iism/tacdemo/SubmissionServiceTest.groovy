package edu.kit.iism.tacdemo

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
		assert [xml.productId, xml.buySellIndicator, xml.remainingQuantity, xml.limitPrice, xml.orderType, xml.action, xml.username, xml.apikey]*.text() ==
			['7', 'BUY', '2.0', '10.0', 'LIMIT', 'Create', 'agent', 'secret']
	}
}
