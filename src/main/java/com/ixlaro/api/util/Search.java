package com.ixlaro.api.util;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * @ hostName denotes the name of the web that is to be searched poperly 
 *   formated, e.g. http://www.<hostName>.demon.co.uk/<indexName>
 * @ server holds the name of the web sit to be search properly formated 
 *   e.g. http//:<server>/<indexName>
 * @ indexName holds the name of the index page to start from.
 * @ IPAddress holds the IPAddress of the web site to be searched 
 *   useful if there is no WINS server.
 * @ maxSearch holds the number of pages to search
 * @ debugMode if set to true will output debug information to the standard
 *   console.
 * @ matchCase if set to true will search for exact matches
 * @ matchWord if set to true will search for the word as a whole and not part
 *   of other words.
 * @ FIND_TOP_LEVEL_PAGES first phase: collect the links on the index page
 * @ SEARCH_TOP_LEVEL_PAGES determines to seach for more links on the top 
 *   level pages
 * @ SEARCH_OTHER_PAGES find links only
 * @ textToFind hold the search term
 * @ maxPages holds the maximum number of pages to visit
 * @ hitsFound holds the number of matches found in the file
 * @ URLCOUNT  number of URLs to check if no index
 * @ pageOpened flags if there is a page to search
 * @ proxyDetected flags if there is a proxy server between the search engine
 *   and the web
 * @ topLevelSearch flags what phase of the search we are at
 * @ topLevelPages holds the links of the top level pages
 * @ nextLevelPages holds the links of the level 2 pages
 * @ visitedLinks holds the visited pages in the sub directorys
 */
public class Search {
	// netigation settings
	public String server       = "http://127.0.0.1/";
	/**
	 * The constructor always replaces server, so these defaults apply only if a field is later set
	 * back or left as is.
	 */
	public String indexName    = "index.html";
	public String hostName     = "http://127.0.0.1/";
	public String IPAddress;
	public int maxSearch = 100;

	// search settings
	public boolean debugMode;
	public boolean matchCase; 
	public boolean matchWord;

	// search domains
	final byte FIND_TOP_LEVEL_PAGES  = 0;
	final byte SEARCH_TOP_LEVEL_PAGES  = 1;
	final byte SEARCH_OTHER_PAGES = 2;

	// must be set to running
	String textToFind = "";
	/**
	 * Crawling stops as soon as visitedLinks grows past this value; the test is a strict
	 * greater-than.
	 */
	int maxPages      = 1000;
	int hitsFound     = 0;
	/**
	 * Assigned to the loop index in search() to leave the two-candidate loop, so it must be at
	 * least the number of candidates, 2.
	 */
	static final byte URLCOUNT = 2;
	boolean pageOpened = false;
	boolean proxyDetected = false;
	int topLevelSearch;

	// Arrays that works like a stack holds the pages to search
	Vector topLevelPages;
	Vector nextLevelPages;
	Vector visitedLinks;

	// Results for the current search
	Hashtable results = new Hashtable();

	/**
	 * Constructs the spider object for the given site
	 */
	public Search(String link) {
		server = link;
	}

	/**
	 * Search for text in the web
	 * @param text Text to search for
	 */
	public void search(String text) {
		// Search 
		textToFind = text;
		// Every call resets the phase and the link lists, but results and hitsFound keep what
		// earlier calls found.
		topLevelSearch = FIND_TOP_LEVEL_PAGES;
		topLevelPages  = new Vector(); 
		nextLevelPages = new Vector();
		visitedLinks   = new Vector();
		// Probed before search() because it decides whether IPAddress replaces the server in every
		// URL built later.
		proxyDetected = detectProxyServer();
		search();
	}

	/**
	 * Find out if there is a proxy server on the web server
	 * that could cause problems finding files on sites that
	 * do not have a WINS server up
	 */
	final boolean detectProxyServer () {
		DataInputStream dis = null;
		String url = ""; 
		// Work out what the true arrangement of the server is
		if (server == null) 
			if (indexName == null)
				url  = "http://www." + hostName + ".demon.co.uk" + "/index.html";
			else
				url  = "http://www." + hostName + ".demon.co.uk" + "/" + indexName;
		else
			if (indexName == null)			
			url  = server + "index.html";
			else
			url  = server + indexName;
		// Any failure to open the index page, including a malformed URL, is read as a proxy being
		// present.
		try {
			URL doc = new URL(url);
			dis = new DataInputStream(doc.openStream()); 
			dis.close();
		}
		catch (Exception e) {
			// Page not detected so there must be a proxy server
			return true;
		}
		return false;
	}

	/**
	 * Search for a term in the web
	 */
	final void search() {
		DataInputStream dis = null;
		// Two start candidates; an empty second entry fails as a malformed URL and is only logged.
		String[] url = {"",""};
		String currentPageName = "";
		// Work out what the true arrangement of the server is
		if (server == null) 
			if (indexName == null) {
				url[0] =  "http://www." + hostName + ".demon.co.uk" + "/index.html";
				url[1] =  "http://www." + hostName + ".demon.co.uk" + "/index.htm";
			}
			else {
				url[0] =  "http://www." + hostName + ".demon.co.uk" + "/" + indexName;
				url[1] = "";
			}
		else
			if (indexName == null) {
				url[0] =  server + "index.html";
				url[1] =  server + "index.htm";
			}
			else {
				url[0] =  server + indexName;
				url[1] = "";
			}
		// When a proxy was detected and an IP address is set, it overrides both server and
		// hostName.
		if (proxyDetected == true && IPAddress != null) {
			if (indexName == null) {
				url[0] =  "http://" + IPAddress + "/index.html";
				url[1] =  "http://" + IPAddress + "/index.htm";
			}
			else {
				url[0] =  "http://" + IPAddress + "/" + indexName;
				url[1] = "";
			}
		}
		// Get the first page to search by trying index.html then if 
		// not assume its index.htm
		for (int i = 0; i < URLCOUNT; i++) {
			try {
				currentPageName = url[i];
				URL doc = new URL(url[i]);
				dis = new DataInputStream(doc.openStream()); 
			}	
			catch (Exception e) {
				System.out.println("StartSearch(): Exception: " + e + " Page= " + url[i]);
				continue;
			}
			// A successful open jumps the index to URLCOUNT, so index.htm is not tried once
			// index.html has opened.
			if (dis != null) {
				pageOpened = true;
				i = URLCOUNT;
			}
		}
		// Stop if no main page
		if (pageOpened == false) {
			System.out.println("StartSearch(): No pages to search");
			return;
		}
		// Find all the links on the first page
		searchPage(dis, currentPageName);
		// Links on the start page went to topLevelPages; from here the links found go to
		// nextLevelPages instead.
		topLevelSearch = SEARCH_TOP_LEVEL_PAGES;
		// Search all the pages on the top level
		for (int i = 0; i < topLevelPages.size(); i++) {
			checkLink((String)topLevelPages.elementAt(i));
			if (visitedLinks.size() > maxPages) return;
		}
		// In this last phase searchPage follows each link as soon as it is found, so crawling goes
		// depth first until maxPages is passed or no new pages turn up.
		topLevelSearch = SEARCH_OTHER_PAGES;
		// Search the links found in the sub directories
		for (int i = 0;i < nextLevelPages.size(); i++) {
			checkLink((String)nextLevelPages.elementAt(i));
			if (visitedLinks.size() >  maxPages) return;
		}
	}

	/**
	 * Find all the link to search in the page
	 * 
	 * @param dis Input stream of the page
	 */
	final void searchPage(DataInputStream dis, String url) {
		String input;
		String upperCaseInput;
		String link;
		String temp;
		String title = "";
		try {
			// Titles, matches and links are looked for one line at a time.
			while ((input = dis.readLine()) != null) {
				upperCaseInput = input.toUpperCase();
				// search for the title of the document
				temp = parseForTitle(input, upperCaseInput, dis);
				if (temp != null && temp.length() > 0)
					title = temp;
				// search for text in the line
				if (title.length() > 0 && temp == null) checkMatch(input, url, title);
				// search for links in line
				link = parseForLink(upperCaseInput, input);
				// A relative link on a page in a sub directory is taken from that directory.
				if (link != null && url.indexOf(':') == -1 && url.lastIndexOf('/') > 0 &&
				link.indexOf(':') == -1 && !link.startsWith("/") && !link.startsWith("#"))
					link = url.substring(0, url.lastIndexOf('/') + 1) + link;
				// parseForLink returns at most one link per line, so later links on the same line
				// are skipped.
				if (link != null) {		
					if (visitedLinks.size() > maxPages) return;
					if (topLevelSearch == FIND_TOP_LEVEL_PAGES)
						topLevelPages.addElement(link);	
					else if (topLevelSearch == SEARCH_TOP_LEVEL_PAGES)
						// dont search the sub directories yet
						nextLevelPages.addElement(link);	
					else
						// find the links in the sub directories
						checkLink(link);
				}
			}
		}
		catch (IOException e) {
			System.out.println("searchPage(): Exception: " + e + " on Page: " + url);	
		}
	} 

	/**
	 * Search for the title of the document
	 *
	 * @param rawInput the current line
	 * @param input the current line in upper case
	 * @param dis the input stream
	 * @return String the title of the file
	 */
	final String parseForTitle(String rawInput, 
	String input, DataInputStream dis) {
		int i, j;
		int titleLength = 0;
		// starting point for read 
		int start = 0;
		// Buffer to hold the string
		StringBuffer title = new StringBuffer("");
		boolean foundTag = false;
		try {
			// search for the document title
			i = input.indexOf("<TITLE");
			// For "<title>My Page</title>", i is the tag position, j the '>' and the text up to
			// the next '<' gives "My Page".
			if (i != -1) {
				// title found so mark position of start tag
				j = input.indexOf(">", i);
				// A start tag whose '>' is on a later line is not taken as a title and null is
				// returned.
				if (j != -1) {
					// Start tag exists so now attempt to read the text 
					// between the open and close tag
					while (titleLength <= 25 && foundTag == false) {
						// End of stream reached before the closing tag
						if (rawInput == null) break;
						// Mark position from which to start
						start = j + 1;
						// Only the first line starts after the '>'; later lines start at 0 because
						// j is reset to -1. The 25-character cap is checked only between lines, so
						// one line can add more.
						for (int k = start; k < rawInput.length(); k++) {
							// Try to extract the string 
							// Break if the < character has been reached
							if (foundTag == false && rawInput.charAt(k) != '<') {
								titleLength++;
								title.append(rawInput.charAt(k));	
							}
							else {
								foundTag = true;
								break;
							}
						}
						// Get the next line to look for more of the 
						// string
						if (foundTag == false) {
							rawInput = dis.readLine();
							j = -1;  // Reset start position point for next line
						}	
					}
					// return the string without surrounding spaces
					String temp = title.toString();
					// An empty title gives "", not null, so the caller neither keeps it nor
					// matches text on that line.
					return temp.trim(); 
				}
			}
		} 
		catch (IOException e) {
			System.out.println("parseForTitle(): Exception: " + e);	
		}
		// Return null as no title was found
		return null;
	} // end of parseForTitle

	/**
	 * Search for more links on other pages
	 *
	 * @param upperCaseInput the input stream
	 * @param input the input stream to be parsed
	 */
	final String parseForLink(String upperCaseInput, String input) {
		String temp = null;
		String link = null;
		// Look for a HREF in the lime etc...
		int i = upperCaseInput.indexOf("HREF");
		// Only the first HREF on a line is used. Positions found in the upper-case copy are
		// applied to the original line, so the two must line up character for character.
		if (i != -1) {
			// Link tag found so start to search for next " to start
			int j = upperCaseInput.indexOf("\"", i);
			// Next look for ending " to capture the http:// link
			int k = upperCaseInput.indexOf("\"", j + 1);
			// Link could be of the type HREF="index.html" or HREF ="index.html"
			// or HREF= 'index.html'
			int l = upperCaseInput.indexOf("</A>", i);
			if (j == -1 || k == -1 || (j > l && k == -1)) {
				// Look for ' instead of "
				j = upperCaseInput.indexOf("'", i);
				k = upperCaseInput.indexOf("'", j + 1);
			} 
			// For href="a.html", j and k are the two quote positions and the link is a.html.
			if (j != -1 && k != -1) {
				// Make sure we have found a pair of " extract 
				// the link between them
				temp = input.substring(j + 1, k);
				link = temp.trim();
				return (link);
			}
		} 
		// Look for a frame in the line
		i = upperCaseInput.indexOf("FRAME");
		// FRAME also matches inside longer tag names; the value is taken from the quotes after
		// SRC.
		if (i != -1) {
			// Frame found so start to search for next " to start
			int l = upperCaseInput.indexOf("SRC", i);
			if (l != -1) {
				int j = upperCaseInput.indexOf("\"", l);
				// Next look for ending " to capture the http:// link
				int k = upperCaseInput.indexOf("\"", j + 1);
				if (j == -1) {
					// Look for ' instead of "
					j = upperCaseInput.indexOf("'", i);
					k = upperCaseInput.indexOf("'", j + 1);
				} 
				if (j != -1 && k != -1) {
					// Make sure we have found a pair of " extract 
					// the link between them
					temp = input.substring(j + 1, k);
					link = temp.trim();
					return (link);
				}
			}
		}
		return null;
	} // end of parseForLink

	/**
	 * Search for a match on the line and checks the match
	 * with matchwords etc been case sensative etc
	 *
	 * @param input the text line 
	 */
	final void checkMatch(String input, String url, String title) {
		// escape all HTML tags from the file to check for the word
		String searchLine = removeHTMLTags(input);
		if (searchLine.length() > 0) {
			// Check if case sensative
			if (matchCase) {
				// A whole-word hit needs the term between spaces, the line equal to the term, or
				// the line ending on a space and the term. The term cat matches "the cat" by the
				// last rule.
				if (matchWord) {
					// Check if whole word match
					if (searchLine.indexOf(" " + textToFind + " ") != -1 ||
					// String in line
					((searchLine.indexOf(textToFind) != -1 && 
					searchLine.length() == textToFind.length())) ||
					// Match at end of line
					searchLine.endsWith(" " + textToFind)) {
						// Match so add link etc..
						addResult(url, searchLine, title);
						// hitsFound counts every matching line, while results keeps one entry per
						// page.
						hitsFound = hitsFound + 1;
					}
				}
				else if (searchLine.indexOf(textToFind) != -1) {
					addResult(url, searchLine, title);
					hitsFound = hitsFound + 1;
				}
			} else {
				// Not case sensative
				String lower1 = searchLine.toLowerCase();
				// Lower-cased copies are compared, but the stripped line is stored as it was.
				String lower2 = textToFind.toLowerCase();
				if (matchWord) {
					// Check if whole word match
					if (lower1.indexOf(" " + lower2 + " ") != -1 ||
					// String in line
					((lower1.indexOf(lower2) != -1 && 
					lower1.length() == lower2.length())) ||
					// Match in line
					lower1.endsWith(" " + lower2)) {
						// Match so add link etc..
						addResult(url, searchLine, title);
						hitsFound = hitsFound + 1;
					}	
				}
				else if (lower1.indexOf(lower2) != -1) {
					addResult(url, searchLine, title);
					hitsFound = hitsFound + 1;
				} 
			} 
		} 
	} // end of checkMatch

	/**
	 * Strip all the HTML tags from the line so that only the body
	 * is left
	 * @result the inputLine stripped of the HTML tags
	 */
	final String removeHTMLTags(String inputLine) {
		StringBuffer outputLine = new StringBuffer("");
		boolean foundTag = false;
		// Tag state starts outside a tag on every line. "<b>Hi</b> there" gives "Hi there".
		for (int i = 0; i < inputLine.length(); i++) {
			if (inputLine.charAt(i) == '<') {
				// Mark start of html tag and skip
				foundTag = true;
			}
			else if (inputLine.charAt(i) == '>') {
				// Mark end of html tag and skip
				foundTag = false;
			}
			else {
				// Check if in a tag
				if (foundTag == false) {
					// add to output line as not a token
					outputLine.append(inputLine.charAt(i));
				}
			}
		}
		return outputLine.toString();
	}// end of removeTag

	/**
	 * Check to see that the page is a html based document
	 * and then call search page.
	 *
	 * @parma link the link to the page to search
	 */
	final void checkLink(String link) {
		DataInputStream dis = null;
		boolean qualifiedLink = false;
		// Ignore ..#...
		if (link.startsWith("#")) return;
		// Remove anything after ..#... as its a link on a page
		int i;
		// The fragment is cut before the visited check, so page.html#a and page.html#b count as
		// one page.
		if ((i = link.indexOf("#")) != -1) {
			link = link.substring(0, i);
		}
		// Check if link already visited
		if (visitedLinks.size() > 0) {
			// Visited links are compared ignoring case.
			for (i = 0; i < visitedLinks.size(); i++) {
				String pageName = (String)visitedLinks.elementAt(i);
				if (pageName.equalsIgnoreCase(link)) {
					// Page already visited
					return;
				}
			}
		}
		// Filter out addresses of other types and the index page
		if (link.startsWith("mailto:") || link.startsWith("wais:") ||
		link.startsWith("gopher:") || link.startsWith("newsrc:") ||
		link.startsWith("ftp:") || link.startsWith("nntp:") ||
		link.startsWith("telnet:") || link.startsWith("news:") ||
		link.equalsIgnoreCase(indexName)||
		link.equalsIgnoreCase("index.html")||
		link.equalsIgnoreCase("index.htm"))  
			return;
		// Continue if the link is to a http: page 
		if (link.indexOf("http:") != -1) {
			// Absolute links are followed only when they contain the site's base address, or the
			// IP form when that is in use.
			String pageName;
			if (server == null) 
				pageName = "http://www." + hostName + ".demon.co.uk";
			else
				pageName = server;
			if (proxyDetected == true && IPAddress != null) 
				pageName = "http://" + IPAddress;
			qualifiedLink = true;
			// Not qualified for the requested server
			if (link.indexOf(pageName)== -1) return;
		}
		// Filter out non HTML and non text documents
		if (link.indexOf(".htm") == -1 && link.indexOf(".HTM") == -1 &&
		link.indexOf(".TXT") == -1 && link.indexOf(".txt") == -1 && 
		link.indexOf(".phtml") == -1 && link.indexOf(".PHTML") == -1)  {
			// Extensions match anywhere in the link; .html passes because it contains .htm.
			return;
		}
		// Add link to visited pages
		visitedLinks.addElement(link);
		// Attempt to open page and search
		try {
			// The link was recorded as visited before opening, so a page that fails still counts
			// toward maxPages and is not retried.
			URL doc;
			// Work out its addresses
			if (server == null)
				doc = new URL("http://www." + hostName + ".demon.co.uk/" + link);
			else {
				// server ends in '/' by default, so a leading slash is dropped to avoid doubling
				// it.
				if (link.startsWith("/")) link = link.substring(1, link.length());
				doc = new URL(server + link);
			}
			// An absolute link is taken as it is; otherwise the proxy IP address goes over server
			// or hostName.
			if (qualifiedLink == true) doc = new URL(link);
			if (proxyDetected == true && IPAddress != null && qualifiedLink == false) 
				doc = new URL("http://" + IPAddress + "/" + link);
			if (debugMode) System.out.println("Found link " + link);
			dis = new DataInputStream(doc.openStream()); 
			// searchPage may call back into checkLink, so recursion depth grows with each chain of
			// new links.
			searchPage(dis, link);
			dis.close();
		}
		catch (IOException e) {
			System.out.println("checkLink(): Exception: " + e + " Page: " + link);	
		}
	} // end of checkLink

	/**
	 * Converts any html code to real text
	 * @param title
	 * @return the decoded String 
	 */
	protected final String translateSpecialChars(String title) {
		// Check to see if the string has any html codes
		if (title.indexOf("&") != -1 && title.indexOf(";") != -1) {
			// The string has html code so replace them with real characters
			String[] rawString = {"?", "?", "?", "?", "?",
			"?", "?", "?", "?", "?",
			"?", "?", "?", "?", "?",
			"?", "&", "?", "?", "?",
			"<", ">", "&", "\"", "?", "?",
			"?", "?", "?", "?", "?",
			"?", "?", "?", "?", "?",
			"?", "?", "?", "?", "?",
			" ", "?", "?", "?"};
			// translatedChar[n] replaces rawString[n]; both tables must keep the same length, 45,
			// and order.
			char[] translatedChar = {'\u00e1', '\u00e2', '\u00e6', '\u00e0', '\u00e4',
			'\u00e7', '\u00e9', '\u00ea', '\u00e8', '\u00eb',
			'\u00ee', '\u00ef', '\u00f4', '\u00f6', '\u00df',
			'\u00fc', '\u00ff', '\u00a9', '\u00a3', '\u00ae', 
			'<', '>', '&' , '"', '\u00e3', '\u00e5' , '\u00ec' , '\u00ed' ,   
			'\u00f0' ,  '\u00f1' ,   '\u00f2' ,   '\u00f3' ,    '\u00f5' ,
			'\u00f7' , '\u00f8' , '\u00f9' , '\u00fa' , '\u00fb' ,
			'\u00fd' , '\u00fe' , '\u00d7' , '\u00a0' , '\u00a7' ,
			'\u00a2' , '\u00b0' };
			// Create a place for the transformed string
			StringBuffer translated = new StringBuffer("");
			String titleString = title;
			// Loop through all the special characters reducing the title string
			// each time
			for (int loop = 0; loop < 45; loop++) {
				// Check if its not null and set the conversion string to read
				if (translated.length() > 0) {
					// The output of the previous entry becomes the input of the next, and each
					// entry replaces only its first occurrence.
					titleString = translated.toString();
					translated = new StringBuffer("");
				}
				// Search for the html special character
				int start = titleString.indexOf(rawString[loop]);
				if (start != -1) {
					// Dont let the hard charater be included
					for (int i = 0; i < start; i++)
						translated.insert(i, titleString.charAt(i));
					// Add the hard character
					translated.append(translatedChar[loop]);
					// insert the rest of the string but not the special 
					// character
					for (int i = start + rawString[loop].length(); 
					i < titleString.length(); i++)
						translated.append(titleString.charAt(i));
				}
			} // end of for loop
			// translated is emptied at the start of each pass, so if the last entry matched
			// nothing the accumulated text is in titleString.
			if (translated.length() == 0) return titleString;
			return translated.toString();
		} 
		return title;
	}

	/**
	 * Keyed by page, so a later match on the same page replaces the stored title and line.
	 */
	public void addResult(String uri, String line, String title) {
		String[] result = new String[2];
		result[0] = title;
		result[1] = line;
		results.put(uri, result);
	}

	public String[] getResult(String uri) {
		return (String[])results.get(uri);
	}

	public String[] getResultLinks() {
		// Hashtable methods lock on the table, so holding it keeps size() and the key enumeration
		// consistent. Keys come in hash order, not crawl order.
		synchronized(results) {
			int size = results.size();
			String[] keys = new String[size];
			Enumeration e = results.keys();
			for (int i = 0; i < size; i++) keys[i] = (String)e.nextElement();
			return keys;
		}
	}

	/**
	 * args[0] is the search term; the site searched is fixed.
	 */
	public static void main(String[] args) {
		Search sp = new Search("http://127.0.0.1/");
		sp.search(args[0]);
		String[] links = sp.getResultLinks(); 
		for (int i = 0; i < links.length; i++) {
			String[] result = sp.getResult(links[i]);
			System.out.println(result[0] + ": " + result[1]);
		}
	}
}
