/*
 * Pairs a type string with an alert string. Both are set by the two-argument constructor or the
 * setters, and stay null when the no-argument constructor is used.
 */
package jp.co.obvotra.money.model;

public class Data {
    private String type;
    private String alert;

    public Data(String type, String alert){
        this.alert=alert;
        this.type=type;
    }


    public String getAlert() {
        return alert;
    }

    public String getType() {
        return type;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Data() {
    }
}
