/*
 * Loads a whole stream into memory and splits it into three records. Each record is a 6-byte
 * header (0x80 marker, type byte, 4-byte little-endian length) followed by that many payload
 * bytes, with types required in the order 1, 2, 1. Payloads are copied back to back into one array
 * with headers dropped, and the stored sizes give the offsets the getters copy from. Malformed
 * input makes the constructor throw.
 */
package app.resource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * マーカー・種別・サイズ付きの3つのレコードで構成されたバイナリを読み込み、
 * 先頭2つのレコードを取り出せるようにします。
 */
public class BinaryResource {

    /** 分解されたレコードの数及び種類を表す定数テーブルです。 */
    private static final int[] recordTypes = {1, 2, 1};
    /** 分解されたバイナリデータを格納します。 */
    private byte[] data;
    /** 分解された各レコードのサイズを格納します。 */
    private int[] recordSizes;

    /**
     * 入力ストリームから読み込んだデータをレコードに分解して保持する実体を作成します。
     *
     * @param stream 読み込むストリーム。
     * @throws IOException 読み込みに失敗した場合、またはデータの形式が不正な場合にスローされます。
     */
    public BinaryResource(InputStream stream)
            throws IOException {
        // 全てのレコードを1つのバイナリデータに集約します。
        byte[] allOfData = this.readAll(stream);
        // Parsing errors propagate out of the constructor, so no instance exists without parsed
        // records.
        this.parseRecords(allOfData);
    }

    /**
     * バイナリデータからレコードとレコードサイズを抽出します。
     *
     * @param theData 読み込んだバイナリ。
     * @throws IOException マーカーや種別が不正な場合、またはデータが不足している場合。
     */
    private void parseRecords(byte[] theData) throws IOException {
        // Fewer than 18 bytes cannot hold even three headers with empty payloads.
        if (theData.length < 18) {
            throw new EOFException();
        }
        ByteArrayInputStream byteStream = new ByteArrayInputStream(theData);
        this.data = new byte[theData.length-18]; // 18は3レコード分のヘッダー(各6バイト)の合計。
        this.recordSizes = new int[BinaryResource.recordTypes.length];
        int trimIndex = 0;
        // レコード種別1,2,1の順で読み込みます。
        for (int j = 0; j < BinaryResource.recordTypes.length; j++) {
            // 先頭の 0x80 の確認
            int startMarker = byteStream.read();
            if (startMarker != 0x80) {
                throw new IOException("Start marker missing");
            }
            int marker = byteStream.read();
            if (marker != BinaryResource.recordTypes[j]) {
                throw new IOException("Incorrect record type");
            }
            // サイズ（4bytes、リトルエンディアン）の読み込み
            int recordSize = byteStream.read();
            recordSize += byteStream.read() << 8;
            recordSize += byteStream.read() << 16;
            recordSize += byteStream.read() << 24;
            // Rejects a length whose top byte sets the sign bit and any length larger than the
            // payload space still free, keeping the copy inside data. Example: length bytes 0x10
            // 0x01 0x00 0x00 give 16 + 256 = 272.
            if (recordSize < 0 || recordSize > this.data.length - trimIndex) {
                throw new IOException("Incorrect record size");
            }
            this.recordSizes[j] = recordSize;
            int readSize = byteStream.read(this.data, trimIndex, recordSize);
            if (readSize < 0) {
                throw new EOFException();
            }
            // Advances by the bytes actually copied, so the next payload lands directly after this
            // one.
            trimIndex += readSize;
        }
    }

    /**
     * 入力ストリームから、全てのバイトを読み出します。
     *
     * @param input 入力ストリーム。
     * @return 読み込んだバイナリデータ。
     * @throws IOException 読み込みに失敗した場合。
     */
    private byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Reads in chunks of up to 65535 bytes until end of stream. The stream is not closed here,
        // so closing it stays with the caller.
        byte[] buffer = new byte[0xffff];
        for (int len; (len = input.read(buffer)) != -1;) {
            output.write(buffer, 0, len);
        }
        return output.toByteArray();
    }

    /**
     * 最初のレコードのバイナリを配列にコピーして返します。
     *
     * @return 最初のレコード。
     */
    public byte[] getFirstRecord() {
        return Arrays.copyOfRange(this.data, 0, this.recordSizes[0]);
    }
    /**
     * 2番目のレコードのバイナリを配列にコピーして返します。
     *
     * @return 2番目のレコード。
     */
    public byte[] getSecondRecord() {
        // The second payload starts where the first ends, because parsing stores payloads
        // contiguously.
        return Arrays.copyOfRange(this.data, this.recordSizes[0],
                this.recordSizes[0]+this.recordSizes[1]);
    }
}
