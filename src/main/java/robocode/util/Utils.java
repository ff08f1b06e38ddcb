/*
 * Holds one static Random made at class load, so every caller shares its sequence and seed.
 */
package robocode.util;

import java.util.Random;

public final class Utils {
	private static final Random RANDOM = new Random();

	/**
	 * Returns the one generator shared by all callers.
	 */
	public static Random getRandom() {
		return RANDOM;
	}
}
