/*
 * Checks RobotReflection with this test's loader as the robot loader. The nested classes here
 * count as the robot's, so their private members can be used and opened. JDK classes keep Java's
 * access rules and cannot be opened. It also pins how newInstance reports constructors that fail.
 */
package samplerobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.Test;

import robocode.util.RobotReflection;

public class RobotReflectionTest extends EngineTest {

	/**
	 * The robot's own class, defined by the robot class loader.
	 */
	static class Part {
		private int count = 1;

		private Part() {}

		private Part(int count) {
			this.count = count;
		}

		private int twice() {
			return count * 2;
		}
	}

	static class FailsUnchecked {
		FailsUnchecked() {
			throw new IllegalStateException("unchecked");
		}
	}

	static class FailsChecked {
		FailsChecked() throws IOException {
			throw new IOException("checked");
		}
	}

	@Test
	public void opensTheRobotsOwnPrivateMembers() throws Exception {
		// Part has only private constructors, so this works only because Part's loader is the
		// robot loader.
		Part part = (Part) RobotReflection.newInstance(Part.class);
		Field count = Part.class.getDeclaredField("count");

		// count goes from 1 to 3, so twice returns 6.
		RobotReflection.setInt(count, part, 3);
		assertEquals(3, RobotReflection.getInt(count, part));
		assertEquals(6, RobotReflection.invoke(
				Part.class.getDeclaredMethod("twice"), part, new Object[0]));

		Object other = RobotReflection.newInstance(
				Part.class.getDeclaredConstructor(int.class), new Object[] {4});
		Field opened = Part.class.getDeclaredField("count");
		RobotReflection.setAccessible(opened, true);
		// opened is a fresh Field, so plain getInt succeeds only if setAccessible really opened
		// it; the constructor given 4 set count.
		assertEquals(4, opened.getInt(other));
	}

	@Test
	public void leavesOtherClassesToJavasRules() throws Exception {
		Field value = Integer.class.getDeclaredField("value");

		assertEquals(3, RobotReflection.invoke(
				String.class.getMethod("length"), "abc", new Object[0]));

		try {
			// Integer comes from the bootstrap loader, so the field stays closed and Java raises
			// IllegalAccessException; forcing access is refused outright.
			RobotReflection.getInt(value, Integer.valueOf(5));
			fail("private field of another class read");
		} catch (IllegalAccessException expected) {
		}

		try {
			RobotReflection.setAccessible(value, true);
			fail("private field of another class opened");
		} catch (SecurityException expected) {
		}
	}

	@Test
	public void newInstanceReportsConstructorFailures() throws Exception {
		try {
			RobotReflection.newInstance(Integer.class);
			fail("no no-argument constructor");
		} catch (InstantiationException e) {
			assertEquals("java.lang.Integer", e.getMessage());
		}

		try {
			RobotReflection.newInstance(FailsUnchecked.class);
			fail("unchecked exception swallowed");
		} catch (IllegalStateException e) {
			assertEquals("unchecked", e.getMessage());
		}

		// A checked cause comes back wrapped in InstantiationException with its toString as the
		// message, while the unchecked one above passes through unchanged.
		try {
			RobotReflection.newInstance(FailsChecked.class);
			fail("checked exception swallowed");
		} catch (InstantiationException e) {
			assertEquals("java.io.IOException: checked", e.getMessage());
		}
	}
}
