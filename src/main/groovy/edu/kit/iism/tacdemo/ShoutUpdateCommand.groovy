/*
 * Holds the credentials, shout ID, remaining quantity, limit price and order type for a shout
 * update, with action defaulting to "Update".
 */
package edu.kit.iism.tacdemo

class ShoutUpdateCommand {
	String username

	String apikey
	
	Long shoutID
	
	Double remainingQuantity
		
	Double limitPrice
	
	OrderType orderType
	
	String action = "Update"
	
}
