// Stand-in for the framework's holder of the application's configuration.
package org.codehaus.groovy.grails.commons

class ConfigurationHolder {
	static ConfigObject config
}
