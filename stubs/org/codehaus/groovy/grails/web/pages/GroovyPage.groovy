// Stand-in for the framework's base class of precompiled pages.
package org.codehaus.groovy.grails.web.pages

abstract class GroovyPage extends Script {
}
