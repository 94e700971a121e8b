/*
 * Turns a File into a resource by wrapping that same File in a FileResource, so nothing is read,
 * copied or resized.
 */
package app.loader;

import java.io.File;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.file.FileResource;

/**
 * Decoder producing {@link FileResource}s from {@link File}s.
 */
public class FileLoaderFactory implements ResourceDecoder<File, File> {

    @Override
    public Resource<File> decode(File model, int width, int height) {
        // The width and height are ignored, because the model File itself becomes the resource's
        // content.
        return new FileResource(model);
    }

    @Override
    public String getId() {
        return "";
    }
}
