/*
 * Turns per-column residue counts into a ProfileGrid table of formatted cells. The counts become a
 * cell grid shown as raw counts, fractions, symbols or blanks, wrapped in a Tier with header rows
 * for position, motif numbering, major residue, reference residues and highlight residues. When a
 * MultipleSequenceAnalysis is given and similarity parameters are enabled, motif columns get
 * borders and motif/variable labels. After that come conservation background colours, position
 * numbering and highlight boxes. The static fields hold the state of one computeProfileGrid call,
 * which sets them first and which the private helpers read, so the helpers must run only after it
 * has done so.
 */
package telbera.calculations;

import java.util.Vector;

import telbera.constants.AlignmentConstants;
import telbera.model.AnalysisOptions;
import telbera.model.Cell;
import telbera.model.ConservationRange;
import telbera.model.Format;
import telbera.model.Numeric;
import telbera.model.ProfileGrid;
import telbera.model.Text;
import telbera.model.Tier;
import telbera.model.UnknownSymbol;

public class ResidueFrequencyCountToProfileGrid {

	/**
	 * Display mode for the count cells: 0 raw counts, 1 counts divided by the number of sequences,
	 * 2 the residue symbol where the count is non-zero, 3 blank.
	 */
	private static int showValuesAs;

	private static int numberOfSequences;

	private static int numberOfAminoAcids;

	private static int alignmentLength;

	private static Text referenceSequenceName;

	private static Text highlightSequenceName;

	private static Text[] positionInAlignmentRow;

	private static Text[] motiffNumberingRow;

	private static Text[] majorAminoAcidRow;

	private static Text[] referenceSequenceRow;

	private static Text[] highlightSequenceRow;

	private static Text[] highlightSequenceArray;

	private static Cell[][] aminoAcidCounts;

	private static String referenceSequenceNameString = "";

	private static String highlightSequenceNameString = "";

	private static Tier entireAlignment;

	/**
	 * Flat arrays of inclusive column ranges read in pairs (start, end), so element 2k and 2k+1
	 * bound region k; the third holds the motif and variable region totals.
	 */
	private static int[] motiffEndpointIndices, variableRegionEnpointIndices,
			numberOfMotiffAndVariableRegions;

	private static Vector<Double> plotSimValues;

	public static void computeProfileGrid(ProfileGrid profileGrid,
			MultipleSequenceAnalysis multipleSequenceAnalysis) {
		AnalysisOptions analysisOptions = profileGrid.getAnalysisOptions();
		ResidueFrequencyCount sortedData = analysisOptions.sortedData;

		Vector<UnknownSymbol> unknownSymbols = null;
		plotSimValues = null;
		// Reset on every call so a call without an analysis does not reuse values left by a
		// previous call.
		motiffEndpointIndices = variableRegionEnpointIndices = numberOfMotiffAndVariableRegions = null;

		if (multipleSequenceAnalysis != null) {
			unknownSymbols = new Vector<UnknownSymbol>();
			// The corrected values are looked up with the window length as key.
			plotSimValues = multipleSequenceAnalysis.getCorrected().get(
					multipleSequenceAnalysis.getWindowLength());
			motiffEndpointIndices = multipleSequenceAnalysis
					.getMotiffEndpointIndices();
			variableRegionEnpointIndices = multipleSequenceAnalysis
					.getVariableEndpointIndices();
			unknownSymbols = multipleSequenceAnalysis.getUnknownSymbols();
		}

		// The grid is alignmentLength columns by numberOfAminoAcids rows, both taken from the
		// sorted count matrix, so every row array below has one entry per alignment column.
		numberOfAminoAcids = sortedData.getSortedAminoAcidNames().length;
		alignmentLength = sortedData.getAminoAcidCounts().length;
		positionInAlignmentRow = new Text[alignmentLength];
		highlightSequenceArray = new Text[alignmentLength];
		motiffNumberingRow = new Text[alignmentLength];
		majorAminoAcidRow = new Text[alignmentLength];
		referenceSequenceRow = new Text[alignmentLength];
		highlightSequenceRow = new Text[alignmentLength];

		aminoAcidCounts = new Cell[alignmentLength][numberOfAminoAcids];
		// Filled later by the position-row helpers; the same array object is handed to the Tier
		// before any value is written into it.
		int[] positionInAlignmentRowWithoutSkippingGaps = new int[alignmentLength];

		// Retrieve Options from AnalysisOptions
		ConservationRange conservationRanges = analysisOptions.conservationRange;
		AlignmentConstants alignmentConstants = analysisOptions.alignmentConstants;
		String inputFilename = analysisOptions.inputFilename;
		double threshold = analysisOptions.threshold;
		boolean frequencyColorsEnabled = analysisOptions.frequencyColorsEnabled;
		int highlightType = analysisOptions.highlightType;
		int highlightThresholdType = analysisOptions.highlightThresholdType;
		double highlightThreshold = analysisOptions.highlightThreshold;

		Sequence referenceSequence = analysisOptions.referenceSequence;
		referenceSequenceNameString = referenceSequence != null ? referenceSequence.getName() : "";
		Sequence highlightSequence = analysisOptions.highlightSequence;
		highlightSequenceNameString = highlightSequence != null ? highlightSequence.getName() : "";
		referenceSequenceName = new Text(new Format(Format.RIGHT_ALIGNED, true),
				referenceSequenceNameString);
		// The highlight label is blank when it names the same sequence as the reference, compared
		// case-insensitively, so a sequence is never labelled twice.
		highlightSequenceName = new Text(new Format(Format.CENTER_ALIGNED,
				Format.BOLD),
				highlightSequenceNameString
						.equalsIgnoreCase(referenceSequenceNameString) ? ""
						: highlightSequenceNameString);
		// A border colour on the label applies only in residue-difference mode (highlightType 0);
		// in threshold mode the label keeps its default format.
		if (!highlightSequenceName.getValue().equalsIgnoreCase("")
				&& highlightType == 0)
			highlightSequenceName.getFormat().setBorderColor(
					analysisOptions.highlightSequenceColour);
		showValuesAs = analysisOptions.showValuesAs;
		numberOfSequences = analysisOptions.sequenceIndicesInMSA.size();

		String[] aminoAcidSymbols = sortedData.getSortedAminoAcidSymbols();
		for (int i = 0; i < alignmentLength; i++) {
			positionInAlignmentRow[i] = new Text(new Format(
					Format.CENTER_ALIGNED, Format.BOLD), "");
			highlightSequenceArray[i] = new Text(new Format(
					Format.CENTER_ALIGNED, Format.BOLD), "");
			motiffNumberingRow[i] = new Text(new Format(Format.CENTER_ALIGNED,
					Format.BOLD), "");
			majorAminoAcidRow[i] = new Text(new Format(Format.CENTER_ALIGNED,
					Format.BOLD), "");
			referenceSequenceRow[i] = new Text(new Format(
					Format.CENTER_ALIGNED, Format.BOLD), "");
			// Each highlight cell holds that column's highlight residue, or stays empty when there
			// is no highlight sequence or it is the reference.
			highlightSequenceRow[i] = new Text(new Format(
					Format.CENTER_ALIGNED, Format.BOLD),
					!highlightSequenceNameString
							.equalsIgnoreCase(referenceSequenceNameString)
							&& highlightSequence != null ? highlightSequence
							.getAminoAcid(i) : "");

			for (int j = 0; j < numberOfAminoAcids; j++) {
				double curData = 0;
				// With showValuesAs 1 the fraction is count / sequences, e.g. 3 of 12 sequences
				// gives 0.25. Mode 0 divides by 1.0 to keep the raw count.
				if (showValuesAs != 3) {
					curData = sortedData.getAminoAcidCounts()[i][j]
							/ (showValuesAs == 0 ? 1.0
									: numberOfSequences);
					aminoAcidCounts[i][j] = new Numeric(new Format(
							Format.CENTER_ALIGNED, Format.NOT_BOLD), curData);
				} else {
					aminoAcidCounts[i][j] = new Text(new Format(
							Format.CENTER_ALIGNED, Format.NOT_BOLD), "");
				}
				// Mode 2 replaces the Numeric made above with the residue symbol, or a blank for
				// zero counts, so the grid shows which residues occur, not how often.
				if (showValuesAs == 2) {
					if (sortedData.getAminoAcidCounts()[i][j] != 0) {
						aminoAcidCounts[i][j] = new Text(new Format(
								Format.CENTER_ALIGNED, Format.NOT_BOLD),
								aminoAcidSymbols[j]);
					} else {
						aminoAcidCounts[i][j] = new Text(new Format(
								Format.CENTER_ALIGNED, Format.NOT_BOLD), "");
					}
				}
			}
		}

		// The Tier is built before the helpers run because every later step reads its rows back
		// through the Tier getters and changes those cells in place.
		entireAlignment = new Tier(positionInAlignmentRow, motiffNumberingRow,
				majorAminoAcidRow, referenceSequenceRow, aminoAcidCounts,
				alignmentConstants, sortedData.getAminoAcidCounts(),
				positionInAlignmentRowWithoutSkippingGaps,
				highlightSequenceArray);
		entireAlignment.setHighlightSequenceRow(highlightSequenceRow);

		if (multipleSequenceAnalysis != null
				&& analysisOptions.similarityParametersEnabled) {
			numberOfMotiffAndVariableRegions = calculateNumberOfMotiffAndVariableRegions();
			// Borders are drawn before the position and motif label values are set; they change
			// only formats, so the order of these steps does not affect the text.
			calculateMotiffBorderings();
		}

		if (frequencyColorsEnabled) {
			calculateConservedCellColors(entireAlignment.getAminoAcidCounts(),
					conservationRanges, numberOfSequences, sortedData);
		}

		// Calculate individual pieces of Entire Alignment data
		calculateMajorRow(entireAlignment,
				sortedData.getSortedAminoAcidSymbols(), threshold
						* numberOfSequences, sortedData);
		calculatePositionRow(
				analysisOptions,
				entireAlignment.getPositionInAlignmentRow(),
				positionInAlignmentRowWithoutSkippingGaps);

		// Compared case-sensitively here, unlike the case-insensitive checks used for the
		// highlight label and row above.
		if (!highlightSequenceNameString.equals(referenceSequenceNameString)) {
			calculatePositionRowForHighlightSequence(analysisOptions,
					entireAlignment.getHighlightSequenceArray(),
					positionInAlignmentRowWithoutSkippingGaps);
		}

		if (multipleSequenceAnalysis != null
				&& analysisOptions.similarityParametersEnabled) {
			calculateMotiffAndVarRegions();
		}
		if (analysisOptions.referenceSequence != null) {
			calculateReferenceSequenceRow(analysisOptions.referenceSequence,
					entireAlignment.getReferenceSequenceRow());
		}

		String[] sortedAminoAcidSymbols = sortedData
				.getSortedAminoAcidSymbols();
		calculateHighlightSequenceCells(analysisOptions, sortedAminoAcidSymbols,
				entireAlignment.getAminoAcidCounts(), sortedData, highlightType,
				highlightThresholdType, highlightThreshold,
				showValuesAs);

		profileGrid.setInputFile(inputFilename);
		profileGrid.setEntireAlignment(entireAlignment);
		// The names and symbols passed on are in the same sorted order as the count rows, so row j
		// of every column matches symbol j.
		profileGrid.setSortedAminoAcidNames(sortedData
				.getSortedAminoAcidNames());
		profileGrid.setSortedAminoAcidSymbols(sortedData
				.getSortedAminoAcidSymbols());
		profileGrid.setReferenceSequenceName(referenceSequenceName);
		profileGrid.setHighlightSequenceName(highlightSequenceName);
		profileGrid.setMotifEndpointIndices(motiffEndpointIndices);
		profileGrid.setVariableRegionEndpointIndices(variableRegionEnpointIndices);

		// Left unset when no region count was computed, i.e. without an analysis or with
		// similarity parameters disabled.
		if (numberOfMotiffAndVariableRegions != null) {
			profileGrid.setNumberOfMotifRegions(numberOfMotiffAndVariableRegions[0]);
			profileGrid.setNumberOfVariableRegions(numberOfMotiffAndVariableRegions[1]);
		}

		profileGrid.setUnknownSymbols(unknownSymbols);
		profileGrid.setPlotSimValues(plotSimValues);
		profileGrid.setNumberOfSequences(numberOfSequences);
	}

	/**
	 * Each region takes two endpoints, so an array of 6 endpoints gives 3 regions.
	 */
	private static int[] calculateNumberOfMotiffAndVariableRegions() {
		int numberOfMotifRegions = motiffEndpointIndices.length / 2;
		int numberOfVariableRegions = variableRegionEnpointIndices.length / 2;
		return new int[] { numberOfMotifRegions, numberOfVariableRegions };
	}

	/**
	 * Draws a box around each motif: left and right borders on every cell of the start and end
	 * columns, and a top border on the major row and bottom border on the last count row for each
	 * column in between. Borders are set through the Format objects the cells return.
	 */
	private static void calculateMotiffBorderings() {
		Text[] majorAminoAcidRow = entireAlignment.getMajorAminoAcidRow();
		Text[] comparisonSequenceRow = entireAlignment
				.getReferenceSequenceRow();
		Text[] highlightSequenceRow = entireAlignment
				.getHighlightSequenceRow();
		Cell[][] aminoAcidCounts = entireAlignment.getAminoAcidCounts();

		Format[] majorAminoAcidRowFormats = new Format[majorAminoAcidRow.length];
		Format[] comparisonSequenceRowFormats = new Format[comparisonSequenceRow.length];
		Format[] highlightSequenceRowFormats = new Format[highlightSequenceRow.length];
		Format[][] aminoAcidCountsFormats = new Format[aminoAcidCounts.length][];

		for (int i = 0; i < entireAlignment.getMajorAminoAcidRow().length; i++)
			majorAminoAcidRowFormats[i] = entireAlignment
					.getMajorAminoAcidRow()[i].getFormat();
		for (int i = 0; i < entireAlignment.getReferenceSequenceRow().length; i++)
			comparisonSequenceRowFormats[i] = entireAlignment
					.getReferenceSequenceRow()[i].getFormat();
		for (int i = 0; i < entireAlignment.getHighlightSequenceRow().length; i++)
			highlightSequenceRowFormats[i] = entireAlignment
					.getHighlightSequenceRow()[i].getFormat();
		for (int i = 0; i < entireAlignment.getAminoAcidCounts().length; i++) {
			aminoAcidCountsFormats[i] = new Format[aminoAcidCounts[i].length];
			for (int j = 0; j < entireAlignment.getAminoAcidCounts()[i].length; j++)
				aminoAcidCountsFormats[i][j] = entireAlignment.getAminoAcidCounts()[i][j]
						.getFormat();
		}

		boolean leftEndpoint = true, inMotiff = false;

		int indexIntoMotiffEndpoints = 0;

		// The loop walks the endpoints in step with the columns, so a match needs them in
		// ascending order. It stops as soon as every endpoint has been matched, leaving later
		// columns unchanged.
		for (int i = 0; i < aminoAcidCountsFormats.length
				&& indexIntoMotiffEndpoints < motiffEndpointIndices.length; i++) {
			if (i == motiffEndpointIndices[indexIntoMotiffEndpoints]) {
				indexIntoMotiffEndpoints++;
				majorAminoAcidRowFormats[i].setTopBorderEnabled(true);
				aminoAcidCountsFormats[i][aminoAcidCountsFormats[i].length - 1]
						.setBottomBorderEnabled(true);
				// Endpoints alternate start, end, start, end; leftEndpoint flips after each match
				// to tell which side the current one is.
				if (leftEndpoint) {
					inMotiff = true;
					majorAminoAcidRowFormats[i].setLeftBorderEnabled(true);
					comparisonSequenceRowFormats[i].setLeftBorderEnabled(true);
					highlightSequenceRowFormats[i].setLeftBorderEnabled(true);
					for (int j = 0; j < aminoAcidCountsFormats[i].length; j++)
						aminoAcidCountsFormats[i][j].setLeftBorderEnabled(true);
				} else {
					inMotiff = false;
					majorAminoAcidRowFormats[i].setRightBorderEnabled(true);
					comparisonSequenceRowFormats[i].setRightBorderEnabled(true);
					highlightSequenceRowFormats[i].setRightBorderEnabled(true);
					for (int j = 0; j < aminoAcidCountsFormats[i].length; j++)
						aminoAcidCountsFormats[i][j].setRightBorderEnabled(true);
				}

				leftEndpoint = !leftEndpoint;
			}

			// On a start column this repeats the top and bottom borders already set; on the end
			// column inMotiff has just become false, and the borders were set in the endpoint
			// branch.
			if (inMotiff) {
				majorAminoAcidRowFormats[i].setTopBorderEnabled(true);
				aminoAcidCountsFormats[i][aminoAcidCountsFormats[i].length - 1]
						.setBottomBorderEnabled(true);
			}
		}
	}

	/**
	 * Labels columns with zero-based region numbers, e.g. endpoints {2,4} give "Mot 0" on columns
	 * 2 to 4 inclusive. Variable labels are written second, so they win on any column that lies in
	 * both kinds of region.
	 */
	private static void calculateMotiffAndVarRegions() {
		int currentNum = 0;
		Text[] motifNumberingRow = entireAlignment.getMotifNumberingRow();

		for (int i = 0; i < motiffEndpointIndices.length; i += 2) {
			for (int j = motiffEndpointIndices[i]; j <= motiffEndpointIndices[i + 1]; j++)
				motifNumberingRow[j].setValue("Mot " + currentNum);
			currentNum++;
		}
		currentNum = 0;

		for (int i = 0; i < variableRegionEnpointIndices.length; i += 2) {
			for (int j = variableRegionEnpointIndices[i]; j <= variableRegionEnpointIndices[i + 1]; j++)
				motifNumberingRow[j].setValue("Var " + currentNum);
			currentNum++;
		}
	}

	/**
	 * Sets each cell's background to the colour of the highest conservation threshold its fraction
	 * reaches. For example, with thresholds 0.5 and 0.8 and a fraction of 0.9, it gets the 0.8
	 * colour whichever order the ranges are listed in. A cell below every threshold keeps its
	 * background.
	 */
	private static void calculateConservedCellColors(Cell[][] aminoAcidCounts,
			ConservationRange conservationRanges, double numberOfSequences,
			ResidueFrequencyCount sortedData) {
		for (int i = 0; i < aminoAcidCounts.length; i++) {
			for (int j = 0; j < aminoAcidCounts[i].length; j++) {
				double maxValSet = 0;
				for (int k = 0; k < conservationRanges.getNumberOfRanges(); k++) {
					if (sortedData.getAminoAcidCounts()[i][j]
							/ numberOfSequences >= conservationRanges
							.getThreshold(k)
							&& maxValSet <= conservationRanges.getThreshold(k)) {
						aminoAcidCounts[i][j].getFormat().setBackgroundColor(
								conservationRanges.getColour(k));
						maxValSet = conservationRanges.getThreshold(k);
					}
				}
			}
		}
	}

	private static void calculateMajorRow(Tier entireAlignment,
			String[] sortedAminoAcidSymbols, double threshold,
			ResidueFrequencyCount sortedData) {
		for (int i = 0; i < entireAlignment.getMajorAminoAcidRow().length; i++) {
			int[] currentColumn = sortedData.getAminoAcidCounts()[i];
			int indexOfMaxiumumOccuringAminoAcid = getIndexOfMaximumOccuringAminoAcidIn(currentColumn);
			// The most frequent residue is shown only if its count is strictly above the threshold
			// and it is not the gap symbol; otherwise the major cell stays blank.
			if (currentColumn[indexOfMaxiumumOccuringAminoAcid] > threshold
					&& !sortedAminoAcidSymbols[indexOfMaxiumumOccuringAminoAcid]
							.equalsIgnoreCase("-")) {
				entireAlignment.getMajorAminoAcidRow()[i]
						.setValue(sortedAminoAcidSymbols[indexOfMaxiumumOccuringAminoAcid]);
			}
		}
	}

	/**
	 * Returns the first index holding the largest count because the comparison is strict; for an
	 * all-zero column it returns 0.
	 */
	private static int getIndexOfMaximumOccuringAminoAcidIn(
			int[] aminoAcidCountsColumn) {
		int index = 0;
		double maxCounts = 0;
		for (int i = 0; i < aminoAcidCountsColumn.length; i++) {
			if (aminoAcidCountsColumn[i] > maxCounts) {
				index = i;
				maxCounts = aminoAcidCountsColumn[i];
			}
		}
		return index;
	}

	/**
	 * Numbers columns from positionRowStart. With skipGaps and a reference sequence, only the
	 * reference's residue columns are numbered in sequence and inner gap columns stay blank.
	 * Leading gap columns count backwards to just below the start, and trailing gap columns
	 * continue after the last residue. Example with start 1 and reference "--AB-": the row reads
	 * -1, 0, 1, 2, 3.
	 */
	private static void calculatePositionRow(AnalysisOptions analysisOptions,
			Text[] positionInAlignmentRow,
			int[] positionInAlignmentRowWithoutSkippingGaps) {
		int currentPosition = analysisOptions.positionRowStart;
		Sequence referenceSequence = analysisOptions.referenceSequence;
		boolean skipGaps = analysisOptions.skipGaps && referenceSequence != null;
		boolean startedReferenceSequence = false, endedReferenceSequence = false;
		// startNumber ends as the last column before the first residue (-1 if none), endNumber as
		// the column of the last residue, and lastCount as the number that follows it.
		int startNumber = -1, endNumber = positionInAlignmentRow.length - 1, lastCount = 0;

		// This scan reads the reference sequence only when gaps are skipped; with no reference
		// sequence every column is numbered. Both '-' and '.' count as gaps.
		for (int i = positionInAlignmentRow.length - 1; i >= 0 && skipGaps
				&& !endedReferenceSequence; i--) {
			String aminoAcid = referenceSequence.getAminoAcid(i);
			if (!aminoAcid.equalsIgnoreCase("-")
					&& !aminoAcid.equalsIgnoreCase(".")) {
				endedReferenceSequence = true;
				endNumber = i;
			}
		}

		// The no-gap-skipping array receives currentPosition before it is incremented, so in skip
		// mode gap columns repeat the next residue's number.
		for (int i = 0; i < positionInAlignmentRow.length; i++) {
			positionInAlignmentRowWithoutSkippingGaps[i] = currentPosition;
			if (skipGaps) {
				String aminoAcid = referenceSequence.getAminoAcid(i);

				if (!aminoAcid.equalsIgnoreCase("-")
						&& !aminoAcid.equalsIgnoreCase(".")) {
					startedReferenceSequence = true;
					positionInAlignmentRow[i].setValue(String
							.valueOf(currentPosition));
					if (i == endNumber)
						lastCount = currentPosition + 1;
					currentPosition++;
				}
				if (!startedReferenceSequence)
					startNumber = i;
			} else {
				positionInAlignmentRow[i].setValue(String
						.valueOf(currentPosition));
				currentPosition++;
			}
		}
		if (skipGaps) {
			// The leading-gap count comes from the start: in the example, startNumber 1 gives 1 -
			// 1 - 1 = -1 for column 0 and 0 for column 1, just before the first residue's 1.
			int negativeCounter = analysisOptions.positionRowStart - startNumber - 1;
			for (int i = 0; i <= startNumber; i++) {
				positionInAlignmentRow[i]
						.setValue(String.valueOf(negativeCounter));
				negativeCounter++;
			}
			for (int i = endNumber + 1; i < positionInAlignmentRow.length; i++) {
				positionInAlignmentRow[i].setValue(String.valueOf(lastCount));
				lastCount++;
			}
		}
	}

	/**
	 * Numbers the highlight sequence's own residues from positionRowStart into the highlight
	 * array, using the highlight sequence rather than the reference to decide gaps. It writes into
	 * the same no-gap-skipping array as calculatePositionRow and overwrites its values.
	 */
	private static void calculatePositionRowForHighlightSequence(
			AnalysisOptions analysisOptions, Text[] highlightSequenceArray,
			int[] positionInAlignmentRowWithoutSkippingGaps) {
		int currentPosition = analysisOptions.positionRowStart;
		Sequence highlightSequence = analysisOptions.highlightSequence;
		if (highlightSequence != null) {
			for (int i = 0; i < highlightSequenceArray.length; i++) {
				positionInAlignmentRowWithoutSkippingGaps[i] = currentPosition;
				if (analysisOptions.skipGaps) {
					// Gap columns ('-' and '.') stay blank here. Unlike the reference row, leading
					// gaps get no negative numbers.
					if (!highlightSequence.getAminoAcid(i).equalsIgnoreCase("-")
							&& !highlightSequence.getAminoAcid(i).equalsIgnoreCase(".")) {
						highlightSequenceArray[i].setValue(String
								.valueOf(currentPosition));
						currentPosition++;
					}
				} else {
					highlightSequenceArray[i].setValue(String
							.valueOf(currentPosition));
					currentPosition++;
				}
			}
		}
	}

	/**
	 * Copies each column's reference residue into the reference row; it relies on the reference
	 * being at least as long as the alignment.
	 */
	private static void calculateReferenceSequenceRow(
			Sequence referenceSequence, Text[] comparisonSequenceRow) {
		for (int i = 0; i < comparisonSequenceRow.length; i++)
			comparisonSequenceRow[i].setValue(referenceSequence
					.getAminoAcid(i));
	}

	/**
	 * Boxes count cells in the highlight colour, but only when both a reference and a highlight
	 * sequence are set. Mode 0 boxes, in each column where the two residues differ ignoring case,
	 * the row whose symbol is the highlight residue. Any other mode boxes cells whose value passes
	 * the threshold test.
	 */
	private static void calculateHighlightSequenceCells(
			AnalysisOptions analysisOptions, String[] aminoAcidSymbols,
			Cell[][] aminoAcidCounts, ResidueFrequencyCount sortedData,
			int highlightType, int highlightThresholdType,
			double boxThreshold, int integerOrPercentage) {
		Sequence referenceSequence = analysisOptions.referenceSequence;
		Sequence highlightSequence = analysisOptions.highlightSequence;
		if (referenceSequence != null && highlightSequence != null) {
			for (int i = 0; i < aminoAcidCounts.length; i++) {
				for (int j = 0; j < aminoAcidCounts[i].length; j++) {
					if (highlightType == 0) {
						if (!highlightSequence
								.getAminoAcid(i)
								.equalsIgnoreCase(
										referenceSequence.getAminoAcid(i))) {
							if (highlightSequence.getAminoAcid(i)
									.equalsIgnoreCase(aminoAcidSymbols[j])) {
								aminoAcidCounts[i][j]
										.getFormat()
										.setBorderColor(
												analysisOptions.highlightSequenceColour);
								aminoAcidCounts[i][j].getFormat()
										.setLeftBorderEnabled(true);
								aminoAcidCounts[i][j].getFormat()
										.setRightBorderEnabled(true);
								aminoAcidCounts[i][j].getFormat()
										.setTopBorderEnabled(true);
								aminoAcidCounts[i][j].getFormat()
										.setBottomBorderEnabled(true);
							}
						}
					} else {
						double currentThreshold = sortedData
								.getAminoAcidCounts()[i][j];
						// When integerOrPercentage is 1 the threshold test uses the fraction: 3 of
						// 12 sequences gives 0.25, which passes ">= 0.2" in threshold type 0.
						if (integerOrPercentage == 1) {
							currentThreshold /= numberOfSequences;
						}

						boolean passesThreshold = false;

						// Threshold type 0 means at least, 1 exactly equal, 2 at most; any other
						// value never passes.
						if (highlightThresholdType == 0) {
							passesThreshold = (currentThreshold >= boxThreshold);
						}
						if (highlightThresholdType == 1) {
							passesThreshold = (currentThreshold == boxThreshold);
						}
						if (highlightThresholdType == 2) {
							passesThreshold = (currentThreshold <= boxThreshold);
						}
						// Residues absent from the column are never boxed, even when "at most" or
						// "equal to 0" would accept them.
						if (currentThreshold > 0 && passesThreshold) {
							aminoAcidCounts[i][j].getFormat().setBorderColor(
									analysisOptions.highlightSequenceColour);
							aminoAcidCounts[i][j].getFormat()
									.setLeftBorderEnabled(true);
							aminoAcidCounts[i][j].getFormat()
									.setRightBorderEnabled(true);
							aminoAcidCounts[i][j].getFormat()
									.setTopBorderEnabled(true);
							aminoAcidCounts[i][j].getFormat()
									.setBottomBorderEnabled(true);
						}
					}
				}
			}
		}
	}
}
