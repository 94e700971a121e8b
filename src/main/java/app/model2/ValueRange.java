/*
 * Holds range values as strings plus an ordered item list. Several accessors map to fields whose
 * names differ from the accessor names: setLowerValue and getLowerValue use minValue,
 * setUpperValue and getUpperValue use endValue, and setLabel and getLabel use lowerValue.
 * getRangeText returns upperValue, which only formatRange writes.
 */
package app.model2;

import java.util.ArrayList;

public class ValueRange {
    private String lowerValue;
    private String upperValue;
    private String startValue;
    private String endValue;
    private String minValue;
    private Object first;
    private Object second;
    private Object third;
    private Object fourth;
    private Object fifth;
    private Object sixth;
    private ArrayList<Object> items = new ArrayList<Object>();

    public String getLowerValue() {
        return minValue;
    }

    public String getUpperValue() {
        return endValue;
    }

    public String getLabel() {
        return lowerValue;
    }

    /**
     * Returns the live list, so the caller's changes show up in this object.
     */
    public ArrayList<Object> getItems () {return items;}

    public String getStartValue() {
        return startValue;
    }

    public String getRangeText() {
        return upperValue;
    }

    public void setLowerValue(String lowerValue) {
        this.minValue = lowerValue;
    }

    public void setUpperValue(String upperValue) {
        this.endValue = upperValue;
    }

    public void setLabel(String label) {
        this.lowerValue = label;
    }

    public void setFirst (Object p) {this.first = p;}
    public void setSecond (Object p) {this.second = p;}
    public void setThird (Object p) {this.third = p;}
    public void setFourth (Object p) {this.fourth = p;}
    public void setFifth (Object p) {this.fifth = p;}
    public void setSixth (Object p) {this.sixth = p;}
    /**
     * Delegates to ArrayList.add(index, element): p must lie between 0 and the current size, and
     * later items shift right. Any other p throws IndexOutOfBoundsException.
     */
    public void insertItem (Object obj, int p) {this.items.add(p, obj);}

    public void setStartValue(String startValue) {
        this.startValue = startValue;
    }
    /**
     * Uses string concatenation, so "1" and "5" give "1 〜 5", and a null end prints as "null".
     */
    public void formatRange(String min, String max) {
        // Joins both ends with a wave dash
        this.upperValue = min + " \u301c " + max;
    }
}
