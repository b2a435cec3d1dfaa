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
	FileFilter filter1, filter2, filter3;
	boolean Cancelled = false;
	
	public boolean goodChoice(){
		boolean rtype = filter1.accept(fileSelected) || filter2.accept(fileSelected) || filter3.accept(fileSelected);
		return rtype;
	}
	
    public ImageChooser() {
        super();
        filter1 = new ImageFilter(".png");
        filter2 = new ImageFilter(".jpg");
        filter3 = new ImageFilter(".jpeg");
        this.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        this.addChoosableFileFilter(filter1);
        this.addChoosableFileFilter(filter2);
        this.addChoosableFileFilter(filter3);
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
