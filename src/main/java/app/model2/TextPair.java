/*
 * A plain mutable pair of two strings, first and second, set through either constructor or the
 * setters. The no-argument constructor leaves both null, and nothing is validated.
 */
package app.model2;

public class TextPair {

    private String second;
    private String first;

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public TextPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public TextPair() {
    }
}
