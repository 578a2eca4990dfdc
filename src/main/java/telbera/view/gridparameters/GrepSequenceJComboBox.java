/*
 * A combo box of sequence names that narrows its list to names matching a regular expression as
 * the user types in its editor. It keeps the sequences in their given order and in a second,
 * sorted order, and the shown names can be switched between the two. Lookups from the selection
 * always search the given order by name.
 */
package telbera.view.gridparameters;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import telbera.calculations.Sequence;
import telbera.presenter.SortableSequence;

public class GrepSequenceJComboBox extends JComboBox implements KeyListener{

	private static final long serialVersionUID = 790268930757172746L;
	
	private List<Sequence> sequences = new ArrayList<Sequence>(); 
	/**
	 * Filled by draining a PriorityQueue of SortableSequence, so its order is whatever
	 * SortableSequence's comparison gives.
	 */
	private List<Sequence> sortedSequences = new ArrayList<Sequence>();
	
	public GrepSequenceJComboBox(){
		super();
		this.setModel(new DefaultComboBoxModel(new String[] {"Load Alignment                 "}));
		this.getEditor().getEditorComponent().addKeyListener(this);
	}

	public void setSequenceListSorted(boolean sorted) {
		// super.removeAllItems clears only the shown names; the overridden removeAllItems would
		// also empty both backing lists.
		super.removeAllItems();
		List<Sequence> displayedSequences =  sorted ? sortedSequences :  sequences;
		for (Sequence sequence: displayedSequences) {
			super.addItem(sequence.getName());
		}
	}

	public void setSequences(List<Sequence> sequences){
		// Empties both lists first, so repeated calls replace the sequences rather than append to
		// them.
		removeAllItems();
		Queue<SortableSequence> sequenceSortingQueue = new PriorityQueue<SortableSequence>();
		for(int i=0; i<sequences.size(); i++){
			Sequence sequence = sequences.get(i);
			this.sequences.add(sequence);
			sequenceSortingQueue.add(new SortableSequence(sequence, i));
			super.addItem(sequence.getName());
		}
		while (!sequenceSortingQueue.isEmpty()){
			sortedSequences.add(sequenceSortingQueue.remove().getSequence());
		}
		// Pins the box to its current size, so its layout size no longer follows the width of the
		// names.
		this.setMaximumSize(this.getSize());
		this.setMinimumSize(this.getSize());
		this.setPreferredSize(this.getSize());
	}
	
	public Sequence getSelectedSequence(){
		if (super.getSelectedItem()!=null){
			String selectedValue = super.getSelectedItem().toString();
			for (int i=0; i<sequences.size(); i++){
				Sequence sequence = sequences.get(i);
				// Matching ignores case and takes the first hit, so two names differing only in
				// case resolve to the earlier one.
				if (selectedValue.equalsIgnoreCase(sequence.getName())){
					return sequence;
				}
			}
		}
		return null;
	}

	public int getSelectedSequenceIndex(){
		if (super.getSelectedItem()!=null){
			String selectedValue = super.getSelectedItem().toString();
			for (int i=0; i<sequences.size(); i++){
				Sequence sequence = sequences.get(i);
				if (selectedValue.equalsIgnoreCase(sequence.getName())){
					return i;
				}
			}
		}
		// 0 is also returned when nothing is selected or matched, the same as for the first
		// sequence.
		return 0;
	}
	
	
	@Override
	public void removeAllItems() {
		sequences.clear();
		sortedSequences.clear();
		super.removeAllItems();
	}
	
	/**
	 * Shows only the sequence names matching the given regular expression.
	 * @param filter
	 */
	private void filterItemsList(String filter){
		//clear original actionListeners
		ActionListener[] actionListeners = this.getActionListeners();
		// Listeners are detached while the items are cleared and the model replaced, so those
		// changes fire no action events to them.
		for(ActionListener actionListener: actionListeners){
			removeActionListener(actionListener);
		}
		//clear/set combobox values
		super.removeAllItems();
		List<String> matchingItems = new ArrayList<String>();
		try{
			Pattern pattern = Pattern.compile(filter);
			for(Sequence sequence: sequences){
				String sequenceName = sequence.getName();
				Matcher matcher = pattern.matcher(sequenceName);
				// find() matches anywhere in the name and is case-sensitive: "^Hu" keeps "Human"
				// but not "Chum", while "um" keeps both.
				if (matcher.find()){
					matchingItems.add(sequenceName);
				}
			}
		}catch(PatternSyntaxException e){
			// An incomplete pattern, such as a lone "[", leaves the list empty until the text
			// compiles.
			for(ActionListener actionListener: actionListeners){
				addActionListener(actionListener);
			}
			return;
		}
		setModel(new DefaultComboBoxModel(matchingItems.toArray()));
		//reset actionListeners
		for(ActionListener actionListener: actionListeners){
			addActionListener(actionListener);
		}
	}
	
	public void keyReleased(KeyEvent keyEvent) {
		char c = keyEvent.getKeyChar();
		// Only keys giving a character from space to DEL, or backspace, refilter; arrow keys and
		// Enter leave the list alone.
		if (!(c >= ' ' && c <= '\u007f') && !(c == KeyEvent.VK_BACK_SPACE)){
			return;
		}
		this.hidePopup();
		JTextField editorJTextField = (JTextField) this.getEditor().getEditorComponent();
		String currVal = editorJTextField.getText();
		filterItemsList(currVal);
		// Restores the typed text, since the model swap can replace the editor contents with the
		// new first item.
		editorJTextField.setText(currVal);
		this.showPopup();
	}
	
	public void keyPressed(KeyEvent arg0) {	
	}
	
	public void keyTyped(KeyEvent arg0) {
	}
}
