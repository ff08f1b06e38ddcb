/*
 * Opens a file for byte reading only after the robot read check, which runs inside the super call
 * before the file is opened.
 */
package robocode.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class RobotFileInputStream extends FileInputStream {

	public RobotFileInputStream(String name) throws FileNotFoundException {
		super(RobotFileAccess.checkRead(name));
	}

	public RobotFileInputStream(File file) throws FileNotFoundException {
		super(RobotFileAccess.checkRead(file));
	}
}
