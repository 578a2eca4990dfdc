package telbera.writers.excel;

import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WriteException;

/**
 * Fresh spreadsheet cell formats for the writer's labels; jxl refuses to change a format that a
 * cell already uses, so each call makes a new one. The background stays unset.
 */
public class DefaultFonts {

	public static WritableCellFormat getBoldAndRightAligned() {
		return createFormat(true, Alignment.RIGHT);
	}

	public static WritableCellFormat getBoldAndCentered() {
		return createFormat(true, Alignment.CENTRE);
	}

	public static WritableCellFormat getDefaultFormat() {
		// GENERAL leaves the alignment to the spreadsheet: numbers right, text left.
		return createFormat(false, Alignment.GENERAL);
	}

	public static WritableCellFormat getDefaultFormatAndCentered() {
		return createFormat(false, Alignment.CENTRE);
	}

	public static WritableCellFormat getDefaultFormatWithBackgroundColourAndCentered(Colour colour) {
		WritableCellFormat format = createFormat(false, Alignment.CENTRE);
		try {
			format.setBackground(colour);
		} catch (WriteException e) {
			// The colour is dropped and the format is still returned.
			System.out.println(e);
		}
		return format;
	}

	private static WritableCellFormat createFormat(boolean bold, Alignment alignment) {
		// Arial 10, the same as ProfileGridFormatToExcelFormatConverter, so labels and data cells
		// share a font.
		WritableCellFormat format = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10,
				bold ? WritableFont.BOLD : WritableFont.NO_BOLD));
		try {
			format.setAlignment(alignment);
		} catch (WriteException e) {
			// The alignment is dropped and the format is still returned.
			System.out.println(e);
		}
		return format;
	}
}
