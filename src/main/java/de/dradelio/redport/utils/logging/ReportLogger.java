/*
 * Appends one line per report to a text file for the current local date under a logs subdirectory,
 * creating both when missing, and rethrows I/O failures unchecked.
 */
package de.dradelio.redport.utils.logging;

import de.dradelio.redport.utils.Report;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;

public class ReportLogger {

	private final File dir;
	
	public ReportLogger(File dir) {
		this.dir = new File(dir + "/logs/");
	}

	public void logReport(Report report) {
		try {
			// Named by today's date in yyyy-MM-dd form, so each day gets its own file.
			Path dailyFile = new File(dir, LocalDate.now().toString()).toPath();
			if(!dir.exists()) dir.mkdirs();
			// APPEND alone does not create a missing file, so it is created first.
			if(!Files.exists(dailyFile)) Files.createFile(dailyFile);
			Files.writeString(dailyFile, "[" + report.getTime() + "] " + report.getReporter().getName() + " -> " + report.getTarget().getName() + " Reason: " + report.getReason() + System.lineSeparator(), StandardOpenOption.APPEND);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
