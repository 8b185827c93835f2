/*
 * Asks the user through Swing dialogs where a MIB defining an unresolved object lives, and adds
 * the chosen directory to a caller's set of search directories.
 */
package com.fenbetix.util;

import java.awt.Frame;
import java.io.File;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * Dialog show when a missing MIB module has been detected.
 * This class uses Swing API.
 */
public class MibLocationDialog
{
	static Frame parentFrame = null;
	
	public static void setParentFrame(Frame frame)
	{
		parentFrame = frame;
	}
	
	static boolean promptForLocation(String objectName, Set directories)
	{
		// Without a prior setParentFrame call no dialog appears and the answer is false.
		if (parentFrame == null)
			return false;
		
		File f = null;
		while(true)
		{
			String dir = JOptionPane.showInputDialog(parentFrame, "\"" + objectName + "\" object not found in known MIBs.\n Please specifiy a directory or a MIB file which defines it.\n");
			// Cancelling gives null and ends with false; a path that does not exist shows an error
			// and asks again.
			if (dir == null)
				return false;
			
			f = new File(dir);
			if (!f.exists())
			{
				JOptionPane.showMessageDialog(parentFrame, "File or directory not found");				
			}
			else
				break;
		}
		
		File absoluteF = f.getAbsoluteFile();
		// A file contributes its parent directory, a directory itself; a file without a parent
		// adds nothing yet still returns true.
		if (absoluteF.isFile())
		{			
            if (FileUtils.getParentFile(absoluteF)!=null)
                directories.add(FileUtils.getParentFile(absoluteF).getAbsolutePath());
		}
		else
		{
            directories.add(absoluteF.getAbsolutePath());
		}
		
		return true;
	}
}
