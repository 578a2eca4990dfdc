/*
 * Resets a GridBagConstraints to fixed defaults: centred, no fill, one cell at the grid origin, no
 * padding, and full weight on both axes.
 */
package telbera.view;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * A utility to initialize the attributes of a GridBagConstraints object.
 */
public final class GridBagConstraintsInitializer {
	
    /**
     * One shared Insets object is assigned to every reset constraints, so changing its fields
     * alters all of them at once.
     */
    public static Insets insets = new Insets(0,0,0,0);

    public static void resetConstraints(GridBagConstraints constraints){
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.insets = insets;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;    
    }    
}
