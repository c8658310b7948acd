// Stand-in for the profile store: serves `<tacenergy.profileStore>/profile/<id>?month=&day=&hour=`
// over HTTP with the datapoints of a CSV file (month, day, hour, name, value per line) that match
// the query's month, day and hour. Every profile id gives the same datapoints.
package standin

import com.sun.net.httpserver.HttpServer
import groovy.xml.MarkupBuilder

class ProfileStore {

	static final List<String> COLUMNS = ['month', 'day', 'hour', 'name', 'value']

	static void main(String[] args) {
		def config = new ConfigSlurper().parse(ProfileStore.getResource('/Config.groovy'))
		start(config.tacenergy.profileStore, new File(args[0]))
		println "Profile store at ${config.tacenergy.profileStore} with the datapoints of ${args[0]}"
	}

	/**
	 * Serves the file's datapoints under the given base address; its port 0 takes a free port.
	 */
	static HttpServer start(String base, File csv) {
		def rows = csv.readLines()*.trim().findAll().collect { [COLUMNS, it.split(',')*.trim()].transpose().collectEntries() }
		def url = base.toURL()
		def server = HttpServer.create(new InetSocketAddress(url.host, url.port), 0)
		server.createContext(url.path + '/profile/') { exchange ->
			def query = exchange.requestURI.query?.split('&')?.collectEntries { it.split('=', 2) as List } ?: [:]
			def writer = new StringWriter()
			new MarkupBuilder(writer).profile {
				datapoints {
					rows.findAll { row -> COLUMNS[0..2].every { row[it] == query[it] } }.each { datapoint(it) }
				}
			}
			def body = writer.toString().getBytes('UTF-8')
			exchange.responseHeaders.add('Content-Type', 'application/xml')
			exchange.sendResponseHeaders(200, body.length)
			exchange.responseBody.withStream { it.write(body) }
		}
		server.start()
		server
	}
}
