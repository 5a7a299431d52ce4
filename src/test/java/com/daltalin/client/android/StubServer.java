package com.daltalin.client.android;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the replacement server stubs/Server.java in a child JVM, once per test JVM (the Process is
 * kept in the system properties, which every Robolectric sandbox shares). The child waits while
 * the server of another run on this machine holds its lock, and stops when this JVM ends and its
 * standard input closes. Tests read what was posted and change the server's data files here.
 */
public final class StubServer {
	private static final File RUN = new File("stubs/run");

	private StubServer() {
	}

	public static void up() {
		synchronized (System.getProperties()) {
			if (System.getProperties().get("daltalin.server") != null) {
				return;
			}
			try {
				Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Server.java", "--child")
						.redirectError(ProcessBuilder.Redirect.INHERIT).start();
				BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
				for (String line = out.readLine(); !"ready".equals(line); line = out.readLine()) {
					if (line == null) {
						throw new AssertionError("the server did not start");
					}
					System.out.println("server: " + line);
				}
				System.getProperties().put("daltalin.server", server);
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Forgets what was posted and the changed data files. */
	public static void clear() {
		Host.delete(new File(RUN, "records"));
		Host.delete(new File(RUN, "data"));
	}

	/** The server answers with this text where it reads the data file of that name. */
	public static void data(String name, String text) throws IOException {
		File file = new File(RUN, "data/" + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** What was posted to the path, a line per post. */
	public static List<String> records(String path) throws IOException {
		File file = new File(RUN, "records/" + path.substring(1).replace('/', '_') + ".txt");
		return file.isFile() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
	}
}
