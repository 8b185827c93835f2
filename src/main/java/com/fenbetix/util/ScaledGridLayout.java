/*
 * Grid layout in which each column and row takes its own size instead of all cells being equal.
 * Each column is as wide as its widest component and each row as tall as its tallest, measured
 * from preferred or minimum sizes in row-major order. layoutContainer scales every preferred size
 * by the ratio of the parent's current size to preferredLayoutSize, so the grid grows or shrinks
 * with the container, then places components with setBounds.
 */
package com.fenbetix.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

public class ScaledGridLayout extends GridLayout{
	public ScaledGridLayout(){
		// One row, with as many columns as there are components.
		this(1,0,0,0);
	}
	public ScaledGridLayout(int rows,int cols){
		this(rows,cols,0,0);
	}
	public ScaledGridLayout(int rows,int cols,int hgap,int vgap){
		super(rows,cols,hgap,vgap);
	}
	public Dimension preferredLayoutSize(Container parent) {
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int ncomponents = parent.getComponentCount();
			int nrows = getRows();
			int ncols = getColumns();

			// A positive row count wins and fixes the columns; otherwise the column count fixes
			// the rows. With 7 components and 3 rows, ncols is (7+2)/3 = 3.
			if (nrows > 0) {
			    ncols = (ncomponents + nrows - 1) / nrows;
			} else {
			    nrows = (ncomponents + ncols - 1) / ncols;
			}
			int columnW[]=new int[ncols];
			int rowH[]=new int[nrows];
		
            //
            // Pass 1: compute the dimension of each cell
            //

            for (int i = 0; i < ncomponents; i ++) {
                // Components fill the grid row by row: with 3 columns, component 4 sits in row 1,
                // column 1.
                int r = i / ncols;
                int c = i % ncols;

                Component comp = parent.getComponent(i);

                Dimension d = comp.getPreferredSize();
                if(columnW[c]<d.width) columnW[c]=d.width;
                if(rowH[r]<d.height) rowH[r]=d.height;
			}
			
			//sum all the dimensions
			int width=0;
			for(int c=0;c<ncols;c++)
				width+=columnW[c];
				
			int height=0;
			for(int r=0;r<nrows;r++)
    		    height+=rowH[r];	
			
			// Gaps appear only between cells: n cells have n-1 gaps.
            //return dimension
			return new Dimension(insets.left + insets.right + width + (ncols - 1) * getHgap(), 
					    insets.top + insets.bottom + height + (nrows - 1) * getVgap());
		}
	}	
	
	/**
	 * Same computation as preferredLayoutSize, but from each component's minimum size.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		System.err.println("minimumLayoutSize");
        synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int ncomponents = parent.getComponentCount();
			int nrows = getRows();
			int ncols = getColumns();

			if (nrows > 0) {
			    ncols = (ncomponents + nrows - 1) / nrows;
			} else {
			    nrows = (ncomponents + ncols - 1) / ncols;
			}
			int columnW[]=new int[ncols];
			int rowH[]=new int[nrows];
		
            //
            // Pass 1: compute the dimension of each cell
            //

            for (int i = 0; i < ncomponents; i ++) {
                int r = i / ncols;
                int c = i % ncols;

                Component comp = parent.getComponent(i);

                Dimension d = comp.getMinimumSize();
                if(columnW[c]<d.width) columnW[c]=d.width;
                if(rowH[r]<d.height) rowH[r]=d.height;
			}
			
			//sum all the dimensions
			int width=0;
			for(int c=0;c<ncols;c++)
				width+=columnW[c];
				
			int height=0;
			for(int r=0;r<nrows;r++)
    		    height+=rowH[r];	
			
            //return dimension
			return new Dimension(insets.left + insets.right + width + (ncols - 1) * getHgap(), 
					    insets.top + insets.bottom + height + (nrows - 1) * getVgap());
		}
	}
	public void layoutContainer(Container parent) {   
		
		synchronized (parent.getTreeLock()) {
            Insets insets = parent.getInsets();
            int ncomponents = parent.getComponentCount();
			int nrows = getRows();
			int ncols = getColumns();

			if (ncomponents == 0) {
		      return;
		    }

			if (nrows > 0) {
			    ncols = (ncomponents + nrows - 1) / nrows;
			} else {
			    nrows = (ncomponents + ncols - 1) / ncols;
			}

			int hgap = getHgap();
			int vgap = getVgap();

			//calculate the actual width scale and height scale
			Dimension preferredSize=preferredLayoutSize(parent);
            
			// Scale factors: a parent 300 pixels wide whose preferred width is 200 gives wScale
			// 1.5, so every preferred width is multiplied by 1.5.
			double wScale=1.0*parent.getWidth()/preferredSize.width;
			double hScale=1.0*parent.getHeight()/preferredSize.height;
            
            
			int columnW[]=new int[ncols];
			int rowH[]=new int[nrows];
		
            //
            // Pass 1: compute the dimension of each cell
            //

            for (int i = 0; i < ncomponents; i ++) {
                int r = i / ncols;
                int c = i % ncols;

                Component comp = parent.getComponent(i);
                
                Dimension d = comp.getPreferredSize();
                // The compound assignment casts the scaled double back to int, dropping the
                // fraction: 75 * 1.5 = 112.5 becomes 112.
                d.width*=wScale;
                d.height*=hScale;
                if(columnW[c]<d.width) columnW[c]=d.width;
			    if(rowH[r]<d.height) rowH[r]=d.height;
            }
            
            //
            // Pass 2: place each component on it's location
            //

            int allX= insets.left;
            // Placement runs column by column; each column restarts at the top inset and advances
            // y by row height plus vgap, while allX advances by column width plus hgap.
            for(int c=0;c<ncols;c++)
            {
            	int y = insets.top;
            	for(int r=0;r<nrows;r++)
            	{
            		// Converts back to the row-major index; cells past the last component in a
            		// short final row stay empty.
            		int i=r*ncols+c;
            		if(i<ncomponents)
            		{
            			Component comp = parent.getComponent(i);
            			comp.setBounds(allX,y,columnW[c],rowH[r]);
            		}
            		y +=rowH[r]+vgap;
            	}
            	
            	allX+=columnW[c]+hgap;
            }
		}
	}
}
