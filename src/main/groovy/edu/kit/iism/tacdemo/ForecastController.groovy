/*
 * Assigning Forecast to scaffold makes Grails generate this controller's actions and views at
 * runtime.
 */
package edu.kit.iism.tacdemo

/**
 *  Forecast controller.
 *
 * Scaffold controller class for forecast domain class
 * (CRUD operations and views).
 *
 */
class ForecastController {
    def scaffold = Forecast
}
