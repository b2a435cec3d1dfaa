/*
 * Drives the chart plug-in the way its host does: load the sample file, let ChartPlugin.main add
 * its menu, select records, click Pie Chart, then find the showing PieChartFrame. Assertions read
 * the JFreeChart plot behind it, including dataset keys and values, title, label generator and
 * legend. Menu items are found by their text and clicked with invokeAndWait, so the handler has
 * finished before any check. Modal dialogs are found by polling the open windows and are answered
 * by disposing them. After each test every window is disposed, so leftovers cannot match openFrame
 * or dialog in a later test.
 */
package hec.dssgui.plugins.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import hec.dssgui.ListSelection;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;
import org.junit.After;
import org.junit.Test;

// runs the plug-in as the host joins it, on the sample file in stubs/
public class ChartPluginTest {

	/**
	 * JUnit creates a new test instance per test method, so each test gets its own host window.
	 */
	ListSelection listSelection = new ListSelection();

	@After
	public void closeWindows() {
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
	}

	@Test
	public void pieChartItemWarnsWithoutFileOrSelection() throws Exception {
		// The plug-in is attached before any file is open. The first click warns about the missing
		// file; after opening, nothing is selected yet, so the second click warns about the
		// selection.
		ChartPlugin.main(new Object[] { listSelection });
		JMenu charts = charts();
		assertEquals("Charts", charts.getText());
		assertEquals("Pie Chart", charts.getItem(0).getText());

		// invokeLater rather than invokeAndWait, since the click opens a modal dialog that would
		// block until dismissed; answer() then finds and closes it from the test thread.
		SwingUtilities.invokeLater(charts.getItem(0)::doClick);
		assertEquals("Please select a DSS File", answer());
		listSelection.open("stubs/flows.csv");
		SwingUtilities.invokeLater(charts.getItem(0)::doClick);
		assertEquals("No records selected", answer());
		assertNull(openFrame());
	}

	@Test
	public void opensPieOfSelectedRecordsAtFirstDate() throws Exception {
		PieChartFrame frame = pieOfSample();
		// Default sort is by name, ascending.
		assertEquals("[BEAR CREEK, MIDDLE FORK, NORTH FORK, SOUTH FORK]", keys(frame));
		assertEquals(420.0, plot(frame).getDataset().getValue("SOUTH FORK").doubleValue(), 0);
		assertEquals("FLOW, 03/01/2024 00:00:00", frame.pieChart.jfchart.getTitle().getText());
	}

	@Test
	public void dateGivesItsValuesAndLeavesOutRecordsLackingIt() throws Exception {
		PieChartFrame frame = pieOfSample();
		// Setting the index fires the box's action event, which runs the date branch of
		// actionPerformed.
		SwingUtilities.invokeAndWait(() -> frame.dateBox.setSelectedIndex(1));
		assertEquals("FLOW, 03/02/2024 00:00:00", frame.pieChart.jfchart.getTitle().getText());
		// MIDDLE FORK has no value at the second date, so it drops out of the dataset.
		assertEquals("[BEAR CREEK, NORTH FORK, SOUTH FORK]", keys(frame));
		assertEquals(515.0, plot(frame).getDataset().getValue("NORTH FORK").doubleValue(), 0);
	}

	@Test
	public void sortsByValueAndBackToFileOrder() throws Exception {
		PieChartFrame frame = pieOfSample();
		click(frame, "By value");
		click(frame, "Descending");
		assertEquals("[SOUTH FORK, NORTH FORK, MIDDLE FORK, BEAR CREEK]", keys(frame));
		click(frame, "Unsorted");
		// Unsorted returns the file's record order even though Descending is still selected.
		assertEquals("[NORTH FORK, SOUTH FORK, MIDDLE FORK, BEAR CREEK]", keys(frame));
	}

	@Test
	public void threeDimensionsShowInWindow() throws Exception {
		PieChartFrame frame = pieOfSample();
		click(frame, "3D");
		assertTrue(plot(frame) instanceof PiePlot3D);
		// Empty task that flushes queued events, so layout from revalidate is done before the size
		// checks.
		SwingUtilities.invokeAndWait(() -> { });
		// A single child shows the rebuild replaced the chart panel instead of adding a second
		// one.
		assertEquals(1, frame.pieChart.getComponentCount());
		assertTrue(frame.pieChart.chartPanel.getWidth() > 0);
	}

	@Test
	public void noLabelsCheckedLeavesNoLabelsThroughRedraw() throws Exception {
		PieChartFrame frame = pieOfSample();
		click(frame, "Name");
		click(frame, "Value");
		// Percent is still checked, so labels remain until the last box is cleared.
		assertNotNull(plot(frame).getLabelGenerator());
		click(frame, "Percent");
		assertNull(plot(frame).getLabelGenerator());
		click(frame, "3D");
		// The 3D rebuild must not bring back the labels.
		assertNull(plot(frame).getLabelGenerator());
	}

	@Test
	public void legendOffThroughRedrawAndOnAgain() throws Exception {
		PieChartFrame frame = pieOfSample();
		click(frame, "Legend");
		assertNull(frame.pieChart.jfchart.getLegend());
		// By value triggers redraw, which must keep the legend off.
		click(frame, "By value");
		assertNull(frame.pieChart.jfchart.getLegend());
		click(frame, "Legend");
		assertNotNull(frame.pieChart.jfchart.getLegend());
	}

	@Test
	public void saveAsWritesImageWithExtensionAdded() throws Exception {
		PieChartFrame frame = pieOfSample();
		// Creating and then deleting the file gives a unique unused name without an extension, so
		// the dialog must add .png.
		File file = File.createTempFile("pie", "");
		file.delete();
		SwingUtilities.invokeLater(item(frame, "Save As...")::doClick);
		JFileChooser chooser = find(dialog(), JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		assertEquals("File saved to " + file + ".png", answer());
		BufferedImage image = ImageIO.read(new File(file + ".png"));
		// The saved image takes the chart's hdim and vdim, passed on by the Save As handler.
		assertEquals(700, image.getWidth());
		assertEquals(500, image.getHeight());
	}

	// opens the pie chart of all the sample's records from the host's menu
	PieChartFrame pieOfSample() throws Exception {
		listSelection.open("stubs/flows.csv");
		ChartPlugin.main(new Object[] { listSelection });
		JList list = find(listSelection.getContentPane(), JList.class);
		// Selects every record row in the host's list.
		list.setSelectionInterval(0, list.getModel().getSize() - 1);
		// invokeAndWait works here because a file is open and records are selected, so no modal
		// warning opens.
		SwingUtilities.invokeAndWait(charts().getItem(0)::doClick);
		return openFrame();
	}

	// the menu that the plug-in adds last to the host's Display menu
	JMenu charts() {
		JMenu display = listSelection.getDisplayMenu();
		// ChartPlugin.main adds its Charts menu as the last entry of Display.
		return (JMenu) display.getMenuComponent(display.getMenuComponentCount() - 1);
	}

	/**
	 * Returns the first showing pie frame, or null when none is open.
	 */
	static PieChartFrame openFrame() {
		for (Window window : Window.getWindows()) {
			if (window instanceof PieChartFrame && window.isShowing()) {
				return (PieChartFrame) window;
			}
		}
		return null;
	}

	static PiePlot plot(PieChartFrame frame) {
		return (PiePlot) frame.pieChart.jfchart.getPlot();
	}

	static String keys(PieChartFrame frame) {
		return Arrays.toString(plot(frame).getDataset().getKeys().toArray());
	}

	static JMenuItem item(PieChartFrame frame, String text) {
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
			for (Component c : frame.getJMenuBar().getMenu(m).getMenuComponents()) {
				if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
					return (JMenuItem) c;
				}
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	static void click(PieChartFrame frame, String text) throws Exception {
		AbstractButton button = item(frame, text);
		// Runs the click on the event thread and waits, so the chart has been updated before the
		// caller asserts.
		SwingUtilities.invokeAndWait(button::doClick);
	}

	// waits for the modal dialog that a click opened
	static JDialog dialog() throws InterruptedException {
		// Polls up to 100 times at 100 ms, giving a modal dialog about 10 seconds to appear.
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					return (JDialog) window;
				}
			}
			Thread.sleep(100);
		}
		fail("no dialog opened");
		// fail throws, so this return only satisfies the compiler.
		return null;
	}

	// answers a message dialog and returns its message
	static String answer() throws Exception {
		JDialog dialog = dialog();
		String message = (String) find(dialog, JOptionPane.class).getMessage();
		// Disposing on the event thread releases the blocked click that opened the dialog.
		SwingUtilities.invokeAndWait(dialog::dispose);
		return message;
	}

	/**
	 * Depth-first search through nested containers; returns the first match in component order, or
	 * null when there is none.
	 */
	static <T> T find(Container container, Class<T> type) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			T found = c instanceof Container ? find((Container) c, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
