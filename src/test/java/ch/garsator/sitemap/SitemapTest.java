/*
 * Runs Sitemap.main on a folder tree built in a fresh temporary directory and checks the
 * sitemap.html it writes to the working directory and the text it prints. Each test builds folders
 * and index files, calls main with the tree's path and a depth, then reads the output file or the
 * captured console text. The shared output file is deleted after every test, so no test sees
 * another's result.
 */
package ch.garsator.sitemap;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Surefire runs these in target, so the sitemap.html that main writes stays out of the repo.
public class SitemapTest {
	private static final Path OUTPUT = Paths.get("sitemap.html");
	/**
	 * Expected text joins its lines with the platform separator, so these checks hold on any
	 * system only if Sitemap writes that same separator.
	 */
	private static final String NL = System.lineSeparator();

	/**
	 * JUnit gives each test a new, empty directory and removes it afterwards.
	 */
	@TempDir
	Path site;

	@AfterEach
	public void removeOutput() throws IOException {
		// Runs even after a failed test; it also removes the empty directory the last test puts at
		// this path.
		Files.deleteIfExists(OUTPUT);
	}

	/**
	 * Creates any missing parent folders, then an empty index file; createFile throws if that file
	 * already exists.
	 */
	private static void makeIndex(Path folder, String index) throws IOException {
		Files.createDirectories(folder);
		Files.createFile(folder.resolve(index));
	}

	private String runSitemap(String depth) {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Auto-flush sends each println into the buffer as it is printed.
		System.setOut(new PrintStream(printed, true));
		try {
			Sitemap.main(new String[] { site.toString(), depth });
		} finally {
			// Restored in finally so a throwing main never leaves later tests printing into a dead
			// buffer.
			System.setOut(console);
		}
		return printed.toString();
	}

	@Test
	public void writesSitemapOfIndexedFoldersDownToDepth() throws IOException {
		makeIndex(site, "index.htm");
		Files.createDirectories(site.resolve("Layout/Common/Templates/Styles"));
		makeIndex(site.resolve("About_Us"), "index.htm");
		makeIndex(site.resolve("About_Us/Team"), "index.htm");
		makeIndex(site.resolve("About_Us/Team/Members"), "index.htm");
		makeIndex(site.resolve("Html"), "index.html");
		makeIndex(site.resolve("_Private"), "index.htm");
		makeIndex(site.resolve("Archive/Old"), "index.htm");

		// With depth 2, About_Us is level 1 and Team level 2, so Members at level 3 must not
		// appear.
		String console = runSitemap("2");
		String html = Files.readString(OUTPUT);

		assertTrue(html.contains("href=\"Layout/Common/Templates/Styles/Default.css\""));
		assertTrue(html.contains("href=\"Layout/Common/Templates/PCD-Master.css\""));
		assertTrue(html.contains("<li><a href=\"index.htm\" target=\"_top\">Sitemap</a>"));
		// About Us holds only Team, so its block is fixed; Members lies below the depth.
		assertTrue(html.contains("\t<ul>" + NL
				+ "\t\t<li><a href=\"About_Us/index.htm\" target=\"_top\">About Us</a>" + NL
				+ "\t\t<ul>" + NL
				+ "\t\t\t<li><a href=\"About_Us/Team/index.htm\" target=\"_top\">Team</a>" + NL
				+ "\t\t\t</li>" + NL
				+ "\t\t</ul>" + NL
				+ "\t\t</li>" + NL
				+ "\t</ul>" + NL));
		assertTrue(html.contains("<li><a href=\"Html/index.html\" target=\"_top\">Html</a>"));
		assertFalse(html.contains("Members"));
		assertFalse(html.contains("Private"));
		// Archive has no index file of its own, and the test expects neither it nor its indexed
		// child Old to be listed.
		assertFalse(html.contains("Archive"));
		assertFalse(html.contains("Old"));
		assertTrue(console.contains(NL + "\tAbout Us" + NL + "\t\tTeam" + NL));
	}

	@Test
	public void writesWholeSitemapWithoutStylesheetsWhereNoTemplatesFolderIs() throws IOException {
		makeIndex(site, "index.htm");

		runSitemap("3");
		String html = Files.readString(OUTPUT);

		assertFalse(html.contains("stylesheet"));
		assertTrue(html.contains("<li><a href=\"index.htm\" target=\"_top\">Sitemap</a>"));
		assertTrue(html.endsWith("</body>" + NL + "</html>" + NL));
	}

	@Test
	public void reportsOutputFileThatCannotBeOpened() throws IOException {
		// A directory at the output path stops the file from being opened, and main is expected to
		// print a message instead of throwing.
		Files.createDirectory(OUTPUT);

		assertTrue(runSitemap("3").contains("Output file not found."));
	}
}
