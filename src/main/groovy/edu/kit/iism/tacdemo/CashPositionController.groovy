/*
 * Grails controller whose CRUD actions come from dynamic scaffolding of CashPosition.
 */
package edu.kit.iism.tacdemo

class CashPositionController {
    def scaffold = CashPosition
}
