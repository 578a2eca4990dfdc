package telbera.writers.excel;

import telbera.model.Cell;
import telbera.model.Numeric;
import telbera.model.Text;

/**
 * Turns grid cells into spreadsheet cells: Text into ExcelTextCell, Numeric into ExcelNumericCell,
 * each with a fresh format.
 */
public class ProfileGridCellToExcelCellConverter {

	public static ExcelCell[] getCells(Cell[] cells) {
		// The output has the same length and order as the input; empty input gives an empty array.
		ExcelCell[] excelCells = new ExcelCell[cells.length];
		for (int i = 0; i < cells.length; i++) {
			// Every cell that is not a Text is cast to Numeric, so any other Cell type throws
			// ClassCastException.
			if (cells[i] instanceof Text) {
				excelCells[i] = new ExcelTextCell(ProfileGridFormatToExcelFormatConverter.extractWritableCellFormat(cells[i]),
						((Text) cells[i]).getValue());
			} else {
				excelCells[i] = new ExcelNumericCell(ProfileGridFormatToExcelFormatConverter.extractWritableCellFormat(cells[i]),
						((Numeric) cells[i]).getValue());
			}
		}
		return excelCells;
	}

	/** Keeps the [column][row] indexing, as ExcelDataBlockWriter.writeBlock takes it. */
	public static ExcelCell[][] getCells(Cell[][] cells) {
		// The inner arrays are new, one per column, and ragged lengths are kept.
		ExcelCell[][] excelCells = new ExcelCell[cells.length][];
		for (int i = 0; i < cells.length; i++) {
			excelCells[i] = getCells(cells[i]);
		}
		return excelCells;
	}
}
