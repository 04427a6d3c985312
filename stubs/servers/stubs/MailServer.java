package stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.Part;
import javax.mail.Transport;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Stands in for Gmail's IMAP server (imap.gmail.com:993, which stubs/hosts points at 127.0.0.1):
 * GreenMail with IMAPS on 127.0.0.1:993 and SMTP on 127.0.0.1:3025, to deliver mail into it.
 * Its TLS key is read from the system properties greenmail.tls.keystore.file and
 * greenmail.tls.keystore.password.
 *   MailServer <user> <password>   starts it with that user (its address is also its login)
 *   MailServer --send <user>       delivers a message with two attachments to a running one
 */
public class MailServer {

	public static final ServerSetup IMAPS = new ServerSetup(993, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS);
	public static final ServerSetup SMTP = new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP);

	public static GreenMail start(String user, String password) {
		GreenMail greenMail = new GreenMail(new ServerSetup[] { IMAPS, SMTP });
		greenMail.start();
		greenMail.setUser(user, user, password);
		return greenMail;
	}

	/**
	 * Sends, through the SMTP port, a message to user with a text body and the attachments
	 * report.pdf and notes.txt.
	 */
	public static void send(String user) throws Exception {
		MimeMessage message = new MimeMessage(GreenMailUtil.getSession(SMTP));
		message.setFrom("sender@example.com");
		message.setRecipients(Message.RecipientType.TO, user);
		message.setSubject("Two attachments");
		MimeMultipart multipart = new MimeMultipart();
		MimeBodyPart body = new MimeBodyPart();
		body.setText("The report and the notes are attached.");
		multipart.addBodyPart(body);
		multipart.addBodyPart(attachment("report.pdf", "%PDF-1.4\n% stand-in report\n%%EOF", "application/pdf"));
		multipart.addBodyPart(attachment("notes.txt", "Notes of the meeting, taken by the stand-in.", "text/plain"));
		message.setContent(multipart);
		Transport.send(message);
	}

	public static MimeBodyPart attachment(String name, String content, String type) throws Exception {
		MimeBodyPart part = new MimeBodyPart();
		part.setDataHandler(new DataHandler(new ByteArrayDataSource(content, type)));
		part.setFileName(name);
		part.setDisposition(Part.ATTACHMENT);
		return part;
	}

	public static void main(String[] args) throws Exception {
		if (args[0].equals("--send")) {
			send(args[1]);
			System.out.println("Sent a message with report.pdf and notes.txt to " + args[1]);
			return;
		}
		start(args[0], args[1]);
		System.out.println("Mail stand-in: IMAPS 127.0.0.1:993, SMTP 127.0.0.1:3025, user " + args[0]);
		Thread.currentThread().join();
	}
}
