/*
 * Base for text and numeric cell wrappers, holding the jxl format each one is written with.
 */
package telbera.writers.excel;

import jxl.write.WritableCellFormat;

public abstract class ExcelCell {
	private WritableCellFormat format;

	public WritableCellFormat getFormat() {
		return format;
	}
	public void setFormat(WritableCellFormat nFormat) {
		format = nFormat;
	}

}
