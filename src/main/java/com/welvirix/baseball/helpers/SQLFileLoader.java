/*
 * Reads a script as UTF-8 line by line and tracks whether it is inside a single-quoted string,
 * even across lines. It cuts a statement at each unquoted semicolon.
 */
package com.welvirix.baseball.helpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Splits an SQL script into its statements: they end with a semicolon outside quotes, and lines
 * starting with "--" are comments.
 */
public class SQLFileLoader {

	public static ArrayList<String> loadSQL(InputStream inputStream) throws IOException {
		ArrayList<String> statements = new ArrayList<String>();
		StringBuilder statement = new StringBuilder();
		boolean quoted = false;
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			// Only whole lines starting with -- are dropped, and not while a quote is open; a --
			// after code on a line stays in the statement.
			if (!quoted && line.trim().startsWith("--")) {
				continue;
			}
			for (char c : line.toCharArray()) {
				if (c == '\'') {
					// A doubled quote as in 'it''s' toggles twice, so the string stays open until
					// its final quote.
					quoted = !quoted;
				}
				if (c == ';' && !quoted) {
					statements.add(statement.toString().trim());
					statement.setLength(0);
				} else {
					statement.append(c);
				}
			}
			statement.append('\n');
		}
		reader.close();
		if (statement.toString().trim().length() > 0) {
			statements.add(statement.toString().trim());
		}
		return statements;
	}
}
