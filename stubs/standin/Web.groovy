// Stand-in for the framework's web layer: serves the controllers over HTTP on 127.0.0.1 at
// /controller/action/id, runs their closure actions with params, flash, request,
// grailsApplication, redirect, render and message, falls back to the scaffold's actions, and
// renders a view from its precompiled page, the template /views/<controller>/<view>.gsp or the
// scaffold's page.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import groovy.text.SimpleTemplateEngine
import groovy.xml.XmlUtil
import java.text.MessageFormat

class Web {

	/** Controllers by their logical name, e.g. `competition`. */
	final Map<String, Object> controllers
	final ConfigObject config
	final Properties messages = new Properties()
	/** The flash of each session, kept for its next request. */
	final Map<String, Map> flashes = [:]
	HttpServer server

	Web(List controllers, ConfigObject config) {
		this.controllers = controllers.collectEntries { c ->
			def name = c.getClass().simpleName - 'Controller'
			[(name[0].toLowerCase() + name.substring(1)): c]
		}
		this.config = config
		Web.getResourceAsStream('/messages.properties')?.withReader('UTF-8') { messages.load(it) }
	}

	Web start(int port) {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName('127.0.0.1'), port), 0)
		server.createContext('/') { HttpExchange exchange -> handle(exchange) }
		server.start()
		this
	}

	void handle(HttpExchange exchange) {
		def request = new Request(web: this, exchange: exchange)
		try {
			request.run()
		} catch (Throwable e) {
			e.printStackTrace()
			request.respond(500, "<html><body><h1>Error</h1><pre>${XmlUtil.escapeXml(e.toString())}</pre></body></html>")
		}
	}

	String message(Map args) {
		String text = messages.getProperty(args.code) ?: args.default ?: args.code
		MessageFormat.format(text.replace("'", "''"), (args.args ?: []) as Object[])
	}
}

/** One request: the context in which an action and its view run. */
class Request {
	Web web
	HttpExchange exchange
	Map params = [:]
	Flash flash
	String controllerName
	String actionName
	def controller
	boolean responded

	Map getGrailsApplication() { [config: web.config] }

	Request getRequest() { this }

	void run() {
		def cookie = exchange.requestHeaders.getFirst('Cookie')?.find(/session=([\w-]+)/) { it[1] }
		String session = cookie ?: UUID.randomUUID().toString()
		if (!cookie) exchange.responseHeaders.add('Set-Cookie', "session=${session}; Path=/")
		flash = new Flash(web.flashes.remove(session) ?: [:])
		try {
			def query = [exchange.requestURI.rawQuery, exchange.requestBody.getText('UTF-8')].findAll()
			query.join('&').split('&').findAll().each { pair ->
				def (name, value) = (pair.split('=', 2) as List) + ['']
				params[URLDecoder.decode(name, 'UTF-8')] = URLDecoder.decode(value, 'UTF-8')
			}
			def (controllerName, actionName, id) = exchange.requestURI.path.split('/').findAll() + [null, null, null]
			if (id) params.id = id
			actionName = params.keySet().find { it.startsWith('_action_') }?.substring(8) ?: actionName ?: 'index'
			this.controllerName = controllerName
			this.actionName = actionName
			controller = web.controllers[controllerName]
			if (!controllerName) {
				render(view: '/index')
			} else if (!controller) {
				respond(404, 'Not found')
			} else if (controller.hasProperty(actionName) && controller[actionName] instanceof Closure) {
				def action = controller[actionName].clone()
				action.delegate = this
				action.resolveStrategy = Closure.DELEGATE_FIRST
				def model = action()
				if (!responded) render(view: actionName, model: model instanceof Map ? model : [:])
			} else if (controller.hasProperty('scaffold') && Scaffold.ACTIONS.contains(actionName)) {
				Scaffold."$actionName"(this, controller.scaffold)
			} else {
				respond(404, 'Not found')
			}
		} finally {
			if (flash.getNext()) web.flashes[session] = flash.getNext()
		}
	}

	String message(Map args) { web.message(args) }

	String createLink(Map args) {
		args.uri ?: "/${args.controller ?: controllerName}/${args.action ?: 'index'}${args.id != null ? '/' + args.id : ''}"
	}

	void redirect(Map args) {
		exchange.responseHeaders.add('Location', createLink(args))
		respond(302, '')
	}

	/**
	 * Renders `text:`, or the view with its model: the precompiled page of the application (or of
	 * the `plugin:` named), else own template, else the scaffold's page.
	 */
	void render(Map args) {
		if (args.text != null) {
			respond(200, args.text.toString())
			return
		}
		String path = args.view.startsWith('/') ? args.view : "/${controllerName}/${args.view}"
		Map model = [params: params, flash: flash, request: this, createLink: this.&createLink] + (args.model ?: [:])
		def template = Web.getResource("/views${path}.gsp")
		def page = pageClass("gsp_${args.plugin ?: 'tacenergydemo'}_${path.replace('/', '')}_gsp")
		if (page) {
			respond(200, page.newInstance().render(model + [response: this, webRequest: this]))
		} else if (template) {
			respond(200, new SimpleTemplateEngine().createTemplate(template).make(model).toString())
		} else if (controller?.hasProperty('scaffold') && args.view in ['list', 'show', 'create', 'edit']) {
			respond(200, Scaffold.page(this, controller.scaffold, args.view, model))
		} else {
			respond(404, 'Not found')
		}
	}

	static Class pageClass(String name) {
		try {
			Class.forName(name)
		} catch (ClassNotFoundException e) {
			null
		}
	}

	void respond(int status, String body) {
		byte[] bytes = body.getBytes('UTF-8')
		exchange.responseHeaders.add('Content-Type', 'text/html;charset=UTF-8')
		exchange.sendResponseHeaders(status, bytes.length ?: -1)
		exchange.responseBody.withStream { it.write(bytes) }
		responded = true
	}
}

/** The flash: what the last request put in it, and what this one puts in for the next. */
class Flash extends LinkedHashMap {
	final Map next = [:]
	Flash(Map last) { super(last) }
	Object put(key, value) { next.put(key, value); super.put(key, value) }
}
