/*
 * Grails controller whose dynamic scaffold generates CRUD actions and views for DepotPosition.
 */
package edu.kit.iism.tacdemo

class DepotPositionController {
    def scaffold = DepotPosition
}
