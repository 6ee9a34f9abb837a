package com.welvolio.aytPresident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.stub.SmtpStub;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/** An uncaught exception mails its report once per launch, and the process ends with 1. */
public class CrashTest extends AppTest {

    @Test
    public void crashMailsReportOncePerLaunch() throws Exception {
        SmtpStub smtp = SmtpStub.start();
        smtp.clear();
        long before = Instant.now().getEpochSecond();
        // both at once (each JVM takes long to start): a crash after a launch, and a second
        // crash with no launch between, whose flag is still set and which mails nothing
        Process first = crashChild("13800138000", true);
        Process second = crashChild("13900139000", false);
        assertEquals(1, exitCode(first, "13800138000"));
        assertEquals(1, exitCode(second, "13900139000"));
        assertEquals(1, smtp.mails().size());
        SmtpStub.Mail mail = smtp.mails().get(0);
        assertEquals("noreply@mail.example", mail.login);
        assertEquals(Arrays.asList("dev1@mail.example", "dev2@mail.example"), mail.to);
        MimeMessage msg = new MimeMessage(Session.getInstance(new Properties()),
                new ByteArrayInputStream(mail.data.getBytes(StandardCharsets.ISO_8859_1)));
        assertEquals("AppClient Error", msg.getSubject());
        String report = ((String) ((MimeMultipart) msg.getContent()).getBodyPart(0).getContent()).replace("\r\n", "\n");
        assertTrue(report, report.contains("发生异常账号：13800138000\n应用版本：1.0.0_1\n"));
        assertTrue(report, report.contains("异常信息：java.lang.IllegalStateException: crash for 13800138000\n\tat com.welvolio.aytPresident.CrashChild"));
        // the time of the crash, in seconds (the formatter's unit)
        String time = report.substring(report.indexOf("发生异常时间：") + 7, report.indexOf("\n"));
        long at = DateUtil.df2.parse(time).getTime() / 1000;
        assertTrue(time, at >= before - 1 && at <= Instant.now().getEpochSecond());
    }

    /** Starts CrashChild in a JVM of its own, set up as this one is; its output goes to a file. */
    private static Process crashChild(String phone, boolean launch) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
                "-Dcrash.phone=" + phone, "-Dcrash.launch=" + launch, "-Dfile.encoding=UTF-8"));
        for (String p : new String[] {"jdk.net.hosts.file", "java.security.properties", "stub.address",
                "robolectric.usePreinstrumentedJars"}) {
            if (System.getProperty(p) != null) {
                cmd.add("-D" + p + "=" + System.getProperty(p));
            }
        }
        cmd.add(CrashChild.class.getName());
        return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log(phone)).start();
    }

    /** The child's exit code (bounded wait); its output is shown when it is not 1. */
    private static int exitCode(Process child, String phone) throws Exception {
        if (!child.waitFor(4, TimeUnit.MINUTES)) {
            child.destroyForcibly().waitFor();
        }
        if (child.exitValue() != 1) {
            System.out.println(new String(Files.readAllBytes(log(phone).toPath()), StandardCharsets.UTF_8));
        }
        return child.exitValue();
    }

    private static File log(String phone) {
        return new File(System.getProperty("java.io.tmpdir"),
                "crash-child-" + System.getProperty("stub.address") + "-" + phone + ".log");
    }
}
