package com.ibm.ats;

import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;

/**
 * The page as Jetty serves it, with the H2 stand-in of stubs/jetty-env.xml
 */
public class JDBC_createIT {

	@Test
	public void pageCreatesShowsAndDropsTheTable() throws Exception {
		// the second GET can only create the table again if the first one dropped it
		for (int run = 0; run < 2; run++) {
			String page;
			try (Scanner in = new Scanner(new URL("http://localhost:8080/ATS_jdbc/JDBC_create").openStream(), "UTF-8")) {
				// The \\A delimiter matches only at input start, so next() returns the whole
				// response body as one token.
				page = in.useDelimiter("\\A").next();
			}
			// All ten rows, MyCity0 through MyCity9, must be listed.
			for (int i = 0; i < 10; i++) {
				assertTrue(page, page.contains("Table Record = MyCity" + i + ", M" + i));
			}
			assertTrue(page, page.contains("Database table successfully dropped"));
			assertTrue(page, page.contains("Connection to DB2 closed"));
		}
	}
}
