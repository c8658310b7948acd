/*
 * Names the two sides of a shout: buying or selling.
 */
package edu.kit.iism.tacdemo

enum BuySellIndicator { BUY, SELL }
