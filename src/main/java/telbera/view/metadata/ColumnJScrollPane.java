/*
 * Wraps a component in a scroll pane fixed at 200 by 300 pixels, both as its current and its
 * preferred size.
 */
package telbera.view.metadata;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

public class ColumnJScrollPane extends JScrollPane{
	private static final long serialVersionUID = 1L;
	
	public ColumnJScrollPane(Component jlist){
		super(jlist);
		Dimension columnDimension = new Dimension(200, 300);
		this.setSize(columnDimension);
		this.setPreferredSize(columnDimension);
	}

}
