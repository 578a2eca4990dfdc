/*
 * Loads a multiple sequence alignment and keeps the main window, grid window, overview, highlight,
 * colour and cell description frames in step with two ProfileGrid models, top and bottom.
 * performLoad reads the alignment and builds both grids. Every later refresh goes through
 * updateSpecificProfileGrid, which copies panel settings into a grid's AnalysisOptions, picks the
 * sequences that pass the enabled filters, optionally reruns analysis, and rebuilds the grid. The
 * alignment and both grids are shared by nearly every method and are null until performLoad runs,
 * so loading must come first. Event handlers set one-shot recalculate flags on the options, and
 * the next update consumes and clears them.
 */
package telbera.presenter;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import telbera.calculations.MultipleSequenceAlignment;
import telbera.calculations.ResidueFrequencyCount;
import telbera.calculations.ResidueFrequencyCountToProfileGrid;
import telbera.calculations.Sequence;
import telbera.model.AnalysisOptions;
import telbera.model.ConservationRange;
import telbera.model.ProfileGrid;
import telbera.readers.MSAReaderController;
import telbera.view.alignmentwindow.AlignmentWindow;
import telbera.view.celldescription.CellDescriptionJFrame;
import telbera.view.frequencycolors.FrequencyColorsJFrame;
import telbera.view.gridparameters.GrepSequenceJComboBox;
import telbera.view.gridparameters.GridParametersJPanel;
import telbera.view.highlight.HighlightJFrame;
import telbera.view.main.ExportJPanel;
import telbera.view.main.FiltersJPanel;
import telbera.view.main.LoadAlignmentJPanel;
import telbera.view.main.MainJFrame;
import telbera.view.main.SimilarityParametersJPanel;
import telbera.view.metadata.MetaDataColumnsJFrame;
import telbera.view.overview.OverviewJFrame;
import telbera.view.profilegrid.ProfileGridJFrame;
import telbera.writers.FASTAFileWriter;
import telbera.writers.ImageFileWriter;

import jxl.format.Colour;

/**
 * Passes itself to each SimilarityParametersWorker it creates, so the worker can report back
 * through setSimilarityPlotComputeButtonDone.
 */
public class ProfileGridPresenter implements SimilarityParametersWorker.SimilarityParametersWorkerCallback{
    

    /**
     * Upper bound on rows in the alignment overview table; larger filtered sets are sampled at an
     * even fractional step instead of drawn in full.
     */
    private static final int MAX_SEQUENCES_TO_DRAW = 600;
    
    // DUAL DISPLAY OPTIONS
    private static final short SINGLE_DISPLAY = 0;
    /**
     * setDualDisplayMode matches its selectedIndex against these values; PSEUDO_MIRROR and
     * SELECTION take identical steps there.
     */
    private static final short PSEUDO_MIRROR = 1;
    private static final short SELECTION = 2;
        
    // THE VIEWS AND STUFF
    private ProfileGridJFrame profileGridJFrame;
    /**
     * Both overview frames are built lazily by their show methods, so updateTopProfileGrid
     * null-checks them before refreshing.
     */
    private OverviewJFrame profileGridOverviewJFrame;
    private OverviewJFrame alignmentOverviewJFrame;
    /**
     * Created on first use by showMetaDataColumnsJFrame and reused afterwards.
     */
    private MetaDataColumnsJFrame metaDataColumnsJFrame;
    private CellDescriptionJFrame cellDescriptionJFrame;
    /**
     * Stays null until showFrequencyColorsSelectionJFrame first runs;
     * getFrequencyColorConservationRanges falls back to the default range while it is null, and
     * updateActiveBins expects it to exist.
     */
    private FrequencyColorsJFrame freqColor;
    private HighlightJFrame highlightJFrame;
    private AlignmentWindow alignmentWindow;
    private MainJFrame mainJFrame;
    
    // THE DATA
    private MultipleSequenceAlignment multipleSequenceAlignment;
    /**
     * The top grid's filtered index list drives the sequence combo boxes, the frame title, the
     * overview table and the cell selection.
     */
    private ProfileGrid topProfileGrid;
    /**
     * Has its own AnalysisOptions, so its sorting and selection filtering flags can differ from
     * the top grid's while both share the same alignment.
     */
    private ProfileGrid bottomProfileGrid;
    
    /**
     * Frames needed from the start are created eagerly and each gets this presenter; the overview,
     * colour and metadata frames wait until asked for. The data fields stay null until
     * performLoad.
     */
    public ProfileGridPresenter(){
        
        profileGridJFrame = new ProfileGridJFrame(this);
        cellDescriptionJFrame = new CellDescriptionJFrame(this);
        highlightJFrame = new HighlightJFrame(this);
        alignmentWindow = new AlignmentWindow(this);
        mainJFrame = new MainJFrame(this);
    }
    
    /**
     * Places the frame just right of the main window, halfway down: a main frame at x=100, y=50,
     * 400 wide and 600 high gives (501, 350). onHighlightTypeChanged runs before showing so
     * enabled states match the selected radio button.
     */
    public void openHighlightJFrame(){
        
        int x = mainJFrame.getX();
        int y = mainJFrame.getY();
        int w = mainJFrame.getWidth();
        int h = mainJFrame.getHeight();


        highlightJFrame.setLocation(x + w + 1, y + h/2);
        onHighlightTypeChanged();
        highlightJFrame.setVisible(true);
    }
    
    /**
     * Same placement as the highlight frame but a quarter of the way down. The explicit update
     * call draws the frame through its current Graphics right after it is shown.
     */
    public void openIdentifySequencesDialog(){
        int x = mainJFrame.getX();
        int y = mainJFrame.getY();
        int w = mainJFrame.getWidth();
        int h = mainJFrame.getHeight();

        cellDescriptionJFrame.setLocation(x + w + 1, y + h/4);
        cellDescriptionJFrame.setVisible(true);
        cellDescriptionJFrame.update(cellDescriptionJFrame.getGraphics());
    }
           
    /**
     * FileDialog blocks until closed; getFile is null on cancel, so the chosen path, the enabled
     * load button and the short filename are set only after a real choice.
     */
    public void browseForMSAFile(){
        
        FileDialog fileDialog = new FileDialog(mainJFrame, "Load Alignment", FileDialog.LOAD);
        fileDialog.setVisible(true);

        if(fileDialog.getFile() != null){
            String msaFilename = fileDialog.getDirectory() + fileDialog.getFile();
            LoadAlignmentJPanel loadAlignmentPanel = mainJFrame.getLoadAlignmentPanel();
            loadAlignmentPanel.getLoadFileBlank().setText(msaFilename);
            loadAlignmentPanel.getLoadFileButton().setEnabled(true);
            loadAlignmentPanel.setFilenameWithoutPath(fileDialog.getFile());
        }
    }
    
    /**
     * Reads file name and format choices from the load panel, loads the alignment, then builds
     * both grids and fills and enables the rest of the GUI. Any earlier alignment and grids are
     * replaced.
     */
    public void performLoad(){
        
        LoadAlignmentJPanel loadAlignmentJPanel = mainJFrame.getLoadAlignmentPanel();
        
        String filename = loadAlignmentJPanel.getFilename();
        int typeOfMSA = loadAlignmentJPanel.getTypeOfMSA();
        int alignmentType = loadAlignmentJPanel.getAlignmentType();
        
        // LOAD THE SEQUENCES
        multipleSequenceAlignment = MSAReaderController.loadMultipleSequenceAlignment(
                typeOfMSA, 
                alignmentType,
                new File(filename));
        
        // Both grids are sized by the full sequence count, before any filtering.
        int numberOfSequences = multipleSequenceAlignment.getSequences().size();
        
        // INITIAL PROFILEGRID CONSTRUCTION
        topProfileGrid = new ProfileGrid(numberOfSequences);
        bottomProfileGrid = new ProfileGrid(numberOfSequences);
        
        // GET THE PANELS
        SimilarityParametersJPanel similarityParametersJPanel = mainJFrame.getSimilarityParametersPanel();
        GridParametersJPanel gridParametersJPanel = mainJFrame.getGridParametersPanel();
        ExportJPanel exportJPanel = mainJFrame.getExportPanel();
        FiltersJPanel filtersJPanel = mainJFrame.getFiltersPanel(); 

        // PRE-SELECT SOME STUFF
        gridParametersJPanel.setSortTypeBlank(multipleSequenceAlignment.getAlignmentConstants().getSortTypes());
        // The export name defaults to the input path with ".xls" appended, so "/data/a.fasta"
        // becomes "/data/a.fasta.xls".
        exportJPanel.setOutputFilename(filename + ".xls");
        // The shortest sequence's length is the default last export column, a column every
        // sequence has.
        exportJPanel.setFinalColumn(multipleSequenceAlignment.getMinSequenceLength());
        
        // SETUP THE MAIN PROFILEGRID JFRAME        
        int x = mainJFrame.getX();
        int y = mainJFrame.getY();
        int w = mainJFrame.getWidth();
        // The grid frame sits flush against the main frame's right edge at the same top.
        profileGridJFrame.setLocation(x+w, y);
        
        // VERY LARGE ALIGNMENTS: SELECT PERCENTAGE
        if (multipleSequenceAlignment.getSequences().size() > 10000){
            gridParametersJPanel.selectPercentage();
        }
        
        // LASTLY, POPULATE THE GUI
        updateSortSequenceLists();
        updateTopProfileGrid();
        
        // ENABLE STUFF!
        setAllComponentsEnabled(true, gridParametersJPanel);
        setAllComponentsEnabled(true, gridParametersJPanel.getPositionRulerJPanel());
        setAllComponentsEnabled(true, gridParametersJPanel.getFrequencyColorsJPanel());
        setAllComponentsEnabled(true, gridParametersJPanel.getSortAndDualDisplayJPanel());
        setAllComponentsEnabled(true, gridParametersJPanel.getOverviewTypesJPanel());
        setAllComponentsEnabled(true, similarityParametersJPanel);
        setAllComponentsEnabled(true, exportJPanel.getColumnsSelectionPanel());
        setAllComponentsEnabled(true, exportJPanel);
        setAllComponentsEnabled(true, filtersJPanel);
        
        profileGridJFrame.setVisible(true);
        // Repacks the main frame so it takes the preferred size of its now enabled contents.
        mainJFrame.pack();
    }
        
    /**
     * Rebuilds the given grid in place from current GUI state. Settings are written into the
     * grid's AnalysisOptions, so they persist and later exports or updates read them from there.
     */
    public void updateSpecificProfileGrid(ProfileGrid profileGrid){
        
        SimilarityParametersJPanel similarityParametersJPanel = mainJFrame.getSimilarityParametersPanel();
        GridParametersJPanel gridParametersJPanel = mainJFrame.getGridParametersPanel();
        ExportJPanel exportJPanel = mainJFrame.getExportPanel();
        FiltersJPanel filtersJPanel = mainJFrame.getFiltersPanel();    
        List<Sequence> sequences = multipleSequenceAlignment.getSequences();
        AnalysisOptions analysisOptions = profileGrid.getAnalysisOptions();
        
        // EXTRACT/GET OPTIONS
        Sequence highlightSequence = getHighlightSequence();
        Sequence referenceSequence = getReferenceSequence();
        
        // An empty combo selection leaves the previously stored highlight or reference sequence in
        // place instead of clearing it.
        if (highlightSequence != null){
            analysisOptions.highlightSequence = highlightSequence;
        }
        
        if (referenceSequence != null){
            analysisOptions.referenceSequence = referenceSequence;
        }
        
        analysisOptions.highlightType = highlightJFrame.getHighlightType();
        analysisOptions.highlightThresholdType = highlightJFrame.getAboveEqualsOrBelow();
        analysisOptions.highlightThreshold = highlightJFrame.getHighlightThreshold();
        // The colour combo's selected index picks the entry at the same position in the
        // ColorManager's sorted colour array.
        analysisOptions.highlightSequenceColour = ColorManager.getSortedColours()[getHighlightSequenceColor()];

        analysisOptions.similarityParametersEnabled = similarityParametersJPanel.similarityParametersEnabled();
        analysisOptions.similarityFraction = similarityParametersJPanel.getSimilarityFraction();
        analysisOptions.windowSize = similarityParametersJPanel.getWindowSize();
        analysisOptions.threshold = similarityParametersJPanel.getThreshold();

        analysisOptions.regExFilteringEnabled = filtersJPanel.getRegExFilteringEnabled();
        analysisOptions.metaDataFilteringEnabled = gridParametersJPanel.getMetaDataFilteringEnabled();


        analysisOptions.positionRowStart = gridParametersJPanel.getPositionStart();
        analysisOptions.sortType = gridParametersJPanel.getSortType();
        analysisOptions.frequencyColorsEnabled = gridParametersJPanel.frequencyColorsEnabled();
        analysisOptions.skipGaps = gridParametersJPanel.skipGapsEnabled();
        analysisOptions.showValuesAs = gridParametersJPanel.showValueAs();
        analysisOptions.sortAscending = gridParametersJPanel.isAscendingSort();
 
        
        int columnsPerTier = exportJPanel.getColumnsPerTier();
        // A non-positive tier width from the export panel keeps the stored value.
        if (columnsPerTier > 0){ analysisOptions.columnsPerTier = columnsPerTier; }
        analysisOptions.outputFilename = exportJPanel.getOutputFilename();
        
        analysisOptions.alignmentConstants = multipleSequenceAlignment.getAlignmentConstants();
        
        analysisOptions.conservationRange = getFrequencyColorConservationRanges();
        
        analysisOptions.sequenceIndicesInMSA = new ArrayList<Integer>();
        
        // DETERMINE WHICH SEQUENCES TO INCLUDE IN ANALYSIS
        for(int i = 0; i < sequences.size(); i++ ){
            
            Sequence sequence = sequences.get(i);

            boolean passedRegexFilters = true;
            if(analysisOptions.regExFilteringEnabled){
                passedRegexFilters = sequence.getSequenceNamePassedRegexFilter() && sequence.getSequencePassedRegexFilter();
            }

            boolean passedMetaDataFilter = true;
            if(analysisOptions.metaDataFilteringEnabled){
               passedMetaDataFilter = sequence.getSequencePassedMetaDataFilter();
            }
            
            boolean passedSelectionfilter = true;
            // No panel value sets this flag here. setSelectedAminoAcid turns it on for the bottom
            // grid only, and setDualDisplayMode turns it off.
            if(analysisOptions.selectionFilteringEnabled){
               passedSelectionfilter = sequence.getSequencePassedSelectionFilter();
            }

            if (passedRegexFilters  && passedMetaDataFilter && passedSelectionfilter){
                analysisOptions.sequenceIndicesInMSA.add(i);
            } 
        }
        
        // ANALYZE THE MSA
        if (analysisOptions.recalculateSimilarityParameters){
            new SimilarityParametersWorker(multipleSequenceAlignment, analysisOptions, this);
        }
                
        // Without the sorting flag, no new analysis runs and computeProfileGrid rebuilds the grid
        // from the analysis the alignment already holds.
        if (analysisOptions.recalculateSorting){
            ResidueFrequencyCount.analyze(multipleSequenceAlignment, analysisOptions);
        }
        ResidueFrequencyCountToProfileGrid.computeProfileGrid(profileGrid, multipleSequenceAlignment.getMultipleSequenceAnalysis());
        
        // Clearing both flags makes them one-shot: later updates reuse existing results until a
        // handler sets a flag again.
        analysisOptions.recalculateSimilarityParameters = false;
        analysisOptions.recalculateSorting = false;
    }
    
    /**
     * Recomputes the top grid, then rebuilds the combo lists from its new index list, refreshes
     * any open overview, and retitles the frame with the filtered count, e.g. "myAlignment - 42
     * Sequences". The bottom grid is recomputed only while dual display is on.
     */
    public void updateTopProfileGrid(){
        
        updateSpecificProfileGrid(topProfileGrid);
        AnalysisOptions analysisOptions = topProfileGrid.getAnalysisOptions();
        updateSortSequenceLists();

        if (profileGridOverviewJFrame != null){
            profileGridOverviewJFrame.resetDisplay(topProfileGrid);
        }
        
        if (alignmentOverviewJFrame != null){
            alignmentOverviewJFrame.resetDisplay(topProfileGrid);
        }
        
        String title = multipleSequenceAlignment.getAlignmentName() + " - " + 
                analysisOptions.sequenceIndicesInMSA.size() + " Sequences";
        
        profileGridJFrame.resetTopProfileGrid(title, topProfileGrid);
        if(profileGridJFrame.getDualDisplayEnabled()){
            updateSpecificProfileGrid(bottomProfileGrid);
            profileGridJFrame.resetBottomProfileGrid(bottomProfileGrid);
        }
 
        
    }
    
    /**
     * Returns the highlight combo's current sequence, which can be null when nothing is selected;
     * updateSpecificProfileGrid then keeps the old one.
     */
    public Sequence getHighlightSequence(){
        
        GrepSequenceJComboBox highlightSequenceBlank = highlightJFrame.getHighlightSequenceBlank();
        return highlightSequenceBlank.getSelectedSequence();
        
    }
    
    /**
     * Reference sequence counterpart of getHighlightSequence, read from the grid parameters panel,
     * with the same null handling by callers.
     */
    public Sequence getReferenceSequence(){
        
        GridParametersJPanel gridParametersJPanel = mainJFrame.getGridParametersPanel();
                
        GrepSequenceJComboBox referenceSequenceBlank = gridParametersJPanel.getReferenceSequenceBlank();
        return referenceSequenceBlank.getSelectedSequence();
    }
    
    /**
     * JComboBox returns -1 here when nothing is selected.
     */
    public int getHighlightSequenceColor(){
        
        JComboBox highlightSequenceColorBlank = highlightJFrame.getHighlightSequenceColorBlank();
        return highlightSequenceColorBlank.getSelectedIndex();
        
    }
    
    /**
     * Keeps the two highlight modes exclusive: choosing the sequence radio enables the sequence
     * panel and disables the value panel and the above, equals and below buttons; any other choice
     * does the reverse.
     */
    public void onHighlightTypeChanged(){
        
        JRadioButton sequenceRadioButton = highlightJFrame.getSequenceRadioButton();
        JRadioButton aboveRadioButton = highlightJFrame.getAboveRadioButton();
        JRadioButton equalsRadioButton = highlightJFrame.getEqualsRadioButton();
        JRadioButton belowRadioButton = highlightJFrame.getBelowRadioButton();
        JPanel highlightValuesJPanel = highlightJFrame.getHighlightValuesJPanel();
        JPanel highlightSequenceJPanel = highlightJFrame.getHighlightSequenceJPanel();

        boolean sequenceFilteringEnabled = sequenceRadioButton.isSelected();
        setAllComponentsEnabled(!sequenceFilteringEnabled, highlightValuesJPanel);
        aboveRadioButton.setEnabled(!sequenceFilteringEnabled);
        equalsRadioButton.setEnabled(!sequenceFilteringEnabled);
        belowRadioButton.setEnabled(!sequenceFilteringEnabled);

        setAllComponentsEnabled(sequenceFilteringEnabled, highlightSequenceJPanel);
    }
    
    /**
     * Rebuilds the reference and highlight combos from the top grid's filtered sequences and tries
     * to keep their previous selections.
     */
    public void updateSortSequenceLists(){
        
        GridParametersJPanel gridParametersJPanel = mainJFrame.getGridParametersPanel();
        
        GrepSequenceJComboBox referenceSequenceBlank = gridParametersJPanel.getReferenceSequenceBlank();
        GrepSequenceJComboBox highlightSequenceBlank = highlightJFrame.getHighlightSequenceBlank();

        // Listeners are detached so that refilling and reselecting the combos does not fire the
        // frames' action handlers; they are reattached at the end.
        highlightSequenceBlank.removeActionListener(highlightJFrame);
        referenceSequenceBlank.removeActionListener(gridParametersJPanel);

        // Selections are kept as positions in alignment order, not sequences. After the list is
        // rebuilt, the same position can hold a different sequence, and it is restored only if it
        // still fits within the new item count.
        int selectedReferenceSequence = referenceSequenceBlank.getSelectedSequenceIndex();
        int selectedHighlightSequence = highlightSequenceBlank.getSelectedSequenceIndex();
    
        AnalysisOptions analysisOptions = topProfileGrid.getAnalysisOptions();
        List<Integer> sequenceIndicesInMSA = analysisOptions.sequenceIndicesInMSA;
        
        List<Sequence> sequences = multipleSequenceAlignment.getSequences();
        List<Sequence> includedSequences = new ArrayList<Sequence>();
         
        // Maps each stored alignment index back to its Sequence, in filtered alignment order.
        for (int i = 0; i < sequenceIndicesInMSA.size(); i++){
            includedSequences.add(sequences.get(sequenceIndicesInMSA.get(i)));
        }
        
        referenceSequenceBlank.setSequences(includedSequences);
        highlightSequenceBlank.setSequences(includedSequences);

        boolean sortSequences = gridParametersJPanel.getSortingEnabled();
        highlightSequenceBlank.setSequenceListSorted(sortSequences);
        referenceSequenceBlank.setSequenceListSorted(sortSequences);
        
        // The name comes from the unsorted filtered list even if the combo is sorted; with
        // position 7 selected and only five items left, nothing is reselected.
        if (selectedReferenceSequence < referenceSequenceBlank.getItemCount() ){
            referenceSequenceBlank.setSelectedItem(includedSequences.get(selectedReferenceSequence).getName());
        }
        if (selectedHighlightSequence < highlightSequenceBlank.getItemCount() ){
            highlightSequenceBlank.setSelectedItem(includedSequences.get(selectedHighlightSequence).getName());
        }
        
        referenceSequenceBlank.addActionListener(gridParametersJPanel);
        highlightSequenceBlank.addActionListener(highlightJFrame);

    }
        
    /**
     * Reacts to a cell selection in the top grid: lists the matching sequences, feeds the
     * alignment window if it is open, and in selection mode rebuilds the bottom grid. A negative
     * row or column means no cell is selected, so nothing happens.
     */
    public void setSelectedAminoAcid(){
        
        int row = profileGridJFrame.getTopProfileGridSelectedRow();
        int col = profileGridJFrame.getTopProfileGridSelectedColumn();
        
        if (row < 0 || col < 0){
            return;
        }
        
        AnalysisOptions analysisOptions = topProfileGrid.getAnalysisOptions();
        // The first entry of the position row holds the position number shown for the first
        // column, parsed here as an int.
        int startIndex = Integer.parseInt(topProfileGrid.getEntireAlignment().getPositionInAlignmentRow()[0].getValue());

        // selectionFilter also gets the residue shown in the panel and whether the alignment
        // window is open; its result carries the sequence list, alignment text and names used
        // below.
        SelectionFilterResults selectionFilterResults =  SequenceFilter.
                selectionFilter(
                    row,
                    col,
                    multipleSequenceAlignment,
                    analysisOptions,
                    mainJFrame.getGridParametersPanel().getDisplayedResidueIfPresent(),
                    alignmentWindow.isVisible(),
                    startIndex
                );
        
        JTextArea sequenceListJTextArea = cellDescriptionJFrame.getSequenceListJTextArea();
        sequenceListJTextArea.setText(selectionFilterResults.getListOfSequences().toString());
        sequenceListJTextArea.setBackground(cellDescriptionJFrame.getBackground());

        StringBuilder alignment = selectionFilterResults.getAlignment();
        StringBuilder sequenceNames = selectionFilterResults.getSequenceNames();
        
        // The alignment text and names go to the window only while it is visible; otherwise they
        // are dropped.
        if (alignmentWindow.isVisible()){
            alignmentWindow.updateSequences(alignment.toString());
            alignmentWindow.updateNames(sequenceNames.toString());
        }
        
        // In selection mode the bottom grid is rebuilt with forced sorting and the selection
        // filter on, so it holds only sequences whose selection flag is set.
        if (profileGridJFrame.getSelectionModeEnabled()){
            analysisOptions = bottomProfileGrid.getAnalysisOptions();
            analysisOptions.recalculateSorting = true;
            analysisOptions.selectionFilteringEnabled = true;
            updateSpecificProfileGrid(bottomProfileGrid);
            profileGridJFrame.resetBottomProfileGrid(bottomProfileGrid);
        }

      }
    
    /**
     * Builds a residue table for the alignment overview, one row per sampled filtered sequence and
     * one column per position up to the shortest length. With 1500 sequences the step is 2.5,
     * giving 600 rows taken from filtered positions 0, 2, 5, 7, 10 and so on. Exactly 600
     * sequences take the else branch with step 1.
     */
    public TableModel constructAlignmentOverviewTableModel(){
        
        AnalysisOptions analysisOptions = topProfileGrid.getAnalysisOptions();
        List<Integer> sequenceIndicesInMSA = analysisOptions.sequenceIndicesInMSA;
        List<Sequence> sequences = multipleSequenceAlignment.getSequences();

        int seqCount = sequenceIndicesInMSA.size();
        int rows, cols;

        double stepSize = 1;

        if ( seqCount < MAX_SEQUENCES_TO_DRAW ){
            rows = seqCount;
        }else{
            rows = MAX_SEQUENCES_TO_DRAW;
            stepSize = seqCount / (double) MAX_SEQUENCES_TO_DRAW;
        }

        cols = multipleSequenceAlignment.getMinSequenceLength();
        DefaultTableModel defaultTableModel = new DefaultTableModel(rows, cols);

        double nextSeq = 0;

        for(int i = 0; i < rows; i++){
            
            int index = (int) nextSeq;

            // Clamps an index equal to seqCount back to the last filtered sequence.
            if (nextSeq == seqCount){
                index = (int) nextSeq - 1;
            }

            Sequence s = sequences.get(sequenceIndicesInMSA.get(index));

            for(int j = 0; j < cols; j++){
                defaultTableModel.setValueAt(s.getAminoAcid(j),i,j);
            }
            nextSeq += stepSize;
        }
        
        return defaultTableModel;
    }
    
    /**
     * Callback from SimilarityParametersWorker; it resets the compute button state on the
     * similarity panel.
     */
    @Override
    public void setSimilarityPlotComputeButtonDone(){
        
        mainJFrame.getSimilarityParametersPanel().setSimilarityComputationButtonDone();
        
    }
    
    /**
     * Reads the sort checkbox directly from the grid parameters panel.
     */
    public boolean areSequencesSorted(){
        
        return mainJFrame.getGridParametersPanel().getSortSequenceListsJCheckBox().isSelected();

    }
   
    public HighlightJFrame getHighlightJFrame(){
        return highlightJFrame;
    }
    
    /**
     * Changes only the container and its direct children; components nested deeper keep their
     * state, so callers pass inner panels separately.
     */
    public static void setAllComponentsEnabled(boolean enabled, Container container){
        container.setEnabled(enabled);
        for (Component component: container.getComponents()){component.setEnabled(enabled);} 
    } 
    
    /**
     * Built and positioned only on first use; later calls just show it again wherever it was left.
     */
    public void showFrequencyColorsSelectionJFrame(){
        if (freqColor == null){
            freqColor = new FrequencyColorsJFrame(this);
            freqColor.setLocation(
                mainJFrame.getX()+mainJFrame.getWidth()+1,
                mainJFrame.getY()+mainJFrame.getHeight()/2
            );
        }
        freqColor.setVisible(true);
    }
    
    
    /**
     * The title comes from the grid frame when the overview is first created; every call then
     * redraws it from the current top grid.
     */
    public void showProfileGridOverviewJFrame(){

        if (profileGridOverviewJFrame == null){
            profileGridOverviewJFrame = new OverviewJFrame(this, profileGridJFrame.getTitle() + " ProfileGrid Overview");
            profileGridOverviewJFrame.setLocation(
                    profileGridJFrame.getX(),
                    profileGridJFrame.getY() + profileGridJFrame.getHeight()
            );
        }                
        profileGridOverviewJFrame.displayProfileGridOverview(topProfileGrid);
        profileGridOverviewJFrame.setVisible(true);
        
    }
    
    public void showAlignmentWindow(){
        alignmentWindow.setVisible(true);
        setSelectedAminoAcid();
    }
    
    /**
     * Same lazy creation as the profile grid overview, drawn with the top grid's current columns
     * per tier.
     */
    public void showAlignmentOverviewJFrame(){
 
        if (alignmentOverviewJFrame == null){
            alignmentOverviewJFrame = new OverviewJFrame(this, profileGridJFrame.getTitle() + " Alignment Overview");
            alignmentOverviewJFrame.setLocation(
                    profileGridJFrame.getX(),
                    profileGridJFrame.getY() + profileGridJFrame.getHeight()
            );
        }
        
        alignmentOverviewJFrame.displayAlignmentOverview(topProfileGrid.getAnalysisOptions().columnsPerTier, topProfileGrid);
        alignmentOverviewJFrame.setVisible(true);
        
    }
    
    /**
     * The frame is made once, but each call opens a new metadata file selection.
     */
    public void showMetaDataColumnsJFrame(){
        
        if (metaDataColumnsJFrame == null){
            metaDataColumnsJFrame = new MetaDataColumnsJFrame(this);
        }
        
        metaDataColumnsJFrame.showMetaDataFileSelectionDialog();
    }
  
    /**
     * Every export first runs setOutputData, which picks the grid chosen in the export panel and
     * copies the export settings into its options.
     */
    public void outputExcelFile(){
        ProfileGrid profileGrid = setOutputData();
        profileGrid.outputExcelFile();
    }
    
    public void outputFASTAFile(){
        ProfileGrid profileGrid = setOutputData();
        // The FASTA writer gets the output name, the full alignment and the chosen grid's options.
        FASTAFileWriter.writeFASTAFile(
                profileGrid.getAnalysisOptions().outputFilename,
                multipleSequenceAlignment,
                profileGrid.getAnalysisOptions()
        );
    }
    
    public void outputImageFile(){
        ProfileGrid profileGrid = setOutputData();
        ImageFileWriter imageWriter = new ImageFileWriter();
        imageWriter.createImage(profileGrid.getAnalysisOptions().outputFilename, profileGrid);
    }
    
    public void outputPyMOLScript(){
        ProfileGrid profileGrid = setOutputData();
        profileGrid.outputPyMOLScript();
    }
    
    /**
     * Index 0 selects the top grid and any other value the bottom one. Export settings are written
     * into that grid's own options, so they stay there for later exports and updates.
     */
    private ProfileGrid setOutputData(){
        
        ExportJPanel exportJPanel = mainJFrame.getExportPanel();
        int selectedProfileGrid = exportJPanel.getSelectedProfileGrid();
        
        ProfileGrid profileGrid = 
                selectedProfileGrid == 0 ? topProfileGrid : bottomProfileGrid;
        AnalysisOptions analysisOptions = profileGrid.getAnalysisOptions();
        

        String pdbFile = exportJPanel.getPDBFile();
        // The PDB file path is replaced on every export.
        analysisOptions.pdbFile = pdbFile;


        // Only a positive tier width and column indexes from 0 on replace the stored ones. Other
        // values keep the previous setting, while the output filename is always replaced.
        int columnsPerTier = exportJPanel.getColumnsPerTier();
        if(columnsPerTier > 0){ analysisOptions.columnsPerTier = columnsPerTier; }


        int firstColumn = exportJPanel.getFirstColumn();
        if(firstColumn >= 0){ analysisOptions.firstColumn = firstColumn; }


        int lastColumn = exportJPanel.getLastColumn();
        if(lastColumn >= 0){analysisOptions.lastColumn = lastColumn; }


        analysisOptions.outputFilename = exportJPanel.getOutputFilename(); 
        
        return profileGrid;
    }
 
    /**
     * Enables the first n threshold fields and colour combos, where n is the chosen bin count, and
     * disables the rest. With 3 bins out of 5, entries 0 to 2 are enabled and 3 and 4 disabled.
     * The grid is then recomputed so only enabled fields feed the colour ranges.
     */
    public void updateActiveBins(){
        
        JComboBox numberOfBinsJComboBox = freqColor.getNumberOfBinsJComboBox();
        Vector<JTextField> thresholdValueJTextFields = freqColor.getThresholdValueJTextFields();
        Vector<JComboBox> colorValuesJComboBoxes = freqColor.getColorValuesJComboBoxes();
        
        for(int i = (Integer) numberOfBinsJComboBox.getSelectedItem(); i > 0; i--){
            thresholdValueJTextFields.get(i-1).setEnabled(true);
            colorValuesJComboBoxes.get(i-1).setEnabled(true);
        }
        
        for(int i = (Integer) numberOfBinsJComboBox.getSelectedItem(); i < thresholdValueJTextFields.size(); i++){
            thresholdValueJTextFields.get(i).setEnabled(false);
            colorValuesJComboBoxes.get(i).setEnabled(false);
        }
        
        updateTopProfileGrid();
    }
    
    /**
     * Returns the default range until the colour frame has been opened; after that, builds a range
     * from the enabled thresholds in field order.
     */
    private ConservationRange getFrequencyColorConservationRanges(){
        
        if (freqColor == null){
             return ConservationRange.DEFAULT_CONSERVATION_RANGE;
        }
        
        Vector<JTextField> thresholdValueJTextFields = freqColor.getThresholdValueJTextFields();
        Vector<JComboBox> colorValuesJComboBoxes =  freqColor.getColorValuesJComboBoxes();
        
        ConservationRange cRange = new ConservationRange();
        
        for(int i = 0; i < thresholdValueJTextFields.size(); i++){
            
            try{
                JTextField thresholdValueJTextField = thresholdValueJTextFields.get(i);

                // A disabled field is ignored even if it holds a number, and a non-numeric enabled
                // field is skipped by the catch below. If every field is skipped, the result is a
                // range with no entries.
                if (thresholdValueJTextField.isEnabled()){                
                    cRange.addConservationRange(
                        Double.parseDouble(thresholdValueJTextField.getText()),
                        (Colour) colorValuesJComboBoxes.get(i).getSelectedItem() );
                }            
            } catch (NumberFormatException e){
                // SKIP NON-NUMERIC THRESHOLDS
            }       

        }

        return cRange;
    }
        
    public void showAboutDialog(){
        mainJFrame.showAboutDialog();
    }
    
    /**
     * regexFilter updates each sequence's regex flags for the given name and sequence patterns.
     * Both combos are reset to their first entry with listeners off, so after the lists are
     * rebuilt, position 0 of the new filtered list is selected. Both grids are then flagged for
     * re-sorting and refreshed.
     */
    public void onRegExFiltersChanged(String sequenceName, String sequence){
        
        SequenceFilter filter = new SequenceFilter();
        filter.regexFilter(multipleSequenceAlignment, sequenceName, sequence);
        
        GridParametersJPanel gridParametersJPanel = mainJFrame.getGridParametersPanel();
        
        GrepSequenceJComboBox highlightSequenceBlank = highlightJFrame.getHighlightSequenceBlank();
        GrepSequenceJComboBox referenceSequenceBlank = gridParametersJPanel.getReferenceSequenceBlank();

        highlightSequenceBlank.removeActionListener(highlightJFrame);
        referenceSequenceBlank.removeActionListener(gridParametersJPanel);


        if (referenceSequenceBlank.getItemCount() > 0 ){
            referenceSequenceBlank.setSelectedIndex(0);
        }
        if (referenceSequenceBlank.getItemCount() > 0 ){
            highlightSequenceBlank.setSelectedIndex(0);
        }

        highlightSequenceBlank.addActionListener(highlightJFrame);
        referenceSequenceBlank.addActionListener(gridParametersJPanel);

        topProfileGrid.getAnalysisOptions().recalculateSorting = true;
        bottomProfileGrid.getAnalysisOptions().recalculateSorting = true;
        updateTopProfileGrid();
        
    }
    
    /**
     * nameListFilter updates each sequence's metadata flag from the given names; both grids are
     * re-sorted on the next update.
     */
    public void onMetaDataFilterChanged(List<String> matchingSequences){

        SequenceFilter filter = new SequenceFilter();
        filter.nameListFilter(multipleSequenceAlignment, matchingSequences);

        topProfileGrid.getAnalysisOptions().recalculateSorting = true;
        bottomProfileGrid.getAnalysisOptions().recalculateSorting = true;
        updateTopProfileGrid();
    }
    
    /**
     * Forces a new frequency analysis of both grids; the bottom one is recomputed only if dual
     * display is on.
     */
    public void recalculateSorting(){

        topProfileGrid.getAnalysisOptions().recalculateSorting = true;
        bottomProfileGrid.getAnalysisOptions().recalculateSorting = true;
        updateTopProfileGrid();

    }
    
    /**
     * Only the top grid's flag is set, so the similarity worker starts only from the top grid's
     * update.
     */
    public void computeSimilarityParameters(){
        
        topProfileGrid.getAnalysisOptions().recalculateSimilarityParameters = true;
        updateTopProfileGrid();    }
    
    /**
     * Same forced re-sort of both grids as recalculateSorting.
     */
    public void onFilterChange(){
        
        topProfileGrid.getAnalysisOptions().recalculateSorting = true;
        bottomProfileGrid.getAnalysisOptions().recalculateSorting = true;
        updateTopProfileGrid();
                
    }
  
    /**
     * Re-enables the compute button and redraws. The similarity flag was cleared during the
     * earlier update, so this refresh does not start another worker.
     */
    public void onSimilarityParametersComputed(){
        
        SimilarityParametersJPanel similarityParametersJPanel = mainJFrame.getSimilarityParametersPanel();
        similarityParametersJPanel.enableComputeSimilarityParametersButton();

        updateTopProfileGrid();
    }
        
    /**
     * Turns dual display on or off in the grid frame and the export panel; an index that matches
     * no case leaves both unchanged.
     */
    public void setDualDisplayMode(int selectedIndex){
                
        ExportJPanel exportJPanel = mainJFrame.getExportPanel();

        switch(selectedIndex){
            
            case SINGLE_DISPLAY:
                profileGridJFrame.setDualDisplay(false);
                exportJPanel.setDualDisplayEnabled(false);
                break;
                
            case PSEUDO_MIRROR:
                profileGridJFrame.setDualDisplay(true);
                exportJPanel.setDualDisplayEnabled(true);
                break;
 
            case SELECTION:
                profileGridJFrame.setDualDisplay(true);
                exportJPanel.setDualDisplayEnabled(true);
                break;
        }
        
        // The bottom grid is recomputed with forced sorting over the top grid's sequences whatever
        // mode was chosen, including single display; in selection mode a cell click filters it.
        AnalysisOptions analysisOptions = bottomProfileGrid.getAnalysisOptions();
        analysisOptions.recalculateSorting = true;
        analysisOptions.selectionFilteringEnabled = false;
        updateSpecificProfileGrid(bottomProfileGrid);
        profileGridJFrame.resetBottomProfileGrid(bottomProfileGrid);
        
    }
    
    /**
     * The concatenated path is used only when a file was chosen; on cancel the export panel's
     * field keeps its old text.
     */
    public void showSelectOutputFileDialog(){
                
        FileDialog fileDialog = new FileDialog(mainJFrame, "Choose Output File", FileDialog.SAVE);
        fileDialog.setVisible(true);
        
        String outputFileName = fileDialog.getDirectory() + fileDialog.getFile();
        
        if(fileDialog.getFile() != null){
            ExportJPanel exportJPanel = mainJFrame.getExportPanel();
            exportJPanel.getOutputFileBlank().setText(outputFileName);
        }

    }
}
