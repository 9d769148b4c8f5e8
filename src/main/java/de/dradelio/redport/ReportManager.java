/*
 * Holds every submitted report in one static map keyed by its numeric id.
 */
package de.dradelio.redport;

import de.dradelio.redport.utils.Report;

import java.util.HashMap;

public class ReportManager {

    public static final HashMap<Integer, Report> allReports = new HashMap<>();

}
