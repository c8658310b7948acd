/*
 * Renders the read-only detail page for one Shout record held in shoutInstance, writing HTML to
 * the response inside a page decorated by the main layout. The run method writes fixed HTML
 * fragments with printHtmlPart, interleaved with tag calls. It builds a head section (content-type
 * meta, layout choice, title) and a body section (navigation links, an optional flash message, one
 * labelled row per Shout property, and an edit/delete form). Tag bodies are closures wrapped in
 * GroovyPageTagBody and run by the tag they are passed to, so their output lands inside that tag's
 * markup. The entityName variable set early in the head is read by every later label that names
 * the entity.
 */
import org.codehaus.groovy.grails.web.pages.GroovyPage
import org.codehaus.groovy.grails.web.taglib.GroovyPageAttributes
import org.codehaus.groovy.grails.web.taglib.GroovyPageTagBody

/**
 * The page is tied to the shout show view through getGroovyPageFileName, and the static fields at
 * the end carry its content type and tag registry.
 */
class gsp_tacenergydemo_shoutshow_gsp extends GroovyPage {
public String getGroovyPageFileName() { "/WEB-INF/grails-app/views/shout/show.gsp" }
public Object run() {
// The closures below read these locals from the binding, and out is the writer that every fragment
// and encoded value goes to.
def params = binding.params
def request = binding.request
def flash = binding.flash
def response = binding.response
def out = binding.out
// This has to run before the sitemesh capture tags, so that the captured head, title and body can
// be handed to the layout.
registerSitemeshPreprocessMode(request)
printHtmlPart(0)
printHtmlPart(1)
body1 = new GroovyPageTagBody(this,binding.webRequest, {
printHtmlPart(2)
invokeTag('captureMeta','sitemesh',7,['gsp_sm_xmlClosingForEmptyTag':("/"),'http-equiv':("Content-Type"),'content':("text/html; charset=UTF-8")] as GroovyPageAttributes,null)
printHtmlPart(2)
invokeTag('captureMeta','sitemesh',11,['gsp_sm_xmlClosingForEmptyTag':("/"),'name':("layout"),'content':("main")] as GroovyPageAttributes,null)
printHtmlPart(2)
// This resolves the shout.label message, falling back to 'Shout', and stores it as entityName.
// With that fallback, the default.show.label title below receives 'Shout' as its first argument.
invokeTag('set','g',12,['var':("entityName"),'value':(message(code: 'shout.label', default: 'Shout'))] as GroovyPageAttributes,null)
printHtmlPart(2)
body2 = new GroovyPageTagBody(this,binding.webRequest, {
invokeTag('message','g',14,['code':("default.show.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
invokeTag('captureTitle','sitemesh',15,[:],body2)
printHtmlPart(3)
})
// captureHead runs body1 and passes the collected head to the layout chosen by the meta tag above;
// body1 is then reassigned to hold the page body.
invokeTag('captureHead','sitemesh',16,[:],body1)
printHtmlPart(3)
body1 = new GroovyPageTagBody(this,binding.webRequest, {
printHtmlPart(4)
// The home link points at the application root and is passed through Codec.encode before it is
// written.
out.print(Codec.encode(createLink(uri: '/')))
printHtmlPart(5)
body2 = new GroovyPageTagBody(this,binding.webRequest, {
invokeTag('message','g',23,['code':("default.list.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
invokeTag('link','g',23,['class':("list"),'action':("list")] as GroovyPageAttributes,body2)
printHtmlPart(6)
body2 = new GroovyPageTagBody(this,binding.webRequest, {
invokeTag('message','g',25,['code':("default.new.label"),'args':([entityName])] as GroovyPageAttributes,null)
})
invokeTag('link','g',25,['class':("create"),'action':("create")] as GroovyPageAttributes,body2)
printHtmlPart(7)
invokeTag('message','g',26,['code':("default.show.label"),'args':([entityName])] as GroovyPageAttributes,null)
printHtmlPart(8)
// The message block appears only when the flash scope holds a message, for example one set by the
// controller before redirecting here.
if(true && (flash.message)) {
printHtmlPart(9)
out.print(Codec.encode(flash.message))
printHtmlPart(10)
}
// Each property row repeats one pattern: a localized label with an English default when its key is
// missing, then fragment 12 opens the value cell, the value is written, and fragment 13 closes the
// row.
printHtmlPart(11)
invokeTag('message','g',32,['code':("shout.id.label"),'default':("Id")] as GroovyPageAttributes,null)
printHtmlPart(12)
// fieldValue reads the named property from the bean; shoutInstance is not declared here, so it is
// looked up through the page binding that holds the model.
out.print(Codec.encode(fieldValue(bean: shoutInstance, field: "id")))
printHtmlPart(13)
invokeTag('message','g',38,['code':("shout.serverId.label"),'default':("Server Id")] as GroovyPageAttributes,null)
printHtmlPart(12)
out.print(Codec.encode(fieldValue(bean: shoutInstance, field: "serverId")))
printHtmlPart(13)
invokeTag('message','g',46,['code':("shout.competition.label"),'default':("Competition")] as GroovyPageAttributes,null)
printHtmlPart(12)
// The associated competition is shown as a link to its own show page. Safe navigation yields a
// null id and null text, rather than throwing, when the Shout or its competition is absent.
body2 = new GroovyPageTagBody(this,binding.webRequest, {
out.print(Codec.encode(shoutInstance?.competition?.encodeAsHTML()))
})
invokeTag('link','g',51,['controller':("competition"),'action':("show"),'id':(shoutInstance?.competition?.id)] as GroovyPageAttributes,body2)
printHtmlPart(13)
invokeTag('message','g',57,['code':("shout.product.label"),'default':("Product")] as GroovyPageAttributes,null)
printHtmlPart(12)
body2 = new GroovyPageTagBody(this,binding.webRequest, {
out.print(Codec.encode(shoutInstance?.product?.encodeAsHTML()))
})
invokeTag('link','g',60,['controller':("product"),'action':("show"),'id':(shoutInstance?.product?.id)] as GroovyPageAttributes,body2)
printHtmlPart(13)
invokeTag('message','g',64,['code':("shout.buySellIndicator.label"),'default':("Buy Sell Indicator")] as GroovyPageAttributes,null)
printHtmlPart(12)
// Object-valued properties like this one are written from their HTML-encoded string form rather
// than through fieldValue, and safe navigation keeps a missing value from throwing.
out.print(Codec.encode(shoutInstance?.buySellIndicator?.encodeAsHTML()))
printHtmlPart(13)
invokeTag('message','g',68,['code':("shout.remainingQuantity.label"),'default':("Remaining Quantity")] as GroovyPageAttributes,null)
printHtmlPart(12)
out.print(Codec.encode(fieldValue(bean: shoutInstance, field: "remainingQuantity")))
printHtmlPart(13)
invokeTag('message','g',75,['code':("shout.limitPrice.label"),'default':("Limit Price")] as GroovyPageAttributes,null)
printHtmlPart(12)
out.print(Codec.encode(fieldValue(bean: shoutInstance, field: "limitPrice")))
printHtmlPart(13)
invokeTag('message','g',82,['code':("shout.executionQuantity.label"),'default':("Execution Quantity")] as GroovyPageAttributes,null)
printHtmlPart(12)
out.print(Codec.encode(fieldValue(bean: shoutInstance, field: "executionQuantity")))
printHtmlPart(13)
invokeTag('message','g',90,['code':("shout.executionPrice.label"),'default':("Execution Price")] as GroovyPageAttributes,null)
printHtmlPart(12)
out.print(Codec.encode(fieldValue(bean: shoutInstance, field: "executionPrice")))
printHtmlPart(13)
invokeTag('message','g',96,['code':("shout.orderType.label"),'default':("Order Type")] as GroovyPageAttributes,null)
printHtmlPart(12)
out.print(Codec.encode(shoutInstance?.orderType?.encodeAsHTML()))
printHtmlPart(13)
invokeTag('message','g',102,['code':("shout.dateCreated.label"),'default':("Date Created")] as GroovyPageAttributes,null)
printHtmlPart(12)
// Dates are written through formatDate rather than fieldValue, so the tag's date formatting
// applies to them.
invokeTag('formatDate','g',107,['date':(shoutInstance?.dateCreated)] as GroovyPageAttributes,null)
printHtmlPart(13)
invokeTag('message','g',109,['code':("shout.dateMod.label"),'default':("Date Mod")] as GroovyPageAttributes,null)
printHtmlPart(12)
invokeTag('formatDate','g',114,['date':(shoutInstance?.dateMod)] as GroovyPageAttributes,null)
printHtmlPart(13)
invokeTag('message','g',116,['code':("shout.modReasonCode.label"),'default':("Mod Reason Code")] as GroovyPageAttributes,null)
printHtmlPart(12)
out.print(Codec.encode(shoutInstance?.modReasonCode?.encodeAsHTML()))
printHtmlPart(13)
invokeTag('message','g',123,['code':("shout.outdated.label"),'default':("Outdated")] as GroovyPageAttributes,null)
printHtmlPart(12)
// formatBoolean turns the outdated flag into display text, not the raw true or false.
invokeTag('formatBoolean','g',128,['boolean':(shoutInstance?.outdated)] as GroovyPageAttributes,null)
printHtmlPart(13)
invokeTag('message','g',131,['code':("shout.transactionID.label"),'default':("Transaction ID")] as GroovyPageAttributes,null)
printHtmlPart(12)
out.print(Codec.encode(fieldValue(bean: shoutInstance, field: "transactionID")))
printHtmlPart(13)
invokeTag('message','g',138,['code':("shout.auctionTradeFlag.label"),'default':("Auction Trade Flag")] as GroovyPageAttributes,null)
printHtmlPart(12)
out.print(Codec.encode(shoutInstance?.auctionTradeFlag?.encodeAsHTML()))
printHtmlPart(13)
invokeTag('message','g',145,['code':("shout.shoutID.label"),'default':("Shout ID")] as GroovyPageAttributes,null)
printHtmlPart(12)
out.print(Codec.encode(fieldValue(bean: shoutInstance, field: "shoutID")))
// Fragment 14 closes the last row and the property table before the button form begins.
printHtmlPart(14)
// The form posts the hidden id together with the pressed button. Each actionSubmit routes to its
// named action, so Edit and Delete both act on the same record.
body2 = new GroovyPageTagBody(this,binding.webRequest, {
printHtmlPart(15)
invokeTag('hiddenField','g',153,['name':("id"),'value':(shoutInstance?.id)] as GroovyPageAttributes,null)
printHtmlPart(16)
invokeTag('actionSubmit','g',156,['class':("edit"),'action':("edit"),'value':(message(code: 'default.button.edit.label', default: 'Edit'))] as GroovyPageAttributes,null)
printHtmlPart(17)
// Delete asks for browser confirmation first; when confirm returns false, the onclick handler
// returns false and the submit is cancelled.
invokeTag('actionSubmit','g',162,['class':("delete"),'action':("delete"),'value':(message(code: 'default.button.delete.label', default: 'Delete')),'onclick':("return confirm('${message(code: 'default.button.delete.confirm.message', default: 'Are you sure?')}');")] as GroovyPageAttributes,null)
printHtmlPart(18)
})
invokeTag('form','g',163,[:],body2)
printHtmlPart(19)
})
invokeTag('captureBody','sitemesh',165,[:],body1)
printHtmlPart(20)
}
/**
 * This empty map is installed as the page's JSP tag registry when init runs.
 */
public static final Map JSP_TAGS = new HashMap()
protected void init() {
this.jspTags = JSP_TAGS
}
/**
 * This content type matches the UTF-8 charset declared in the head meta tag.
 */
public static final String CONTENT_TYPE = 'text/html;charset=UTF-8'
public static final long LAST_MODIFIED = 1277326984000L
public static final String DEFAULT_CODEC = null
}
