/*
 * Renders the Text cells of the symbol side bar. One label is reused for every cell, so each call
 * first resets text, colours, alignment, font and border before applying the options. With
 * useCellFormat, the Text's own Format sets alignment, weight, background and border. With taylor,
 * rows from the fifth on get the Taylor colour of the symbol held in column 1 of that row.
 */
package telbera.view.profilegrid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import telbera.constants.AminoAcidConstants;
import telbera.model.Format;
import telbera.model.Text;

/**
 * Draws the symbol side bar's Texts; in Taylor mode the symbol rows take their Taylor colour.
 */
public class FixedAAColumnInTable extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = 1L;

    // The side bar's first four rows are the fixed rows; the symbol rows follow.
    private static final int FIRST_SYMBOL_ROW = 4;

    private boolean taylor;
    private boolean useCellFormat;

    public FixedAAColumnInTable(boolean taylor, boolean useCellFormat) {
        this.taylor = taylor;
        this.useCellFormat = useCellFormat;
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        Text text = (Text) value;
        setText(text.getValue());
        // Because the same label is returned for every cell, these resets stop one cell's look
        // from carrying into the next.
        setForeground(Color.BLACK);
        setBackground(Color.WHITE);
        setHorizontalAlignment(SwingConstants.CENTER);
        setFont(table.getFont());
        setBorder(null);

        if (useCellFormat) {
            Format format = text.getFormat();
            setHorizontalAlignment(ProfileGridTableCellRenderer.toSwingAlignment(format.getAlignment()));
            setFont(table.getFont().deriveFont(format.isBold() ? Font.BOLD : Font.PLAIN));
            setBackground(Format.toColor(format.getBackgroundColor()));
            setBorder(ProfileGridTableCellRenderer.toBorder(format));
        }

        if (taylor && row >= FIRST_SYMBOL_ROW) {
            // The symbol is read from column 1 of the same row, not from value, so every side bar
            // column in that row takes the same colour; column 1 must hold a Text.
            String symbol = ((Text) table.getValueAt(row, 1)).getValue();
            setBackground(AminoAcidConstants.getTaylorColour(symbol));
        }
        return this;
    }
}
