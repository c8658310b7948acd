package edu.kit.iism.tacdemo

class MathUtils {

	/** Rounds a price to two decimals, half up. */
	static Double round(Double value) {
		value == null ? null : new BigDecimal(value.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()
	}
}
