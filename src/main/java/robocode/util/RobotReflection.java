/*
 * Routes reflective calls made by robots through the thread manager before they reach
 * java.lang.reflect. Invoke, construction and every field get and set first call check, which asks
 * checkRobotReflection with forceAccessible false. When that returns true, check makes the member
 * accessible in a privileged block. setAccessible with true demands a Member, asks with
 * forceAccessible true and then opens it, while turning accessibility off is not checked. A
 * refusal must come as an exception from the thread manager; otherwise the call proceeds under the
 * normal reflection access rules.
 */
package robocode.util;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

public final class RobotReflection {
	private RobotReflection() {}

	public static Object invoke(Method method, Object obj, Object[] params)
			throws IllegalAccessException, InvocationTargetException {
		check(method);
		// Exceptions thrown by the target method still arrive wrapped in
		// InvocationTargetException, unlike newInstance(Class) below.
		return method.invoke(obj, params);
	}

	public static Object newInstance(Constructor<?> constructor, Object[] params)
			throws InstantiationException, IllegalAccessException, InvocationTargetException {
		check(constructor);
		return constructor.newInstance(params);
	}

	public static Object newInstance(Class<?> type)
			throws InstantiationException, IllegalAccessException {
		// Stands in for Class.newInstance: looks up the no-argument constructor, and a class
		// without one becomes an InstantiationException carrying the class name.
		Constructor<?> constructor;
		try {
			constructor = type.getDeclaredConstructor();
		} catch (NoSuchMethodException e) {
			throw new InstantiationException(type.getName());
		}

		// getDeclaredConstructor can return a private constructor; the thread manager then decides
		// whether it is opened.
		check(constructor);

		try {
			return constructor.newInstance();
		} catch (InvocationTargetException e) {
			// Rethrow unchecked failures of the constructor unwrapped
			Throwable cause = e.getCause();

			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}

			if (cause instanceof Error) {
				throw (Error) cause;
			}

			// The declared exceptions cannot carry a checked cause directly, so it is wrapped as
			// an InstantiationException holding the cause's text.
			throw new InstantiationException(String.valueOf(cause));
		}
	}

	/**
	 * For a static field obj is ignored, so null may be passed.
	 */
	public static Object get(Field field, Object obj) throws IllegalAccessException {
		check(field);
		return field.get(obj);
	}

	public static boolean getBoolean(Field field, Object obj) throws IllegalAccessException {
		check(field);
		return field.getBoolean(obj);
	}

	public static byte getByte(Field field, Object obj) throws IllegalAccessException {
		check(field);
		return field.getByte(obj);
	}

	public static char getChar(Field field, Object obj) throws IllegalAccessException {
		check(field);
		return field.getChar(obj);
	}

	public static short getShort(Field field, Object obj) throws IllegalAccessException {
		check(field);
		return field.getShort(obj);
	}

	public static int getInt(Field field, Object obj) throws IllegalAccessException {
		check(field);
		return field.getInt(obj);
	}

	public static long getLong(Field field, Object obj) throws IllegalAccessException {
		check(field);
		return field.getLong(obj);
	}

	public static float getFloat(Field field, Object obj) throws IllegalAccessException {
		check(field);
		return field.getFloat(obj);
	}

	public static double getDouble(Field field, Object obj) throws IllegalAccessException {
		check(field);
		return field.getDouble(obj);
	}

	public static void set(Field field, Object obj, Object val) throws IllegalAccessException {
		check(field);
		// Type conversion and the IllegalArgumentException for a mismatched value come from Field
		// itself.
		field.set(obj, val);
	}

	public static void setBoolean(Field field, Object obj, boolean val)
			throws IllegalAccessException {
		check(field);
		field.setBoolean(obj, val);
	}

	public static void setByte(Field field, Object obj, byte val) throws IllegalAccessException {
		check(field);
		field.setByte(obj, val);
	}

	public static void setChar(Field field, Object obj, char val) throws IllegalAccessException {
		check(field);
		field.setChar(obj, val);
	}

	public static void setShort(Field field, Object obj, short val) throws IllegalAccessException {
		check(field);
		field.setShort(obj, val);
	}

	public static void setInt(Field field, Object obj, int val) throws IllegalAccessException {
		check(field);
		field.setInt(obj, val);
	}

	public static void setLong(Field field, Object obj, long val) throws IllegalAccessException {
		check(field);
		field.setLong(obj, val);
	}

	public static void setFloat(Field field, Object obj, float val) throws IllegalAccessException {
		check(field);
		field.setFloat(obj, val);
	}

	public static void setDouble(Field field, Object obj, double val) throws IllegalAccessException {
		check(field);
		field.setDouble(obj, val);
	}

	public static void setAccessible(AccessibleObject obj, boolean flag) {
		if (flag) {
			// Only a Member can be described to checkRobotReflection, so any other
			// AccessibleObject is refused outright.
			if (!(obj instanceof Member)) {
				throw new SecurityException(
						"Robots are not allowed to make " + obj + " accessible");
			}

			RobotFileAccess.getThreadManager().checkRobotReflection((Member) obj, true);
			// The boolean result is ignored here, and the member is opened whenever the check
			// returns without throwing.
			makeAccessible(obj);
		} else {
			obj.setAccessible(false);
		}
	}

	public static void setAccessible(Executable obj, boolean flag) {
		// The cast selects the AccessibleObject overload; without it, the call would resolve to
		// this same method and recurse forever.
		setAccessible((AccessibleObject) obj, flag);
	}

	public static void setAccessible(Method obj, boolean flag) {
		setAccessible((AccessibleObject) obj, flag);
	}

	public static void setAccessible(Constructor<?> obj, boolean flag) {
		setAccessible((AccessibleObject) obj, flag);
	}

	public static void setAccessible(Field obj, boolean flag) {
		setAccessible((AccessibleObject) obj, flag);
	}

	// Verifies the access and opens the member when the thread manager asks for it
	private static <T extends AccessibleObject & Member> void check(T member) {
		// The intersection bound lets one method take a Method, Constructor or Field, each a
		// Member for the check and an AccessibleObject for opening.
		if (RobotFileAccess.getThreadManager().checkRobotReflection(member, false)) {
			makeAccessible(member);
		}
	}

	private static void makeAccessible(final AccessibleObject obj) {
		// Runs privileged, so the setAccessible permission is judged against this class's
		// protection domain rather than robot code further up the stack.
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			@Override
			public Object run() {
				obj.setAccessible(true);
				return null;
			}
		});
	}
}
