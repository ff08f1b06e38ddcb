/*
 * Declares the thread manager services the robot helpers look up: file read and write checks, file
 * stream creation, the robot class loader and reflection checks.
 */
package net.sf.zaldano.security;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Member;

public interface IThreadManagerBase {

	boolean isSafeThread();

	FileOutputStream createRobotFileStream(
			String filename, boolean append) throws IOException;

	void checkRobotFileWrite(File file);

	void checkRobotFileRead(File file);

	ClassLoader getRobotClassLoader();

	boolean checkRobotReflection(Member member, boolean forceAccessible);
}
