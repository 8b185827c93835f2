package com.fenbetix.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Path and file helpers of the MIB parser, its tree and MibLocationDialog.
 */
public class FileUtils {

    public static File getParentFile(File file) {
        return file.getAbsoluteFile().getParentFile();
    }

    /**
     * Absolute paths of the files in a directory, and with recursive those of its subdirectories.
     */
    public static String[] getFileNames(String dirName, boolean recursive) {
        ArrayList names = new ArrayList();
        addFileNames(new File(dirName), recursive, names);
        return (String[]) names.toArray(new String[names.size()]);
    }

    private static void addFileNames(File dir, boolean recursive, ArrayList names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                names.add(files[i].getAbsolutePath());
            } else if (recursive && files[i].isDirectory()) {
                addFileNames(files[i], true, names);
            }
        }
    }

    /**
     * Returns name, or name_1, name_2... the first that the table does not hold yet, and adds it.
     */
    public static String getNewName(String name, Hashtable table) {
        String newName = name;
        for (int i = 1; table.containsKey(newName); i++) {
            newName = name + "_" + i;
        }
        table.put(newName, newName);
        return newName;
    }

    /**
     * Binary search of nodes sorted by name for the first one whose name is greater than name;
     * null when there is none.
     */
    public static Object binarySearchNextElement(Object[] nodes, Comparable name) {
        int low = 0;
        int high = nodes.length;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (name.compareTo(((TreeNode) nodes[mid]).getRawName()) < 0) {
                high = mid;
            } else {
                low = mid + 1;
            }
        }
        return low < nodes.length ? nodes[low] : null;
    }
}
