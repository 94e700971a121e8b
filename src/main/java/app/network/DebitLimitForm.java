/*
 * Holds a branch number, account number, three phone parts and captcha text, and writes them into
 * a form map under fixed control names. The setters only store values. putFormFields copies all
 * six into the given map, replacing existing entries with the same keys, and returns that same
 * map, so fields never set are written as null.
 */
package app.network;

import java.util.Map;

public class DebitLimitForm {
    private String accountNumber;
    private String branchNo;
    private String captchaInput;
    private String tel1;
    private String tel2;
    private String tel3;

    /**
     * Key getters are private, so these control names are used only by putFormFields.
     */
    private static final String getAccountNumberKey() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'A', 'c', 'n', 't', 'N', 'u', 'm'});
    }

    private static final String getBranchNoKey() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'B', 'r', 'n', 'c', 'h', 'N', 'o'});
    }

    private static final String getCaptchaInputKey() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 'I', 'm', 'a', 'g', 'e', 'A', 'u', 't', 'h', 'C', 't', 'r', 'l', '$', 't', 'x', 't', 'I', 'n', 'p', 'L', 'e', 't', 't', 'e', 'r', 'O', 'f', 'I', 'm', 'g'});
    }

    private static final String getTel1Key() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'T', 'e', 'l', '1'});
    }

    private static final String getTel2Key() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'T', 'e', 'l', '2'});
    }

    private static final String getTel3Key() {
        return new String(new char[]{'c', 't', 'l', '0', '0', '$', 'c', 'p', 'h', 'B', 'i', 'z', 'C', 'o', 'n', 'f', '$', 't', 'x', 't', 'T', 'e', 'l', '3'});
    }

    public void setBranchNo(String branch) {
        this.branchNo = branch;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setTel1(String tel1) {
        this.tel1 = tel1;
    }

    public void setTel2(String tel2) {
        this.tel2 = tel2;
    }

    public void setTel3(String tel3) {
        this.tel3 = tel3;
    }

    public void setCaptchaInput(String captchaInput) {
        this.captchaInput = captchaInput;
    }

    // Accepts a value that is not stored or sent with the form.
    public void ignoreInput(String input) {}

    /**
     * Changes the caller's map in place rather than building a new one; the return value is the
     * argument itself, so calls can be chained.
     */
    public Map<String, String> putFormFields(Map<String, String> data) {
        data.put(getBranchNoKey(), this.branchNo);
        data.put(getAccountNumberKey(), this.accountNumber);
        data.put(getTel1Key(), this.tel1);
        data.put(getTel2Key(), this.tel2);
        data.put(getTel3Key(), this.tel3);
        // The captcha text is sent under the image-authentication control's input name.
        data.put(getCaptchaInputKey(), this.captchaInput);
        return data;
    }
}
