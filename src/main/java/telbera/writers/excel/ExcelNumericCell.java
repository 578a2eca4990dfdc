/*
 * Numeric cell wrapper pairing a jxl format with a double value.
 */
package telbera.writers.excel;

import jxl.write.WritableCellFormat;

public class ExcelNumericCell extends ExcelCell {

	private double value;
	
	public ExcelNumericCell(WritableCellFormat nFormat, double nValue) {
		super.setFormat(nFormat);
		value = nValue;
	}
	/**
	 * Value stays 0.0, so the writer outputs this as a blank cell.
	 */
	public ExcelNumericCell(WritableCellFormat nFormat) {
		super.setFormat(nFormat);
	}
	public double getValue(){
		return value;
	}
}
