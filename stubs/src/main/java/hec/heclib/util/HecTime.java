// Stand-in for HEC's hec.heclib.util.HecTime (served by no registry): the date and time of an
// integer time, for minute granularity (1: minutes since 31 Dec 1899 00:00), the only one the plug-in passes.
package hec.heclib.util;

import java.time.LocalDateTime;

public class HecTime {
	private final LocalDateTime dateTime;

	public HecTime(int time, int granularity) {
		dateTime = LocalDateTime.of(1899, 12, 31, 0, 0).plusMinutes(time);
	}

	public int year() { return dateTime.getYear(); }
	public int month() { return dateTime.getMonthValue(); }
	public int day() { return dateTime.getDayOfMonth(); }
	public int hour() { return dateTime.getHour(); }
	public int minute() { return dateTime.getMinute(); }
	public int second() { return dateTime.getSecond(); }
}
