// Stand-in for the framework's map of tag attributes.
package org.codehaus.groovy.grails.web.taglib

class GroovyPageAttributes extends LinkedHashMap {
	GroovyPageAttributes(Map attributes) { super(attributes) }
}
