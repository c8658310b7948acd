/*
 * Records a bid and ask quote for one product in one competition; only those two references are
 * required.
 */
package edu.kit.iism.tacdemo

/**
 * Logged quote: bid and ask price and size for a product in a competition.
 */
class QuoteLog {

	Long serverId
	
	Competition competition
	Product product

	BigDecimal bid
	BigDecimal bidSize
	BigDecimal ask
	BigDecimal askSize

	static constraints = { 
		serverId nullable:true
		competition nullable:false
		product nullable:false
		
		bid nullable:true
		ask nullable:true
		bidSize nullable:true
		askSize nullable:true
	}
	
	public String toString() {
		// Missing prices or sizes show up as null in this text.
		return "${product}: Bid ${bidSize}@${bid} - Ask ${askSize}@${ask}"
	}

}
