// Stand-in for the framework's wrapper of a tag body closure.
package org.codehaus.groovy.grails.web.taglib

class GroovyPageTagBody extends Closure {
	Closure body

	GroovyPageTagBody(page, webRequest, Closure body) {
		super(page)
		this.body = body
	}

	Object doCall(Object... args) { body.call(args) }
}
