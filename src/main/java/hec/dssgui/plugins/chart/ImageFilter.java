package hec.dssgui.plugins.chart;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ImageFilter extends FileFilter {

  //Accept all directories and all files with the given extension.
	private String ext;
	
	public ImageFilter(String ext){
		this.ext = ext;
	}

	public boolean checkFile(File f, String ext) {
		String s = f.getName();
		// Only the file name is lowercased, so the extension must be given in lower case;
		// "Chart.PNG" matches ".png".
		return (s.toLowerCase().endsWith(ext));
	}
	
    public boolean accept(File f) {
            if (f.isDirectory()) {
                   return true;
            }
            
            // accepts any file with the appropriate extension
            if (checkFile(f, ext)){
            	return true;
            }

        return false;
    }

    //The description of this filter
    public String getDescription() {

            // For example "*.png". SaveAsDialog drops the first character to get the extension
            // back, so this format must stay.
            return "*" + ext;
    }
    
    public String getExt() {
    	return ext;
    }
}
