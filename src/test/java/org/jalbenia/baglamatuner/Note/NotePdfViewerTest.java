package org.jalbenia.baglamatuner.Note;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.sun.net.httpserver.*;

import org.jalbenia.baglamatuner.R;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.*;

@RunWith(RobolectricTestRunner.class)
public class NotePdfViewerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static NotePdfViewer open(String url) {
        // The activity runs through its full setup lifecycle with only the url extra set.
        return Robolectric.buildActivity(NotePdfViewer.class, new Intent().putExtra("url", url)).setup().get();
    }

    /** Waits for the download and the PDF view's decoding (both off the main thread); returns what the view reported. */
    private static Throwable pdfViewOutcome() throws InterruptedException {
        // This polls up to 1000 times, 10 ms apart (about 10 s), and idles the main looper each
        // time so callbacks posted from the background work can run. The first PDFView log entry
        // ends the wait, and its throwable may be null.
        for (int i = 0; i < 1000; i++) {
            AppPages.idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PDFView")) return item.throwable;
            Thread.sleep(10);
        }
        throw new AssertionError("the PDF view was never given the download");
    }

    /** An https stand-in on 127.0.0.1 with a self-signed certificate made here, which this run trusts (the host's part). */
    private HttpsServer pdfServer(byte[] pdf) throws Exception {
        File keys = new File(tmp.getRoot(), "k.p12");
        char[] secret = "secret".toCharArray();
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=IP:127.0.0.1", "-storetype", "PKCS12", "-keystore", keys.getPath(),
                "-storepass", "secret").inheritIO().start().waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) { store.load(in, secret); }
        KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        km.init(store, secret);
        TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same keystore supplies both the key and the trust material, so clients trust exactly
        // this certificate.
        tm.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
        // This replaces the process-wide default factory, which the caller must restore. The
        // success test does so in its finally block.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/nota.pdf", exchange -> {
            // The content length is declared up front from the byte count, and the exchange is
            // closed after one write.
            exchange.sendResponseHeaders(200, pdf.length);
            exchange.getResponseBody().write(pdf);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void downloadsThePdfOverHttpsAndHandsItToThePdfView() throws Exception {
        // The default factory is saved here so it can be restored after the test.
        SSLSocketFactory usual = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsServer server = pdfServer("%PDF-1.4\n%%EOF\n".getBytes());
        try {
            NotePdfViewer viewer = open("https://127.0.0.1:" + server.getAddress().getPort() + "/nota.pdf");
            // The bytes reached PDFium, whose native renderer cannot load on this host; the view reports that, the app runs on.
            assertTrue(pdfViewOutcome() instanceof UnsatisfiedLinkError);
            assertEquals(View.GONE, viewer.findViewById(R.id.spin_kit_note).getVisibility());
        } finally {
            server.stop(0);
            HttpsURLConnection.setDefaultSSLSocketFactory(usual);
        }
    }

    @Test
    public void aFailedDownloadSaysSoAndLeavesTheScreenWithAWorkingBackButton() throws Exception {
        // The test expects nothing to listen on loopback port 1, so the download fails.
        NotePdfViewer viewer = open("https://127.0.0.1:1/nota.pdf");
        // This waits up to 500 polls of 10 ms for any toast to appear, idling the looper each
        // time.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) { Thread.sleep(10); AppPages.idle(); }
        assertEquals(viewer.getString(R.string.bir_hata_olustu), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, viewer.findViewById(R.id.spin_kit_note).getVisibility());
        // No PDFView log entry means the view was never handed any data.
        assertTrue(ShadowLog.getLogsForTag("PDFView").isEmpty());
        // The failure leaves the activity open until back is tapped.
        assertFalse(viewer.isFinishing());
        viewer.findViewById(R.id.back_pdf).performClick();
        assertTrue(viewer.isFinishing());
    }
}
