/*
 * Displays a profile grid as a table whose columns are alignment positions, with a two-column side
 * bar table as its row header. Rows 0 to 3 hold position, major residue, reference and highlight
 * cells, and each later row holds the counts for one symbol, so selected rows are reported shifted
 * down by four. setProfileGrid builds the tables and scroll pane and must run before
 * resetDisplayedData or any selection. Selecting a count cell writes its details into the side bar
 * and tells the presenter; with scroll lock on, horizontal scrolling is copied to the dualDisplay
 * panel.
 */
package telbera.view.profilegrid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import telbera.calculations.ResidueFrequencyCount;
import telbera.constants.AlignmentConstants;
import telbera.model.AnalysisOptions;
import telbera.model.Cell;
import telbera.model.ConservationRange;
import telbera.model.Format;
import telbera.model.ProfileGrid;
import telbera.model.Text;
import telbera.model.Tier;
import telbera.presenter.ProfileGridPresenter;

import jxl.format.RGB;

public class ProfileGridJPanel extends JPanel implements AdjustmentListener, ListSelectionListener{ 

	private static final long serialVersionUID = 8810051498829113732L;
	
	private ProfileGridTableModel profileGridTableModel;
    private JTable profileGridJTable;
    
    private ProfileGridTableModel symbolSideBarTableModel;
    public JTable symbolSideBarsJTable;
    
    private ProfileGridScrollPane jscrollPane;
    
    /**
     * When true, every horizontal scroll is copied to dualDisplay, which must already be set.
     */
    private boolean scrollLockEnabled = false;
	/**
	 * Read only in setProfileGrid, so a change shows in the border after the next rebuild.
	 */
	private boolean isInFocus = false;
	/**
	 * Carries the horizontal scroll position across rebuilds in setProfileGrid.
	 */
	private int horizontalScrollValue = 0;
	
	private Border unselectedBorder;
	private Border selectedBorder;
	private ProfileGrid profileGrid;
	private ProfileGridPresenter profileGridPresenter;
	
	private ProfileGridJPanel dualDisplay;
	
	/**
	 * Last handled selection, with the row already shifted by four; both start at 0.
	 */
	private int previousRow;
	private int previousCol;
	
    public ProfileGridJPanel(ProfileGridPresenter profileGridPresenter) {
    	this.profileGridPresenter = profileGridPresenter;
    	setLayout(new BorderLayout());
        selectedBorder = BorderFactory.createLineBorder(Color.RED);
        unselectedBorder = BorderFactory.createLineBorder(Color.WHITE);
        setOpaque(true);
    }
    
    public void setDualDisplay(ProfileGridJPanel dualDisplay){
    	this.dualDisplay = dualDisplay;
    }
    
    public void setProfileGrid(ProfileGrid profileGrid){
    	this.profileGrid = profileGrid;
    	
        final AnalysisOptions analysisOptions = profileGrid.getAnalysisOptions();
        //Set up the JTable and its model
        int showValuesAs = analysisOptions.showValuesAs;
        //Set up the data for the Data JTable, and a new model to manage it
        
        AlignmentConstants alignmentConstants = analysisOptions.alignmentConstants;
        String[] symbolNames = alignmentConstants.getNames();
        // Four fixed rows sit above one row per symbol, e.g. 20 symbol names give 24 rows.
        int numberOfRows = symbolNames.length+4;
        profileGridTableModel = new ProfileGridTableModel(numberOfRows, profileGrid.getSequenceLength());
        
        //Set up a new model for the SideBar JTable
        symbolSideBarTableModel = new ProfileGridTableModel(numberOfRows, 2);
        
        //Set up data and sidebar JTables
        profileGridJTable = new JTable(profileGridTableModel);
        symbolSideBarsJTable = new JTable(symbolSideBarTableModel);

        profileGridJTable.setCellSelectionEnabled(true);
        profileGridJTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Listening to both the row and the column selection models makes a move within one row or
        // one column still reach valueChanged.
        profileGridJTable.getSelectionModel().addListSelectionListener(this);
        profileGridJTable.getColumnModel().getSelectionModel().addListSelectionListener(this);
        // Reordering is off because view column indices are used directly as alignment positions.
        profileGridJTable.getTableHeader().setReorderingAllowed(false);

        profileGridJTable.setDragEnabled(false);
        profileGridJTable.setGridColor(Color.LIGHT_GRAY);
        // With auto resize off, the 30-pixel column widths set in resetDisplayedData hold and the
        // table scrolls sideways.
        profileGridJTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        profileGridJTable.setDefaultRenderer(Cell.class, new ProfileGridTableCellRenderer(showValuesAs));

        symbolSideBarsJTable.getTableHeader().setReorderingAllowed(false);

        symbolSideBarsJTable.setColumnSelectionAllowed(false);
        symbolSideBarsJTable.setRowSelectionAllowed(false);
        symbolSideBarsJTable.setCellSelectionEnabled(false);
        int preferredHeight = symbolSideBarsJTable.getPreferredScrollableViewportSize().height;
        symbolSideBarsJTable.setPreferredScrollableViewportSize(new Dimension(150, preferredHeight));
        int sortType = analysisOptions.sortType;
		String sortTypeName = analysisOptions.alignmentConstants.getSortTypes()[sortType];
		
		
        // The renderer's first flag is whether the chosen sort type is named Taylor, ignoring
        // case.
        symbolSideBarsJTable.setDefaultRenderer(Text.class, new FixedAAColumnInTable(sortTypeName.equalsIgnoreCase("Taylor"), true));

        // Starts at 0 for the first grid. When a pane already exists, its position is saved first,
        // so a reload keeps the view where it was.
        horizontalScrollValue = 0;
        if (jscrollPane!=null){
        	saveHorizontalScrollPosition();
        	remove(jscrollPane);
        }
        jscrollPane = new ProfileGridScrollPane(profileGridJTable, analysisOptions.conservationRange);
        jscrollPane.setRowHeaderView(symbolSideBarsJTable);
        add(jscrollPane, BorderLayout.CENTER);
        if (isInFocus){
            jscrollPane.setBorder(selectedBorder);
        }else{
        	jscrollPane.setBorder(unselectedBorder);
        }

        // Restored before the adjustment listener is added, so the restore is not copied to the
        // dual display.
        loadHorizontalScrollPosition();
        jscrollPane.getHorizontalScrollBar().addAdjustmentListener(this);
        
        resetDisplayedData();
        // Row height is already 12 here from resetDisplayedData, giving a height of 27*12-2 = 322
        // pixels; the width is the pane's preferred width plus 225.
        this.setPreferredSize(new Dimension(jscrollPane.getPreferredSize().width+225, 27*profileGridJTable.getRowHeight()-2));
    }
    
    /**
     * Refills the side bar and the grid tables from the current profile grid.
     */
    public void resetDisplayedData() {
    	
    	String[] sortedNames = profileGrid.getSortedAminoAcidNames();
    	String[] sortedSymbols = profileGrid.getSortedAminoAcidSymbols();
    	
    	// Sort out SideBar data 
        for(int i=0;i<symbolSideBarTableModel.getRowCount();i++){
            for(int j=0;j<symbolSideBarTableModel.getColumnCount();j++){
            	Format format = new Format(Format.CENTER_ALIGNED, Format.BOLD);
            	Text text = new Text(format);
                if (j==0){
                	// Symbol rows are offset by four, so side bar row 5 shows sortedNames[1].
                	if (i>=4){
                		text.setValue(sortedNames[i-4]);
                	}else if (i==0){
                		// Row 0 echoes the value of the selected grid cell, or stays empty when
                		// none is selected.
                		int selectedRow = profileGridJTable.getSelectedRow();
                		String value = "";
                		if (selectedRow>=0){
                			value = profileGridTableModel.getValueAt(selectedRow, profileGridJTable.getSelectedColumn()).toString();
                		}
                		text.setValue(value);
                	}
                }
                if (j==1){
                	switch(i){
                		case 0 : text.setValue("Posn"); break;
                		case 1 : text.setValue("Major"); break;
                		// Rows 2 and 3 take the Text objects from the profile grid in place of the
                		// Text built above.
                		case 2 : text = profileGrid.getReferenceSequenceName(); break;
                		case 3 : text = profileGrid.getHighlightSequenceName(); break;
                		default : text.setValue(sortedSymbols[i-4]); break;
                	}
                }
                symbolSideBarTableModel.setValueAt(text, i, j);
            }
        }    
        
        symbolSideBarsJTable.setRowHeight(12);
        
        final AnalysisOptions analysisOptions = profileGrid.getAnalysisOptions();
        // Must equal numberOfRows in setProfileGrid, which is computed the same way.
        int numberOfRows = analysisOptions.alignmentConstants.getNames().length+4;
        
        Cell[] positionInAlignmentRow, majorAminoAcidRow, referenceSequenceRow, highlightSequenceRow;

        Tier entireAlignment = profileGrid.getEntireAlignment();

        positionInAlignmentRow = entireAlignment.getPositionInAlignmentRow();
        majorAminoAcidRow      = entireAlignment.getMajorAminoAcidRow();
        referenceSequenceRow   = entireAlignment.getReferenceSequenceRow();
        highlightSequenceRow   = entireAlignment.getHighlightSequenceRow();
        Cell[][] aminoAcidCounts = entireAlignment.getAminoAcidCounts();
        
        // The model is filled transposed: tier arrays are indexed by position i, which becomes
        // column i, and aminoAcidCounts[i][j-4] fills row j.
        for (int i=0; i<profileGridTableModel.getColumnCount(); i++){
        	profileGridJTable.getColumnModel().getColumn(i).setPreferredWidth(30);
        	for (int j=0; j<numberOfRows; j++){
                Cell cell;
        		switch(j){
        			case 0  : cell = positionInAlignmentRow[i]; break;
        			case 1  : cell = majorAminoAcidRow[i]; break;
        			case 2  : cell = referenceSequenceRow[i]; break;
        			case 3  : cell = highlightSequenceRow[i]; break;
        			default : cell = aminoAcidCounts[i][j-4]; break;
        		}
        		profileGridTableModel.setValueAt(cell, j, i);
        	}
        }       
        profileGridJTable.setRowHeight(12);
        repaint();
        
   }   
    
    public void setScrollLock(boolean enableOrDisable){
    	this.scrollLockEnabled = enableOrDisable;
    }
    
	/**
	 * Scroll pane that draws the conservation range colours below the side bar.
	 */
	private class ProfileGridScrollPane extends JScrollPane{
	
	  private static final long serialVersionUID = 1L;
	  ConservationRange conservationRange;
	  
	  public ProfileGridScrollPane(JTable data, ConservationRange nConservationRange){
	    super(data);
	    conservationRange = nConservationRange;
	  }
	  
	  @Override
	  public void paintComponent(Graphics g){
	    super.paintComponent(g);
	    if (g==null){
	      return;
	    }
		// Clears the strip below the side bar table before the range colours are painted over it.
		g.clearRect(0, symbolSideBarsJTable.getHeight(), symbolSideBarsJTable.getWidth(), this.getHeight());
	    if (conservationRange.getNumberOfRanges()>0){
	      // The side bar width is split evenly by integer division, e.g. 150 pixels and 4 ranges
	      // give 37-pixel boxes, each 20 high and 3 pixels below the side bar.
	      int rectWidth = symbolSideBarsJTable.getWidth()/conservationRange.getNumberOfRanges();
	      
	      for (int i=0; i<conservationRange.getNumberOfRanges(); i++){
	        RGB currentColor = conservationRange.getColour(i).getDefaultRGB();
	        g.setColor(new Color(currentColor.getRed(), currentColor.getGreen(), currentColor.getBlue()));
	        g.fillRect(i*rectWidth, symbolSideBarsJTable.getHeight()+3, rectWidth, 20);
	      }
	    }else{	
	      // Nothing to display
	    }
	  }
	}

	public JScrollPane getScrollPanel() {
		return jscrollPane;
	}
	
    public void adjustmentValueChanged(AdjustmentEvent arg0) {	
		if(scrollLockEnabled){
			
		   // If dualDisplay is also locked, it copies the value back. An unchanged value fires no
		   // new event, so the two panels settle instead of looping.
		   dualDisplay.getScrollPanel().getHorizontalScrollBar().setValue(jscrollPane.getHorizontalScrollBar().getValue());
           dualDisplay.getScrollPanel().getHorizontalScrollBar().setValue(jscrollPane.getHorizontalScrollBar().getValue());
		}
    }

	public void saveHorizontalScrollPosition() {
		horizontalScrollValue = jscrollPane.getHorizontalScrollBar().getValue();
		
	}

	public void loadHorizontalScrollPosition() {
		jscrollPane.getHorizontalScrollBar().setValue(horizontalScrollValue);
		jscrollPane.getHorizontalScrollBar().setValue(horizontalScrollValue);
	}

	public void setIsInFocus(boolean focus) {
		this.isInFocus = focus;
	}
	
	public Border getUnselectedBorder(){
		return unselectedBorder;
	}

    public void focusLost(FocusEvent event) {
    }

	public void valueChanged(ListSelectionEvent arg0) {
		// A mouse click changes the column before the row; only its final event holds both.
		if (arg0.getValueIsAdjusting()){
			return;
		}
		int col = profileGridJTable.getSelectedColumn();
		// Shifted so that 0 is the first symbol row; clicks in the four header rows give -4 to -1
		// and only update the previous values.
		int row = profileGridJTable.getSelectedRow()-4;
		if (col!=previousCol || row!=previousRow){
			previousCol = col;
			previousRow = row;
			// Only update when either row or column has changed
			if (row>=0){
				Tier entireAlignment = profileGrid.getEntireAlignment();
				AnalysisOptions analysisOptions = profileGrid.getAnalysisOptions();
				// Counts come from sortedData, indexed by column then symbol row: clicking grid
				// row 6, column 10 reads aaCounts[10][2] and sorted symbol 2.
				ResidueFrequencyCount rfc = analysisOptions.sortedData;
				int[][] aaCounts = rfc.getAminoAcidCounts();
    			// Cells beyond the count data skip the side bar update, but the presenter is still
    			// notified.
    			if (col < aaCounts.length && row < aaCounts[col].length){
    				int count = aaCounts[col][row];
    				String positionInReferenceSequence = entireAlignment.getPositionInAlignmentRow()[col].getValue();
    				String positionInHighlightSequence = entireAlignment.getHighlightSequenceArray()[col].getValue();
    				// Rows 0 to 3 of side bar column 0 receive the symbol, its count, the
    				// position-in-alignment value and the highlight sequence value.
    				for (int i=0; i<4; i++){
    					Format format = new Format(Format.CENTER_ALIGNED, Format.BOLD);
    					Text text = new Text(format);
    					switch(i){
    						case 0 : text.setValue(rfc.getSortedAminoAcidSymbols()[row]); break;
    						case 1 : text.setValue(Integer.toString(count)); break;
    						case 2 : text.setValue(positionInReferenceSequence); break;
    						case 3 : text.setValue(positionInHighlightSequence); break;
    					}
    					symbolSideBarTableModel.setValueAt(text, i, 0);
    				}
    			}
    			profileGridPresenter.setSelectedAminoAcid();
				repaint();
			}
		}
	}
	
	public int getSelectedRow(){
		// Returns -5 when nothing is selected and -4 to -1 for the header rows.
		return profileGridJTable.getSelectedRow()-4;
	}
	
	public int getSelectedColumn(){
		return profileGridJTable.getSelectedColumn();
	}

	
}
