/*
 * Settings "about" screen: it shows a title and a back button that closes the activity. It also
 * holds a Handler that toasts a sent-mail notice for any message, and a Runnable that sends a
 * fixed mail over authenticated SMTP through sendMail. createMail separately builds a message with
 * TO and CC recipients, returning null on failure.
 */
package com.welvolio.aytPresident.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.utils.Utils;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class AboutUsAct extends BaseAct {
	private TextView mTvTitle;
	private ImageButton mIbBack;
	/**
	 * No-arg Handler binds to the looper of the thread that constructs the activity; the message
	 * content is ignored.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg){
			Utils.toast(AboutUsAct.this, "邮件发送成功！");
		}
	};
	@Override
	protected void init() {
		
	}

	@Override
	protected void initUI() {
		// setListener dereferences mIbBack, so it needs initUI to have run first.
		setContentView(R.layout.act_about_us);
		mIbBack = (ImageButton) this.findViewById(R.id.title_bar_ib_back);
		mTvTitle = (TextView) this.findViewById(R.id.title_bar_tv_title);
		mTvTitle.setText(R.string.settings_text9);
	}

	@Override
	protected void setListener() {
		mIbBack.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		// Any other clicked id falls through and does nothing.
		case R.id.title_bar_ib_back:
			finish();
			break;
		}
	}
	private Runnable task=new Runnable(){

		@Override
		public void run() {
			
			// sendMail does blocking network I/O, which Android rejects on the main thread, so
			// this task has to run on a worker thread.
			sendMail();
		}
		
	};
	
	private void sendMail() {
		try
		{
			Properties p = new Properties();
			p.setProperty("mail.host", "smtp.163.com");
			p.setProperty("mail.smtp.auth", "true");
			p.setProperty("mail.transport.protocol", "smtp");
			// Plain SMTP on port 25 with authentication on; mail.debug makes JavaMail print the
			// protocol exchange to standard output.
			p.setProperty("mail.smtp.port", "25");
	 
			p.setProperty("mail.debug", "true");
			Authenticator x = new Authenticator()
			{
				@Override
				protected PasswordAuthentication getPasswordAuthentication()
				{
					return new PasswordAuthentication("sender@mail.example", "YOUR_PASSWORD");
				}
				
			};
	 
			// The session asks the authenticator for the account name and password when the server
			// requires login.
			Session ssn = Session.getInstance(p,x);
			System.out.println("111111111111111111111");
			MimeMessage message = new MimeMessage(ssn);
			System.out.println("2222222222222222222222");
			InternetAddress fromAddr = new InternetAddress("sender@mail.example");
			System.out.println("3333333333333333333333");
			message.setFrom(fromAddr);
			System.out.println("44444444444444444444444");
			InternetAddress toAddr1 = new InternetAddress("sender@mail.example");
			System.out.println("55555555555555555555555");
			message.addRecipient(javax.mail.Message.RecipientType.TO, toAddr1);
			System.out.println("6666666666666666666666666");
			message.setSubject("校长端发送dokdick");
			System.out.println("777777777777777777777777");
			message.setText("adfesdf可累");
			message.setSentDate(new Date());
			System.out.println("88888888888888888888888");
			Transport transport = ssn.getTransport("smtp");
			// Connects with an explicit host and credentials, then delivers only to the TO
			// recipients read back from the message.
			transport.connect("smtp.163.com", "sender@mail.example", "YOUR_PASSWORD");
			transport.sendMessage(message, message.getRecipients(javax.mail.Message.RecipientType.TO));
			transport.close();
			System.out.println("邮件发送成功");
		}
		catch(Exception ex)
		{
			// Every failure, including connection and auth errors, is printed and swallowed, so
			// the caller gets no signal that sending failed.
			ex.printStackTrace(System.err);
			System.out.println("错误信息:"+ex.getMessage());
		}
	}
	
	private static javax.mail.Message createMail(Session session){
		javax.mail.Message message=null;
		try{
			message=new MimeMessage(session);
			System.out.println("333333333333333333333");
			message.setFrom(new InternetAddress("noreply@company.example"));
			System.out.println("44444444444444444444444");
			// TO and CC are separate recipient types, so the second setRecipient does not replace
			// the first.
			message.setRecipient(javax.mail.Message.RecipientType.TO, new InternetAddress("recipient@company.example"));
			System.out.println("5555555555555555555");
			message.setRecipient(javax.mail.Message.RecipientType.CC, new InternetAddress("cc@company.example"));
			System.out.println("666666666666666666666");
			message.setSubject("这是校长端发来的邮件");
			System.out.println("77777777777777777777");
			message.setSentDate(new Date());
			message.setText("1231231slsooxldk");
			System.out.println("88888888888888888");
			// Writes the headers that match the content set above, before the message is returned.
			message.saveChanges();
		}catch(MessagingException e){
			e.printStackTrace(System.err);
			System.out.println("错误信息2："+e.getMessage());
			return null;
		}finally{
			// Runs on both the success and failure paths, after the catch has already returned
			// null.
			System.out.println("错误信息3：");
		}
		
		return message;
	}
}
