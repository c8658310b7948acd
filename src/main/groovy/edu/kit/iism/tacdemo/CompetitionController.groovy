/*
 * Grails controller for Competition that adds three actions to the scaffolded ones: sending a
 * ready notification to the configured server, wiping all stored data, and deleting one
 * competition with its dependent records. Deletion first runs bulk HQL deletes on each dependent
 * domain class and then removes the competition itself. Every action reports its outcome in
 * flash.message and redirects instead of rendering a page.
 */
package edu.kit.iism.tacdemo

class CompetitionController {
    def submissionService

    /**
     * Grails generates the other CRUD actions for Competition from this, including the list and
     * show actions that delete redirects to.
     */
    def scaffold = Competition

    /**
     * Has no body, so Grails renders the matching ready view with no model.
     */
    def ready = { }

    def sendReady = {
        String serverId = params.serverId
        Long competitionId = null
        if (serverId) {
            // A serverId of "42" becomes 42L. A missing or empty serverId leaves competitionId
            // null, which is passed on unchanged. Non-numeric text throws NumberFormatException.
            competitionId = serverId.toLong()
        }

        submissionService.submitReadyNotification(competitionId)

        flash.message = "Ready notification sent to ${grailsApplication.config.tacenergy.server}."
        redirect(uri: "/")
    }

    def deleteAll = {
        deleteAllData()
        flash.message = "All data deleted."
        redirect(uri: "/")

    }

    /**
     * Overwrite default scaffold delete action for the Competition domain class,
     * so that all dependent instances are deleted as well.
     */

    def delete = {
        def competitionInstance = Competition.get(params.id)
        if (competitionInstance) {
            try {
                // Dependents go first. If any delete throws, the catch below runs and the
                // competition row is not deleted by this call.
                deleteCompetitionDependencies(competitionInstance)
                competitionInstance.delete()
                flash.message = "${message(code: 'default.deleted.message', args: [message(code: 'competition.label', default: 'Competition'), params.id])}"
                redirect(action: "list")
            }
            catch (Exception e) {
                flash.message = "${message(code: 'default.not.deleted.message', args: [message(code: 'competition.label', default: 'Competition'), params.id])}"
                log.error "Competition cannot be deleted: ${e.message} (${e.cause})"
                // Sends the user back to the same competition's page instead of the list.
                redirect(action: "show", id: params.id)
            }
        }
        else {
            flash.message = "${message(code: 'default.not.found.message', args: [message(code: 'competition.label', default: 'Competition'), params.id])}"
            redirect(action: "list")
        }
    }

    /**
     * Each statement binds the competition to the positional parameter, so only rows belonging to
     * it are removed.
     */
    private void deleteCompetitionDependencies(Competition competitionInstance) {
        Forecast.executeUpdate("delete from Forecast f where f.competition = ?", [competitionInstance])
        DepotPosition.executeUpdate("delete from DepotPosition d where d.competition = ?", [competitionInstance])
        CashPosition.executeUpdate("delete from CashPosition c where c.competition = ?", [competitionInstance])
        Orderbook.executeUpdate("delete from Orderbook o where o.competition = ?", [competitionInstance])
        Shout.executeUpdate("delete from Shout s where s.competition = ?", [competitionInstance])
        TradeLog.executeUpdate("delete from TradeLog t where t.competition = ?", [competitionInstance])
        QuoteLog.executeUpdate("delete from QuoteLog q where q.competition = ?", [competitionInstance])
        Product.executeUpdate("delete from Product p where p.competition = ?", [competitionInstance])
    }

    /**
     * Competition comes last, after every class that the per-competition delete filters by
     * competition.
     */
    private void deleteAllData() {
        Forecast.executeUpdate("delete from Forecast")
        DepotPosition.executeUpdate("delete from DepotPosition")
        CashPosition.executeUpdate("delete from CashPosition")
        Orderbook.executeUpdate("delete from Orderbook")
        Shout.executeUpdate("delete from Shout")
        TradeLog.executeUpdate("delete from TradeLog")
        QuoteLog.executeUpdate("delete from QuoteLog")
        Product.executeUpdate("delete from Product")
        Competition.executeUpdate("delete from Competition")
    }

}
