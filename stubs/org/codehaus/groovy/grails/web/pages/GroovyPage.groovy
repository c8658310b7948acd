// Stand-in for the framework's base class of precompiled pages: the page runs as a Script over a
// binding of params, request, flash, response, out, webRequest and the model; its HTML parts are
// read from the plain-text resource beside its class (`<class>.html`, each part after a line
// `@@<index>`, without the line break before the next one), and it calls the tags below. There is
// no layout engine: the capture tags write head, title and body in place.
package org.codehaus.groovy.grails.web.pages

import groovy.xml.XmlUtil
import standin.Scaffold

abstract class GroovyPage extends Script {

	/** The HTML parts of each page class. */
	static final Map<Class, List<String>> HTML_PARTS = [:]

	/** With no default codec, values are written as they are. */
	static final Map NO_CODEC = [encode: { it == null ? '' : it }]

	/** Runs the page over the variables and returns the HTML it writes. */
	String render(Map variables) {
		def writer = new StringWriter()
		binding = new Binding(variables + [out: new PrintWriter(writer), Codec: NO_CODEC])
		init()
		use(HTMLCodec) { this.run() }
		writer.toString()
	}

	protected void init() { }

	void registerSitemeshPreprocessMode(request) { }

	List<String> getHtmlParts() {
		synchronized (HTML_PARTS) {
			HTML_PARTS.computeIfAbsent(getClass()) { type ->
				type.getResource("${type.simpleName}.html").getText('UTF-8').split(/\n?@@\d+\n/, -1).drop(1) as List
			}
		}
	}

	void printHtmlPart(int index) {
		binding.out.print(htmlParts[index])
	}

	Closure createClosureForHtmlPart(int index) {
		return { printHtmlPart(index) }
	}


	String message(Map args) {
		binding.webRequest.message(args)
	}

	String createLink(Map args) {
		binding.webRequest.createLink(args)
	}

	/** The body when the bean, or its field if one is named, has errors; else nothing. */
	String hasErrors(Map attrs, String body) {
		def errors = attrs.bean?.errors
		(attrs.field ? errors?.hasFieldErrors(attrs.field) : errors?.hasErrors()) ? body : ''
	}

	/** The property's value, or the rejected input when it could not be bound. */
	String fieldValue(Map attrs) {
		attrs.bean == null ? '' : XmlUtil.escapeXml(Scaffold.text(Scaffold.value(attrs.bean, attrs.field)))
	}

	void invokeTag(String name, String namespace, int line, Map attrs, Closure body) {
		def out = binding.out
		switch (name) {
			case 'captureMeta': out.print("<meta${attributes(attrs.findAll { it.key != 'gsp_sm_xmlClosingForEmptyTag' })}/>"); break
			case 'captureTitle': element(out, 'title', [:], body); break
			case 'captureHead': element(out, 'head', [:], body); break
			case 'captureBody': element(out, 'body', [:], body); break
			case 'set': binding.setVariable(attrs.var, attrs.value); break
			case 'message': out.print(message(attrs)); break
			case 'link': element(out, 'a', [href: createLink(attrs)] + attrs.subMap(['class']), body); break
			case 'hasErrors': if (hasErrors(attrs, 'errors')) body(); break
			case 'renderErrors': out.print("<ul>${attrs.bean.errors.allErrors.collect { "<li>${XmlUtil.escapeXml(it.defaultMessage)}</li>" }.join()}</ul>"); break
			case 'form': element(out, 'form', [action: createLink(attrs.subMap(['controller', 'action'])), method: attrs.method ?: 'post'], body); break
			case 'select': select(out, attrs); break
			case 'textField': input(out, 'text', attrs); break
			case 'hiddenField': input(out, 'hidden', attrs); break
			case 'submitButton': input(out, 'submit', attrs); break
			case 'actionSubmit': input(out, 'submit', attrs.findAll { it.key != 'action' } + [name: "_action_${attrs.action}"]); break
			case 'formatDate': out.print(Scaffold.text(attrs.date)); break
			case 'formatBoolean': out.print(attrs.boolean == null ? '' : attrs.boolean ? 'True' : 'False'); break
			default: throw new IllegalArgumentException("Unknown tag ${namespace}:${name}")
		}
	}

	static String attributes(Map attrs) {
		attrs.findAll { it.value != null }.collect { name, value -> " ${name}=\"${XmlUtil.escapeXml(value.toString())}\"" }.join()
	}

	static void element(out, String name, Map attrs, Closure body) {
		out.print("<${name}${attributes(attrs)}>")
		body?.call()
		out.print("</${name}>")
	}

	static void input(out, String type, Map attrs) {
		out.print("<input type=\"${type}\"${attributes([id: attrs.name] + attrs)}/>")
	}

	/** Options of `from`: the value is `optionKey` of each (an enum's name), the text its `optionValue`. */
	static void select(out, Map attrs) {
		out.print("<select${attributes(name: attrs.name, id: attrs.name)}>")
		attrs.from.each { choice ->
			def key = attrs.optionKey ? choice[attrs.optionKey] : choice instanceof Enum ? choice.name() : choice
			def text = attrs.optionValue ? choice[attrs.optionValue] : choice
			def value = attrs.value instanceof Enum ? attrs.value.name() : attrs.value
			out.print("<option${attributes(value: key, selected: key?.toString() == value?.toString() ? 'selected' : null)}>${XmlUtil.escapeXml(text.toString())}</option>")
		}
		out.print('</select>')
	}
}

/** `encodeAsHTML()` on any value while a page runs. */
class HTMLCodec {
	static String encodeAsHTML(Object self) { XmlUtil.escapeXml(self.toString()) }
}
