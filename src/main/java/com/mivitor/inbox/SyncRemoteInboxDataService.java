/*
 * Indexes and downloads Gmail INBOX attachments over IMAP with JavaMail. A sync intent carries the
 * account and password, and refreshLocalMailProviders walks every message. It records each named
 * attachment part in AttachmentDatabase with the message UID and part index but an empty path.
 * downloadAttachment later uses that UID and index to fetch the part, save it through
 * HandleRemoteEmailAttachment and store the file name. Both raise and lower
 * InboxActivity.mUpdating around their work, broadcast when done, and blank the account's
 * "accounts" preference entry on an authentication failure.
 */
package com.mivitor.inbox;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.mivitor.inbox.database.AttachmentDatabase;
import com.mivitor.util.Crypter;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;

import java.util.Properties;

import javax.mail.Address;
import javax.mail.AuthenticationFailedException;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;

public class SyncRemoteInboxDataService extends IntentService {

	public SyncRemoteInboxDataService() {
		super(SyncRemoteInboxDataService.class.getName());
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		// onHandleIntent returns at once and each sync runs on its own thread, so syncs from
		// separate intents can overlap.
		new Thread() {
			public void run() {
				refreshLocalMailProviders(intent);
			}
		}.start();
	}

	/**
	 * Property names are built per protocol, so "imap" gives "mail.imap.host". The SSL socket
	 * factory with fallback off allows no plain-socket retry, and partial fetch is turned off for
	 * both imap and imaps.
	 */
	public static Properties getServerProperties(String protocol, String host, String port) {
	    Properties properties = new Properties();

	    properties.put(String.format("mail.%s.host", protocol), host);

	    properties.put(String.format("mail.%s.port", protocol), port);

	    // SSL Factory

	    properties.setProperty(String.format("mail.%s.socketFactory.class", protocol), "javax.net.ssl.SSLSocketFactory");

	    properties.setProperty(String.format("mail.%s.socketFactory.fallback", protocol), "false");

	    properties.setProperty(String.format("mail.%s.socketFactory.port", protocol), port);
	    
	    properties.setProperty("mail.imaps.partialfetch", "false");
	    properties.setProperty("mail.imap.partialfetch", "false");

	    return properties;
	}

	/**
	 * Connects to Gmail on port 993 through the SSL factory; JavaMail throws
	 * AuthenticationFailedException for rejected credentials, and callers catch it.
	 */
	public static Store getConnectedStore(String emailAccount, String password) throws Throwable {
	    Properties properties = getServerProperties("imap","imap.gmail.com","993");

	    Session session = Session.getInstance(properties, null);

	    Store store = session.getStore("imap");

	    store.connect("imap.gmail.com", emailAccount, password);
	    
	    return store;
	}
	
	public static boolean downloadAttachment(Attachment att, Context ctx, AttachmentDownloadAsynTask asyncTask) {
		
		HandleRemoteEmailAttachment.download = true;
		InboxActivity.mUpdating++;
		Store store = null;
		IMAPFolder folder = null;
		try {
			String emailAccount = att.accountName;
			String password = asyncTask.password;
			// A non-empty stored entry overrides the task's password and is decrypted with the app
			// uid followed by the ANDROID_ID; any failure here keeps the task's password.
			try {
				int uid = ctx.getApplicationInfo().uid;
				String androidId = Settings.Secure.getString(ctx.getContentResolver(), 
						Settings.Secure.ANDROID_ID); 
				if ( ctx.getSharedPreferences("accounts", Context.MODE_APPEND)
						.getString(att.accountName, "").length()!= 0) {
					password = Crypter.decrypt(uid+androidId,
							ctx.getSharedPreferences("accounts", Context.MODE_APPEND).getString(att.accountName, ""));
				}
			} catch (Throwable e) { e.printStackTrace(); }
				
			store =  getConnectedStore(emailAccount, password);
				 
			folder = (IMAPFolder)store.getFolder("INBOX");
			folder.open(Folder.READ_ONLY);
			// refreshLocalMailProviders recorded this UID and part index; a single-part message
			// was stored with index -1 and is used whole.
			IMAPMessage message = (IMAPMessage)folder.getMessageByUID(att.remoteMessageNumber);
			Part part = message;
			Object content = message.getContent();
			String fileName = null;
	
			if (content instanceof Multipart) {
	
				Multipart mp = (Multipart) (content);
	
				part = mp.getBodyPart(att.remoteMessageMultiPartNumber);
			}
	
			// Called with true and the task, this returns the saved file name, or null when
			// nothing was saved.
			fileName = HandleRemoteEmailAttachment.handlePart(part, true, asyncTask);
			if (fileName == null) {
				return false;
			} else {
				att.path = fileName;
				AttachmentDatabase.getInstance(ctx.getApplicationContext()).updateEntry(att);
				return true;
			}
		} catch (AuthenticationFailedException a) {
			// Blanking the stored entry makes the next attempt use the task's password instead.
			ctx.getSharedPreferences("accounts", Context.MODE_APPEND)
			.edit().putString(att.accountName, "").commit();
			a.printStackTrace();
			return false;
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			// Runs on every exit, including the returns above: closes the folder without
			// expunging, then lowers the counter and broadcasts.
			if (folder != null) {
				try {
					folder.close(false);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			if (store != null) {
				try {
					store.close();
				} catch (Throwable e) { e.printStackTrace(); }
			}
			InboxActivity.mUpdating--;
			Intent intent = new Intent("com.mivitor.inbox.NewAttachmentBroadcast");
			ctx.sendBroadcast(intent);
		}
		// Reached only after an unexpected error is caught above.
		return false;		
	}

	public void refreshLocalMailProviders(final Intent intent) {
		InboxActivity.mUpdating++;
		Store store = null;
		IMAPFolder folder = null;
		Bundle extras = intent.getExtras();
		String emailAccount = extras.getString("emailAccount");
		String password = extras.getString("password");
		try {

			store =  getConnectedStore(emailAccount, password);
				 
			folder = (IMAPFolder)store.getFolder("INBOX");
			folder.open(Folder.READ_ONLY);
			int messageSize = folder.getMessageCount();
			Message[] messages = folder.getMessages();
			// Bounded by both the reported count and the array length, in case the two differ.
			for (int i = 0; i < messageSize && i < messages.length; i++) {
				IMAPMessage currentMessage = (IMAPMessage)messages[i];
				// One broadcast per message lets the UI show progress during a long sync.
				publishProgress();
				String attachmentName = "";
				Object content = currentMessage.getContent();
				if (content instanceof Multipart) {
					Multipart mp = (Multipart) (content);

					for (int j = 0; j < mp.getCount(); j++) {
						Part part = mp.getBodyPart(j);
						
						// Parts under 10 bytes are skipped; JavaMail reports -1 when a size is
						// unknown, so those parts are skipped too.
						if (part.getSize() < 10)
							continue;

						// Names starting with "=?" are MIME encoded words, decoded piece by piece.
						if (part.getFileName() != null) {
							attachmentName = HandleRemoteEmailAttachment.decodeFileName(part.getFileName());
						}
						if (attachmentName.trim().length() == 0)
							continue;
						// Called with false and no task only as a check: null skips the part, and
						// any name returned is replaced by an empty path that downloadAttachment
						// fills later.
						String fileName = HandleRemoteEmailAttachment.handlePart(part, false, null);
						if (fileName == null) {
							continue;
						} else {
							fileName = "";
						}
							
						// The account name fills both the first string slot and the slot local
						// files fill with "Downloads"; the UID and part index j let
						// downloadAttachment find this part again.
						Attachment attachment = new Attachment(-1, emailAccount, "INBOX", currentMessage.getSubject(),
								currentMessage.getFrom()[0].toString(),
								firstTo(currentMessage),
								"", attachmentName, emailAccount , fileName, part.getSize(),
								currentMessage.getReceivedDate().getTime(), folder.getUID(currentMessage), j);
						AttachmentDatabase
								.getInstance(getApplicationContext())
								.addEntry(attachment);
								
					}
				} else if (!(currentMessage.getSize() < 10)) {
					// A single-part message of at least 10 bytes is treated as one attachment,
					// stored with part index -1.
					if (currentMessage.getFileName() != null) {
						attachmentName = HandleRemoteEmailAttachment.decodeFileName(currentMessage.getFileName());
					}
					if (attachmentName.trim().length() == 0) continue;
					String fileName = HandleRemoteEmailAttachment.handlePart(currentMessage, false, null);
					if (fileName == null) {
						continue;
					} else {
						fileName = "";
					}
					
					Attachment attachment = new Attachment(-1, emailAccount, "INBOX",
							currentMessage.getSubject(), currentMessage.getFrom()[0].toString(),
							firstTo(currentMessage), "",
							attachmentName, emailAccount, fileName,
							currentMessage.getSize(),
							currentMessage.getReceivedDate().getTime(),
							folder.getUID(currentMessage), -1);
					AttachmentDatabase.getInstance(getApplicationContext())
							.addEntry(attachment);
				} else
					continue;
				// Requests a collection every 1000 messages, at i = 1000, 2000 and so on.
				if (i > 0 && i % 1000 == 0)
					System.gc();
			}
			
		} catch (AuthenticationFailedException a) {
			// Blanks the saved entry so downloadAttachment stops decrypting a rejected password.
			getSharedPreferences("accounts", Context.MODE_APPEND)
			.edit().putString(emailAccount, "").commit();
			a.printStackTrace();
			
		} catch (Throwable e) {
			e.printStackTrace();
			
		} finally {
			if (folder != null) {
				try {
					folder.close(false);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				if (store != null) {
					try {
						store.close();
					} catch (Throwable e) { e.printStackTrace(); }
				}
			}
			
			
			InboxActivity.mUpdating--;

			// Final broadcast, sent whether the sync finished or failed.
			publishProgress();
		}
		
	}

	/** The first To recipient, or "" for a message with none, such as one received by blind copy. */
	private static String firstTo(Message message) throws MessagingException {
		Address[] to = message.getRecipients(Message.RecipientType.TO);
		return to == null ? "" : to[0].toString();
	}

	/**
	 * The broadcast carries only its action string.
	 */
	private void publishProgress() {
		Intent intent = new Intent("com.mivitor.inbox.NewAttachmentBroadcast");
		sendBroadcast(intent);
	}

}
