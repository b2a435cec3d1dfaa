// Stand-in for HEC-DSSVue's main window, hec.dssgui.ListSelection (HEC's host program, served by no registry).
// It holds a "Display" menu and the records of one data file, of which the user selects one or several.
// In place of a DSS file it reads plain text, one value a line: location,parameter,units,yyyy-MM-dd HH:mm,value;
// the lines of one location and parameter make one record, in the file's order.
package hec.dssgui;

import hec.dssgui.plugins.chart.ChartPlugin;
import hec.io.TimeSeriesContainer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;

public class ListSelection extends JFrame {

	private static final LocalDateTime BASE = LocalDateTime.of(1899, 12, 31, 0, 0);
	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private String filename = "";
	private final JMenu displayMenu = new JMenu("Display");
	private final List<TimeSeriesContainer> records = new ArrayList<TimeSeriesContainer>();
	private final DefaultListModel<String> names = new DefaultListModel<String>();
	private final JList<String> list = new JList<String>(names);

	public ListSelection() {
		super("HEC-DSSVue (stand-in)");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(displayMenu);
		setJMenuBar(menuBar);
		list.setVisibleRowCount(12);
		getContentPane().add(new JScrollPane(list));
	}

	// reads the records of a data file into the list
	public void open(String path) throws IOException {
		Map<String, List<String[]>> lines = new LinkedHashMap<String, List<String[]>>();
		for (String line : Files.readAllLines(Paths.get(path))) {
			if (line.trim().length() > 0) {
				String[] fields = line.split(",");
				lines.computeIfAbsent(fields[0] + "," + fields[1], k -> new ArrayList<String[]>()).add(fields);
			}
		}
		for (List<String[]> record : lines.values()) {
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			tsc.location = record.get(0)[0].trim();
			tsc.parameter = record.get(0)[1].trim();
			tsc.units = record.get(0)[2].trim();
			tsc.times = new int[record.size()];
			tsc.values = new double[record.size()];
			for (int i = 0; i < record.size(); i++) {
				LocalDateTime time = LocalDateTime.parse(record.get(i)[3].trim(), FORMAT);
				tsc.times[i] = (int) ChronoUnit.MINUTES.between(BASE, time);
				tsc.values[i] = Double.parseDouble(record.get(i)[4].trim());
			}
			records.add(tsc);
			names.addElement("/" + tsc.location + "/" + tsc.parameter + "/");
		}
		filename = path;
		setTitle(getTitle() + " - " + path);
	}

	public String getDSSFilename() {
		return filename;
	}

	// [0] the selected time-series records, [1] the paired-data records (none here); null when none is selected
	public List[] getSelectedDataContainers() {
		int[] selected = list.getSelectedIndices();
		if (selected.length == 0) {
			return null;
		}
		List<TimeSeriesContainer> tsContainers = new ArrayList<TimeSeriesContainer>();
		for (int i : selected) {
			tsContainers.add(records.get(i));
		}
		return new List[] { tsContainers, new ArrayList<Object>() };
	}

	public JMenu getDisplayMenu() {
		return displayMenu;
	}

	// the start: opens the data file named by args[0], loads the plug-in as HEC-DSSVue does, and shows the window
	public static void main(String[] args) throws IOException {
		ListSelection listSelection = new ListSelection();
		if (args.length > 0) {
			listSelection.open(args[0]);
		}
		ChartPlugin.main(new Object[] { listSelection });
		listSelection.pack();
		listSelection.setVisible(true);
	}
}
