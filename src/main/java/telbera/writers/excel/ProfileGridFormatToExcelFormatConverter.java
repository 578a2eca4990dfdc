/*
 * Builds a new jxl format for each grid cell from its Format: Arial 10, bold or not, the
 * alignment, the background colour, and a thin border on each enabled side in the border colour. A
 * WriteException skips the remaining settings and is printed, and the partly set format is still
 * returned.
 */
package telbera.writers.excel;

import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WriteException;

import telbera.model.Cell;
import telbera.model.Format;

/**
 * Makes a fresh spreadsheet format from a grid cell's Format: alignment, bold, background and the
 * enabled borders in the border colour.
 */
public class ProfileGridFormatToExcelFormatConverter {

	/**
	 * Format.getAlignment() is used as the index, so it reads 0 as left, 1 as centre and 2 as
	 * right; any other value throws ArrayIndexOutOfBoundsException.
	 */
	private static final Alignment[] ALIGNMENTS = {Alignment.LEFT, Alignment.CENTRE, Alignment.RIGHT};

	public static WritableCellFormat extractWritableCellFormat(Cell cell) {
		Format format = cell.getFormat();
		WritableCellFormat writableCellFormat = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10,
				format.isBold() ? WritableFont.BOLD : WritableFont.NO_BOLD));
		try {
			writableCellFormat.setAlignment(ALIGNMENTS[format.getAlignment()]);
			// The Format's background and border colours are passed to jxl as they are.
			writableCellFormat.setBackground(format.getBackgroundColor());
			if (format.isTopBorderEnabled()) {
				writableCellFormat.setBorder(Border.TOP, BorderLineStyle.THIN, format.getBorderColor());
			}
			if (format.isBottomBorderEnabled()) {
				writableCellFormat.setBorder(Border.BOTTOM, BorderLineStyle.THIN, format.getBorderColor());
			}
			if (format.isLeftBorderEnabled()) {
				writableCellFormat.setBorder(Border.LEFT, BorderLineStyle.THIN, format.getBorderColor());
			}
			if (format.isRightBorderEnabled()) {
				writableCellFormat.setBorder(Border.RIGHT, BorderLineStyle.THIN, format.getBorderColor());
			}
		} catch (WriteException e) {
			System.out.println(e);
		}
		return writableCellFormat;
	}
}
