package com.mivitor.inbox;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of res/raw/magic: the bytes expected at an offset and the MIME type they mean.
 * A sub-entry is only tried where its parent matched.
 */
public class MagicMimeEntry {

	private MagicMimeEntry parent;
	private List<MagicMimeEntry> subEntries = new ArrayList<MagicMimeEntry>();
	private int offset;
	private byte[] value;
	private String mimeType;

	/**
	 * line is "offset<TAB>type<TAB>value<TAB>mimetype" without its leading '>'s; type is string,
	 * belong (4 bytes big-endian) or beshort (2 bytes big-endian).
	 */
	public MagicMimeEntry(MagicMimeEntry parent, String line) {
		this.parent = parent;
		// A line with fewer than four tab-separated fields throws ArrayIndexOutOfBoundsException.
		String[] f = line.split("\t");
		offset = Integer.parseInt(f[0]);
		if (f[1].equals("string")) {
			// Each char keeps only its low 8 bits, which matches the ISO-8859-1 reading in
			// MimeUtil: one char per byte.
			value = new byte[f[2].length()];
			for (int i = 0; i < value.length; i++)
				value[i] = (byte) f[2].charAt(i);
		} else {
			// Long.decode takes 0x hex, # hex or leading-0 octal. belong 0x12345678 gives 12 34 56
			// 78 and beshort 0x1234 gives 12 34. Any type other than string or belong is taken as
			// 2 bytes.
			long v = Long.decode(f[2]);
			value = new byte[f[1].equals("belong") ? 4 : 2];
			for (int i = 0; i < value.length; i++)
				value[i] = (byte) (v >> (8 * (value.length - 1 - i)));
		}
		mimeType = f[3];
	}

	public MagicMimeEntry getParent() {
		return parent;
	}

	public List<MagicMimeEntry> getSubEntries() {
		return subEntries;
	}

	public String getMimeType() {
		return mimeType;
	}

	/**
	 * The number of leading bytes this entry needs.
	 */
	public int getEnd() {
		return offset + value.length;
	}

	/**
	 * Whether the first length bytes of content hold this entry's value at its offset.
	 */
	public boolean match(byte[] content, int length) {
		// When fewer bytes were read than the entry needs, it fails instead of reading past the
		// data.
		if (getEnd() > length)
			return false;
		for (int i = 0; i < value.length; i++) {
			if (content[offset + i] != value[i])
				return false;
		}
		return true;
	}
}
