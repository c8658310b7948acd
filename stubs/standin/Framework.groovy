// Stand-in for the framework's enhancement of the application's classes: each gets its `log`
// (log4j, named after the class) and `as XML`.
package standin

import grails.converters.XML
import org.apache.log4j.Logger
import org.codehaus.groovy.runtime.DefaultGroovyMethods

class Framework {

	static void enhance(Class type) {
		def logger = Logger.getLogger(type)
		type.metaClass.getLog = { -> logger }
		type.metaClass.asType = { Class target -> target == XML ? new XML(delegate) : DefaultGroovyMethods.asType(delegate, target) }
	}
}
