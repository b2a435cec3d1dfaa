/*
 * Saves a chart as an image: building it runs an ImageChooser, adds the chosen filter's extension
 * to the path when missing, and writes PNG or JPEG at hdim by vdim pixels, reporting success or
 * the write error in a dialog.
 */
package hec.dssgui.plugins.chart;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;

public class SaveAsDialog extends JPanel {

	ImageChooser imageChooser;
	File fileOut;
	String outfile;
	
	public SaveAsDialog(JFreeChart jfchart, int hdim, int vdim) {
		
		if (imageChooser == null){
			imageChooser = new ImageChooser();
		}
		
		if (imageChooser.Cancelled == false){
			String descr = imageChooser.getFileFilter().getDescription();
			// Filter descriptions are "*" plus the extension, so "*.png" yields ".png".
			String ext = descr.substring(1).toLowerCase();
			
			// Some error checking (add extension as necessary)
			outfile = imageChooser.outfile;
			// For example "chart" saved with the PNG filter becomes "chart.png".
			if (!outfile.endsWith(ext)){
				outfile = outfile + ext;
			}
			
			fileOut = new File(outfile);
			
			try {
				if (ext.equals(".png")) {
					ChartUtilities.saveChartAsPNG(fileOut, jfchart, hdim, vdim);
					JOptionPane.showMessageDialog(null, "File saved to " + outfile);
				}
				else if ((ext.equals(".jpg") || ext.equals(".jpeg"))) {
					ChartUtilities.saveChartAsJPEG(fileOut, jfchart, hdim, vdim);
					JOptionPane.showMessageDialog(null, "File saved to " + outfile);
				}
			} catch (IOException e) {
				JOptionPane.showMessageDialog(null, "Error writing pie chart!\n" + e.getMessage(), "Save As", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
		}
		
		
	}
}
