/*
 * Pairs a numeric usage-purpose code with a free-text purpose detail; both start as empty strings
 * and are stored without checks.
 */
package jp.co.obvotra.money.model.other;

public class SBAPurpose {
	private String codePurpose;
	// <<<数字>>> 利用用途コード
	private String detailPurpose;
	// <<全角>> 送金目的-詳細
public String getCodePurpose() {
	return codePurpose;
}
public String getDetailPurpose() {
	return detailPurpose;
}
public void setCodePurpose(String codePurpose) {
	this.codePurpose = codePurpose;
}
public void setDetailPurpose(String detailPurpose) {
	this.detailPurpose = detailPurpose;
}
public SBAPurpose() {
	this.codePurpose = "";
	this.detailPurpose = "";
}

}
