/*
 * Holds a submitted shout's fields; action defaults to Create unless set.
 */
package edu.kit.iism.tacdemo

class ShoutSubmitCommand {

	Long productId
    String username
	String apikey
	String buySellIndicator
	Double remainingQuantity
	Double limitPrice
	String orderType
	String action = 'Create'
	
}
