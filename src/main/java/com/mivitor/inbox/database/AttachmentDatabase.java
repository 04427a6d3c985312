/*
 * Stores one row per mail attachment in a single SQLite table and answers the lookups the
 * attachment browser needs. getInstance creates one shared helper and opens the database right
 * away, which runs onCreate or onOpen and sets mDatabase. Every other method reads or writes
 * through mDatabase, so they all depend on that first open. getCursor builds filtered, ordered
 * listings. getAccountFolders and getFileTypes supply the values those filters offer.
 */
package com.mivitor.inbox.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivitor.inbox.Attachment;
import com.mivitor.inbox.core.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Map;

public class AttachmentDatabase extends SQLiteOpenHelper  {


	/**
	 * Raising this makes onUpgrade drop the table and create it again, so every stored row is
	 * lost.
	 */
	public static final int  DATABASE_VERSION = 1;
	// Database Name
	public static final String DATABASE_NAME = "attachmentDb";
 
	// Table name
	public static final String TABLE_NAME = "Attachment";
 
	// Table column names
	public static final String KEY_ID = "_id";
	public static final String KEY_ACCOUNT_NAME="accountName";
	public static final String KEY_SOURCE_SUBJECT="sourceSubject";
	public static final String KEY_SOURCE_CC="sourceCc";
	public static final String KEY_SOURCE_BCC="sourceBcc";
	public static final String KEY_SOURCE_FROM="sourceFrom";
	public static final String KEY_DATE = "date";
	public static final String KEY_SIZE = "size";
	public static final String KEY_NAME = "name";
	public static final String KEY_SUFFIX = "suffix";
	public static final String KEY_PATH = "path";
	public static final String KEY_SOURCE_FOLDER = "sourceFolder";
	/**
	 * Account filtering keys on this column, not on accountName: getCursor, getAccountFolders and
	 * removeAccountData all match against it.
	 */
	public static final String KEY_SOURCE = "source";
	public static final String KEY_REMOTE_MESSAGE_NUMBER = "remoteMessageNumber";
	public static final String KEY_REMOTE_MESSAGE_MULTIPART_NUMBER ="remoteMessageMultiPartNumber";
	
	
	public static AttachmentDatabase sInstance;
	/**
	 * Null until the helper has been opened once; onCreate and onOpen both assign it.
	 */
	public SQLiteDatabase mDatabase;
	/**
	 * Holds the context of the last constructor call; getAccountFolders reads preferences and
	 * strings through it.
	 */
	static Context sCtx ;
	
	
	/**
	 * Only the first call builds the helper, and later calls ignore ctx. The getWritableDatabase
	 * call is what fills mDatabase before any query runs.
	 */
	public static AttachmentDatabase  getInstance(Context ctx)
	{
		if (sInstance == null) 
		{
			sInstance = new AttachmentDatabase(ctx);
			sInstance.getWritableDatabase();
		}
		return sInstance;
	}
	public AttachmentDatabase(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		sCtx = context;
	}
	
		// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and insert hands back its
		// value.
		String CREATE_ATTACHMENT_TABLE = "CREATE TABLE " + TABLE_NAME + "("
				+ KEY_ID + " INTEGER PRIMARY KEY,"
				+ KEY_ACCOUNT_NAME + " TEXT,"
				+ KEY_SOURCE_SUBJECT + " TEXT,"
				+ KEY_SOURCE_CC + " TEXT,"
				+ KEY_SOURCE_BCC + " TEXT,"
				+ KEY_SOURCE_FROM + " TEXT,"
				+ KEY_DATE + " DATE," 
				+ KEY_SIZE + " INT,"
				+ KEY_NAME + " TEXT,"
				+ KEY_SUFFIX + " TEXT,"
				+ KEY_PATH + " TEXT,"
				+ KEY_SOURCE_FOLDER + " TEXT,"
				+ KEY_SOURCE + " TEXT, " 
				+ KEY_REMOTE_MESSAGE_NUMBER + " TEXT,"
			    + KEY_REMOTE_MESSAGE_MULTIPART_NUMBER + " INT )";
		
		db.execSQL(CREATE_ATTACHMENT_TABLE);
		// onCreate runs while the database is being opened, so the handle is kept here as well as
		// in onOpen.
		mDatabase = db;
	}

	@Override
	public void onOpen(SQLiteDatabase db) 
	{
		super.onOpen(db);
		// Queries and writes go through mDatabase. A read-only handle is kept as it is: asking for a
		// writable one while this helper is still opening would throw.
		mDatabase = db;
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
	
		
	/**
	 * Returns 0 when a row with entry._id already exists and -1 otherwise. The id of a newly
	 * inserted row is written back into entry._id instead of being returned.
	 */
	public long addEntry(Attachment entry)
	{
		try 
		{
			if(isEntryExist(entry._id)!=null)
			{
				return 0;
			}	
			ContentValues values = new ContentValues();
			values.put(KEY_ACCOUNT_NAME, entry.accountName);
			values.put(KEY_SOURCE_SUBJECT,entry.sourceSubject);
			values.put(KEY_SOURCE_CC, entry.sourceCc);
			values.put(KEY_SOURCE_BCC, entry.sourceBcc);
			values.put(KEY_SOURCE_FROM,entry.sourceFrom);
			values.put(KEY_DATE,entry.date);
			values.put(KEY_SIZE,entry.size);
			values.put(KEY_NAME,entry.name);
			values.put(KEY_SUFFIX,entry.suffix);
			values.put(KEY_PATH,entry.path);
			values.put(KEY_SOURCE_FOLDER, entry.sourceFolder);
			values.put(KEY_SOURCE, entry.source);	
			values.put(KEY_REMOTE_MESSAGE_NUMBER,entry.remoteMessageNumber);
			values.put(KEY_REMOTE_MESSAGE_MULTIPART_NUMBER,entry.remoteMessageMultiPartNumber);
	    	// Insert gives -1 when the row could not be added, and that value lands in entry._id.
	    	entry._id = mDatabase.insert(TABLE_NAME, null, values);
		} 
		catch (Throwable e) 
		{
			e.printStackTrace();
		}
		return -1;
	}

	
	/**
	 * Gives an Attachment built from the matching row, or null when no row matches or the query
	 * throws.
	 */
	public Attachment getEntry(int _id) 
	{
		Cursor cursor = null;
		try
		{
			cursor = mDatabase.query(TABLE_NAME, new String[] { KEY_ID,
					KEY_ACCOUNT_NAME,
					KEY_SOURCE_SUBJECT,
					KEY_SOURCE_CC,
					KEY_SOURCE_BCC,
					KEY_SOURCE_FROM,
					KEY_DATE,
					KEY_SIZE,
					KEY_NAME,
					KEY_PATH,
					KEY_SOURCE_FOLDER,
					KEY_SOURCE,
					KEY_REMOTE_MESSAGE_NUMBER,
		            KEY_REMOTE_MESSAGE_MULTIPART_NUMBER
					}, KEY_ID + "=?",
					new String[] { String.valueOf(_id) }, null, null, null, null);
			if (cursor == null) return null;
			// moveToFirst is called before the count check, so the Attachment constructor gets a
			// cursor already on the row.
			cursor.moveToFirst();
			if(cursor.getCount() > 0)
			return new Attachment(cursor);
		}
		catch (Throwable e) 
		{
			
		}
		finally
		{
			if(cursor!=null) cursor.close();
		}
		return null;
	}
	
	/**
	 * Returns the accountName value of the row with that id, or null when no row has it or the
	 * query fails.
	 */
	public String isEntryExist(long uid) 
	{
		Cursor cursor = null;
		try
		{
			cursor = mDatabase.query(TABLE_NAME, new String[] { KEY_ACCOUNT_NAME }, KEY_ID + "=?",
					new String[] { String.valueOf(uid) }, null, null, null, null);
			if (cursor == null) return null;
			if(cursor.moveToFirst())
			return (cursor.getString(0));

		} 
		catch (Throwable e) 
		{
			
		}
		finally
		{
			if(cursor!=null) cursor.close();
		}
		return null;
	}
	// Deleting single entry
	public boolean deleteEntry(int _id)
	{
		// Reports true whenever delete did not throw, even if no row had that id.
		boolean status = false;
		try {
			mDatabase.delete(TABLE_NAME, KEY_ID + " = ?", new String[] { String.valueOf(_id) });
			status = true;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return status;
	}
	   
	public static int currentApplicationPass = 0;
	public static int applicationListSize = 0;
	
	   
		 
	/**
	 * Only resets currentApplicationPass to 0; the database itself is left untouched.
	 */
	public int  loadDataBase(Context ctx)
	{
		currentApplicationPass = 0;
		return 1;
	}
	
	
	
	 
	/**
	 * Lists every row with no filters, sorted by orderBy, or by name when orderBy is null.
	 */
	public Cursor getCursor(String orderBy)
	{
		return getCursor(null, null, null, orderBy, null);
	}
	  
	/**
	 * Each filter that is not null adds one clause, and the clauses are joined with AND. Values go
	 * through ? placeholders, but orderBy and orderType are pasted straight into the SQL.
	 */
	public Cursor getCursor(String accountNameIn,String filterName,ArrayList<String>typesList, String orderBy, String orderType)
	{ 
		 	
			// "All" is the catch-all account entry from getAccountFolders and means no account
			// filter.
			if(accountNameIn != null && accountNameIn.equals("All"))
			{
				accountNameIn = null;
			}	
	 		
			// Values bound to the placeholders of the WHERE clause
			ArrayList<String> whereArgs = new ArrayList<String>();
			String srcWhere = null;
			if(accountNameIn!= null)
			{	
				if(srcWhere==null)srcWhere = " WHERE ";
				srcWhere += (accountNameIn != null ? "(source= ?)" : "");
				whereArgs.add(accountNameIn);
			}
			if(filterName != null)
			{
				if(srcWhere!=null)srcWhere += " AND "; else srcWhere = " WHERE ";
				srcWhere += "(name LIKE ?)";
				// Matches the text anywhere in the name: "rep" becomes "%rep%".
				whereArgs.add("%" + filterName + "%");
			}
			
			if(typesList != null && typesList.size() > 0)
			{	
				if(srcWhere!=null)srcWhere += " AND "; else srcWhere = " WHERE ";
				// Each type listed excludes suffixes that contain it, ignoring case. For example,
				// account "a", filter "rep" and types ["pdf"] give " WHERE (source= ?) AND (name
				// LIKE ?) AND NOT(suffix LIKE ? COLLATE NOCASE)" with the arguments "a", "%rep%"
				// and "%pdf%".
				for(int i=0; i<typesList.size(); i++)
				{
					String typeName = typesList.get(i);
					srcWhere += " NOT(suffix LIKE ? COLLATE NOCASE)  ";
					whereArgs.add("%" + typeName + "%");
					if(i < typesList.size()-1) srcWhere +=" AND ";
				}	
			}
	 		if(srcWhere == null) srcWhere = "";
			// orderType is appended with no separator, so it must bring its own leading space: "
			// DESC" gives "ORDER BY Attachment.name DESC".
			String sqlQuery = "SELECT * FROM " + TABLE_NAME + srcWhere + " ORDER BY " + TABLE_NAME + "." + (orderBy != null ? orderBy : KEY_NAME) + (orderType != null ? orderType : "");
		    	
	    	return mDatabase.rawQuery(sqlQuery, whereArgs.toArray(new String[0])); 
	} 
	
	/**
	 * Same as getCursor with only the account filter; "All" or null lists every row.
	 */
	public Cursor  getCursorByAccount(String accountNameIn)
	{
		Cursor cursor = null;
		if(accountNameIn != null && accountNameIn.equals("All"))
		{
			cursor = getCursor(null, null, null, null, null);
		}
    	else
    		cursor = getCursor(accountNameIn, null, null, null, null);
	    
		return cursor;
	} 
	/**
	 * Compares strings with a Collator for the default locale, so order follows that language's
	 * rules rather than raw char values.
	 */
	public static final Comparator<String> ALPHA_COMPARATOR = new Comparator<String>() 
	{
        private final Collator sCollator = Collator.getInstance();
        @Override
        public int compare(String object1, String object2) 
        {
        	return sCollator.compare(object1, object2);
		}
    }; 
	
	
	   
	/**
	 * Builds the account picker list: "All" first, then the sorted names, then the add-account
	 * label last.
	 */
	public  ArrayList<String> getAccountFolders()
	{
		String columns = KEY_SOURCE;
		String sqlQuery = "SELECT DISTINCT " + columns + " FROM " + TABLE_NAME;
		Hashtable<String,String>accountsHash = new Hashtable<String, String>();
		ArrayList<String> accounts = new ArrayList<String>();
		accounts.add("All");
 		Cursor c = mDatabase.rawQuery(sqlQuery, null);
 		ArrayList<String> localAccountNames = new ArrayList<String>();
 		while (c.moveToNext())
 		{
 			// The table keeps the names already taken from the table, so preference keys do not
 			// repeat them.
 			accountsHash.put(c.getString(c.getColumnIndex(KEY_SOURCE)), c.getString(c.getColumnIndex(KEY_SOURCE)));
 			localAccountNames.add(c.getString(c.getColumnIndex(KEY_SOURCE)));
 		}
 		c.close();
 		// Every key stored in the "accounts" preferences counts as an account, even one with no
 		// attachments yet.
 		SharedPreferences sp = sCtx.getSharedPreferences("accounts", Context.MODE_APPEND);
    	Map<String, ?> keys = sp.getAll();
     	for (Map.Entry<String, ?> entry : keys.entrySet()) 
     	{
	        if(accountsHash.containsKey(entry.getKey())==false)
	        	localAccountNames.add(entry.getKey());
     	}	
 		// Sorts by String natural order, which puts uppercase before lowercase, not by
 		// ALPHA_COMPARATOR.
 		Collections.sort(localAccountNames);
 		accounts.addAll(localAccountNames);
 		accounts.add(sCtx.getString(R.string.ADD_NEW_GMAIL_ACCOUNT));
 		
 		return accounts;
	}
	  
		/**
		 * Distinct suffix values in the order SQLite returns them, with no sorting.
		 */
		public  ArrayList<String> getFileTypes()
		{
			String columns = KEY_SUFFIX;
			String sqlQuery = "SELECT DISTINCT " + columns + " FROM " + TABLE_NAME;
			ArrayList<String> types = new ArrayList<String>();
			Cursor c = mDatabase.rawQuery(sqlQuery, null);
	 		while (c.moveToNext())
	 			types.add(c.getString(c.getColumnIndex(KEY_SUFFIX)));
	 		c.close();
	 		return types;
		}
		public int getAttachmentCount()
		{
			// The row count comes back as a long and is cast to int.
			return (int) DatabaseUtils.queryNumEntries(mDatabase, TABLE_NAME);
		}
		
		/**
		 * Looks the name up in sqlite_master; false when no entry matches or the query throws.
		 */
		public boolean isTableExists(String tableName) 
		{
			boolean foundTable = false;
			Cursor cursor = null;
			try
			{
				cursor = mDatabase.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[] { String.valueOf(tableName) });
		        if(cursor != null) 
		        {
		            if(cursor.getCount() > 0)
		            {
		            	foundTable = true;
		  	        }
		        }
			}
			catch (Throwable e) 
			{
			}
			finally
			{
				if(cursor!=null) cursor.close();
			}
	        return foundTable;
		}
	////////////////Attachment////////////////////////////
		
   	public void updateEntry(Attachment att)
    {
    	// Only the path column changes; the other fields of att are ignored.
    	ContentValues cv = new ContentValues();
    	cv.put(KEY_PATH, att.path);
    	mDatabase.update(TABLE_NAME, cv, KEY_ID + "=" + att._id, null);
    }
    	   
  
    /**
     * Deletes every row whose source column equals account.
     */
    public void removeAccountData(String account)
    {
       	mDatabase.delete(TABLE_NAME, KEY_SOURCE + "=?", new String[] { String.valueOf(account) });
    }
    
    public  void removeFile(Attachment att)
    {   
     	mDatabase.delete(TABLE_NAME, KEY_ID +"=" + att._id, null);
    }
	
}
