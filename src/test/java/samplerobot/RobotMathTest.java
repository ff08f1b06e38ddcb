/*
 * Reseeds the Utils generator before each draw, so two equal results show that RobotMath.random
 * draws from that shared Random and stays within [0, 1).
 */
package samplerobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import robocode.util.RobotMath;
import robocode.util.Utils;

public class RobotMathTest {

	@Test
	public void randomDrawsFromTheSharedGenerator() {
		Utils.getRandom().setSeed(42);
		double first = RobotMath.random();
		Utils.getRandom().setSeed(42);

		assertEquals(first, RobotMath.random(), 0);
		assertTrue(first >= 0 && first < 1);
	}
}
