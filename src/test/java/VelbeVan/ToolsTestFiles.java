package VelbeVan;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;

/** Inputs made at fixed paths under the working dir; clean() removes them, the directories made for them and the registered outputs. */
public class ToolsTestFiles {
	private final Deque<File> made = new ArrayDeque<File>();

	public File write(String path, String text) throws IOException {
		File f = new File(path).getAbsoluteFile();
		mkdirs(f.getParentFile());
		made.push(f);
		Files.write(f.toPath(), text.getBytes());
		return f;
	}

	private void mkdirs(File d) {
		if (d.exists()) return;
		mkdirs(d.getParentFile());
		made.push(d);
		d.mkdir();
	}

	/** A file the program writes, removed before the inputs. */
	public File out(String path) {
		File f = new File(path);
		made.push(f);
		return f;
	}

	public void clean() {
		while (!made.isEmpty()) made.pop().delete();
	}
}
