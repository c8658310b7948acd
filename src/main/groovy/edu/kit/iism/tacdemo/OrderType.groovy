/*
 * Names the order types that a shout can carry.
 */
package edu.kit.iism.tacdemo

enum OrderType { LIMIT }
