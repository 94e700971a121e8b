package app.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that counts the bytes written through it and can write CRLF or LF line
 * endings, remembering whether the last thing written was a line end written by
 * {@link #ensureLineEnd()}.
 */
public class LineBreakOutputStream extends FilterOutputStream {

    public static final byte[] CRLF = {13, 10};
    public static final byte[] LF = {10};

    /*
     * the number of bytes written thus far
     */
    private long byteCount;

    public long getByteCount() { return byteCount; }

    /**
     * Whether we are at the line start (used to know whether or not lines are closed properly.
     */
    private boolean atLineStart;

    public boolean isAtLineStart() { return atLineStart; }
    public void setAtLineStart(boolean atLineStart) { this.atLineStart = atLineStart; }

    /**
     * The stream starts with the flag false, so ensureLineEnd on a fresh stream writes an LF.
     */
    public LineBreakOutputStream(OutputStream out) {
        super(out);
        byteCount = 0l;
        atLineStart = false;
    }

    @Override @SuppressWarnings("all")
    public void write(byte[] buffer, int start, int len) throws IOException {
        // The flag is cleared before writing, so a failed write still clears it. byteCount grows
        // only after out.write returns.
        setAtLineStart(false);
        out.write(buffer, start, len);
        byteCount += len;
    }

    /**
     * Goes through write(byte[], int, int), so it counts two bytes and clears atLineStart. A later
     * ensureLineEnd therefore adds an LF.
     */
    public void writeCrlf() throws IOException {
        write(CRLF);
    }

    public void ensureLineEnd() throws IOException {
        if(!isAtLineStart()) {
            write(LF);
            // Must follow write(LF), which clears the flag.
            setAtLineStart(true);
        }
    }

    @Override @SuppressWarnings("all")
    public void write(int b) throws IOException {
        setAtLineStart(false);
        out.write(b);
        byteCount ++;
    }
    // Any other method that writes to the underlying stream besides write(byte[], int, int)
    // and write(int) must also set atLineStart and increment byteCount.
}
