/*
 * Checks the page the servlet writes when no database connection can be had: a mocked DataSource
 * throws, the response writes into a string, and that page must report the problem, lack the close
 * message and still end its HTML.
 */
package com.ibm.ats;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;

import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import org.junit.Test;

public class JDBC_createTest {

	@Test
	public void failedConnectionIsReportedOnThePage() throws Exception {
		JDBC_create servlet = new JDBC_create();
		servlet.dataSource = mock(DataSource.class);
		when(servlet.dataSource.getConnection()).thenThrow(new SQLException("no database"));
		StringWriter page = new StringWriter();
		HttpServletResponse response = mock(HttpServletResponse.class);
		when(response.getWriter()).thenReturn(new PrintWriter(page));

		servlet.doGet(null, response);

		assertTrue(page.toString(), page.toString().contains("Problem getting a connection or executing query"));
		assertFalse(page.toString(), page.toString().contains("Connection to DB2 closed"));
		// The error path must still write the closing tags.
		assertTrue(page.toString(), page.toString().endsWith("</font></body></html>"));
	}
}
