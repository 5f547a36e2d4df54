package Alain;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainTest {

	/** The path graph is built and its acyclic subset computed through the stand-in. */
	@Test
	public void testMain() {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			Main.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		assertTrue(out.toString().contains("Adding edge: n2 / n3"));
		assertTrue(out.toString().contains("graph: "));
	}
}
