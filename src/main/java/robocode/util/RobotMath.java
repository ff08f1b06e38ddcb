/*
 * Supplies random doubles from the generator that Utils.getRandom returns.
 */
package robocode.util;

public final class RobotMath {
	private RobotMath() {}

	public static double random() {
		return Utils.getRandom().nextDouble();
	}
}
