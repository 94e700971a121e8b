/*
 * Builds a PDF cross-reference stream, a COSStream of type XRef, from the xref entries of written
 * objects. addEntry records each object number in a sorted set and a free or in-use entry in a map
 * keyed by the same number. copyTrailerEntries brings in the trailer keys the stream must carry.
 * setSize must be called before build, which otherwise throws. build writes /Index from runs of
 * consecutive object numbers and /W from the byte width each column needs. It then writes the
 * Flate-compressed binary rows in ascending object order and marks every dictionary value direct.
 */
package xref.stream;

import com.tom_roush.pdfbox.cos.COSArray;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSInteger;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.pdfwriter.COSWriterXRefEntry;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class XrefStreamWriter {

	/**
	 * -1 means not set yet, and build rejects it.
	 */
	private long size = -1;

	private final COSStream dictionary = new COSStream();
	/**
	 * Sorted by object number, so rows come out in the same ascending order as the /Index ranges
	 * built from objectNumbers. Adding the same number again replaces the earlier entry.
	 */
	private final Map<Long, Object> entries = new TreeMap<Long, Object>();
	private final Set<Long> objectNumbers = new TreeSet<Long>();

	/**
	 * Returns flat pairs of first object number and count. Example: {0,1,2,5} gives 0 (span 1), 1
	 * (span 2), 2 (span 3). At 5, 0+3 < 5 closes the run, adding 0,3 and starting at 5. The final
	 * add gives [0, 3, 5, 1].
	 */
	private List<Long> getRanges() {
		LinkedList<Long> ls = new LinkedList<Long>();
		Long pre = null;
		Long span = null;

		for (Long objectNumber : objectNumbers) {
			if (pre == null) {
				span = 1l;
				pre = objectNumber;
			}

			if (pre + span == objectNumber) {
				span++;
			}

			if (pre + span < objectNumber) {
				ls.add(pre);
				ls.add(span);

				span = 1l;
				pre = objectNumber;
			}
		}

		ls.add(pre);
		ls.add(span);

		return ls;
	}

	private long getSize() {
		return size;
	}

	/**
	 * Takes the largest value of each column over all entries, then counts how many right shifts
	 * by 8 bring it to zero. Example: max offset 70000 leads to 273, then 1, then 0, so the width
	 * is 3. A column that is zero in every entry gets width 0 and writes no bytes.
	 */
	private int[] computeByteWidths() {
		long[] valueSpaces = new long[3];

		for (Object entry : entries.values()) {
			if (entry instanceof FreeEntry) {
				FreeEntry fe = (FreeEntry) entry;

				valueSpaces[0] = Math.max(valueSpaces[0], 0l); // filetype constant
				valueSpaces[1] = Math.max(valueSpaces[1], fe.objectNumber); // obj
                                                                       // number
				valueSpaces[2] = Math.max(valueSpaces[2], fe.generation); // gen
			} else if (entry instanceof UsedEntry) {
				UsedEntry ue = (UsedEntry) entry;

				valueSpaces[0] = Math.max(valueSpaces[0], 1l); // filetype constant
				valueSpaces[1] = Math.max(valueSpaces[1], ue.offset); // file offset
				valueSpaces[2] = Math.max(valueSpaces[2], ue.generation); // gen
			} else if (entry instanceof CompressedEntry) {
				CompressedEntry ce = (CompressedEntry) entry;
				valueSpaces[0] = Math.max(valueSpaces[0], 2l); // filetype constant
				valueSpaces[1] = Math.max(valueSpaces[1], ce.streamNumber); // stream object number
				valueSpaces[2] = Math.max(valueSpaces[2], ce.index); // index
			} else {
				throw new RuntimeException("unexpected reference type"); //$NON-NLS-1$
			}
		}

		int[] bytes = new int[3];

		for (int i = 0; i < 3; i++) {
			while(valueSpaces[i] > 0) {
				bytes[i]++;
				valueSpaces[i] >>= 8;
			}
		}

		return bytes;
	}

	/**
	 * Writes value big-endian in exactly bytesWidth bytes. The low bytes are collected first and
	 * then emitted in reverse. Example: 0x1234 at width 2 writes 0x12, then 0x34. The widths from
	 * computeByteWidths always hold the value.
	 */
	private void writeField(OutputStream os, long value, int bytesWidth) throws IOException {
		byte[] bb = new byte[bytesWidth];
		for (int i = 0; i < bytesWidth; i++) {
			bb[i] = (byte) (0xff & value);
			value >>= 8;
		}

		for (int i = 0; i < bytesWidth; i++) {
			os.write(bb[bytesWidth - i - 1]);
		}
	}

	/**
	 * Each row is type, field two, field three, using the widths from computeByteWidths. The type
	 * is 0 for free, 1 for in use and 2 for compressed.
	 */
	private void writeEntries(OutputStream os, int[] bytes) throws IOException {
		for (Object entry : entries.values()) {
			if (entry instanceof FreeEntry) {
				FreeEntry fe = (FreeEntry) entry;
				writeField(os, 0, bytes[0]);

				writeField(os, fe.objectNumber, bytes[1]); // object number(offset)
				writeField(os, fe.generation, bytes[2]); // gen
			} else if (entry instanceof UsedEntry) {
				UsedEntry ue = (UsedEntry) entry;
				writeField(os, 1, bytes[0]);

				writeField(os, ue.offset, bytes[1]); // file offset
				writeField(os, ue.generation, bytes[2]); // gen
			} else if (entry instanceof CompressedEntry) {
				CompressedEntry ce = (CompressedEntry) entry;
				writeField(os, 2, bytes[0]);

				writeField(os, ce.streamNumber, bytes[1]); // stream object number
				writeField(os, ce.index, bytes[2]); // index
			} else {
				throw new RuntimeException("unexpected reference type"); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Free objects store their number and generation. In-use objects store their byte offset and
	 * generation.
	 */
	public void addEntry(COSWriterXRefEntry objectInfo) {
		objectNumbers.add(objectInfo.getKey().getNumber());

		if (objectInfo.isFree()) {
			FreeEntry fe = new FreeEntry();

			fe.generation = objectInfo.getKey().getGeneration();
			fe.objectNumber = objectInfo.getKey().getNumber();

			entries.put(fe.objectNumber, fe);
		} else {
			UsedEntry ue = new UsedEntry();

			ue.generation = objectInfo.getKey().getGeneration();
			ue.offset = objectInfo.getOffset();

			entries.put(objectInfo.getKey().getNumber(), ue);
		}
	}

	public void copyTrailerEntries(COSDictionary m) {
		for(Map.Entry<COSName, COSBase> me: m.entrySet()) {
			COSName key = me.getKey();
			// Only Root, Encrypt, Info, ID and Prev are copied from the trailer. Size comes from
			// setSize, and Type, Index and W are set by build.
			if (COSName.ROOT.equals(key) || COSName.ENCRYPT.equals(key) || COSName.INFO.equals(key)
					|| COSName.ID.equals(key) || COSName.PREV.equals(key)) {
				dictionary.setItem(key, me.getValue());
			}
		}
	}

	public COSStream build() throws IOException {
		dictionary.setItem(COSName.TYPE, COSName.XREF);

		if(size != -1) {
			dictionary.setLong(COSName.SIZE, getSize());
		} else {
			throw new IllegalArgumentException("size is not set in xrefstream");
		}

		List<Long> ls = getRanges();
		COSArray index = new COSArray();
		for (Long l : ls) {
			index.add(COSInteger.get(l));
		}
		dictionary.setItem(COSName.INDEX, index);

		int[] bytes = computeByteWidths();
		COSArray w = new COSArray();
		for (int i = 0; i < bytes.length; i++) {
			w.add(COSInteger.get(bytes[i]));
		}
		dictionary.setItem(COSName.W, w);

		// The rows are deflated as they are written, and the stream gets FlateDecode as its
		// filter.
		OutputStream os = dictionary.createOutputStream(COSName.FLATE_DECODE);
		writeEntries(os, bytes);
		os.flush();
		// Closing finishes the compressed data, and must happen before the dictionary is returned.
		os.close();

		Collection<COSName> ks = dictionary.keySet();
		// Marks each dictionary value as direct, so it is written inline instead of as an indirect
		// reference.
		for (COSName k : ks) {
			COSBase v = dictionary.getItem(k);
			v.setDirect(true);
		}

		return dictionary;
	}

	public void setSize(long size) {
		this.size = size;
	}

	/**
	 * One row type per cross-reference kind, and writeEntries dispatches on the class. Any other
	 * class stored in entries makes it throw.
	 */
	class FreeEntry {
		long objectNumber;
		int generation;
	}

	class UsedEntry {
		long offset;
		int generation;
	}

	class CompressedEntry {
		long streamNumber;
		long index;
	}

}
