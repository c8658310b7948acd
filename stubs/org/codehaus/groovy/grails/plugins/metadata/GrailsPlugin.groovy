// Stand-in for the framework's annotation naming the plugin that a page belongs to.
package org.codehaus.groovy.grails.plugins.metadata

import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy

@Retention(RetentionPolicy.RUNTIME)
@interface GrailsPlugin {
	String name()
	String version()
}
