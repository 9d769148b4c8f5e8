/*
 * Holds one player report: who filed it, against whom, why, an id and a time string. Reporter,
 * target and time are fixed at construction, while reason and id can change later.
 */
package de.dradelio.redport.utils;

import org.bukkit.entity.Player;

public class Report {
	
	private final Player reporter;
	private final Player target;
	private String reason;
	private int id;
	/**
	 * Stored as the caller's text, and written unchanged between brackets by ReportLogger.
	 */
	private final String time;
	
	public Report(Player reporter, Player target, String reason, int id, String time) {
		this.reporter = reporter;
		this.target = target;
		this.reason = reason;
		this.id = id;
		this.time = time;
	}
	
	public Player getReporter() {
		return reporter;
	}
	
	public Player getTarget() {
		return target;
	}
	
	public String getReason() {
		return reason;
	}
	
	public int getId() {
		return id;
	}
	
	public String getTime() {
		return time;
	}
	
	public void setReason(String reason) {
		this.reason = reason;
	}
	
	public void setId(int id) {
		this.id = id;
	}
}
