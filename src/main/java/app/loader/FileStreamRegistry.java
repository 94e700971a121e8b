/*
 * Supplies the four codecs that Glide's load pipeline asks for when data arrives as an InputStream
 * and the result is a File. Source streams are written to the cache with a StreamEncoder. Cached
 * Files are read back through FileLoaderFactory, which returns them unchanged, and results use
 * NullResourceEncoder. Decoding a File straight from a stream is unsupported.
 */
package app.loader;

import java.io.File;
import java.io.InputStream;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.NullResourceEncoder;
import com.bumptech.glide.provider.DataLoadProvider;

/**
 * Provides the encoders and decoders for loading {@link File}s from {@link InputStream}s.
 */
public class FileStreamRegistry implements DataLoadProvider<InputStream, File> {

    /**
     * This decoder has no state, so one static instance is shared by every registry.
     */
    private static final UnsupportedStreamDecoder streamDecoder;

    static {
        streamDecoder = new UnsupportedStreamDecoder();
    }

    private final ResourceDecoder<File, File> fileLoaderFactory;
    private final Encoder<InputStream> streamEncoder;

    public FileStreamRegistry() {
        fileLoaderFactory = new FileLoaderFactory();
        streamEncoder = new StreamEncoder();
    }

    @Override
    public Encoder<InputStream> getSourceEncoder() {
        return streamEncoder;
    }

    @Override
    public ResourceEncoder<File> getEncoder() {
        return NullResourceEncoder.get();
    }

    @Override
    public ResourceDecoder<InputStream, File> getSourceDecoder() {
        return streamDecoder;
    }

    @Override
    public ResourceDecoder<File, File> getCacheDecoder() {
        return fileLoaderFactory;
    }

    /**
     * Fills the source-decoder slot. Every call to decode throws an Error that points to a SOURCE
     * disk cache strategy or to replacing the decoder, so a load works only if it skips this path.
     */
    private static class UnsupportedStreamDecoder implements ResourceDecoder<InputStream, File> {
        @Override
        public Resource<File> decode(InputStream source, int width, int height) {
            throw new Error("You cannot decode a File from an InputStream by " +
                    "default, try either #diskCacheStratey(DiskCacheStrategy.SOURCE) to avoid " +
                    "this call or #decoder(ResourceDecoder) to replace this Decoder");
        }

        @Override
        public String getId() {
            return "";
        }
    }
}
