package telbera.view;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import jxl.format.Colour;

import telbera.model.Format;

/**
 * Shows each colour of a colour box by its description on its own background.
 */
public class ColourListCellRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // super applies the selection colours and the font first; the text and background are set
        // over them.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // The combo box also measures itself with a plain string, which is left as it is.
        if (value instanceof Colour) {
            Colour colour = (Colour) value;
            setText(colour.getDescription());
            // A selected row keeps the selection background so the highlight stays visible.
            if (!isSelected) {
                setBackground(Format.toColor(colour));
            }
        }
        return this;
    }
}
