/*
 * Carries four string header values for the rate feed that Fxrateinfo holds: create date, apply
 * date, apply time and data count. Nothing here parses them, so the data count stays text and the
 * formats are whatever the source supplies.
 */
package jp.co.obvotra.money.model;

public class Head {
    private String createdate;
    private String applydate;
    private String applytime;
    private String datacount;

    public String getApplydate() {
        return applydate;
    }

    public String getApplytime() {
        return applytime;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getDatacount() {
        return datacount;
    }

    public void setApplydate(String applydate) {
        this.applydate = applydate;
    }

    public void setApplytime(String applytime) {
        this.applytime = applytime;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public void setDatacount(String datacount) {
        this.datacount = datacount;
    }

    public Head(String createdate, String applydate, String applytime, String datacount) {
        this.createdate = createdate;
        this.applydate = applydate;
        this.applytime = applytime;
        this.datacount = datacount;
    }

    /**
     * Leaves all four fields null, for values filled in later through the setters.
     */
    public Head() {
    }
}
