package telbera.view.profilegrid;

import javax.swing.table.DefaultTableModel;

import telbera.model.Text;

/**
 * A read-only table of Cells with blank column headers.
 */
public class ProfileGridTableModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;

    public ProfileGridTableModel(int rows, int columns) {
        // The rows start out holding null until the cells are set.
        super(rows, columns);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // No cell can be edited, so a click only selects.
        return false;
    }

    @Override
    public String getColumnName(int column) {
        // Every header is blank.
        return "";
    }

    /**
     * JTable looks renderers up from this class up through its superclasses, so a renderer
     * registered for Text and one registered for Cell both take effect.
     */
    @Override
    public Class<?> getColumnClass(int column) {
        return Text.class;
    }
}
