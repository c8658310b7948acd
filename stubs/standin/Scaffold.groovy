// Stand-in for the framework's dynamic scaffolding: the actions index, list, create, save, show,
// edit, update and delete of a `def scaffold = X` controller, and the generated HTML pages list,
// show, create and edit.
package standin

import groovy.xml.MarkupBuilder
import java.text.SimpleDateFormat

class Scaffold {

	static final List<String> ACTIONS = ['index', 'list', 'create', 'save', 'show', 'edit', 'update', 'delete']

	static index(Request request, Class type) {
		request.redirect(action: 'list')
	}

	static list(Request request, Class type) {
		// This lists every record when params carry no max. The framework's scaffolded list
		// instead shows ten records per page by default, capped at 100.
		request.render(view: 'list', model: [(name(type) + 'InstanceList'): type.list(request.params), (name(type) + 'InstanceTotal'): type.count()])
	}

	static create(Request request, Class type) {
		request.render(view: 'create', model: [(name(type) + 'Instance'): type.newInstance()])
	}

	static save(Request request, Class type) {
		def instance = type.newInstance()
		instance.properties = request.params
		if (instance.save(flush: true)) {
			say(request, type, 'created', instance.id)
			request.redirect(action: 'show', id: instance.id)
		} else {
			request.render(view: 'create', model: [(name(type) + 'Instance'): instance])
		}
	}

	static show(Request request, Class type) {
		found(request, type) { request.render(view: 'show', model: [(name(type) + 'Instance'): it]) }
	}

	static edit(Request request, Class type) {
		found(request, type) { request.render(view: 'edit', model: [(name(type) + 'Instance'): it]) }
	}

	/** Binds onto a copy, so that the stored record keeps its values when the new ones are invalid. */
	static update(Request request, Class type) {
		found(request, type) { instance ->
			def edited = type.newInstance()
			edited.id = instance.id
			Domain.fields(type).each { edited[it] = instance[it] }
			edited.properties = request.params
			if (edited.validate()) {
				Domain.fields(type).each { instance[it] = edited[it] }
				instance.save(flush: true)
				say(request, type, 'updated', instance.id)
				request.redirect(action: 'show', id: instance.id)
			} else {
				request.render(view: 'edit', model: [(name(type) + 'Instance'): edited])
			}
		}
	}

	static delete(Request request, Class type) {
		found(request, type) { instance ->
			try {
				instance.delete(flush: true)
				say(request, type, 'deleted', instance.id)
				request.redirect(action: 'list')
			} catch (Exception e) {
				say(request, type, 'not.deleted', instance.id)
				request.redirect(action: 'show', id: instance.id)
			}
		}
	}

	/** Runs the action on the record of params.id, or says that there is none. */
	static found(Request request, Class type, Closure action) {
		def instance = type.get(request.params.id)
		if (instance) {
			action(instance)
		} else {
			say(request, type, 'not.found', request.params.id)
			request.redirect(action: 'list')
		}
	}

	static void say(Request request, Class type, String code, id) {
		request.flash.message = request.message(code: "default.${code}.message", args: [label(request, type), id])
	}

	static String name(Class type) {
		type.simpleName[0].toLowerCase() + type.simpleName.substring(1)
	}

	static String label(Request request, Class type) {
		request.message(code: "${name(type)}.label", default: type.simpleName)
	}

	/** A property's name in words: `timeslotsOpen` is `Timeslots Open`. */
	static String words(String field) {
		field.replaceAll(/([A-Z])/, ' $1').capitalize()
	}

	static String text(value) {
		value instanceof Date ? new SimpleDateFormat(Domain.DATE_FORMAT).format(value) : value?.toString() ?: ''
	}

	/** The generated page of a view: list, show, create or edit. */
	static String page(Request request, Class type, String view, Map model) {
		def instance = model[name(type) + 'Instance']
		String entity = label(request, type)
		String heading = request.message(code: "default.${view}.label", args: [entity])
		List<String> fields = Domain.fields(type)
		List<String> inputs = fields - ['dateCreated', 'lastUpdated']
		def writer = new StringWriter()
		def html = new MarkupBuilder(writer)
		html.omitNullAttributes = true
		html.html {
			head { title(heading) }
			body {
				div(class: 'nav') {
					a(href: '/', request.message(code: 'default.home.label'))
					a(href: request.createLink(action: 'list'), request.message(code: 'default.list.label', args: [entity]))
					a(href: request.createLink(action: 'create'), request.message(code: 'default.new.label', args: [entity]))
				}
				h1(heading)
				if (request.flash.message) div(class: 'message', request.flash.message)
				if (instance?.hasErrors()) div(class: 'errors') { ul { instance.errors.allErrors.each { li(it.defaultMessage) } } }
				if (view == 'list') table {
					tr { (['id'] + fields).each { th(words(it)) } }
					model[name(type) + 'InstanceList'].each { row ->
						tr {
							td { a(href: request.createLink(action: 'show', id: row.id), row.id) }
							fields.each { cell(html, row[it]) }
						}
					}
				}
				if (view == 'show') {
					table { (['id'] + fields).each { field -> tr { td(words(field)); cell(html, instance[field]) } } }
					form(method: 'post', action: "/${request.controllerName}") {
						input(type: 'hidden', name: 'id', value: instance.id)
						input(type: 'submit', name: '_action_edit', value: request.message(code: 'default.button.edit.label'))
						input(type: 'submit', name: '_action_delete', value: request.message(code: 'default.button.delete.label'),
							onclick: "return confirm('${request.message(code: 'default.button.delete.confirm.message')}');")
					}
				}
				if (view in ['create', 'edit']) form(method: 'post', action: "/${request.controllerName}") {
					if (instance.id != null) input(type: 'hidden', name: 'id', value: instance.id)
					table { inputs.each { field -> tr { td(words(field)); td { control(html, type, field, instance) } } } }
					if (view == 'create') {
						input(type: 'submit', name: '_action_save', value: request.message(code: 'default.button.create.label'))
					} else {
						input(type: 'submit', name: '_action_update', value: request.message(code: 'default.button.update.label'))
						input(type: 'submit', name: '_action_delete', value: request.message(code: 'default.button.delete.label'))
					}
				}
			}
		}
		writer.toString()
	}

	/** A table cell with the value; a record is a link to its show page. */
	static void cell(MarkupBuilder html, value) {
		if (value != null && Domain.tables.containsKey(value.getClass())) {
			html.td { a(href: "/${name(value.getClass())}/show/${value.id}", value.toString()) }
		} else {
			html.td(text(value))
		}
	}

	/** The property's value, or the rejected input when it could not be bound. */
	static value(instance, String field) {
		def error = instance.errors?.getFieldError(field)
		error?.bindingFailure ? error.rejectedValue : instance[field]
	}

	/** The form control of a property: checkbox, choice of records or constants, or text. */
	static void control(MarkupBuilder html, Class type, String field, instance) {
		Class fieldType = type.getDeclaredField(field).type
		def value = value(instance, field)
		boolean reference = Domain.tables.containsKey(fieldType)
		if (fieldType == Boolean) {
			html.input(type: 'checkbox', name: field, checked: value ? 'checked' : null)
		} else if (reference || fieldType.isEnum()) {
			html.select(name: reference ? field + '.id' : field) {
				option(value: '', '')
				(reference ? fieldType.list() : fieldType.values()).each { choice ->
					option(value: reference ? choice.id : choice.name(), selected: choice.is(value) ? 'selected' : null, choice.toString())
				}
			}
		} else {
			html.input(type: 'text', name: field, value: text(value))
		}
	}
}
