/*
 * Receives typed market and competition updates as callback methods, each paired with its parsed
 * XML source, and logs them. Only forecast and product updates go on to trading: both call
 * submitDeltaShoutFor. That method compares the newest forecast for a product with the latest
 * depot balance and hands one limit shout for the gap to submissionService. getPrice separately
 * reads an hourly price from a remote XML profile for a product's start time.
 */
package edu.kit.iism.tacdemo

import groovy.util.slurpersupport.GPathResult
import org.codehaus.groovy.grails.commons.ConfigurationHolder

/**
 * Agent strategy service that listens to incoming messages and responds accordingly.
 *
 */
class AgentStrategyService {
	
	/**
	 * Grails runs the service's methods inside transactions while this flag is true.
	 */
	boolean transactional = true
	
	/**
	 * Service that is used to submit a created shout
	 */
	def submissionService

	/**
	 * The profile store's address, the timeseries that holds the prices and their scaling factor
	 */
	String profileStore = ConfigurationHolder.config?.tacenergy?.profileStore
	String timeseriesName = ConfigurationHolder.config?.tacenergy?.timeseriesName
	Double priceScaling = ConfigurationHolder.config?.tacenergy?.priceScaling
	
    def onCashUpdateReceived(CashPosition cashPositionInstance, GPathResult gpathSource) {
		
		log.info ("New Cash update received: .${cashPositionInstance}")
		
		// depending on how the strategy is designed submit appropriate shouts here
    }
	
    def onDepotUpdateReceived(DepotPosition depotPositionInstance, GPathResult gpathSource) {
		log.info ("New Depot update received: ${depotPositionInstance}")
    }

    /**
     * A new forecast can change the target quantity, so the delta is recomputed for its product.
     */
    def onForecastUpdateReceived(Forecast forecastInstance, GPathResult gpathSource) {
		log.info ("New Forecast received: ${forecastInstance}")

		// check holdings and submit shouts if feasible
		this.submitDeltaShoutFor(forecastInstance.product)
    }

    def onTradeUpdateReceived(TradeLog tradeLogInstance, GPathResult gpathSource) {
		log.info ("New Trade received: ${tradeLogInstance}")

    }

    def onQuoteUpdateReceived(QuoteLog quoteLogInstance, GPathResult gpathSource) {
		log.info ("New Quote received: ${quoteLogInstance}")

    }

    def onOrderbookUpdateReceived(Orderbook orderbookInstance, GPathResult gpathSource) {
		log.info ("New Orderbook received: ${orderbookInstance}")

    }

    /**
     * Each product update is checked right away, whatever its action.
     */
    def onProductUpdateReceived(Product productInstance, GPathResult gpathSource) {
		log.info ("Product received: ${productInstance} with action ${productInstance.action}")

		// check holdings for the received product and submit shouts if feasible
		this.submitDeltaShoutFor(productInstance)
    }

    def onOrderStatusUpdateReceived(Shout shout, GPathResult gpathSource) {
		log.info ("New Order status update received for shout ${shout}")

    }

    def onNewCompetitionTimeReceived(Date dateTime, Competition competitionInstance) {
		log.info ("New Competition Time received: ${dateTime}")
    }

	def onCompetitionReceived(Competition competitionInstance, GPathResult gpathSource) {
		log.info ("Competition received: ${competitionInstance} with action ${competitionInstance.action}")
	}

	/**
	 * Submits a shout for the difference between the latest forecast and the
	 * current depot balance of the given product.
	 */
	def submitDeltaShoutFor (Product productInstance) {
		
		// The log line uses safe navigation because the product itself may be null here.
		if (!productInstance || !productInstance.enabled) {
			 log.info ("Cannot create shout for product ${productInstance} with enabled state ${productInstance?.enabled}")
			 return
		}
		
		// look up the latest forecast for the product
		def currentForecast =  Forecast.findByProduct (
				productInstance,
				[sort: 'competitionTime', order:  'desc'])?.forecastValue
		
		// Groovy truth also treats a forecast value of zero as missing, so no shout is sent toward
		// zero holdings.
		if (!currentForecast) {
			log.info ("No current forecast found for product ${productInstance}")
			return
		}
				
		// check your current stocks
		def currentStock = DepotPosition.findByProductAndLatest(
			productInstance,
			true
		)?.balance
		
		// With no latest depot position, holdings count as zero, so a forecast of 5 gives a buy
		// shout for 5.
		if (!currentStock) currentStock = 0.0d
		
		// now check the delta between forecast and current stock and submit shouts accordingly
		def delta = Math.abs(currentStock - currentForecast)
		
		// A delta of zero means the holdings already match the forecast, and nothing is submitted.
		// Stock 3 against forecast 5 gives delta 2 and a BUY, while stock 7 gives delta 2 and a
		// SELL.
		if (delta) {
			
			// The limit price is fixed at 10.0, and only the quantity and direction come from the
			// delta.
			def shout = new Shout (
				product: productInstance,
				remainingQuantity: delta,
				limitPrice: 10.0d,
				buySellIndicator: (currentStock < currentForecast) ?BuySellIndicator.BUY : BuySellIndicator.SELL,
				orderType: OrderType.LIMIT
			)
				   
			submissionService.submitShout(shout)
			// GORM discard detaches the shout from the session after submission, so a flush does
			// not save it here.
			return shout.discard()
		}
		
		return
	}
	
	/**
	 * Gets the current price for the product from the profilestore.
	 */
	protected Double getPrice(Product timeslot) {
		
		Calendar cal = Calendar.instance
		cal.setTime(timeslot.getStartDateTime())
		Double returnValue = 0.0d
		
		// For a slot starting on 2 March at 14:00 in the default time zone, this gives month 2
		// before the increment, day 2 and hour 14.
		def month = cal.get(Calendar.MONTH)
		def day = cal.get(Calendar.DAY_OF_MONTH)
		def hour = cal.get(Calendar.HOUR_OF_DAY)
		// Calendar months are zero-based
		month++
				
		def connUrl = "${profileStore}/profile/82?month=${month}&day=${day}&hour=${hour}"
		
		if (log.isDebugEnabled()) log.debug("${this} tries to retrieve price from: ${connUrl}")
		
		def slurper = new XmlSlurper()
		// do not resolve external entities or DTDs of the received document
		slurper.setFeature("http://xml.org/sax/features/external-general-entities", false)
		slurper.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
		slurper.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
		def xml = slurper.parse(connUrl.toURL().getContent())
		
		if (log.isDebugEnabled()) log.debug("${this} received price data from profilestore: ${xml}")
		
		if(xml == null) {
			return null
		}
		
		// Only the first datapoint matching month, day, hour and timeseriesName is used, and safe
		// navigation gives null when none matches.
		def value = xml.datapoints.datapoint.find { (it.@month == month) &&
								  (it.@day == day) &&
								  (it.@hour == hour) &&
								  (it.@name == timeseriesName)
				}?.@value
		if (log.isDebugEnabled()) log.debug("${this} extracted price value from profilestore: ${value}")
		
		// A missing or empty value leaves the result at 0.0, so null is returned only when parsing
		// yields null.
		if(value != null && value != '') {				
			returnValue = MathUtils.round((value.toDouble()) * priceScaling)
		}
		
		if (log.isDebugEnabled()) log.debug("${this} adjusted price value (scaling factore ${priceScaling}): ${returnValue}")
		return returnValue
    }
	
}
