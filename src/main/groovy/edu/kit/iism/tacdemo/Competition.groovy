/*
 * Holds the configuration and running state of one competition: its timing, timeslot window sizes,
 * participant limit, balancing cost factors and the next action to take. Grails validation uses
 * the constraints closure to check value ranges and to tie the open and deactivated timeslot
 * counts to the overall count. copyPropertiesFrom writes another instance's full set of field
 * values onto this one.
 */
package edu.kit.iism.tacdemo

/**
 * A competition describes one run of the TAC demo use case, including its current status
 * and configuration details.
 * 
 */
class Competition {

	/** The ID of the competition as it is known to the server application */
	Long serverId
	
	/** The user-visible name of the competition */
	String name
	/** The status of the competition setup */ 
	
	CompetitionStatus competitionStatus
	
	/** The description of the goals of this competition */
	String description
		
	/** Whether this competition is current */
	Boolean current
	
	/** The current competition time */
	Date currentCompetitionTime
	
	/** The amount of time for which the agents shall collect initial orders (in ms) */
	Long initialDuration
	
	/** The time interval between two halts in simulation time (in ms) */
	Long durationBetweenShifts
	
	/** The timeslot length in hours */
	Integer timeslotLength
	
	/** The number of timeslots to show/advertise to the participants */
	Integer timeslotsOverall
	
	/** The number of open timeslots where the participants can bid on */
	Integer timeslotsOpen
	
	/** The number of timeslots to deactivate ahead of time */
	Integer deactivateTimeslotsAhead

	/** The date and time to start the market simulation */ 
	Date simulationStartTime

	/** The optimal number of participants */
	Integer participantCount

	/** Multiplication factor for demand more than available */
	Double balancingCostOver
	
	/** Multiplication factor for demand less than available */
	Double balancingCostUnder
	
	/** The next action to perform in the competition */
	ActionType action

	/**
	 * Validation fails if a field is null unless it is marked nullable: true. The integer and long
	 * timing and count fields must be at least one, except for deactivateTimeslotsAhead and
	 * participantCount, which may be zero.
	 */
	static constraints = {
		serverId(nullable: true)
		name(unique: false, blank: false)
		competitionStatus(nullable: false)
		description(nullable: true)
		current(nullable: true)
		currentCompetitionTime(nullable: true)
		initialDuration(nullable: false, min: 1L)
		durationBetweenShifts(nullable: false, min: 1L)
		timeslotLength(nullable: false, min: 1)
		timeslotsOverall(nullable: false, min: 1)
		timeslotsOpen(nullable: false, min: 1, validator: {
			// Enforces timeslotsOpen + deactivateTimeslotsAhead <= timeslotsOverall. For example,
			// with 24 overall and 2 deactivated ahead, at most 22 may be open.
			timeslotsOpen, competition -> timeslotsOpen <= competition.timeslotsOverall - competition.deactivateTimeslotsAhead
		})
		deactivateTimeslotsAhead(nullable: false, min:0, validator: {
			// Checks the same inequality as the timeslotsOpen validator, so a config that breaks
			// it is reported on both fields.
			deactivateTimeslotsAhead, competition -> deactivateTimeslotsAhead <= competition.timeslotsOverall - competition.timeslotsOpen
		})
		simulationStartTime(nullable: false)
		participantCount(nullable: false, min: 0, max: 20)
		balancingCostOver(nullable: false)
		balancingCostUnder(nullable: false)
		action(nullable: true)
	}
	
	/**
	 * Returns the name, which makes the competition display by its name in views and logs.
	 */
	String toString() {
		return name
	}
	
	/**
	 * Copies the non-server-managed properties from another competition object.
	 * @param other  The competition object that is copied from.
	 */
	void copyPropertiesFrom(final Competition other) {
		// Copies all seventeen fields, including serverId. Each one is a plain assignment, so the
		// two Date fields end up shared with other, not duplicated.
		this.serverId = other.serverId
		this.name = other.name
		this.competitionStatus = other.competitionStatus
		this.description = other.description
		this.current = other.current
		this.currentCompetitionTime = other.currentCompetitionTime
		this.initialDuration = other.initialDuration
		this.durationBetweenShifts = other.durationBetweenShifts
		this.timeslotLength = other.timeslotLength
		this.timeslotsOverall = other.timeslotsOverall
		this.timeslotsOpen = other.timeslotsOpen
		this.deactivateTimeslotsAhead = other.deactivateTimeslotsAhead
		this.simulationStartTime = other.simulationStartTime
		this.participantCount = other.participantCount
		this.balancingCostOver = other.balancingCostOver
		this.balancingCostUnder = other.balancingCostUnder
		this.action = other.action
	}
}
