/*
 * Grails domain class for a product within a competition, holding its trading window, rank and
 * links to depot positions, shouts and orderbooks. next and previous use GORM dynamic finders to
 * fetch the neighbour one serial number away. copyPropertiesFrom copies the scalar fields from
 * another instance.
 */
package edu.kit.iism.tacdemo

/**
 * A tradable Product with its Shouts, depot positions and Orderbooks.
 * Products can be looked up by the key identifying them on the server (serverId).
 */
class Product {
	Long serverId 		// key of the corresponding product object on the server
	Competition competition
	String name
	Boolean enabled = false
	/** time when trading starts */
	Date startDateTime 	
	/** time when trading ends */
	Date endDateTime
	/** rank of this product in relation to other products within the same Competition */
	Long serialNumber
	Boolean current
	ActionType action // optional
	SortedSet orderbooks
	
	static hasMany = [ depotPosition: DepotPosition, shouts:Shout, orderbooks:Orderbook ]
    static constraints = {
		serverId nullable: true
		competition nullable: false
		name nullable:false, blank:false 
		startDateTime nullable: false
		endDateTime nullable: false
		current nullable: false
		serialNumber nullable: false
		action nullable: true
    }
	
	@Override
	String toString() {
		name
	}
			
	/**
	 * The Product that immediately follows this product when sorting by serial number.
	 */
	Product next() {
		if (competition) {
			// For serialNumber 3 this looks up serial 4 in the same competition, and returns null
			// when no such product exists.
			Product.findByCompetitionAndSerialNumber(competition, serialNumber + 1)
		} else {
			// Without a competition, neighbours are searched only among products that also have no
			// competition.
			Product.findByCompetitionIsNullAndSerialNumber(serialNumber + 1)
		}
		
	}
	
	/**
	 * The Product that immediately precedes this product when sorting by serial number.
	 */
	Product previous() {
		if (competition) {
			Product.findByCompetitionAndSerialNumber(competition, serialNumber - 1)
		} else {
			Product.findByCompetitionIsNullAndSerialNumber(serialNumber - 1)
		}	
	}
	
	/**
	 * Copies the properties from the Product referenced by the parameter onto this product.
	 */
	void copyPropertiesFrom(Product product) {
		// Only scalar fields and the competition reference are copied, so this product keeps its
		// own id, version, shouts, depot positions and orderbooks.
		serverId = product.serverId
		competition = product.competition
		name = product.name
		enabled = product.enabled
		startDateTime = product.startDateTime
		endDateTime = product.endDateTime
		serialNumber = product.serialNumber
		current = product.current
		action = product.action
	}
}
