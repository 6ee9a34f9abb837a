/*
 * Stand-in for the mail server the crash report goes to (the SMTP host in CrashHandler's code,
 * which stubs/hosts points at this machine): a small SMTP receiver on port 25 of stub.address
 * (default 127.0.0.1). It accepts EHLO/HELO, AUTH LOGIN and AUTH PLAIN with any account, MAIL,
 * RCPT, DATA, RSET, NOOP and QUIT, sends nothing on, and keeps every mail that arrives for tests
 * to read.
 */
package com.welvolio.stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SmtpStub {

    public static final int PORT = 25;

    /** One mail as it arrived: the account it logged in with, the envelope and the raw message. */
    public static class Mail {
        public final String login;
        public final String password;
        public final String from;
        public final List<String> to;
        public final String data; // the message as sent after DATA (ISO-8859-1, dots unstuffed)

        Mail(String login, String password, String from, List<String> to, String data) {
            this.login = login;
            this.password = password;
            this.from = from;
            this.to = to;
            this.data = data;
        }
    }

    private static SmtpStub instance;
    private final List<Mail> mails = new CopyOnWriteArrayList<>();
    private final ServerSocket socket;

    private SmtpStub() throws IOException {
        socket = new ServerSocket(PORT, 50, InetAddress.getByName(System.getProperty("stub.address", "127.0.0.1")));
        Thread t = new Thread(this::accept, "smtp-stub");
        t.setDaemon(true);
        t.start();
    }

    /** Starts the receiver once per JVM and returns it; later calls return the running one. */
    public static synchronized SmtpStub start() throws IOException {
        if (instance == null) {
            instance = new SmtpStub();
        }
        return instance;
    }

    public List<Mail> mails() {
        return new ArrayList<>(mails);
    }

    public void clear() {
        mails.clear();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket s = socket.accept();
                Thread t = new Thread(() -> session(s), "smtp-stub-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void session(Socket s) {
        try (Socket c = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.ISO_8859_1));
            OutputStream out = c.getOutputStream();
            String login = null, password = null, from = null;
            List<String> to = new ArrayList<>();
            reply(out, "220 smtp-stub ESMTP");
            String line;
            while ((line = in.readLine()) != null) {
                String[] w = line.split(" ");
                String cmd = w[0].toUpperCase();
                if (cmd.equals("EHLO")) {
                    reply(out, "250-smtp-stub\r\n250-AUTH LOGIN PLAIN\r\n250 8BITMIME");
                } else if (cmd.equals("HELO") || cmd.equals("NOOP")) {
                    reply(out, "250 OK");
                } else if (cmd.equals("AUTH") && w.length > 1 && w[1].equalsIgnoreCase("LOGIN")) {
                    if (w.length > 2) {
                        login = decode(w[2]);
                    } else {
                        reply(out, "334 VXNlcm5hbWU6");
                        login = decode(in.readLine());
                    }
                    reply(out, "334 UGFzc3dvcmQ6");
                    password = decode(in.readLine());
                    reply(out, "235 2.7.0 Authentication successful");
                } else if (cmd.equals("AUTH") && w.length > 1 && w[1].equalsIgnoreCase("PLAIN")) {
                    String resp;
                    if (w.length > 2) {
                        resp = w[2];
                    } else {
                        reply(out, "334 ");
                        resp = in.readLine();
                    }
                    String[] parts = decode(resp).split("\u0000", -1); // authzid NUL authcid NUL password
                    login = parts.length > 1 ? parts[1] : "";
                    password = parts.length > 2 ? parts[2] : "";
                    reply(out, "235 2.7.0 Authentication successful");
                } else if (cmd.equals("MAIL")) {
                    from = address(line);
                    to = new ArrayList<>();
                    reply(out, "250 OK");
                } else if (cmd.equals("RCPT")) {
                    to.add(address(line));
                    reply(out, "250 OK");
                } else if (cmd.equals("DATA")) {
                    reply(out, "354 End data with <CR><LF>.<CR><LF>");
                    StringBuilder data = new StringBuilder();
                    while ((line = in.readLine()) != null && !line.equals(".")) {
                        data.append(line.startsWith(".") ? line.substring(1) : line).append("\r\n");
                    }
                    mails.add(new Mail(login, password, from, to, data.toString()));
                    reply(out, "250 OK queued");
                } else if (cmd.equals("RSET")) {
                    from = null;
                    to = new ArrayList<>();
                    reply(out, "250 OK");
                } else if (cmd.equals("QUIT")) {
                    reply(out, "221 Bye");
                    return;
                } else {
                    reply(out, "502 Command not implemented");
                }
            }
        } catch (IOException e) {
            // the client went away; what arrived is kept
        }
    }

    private static String address(String line) {
        int a = line.indexOf('<');
        int b = line.indexOf('>', a + 1);
        return a >= 0 && b > a ? line.substring(a + 1, b) : line.substring(line.indexOf(':') + 1).trim();
    }

    private static String decode(String b64) {
        return b64 == null ? "" : new String(Base64.getDecoder().decode(b64.trim()), StandardCharsets.UTF_8);
    }

    private static void reply(OutputStream out, String text) throws IOException {
        out.write((text + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }
}
