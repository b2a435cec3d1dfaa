// Stand-in for HEC's hec.io.TimeSeriesContainer (served by no registry): one time-series record,
// holding only the fields that the chart plug-in reads.
package hec.io;

public class TimeSeriesContainer {
	public int[] times; // minutes since 31 Dec 1899 00:00
	public double[] values;
	public String location;
	public String parameter;
	public String units;
}
