package edu.kit.iism.tacdemo

import org.junit.Test

/**
 * Tests Competition's validation: the cross-field timeslot rule and the standard blank, min, max
 * and nullable constraints.
 */
class CompetitionTest extends DomainTestCase {

	@Test
	void openAndDeactivatedTimeslotsMayNotExceedTheOverallCount() {
		// 23 open plus 2 deactivated make 25, above the 24 overall. Both fields are reported, and
		// an invalid save returns null and stores nothing.
		def competition = competition(timeslotsOpen: 23)
		assert !competition.validate()
		assert competition.errors.fieldErrors.collect { [it.field, it.code] } ==
			[['timeslotsOpen', 'validator.invalid'], ['deactivateTimeslotsAhead', 'validator.invalid']]
		assert competition.save() == null && Competition.count() == 0

		competition.timeslotsOpen = 22
		// 22 + 2 = 24 passes. get returns the very instance that was saved.
		assert competition.save() && Competition.get(competition.id).is(competition)
	}

	@Test
	void nullBlankAndRangeConstraintsAreReported() {
		// Breaks four constraints at once. They are reported in this field order.
		def competition = competition(name: ' ', timeslotLength: 0, participantCount: 21, balancingCostOver: null)
		assert !competition.validate()
		assert competition.errors.fieldErrors.collect { [it.field, it.code] } == [['name', 'blank'],
			['timeslotLength', 'min.notmet'], ['participantCount', 'max.exceeded'], ['balancingCostOver', 'nullable']]
		assert competition.errors.getFieldError('name').defaultMessage == 'Property [name] of class [Competition] cannot be blank'
	}
}
