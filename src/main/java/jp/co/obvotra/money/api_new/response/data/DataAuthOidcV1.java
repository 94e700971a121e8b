/*
 * Mutable holder for an account number and a branch number, with plain getters and setters and no
 * parsing or parcel code.
 */
package jp.co.obvotra.money.api_new.response.data;

public class DataAuthOidcV1 {
    private String acnt_no;
    private String branch_no;

    public String getAcnt_no() {
        return acnt_no;
    }

    public String getBranch_no() {
        return branch_no;
    }

    public void setAcnt_no(String acnt_no) {
        this.acnt_no = acnt_no;
    }

    public void setBranch_no(String branch_no) {
        this.branch_no = branch_no;
    }
}
