/*
 * Opens a Save dialog as soon as it is built, offering only PNG, JPG and JPEG filters; callers
 * then read outfile, or Cancelled if the user dismissed it.
 */
package hec.dssgui.plugins.chart;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

class ImageChooser extends JFileChooser {

	int returnVal;
	String outpath;
	String outfilename;
	String outfile; // path of the selected file
	File fileSelected;
	FileFilter pngFilter, jpgFilter, jpegFilter;
	boolean Cancelled = false;
	
	/**
	 * True when the chosen file passes one of the three filters; ImageFilter also accepts
	 * directories.
	 */
	public boolean goodChoice(){
		return pngFilter.accept(fileSelected) || jpgFilter.accept(fileSelected) || jpegFilter.accept(fileSelected);
	}
	
    public ImageChooser() {
        super();
        pngFilter = new ImageFilter(".png");
        jpgFilter = new ImageFilter(".jpg");
        jpegFilter = new ImageFilter(".jpeg");
        this.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        this.addChoosableFileFilter(pngFilter);
        this.addChoosableFileFilter(jpgFilter);
        this.addChoosableFileFilter(jpegFilter);
        // With the accept-all filter off, getFileFilter returns one of these ImageFilters, whose
        // "*"-prefixed description callers parse.
        this.setAcceptAllFileFilterUsed(false);
        
        returnVal = this.showDialog(this,"Save");
        if (returnVal == JFileChooser.APPROVE_OPTION) {     	
        	fileSelected = this.getSelectedFile();
            outfile = fileSelected.getPath();
        }  
        else {
        	Cancelled = true;
        }
      
	    
    }

}
