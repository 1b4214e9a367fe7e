package com.galtania.bktrafficcontrol;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one HTML mail over SMTP with JavaMail. The server is JavaMail's own setting, the
 * mail.smtp.host and mail.smtp.port system properties (localhost and 25 when unset), and it is
 * logged in to with the user and password given here when it offers AUTH.
 */
public class Mail {

	private final String user;
	private final String password;
	private String[] to;
	private String from;
	private String subject;
	private String body;

	public Mail(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Sends html as the message, or the body when html is null. Returns true once the server took
	 * the mail; any failure (no server, refused login, malformed address) returns false.
	 */
	public boolean send(String html) {
		try {
			Properties props = new Properties();
			props.putAll(System.getProperties());
			props.put("mail.smtp.auth", "true");
			Session session = Session.getInstance(props, new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(user, password);
				}
			});
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(from));
			InternetAddress[] recipients = new InternetAddress[to.length];
			for (int i = 0; i < to.length; i++) {
				recipients[i] = new InternetAddress(to[i]);
			}
			message.setRecipients(Message.RecipientType.TO, recipients);
			message.setSubject(subject);
			message.setSentDate(new Date());
			message.setContent(html != null ? html : body, "text/html; charset=utf-8");
			Transport.send(message);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
