/*
 * Wraps java.io.File queries and changes so each one first passes a file check from the thread
 * manager found in the component container. Deletion and directory creation go through the write
 * check, and every other call goes through the read check. Because the checks return nothing, a
 * refusal can only come back as an exception, which stops the File call from running. The stream
 * and reader classes reuse the package-private checkRead overloads, and the reflection and
 * deserialization helpers reuse getThreadManager.
 */
package robocode.util;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

import net.sf.zaldano.core.ContainerBase;
import net.sf.zaldano.security.IThreadManagerBase;

public final class RobotFileAccess {
	private RobotFileAccess() {}

	public static boolean delete(File file) {
		checkWrite(file);
		return file.delete();
	}

	public static boolean mkdir(File file) {
		checkWrite(file);
		return file.mkdir();
	}

	public static boolean mkdirs(File file) {
		checkWrite(file);
		return file.mkdirs();
	}

	public static boolean exists(File file) {
		checkRead(file);
		return file.exists();
	}

	public static boolean isFile(File file) {
		checkRead(file);
		return file.isFile();
	}

	public static boolean isDirectory(File file) {
		checkRead(file);
		return file.isDirectory();
	}

	public static boolean isHidden(File file) {
		checkRead(file);
		return file.isHidden();
	}

	public static boolean canRead(File file) {
		checkRead(file);
		return file.canRead();
	}

	public static boolean canWrite(File file) {
		// Only a query, so it passes the read check rather than the write check.
		checkRead(file);
		return file.canWrite();
	}

	public static boolean canExecute(File file) {
		checkRead(file);
		return file.canExecute();
	}

	public static long length(File file) {
		checkRead(file);
		return file.length();
	}

	public static long lastModified(File file) {
		checkRead(file);
		return file.lastModified();
	}

	public static String[] list(File file) {
		checkRead(file);
		// File.list may return null, for example when the path is not a directory; that result is
		// passed through unchanged.
		return file.list();
	}

	public static String[] list(File file, FilenameFilter filter) {
		checkRead(file);
		return file.list(filter);
	}

	public static File[] listFiles(File file) {
		checkRead(file);
		return file.listFiles();
	}

	public static File[] listFiles(File file, FilenameFilter filter) {
		checkRead(file);
		return file.listFiles(filter);
	}

	public static File[] listFiles(File file, FileFilter filter) {
		checkRead(file);
		return file.listFiles(filter);
	}

	/**
	 * Returns its argument so a constructor can run the check inside its super(...) call, which
	 * must be the first statement.
	 */
	static File checkRead(File file) {
		getThreadManager().checkRobotFileRead(file);
		return file;
	}

	/**
	 * Checks a File built from the name but returns the original string, so the caller opens
	 * exactly the name it was given.
	 */
	static String checkRead(String fileName) {
		getThreadManager().checkRobotFileRead(new File(fileName));
		return fileName;
	}

	private static void checkWrite(File file) {
		getThreadManager().checkRobotFileWrite(file);
	}

	static IThreadManagerBase getThreadManager() {
		// Looked up on every call; nothing is cached in this class.
		IThreadManagerBase threadManager =
				ContainerBase.getComponent(IThreadManagerBase.class);

		// Without a thread manager no access can be verified, so deny it
		if (threadManager == null) {
			throw new SecurityException("Robot file access is not available");
		}

		return threadManager;
	}
}
