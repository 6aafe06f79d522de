// Working replacement of the app's fleet server, written from the app's calls (no real server
// code): the front door that lets the app's unencoded query reach the JDK's HttpServer.
package fleetserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes each connection on the public port, percent-encodes the characters of the request target
 * that a URI may not hold raw ({ } " [ ] spaces, non-ASCII...), asks for "Connection: close" and
 * passes the request to the HttpServer behind it, then copies the answer back, marked
 * "Connection: close": one request per connection.
 */
final class RawRequestRelay implements Runnable {
    private static final String KEEP = "-._~!$&'()*+,;=:@/?";

    private final ServerSocket server;
    private final int backendPort;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "fleet-relay");
        t.setDaemon(true);
        return t;
    });

    RawRequestRelay(int port, int backendPort) throws IOException {
        this.backendPort = backendPort;
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    int port() {
        return server.getLocalPort();
    }

    void start() {
        pool.execute(this);
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        pool.shutdownNow();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                pool.execute(() -> serve(client));
            } catch (IOException e) {
                if (server.isClosed()) {
                    return;
                }
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client; Socket backend = new Socket(InetAddress.getLoopbackAddress(), backendPort)) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String head = readHead(in);
            if (head == null) {
                return;
            }
            String[] lines = head.split("\r\n");
            String line = lines[0];
            int a = line.indexOf(' ');
            int b = line.lastIndexOf(' ');
            StringBuilder out = new StringBuilder();
            out.append(a > 0 && b > a ? line.substring(0, a + 1) + encode(line.substring(a + 1, b)) + line.substring(b) : line).append("\r\n");
            long bodyLength = 0;
            for (int i = 1; i < lines.length; i++) {
                String name = lines[i].contains(":") ? lines[i].substring(0, lines[i].indexOf(':')).trim() : "";
                if (name.equalsIgnoreCase("Connection") || name.equalsIgnoreCase("Keep-Alive")) {
                    continue;
                }
                if (name.equalsIgnoreCase("Content-Length")) {
                    bodyLength = Long.parseLong(lines[i].substring(lines[i].indexOf(':') + 1).trim());
                }
                out.append(lines[i]).append("\r\n");
            }
            out.append("Connection: close\r\n\r\n");
            OutputStream toBackend = backend.getOutputStream();
            toBackend.write(out.toString().getBytes(StandardCharsets.ISO_8859_1));
            for (long i = 0; i < bodyLength; i++) {
                toBackend.write(in.read());
            }
            toBackend.flush();
            // the answer keeps its headers, plus "Connection: close" so the client does not reuse the line
            InputStream fromBackend = new BufferedInputStream(backend.getInputStream());
            String answer = readHead(fromBackend);
            if (answer == null) {
                return;
            }
            OutputStream toClient = c.getOutputStream();
            toClient.write((answer + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            fromBackend.transferTo(toClient);
        } catch (IOException | RuntimeException e) {
            // the client or the server went away; nothing to answer
        }
    }

    /** The request line and headers up to the blank line, as ISO-8859-1 (one char per byte). */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int matched = 0;
        int ch;
        while (matched < 4 && (ch = in.read()) >= 0) {
            bytes.write(ch);
            matched = ch == (matched % 2 == 0 ? '\r' : '\n') ? matched + 1 : ch == '\r' ? 1 : 0;
            if (bytes.size() > 1 << 20) {
                return null;
            }
        }
        if (matched < 4) {
            return null;
        }
        String head = bytes.toString(StandardCharsets.ISO_8859_1);
        return head.substring(0, head.length() - 4);
    }

    private static String encode(String target) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < target.length(); i++) {
            char ch = target.charAt(i);
            boolean escape = ch == '%' && i + 2 < target.length()
                    && Character.digit(target.charAt(i + 1), 16) >= 0 && Character.digit(target.charAt(i + 2), 16) >= 0;
            if (ch < 0x80 && (Character.isLetterOrDigit(ch) || KEEP.indexOf(ch) >= 0 || escape)) {
                out.append(ch);
            } else {
                out.append(String.format("%%%02X", (int) ch & 0xff));
            }
        }
        return out.toString();
    }
}
