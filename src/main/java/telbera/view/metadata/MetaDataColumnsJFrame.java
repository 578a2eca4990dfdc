package telbera.view.metadata;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import telbera.presenter.ProfileGridPresenter;
import telbera.view.GridBagConstraintsInitializer;

/**
 * Reads a tab-separated metadata file and shows a list of values for each of its columns; the
 * sequences whose values are selected in every column pass the metadata filter.
 */
public class MetaDataColumnsJFrame extends JFrame implements ListSelectionListener{
	private static final long serialVersionUID = 1L;

	private ProfileGridPresenter profileGridPresenter;

	/**
	 * Each entry is one non-empty data line split on tabs, without the header. Entry 0 of a row is
	 * the sequence name.
	 */
	private Vector<String[]> rows = new Vector<String[]>();
	/**
	 * The list at index i holds the values of file column i + 1.
	 */
	private Vector<JList<String>> columnJLists = new Vector<JList<String>>();

	public MetaDataColumnsJFrame(ProfileGridPresenter profileGridPresenter){
		super("Metadata");
		this.profileGridPresenter = profileGridPresenter;
	}

	/**
	 * Cancelling does nothing. A read error is reported in a message dialog.
	 */
	public void showMetaDataFileSelectionDialog(){
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle("Load Metadata");
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION){
			try{
				readMetaDataFile(fileChooser.getSelectedFile());
			}catch(IOException e){
				JOptionPane.showMessageDialog(this, "Could not read " + fileChooser.getSelectedFile() + ": " + e.getMessage());
			}
		}
	}

	/**
	 * Replaces the shown columns with those of the file and shows the frame.
	 */
	private void readMetaDataFile(File file) throws IOException{
		// Cleared first, so loading a second file replaces the columns instead of adding to them.
		rows.clear();
		columnJLists.clear();
		String[] columnNames;
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try{
			// A limit of -1 keeps trailing empty fields. For example, "a\tb\t" gives three values,
			// the last one "".
			columnNames = reader.readLine().split("\t", -1);
			String line;
			while ((line = reader.readLine()) != null){
				// Empty lines are skipped, so every kept row has at least row[0].
				if (line.length() > 0){
					rows.add(line.split("\t", -1));
				}
			}
		}finally{
			reader.close();
		}

		JPanel contentPane = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		// Column 0 holds the sequence names; every other column gets a list of its values.
		for (int column = 1; column < columnNames.length; column++){
			Vector<String> values = new Vector<String>();
			for (String[] row: rows){
				String value = getValue(row, column);
				// Each list holds distinct values in order of first appearance. For example, x, y,
				// x lists as x, y.
				if (!values.contains(value)){
					values.add(value);
				}
			}
			JList<String> columnJList = new JList<String>(values);
			columnJList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			columnJList.addListSelectionListener(this);
			columnJLists.add(columnJList);

			GridBagConstraintsInitializer.resetConstraints(constraints);
			// Column 0 has no list, so file column 1 goes to grid column 0. Its name goes in row 0
			// and its list in row 1.
			constraints.gridx = column - 1;
			contentPane.add(new JLabel(columnNames[column]), constraints);
			constraints.gridy = 1;
			contentPane.add(new ColumnJScrollPane(columnJList), constraints);
		}
		setContentPane(contentPane);
		pack();
		setVisible(true);
	}

	/**
	 * A short row counts as blank in the columns it lacks.
	 */
	private static String getValue(String[] row, int column){
		// For example, row {"s1", "a"} at column 2 gives "".
		return column < row.length ? row[column] : "";
	}

	public void valueChanged(ListSelectionEvent event){
		// Skips the events fired while a selection is being dragged, so the filter runs once per
		// settled selection.
		if (event.getValueIsAdjusting()){
			return;
		}
		List<String> matchingSequences = new Vector<String>();
		for (String[] row: rows){
			boolean matches = true;
			for (int i = 0; i < columnJLists.size(); i++){
				List<String> selectedValues = columnJLists.get(i).getSelectedValuesList();
				// A column with nothing selected lets every sequence through.
				if (!selectedValues.isEmpty() && !selectedValues.contains(getValue(row, i + 1))){
					matches = false;
				}
			}
			if (matches){
				// Names are collected in file order. A name that appears on two rows is added
				// twice.
				matchingSequences.add(row[0]);
			}
		}
		// Called after every settled change, with an empty list when no row matches.
		profileGridPresenter.onMetaDataFilterChanged(matchingSequences);
	}
}
