/*
 * Grails dynamic scaffolding generates the CRUD actions and views for Product at runtime.
 */
package edu.kit.iism.tacdemo

class ProductController {
  def scaffold = Product
}
