/*
 * Shows one pie chart of the given time series at a date the user picks, with menus for file
 * actions, 2D or 3D, sort type and order, section labels and the legend. Every menu item and the
 * date box report to actionPerformed through addItem, which tells them apart by event source.
 * Legend and label choices adjust the current chart in place. A date, dimension or sort change
 * sends all current menu choices to the PieChart and rebuilds it through redraw.
 */
package hec.dssgui.plugins.chart;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;

// window showing a pie chart of the selected time series at one date
public class PieChartFrame extends ChartPlugin implements ActionListener {

	/**
	 * The chart panel that every handler reads and changes; its fields timeStrings, selectedIndex,
	 * jfchart, hdim, vdim and chartPanel are used directly.
	 */
	PieChart pieChart;
	
	// date choice
	JComboBox<String> dateBox;
	
	// chart options
	JRadioButtonMenuItem d3Item;
	/**
	 * Only the non-default item of each radio group is kept; 2D, By name and Ascending are
	 * inferred in actionPerformed when the kept items are not selected.
	 */
	JRadioButtonMenuItem byValueItem;
	JRadioButtonMenuItem unsortedItem;
	JRadioButtonMenuItem descendingItem;
	JCheckBoxMenuItem nameItem;
	JCheckBoxMenuItem valueItem;
	JCheckBoxMenuItem percentItem;
	JCheckBoxMenuItem legendItem;
	
	public PieChartFrame(List tsContainers) {
		
		super();
		setTitle("Pie Chart");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// tsContainers, saveAsItem, printItem and closeItem are not declared here, so they come
		// from ChartPlugin.
		this.tsContainers = tsContainers;
		
		pieChart = new PieChart(tsContainers);
		// All three label flags start true to match the three Labels check boxes, which also start
		// selected.
		pieChart.SectionNameLabels = true;
		pieChart.SectionUnitLabels = true;
		pieChart.SectionPercentLabels = true;
		
		// file menu
		JMenu fileMenu = new JMenu("File");
		saveAsItem = addItem(fileMenu, new JMenuItem("Save As..."), null);
		printItem = addItem(fileMenu, new JMenuItem("Print..."), null);
		fileMenu.addSeparator();
		closeItem = addItem(fileMenu, new JMenuItem("Close"), null);
		
		// chart menu: dimension and legend
		JMenu chartMenu = new JMenu("Chart");
		ButtonGroup dimensionGroup = new ButtonGroup();
		addItem(chartMenu, new JRadioButtonMenuItem("2D", true), dimensionGroup);
		d3Item = addItem(chartMenu, new JRadioButtonMenuItem("3D"), dimensionGroup);
		chartMenu.addSeparator();
		legendItem = addItem(chartMenu, new JCheckBoxMenuItem("Legend", true), null);
		
		// sort menu: sort type and order
		JMenu sortMenu = new JMenu("Sort");
		ButtonGroup typeGroup = new ButtonGroup();
		addItem(sortMenu, new JRadioButtonMenuItem("By name", true), typeGroup);
		byValueItem = addItem(sortMenu, new JRadioButtonMenuItem("By value"), typeGroup);
		unsortedItem = addItem(sortMenu, new JRadioButtonMenuItem("Unsorted"), typeGroup);
		sortMenu.addSeparator();
		ButtonGroup orderGroup = new ButtonGroup();
		addItem(sortMenu, new JRadioButtonMenuItem("Ascending", true), orderGroup);
		descendingItem = addItem(sortMenu, new JRadioButtonMenuItem("Descending"), orderGroup);
		
		// labels menu: section label contents
		JMenu labelsMenu = new JMenu("Labels");
		nameItem = addItem(labelsMenu, new JCheckBoxMenuItem("Name", true), null);
		valueItem = addItem(labelsMenu, new JCheckBoxMenuItem("Value", true), null);
		percentItem = addItem(labelsMenu, new JCheckBoxMenuItem("Percent", true), null);
		
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(fileMenu);
		menuBar.add(chartMenu);
		menuBar.add(sortMenu);
		menuBar.add(labelsMenu);
		setJMenuBar(menuBar);
		
		// date choice above the chart
		dateBox = new JComboBox<String>(pieChart.timeStrings);
		// The listener is added after the box is filled, so the box's initial selection fires no
		// event.
		dateBox.addActionListener(this);
		JPanel datePanel = new JPanel();
		datePanel.add(new JLabel("Date:"));
		datePanel.add(dateBox);
		
		getContentPane().add(datePanel, BorderLayout.NORTH);
		getContentPane().add(pieChart, BorderLayout.CENTER);
		
		// The chart is built before pack so the window is sized around it.
		redraw();
		pack();
		setVisible(true);
	}
	
	<T extends JMenuItem> T addItem(JMenu menu, T item, ButtonGroup group) {
		menu.add(item);
		item.addActionListener(this);
		if (group != null) {
			group.add(item);
		}
		return item;
	}
	
	// creates the chart again, keeping the label and legend choices, and shows the new chart panel
	void redraw() {
		// create comes first because the label format and legend state apply to the chart it
		// builds.
		pieChart.create();
		pieChart.formatSectionLabels();
		if (!legendItem.isSelected()) {
			pieChart.legendOff();
		}
		// Lays out and paints the rebuilt chart; without this the window can keep showing the old
		// chart.
		pieChart.revalidate();
		pieChart.repaint();
	}
	
	public void actionPerformed(ActionEvent e) {
		
		Object source = e.getSource();
		
		// Sources are compared by identity; the final else also catches the unsaved 2D, By name
		// and Ascending items.
		if (source == saveAsItem) {
			new SaveAsDialog(pieChart.jfchart, pieChart.hdim, pieChart.vdim);
		} else if (source == printItem) {
			pieChart.chartPanel.createChartPrintJob();
		} else if (source == closeItem) {
			dispose();
		} else if (source == legendItem) {
			// The legend is switched without rebuilding the chart.
			if (legendItem.isSelected()) {
				pieChart.legendOn();
			} else {
				pieChart.legendOff();
			}
		} else if (source == nameItem || source == valueItem || source == percentItem) {
			// All three flags are read from their boxes, not just the clicked one, so they always
			// match the menu.
			pieChart.SectionNameLabels = nameItem.isSelected();
			pieChart.SectionUnitLabels = valueItem.isSelected();
			pieChart.SectionPercentLabels = percentItem.isSelected();
			pieChart.formatSectionLabels();
		} else {
			// date, dimension or sort changed
			if (source == dateBox) {
				// Keeps selectedIndex and selectedDate in step, and getData reloads the values for
				// that date before the rebuild.
				pieChart.selectedIndex = dateBox.getSelectedIndex();
				pieChart.selectedDate = pieChart.timeStrings[pieChart.selectedIndex];
				pieChart.getData();
			}
			pieChart.setJfDimension(d3Item.isSelected() ? ChartPluginConstants.D3 : ChartPluginConstants.D2);
			// With By value and Descending selected this sends BY_VALUE and DESCENDING; when
			// neither By value nor Unsorted is selected it falls back to BY_NAME.
			pieChart.setJfSortType(byValueItem.isSelected() ? ChartPluginConstants.BY_VALUE
					: unsortedItem.isSelected() ? ChartPluginConstants.UNSORTED : ChartPluginConstants.BY_NAME);
			pieChart.setJfSortOrder(descendingItem.isSelected() ? ChartPluginConstants.DESCENDING : ChartPluginConstants.ASCENDING);
			redraw();
		}
	}
}
