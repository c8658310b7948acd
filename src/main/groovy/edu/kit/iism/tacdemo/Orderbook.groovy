/*
 * Grails domain class for one orderbook snapshot of a product; a product keeps its orderbooks
 * sorted by the time of the snapshot.
 */
package edu.kit.iism.tacdemo

class Orderbook implements Comparable {

	Long serverId // id given by the trading server
	Competition competition
	Product product
	Date dateExecuted = new Date()

	static belongsTo = [ product : Product ]

	static constraints = {
		serverId nullable: true
		competition nullable: true
	}

	int compareTo(other) {
		dateExecuted <=> other.dateExecuted
	}
}
