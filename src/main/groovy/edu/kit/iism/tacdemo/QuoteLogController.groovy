/*
 * Same runtime scaffolding, here producing CRUD actions and views for QuoteLog.
 */
package edu.kit.iism.tacdemo

class QuoteLogController {
  def scaffold = QuoteLog
}
