/*
 * Tests Product's next and previous: neighbours by serial number within the same competition only.
 */
package edu.kit.iism.tacdemo

import org.junit.Test

class ProductTest extends DomainTestCase {

	@Test
	void neighboursAreFoundBySerialNumberWithinTheCompetition() {
		def (own, other) = [competition().save(), competition(name: 'Other').save()]
		def (first, second) = [1, 2].collect { product(own, it).save() }
		// Serial 3 belongs to another competition, so it is not second's next.
		product(other, 3).save()

		assert first.next().is(second) && second.previous().is(first)
		assert first.previous() == null && second.next() == null
	}

	@Test
	void withoutCompetitionOnlyProductsWithoutCompetitionAreNeighbours() {
		product(competition().save(), 2).save()
		// Invalid without a competition, yet next still searches: the only stored product has a
		// competition, so none is found.
		def loose = product(null, 1)
		assert !loose.validate() && loose.errors.getFieldError('competition').code == 'nullable'
		assert loose.next() == null
	}
}
