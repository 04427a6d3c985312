package com.mivitor.inbox;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.internet.MimeUtility;

/**
 * Saves mail parts whose disposition is an attachment into /sdcard/Inbox.
 */
public class HandleRemoteEmailAttachment {
	/**
	 * The copy loop in saveFile reads this static flag, not the writeFile parameter. Clearing it
	 * stops a copy in progress.
	 */
	public static volatile boolean download;
	/**
	 * Returns the saved path only for attachment parts. Parts with no disposition, inline parts
	 * and other dispositions all return null.
	 */
	public static String handlePart(Part p, boolean writeFile,
			AttachmentDownloadAsynTask asyncTask)
			throws MessagingException, IOException {

		String disposition = p.getDisposition();
		String contentType = p.getContentType();

		if (disposition == null) {
		} else if (disposition.equalsIgnoreCase(Part.ATTACHMENT)) {
			if (p.getFileName() != null && p.getFileName().contains("very very")){
				System.out.println("");
			}
			Log.e("Downloader", "Attachment: " + p.getFileName() + " : "
					+ contentType);
			return saveFile(decodeFileName(p.getFileName()), p, writeFile,
					asyncTask);
		} else if (disposition.equalsIgnoreCase(Part.INLINE)) {
			// Inline parts are ignored
		} else {
			// Other...
			Log.e("Downloader", "Other: " + disposition);
		}
		return null;
	}

	/**
	 * A name starting with "=?" is treated as MIME encoded words. Each space-separated piece is
	 * decoded on its own (a plain piece stays as it is), and the pieces are joined without
	 * spaces. Any other name, null included, is returned as it is.
	 */
	public static String decodeFileName(String name) throws UnsupportedEncodingException {
		if (name == null || !name.startsWith("=?"))
			return name;
		String decodedName = "";
		for (String piece : name.split(" ")) {
			decodedName += MimeUtility.decodeText(piece);
		}
		return decodedName;
	}

	/**
	 * Returns the absolute path of the chosen file, or null if anything is thrown. When writeFile
	 * is false, a free path is still chosen and returned, but nothing is written.
	 */
	public static String saveFile(String filename, Part p, boolean writeFile,
			AttachmentDownloadAsynTask asyncTask)
			throws IOException {
            File outputFile;
            String strRetVal;
            try {
                File f = new File("/sdcard/Inbox");
                if(!f.exists()) f.mkdirs();
                String path;
                if (filename != null) {
                    // Keep only the last name segment of the given file name
                    filename = new File(filename.replace('\\', '/')).getName();
                    // "." and ".." are not usable names, so they fall back to a generated temp
                    // name.
                    if (filename.equals(".") || filename.equals("..")) {
                        filename = null;
                    }
                }
                if (filename == null) {
                    // No file name given, so generate a temp file name
                    File tmpFile = File.createTempFile("MailAttacheFile", ".out", f);
                    path = tmpFile.getAbsolutePath();
                    tmpFile.delete();
                } else {
                    // The directory part goes through the same character replacement, which is
                    // harmless since "/sdcard/Inbox" has none of those characters.
                    path = getFileSystemSafeFileName(f.getAbsolutePath() + "/" + filename);
                }
                Log.e("Downloader", "downloading attachment...");
                outputFile = new File(path);

                // Append a counter until the file name is not taken
                Attachment.Filename fileNameObj = new Attachment.Filename(path);
                int i = 0;
                while (outputFile.exists()) {
                    outputFile = new File(fileNameObj.path() + "/" + fileNameObj.filename() + i + "." + fileNameObj.extension());
                    i += 1;
                }

                if (writeFile) {

                    FileOutputStream fos = new FileOutputStream(outputFile);
                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                    byte[] buff = new byte[1024 * 1024]; // 1Mb
                    InputStream is = p.getInputStream();
                    int ret = 0;
                    try {
                        // Stops early when the static download flag is cleared
                        while ((download && ((ret = is.read(buff)) != -1))) {
                            // Reports the byte count of each chunk, at most 1 MB per call.
                            asyncTask.publishProgressExt(ret);
                            bos.write(buff, 0, ret);
                        }
                        bos.flush();
                    } finally {
                        bos.close();
                        is.close();
                    }
                    Log.e("Downloader", "done attachment...");
                }
                strRetVal = outputFile.getAbsolutePath();
            } catch (Throwable ex) {
                ex.printStackTrace();
                strRetVal = null;
            }
            return strRetVal;
    }

    /**
     * Replaces '#', space, quote and square brackets with '_', and drops parentheses. For example,
     * "my (1).pdf" becomes "my_1.pdf".
     */
    public static String getFileSystemSafeFileName(String srcFileName){
        return srcFileName.replace("#", "_").replace("(","").replace(")","").replace(" ", "_").replace("'", "_").replace("[","_").replace("]","_");
    }
}
