/*
 * Grails domain class holding one forecasted value for a product at a given time; its constraints
 * require product, time and value but allow serverId and competition to be null.
 */
package edu.kit.iism.tacdemo

/**
 * Forecast for a product.
 *
 * The forecasted value for a product at a certain time in
 * a certain competition.
 *
 */
class Forecast {
    Long serverId
    Competition competition
    Product product

    /** Time the forecast is made for. */
    Date competitionTime
    /** Forecasted value. */
    Double forecastValue

    /**
     * Product owns each forecast, so GORM cascades saves and deletes from the product.
     */
    static belongsTo = [ product: Product ]

    /** Domain class constraints. */
    static constraints = {
        serverId(nullable: true)
        competition(nullable: true)
        product(nullable: false)
        competitionTime(nullable: false)
        forecastValue(nullable: false)
    }

    @Override
    String toString() {
        "edu.kit.iism.tacdemo.Forecast : ${id}"
    }

}
