/*
 * Grails domain class that records one reported change to a client's depot holding of a product
 * within a competition, along with the balance left afterwards.
 */
package edu.kit.iism.tacdemo

/***
 * It is used to record a client depot's balance for a certain product at a specific time.
 */
class DepotPosition {
	
	/**
	 * ID of the corresponding depot position on auction server
	 */
	Long serverId

	/**
	 * competition of this reported client depot
	 */
    Competition competition

	/**
	 * product of this reported depot
	 */
	Product product

	/**
	 * Reported amount of units of the product
	 */
	Double change

    /***
     * Remaining depot balance after transaction
     */
    Double balance

	/**
	 * Description of the type of transaction
	 */
    String description

	/**
	 * Timestamp of the transaction.
	 */
    Date dateCreated = new Date()
	
	Long transactionID

	/**
	 * Each new record starts out as true, and the constraints forbid null.
	 */
	Boolean latest = true
	
    /**
     * Makes Product the owner of each position, so GORM cascades saves and deletes from the
     * Product.
     */
    static belongsTo = [ product : Product ]

    static constraints = {
		serverId nullable : true
		competition nullable: false
		product nullable: false
		change nullable: false
		balance nullable: false
		description nullable : true
		dateCreated nullable : false
		transactionID nullable: false
		latest nullable: false
    }
	
	/**
	 * Stores the change property in the relative_change column instead of a column named after the
	 * property.
	 */
	static mapping = {
		change column : "relative_change"
	}

    public String toString() {
        // Joins the amount, description and timestamp with hyphens. Null fields print as "null".
        return "" + change + "-" + description + "-" + dateCreated
    }
}
