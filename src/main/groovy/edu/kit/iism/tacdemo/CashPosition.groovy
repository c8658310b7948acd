/*
 * Grails domain class recording one cash movement: the change, the resulting balance and a
 * description, tied to a required transaction id and optionally to a competition and a server id.
 */
package edu.kit.iism.tacdemo

class CashPosition {

    Long serverId // id given by the trading server
    Competition competition
    Double change // change to last balance
    Double balance // amount of money in that position
    String description
    Date dateCreated = new Date()
    Long transactionID
    Boolean latest = true //is this the most current cash position?

    static constraints = {
        serverId nullable: true
        competition nullable: true
        change nullable: false
        balance nullable: false
        description nullable: true
        dateCreated nullable: false
        transactionID nullable: false
        latest nullable: false
    }

    /**
     * Stores the change property in the relative_change column instead of the default column name.
     */
    static mapping = {
        change column: 'relative_change'
    }

    public String toString() {
        return "${change}-${description}-${dateCreated}"
    }
}
