package hec.dssgui.plugins.chart;

import hec.dssgui.ListSelection;
import hec.io.TimeSeriesContainer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.jfree.chart.labels.PieSectionLabelGenerator;

/**
 * Adds a "Charts" menu to the DSS display menu and opens a pie chart of the selected time series
 * records.
 */
public class ChartPlugin extends JFrame {
	
	//Chart type
	public static int ChartType;
	
	//From list selection
	public List tsContainers;
	public List pdContainers;
	
	// any tools that allow manipulation of the data
	JMenuItem saveAsItem;
	JMenuItem printItem;
	JMenuItem closeItem;
	JButton openButton;  
	JButton saveButton;
		
	PieSectionLabelGenerator jfLabel;
		
	boolean chartCreated = false;
	String LookAndFeel = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

		
	public void pieProcess(ChartPlugin plugin, ListSelection listSelection){
		
		String currentDirectory = listSelection.getDSSFilename();
		
		// a DSS file must be selected
	    if( currentDirectory == null || currentDirectory.length() == 0 ) {
	        JOptionPane.showMessageDialog( listSelection, "Please select a DSS File", "No File Selected", JOptionPane.WARNING_MESSAGE );
	        return;
	    }
	    
	    //Read data from listSelection
	    
	    List[] dataList = listSelection.getSelectedDataContainers();
	    
	    // Index 0 holds the time series containers and index 1 the paired data containers; only
	    // the time series are charted.
	    if (dataList == null){
	    	JOptionPane.showMessageDialog(listSelection, "No records selected", "Cannot read data", JOptionPane.WARNING_MESSAGE);
	    	return;
	    }
	    
	    tsContainers = dataList[0];
	    pdContainers = dataList[1];
	    
	    // the pie needs at least one value: records with no values give no date to show
	    int npts = 0;
	    // A null list leaves npts at 0, so the warning below is shown instead of a chart.
	    for (int i = 0; tsContainers != null && i < tsContainers.size(); i++){
	    	npts += ((TimeSeriesContainer) tsContainers.get(i)).values.length;
	    }
	    
	    if (npts > 0){
	    	
	    	// show the pie chart for the time series data
	    	new PieChartFrame(tsContainers);
	    }
	    else{
	    	JOptionPane.showMessageDialog(listSelection, "No time series data read", "No data found", JOptionPane.WARNING_MESSAGE);
	    }
	    
		
	}
	
	/**
	 * args[0] must be the ListSelection that owns the display menu; any other type fails the cast.
	 */
	public static void main(Object[] args){
        
		final ChartPlugin plugin = new ChartPlugin();
		
		final ListSelection listSelection = (ListSelection)args[0];
        
        JMenu displayMenu = listSelection.getDisplayMenu();
        
        JMenu chartMenu = new JMenu("Charts");
        
        // menu item for pie charts
        JMenuItem piechartMenuItem = new JMenuItem("Pie Chart");
        
        chartMenu.add(piechartMenuItem);
        
        //add menu to the display menu
        displayMenu.addSeparator();
        // The separator and the "Charts" menu are added once for each call to main.
        displayMenu.add(chartMenu);

        //add listeners to menu items

        piechartMenuItem.addActionListener ( 
			 	new ActionListener(){
                    public void actionPerformed(ActionEvent e){
                    	// ChartType is static, so every plugin instance sees the type set by the
                    	// last menu choice.
                    	ChartType = ChartPluginConstants.PIE;
                    	plugin.pieProcess(plugin, listSelection);
                    }
                }
			  );
        
        
	}		
			
	
}
