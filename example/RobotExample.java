import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

import engine.StandInEngine;
import robocode.util.RobotFileAccess;
import robocode.util.RobotFileReader;
import robocode.util.RobotMath;

/**
 * Installs the stand-in engine on the data directory given as argument, then acts as a robot
 * would, through the library's classes only.
 */
public class RobotExample {

	public static void main(String[] args) throws IOException {
		File dataDirectory = new File(args[0]);
		// This must run first, because the wrappers below are refused while no engine is
		// installed.
		new StandInEngine(dataDirectory, RobotExample.class.getClassLoader()).install();

		File folder = new File(dataDirectory, "saves");
		System.out.println("made " + folder + ": " + RobotFileAccess.mkdirs(folder));

		File[] files = RobotFileAccess.listFiles(dataDirectory);
		for (File file : files) {
			System.out.println(file.getName() + ": " + RobotFileAccess.length(file) + " bytes");
		}

		for (File file : files) {
			if (RobotFileAccess.isFile(file)) {
				System.out.println("--- " + file.getName());
				BufferedReader reader = new BufferedReader(new RobotFileReader(file));
				try {
					for (String line = reader.readLine(); line != null; line = reader.readLine()) {
						System.out.println(line);
					}
				} finally {
					reader.close();
				}
			}
		}

		System.out.println("random: " + RobotMath.random());

		// The ../ step resolves to the parent, so the canonical path lies outside the data
		// directory.
		File outside = new File(dataDirectory, "../outside.txt");
		try {
			RobotFileAccess.exists(outside);
			System.out.println(outside + " was not refused");
		} catch (SecurityException e) {
			System.out.println(outside + " refused: " + e.getMessage());
		}
	}
}
