/*
 * Grails domain class for one order (shout) on a product, as entered on the create page, made by
 * the agent strategy or reported back by the market. It turns itself into the submit, update and
 * delete command XML that the submission service sends.
 */
package edu.kit.iism.tacdemo

import grails.converters.XML
import org.codehaus.groovy.grails.commons.ConfigurationHolder

class Shout {

	Long serverId // id given by the trading server
	Competition competition
	Product product
	BuySellIndicator buySellIndicator
	Double remainingQuantity
	Double limitPrice
	Double executionQuantity
	Double executionPrice
	OrderType orderType
	Date dateCreated = new Date()
	Date dateMod
	String modReasonCode
	Boolean outdated
	Long transactionID
	String auctionTradeFlag
	Long shoutID // id of the shout on the trading server

	static belongsTo = [ product : Product ]

	static constraints = {
		serverId nullable: true
		competition nullable: true
		executionQuantity nullable: true
		executionPrice nullable: true
		dateMod nullable: true
		modReasonCode nullable: true
		outdated nullable: true
		transactionID nullable: true
		auctionTradeFlag nullable: true
		shoutID nullable: true
	}

	String toShoutSubmitCommandXml() {
		withCredentials(new ShoutSubmitCommand(productId: product?.serverId,
			buySellIndicator: buySellIndicator?.name(), remainingQuantity: remainingQuantity,
			limitPrice: limitPrice, orderType: orderType?.name()))
	}

	String toShoutUpdateCommandXml() {
		withCredentials(new ShoutUpdateCommand(shoutID: shoutID, remainingQuantity: remainingQuantity,
			limitPrice: limitPrice, orderType: orderType))
	}

	String toShoutDeleteCommandXml() {
		withCredentials(new ShoutDeleteCommand(shoutID: shoutID))
	}

	/**
	 * Sets the configured credentials on the command and returns it as XML.
	 */
	private String withCredentials(command) {
		command.username = ConfigurationHolder.config?.tacenergy?.username
		command.apikey = ConfigurationHolder.config?.tacenergy?.apikey
		return command as XML
	}

	String toString() {
		"${buySellIndicator} ${remainingQuantity}@${limitPrice} ${product}"
	}
}
