/*
 * Each constructor passes its argument through the robot read check before FileReader opens it for
 * character reading.
 */
package robocode.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;

public class RobotFileReader extends FileReader {

	public RobotFileReader(String fileName) throws FileNotFoundException {
		super(RobotFileAccess.checkRead(fileName));
	}

	public RobotFileReader(File file) throws FileNotFoundException {
		super(RobotFileAccess.checkRead(file));
	}
}
