/*
 * Turns shout submit, update and delete requests into XML and sends them over JMS to a single
 * market input queue, and separately announces that a competition is ready. Each command-typed
 * overload marshals its object with the Grails XML converter, while each Shout-typed overload asks
 * the Shout for its own command XML; both paths end in sendShoutXml. Null input is rejected before
 * anything is sent.
 */
package edu.kit.iism.tacdemo

import grails.converters.XML

class SubmissionService {

    /**
     * Grails reads this flag to run the service methods inside a transaction.
     */
    boolean transactional = true
    /**
     * Spring JMS template injected by Grails by property name; convertAndSend wraps the string in
     * a message.
     */
    def jmsTemplate

    def submitShout(ShoutSubmitCommand shout) {
        if (!shout) {
            throw new NullPointerException("submitShout triggered with null object as shout")
        }
        String shoutXml = shout as XML
        return sendShoutXml(shoutXml)
    }

    def submitShout(Shout shout) throws NullPointerException {
        if (!shout) {
            throw new NullPointerException("submitShout triggered with null object as shout")
        }
        return sendShoutXml(shout.toShoutSubmitCommandXml())
    }

    def updateShout(ShoutUpdateCommand shout) throws NullPointerException {
        if (!shout) {
            throw new NullPointerException("updateShout triggered with null object as shout")
        }
        String shoutXml = shout as XML
        return sendShoutXml(shoutXml)
    }

    def updateShout(Shout shout) throws NullPointerException {
        if (!shout) {
            throw new NullPointerException("updateShout triggered with null object as shout")
        }
        return sendShoutXml(shout.toShoutUpdateCommandXml())
    }

    def deleteShout(ShoutDeleteCommand shout) throws NullPointerException {
        if (!shout) {
            throw new NullPointerException("deleteShout triggered with null object as shout")
        }
        String shoutXml = shout as XML
        return sendShoutXml(shoutXml)
    }

    def deleteShout(Shout shout) throws NullPointerException {
        if (!shout) {
            throw new NullPointerException("deleteShout triggered with null object as shout")
        }
        return sendShoutXml(shout.toShoutDeleteCommandXml())
    }

    /**
     * Exceptions from the JMS send are not caught here, so they reach whoever called the public
     * method.
     */
    private void sendShoutXml(String shoutXml) {
        jmsTemplate.convertAndSend("public.ShoutInputQueue", shoutXml)
        // The shout XML carries the user's API key, so it is not written to the log
        log.debug("Shout submitted to market")
    }

    def submitReadyNotification(Long compId) {
        def readyNotificationCommand = new ReadyNotificationCommand()
        readyNotificationCommand.competitionId = compId
        String readyNotificationXml = readyNotificationCommand as XML
        // Send failures are only logged, so a lost ready notification does not interrupt the
        // caller. The XML carries the user's API key, so it is not written to the log.
        try {
            jmsTemplate.convertAndSend("public.ClientAnnounce", readyNotificationXml)
            log.debug("Ready Notification submitted to market for competition ${compId}")
        } catch (Exception e) {
            log.error("Failed to send ready notification to market for competition ${compId}", e)
        }
    }
}
