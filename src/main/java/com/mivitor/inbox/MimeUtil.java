/*
 * Loads two raw resources through init into static tables and answers lookups from them: extension
 * to a comma-joined list of types, and a forest of MagicMimeEntry trees plus the largest byte
 * count any entry needs. init fills locals and installs them in the static fields only at its end.
 * Lookups made before init therefore see empty tables and answer application/octet-stream. On an
 * IOException, whatever was read up to that point is still installed. getMimeType reads the
 * stream's head once, walks the trees depth-first below each matching entry, and keeps the match
 * with the highest getSpecificity.
 */
package com.mivitor.inbox;

import android.content.Context;

import com.mivitor.inbox.core.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Finds MIME types by file extension (res/raw/mime_types) and by a file's leading bytes
 * (res/raw/magic).
 */
public class MimeUtil {

	public static final String UNKNOWN_MIME_TYPE = "application/octet-stream";

	private static HashMap<String, String> sExtensionMimeTypes = new HashMap<String, String>();
	private static List<MagicMimeEntry> sMagicEntries = new ArrayList<MagicMimeEntry>();
	/**
	 * The largest getEnd over all magic entries, so a single read covers the bytes of every entry;
	 * 0 until init has run.
	 */
	private static int sReadLength = 0;

	public static void init(Context context) {
		HashMap<String, String> extensions = new HashMap<String, String>();
		List<MagicMimeEntry> entries = new ArrayList<MagicMimeEntry>();
		int readLength = 0;
		try {
			// "ext type [type...]": several types are kept joined with ","
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.mime_types), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Everything before the first space is the key. For example, "pdf application/pdf
				// application/x-pdf" maps pdf to "application/pdf,application/x-pdf".
				int space = line.indexOf(' ');
				extensions.put(line.substring(0, space), line.substring(space + 1).replace(' ', ','));
			}
			reader.close();

			// One '>' per level below the root entry above
			reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.magic), "ISO-8859-1"));
			MagicMimeEntry last = null;
			// Starts at -1 so that the first line's walk loop does not run and the line becomes a
			// root entry.
			int lastLevel = -1;
			while ((line = reader.readLine()) != null) {
				int level = 0;
				while (line.charAt(level) == '>')
					level++;
				MagicMimeEntry parent = last;
				// Climbs one parent for each level from last's level down to the new level. After
				// a level-1 line, another level-1 line climbs once and becomes its sibling; a
				// level-2 line does not climb and becomes its child; a level-0 line climbs twice
				// to null and becomes a root.
				for (int i = lastLevel; i >= level; i--)
					parent = parent.getParent();
				last = new MagicMimeEntry(parent, line.substring(level));
				lastLevel = level;
				(parent == null ? entries : parent.getSubEntries()).add(last);
				// Includes sub-entries, so a deep entry at a large offset still gets its bytes
				// read.
				readLength = Math.max(readLength, last.getEnd());
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		sExtensionMimeTypes = extensions;
		sMagicEntries = entries;
		sReadLength = readLength;
	}

	/**
	 * The MIME types of the path's extension joined with ",", or application/octet-stream.
	 */
	public static String getExtensionMimeTypes(String path) {
		int dot = path.lastIndexOf('.');
		// Takes the text after the last dot and lowercases it, so "a.tar.gz" gives "gz". Keys in
		// mime_types match only if they are written in lowercase.
		String types = dot < 0 ? null : sExtensionMimeTypes.get(path.substring(dot + 1).toLowerCase());
		return types == null ? UNKNOWN_MIME_TYPE : types;
	}

	/**
	 * The MIME type of the most specific magic entry matching the stream's first bytes, or
	 * application/octet-stream. The caller closes the stream.
	 */
	public static String getMimeType(InputStream in) throws IOException {
		byte[] content = new byte[sReadLength];
		int length = 0;
		int read;
		// Stops when the buffer is full or read returns 0 or -1. A short file leaves length below
		// sReadLength, and match then rejects any entry that ends past length.
		while (length < content.length && (read = in.read(content, length, content.length - length)) > 0)
			length += read;

		List<MatchingMagicMimeEntry> matches = new ArrayList<MatchingMagicMimeEntry>();
		collectMatches(sMagicEntries, content, length, matches);
		MatchingMagicMimeEntry best = null;
		for (MatchingMagicMimeEntry match : matches) {
			// The strict > keeps the earliest of equally specific matches, in depth-first order.
			if (best == null || match.getSpecificity() > best.getSpecificity())
				best = match;
		}
		return best == null ? UNKNOWN_MIME_TYPE : best.getMimeType();
	}

	/**
	 * Descends only into the children of entries that matched, so a sub-entry is never tested
	 * without its parent.
	 */
	private static void collectMatches(List<MagicMimeEntry> entries, byte[] content, int length, List<MatchingMagicMimeEntry> matches) {
		for (MagicMimeEntry entry : entries) {
			if (entry.match(content, length)) {
				matches.add(new MatchingMagicMimeEntry(entry));
				collectMatches(entry.getSubEntries(), content, length, matches);
			}
		}
	}
}
