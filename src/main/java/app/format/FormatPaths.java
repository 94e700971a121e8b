/*
 * Builds the formats directory path by appending a separator and "formats" to the given external
 * files path.
 */
package app.format;

import java.io.File;

/**
 * フォーマットファイルが配置されるディレクトリのパスを規定しているクラスです。
 */
public class FormatPaths {
    /**
     * フォーマットが保管されているディレクトリのパスを表します。
     *
     * @param externalFilesDir 外部ファイルの絶対フルパス。
     * @return 外部ファイルディレクトリ上のフォーマットパス。
     */
    public static String getFormatsPath(String externalFilesDir) {
        return externalFilesDir + File.separator + "formats";
    }
}
