/*
 * Deserializes objects for robots while limiting which classes may be created. Each class named in
 * the stream is resolved first through the robot class loader, taken from the thread manager at
 * construction, and then by default resolution. It is rejected unless it passes the allow rules.
 * Proxy classes are always rejected.
 */
package robocode.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class RobotObjectInputStream extends ObjectInputStream {
	/**
	 * Packages are matched exactly, not with their subpackages, which is why java.util.concurrent
	 * and its atomic subpackage are listed separately.
	 */
	private static final Set<String> ALLOWED_PACKAGES = new HashSet<String>(Arrays.asList(
			"java.lang",
			"java.util",
			"java.util.concurrent",
			"java.util.concurrent.atomic",
			"java.math",
			"java.awt.geom",
			"java.time"));

	/**
	 * Single java.awt classes that are allowed even though their package as a whole is not.
	 */
	private static final Set<String> ALLOWED_CLASSES = new HashSet<String>(Arrays.asList(
			"java.awt.Color",
			"java.awt.Point",
			"java.awt.Rectangle",
			"java.awt.Dimension"));

	private final ClassLoader robotClassLoader;

	public RobotObjectInputStream(InputStream in) throws IOException {
		super(in);
		// Runs after super(in), and with no thread manager registered the constructor ends with a
		// SecurityException.
		this.robotClassLoader = RobotFileAccess.getThreadManager().getRobotClassLoader();
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc)
			throws IOException, ClassNotFoundException {
		String name = desc.getName();

		// Prefer the robot's own classes, fall back to the default resolution
		Class<?> type;
		try {
			type = Class.forName(name, false, robotClassLoader);
		} catch (ClassNotFoundException e) {
			type = super.resolveClass(desc);
		}

		// The rules are applied to the class actually loaded, not just to the name written in the
		// stream.
		if (!isAllowed(type)) {
			throw new InvalidClassException(name,
					"Robots are not allowed to deserialize this class");
		}

		return type;
	}

	@Override
	protected Class<?> resolveProxyClass(String[] interfaces)
			throws InvalidClassException {
		throw new InvalidClassException(
				"Robots are not allowed to deserialize proxy classes");
	}

	private boolean isAllowed(Class<?> type) {
		// Arrays are judged by their element type
		while (type.isArray()) {
			// For example, int[][] reduces to int and is then allowed by the primitive check.
			type = type.getComponentType();
		}

		if (type.isPrimitive()) {
			return true;
		}

		// Classes defined by the robot's own loader are allowed whatever their package.
		if (type.getClassLoader() == robotClassLoader) {
			return true;
		}

		String name = type.getName();
		// A name such as robocode.util.Utils passes here, while anything under robocode.control.
		// falls through to the later checks.
		if (name.startsWith("robocode.") && !name.startsWith("robocode.control.")) {
			return true;
		}

		if (ALLOWED_CLASSES.contains(name)) {
			return true;
		}

		// For example, java.util.ArrayList yields java.util and passes; a class in the default
		// package has no dot, so lastDot is -1 and it is rejected.
		int lastDot = name.lastIndexOf('.');

		return lastDot > 0 && ALLOWED_PACKAGES.contains(name.substring(0, lastDot));
	}
}
