/*
 * Points the font folder scan at the one system fonts folder "/system/fonts".
 */
package app.zenvomex;

public class SystemFontFinder extends FontDirScanner {
    @Override
    protected String[] getSearchPaths() {
        return new String[]{"/system/fonts"};
    }
}
