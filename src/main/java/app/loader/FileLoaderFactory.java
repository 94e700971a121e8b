package app.loader;

import java.io.File;

import codec.Decoder;

import data.Resource;

/**
 * Decoder producing {@link FileDataFetcher}s from {@link File}s.
 */
public class FileLoaderFactory implements Decoder<File, File> {

    @Override
    public Resource<File> decode(File model, int width, int height) {
        // width and height are not used.
        return new FileDataFetcher(model);
    }

    @Override
    public String getId() {
        return "";
    }
}
