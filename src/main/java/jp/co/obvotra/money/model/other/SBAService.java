/*
 * Holds two on/off choices, a language service and a statement service; both start as false
 * because no constructor sets them and Java defaults booleans to false.
 */
package jp.co.obvotra.money.model.other;

public class SBAService {
	private boolean isLanguageService;
	private boolean isStatementService;
	public boolean isLanguageService() {
		return isLanguageService;
	}
	public boolean isStatementService() {
		return isStatementService;
	}
	public void setLanguageService(boolean isLanguageService) {
		this.isLanguageService = isLanguageService;
	}
	public void setStatementService(boolean isStatementService) {
		this.isStatementService = isStatementService;
	}
	

}
