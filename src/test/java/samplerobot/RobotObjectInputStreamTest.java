/*
 * Writes objects with a plain ObjectOutputStream and reads them back through
 * RobotObjectInputStream to pin which classes it admits. A JDK class, the robot's own nested class
 * and an array of an admitted type come back. A class from an unlisted package, an array of that
 * class and a dynamic proxy all fail with InvalidClassException.
 */
package samplerobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.Test;

import robocode.util.RobotObjectInputStream;

public class RobotObjectInputStreamTest extends EngineTest {

	/**
	 * The robot's own class, defined by the robot class loader.
	 */
	static class Memory implements Serializable {
		private static final long serialVersionUID = 1L;

		int hits = 7;
	}

	/**
	 * It is Serializable because writing a proxy also writes its handler; invoke answers null to
	 * every call.
	 */
	static class Handler implements InvocationHandler, Serializable {
		private static final long serialVersionUID = 1L;

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			return null;
		}
	}

	@Test
	public void readsBackWhatTheAllowListAdmits() throws Exception {
		List<Object> saved = new ArrayList<Object>();
		saved.add(new Point(1, 2));
		saved.add(new Memory());
		// An array whose element type is admitted comes back, unlike the ReentrantLock[] refused
		// below.
		saved.add(new Long[] {3L});

		List<?> read = (List<?>) readBack(saved);

		assertEquals(new Point(1, 2), read.get(0));
		assertEquals(7, ((Memory) read.get(1)).hits);
		assertEquals(3L, ((Long[]) read.get(2))[0].longValue());
	}

	@Test
	public void refusesEveryOtherClassAndEveryProxy() throws Exception {
		// java.util.concurrent is listed, its sub-package locks is not
		assertRefused(new ReentrantLock());
		// An array is refused when its element class is.
		assertRefused(new ReentrantLock[0]);
		// Runnable is in java.lang like Long, and Handler is a nested class like Memory, so the
		// proxy itself is what gets refused.
		assertRefused(Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {Runnable.class}, new Handler()));
	}

	private static void assertRefused(Object value) throws Exception {
		try {
			readBack(value);
			fail(value + " was read back");
		} catch (InvalidClassException expected) {
		}
	}

	/**
	 * Makes a round trip through an in-memory byte array; closing out flushes it before its bytes
	 * are taken.
	 */
	private static Object readBack(Object value) throws IOException, ClassNotFoundException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(value);
		out.close();

		return new RobotObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))
				.readObject();
	}
}
