/*
 * Receives the market server's messages on the application's inbound queue. Each message is one
 * XML document whose root element names the record (cashPosition, depotPosition, forecast,
 * tradeLog, quoteLog, orderbook, product, shout, competition) and whose child elements carry its
 * properties, with competition and product given by their serverId; a competitionTime message
 * carries a competition and its currentCompetitionTime. The record is saved and handed to the
 * matching AgentStrategyService callback together with the parsed message.
 */
package edu.kit.iism.tacdemo

import java.text.SimpleDateFormat
import javax.jms.Message
import javax.jms.MessageListener
import standin.Domain

class InboundMessageService implements MessageListener {

	/** The AgentStrategyService callback for each kind of record. */
	static final Map<String, String> CALLBACKS = [cashPosition: 'onCashUpdateReceived',
		depotPosition: 'onDepotUpdateReceived', forecast: 'onForecastUpdateReceived',
		tradeLog: 'onTradeUpdateReceived', quoteLog: 'onQuoteUpdateReceived',
		orderbook: 'onOrderbookUpdateReceived', product: 'onProductUpdateReceived',
		shout: 'onOrderStatusUpdateReceived', competition: 'onCompetitionReceived']

	/**
	 * Service whose callbacks get each received record
	 */
	def agentStrategyService

	/**
	 * A message that cannot be handled is logged, and the next one is received as usual.
	 */
	void onMessage(Message message) {
		try {
			receive(message.text)
		} catch (Exception e) {
			log.error("Cannot handle market message: ${message.text}", e)
		}
	}

	/**
	 * Saves the record that the XML document describes and calls its callback. Records with a
	 * known serverId are updated; a new cash or depot position is the latest one of its
	 * competition or product. Returns the record, or null when it is not valid.
	 */
	def receive(String text) {
		def xml = new XmlSlurper().parseText(text)
		Map params = xml.children().collectEntries { [(it.name()): it.text()] }
		[competition: Competition, product: Product].each { name, type ->
			if (params.containsKey(name)) params[name + '.id'] = type.findByServerId(params.remove(name) as Long)?.id
		}

		if (xml.name() == 'competitionTime') {
			def competition = Competition.get(params['competition.id'])
			competition.currentCompetitionTime = new SimpleDateFormat(Domain.DATE_FORMAT).parse(params.currentCompetitionTime)
			competition.save()
			return agentStrategyService.onNewCompetitionTimeReceived(competition.currentCompetitionTime, competition)
		}
		String callback = CALLBACKS[xml.name()]
		if (!callback) throw new IllegalArgumentException("Unknown market message: ${xml.name()}")
		Class type = Application.DOMAIN_CLASSES.find { it.simpleName.uncapitalize() == xml.name() }

		def record = type.newInstance()
		record.properties = params
		def existing = record.serverId == null ? null : type.findByServerId(record.serverId)
		if (existing) {
			existing.respondsTo('copyPropertiesFrom') ? existing.copyPropertiesFrom(record) : existing.setProperties(params)
			record = existing
		}
		if (record.hasProperty('latest')) record.latest = true
		if (!record.save()) {
			log.error("Market message not saved: ${record.errors.allErrors*.defaultMessage}")
			return null
		}
		if (record.hasProperty('latest')) {
			String owner = record.hasProperty('product') ? 'product' : 'competition'
			type."findAllBy${owner.capitalize()}AndLatest"(record[owner], true).each {
				if (!it.is(record)) {
					it.latest = false
					it.save()
				}
			}
		}
		agentStrategyService."${callback}"(record, xml)
		record
	}
}
