/*
 * Places text and numeric cell wrappers onto one jxl sheet: singly, along a row, down a column, or
 * as a column-major block. Row, column and block writes all go through addCell, which chooses
 * number or label output by cell type and by whether the text parses as a double. The label and
 * numeric paths adjust the background first: black becomes automatic, and white is replaced by a
 * copy with no fill. Write exceptions are caught, so a failing cell is simply not added.
 */
package telbera.writers.excel;

import jxl.format.Colour;
import jxl.format.Pattern;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class ExcelDataBlockWriter {

	/**
	 * Every write goes to this one sheet, addressed as zero-based column then row.
	 */
	private WritableSheet sheet;
	
	public ExcelDataBlockWriter(WritableSheet nSheet) {
		sheet = nSheet;
	}
	
	/**
	 * Goes through addCell, so text such as "42" is written as a number, not a label.
	 */
	public void writeString(ExcelTextCell textCell, int col, int row) {
		addCell(col, row, textCell);
	}

	public void writeDouble(ExcelNumericCell numericCell, int col, int row) {
		addNumericCell(col, row, numericCell);
	}

	/**
	 * Fills rightward from startCol on one row; an empty array writes nothing.
	 */
	public void writeRow(ExcelCell[] excelCells, int startCol, int startRow) {
		int row = startRow;
		int col = startCol;
		for(int i = 0; i < excelCells.length; i++) {
			addCell(col, row, excelCells[i]);
			col++;
		}		
	}
	
	public void writeCol(ExcelCell[] excelCells, int startCol, int startRow) {
		int row = startRow;
		int col = startCol;
		for(int i = 0; i < excelCells.length; i++) {
			addCell(col, row, excelCells[i]);
			row++;
		}		
	}

	/**
	 * The outer index is the column and each inner array runs downward, so a 2-by-3 array at (1,1)
	 * fills columns 1 to 2 and rows 1 to 3.
	 */
	public void writeBlock(ExcelCell[][] excelCells, int startCol, int startRow) {
		int row = startRow;
		int col = startCol;
		for(int i = 0; i < excelCells.length; i++) {
			writeCol(excelCells[i], col, row);
			col++;
		}		
	}
	
	private void addCell(int col, int row, ExcelCell excelCell) {
		// Any cell that is not text is cast as numeric.
		if (excelCell instanceof ExcelTextCell) {
			ExcelTextCell excelTextCell = (ExcelTextCell) excelCell;
			// text that parses as a number is written as a numeric cell
			try {
				// Parsed text keeps its format as given, without the background changes made on
				// the other paths.
				sheet.addCell(new Number(col, row, Double.parseDouble(excelTextCell.getValue()), excelTextCell.getFormat()));
			} catch (NumberFormatException | NullPointerException e) {
				addTextCellWithoutParsingNumber(col, row, excelTextCell);
			} catch (RowsExceededException e) {
			} catch(WriteException e){
				//nothing
			}
		} else {
			ExcelNumericCell excelNumericCell = (ExcelNumericCell) excelCell;
			addNumericCell(col, row, excelNumericCell);
		}
	}

	private void addTextCellWithoutParsingNumber(int col, int row, ExcelTextCell textCell) {
		try {
			WritableCellFormat format = textCell.getFormat();
			// setBackground changes the format object in place, so every cell sharing it sees the
			// change.
			if(format.getBackgroundColour() == Colour.BLACK){
				format.setBackground(Colour.AUTOMATIC);
			}
			if(format.getBackgroundColour().getValue() == Colour.WHITE.getValue()){
				format = extractAllFormattingExceptBackground(format);
			}
			sheet.addCell(new Label(col, row, textCell.getValue(), format));
		} catch (RowsExceededException e) {
		} catch (WriteException e) {
			//nothing
		}
	}

	private void addNumericCell(int col, int row, ExcelNumericCell numericCell) {
		try {
			WritableCellFormat format = numericCell.getFormat();
			if(format.getBackgroundColour() == Colour.BLACK){
				format.setBackground(Colour.AUTOMATIC);
			}
			if(format.getBackgroundColour().getValue() == Colour.WHITE.getValue()){
				format = extractAllFormattingExceptBackground(format);
			}
			// Zero is written as an empty label with the same format, so zero cells show blank.
			if(numericCell.getValue() != 0){
				sheet.addCell(new Number(col, row, numericCell.getValue(), format));
			} else {
				sheet.addCell(new Label(col, row, "", format));
			}
		} catch (RowsExceededException e) {
		} catch (WriteException e) {
		}
	}

	/**
	 * Returns a copy of the format without a background fill; returns null if setting the
	 * background fails.
	 */
	private WritableCellFormat extractAllFormattingExceptBackground(WritableCellFormat oldFormat) {
		WritableCellFormat newFormat = new WritableCellFormat(oldFormat);
		try {
			newFormat.setBackground(Colour.WHITE, Pattern.NONE);
		} catch (WriteException e) {
			return null;
		}
		return newFormat;
	}

}
