/*
 * Holds the metadata of one email attachment, built either from explicit values or from a database
 * cursor row. The value constructor derives the lowercase suffix from the name through the nested
 * Filename helper; the cursor constructor reads a stored suffix column as is.
 */
package com.mivitor.inbox;

import android.database.Cursor;

public class Attachment {
	public String accountName;
	public String sourceFolder;
	public String sourceSubject;
	public String sourceFrom;
	public String sourceCc;
	public String sourceBcc;
	public String name;
	public String suffix;
	public String source;
	public String path;
	public long size;
	public long date;
	public long remoteMessageNumber;
	public int remoteMessageMultiPartNumber;
	public long _id;
		
	public Attachment(long id, String _accountName,  String _sourceFolder, String _sourceSubject, String _sourceFrom, String _sourceCc, String _sourceBcc,
			          String _name, String _source, String _path, long _size, long _date, long _remoteMessageNumber,
			          int _remoteMessageMultiPartNumber) {
		
		_id = id;
		accountName = _accountName;
		sourceFolder = _sourceFolder;
		sourceSubject =_sourceSubject;
		sourceFrom = _sourceFrom;
		sourceCc = _sourceCc;
		sourceBcc = _sourceBcc;
		name = _name;
		// The name must be non-null; suffix is the text after its last dot, lowercased, so
		// "Report.PDF" gives "pdf" and a name without a dot gives "".
		suffix = (new Filename(name)).extension();
		source =_source;
		path = _path;
		size = _size;
		date = _date;
		remoteMessageNumber = _remoteMessageNumber;
		remoteMessageMultiPartNumber = _remoteMessageMultiPartNumber;
	}
	
	/**
	 * The cursor must already sit on a row, and columns are looked up by name, so the query must
	 * include all fifteen names read below.
	 */
	public Attachment (Cursor c){
		_id = c.getLong(c.getColumnIndex("_id"));
		accountName = c.getString(c.getColumnIndex("accountName"));
		sourceFolder = c.getString(c.getColumnIndex("sourceFolder"));
		sourceSubject = c.getString(c.getColumnIndex("sourceSubject"));
		sourceFrom = c.getString(c.getColumnIndex("sourceFrom"));
		sourceCc = c.getString(c.getColumnIndex("sourceCc"));
		sourceBcc = c.getString(c.getColumnIndex("sourceBcc"));
		name = c.getString(c.getColumnIndex("name"));
		suffix = c.getString(c.getColumnIndex("suffix"));
		source = c.getString(c.getColumnIndex("source"));
		path = c.getString(c.getColumnIndex("path"));
		size = c.getLong(c.getColumnIndex("size"));
		date = c.getLong(c.getColumnIndex("date"));
		remoteMessageNumber = c.getLong(c.getColumnIndex("remoteMessageNumber"));
		remoteMessageMultiPartNumber = c.getInt(c.getColumnIndex("remoteMessageMultiPartNumber"));
	}

	/**
	 * Example:
	 * String file = "C:/folder1/folder2/file.txt";
	 * Filename myHomeFile = new Filename(file, '/', '.');
	 * System.out.println(myHomeFile.extension());
	 * System.out.println(myHomeFile.filename());
	 * System.out.println(myHomeFile.path());
	 */
	static class Filename {
	    private String fullPath;
	    private char pathSeparator, extensionSeparator;

	    public Filename(String str) {
	        this(str, '/', '.');
	    }
	    public Filename(String str, char sep, char ext) {
	        fullPath = str;
	        pathSeparator = sep;
	        extensionSeparator = ext;
	    }

	    public String extension() {
	        // For "C:/folder1/folder2/file.txt" the last dot is at index 23, yielding "txt".
	        int dot = fullPath.lastIndexOf(extensionSeparator);
	        return dot == -1? "" : fullPath.substring(dot + 1).toLowerCase();
	    }   

	    public String filename() {
	        int dot = fullPath.lastIndexOf(extensionSeparator);
	        int sep = fullPath.lastIndexOf(pathSeparator);
	        // With that path sep is 18 and dot is 23, giving "file"; with no dot, dot is -1 and
	        // substring throws StringIndexOutOfBoundsException.
	        return fullPath.substring(sep + 1, dot);
	    }   

	    public String path() {
	        int sep = fullPath.lastIndexOf(pathSeparator);
	        // Gives "C:/folder1/folder2" for the example; with no separator sep is -1 and
	        // substring throws.
	        return fullPath.substring(0, sep);
	    }
	}
}
