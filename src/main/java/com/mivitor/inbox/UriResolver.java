/*
 * Turns a document path or content URI into a local file path and a MIME type, then builds an
 * ACTION_VIEW intent for it. resolveURI drives the work: content URIs and files under the email
 * cache are copied into the inbox folder through deleteFolder and saveFile, with getFileName and
 * getContentName choosing the copy's name from the provider. Results land in the public fields, so
 * they reflect the last call. Each copy wipes the inbox folder first, so only the latest copied
 * file remains there.
 */
package com.mivitor.inbox;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;

/**
 * 
 * The <i>UriResolver</i> class resolves a document URI into a local file and
 * builds a VIEW intent for it
 * 
 */
public class UriResolver
{

   /**
    * Raw path from the last resolveURI call, kept so a URL-decoded form can be tried when the
    * plain path does not exist.
    */
   public String s_docPath;

   public String mFinalFilePath;

   /**
    * MIME string chosen for the file; it is split on commas when the intent is built.
    */
   public String mFinalMIME;

   /**
    * Last path segment of the resolved file, or the whole path when that segment is empty.
    */
   public String fileName;

   /**
    * Folder that receives copied files; it is deleted and recreated before every copy.
    */
   public final String m_baseFilePath = "/mnt/sdcard/inbox/";

   public Intent resolveURI(Context context, String filePath)
   {
      s_docPath = filePath;
      ContentResolver cr = context.getContentResolver();

      // Content URIs are copied into the inbox folder; other paths are used directly
      String mime = "";
      if (filePath != null)
      {
         if (filePath.startsWith("content://"))
         {
            try
            {
               if (mime.length() == 0)
               {
                  // For content URIs the provider's reported type is the only source; extension
                  // lookup and content sniffing below run only for plain paths.
                  String mimeType = cr.getType(Uri.parse(filePath));
                  if (mimeType != null && mimeType.length() > 0)
                  {
                     mime = mimeType;
                  }
               }
               InputStream fis = cr.openInputStream(Uri.parse(filePath));

               // Clearing the folder first means the copy never lands beside an older file of the
               // same name.
               File dir = new File(m_baseFilePath);
               if (dir.exists())
               {
                  deleteFolder(dir);
               }
               dir.mkdirs();

               // Builds the target path inside the inbox folder, e.g. a display name "Q1
               // (draft).pdf" becomes "/mnt/sdcard/inbox/Q1_draft.pdf" after the safe-name step.
               filePath = getFileName(filePath, cr);
               filePath = getFileSystemSafeFileName(filePath);

               FileOutputStream fos = new FileOutputStream(filePath);
               saveFile(fis, fos);
               fis.close();
               fos.close();
            }
            catch (Exception ex)
            {

            }
         }
         else
         {
            Uri.parse(filePath);
            // Strips the scheme so the rest is a plain file-system path.
            filePath = filePath.replace("file://", "");

            File file = new File(filePath);

            // If the path does not exist as given, retries with the URL-decoded original, e.g.
            // "%20" turned back into spaces.
            if (!file.exists())
            {
               filePath = URLDecoder.decode(s_docPath);
               filePath = filePath.replace("file://", "");
            }

            String cacheDir = "/mnt/sdcard/cache/";
            // Under the cache folder, slashes after the prefix become spaces, flattening a nested
            // path into one name: "/mnt/sdcard/cache/a/b.pdf" becomes "/mnt/sdcard/cache/a b.pdf".
            if (filePath.startsWith(cacheDir))
            {
               String tmpFilePath = filePath;
               tmpFilePath = tmpFilePath.substring(cacheDir.length());
               tmpFilePath = tmpFilePath.replace("/", " ");
               tmpFilePath = cacheDir + tmpFilePath;

               filePath = tmpFilePath;
            }
            else if (filePath.startsWith("/mnt/sdcard/Android/data/com.android.email/cache"))
            {
               try
               {
                  // Email cache files are copied into the inbox folder under their own file name,
                  // replacing whatever it held.
                  InputStream fis = new FileInputStream(filePath);

                  String tmpFilePath = filePath;
                  file = new File(tmpFilePath);
                  tmpFilePath = file.getName();

                  file = new File(m_baseFilePath);
                  if (file.exists())
                  {
                     deleteFolder(file);
                  }
                  file.mkdirs();

                  filePath = m_baseFilePath + tmpFilePath;

                  FileOutputStream fos = new FileOutputStream(filePath);
                  saveFile(fis, fos);
                  fis.close();
                  fos.close();
               }
               catch (Exception ex)
               {

               }
            }

            if (mime == null || mime.length() == 0)
            {
               mime = MimeUtil.getExtensionMimeTypes(filePath);
            }

            // A generic binary type triggers a second look at the file content through
            // MimeUtil.getMimeType.
            if (mime.equals("application/octet-stream"))
            {
               InputStream is;
               try
               {
                  is = new FileInputStream(filePath);
                  mime = MimeUtil.getMimeType(new BufferedInputStream(is));
                  is.close();
               }
               catch (Throwable t)
               {

               }
            }
         }
      }

      // File.length() returns 0 for both a missing and an empty file, so either case yields null
      // instead of an intent.
      File file = new File(filePath);
      if (file.length() == 0)
      {
         return null;
      }

      mFinalFilePath = "file://" + filePath;
      mFinalMIME = mime;
      fileName = "";

      try
      {
         // Last segment after splitting on "/", e.g. "/mnt/sdcard/inbox/report.pdf" gives
         // "report.pdf".
         String[] parts = filePath.split("/");
         if (parts.length > 0)
         {
            fileName = parts[parts.length - 1];
         }
      }
      catch (Exception ex)
      {

      }

      if (fileName.equals(""))
      {
         fileName = filePath;
      }

      Intent in = new Intent(Intent.ACTION_VIEW);
      if (mFinalMIME != null && mFinalMIME.length() > 0)
      {
         // Each comma-separated candidate is tried in turn; the one matched by the most activities
         // wins, and on a tie the earlier one stays because the comparison is strict.
         String[] mimes = mFinalMIME.split(",");

         int numOfActivitiesInIndex = 0;
         int index = -1;

         // Pick the MIME type with the most matching activities
         for (int i = 0; i < mimes.length; i++)
         {
            in.setDataAndType(Uri.parse(mFinalFilePath), mimes[i]);

            if (context.getPackageManager().queryIntentActivities(in, 0).size() > numOfActivitiesInIndex)
            {
               numOfActivitiesInIndex = context.getPackageManager().queryIntentActivities(in, 0).size();
               index = i;
            }
         }

         // index stays -1 only when no candidate matches any activity.
         if (index > -1)
         {
            in.setDataAndType(Uri.parse(mFinalFilePath), mimes[index]);
         }
         else
         {

            // Fallback chain: data alone, then application/octet-stream, then text/plain, stopping
            // at the first that some activity handles; text/plain is set without a further query.
            in.setData(Uri.parse(mFinalFilePath));
            if (context.getPackageManager().queryIntentActivities(in, 0).size() == 0)
            {
               in.setDataAndType(Uri.parse(mFinalFilePath), "application/octet-stream");
               if (context.getPackageManager().queryIntentActivities(in, 0).size() == 0)
               {
                  in.setDataAndType(Uri.parse(mFinalFilePath), "text/plain");
               }
            }
         }
      }
      else
      {
         // Without a MIME type the intent carries only the file URI.
         in.setData(Uri.parse(mFinalFilePath));
      }

      return in;
   }

   /**
    * Copies the whole input to the output and closes both streams. The buffer is available()
    * capped at 256 KiB, or 100 KiB when available() reports 0 or 1; e.g. 4,000 available bytes
    * gives a 4,000-byte buffer.
    */
   private static void saveFile(InputStream fileOrigin, OutputStream fileTarget) throws IOException
   {
      // Buffer sized from the bytes currently available
      int len = Math.min(fileOrigin.available(), 262144);
      if (len <= 1)
      {
         len = 102400;
      }
      byte[] filePacket = new byte[len];
      int byteRead = 0;
      int byteWritten = 0;

      // Read to the end of the stream: available() may count only what has arrived so far
      while ((byteRead = fileOrigin.read(filePacket, 0, filePacket.length)) != -1)
      {
         // Each pass writes exactly the bytes just read, starting at the front of the buffer.
         fileTarget.write(filePacket, byteWritten, byteRead);
      }

      // Close file streams
      fileOrigin.close();
      fileTarget.close();
   }

   /**
    * Deletes the folder recursively, depth first, so each directory has been emptied before its
    * own delete runs.
    */
   private void deleteFolder(File folder)
   {
      File[] files = folder.listFiles();

      if (files != null)
      { // null if the folder can't be listed
         for (File file : files)
         {
            if (file.isDirectory())
            {
               deleteFolder(file);
            }
            else
            {
               file.delete();
            }
         }
      }
      folder.delete();
   }

   String getFileName(String docContentPath, ContentResolver ctnResolver)
   {
      String fullPath = null;
      String tname = null;
      try
      {
         tname = getContentName(ctnResolver, Uri.parse(docContentPath));
         tname = tname.replace("/", "\\");
      }
      catch (Exception ex)
      {

      }

      if (tname != null && !tname.equals(""))
      {
         fullPath = m_baseFilePath + tname;
      }
      else
      {
         String tmpFilePath = docContentPath;
         tmpFilePath = tmpFilePath.replace("content://", "");
         String[] tmpArray = tmpFilePath.split("/");
         fullPath = m_baseFilePath + tmpArray[0] + tmpArray[1] + tmpArray[2];
      }

      return fullPath;
   }

   /**
    * Looks up a display name for the content URI. For the provider matched by the check below, the
    * last path segment is dropped and the parent's "filename" column is read; other URIs are
    * queried for the attachment columns and the display name is read. Returns null when no name is
    * found.
    */
   private String getContentName(ContentResolver resolver, Uri uri)
   {
      String name = null;
      if (uri.toString().contains("com.evernote.evernoteprovider"))
      {
         Uri u = Uri.parse(uri.toString().substring(0, uri.toString().lastIndexOf("/")));
         Cursor cursor = resolver.query(u, null, null, null, null);
         if (cursor.moveToFirst())
         {
            name = cursor.getString(cursor.getColumnIndex("filename"));
         }
         cursor.close();
      }
      else
      {
         Cursor cursor = resolver.query(uri, new String[] { AttachmentProviderColumns._ID, AttachmentProviderColumns.DISPLAY_NAME, AttachmentProviderColumns.SIZE, AttachmentProviderColumns.DATA }, null, null, null);
         cursor.moveToFirst();
         int nameIndex = cursor.getColumnIndex(AttachmentProviderColumns.DISPLAY_NAME);
         if (nameIndex >= 0)
         {
            name = cursor.getString(nameIndex);
         }
         cursor.close();
      }

      return name;
   }

   /**
    * Replaces "#", spaces and apostrophes with underscores and drops parentheses, e.g. "a (1)#b's"
    * becomes "a_1_b_s".
    */
   public static String getFileSystemSafeFileName(String fileName)
   {
      String fSysFileName = fileName;

      fSysFileName = fSysFileName.replace("#", "_");
      fSysFileName = fSysFileName.replace("(", "");
      fSysFileName = fSysFileName.replace(")", "");
      fSysFileName = fSysFileName.replace(" ", "_");
      fSysFileName = fSysFileName.replace("'", "_");

      return fSysFileName;
   }

   /**
    * AttachmentProviderColumns.
    * 
    */
   public static class AttachmentProviderColumns
   {
      /** Id column. */
      public static final String _ID = "_id";
      /** Display name column. */
      public static final String DISPLAY_NAME = "_display_name";
      /** File size column. */
      public static final String SIZE = "_size";
      /** Data column. */
      public static final String DATA = "_data";
   }

}
