/*
 * Holds the credentials and shout ID for removing a shout.
 */
package edu.kit.iism.tacdemo

/**
 * Command object for a shout delete request. The action defaults to "Delete".
 */
class ShoutDeleteCommand {
    String username
    String apikey
    Long shoutID
    String action = "Delete"
}
