/*
 * Holds a dotted numeric version string such as 1.2.10 and orders versions part by part as
 * integers, so 1.10 is newer than 1.9.
 */
package jp.co.obvotra.money.utils;

public class Version implements Comparable<Version> {

    private String version;

    /**
     * Rejects null and anything other than digit groups joined by single dots: "1.2" passes, while
     * "1.2." and "v1" throw.
     */
    public Version(String varsion) {
        if (varsion == null)
            throw new IllegalArgumentException("Version can not be null");
        if (!varsion.matches("[0-9]+(\\.[0-9]+)*"))
            throw new IllegalArgumentException("Invalid version format");
        this.version = varsion;
    }

    @Override
    public int compareTo(Version that) {
        // A null argument sorts below every version.
        if (that == null)
            return 1;
        String[] thisParts = this.getVersion().split("\\.");
        String[] thatParts = that.getVersion().split("\\.");

        // Missing parts count as 0, so 1.0 and 1.0.0 compare equal and 1.0.1 is greater than both.
        int length = Math.max(thisParts.length, thatParts.length);
        for (int i = 0; i < length; i++) {
            int thisPart = i < thisParts.length ? Integer.parseInt(thisParts[i]) : 0;
            int thatPart = i < thatParts.length ? Integer.parseInt(thatParts[i]) : 0;
            if (thisPart < thatPart)
                return -1;
            if (thisPart > thatPart)
                return 1;
        }
        return 0;
    }

    public final String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object that) {
        return
                this == that ||
                        that != null && this.getClass() == that.getClass() && this.compareTo((Version) that) == 0;
    }
}
