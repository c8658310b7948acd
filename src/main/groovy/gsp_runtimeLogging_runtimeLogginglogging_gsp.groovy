/*
 * Renders an HTML page for changing logger levels at runtime. The head part asks sitemesh for the
 * "main" layout and supplies a title. The body part shows an optional flash message and then five
 * forms, one per logger group (controller, service, domain, grails and other loggers). Each form
 * posts a chosen logger and level to the setLogLevel action. Fixed HTML fragments are printed by
 * index between tag calls. Each tag body is a closure that runs only when its tag invokes it.
 */
import org.codehaus.groovy.grails.plugins.metadata.GrailsPlugin
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

@GrailsPlugin(name='runtime-logging', version='0.3')
class gsp_runtimeLogging_runtimeLogginglogging_gsp extends GroovyPage {
public String getGroovyPageFileName() { "/WEB-INF/plugins/runtime-logging-0.3/grails-app/views/runtimeLogging/logging.gsp" }
public Object run() {
def params = binding.params
def request = binding.request
def flash = binding.flash
def response = binding.response
def out = binding.out
registerSitemeshPreprocessMode(request)
printHtmlPart(0)
// The head contents are wrapped in a closure so that captureHead, called below, decides when they
// are written out.
body1 = new GroovyPageTagBody(this,binding.webRequest, {
printHtmlPart(1)
// Setting the layout meta to "main" makes sitemesh wrap this page in that layout.
invokeTag('captureMeta','sitemesh',3,['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes,null)
printHtmlPart(1)
body2 = createClosureForHtmlPart(2)
invokeTag('captureTitle','sitemesh',4,[:],body2)
printHtmlPart(3)
})
invokeTag('captureHead','sitemesh',5,[:],body1)
printHtmlPart(3)
// body1 can be reused here because captureHead has already consumed the earlier closure; swapping
// these two steps would hand the head tag the body content.
body1 = new GroovyPageTagBody(this,binding.webRequest, {
printHtmlPart(4)
// By Groovy truth, both a null and an empty message skip this block, so no empty message box is
// rendered.
if(true && (flash.message)) {
printHtmlPart(5)
// The flash text is passed through Codec before writing rather than printed raw.
out.print(Codec.encode(flash.message))
printHtmlPart(6)
}
printHtmlPart(7)
body2 = new GroovyPageTagBody(this,binding.webRequest, {
printHtmlPart(8)
// Each list entry's name is shown as the option label, while its logger value is what the form
// submits.
invokeTag('select','g',15,['name':("logger"),'from':(controllerLoggers),'optionValue':("name"),'optionKey':("logger")] as GroovyPageAttributes,null)
printHtmlPart(9)
// The level choices run from OFF to FATAL, and DEBUG is preselected on every form.
invokeTag('select','g',16,['name':("level"),'from':(['OFF', 'TRACE', 'DEBUG', 'INFO', 'WARN', 'ERROR', 'FATAL']),'value':("DEBUG")] as GroovyPageAttributes,null)
printHtmlPart(10)
})
// body2 must be assigned before this call, because the form tag runs it; it is then reassigned for
// the next form.
invokeTag('form','g',18,['action':("setLogLevel"),'method':("POST")] as GroovyPageAttributes,body2)
printHtmlPart(11)
body2 = new GroovyPageTagBody(this,binding.webRequest, {
printHtmlPart(8)
invokeTag('select','g',25,['name':("logger"),'from':(serviceLoggers),'optionValue':("name"),'optionKey':("logger")] as GroovyPageAttributes,null)
printHtmlPart(9)
invokeTag('select','g',26,['name':("level"),'from':(['OFF', 'TRACE', 'DEBUG', 'INFO', 'WARN', 'ERROR', 'FATAL']),'value':("DEBUG")] as GroovyPageAttributes,null)
printHtmlPart(10)
})
invokeTag('form','g',28,['action':("setLogLevel"),'method':("POST")] as GroovyPageAttributes,body2)
printHtmlPart(12)
body2 = new GroovyPageTagBody(this,binding.webRequest, {
printHtmlPart(8)
invokeTag('select','g',35,['name':("logger"),'from':(domainLoggers),'optionValue':("name"),'optionKey':("logger")] as GroovyPageAttributes,null)
printHtmlPart(9)
invokeTag('select','g',36,['name':("level"),'from':(['OFF', 'TRACE', 'DEBUG', 'INFO', 'WARN', 'ERROR', 'FATAL']),'value':("DEBUG")] as GroovyPageAttributes,null)
printHtmlPart(10)
})
invokeTag('form','g',38,['action':("setLogLevel"),'method':("POST")] as GroovyPageAttributes,body2)
printHtmlPart(13)
body2 = new GroovyPageTagBody(this,binding.webRequest, {
printHtmlPart(8)
invokeTag('select','g',45,['name':("logger"),'from':(grailsLoggers),'optionValue':("name"),'optionKey':("logger")] as GroovyPageAttributes,null)
printHtmlPart(9)
invokeTag('select','g',46,['name':("level"),'from':(['OFF', 'TRACE', 'DEBUG', 'INFO', 'WARN', 'ERROR', 'FATAL']),'value':("DEBUG")] as GroovyPageAttributes,null)
printHtmlPart(10)
})
invokeTag('form','g',48,['action':("setLogLevel"),'method':("POST")] as GroovyPageAttributes,body2)
printHtmlPart(14)
body2 = new GroovyPageTagBody(this,binding.webRequest, {
printHtmlPart(8)
invokeTag('select','g',55,['name':("logger"),'from':(otherLoggers),'optionValue':("name"),'optionKey':("logger")] as GroovyPageAttributes,null)
printHtmlPart(9)
invokeTag('select','g',56,['name':("level"),'from':(['OFF', 'TRACE', 'DEBUG', 'INFO', 'WARN', 'ERROR', 'FATAL']),'value':("DEBUG")] as GroovyPageAttributes,null)
printHtmlPart(10)
})
invokeTag('form','g',58,['action':("setLogLevel"),'method':("POST")] as GroovyPageAttributes,body2)
printHtmlPart(15)
})
invokeTag('captureBody','sitemesh',60,[:],body1)
printHtmlPart(16)
}
/**
 * This single static map is shared by every instance, and init points each page's jspTags at it.
 */
public static final Map JSP_TAGS = new HashMap()
protected void init() {
	this.jspTags = JSP_TAGS
}
public static final String CONTENT_TYPE = 'text/html;charset=UTF-8'
public static final long LAST_MODIFIED = 1218099884000L
/**
 * A null default codec leaves this page without a page-wide default encoding.
 */
public static final String DEFAULT_CODEC = null
}
