/*
 * Stand-in for the game engine, the host program that loads robots and owns their security
 * component. The engine is not rebuilt here: this plain stand-in only lets the library run.
 */
package engine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Member;

import net.sf.zaldano.core.ContainerBase;
import net.sf.zaldano.security.IThreadManagerBase;

/**
 * Allows file access inside one data directory and reflection on the robot's own classes.
 */
public class StandInEngine extends ContainerBase implements IThreadManagerBase {
	private final File dataDirectory;
	private final ClassLoader robotClassLoader;

	public StandInEngine(File dataDirectory, ClassLoader robotClassLoader) {
		this.dataDirectory = dataDirectory;
		this.robotClassLoader = robotClassLoader;
	}

	public void install() {
		container = this;
	}

	public static void uninstall() {
		container = null;
	}

	@Override
	protected <T> T lookup(Class<T> type) {
		return type == IThreadManagerBase.class ? type.cast(this) : null;
	}

	@Override
	public boolean isSafeThread() {
		return true;
	}

	@Override
	public FileOutputStream createRobotFileStream(String filename, boolean append)
			throws IOException {
		File file = new File(filename);
		checkRobotFileWrite(file);
		return new FileOutputStream(file, append);
	}

	@Override
	public void checkRobotFileWrite(File file) {
		checkInsideDataDirectory(file);
	}

	@Override
	public void checkRobotFileRead(File file) {
		checkInsideDataDirectory(file);
	}

	@Override
	public ClassLoader getRobotClassLoader() {
		return robotClassLoader;
	}

	@Override
	public boolean checkRobotReflection(Member member, boolean forceAccessible) {
		if (member.getDeclaringClass().getClassLoader() == robotClassLoader) {
			return true;
		}
		if (forceAccessible) {
			throw new SecurityException("Robots are not allowed to open " + member);
		}
		return false;
	}

	private void checkInsideDataDirectory(File file) {
		try {
			String directory = dataDirectory.getCanonicalPath();
			String path = file.getCanonicalPath();

			if (path.equals(directory) || path.startsWith(directory + File.separator)) {
				return;
			}
		} catch (IOException e) {
			// A path that cannot be resolved is refused below
		}
		throw new SecurityException("Robots are not allowed to access " + file);
	}
}
