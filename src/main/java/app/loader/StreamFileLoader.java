/*
 * Decodes a File into a T by opening a stream on it and passing that stream, with the requested
 * width and height, to a wrapped stream decoder. The stream is closed in a finally block whether
 * decoding returns or throws. A failure while closing is swallowed, so it cannot hide the decode
 * result or its exception. The package-private constructor accepts any FileStreamOpener, while the
 * public one uses the shared default.
 */
package app.loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

/**
 * Decodes {@link File}s by opening a stream on them and passing it to a stream decoder.
 *
 * @param <T> The type of resource that will be decoded.
 */
public class StreamFileLoader<T> implements ResourceDecoder<File, T> {

    private static final FileStreamOpener defaultOpener;
    static {
        defaultOpener = new FileStreamOpener();
    }

    private ResourceDecoder<InputStream, T> streamDecoder;
    private final FileStreamOpener opener;

    public StreamFileLoader(ResourceDecoder<InputStream, T> streamDecoder) {
        this(streamDecoder, defaultOpener);
    }

    @Override
    public Resource<T> decode(File model, int width, int height) throws IOException {
        InputStream is = null;
        try {
            is = opener.open(model);
            return streamDecoder.decode(is, width, height);
        } finally {
            // The stream is null when open threw, for example on a missing file; then there is
            // nothing to close, and the FileNotFoundException propagates.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
// Do nothing.
                }
            }
        }
    }

    StreamFileLoader(ResourceDecoder<InputStream, T> streamDecoder, FileStreamOpener
            opener) {
        this.streamDecoder = streamDecoder;
        this.opener = opener;
    }

    @Override
    public String getId() {
        return "";
    }


    static class FileStreamOpener {
        public InputStream open(File file) throws FileNotFoundException {
            return new FileInputStream(file);
        }
    }
}
