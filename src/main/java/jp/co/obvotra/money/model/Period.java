/*
 * Plain holder for a year and whether it is selected; the two default to 0 and false until set.
 */
package jp.co.obvotra.money.model;

public class Period {

    private int year;
    private boolean isSelected;

    public int getYear() {
        return year;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
