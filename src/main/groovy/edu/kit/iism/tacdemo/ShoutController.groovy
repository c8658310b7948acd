/*
 * Handles the save, update and delete actions of the shout pages. Each action binds the request
 * parameters, validates them and hands the shout to the submission service. Application sets that
 * service by property name from its shared beans. On invalid input the form is shown again, and a
 * missing id redirects to the list.
 */
package edu.kit.iism.tacdemo

/**
 * Shouts are orders on the market: a new, changed or deleted shout is sent to the market server
 * through the submission service. List, show and edit are the scaffold's.
 */
class ShoutController {
    /**
     * Set by Application.wire, because its name matches the submissionService bean.
     */
    def submissionService

    def scaffold = Shout

    /**
     * Stores nothing locally: a valid shout is only submitted. An invalid one goes back to the
     * create form with its field errors.
     */
    def save = {
        def shoutInstance = new Shout()
        shoutInstance.properties = params
        if (shoutInstance.validate()) {
            submissionService.submitShout(shoutInstance)
            flash.message = "Shout ${shoutInstance} submitted to market."
            redirect(action: "list")
        }
        else {
            render(view: "create", model: [shoutInstance: shoutInstance])
        }
    }

    /**
     * Sends the update first and saves the local record with flush afterwards. If the submission
     * throws, the save is never reached.
     */
    def update = {
        def shoutInstance = Shout.get(params.id)
        if (shoutInstance) {
            shoutInstance.properties = params
            if (shoutInstance.validate()) {
                submissionService.updateShout(shoutInstance)
                shoutInstance.save(flush: true)
                flash.message = "Update of shout ${shoutInstance.id} submitted to market."
                redirect(action: "show", id: shoutInstance.id)
            }
            else {
                // Validation failed, so nothing is sent and the edit form shows the errors.
                render(view: "edit", model: [shoutInstance: shoutInstance])
            }
        }
        else {
            notFound()
        }
    }

    /**
     * Sends the delete command before removing the record, while its shoutID is still at hand. The
     * flash message then uses params.id.
     */
    def delete = {
        def shoutInstance = Shout.get(params.id)
        if (shoutInstance) {
            submissionService.deleteShout(shoutInstance)
            shoutInstance.delete(flush: true)
            flash.message = "Deletion of shout ${params.id} submitted to market."
            redirect(action: "list")
        }
        else {
            notFound()
        }
    }

    /**
     * Uses the default not-found message with the 'Shout' label as fallback, then returns to the
     * list.
     */
    private void notFound() {
        flash.message = "${message(code: 'default.not.found.message', args: [message(code: 'shout.label', default: 'Shout'), params.id])}"
        redirect(action: "list")
    }
}
