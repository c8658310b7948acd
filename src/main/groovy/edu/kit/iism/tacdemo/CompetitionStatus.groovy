/*
 * Names the two states a competition can be in.
 */
package edu.kit.iism.tacdemo

enum CompetitionStatus { CREATED, RUNNING }
