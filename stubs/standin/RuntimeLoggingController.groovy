// Stand-in for the runtime-logging plugin's controller: its index shows the plugin's logging page
// with the log4j loggers in five groups, and setLogLevel sets the level of the chosen logger.
package standin

import org.apache.log4j.Level
import org.apache.log4j.LogManager
import org.apache.log4j.Logger

class RuntimeLoggingController {

	/** The loggers of the framework. */
	static final List<String> FRAMEWORK = ['grails', 'org.codehaus.groovy.grails', 'standin']

	def index = {
		List<String> names = LogManager.currentLoggers.toList()*.name.sort()
		List<String> domain = names.intersect(Domain.tables.keySet()*.name)
		def framework = FRAMEWORK + names.findAll { name -> FRAMEWORK.any { name.startsWith(it + '.') } }
		def group = { String suffix -> names.findAll { it.endsWith(suffix) } - domain - framework }
		def (controllers, services) = [group('Controller'), group('Service')]
		def other = ['root'] + (names - controllers - services - domain - framework)
		render(view: 'logging', plugin: 'runtimeLogging', model: [controllerLoggers: loggers(controllers, true),
			serviceLoggers: loggers(services, true), domainLoggers: loggers(domain, true),
			grailsLoggers: loggers(framework, false), otherLoggers: loggers(other, false)])
	}

	def setLogLevel = {
		Logger logger = params.logger == 'root' ? Logger.rootLogger : Logger.getLogger(params.logger)
		logger.level = Level.toLevel(params.level)
		flash.message = "Logger ${params.logger} set to ${logger.level}."
		redirect(action: 'index')
	}

	/** The options of a logger list, named by the class name of the application's classes. */
	static List<Map> loggers(List<String> names, boolean classes) {
		names.collect { [name: classes ? it.tokenize('.').last() : it, logger: it] }
	}
}
