package hec.dssgui.plugins.chart;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.PieSectionLabelGenerator;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.ui.RectangleInsets;
import org.jfree.util.SortOrder;

/**
 * Panel showing one pie slice per record, using each record's value at a single selected time.
 */
public class PieChart extends JPanel {

	public JFreeChart jfchart;
	public PiePlot jfplot;
	
	
	boolean chartCreated = false;
	ChartPanel chartPanel;
	
	private int jfDimension;
	private int jfSortType;
	private int jfSortOrder;
	
	// Pie data
	List tsContainers;
    
	DefaultPieDataset dataset;
	DefaultPieDataset unsorted_dataset;
	
	// Section label data (for display in Pie chart)
	/* Locations: location names */
	/* Values: data values at the selected time */
	/* Units: units (for display in labels) */
	ArrayList<String> Locations;
	ArrayList<Double> Values;
	ArrayList<String> Units;
	
	// Section Label display options
	boolean SectionNameLabels;
	boolean SectionUnitLabels;
	boolean SectionPercentLabels;
	
	// chart title
	String title = "";
	boolean titleGiven = false; // a title given to the constructor stays through create()
    
	// pie graph dimensions (hor and vert)
    int hdim = 700;
    int vdim = 500;
    
    // dataset indexing
    int selectedIndex = 0;
    /**
     * Starting above zero keeps Math.log10 in decFormat finite even when no value is positive.
     * maxvalue is never reset, so it only grows.
     */
    double maxvalue = 1.0E-9;
    
    // dates
    String selectedDate;
    String[] timeStrings;
    Integer[] timeInts;
    
    // legend
    LegendTitle jfLegend;
    
    // section labels
    PieSectionLabelGenerator jfLabel;
  
    // parameter
    String parameter;
    
    // plot transparency
    public float chartTransparency = 0.65F;
    
	/*** Default Constructor ***/
    public PieChart(List tsContainers) { 	
        
    	// Inits
    	jfDimension = ChartPluginConstants.D2;
    	jfSortType = ChartPluginConstants.BY_NAME;
    	jfSortOrder = ChartPluginConstants.ASCENDING;
    	
        // panel for creating the pie chart
        this.tsContainers = tsContainers;
        
        title = "";
        this.setPreferredSize(new Dimension(hdim, vdim));
        
        if (this.tsContainers == null) {
        	JOptionPane.showMessageDialog(null, "Error, tsContainers has not been initialized!");
        }
        
        // getDates must run first, because getData reads timeInts[selectedIndex].
        getDates();
        getData();
    }
    
    public PieChart(List tsContainers, String title){
    	this(tsContainers);
    	// Set after this(...), which clears the title; titleGiven keeps create() from replacing
    	// it.
    	this.title = title;
    	titleGiven = true;
    }
      
    // get dates and date times from tsContainers
    public void getDates(){
    	
   	 	// The TreeSet drops duplicate times and keeps them ascending, so a time shared by several
   	 	// records appears once.
   	 	SortedSet<Integer> timeSet = new TreeSet<Integer>();
   	 	
   	 	// trawl through the time series containers and find the set of date/time records
 	 	for (int tsi = 0; tsi < tsContainers.size(); tsi++){
 	 		
 	 		TimeSeriesContainer tsc = (TimeSeriesContainer) tsContainers.get(tsi);
 	 		// The count comes from values, so times must be at least as long as values.
 	 		int npts = tsc.values.length;
 	 		
 	 		for (int i = 0; i < npts; i++){
 	 			int time = tsc.times[i];
 	 			timeSet.add(time);
 	 			
 	 		}
 	 		
 	 	}
 	 	
 	 	// store the date times as Strings
 	 	int tpts = timeSet.size();
 	 	timeStrings = new String[tpts];
 	 	timeInts = new Integer[tpts];
 	 	Iterator<Integer> itr = timeSet.iterator();
 	 	
 	 	int idx = 0;
 	 	while (itr.hasNext()){
 	 		int time = itr.next();
 	 		HecTime hecTime = new HecTime(time, 1);
        	// next, convert to a string format
        	String timeString = String.format("%02d/%02d/%04d %02d:%02d:%02d", hecTime.month(), hecTime.day(), hecTime.year(),
    	  			hecTime.hour(), hecTime.minute(), hecTime.second());
        	timeStrings[idx] = timeString;
        	timeInts[idx] = time;
        	idx++;
 	 	}
 	 	
 	 	// set the initial date
 	 	selectedDate = timeStrings[0];
    }
  
    // returns the index of time in times, or -1 if not found
    public int timeSearch(int time, int[] times){
    	// Linear search that returns the first match.
    	for (int i = 0; i < times.length; i++){
    		if (time == times[i]){
    			return i;
    		}
    	}
    	return -1;
    }
    
    // reads the data into the dataset containers
    public void getData(){

    	dataset = new DefaultPieDataset();
    	unsorted_dataset = new DefaultPieDataset();
    	Values = new ArrayList<Double>();
    	Locations = new ArrayList<String>();
    	Units = new ArrayList<String>();

    	// The parameter of the first record is used for the whole chart title.
    	TimeSeriesContainer temptsc = (TimeSeriesContainer) tsContainers.get(0);
    	parameter = temptsc.parameter;
    	
    	// for all tsContainers, get the value at the given time and add to the dataset
    	for (int i=0; i<tsContainers.size();i++){
    		TimeSeriesContainer tsc = (TimeSeriesContainer) tsContainers.get(i);
    		// A record with no value at the selected time gets no slice. Values, Locations and
    		// Units are always added together, so they stay index-aligned.
    		int time = timeInts[selectedIndex];
    		int[] times = tsc.times;
    		int idx = timeSearch(time, times);
    		if (idx != -1){
    			Values.add(tsc.values[idx]);
    			Locations.add(tsc.location);
    			Units.add(tsc.units);
    		}
    	}
    	      
    	// fill the dataset and find the max value (keep track for later formatting)
    	for (int i=0; i<Values.size();i++){
    		double value = Values.get(i);
    		String location = Locations.get(i);
    		// A repeated location replaces the earlier slice in the dataset, but both entries stay
    		// in Values.
    		dataset.setValue(location, value);

    		if (value > maxvalue) {
    			maxvalue = value;
    		}
    	}
    	
    	// keep a copy of the dataset in its original order for the unsorted option
    	try {
			// The copy is taken before any sort, because sortData sorts dataset in place.
			unsorted_dataset = (DefaultPieDataset) dataset.clone();
		} catch (CloneNotSupportedException ex) {
			ex.printStackTrace();
		}
    		
    }
    
    /**
     * Sorting by name or value reorders dataset in place. UNSORTED replaces it with a fresh copy
     * of the original order. An unknown sort order leaves it unchanged.
     */
    public void sortData() {
    	
		if (jfSortType == ChartPluginConstants.BY_VALUE) {
        	
			if ( jfSortOrder == ChartPluginConstants.ASCENDING){
	        	dataset.sortByValues(SortOrder.ASCENDING);
	        	
	        } else if ( jfSortOrder == ChartPluginConstants.DESCENDING){
	        	dataset.sortByValues(SortOrder.DESCENDING);
	        }
        	
        } else if (jfSortType == ChartPluginConstants.BY_NAME) {
        	
        	if ( jfSortOrder == ChartPluginConstants.ASCENDING){
	        	dataset.sortByKeys(SortOrder.ASCENDING);
	        	
	        } else if ( jfSortOrder == ChartPluginConstants.DESCENDING){
	        	dataset.sortByKeys(SortOrder.DESCENDING);
	        } 
        	
        } else if (jfSortType == ChartPluginConstants.UNSORTED) {
        	
        	try {
    			dataset = (DefaultPieDataset) unsorted_dataset.clone();
    		} catch (CloneNotSupportedException ex) {
    			ex.printStackTrace();
    		}
            
        }
    	
    }
    
    
    public void pie2D() {
		/* creates a pie chart */
		jfchart = ChartFactory.createPieChart(title, dataset, true, false, false);
	}
    
    
    public void pie3D(){
    	jfchart = ChartFactory.createPieChart3D(title, dataset, true, false, false);
    }

    public JFreeChart create() {
		
    	// This must come before the chart is built, because UNSORTED swaps in a new dataset
    	// object.
    	sortData();
		
    	// Set titles
        if (!titleGiven) {
        	// For example "FLOW, 01/15/2000 12:00:00".
        	title = parameter + ", " + selectedDate;
        }
        
        
        // jfDimension must be D2 or D3 for a chart to be built here.
        if (jfDimension == ChartPluginConstants.D2 ) {
        	pie2D();
        } else if (jfDimension == ChartPluginConstants.D3) { 

        	pie3D();
        }
        
        chartCreated = true;
        
        
        /* general formatting (same for both 2D and 3D options) */
        // transparency
		jfchart.getPlot().setForegroundAlpha(chartTransparency);
	
		// legend properties
		jfchart.getLegend().setItemFont(new Font("Arial", Font.PLAIN, 12));
		
		// title properties
		jfchart.getTitle().setFont(new Font("Arial", Font.BOLD, 22));
		
		// padding
		RectangleInsets legendPad = new RectangleInsets(4.0,4.0,4.0,4.0);
		jfchart.getLegend().setItemLabelPadding(legendPad);
		RectangleInsets plotPad = new RectangleInsets(5.0,5.0,5.0,5.0);
		jfchart.getLegend().setPadding(plotPad);
		
        
		// section labels
		PiePlot jfplot = (PiePlot) jfchart.getPlot();
		formatLabels(jfplot, Units);
		
		// Removing the old panel makes repeated create() calls replace the chart instead of
		// stacking charts.
		if (chartPanel != null) {
            remove(chartPanel);
        }
		
        // make sure we reset the layout of the chart plot panel
        setLayout(new GridBagLayout());
        
        // add chart panel
        chartPanel = new ChartPanel(jfchart);
        
        // set constraints
        GridBagConstraints chartConstraints = new GridBagConstraints();
		chartConstraints.fill = GridBagConstraints.BOTH;
		chartConstraints.weightx = 0.5;
		chartConstraints.weighty = 0.5;
		// add the chart to the chart panel
		add(chartPanel, chartConstraints);
		
		return jfchart;
	}
    
    // for determining format of section labels when values vary a lot
    public void pieSectionFormat(PiePlot jfplot, String labelFormat){
	
    	int sf = 2; //number of significant figures
    	// Examples: maxvalue 5.6 gives p = 0 and "0.00"; 0.05 gives p = -1 (the cast truncates
    	// toward zero) and "0.000"; 1234 gives p = 3 and "0".
    	String decstr = decFormat(maxvalue, sf);
    	String pctstr = "0.0%"; // hard coded percent format
    	
    	DecimalFormat decformat = new DecimalFormat(decstr);
    	DecimalFormat pctformat = new DecimalFormat(pctstr);
    	
    	PieSectionLabelGenerator generator = new StandardPieSectionLabelGenerator(labelFormat,
    			decformat, pctformat);
    	jfplot.setLabelGenerator(generator);
    }
    
    // returns a decimal format string ("0.00", "0", etc) based on the magnitude of x
    public String decFormat(double x, int sf){
    	String fstr;
    	int p = (int) Math.log10(x);
    	int ndigits = sf - p;
    	if (ndigits > 0){
    		fstr = "0.";
    		for (int i=0; i < ndigits; i++){
    			fstr = fstr + "0";
    		}
    	} else {
    		fstr = "0";
    	}
    	return fstr;
    }
  
    
    // determines the amount of information to display in the section labels
    public void formatSectionLabels(){
    	
    	PiePlot jfplot = (PiePlot) jfchart.getPlot();
    	
		// set the format
    	int nameFlag = 0;
    	int unitFlag = 0;
    	int percentFlag = 0;
    	
    	String namestr;
    	if (SectionNameLabels) {namestr = "{0}"; nameFlag = 1;} else {namestr = "";}
    	String unitstr;
    	// The unit of the first record is shown for every slice.
    	if (SectionUnitLabels) {unitstr = "{1} " + this.Units.get(0); unitFlag = 3;} else {unitstr = "";}
    	String percentstr;
    	if (SectionPercentLabels) {percentstr = "{2}"; percentFlag = 5;} else {percentstr = "";}
    	
    	// Flags of 1, 3 and 5 give a unique sum for each combination: 4 = name+unit, 6 =
    	// name+percent, 8 = unit+percent, 9 = all three.
    	int compare = nameFlag + unitFlag + percentFlag;
    	
    	String labelstr;
    	
    	switch(compare){
    		case 0: labelstr = "";
    			break;
    		case 1: labelstr = namestr;
    			break;
    		case 3: labelstr = unitstr;
    			break;
    		case 5: labelstr = percentstr;
			break;
    		case 4: labelstr = namestr + " (" + unitstr + ")";
    			break;
    		case 6: labelstr = namestr + " (" + percentstr + ")";
    			break;
    		case 8: labelstr = unitstr + " (" + percentstr + ")";
    			break;
    		case 9: labelstr = namestr + " (" + unitstr + ", " + percentstr + ")";
    			break;
    		default: labelstr = "ERROR";
    			break;
    	}
    	
    	// Only case 0 assigns this same literal, so comparing references matches exactly that
    	// case.
    	if (labelstr == ""){
    		sectionLabelsOff();
    	} else {
    		pieSectionFormat(jfplot, labelstr);
    	}
    }
    
    // formats the labels of the plot
    // properties set by defaults
    PiePlot formatLabels(PiePlot plot, ArrayList<String> Units){
    	
    	// Gives labels like "name = 12 cfs (34.5%)", with values rounded to whole numbers.
    	PieSectionLabelGenerator generator = new StandardPieSectionLabelGenerator(
    			"{0} = {1} " + Units.get(0) + " ({2})", new DecimalFormat("0"),
    			new DecimalFormat("0.0%"));
    	plot.setLabelGenerator(generator);
    	
    	/* font: SansSerif, plain, size 10 */
    	plot.setLabelFont(new Font("SansSerif", Font.PLAIN, 10));
    	
    	/* label spacing: set to 5.0 */
    	double labelPadding = 5.0;
    	plot.setLabelPadding( new RectangleInsets( labelPadding, labelPadding, labelPadding, labelPadding) );
    	
    	return plot;
    }
    
    // legend properties
    public void legendOn(){
		// Restores the legend that legendOff saved.
		jfchart.removeLegend(); //remove any preexisting legend
		jfchart.addLegend(jfLegend); //add the stored legend
    }
    
    public void legendOff(){
		// The legend is kept before it is removed so that legendOn can put it back.
		jfLegend = jfchart.getLegend(); //outputs a LegendTitle object with the current properties
		jfchart.removeLegend(); //removes the legend
	}
	
	// section label properties
    public void sectionLabelsOn(){
	PiePlot jfplot = (PiePlot) jfchart.getPlot();
    jfplot.setLabelGenerator(jfLabel);
    }
	
    public void sectionLabelsOff(){
	PiePlot jfplot = (PiePlot) jfchart.getPlot();
	// The generator is kept so that sectionLabelsOn can restore it.
	jfLabel = jfplot.getLabelGenerator();
	jfplot.setLabelGenerator(null);
    }
	
	// plot properties (currently assumes that plot is initialized)
	public void formatPlot(PiePlot plot){
		// label link visibility
		plot.setLabelLinksVisible(false);
		// label background
		plot.setLabelBackgroundPaint(Color.BLUE);
	}

	
	/**************************
	 * Adjustable parameters
	 */
	
	public int getJfDimension() {
		return jfDimension;
	}

	/**
	 * The setters below take effect only on the next create().
	 */
	public void setJfDimension(int jfDimension) {
		this.jfDimension = jfDimension;
	}

	public int getJfSortOrder() {
		return jfSortOrder;
	}

	public void setJfSortOrder(int jfSortOrder) {
		this.jfSortOrder = jfSortOrder;
	}

	public int getJfSortType() {
		return jfSortType;
	}

	public void setJfSortType(int jfSortType) {
		this.jfSortType = jfSortType;
	}
	
    
}
