/*
 * Enumerates recognition formats, currently one constant, and exposes only the first constructor
 * argument as its code.
 */
package jp.co.obvotra.money.analyzeocrcoredata;

public enum RecognizeFormat {

	FORMAT_50002(50002, 50002,1);
	
	private int code;

	private RecognizeFormat(int code, int no, int version) {
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
}
