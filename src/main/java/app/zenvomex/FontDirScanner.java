/*
 * Builds the list of font folders for the fontbox finder interface. A subclass supplies candidate
 * paths through getSearchPaths, and find keeps only those that exist and can be read, in the order
 * given.
 */
package app.zenvomex;

import com.tom_roush.fontbox.util.autodetect.FontDirFinder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class FontDirScanner implements FontDirFinder {

    protected abstract String[] getSearchPaths();
    
    @Override
    public List<File> find(){
        List<File> searchDirs = new ArrayList<File>();
        String[] searchPaths = getSearchPaths();
        // A null path array yields an empty list rather than an error.
        if (searchPaths != null){
            for (String searchPath : searchPaths){
                File file = new File(searchPath);
                if (file.exists() && (file.canRead())){
                    searchDirs.add(file);
                }
            }
        }
                
        return searchDirs;
    }
}
