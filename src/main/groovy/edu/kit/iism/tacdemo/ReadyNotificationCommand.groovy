/*
 * Bundles configured credentials, a competition id and a readiness flag, which defaults to true.
 */
package edu.kit.iism.tacdemo

import org.codehaus.groovy.grails.commons.ConfigurationHolder

class ReadyNotificationCommand {

  /**
   * The safe navigation yields null, not an exception, when the tacenergy settings are missing.
   */
  String username = ConfigurationHolder.config?.tacenergy?.username
  String apikey = ConfigurationHolder.config?.tacenergy?.apikey

  Long competitionId
  Boolean ready = true

}
