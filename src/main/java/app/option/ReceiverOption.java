package app.option;

/**
 * One way a receiver can get the money (ReceiverMethodFragment): a bank with its code and branch,
 * or a cash pick-up place by name; one option of a list is selected.
 */
public class ReceiverOption {

    private final String code;
    private final String name;
    private final String branchCode;
    private boolean selected;

    public ReceiverOption(String code, String name, String branchCode, boolean selected) {
        this.code = code;
        this.name = name;
        this.branchCode = branchCode;
        this.selected = selected;
    }

    public ReceiverOption(String name, boolean selected) {
        this(null, name, null, selected);
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
