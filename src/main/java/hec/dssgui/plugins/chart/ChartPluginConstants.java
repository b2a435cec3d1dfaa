/*
 * Integer codes for chart type, dimensionality, sort option and sort order; every value is
 * distinct, so codes from different groups never collide.
 */
package hec.dssgui.plugins.chart;

//Constants
public class ChartPluginConstants {
	/* Chart Types */
	public static final int PIE = 1;
	public static final int BAR = 2;
	
	/* Dimensionality */
	public static final int D2 = 10;
	public static final int D3 = 11;
	
	/* Sort Options */
	public static final int BY_NAME = 12;
	public static final int BY_VALUE = 13;
	public static final int UNSORTED = 14;
	
	/* Sort Order */
	public static final int ASCENDING = 15;
	public static final int DESCENDING = 16;
}
