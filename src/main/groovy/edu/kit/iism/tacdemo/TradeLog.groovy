/*
 * Records one trade's price and quantity for a product in a competition; validation lets only the
 * server ID be null.
 */
package edu.kit.iism.tacdemo

/**
 * Short log of all trades
 */
class TradeLog {
	Long serverId
	
	Competition competition
	Product product

	BigDecimal price
	BigDecimal quantity
	
	static constraints = {
		serverId    (nullable:true)
		competition (nullable:false)
		product     (nullable:false)
		price       (nullable:false)
		quantity    (nullable:false)
		
	}
	/**
	 * Omits competition and server ID, showing only product, price and quantity.
	 */
	String toString(){
		"${product}: Price: ${price}, Quantity: ${quantity}"
	}
}
