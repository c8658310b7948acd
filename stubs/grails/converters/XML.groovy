// Stand-in for the framework's XML converter: `bean as XML` gives the bean as one element named
// after its class, with a child element per property.
package grails.converters

import groovy.xml.MarkupBuilder

class XML {
	def target

	XML(target) { this.target = target }

	String toString() {
		def name = target.getClass().simpleName
		def writer = new StringWriter()
		writer << '<?xml version="1.0" encoding="UTF-8"?>'
		def xml = new MarkupBuilder(new IndentPrinter(writer, '', false))
		def values = target.properties.findAll { !(it.key in ['class', 'metaClass', 'log']) }.sort()
		xml."${name[0].toLowerCase() + name.substring(1)}" {
			values.each { key, value -> xml."$key"(value == null ? '' : value.toString()) }
		}
		writer.toString()
	}
}
