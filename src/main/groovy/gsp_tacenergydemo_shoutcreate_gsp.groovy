/*
 * Renders the HTML page for entering a new Shout. The first tag body fills the layout head with
 * meta tags, the "main" layout name and a title. The second builds the page body: navigation
 * links, an optional flash message, the validation errors of shoutInstance, and a form posted to
 * the save action. The form has selects for product, buy/sell indicator and order type and text
 * fields for quantity and limit price. Static HTML fragments are printed by index between the tag
 * calls, so reordering any call changes the markup.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody
import edu.kit.iism.tacdemo.BuySellIndicator
import edu.kit.iism.tacdemo.OrderType
import edu.kit.iism.tacdemo.Product

class gsp_tacenergydemo_shoutcreate_gsp extends GroovyPage {
public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/shout/create.gsp" }
public Object run() {
// The request objects are copied from the binding into locals so the tag-body closures below can
// reach them.
def params = binding.params
def request = binding.request
def flash = binding.flash
def response = binding.response
def out = binding.out
registerSitemeshPreprocessMode(request)
printHtmlPart(0)
printHtmlPart(1)
// body1 is reused. Here it holds the head content, which runs only when captureHead invokes it; it
// is later replaced by the page body.
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(2)
invokeTag('captureMeta','sitemesh',5,['gsp_sm_xmlClosingForEmptyTag':("/"),'http-equiv':("Content-Type"),'content':("text/html; charset=UTF-8")] as GroovyPageAttributes,null)
printHtmlPart(2)
invokeTag('captureMeta','sitemesh',8,['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes,null)
printHtmlPart(2)
// entityName is stored by g:set and read by the title, list-link and heading messages that follow,
// so this call must run before them.
invokeTag('set','g',10,['var':("entityName"),'value':(message(code: 'shout.label', default: 'Shout'))] as GroovyPageAttributes,null)
printHtmlPart(2)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',13,['code':("default.create.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
invokeTag('captureTitle','sitemesh',13,[:],body2)
printHtmlPart(3)
})
invokeTag('captureHead','sitemesh',13,[:],body1)
printHtmlPart(3)
body1 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(4)
out.print(Codec.encode(createLink(uri: '/')))
printHtmlPart(5)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
invokeTag('message','g',22,['code':("default.list.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
invokeTag('link','g',22,['class':("list"),'action':("list")] as GroovyPageAttributes,body2)
printHtmlPart(6)
invokeTag('message','g',23,['code':("default.create.label"),'args':([entityName])] as GroovyPageAttributes,null)
printHtmlPart(7)
// The block is skipped when flash.message is null or empty, and the message is HTML-encoded before
// printing.
if(true && (flash.message)) {
printHtmlPart(8)
out.print(Codec.encode(flash.message))
printHtmlPart(9)
}
printHtmlPart(2)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(10)
// shoutInstance is not declared in this method, so it is resolved as a page property from the
// model.
invokeTag('renderErrors','g',25,['bean':(shoutInstance),'as':("list")] as GroovyPageAttributes,null)
printHtmlPart(11)
})
// The error list inside body2 is rendered only when hasErrors finds errors on shoutInstance.
invokeTag('hasErrors','g',25,['bean':(shoutInstance)] as GroovyPageAttributes,body2)
printHtmlPart(2)
body2 = new GroovyPageTagBody(this, binding.webRequest, {
printHtmlPart(12)
invokeTag('message','g',30,['code':("shout.product.label"),'default':("Product")] as GroovyPageAttributes,null)
printHtmlPart(13)
// Prints the text 'errors' as a marker only when the product field failed validation. Otherwise it
// prints nothing.
out.print(Codec.encode(hasErrors(bean: shoutInstance, field: 'product', 'errors')))
printHtmlPart(14)
// Only products with enabled true are offered. The name "product.id" lets data binding set the
// association by id. The ?. chain leaves nothing preselected when there is no instance or no
// product.
invokeTag('select','g',38,['name':("product.id"),'from':(Product.findAllByEnabled(true)),'optionKey':("id"),'value':(shoutInstance?.product?.id)] as GroovyPageAttributes,null)
printHtmlPart(15)
invokeTag('message','g',47,['code':("shout.buySellIndicator.label"),'default':("Buy Sell Indicator")] as GroovyPageAttributes,null)
printHtmlPart(13)
out.print(Codec.encode(hasErrors(bean: shoutInstance, field: 'buySellIndicator', 'errors')))
printHtmlPart(14)
invokeTag('select','g',52,['name':("buySellIndicator"),'from':(BuySellIndicator?.values()),'value':(shoutInstance?.buySellIndicator)] as GroovyPageAttributes,null)
printHtmlPart(16)
invokeTag('message','g',57,['code':("shout.remainingQuantity.label"),'default':("Quantity")] as GroovyPageAttributes,null)
printHtmlPart(13)
out.print(Codec.encode(hasErrors(bean: shoutInstance, field: 'remainingQuantity', 'errors')))
printHtmlPart(14)
// fieldValue redisplays the submitted value after a failed save.
invokeTag('textField','g',60,['name':("remainingQuantity"),'value':(fieldValue(bean: shoutInstance, field: 'remainingQuantity'))] as GroovyPageAttributes,null)
printHtmlPart(17)
invokeTag('message','g',63,['code':("shout.limitPrice.label"),'default':("Limit Price")] as GroovyPageAttributes,null)
printHtmlPart(13)
out.print(Codec.encode(hasErrors(bean: shoutInstance, field: 'limitPrice', 'errors')))
printHtmlPart(14)
invokeTag('textField','g',69,['name':("limitPrice"),'value':(fieldValue(bean: shoutInstance, field: 'limitPrice'))] as GroovyPageAttributes,null)
printHtmlPart(18)
invokeTag('message','g',70,['code':("shout.orderType.label"),'default':("Order Type")] as GroovyPageAttributes,null)
printHtmlPart(13)
out.print(Codec.encode(hasErrors(bean: shoutInstance, field: 'orderType', 'errors')))
printHtmlPart(14)
invokeTag('select','g',78,['name':("orderType"),'from':(OrderType?.values()),'value':(shoutInstance?.orderType)] as GroovyPageAttributes,null)
printHtmlPart(19)
invokeTag('submitButton','g',83,['name':("create"),'class':("save"),'value':(message(code: 'default.button.create.label', default: 'Create'))] as GroovyPageAttributes,null)
printHtmlPart(20)
})
// Every input inside body2 is posted to the save action.
invokeTag('form','g',84,['action':("save"),'method':("post")] as GroovyPageAttributes,body2)
printHtmlPart(21)
})
invokeTag('captureBody','sitemesh',85,[:],body1)
printHtmlPart(22)
}
public static final Map JSP_TAGS = new HashMap()
protected void init() {
// init shares the single static JSP_TAGS map with every page instance.
this.jspTags = JSP_TAGS
}
public static final String CONTENT_TYPE = 'text/html;charset=UTF-8'
public static final long LAST_MODIFIED = 1277326984000L
public static final String DEFAULT_CODEC = null
}
