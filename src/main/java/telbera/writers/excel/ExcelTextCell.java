/*
 * Text cell wrapper pairing a jxl format with a string the writer may store as a number.
 */
package telbera.writers.excel;

import jxl.write.WritableCellFormat;

public class ExcelTextCell extends ExcelCell {

	private String value;
	
	public ExcelTextCell(WritableCellFormat nFormat, String nValue) {
		super.setFormat(nFormat);
		value = nValue;
	}
	
	public String getValue() {
		return value;
	}

}
