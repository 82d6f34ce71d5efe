/*
 * Handles each GET by creating a cities table in the database bound to jdbc/exampleDS, inserting
 * ten rows, reading them back and dropping the table, writing an HTML progress message to the
 * response after each step. One Statement serves every step, and the finally block drops the table
 * and closes the connection even when an earlier step throws.
 */
package com.ibm.ats;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.annotation.Resource;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

/**
 * Servlet implementation class JDBC_create
 */
@WebServlet("/JDBC_create")
public class JDBC_create extends HttpServlet {
	private static final long serialVersionUID = 1L;
       
	/**
	 * The container injects this DataSource from the jdbc/exampleDS resource reference before
	 * doGet runs.
	 */
	@Resource(name="jdbc/exampleDS") DataSource dataSource;

	/**
	 * @see HttpServlet#doGet(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Both start as null so the finally block can tell which resources were actually obtained
		// before a failure.
		Statement stmt= null;
		Connection con= null;
		
		response.getWriter().print("<html><body><font face=arial>");
		response.getWriter().print("<img src=\"/ATS_jdbc/banner_small.jpg\">");
		response.getWriter().print("<p>Servlet for validating JDBC Type 2 with <font color=blue><b>IBM WAS z/OS V8.5 Liberty</b></font>");
		response.getWriter().print("<p>This servlet dynamically creates a table, populates it, selects from it, then drops it");

		try {
			con = dataSource.getConnection();
			response.getWriter().print("<p>Connection to DB2 successfully achieved");

			stmt = con.createStatement();

			stmt.executeUpdate( "create table cities "
					+ "(name varchar(20) not null primary key, "
					+ "state varchar(2))"   );

			response.getWriter().print("<p>Creation of table successful, will now populate ...");

			
			// Each row comes from the loop index, so i=3 inserts ('MyCity3','M3'), and the names
			// stay unique under the primary key.
			for (int i=0; i<10; i++) {
				String name = "MyCity" + i;
				String state = "M"     + i;

				stmt.executeUpdate("INSERT INTO CITIES VALUES ('" + name + "','" + state + "')");
				stmt.executeUpdate("COMMIT");
			}

			response.getWriter().print("<p>Table populated ... will now select and display results");
			response.getWriter().print("<br>");

			ResultSet result = stmt.executeQuery("SELECT * FROM CITIES");
		
			while (result.next()) {
				// Columns are read by position, matching the create order: 1 is name and 2 is
				// state.
				String name  = result.getString(1);
				String state = result.getString(2);
				
				response.getWriter().print("<br><font face=courier>Table Record = " + name + ", " + state + "</font>");
			}

			response.getWriter().print("<p>End of records");

		} catch (SQLException e) {
			response.getWriter().print("<p>Problem getting a connection or executing query");
			e.printStackTrace();
		} finally {
			// The drop runs only if a Statement exists. If the create itself failed, the drop
			// fails too and the problem message is printed instead.
			if (stmt != null) {
				try {
					stmt.executeUpdate("DROP TABLE CITIES");
					response.getWriter().print("<p>Database table successfully dropped");
				} catch (SQLException e) {
					response.getWriter().print("<p>Problem attempting to drop the table");
					e.printStackTrace();
				}
			}

			// The connection is closed only after the drop, because the drop runs on a Statement
			// from this connection.
			if (con != null) {
				try {
					con.close();
					response.getWriter().print("<p>Connection to DB2 closed");
				} catch (SQLException e) {
					e.printStackTrace();
					response.getWriter().print("<p>Problem attempting to close connection");
				}
			}
			
			// The closing tags are written here so the page is ended even after an SQL error.
			response.getWriter().print("</font></body></html>");
		
			System.out.println("### JDBC_create ### -- completed CREATE, INSERT, SELECT and DROP");
		}
	}	

	/**
	 * @see HttpServlet#doPost(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	}

}
