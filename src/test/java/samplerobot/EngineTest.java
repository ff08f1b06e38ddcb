/*
 * JUnit runs installEngine before each test and uninstallEngine after it, so every test gets a
 * fresh data directory and leaves no engine installed for the next one.
 */
package samplerobot;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import engine.StandInEngine;

/**
 * Runs each test as a robot would, with the stand-in engine installed on a data directory inside
 * a temporary folder. The tests live outside the library's package so that the robot's own
 * classes are not admitted by their name.
 */
public abstract class EngineTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected File dataDirectory;

	@Before
	public void installEngine() throws IOException {
		dataDirectory = folder.newFolder("data");
		// getClass() is the concrete test, so its loader makes that test's nested classes the
		// robot's.
		new StandInEngine(dataDirectory, getClass().getClassLoader()).install();
	}

	@After
	public void uninstallEngine() {
		StandInEngine.uninstall();
	}
}
