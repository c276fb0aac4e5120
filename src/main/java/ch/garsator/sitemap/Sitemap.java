/*
 * Builds sitemap.html in the working directory as nested HTML lists that link folders under a
 * root, down to a depth limit. Only folders holding index.htm or index.html are listed. main sets
 * the static root, depth and absolute root path, searches depth-first for a Templates folder to
 * link its stylesheets, then starts the recursive printDirectory walk. printDirectory and
 * getHtmlPath read the static PrintStream p and absolutePath, so main must set both before the
 * walk starts. Each listed folder's name is also echoed to the console.
 */
package ch.garsator.sitemap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class Sitemap {
	private static FileOutputStream out;
	private static PrintStream p;
	private static String rootDirectory;
	private static int maxDepth;
	private static String absolutePath;

	public static void main(String[] args) {
		if (args.length == 0) {
			System.out.println("Root Directory: this folder; Depth: 3");
			rootDirectory = ".";
			maxDepth = 3;
		} else if (args.length == 2) {
			System.out.println("Root Directory: " + args[0]);
			System.out.println("Depth: " + args[1]);
			rootDirectory = args[0];
			maxDepth = Integer.parseInt(args[1]);
		} else {
			// Any argument count other than zero or two falls back to these defaults without a
			// message.
			rootDirectory = ".";
			maxDepth = 3;
		}

		File rootFolder = new File(rootDirectory);
		// getHtmlPath strips this prefix from each folder path, which makes every link relative to
		// the root.
		absolutePath = rootFolder.getAbsolutePath();

		try {
			out = new FileOutputStream("sitemap.html");
			p = new PrintStream(out);

			p.println("<html>\n<head>\n\t<title>Sample Association Sitemap</title>");
			String templatePath = getTemplatePath(rootFolder);
			// Needs a Templates folder somewhere below the root; without one, the stylesheet links
			// are left out. Its absolute path starts with the root's path, and the +1 drops the
			// separator that follows.
			if (templatePath.length() > 0) {
				templatePath = templatePath.substring(rootFolder
						.getAbsolutePath().length() + 1);
				templatePath = templatePath.replace("\\", "/");
				p.println("<link rel=\"stylesheet\" href=\""
						+ templatePath
						+ "/Styles/Default.css\" type=\"text/css\" media=\"screen, projection\" />\n"
						+ "<link rel=\"stylesheet\" href=\""
						+ templatePath
						+ "/Styles/DefaultPCD.css\" type=\"text/css\" media=\"screen, projection\" />\n"					
						+ "<link rel=\"stylesheet\" href=\""
						+ templatePath
						+ "/Styles/Print.css\" type=\"text/css\" media=\"print\" /> \n"
						+ "<link rel=\"stylesheet\" href=\""
						+ templatePath
						+ "/Styles/Handheld.css\" type=\"text/css\" media=\"handheld\" /> \n"
						+ "<link rel=\"stylesheet\" href=\""
						+ templatePath
						+ "/PCD-Master.css\" type=\"text/css\"  media=\"screen, projection\" /> \n");
			}
			p.println("</head>\n<body>");
			printDirectory("Sitemap", rootFolder, 0);
			p.println("</body>\n</html>");

			// Closing p also closes the FileOutputStream under it; this runs only when nothing
			// above threw.
			p.close();
		} catch (FileNotFoundException e) {
			System.out.println("Output file not found.");
		} catch (IOException e) {
		}
	}

	/**
	 * A folder without an index file is dropped together with all its subfolders, because
	 * recursion happens only inside that branch. The root has depth 0, and children are visited
	 * only while depth < maxDepth, so with maxDepth 3 folders down to depth 3 appear.
	 */
	public static void printDirectory(String name, File folder, int depth)
			throws IOException {
		File[] filesInPath = new File(folder.getAbsolutePath()).listFiles();

		if (filesInPath != null) {
			if (indexExists(filesInPath)) {
				String tab = getTabs(depth);
				p.println(tab + "<ul>");
				p.println(tab + "\t<li><a href=\""
						+ getHtmlPath(folder.getAbsolutePath())
						+ "\" target=\"_top\">" + getFormattedName(name)
						+ "</a>");

				System.out.println(tab + getFormattedName(name));

				if (depth < maxDepth) {
					for (File file : filesInPath) {
						// folders starting with an underscore are skipped
						if (file.isDirectory() && file.getName().matches("[^_][a-zA-Z0-9_\\-\\s]+")) {
							printDirectory(file.getName(), file, depth + 1);
						}
					}
				}
				p.println(tab + "\t</li>");
				p.println(tab + "</ul>");
			}
		} else {
			System.out.println("Wrong file path.");
		}
	}

	/**
	 * Names must match exactly and case-sensitively; the first match ends the scan.
	 */
	public static boolean indexExists(File[] files) {
		for (File file : files) {
			if (file.getName().equals("index.htm")) {
				return true;
			}
			if (file.getName().equals("index.html")) {
				return true;
			}
		}
		return false;
	}

	public static String getHtmlPath(String path) {
		// With root /site, "/site/About_Us" becomes "About_Us/index.htm", and the root itself
		// becomes "index.htm"; where the folder holds no index.htm, index.html is linked instead.
		String index = new File(path, "index.htm").exists() ? "index.htm" : "index.html";
		// Assumes path starts with the root's absolute path; the separator left at the front is
		// removed below.
		path = path.substring(absolutePath.length(), path.length());
		path = path.replace("\\", "/");

		if (path.length() > 0) {
			path = path.substring(1, path.length()) + "/" + index;
		} else {
			path = index;
		}

		return path;
	}

	/**
	 * Depth 2 gives two tabs, so the output indentation mirrors the nesting.
	 */
	public static String getTabs(int depth) {
		String tab = "";
		for (int i = 0; i < depth; i++) {
			tab += "\t";
		}

		return tab;
	}

	/**
	 * "About_Us-Team" becomes "About Us Team".
	 */
	public static String getFormattedName(String name) {
		name = name.replace("_", " ");
		name = name.replace("-", " ");
		return name;
	}

	/**
	 * Returns the absolute path of the first Templates folder met in depth-first listFiles order,
	 * or an empty string if none exists.
	 */
	public static String getTemplatePath(File folder) {
		String ret = "";
		File[] filesInPath = new File(folder.getAbsolutePath()).listFiles();

		if (filesInPath != null) {
			for (File file : filesInPath) {
				if (file.isDirectory()) {
					if (file.getName().equals("Templates")) {
						return file.getAbsolutePath();
					} else {
						// ret is still empty when this runs, so the += simply takes the subtree's
						// result.
						ret += getTemplatePath(file);

						if (ret.length() > 0)
							return ret;
					}

				}
			}
		}

		return ret;
	}
}
