package samplerobot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.file.Files;

import org.junit.Test;

import engine.StandInEngine;
import robocode.util.RobotFileAccess;
import robocode.util.RobotFileInputStream;
import robocode.util.RobotFileReader;

public class RobotFileAccessTest extends EngineTest {

	@Test
	public void queriesFilesInsideTheDataDirectory() throws IOException {
		File file = write("a.txt", "abc");

		assertTrue(RobotFileAccess.exists(file));
		assertTrue(RobotFileAccess.isFile(file));
		assertFalse(RobotFileAccess.isDirectory(file));
		assertTrue(RobotFileAccess.canRead(file));
		assertEquals(3, RobotFileAccess.length(file));
		// The directory holds only a.txt, since EngineTest makes a fresh one for every test.
		assertArrayEquals(new String[] {"a.txt"}, RobotFileAccess.list(dataDirectory));
		assertArrayEquals(new File[] {file}, RobotFileAccess.listFiles(dataDirectory));
	}

	@Test
	public void changesFilesInsideTheDataDirectory() throws IOException {
		File file = write("a.txt", "abc");
		File deep = new File(dataDirectory, "saves/deep");

		// mkdir makes saves first, so mkdirs then adds only deep beneath it; the checks that
		// follow use java.io.File directly.
		assertTrue(RobotFileAccess.mkdir(new File(dataDirectory, "saves")));
		assertTrue(RobotFileAccess.mkdirs(deep));
		assertTrue(deep.isDirectory());
		assertTrue(RobotFileAccess.delete(file));
		assertFalse(file.exists());
	}

	@Test
	public void readsBytesAndTextInsideTheDataDirectory() throws IOException {
		File file = write("a.txt", "abc");

		// Both the String and the File constructors are tried, and try-with-resources closes all
		// four even when an assert fails.
		try (InputStream bytesByName = new RobotFileInputStream(file.getPath());
				InputStream bytesByFile = new RobotFileInputStream(file);
				Reader textByName = new RobotFileReader(file.getPath());
				Reader textByFile = new RobotFileReader(file)) {
			assertEquals('a', bytesByName.read());
			assertEquals('a', bytesByFile.read());
			assertEquals('a', textByName.read());
			assertEquals('a', textByFile.read());
		}
	}

	@Test(expected = FileNotFoundException.class)
	public void missingFileInsideTheDataDirectoryIsNotFound() throws IOException {
		new RobotFileReader(new File(dataDirectory, "missing.txt")).close();
	}

	@Test
	public void refusedPathsAreNeverTouched() throws IOException {
		File outsideFile = folder.newFile("outside.txt");
		// The path text starts with the data directory, but its canonical form, which the check
		// compares, lies beside it.
		File outsideFolder = new File(dataDirectory, "../made");

		try {
			RobotFileAccess.mkdirs(outsideFolder);
			fail("mkdirs outside the data directory");
		} catch (SecurityException expected) {
			assertFalse(outsideFolder.exists());
		}

		try {
			RobotFileAccess.delete(outsideFile);
			fail("delete outside the data directory");
		} catch (SecurityException expected) {
			assertTrue(outsideFile.exists());
		}

		try {
			new RobotFileInputStream(outsideFile.getPath()).close();
			fail("stream opened outside the data directory");
		} catch (SecurityException expected) {
		}
	}

	@Test
	public void everyCallIsDeniedWithoutTheSecurityComponent() throws IOException {
		File file = write("a.txt", "abc");
		// Clearing the container makes every lookup return null, so this checks that the wrapper
		// refuses instead of going ahead.
		StandInEngine.uninstall();

		try {
			RobotFileAccess.delete(file);
			fail("delete without the security component");
		} catch (SecurityException expected) {
			assertTrue(file.exists());
		}
	}

	private File write(String name, String text) throws IOException {
		File file = new File(dataDirectory, name);
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}
}
