/*
 * Pins the rules that shape a profile grid: symbol sort orders, position numbering around gaps,
 * and colouring by frequency. grid builds an alignment from residue strings with
 * ProfileGridJobsTest.sequence. It then counts the alignment with the first sequence as reference
 * and the last as highlight, and lays out a grid with no similarity results. The tests read the
 * entire-alignment Tier directly instead of writing a file.
 */
package telbera.calculations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import jxl.format.Colour;

import org.junit.Test;

import telbera.constants.AlignmentConstants;
import telbera.constants.SortedAminoAcidNamesAndSymbols;
import telbera.model.AnalysisOptions;
import telbera.model.Cell;
import telbera.model.ProfileGrid;
import telbera.model.Text;
import telbera.model.Tier;

public class ProfileGridRulesTest {

    static String symbols(int sortType, boolean ascending, AlignmentConstants constants) {
        // The sorted symbols are joined into one string so a whole order can be compared in a
        // single assertion.
        return String.join("", SortedAminoAcidNamesAndSymbols.sort(sortType, ascending, constants).getSortedAminoAcidSymbols());
    }

    @Test
    public void sortOrdersKeepTheGapLast() {
        assertEquals("ACDEFGHIKLMNPQRSTVWY-", symbols(0, true, AlignmentConstants.PROTEIN));
        assertEquals("DSTGPCAVILMFYWHRKNQE-", symbols(1, true, AlignmentConstants.PROTEIN));
        assertEquals("RKDENQHPYWSTGAMCFLVI-", symbols(2, true, AlignmentConstants.PROTEIN));
        assertEquals("WYRFHMEKQDNLICTVPSAG-", symbols(3, false, AlignmentConstants.PROTEIN));
        assertEquals("UTGCA-", symbols(0, false, AlignmentConstants.NUCLEOTIDE));
        // Names follow the same order as the symbols, so descending order 3 begins with W and then
        // Y.
        assertArrayEquals(new String[] {"Tryptophan", "Tyrosine"}, Arrays.copyOf(
                SortedAminoAcidNamesAndSymbols.sort(3, false, AlignmentConstants.PROTEIN).getSortedAminoAcidNames(), 2));
    }

    static ProfileGrid grid(boolean skipGaps, int positionRowStart, String... residues) {
        MultipleSequenceAlignment alignment = new MultipleSequenceAlignment(null, Arrays.asList(
                Arrays.stream(residues).map(ProfileGridJobsTest::sequence).toArray(Sequence[]::new)));
        ProfileGrid profileGrid = new ProfileGrid(residues.length);
        AnalysisOptions gridOptions = profileGrid.getAnalysisOptions();
        gridOptions.skipGaps = skipGaps;
        // positionRowStart sets the number given to the reference's first residue in the position
        // row.
        gridOptions.positionRowStart = positionRowStart;
        gridOptions.referenceSequence = alignment.getSequences().get(0);
        gridOptions.highlightSequence = alignment.getSequences().get(residues.length - 1);
        ResidueFrequencyCount.analyze(alignment, gridOptions);
        ResidueFrequencyCountToProfileGrid.computeProfileGrid(profileGrid, null);
        return profileGrid;
    }

    @Test
    public void skippingGapsNumbersOnlyTheReferenceResidues() {
        // Tracing the reference "--AC-D-": the leading gaps count back from the start as -1 and 0,
        // and A and C are 1 and 2. The interior gap is blank, D is 3, and the trailing gap
        // continues at 4.
        Tier tier = grid(true, 1, "--AC-D-", "AA.CC-D").getEntireAlignment();
        String[] values = Arrays.stream(tier.getPositionInAlignmentRow()).map(Text::getValue).toArray(String[]::new);
        assertArrayEquals(new String[] {"-1", "0", "1", "2", "", "3", "4"}, values);
        // The highlight sequence's own numbering skips both gap symbols.
        values = Arrays.stream(tier.getHighlightSequenceArray()).map(Text::getValue).toArray(String[]::new);
        // Tracing "AA.CC-D": the residues read A1 A2 C3 C4 D5, and both "." and "-" are blank.
        assertArrayEquals(new String[] {"1", "2", "", "3", "4", "", "5"}, values);

        Text[] positions = grid(false, 10, "--AC-D-").getEntireAlignment().getPositionInAlignmentRow();
        // Without gap skipping, each column is numbered from the start: 10 + 6 = 16 for the last
        // column.
        assertEquals("16", positions[6].getValue());
    }

    @Test
    public void cellsTakeTheColourOfTheHighestThresholdTheyReach() {
        Cell[][] cells = grid(false, 1, "AAAA", "AAAC", "AACC", "ACCC").getEntireAlignment().getAminoAcidCounts();
        // Fractions 1, 0.75, 0.5 and 0.25 of the first symbol, A; an absent symbol stays white.
        assertEquals(Colour.RED, cells[0][0].getFormat().getBackgroundColor());
        assertEquals(Colour.ORANGE, cells[1][0].getFormat().getBackgroundColor());
        assertEquals(Colour.LIGHT_ORANGE, cells[2][0].getFormat().getBackgroundColor());
        assertEquals(Colour.YELLOW, cells[3][0].getFormat().getBackgroundColor());
        assertEquals(Colour.WHITE, cells[0][1].getFormat().getBackgroundColor());
    }
}
