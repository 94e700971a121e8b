package app.loader;

import java.io.File;
import java.io.InputStream;

import codec.Decoder;
import codec.Encoder;
import codec.ResultEncoder;

import data.Resource;

import encoding.ResultEncoders;

import provider.LoadProvider;

import stream.StreamEncoder;

/**
 * Provides the encoders and decoders for loading {@link File}s from {@link InputStream}s.
 */
public class FileStreamRegistry implements LoadProvider<InputStream, File> {

    /**
     * Decoding a File from a stream always throws. One shared instance is created when the class
     * loads.
     */
    private static final UnsupportedStreamDecoder streamDecoder;

    static {
        streamDecoder = new UnsupportedStreamDecoder();
    }

    private final Decoder<File, File> fileLoaderFactory;
    private final Encoder<InputStream> streamEncoder;

    /**
     * The file decoder and the stream encoder are created per registry instance.
     */
    public FileStreamRegistry() {
        fileLoaderFactory = new FileLoaderFactory();
        streamEncoder = new StreamEncoder();
    }

    @Override
    public Encoder<InputStream> getSourceEncoder() {
        return streamEncoder;
    }

    @Override
    public ResultEncoder<File> getResultEncoder() {
        return ResultEncoders.get();
    }

    @Override
    public Decoder<InputStream, File> getSourceDecoder() {
        return streamDecoder;
    }

    @Override
    public Decoder<File, File> getFileDecoder() {
        return fileLoaderFactory;
    }

    private static class UnsupportedStreamDecoder implements Decoder<InputStream, File> {
        @Override
        public Resource<File> decode(InputStream source, int width, int height) {
            // Error rather than an exception, so ordinary catch (Exception) blocks do not swallow
            // it.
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
