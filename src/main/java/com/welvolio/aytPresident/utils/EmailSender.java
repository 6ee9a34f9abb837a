/*
 * Builds and sends one plain-text MIME mail over SMTP. setProperties must run first, because it
 * creates the Session, the MimeMessage and the mixed multipart that the other methods write into;
 * calling them earlier throws NullPointerException. setMessage adds the text part and setReceiver
 * sets the To list. sendEmail then attaches the multipart, stamps the date and sends through an
 * SMTP transport.
 */
package com.welvolio.aytPresident.utils;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * 用SMTP发送邮件（崩溃日志）。
 * 用法：setProperties → setMessage → setReceiver → sendEmail
 */
public class EmailSender {

	private Properties properties;
	private Session session;
	private MimeMessage message;
	private MimeMultipart multipart;

	public EmailSender() {
		properties = new Properties();
	}

	/** SMTP服务器和端口 */
	public void setProperties(String host, String port) {
		properties.put("mail.smtp.host", host);
		properties.put("mail.smtp.port", port);
		// Connect and read timeouts are in milliseconds, so an unreachable server fails after
		// about 15 seconds instead of blocking the caller.
		properties.put("mail.smtp.connectiontimeout", "15000");
		properties.put("mail.smtp.timeout", "15000");
		session = Session.getInstance(properties);
		message = new MimeMessage(session);
		multipart = new MimeMultipart("mixed");
	}

	/**
	 * 发件人、标题和正文
	 *
	 * @param from     发件人地址
	 * @param title    邮件标题
	 * @param fromName 发件人显示的名称
	 * @param content  正文（纯文本）
	 */
	public void setMessage(String from, String title, String fromName, String content)
			throws MessagingException, UnsupportedEncodingException {
		message.setFrom(new InternetAddress(from, fromName, "UTF-8"));
		message.setSubject(title, "UTF-8");
		MimeBodyPart textPart = new MimeBodyPart();
		textPart.setText(content, "UTF-8");
		// Each call appends another body part, so calling setMessage twice sends two text parts.
		multipart.addBodyPart(textPart);
	}

	/** 收件人 */
	public void setReceiver(String[] receivers) throws MessagingException {
		InternetAddress[] addresses = new InternetAddress[receivers.length];
		for (int i = 0; i < receivers.length; i++) {
			// A malformed address throws AddressException, a kind of MessagingException, before
			// any recipient is set.
			addresses[i] = new InternetAddress(receivers[i]);
		}
		message.setRecipients(Message.RecipientType.TO, addresses);
	}

	/**
	 * 连接SMTP服务器并发送；给出密码时用账号和密码登录（SMTP AUTH）
	 */
	public void sendEmail(String host, String account, String password) throws MessagingException {
		boolean auth = StringUtils.isNotBlank(password);
		properties.put("mail.smtp.auth", String.valueOf(auth));
		message.setContent(multipart);
		message.setSentDate(new Date());
		// saveChanges brings the MIME headers in line with the content just set, so it must come
		// before sendMessage.
		message.saveChanges();
		Transport transport = session.getTransport("smtp");
		try {
			if (auth) {
				transport.connect(host, account, password);
			} else {
				transport.connect(host, null, null);
			}
			transport.sendMessage(message, message.getAllRecipients());
		} finally {
			// Closed in finally, so a failed connect or send still releases the transport.
			transport.close();
		}
	}
}
