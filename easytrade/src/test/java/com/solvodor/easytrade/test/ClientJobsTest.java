/*
 * Exercises configured HTTP client services end to end against the servlet dispatcher on loopback.
 * It covers JSON, XML, key-value and custom packing, a default service given its URL at call time,
 * a download followed by an upload, cookies kept across OkHttp calls, and HTTPS with server and
 * client certificates. Setup writes a file to download, makes fresh PKCS12 stores with keytool and
 * starts two HTTPS servers, one of which demands a client certificate. Some tests switch the
 * shared httpCall bean's class to HttpCallHandle and switch it back afterwards, so the same calls
 * run again through that class.
 */
package com.solvodor.easytrade.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvodor.easytrade.core.BeanInfo;
import com.solvodor.easytrade.core.HttpCallInfo;
import com.solvodor.easytrade.core.config.ConfigurationManagement;
import com.solvodor.easytrade.core.factory.HttpServicesFactory;
import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;
import com.solvodor.easytrade.exception.HttpException;
import com.solvodor.easytrade.http.core.HttpDispatcherController;
import com.solvodor.easytrade.http.util.FileItem;
import com.solvodor.easytrade.http.util.HttpCall;
import com.solvodor.easytrade.http.util.HttpCallHandle;
import com.solvodor.easytrade.test.trade.FileTrade;
import com.solvodor.easytrade.test.trade.UserDTO;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Client jobs: HttpServicesFactory's calls against easytrade's own server on loopback.
 */
public class ClientJobsTest {

    /**
     * A class rule, so one temporary folder lives across all tests and the static setup can use
     * it.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /**
     * Relative path, resolved against the working directory of the test run.
     */
    private static final String CERTS = "target/certs";

    @BeforeClass
    public static void start() throws Exception {
        // Called only for its effect, because the result is discarded. It must run before the
        // HTTPS servers and tests that use the shared test server.
        TestServer.url();
        // FileTrade.folder is a static field, so every test in the run sees this folder.
        FileTrade.folder = folder.newFolder("server").getPath();
        // The file the download tests expect back, both by name and by the content "report body".
        Files.write(new File(FileTrade.folder, "report.txt").toPath(), "report body".getBytes());
        // The directory is wiped first because -genkeypair fails when the alias already exists in
        // a store left by an earlier run.
        FileUtils.deleteDirectory(new File(CERTS));
        new File(CERTS).mkdirs();
        keytool("-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext",
                "SAN=ip:127.0.0.1", "-validity", "2", "-keystore", "server.p12");
        keytool("-exportcert", "-alias", "server", "-rfc", "-keystore", "server.p12", "-file", "server.cer");
        // trust.p12 holds only the server certificate, for clients that must trust this server.
        keytool("-importcert", "-noprompt", "-alias", "server", "-file", "server.cer", "-keystore", "trust.p12");
        keytool("-genkeypair", "-alias", "client", "-keyalg", "RSA", "-dname", "CN=client", "-validity", "2",
                "-keystore", "client.p12");
        keytool("-exportcert", "-alias", "client", "-rfc", "-keystore", "client.p12", "-file", "client.cer");
        // clients.p12 holds only the client certificate. It becomes the trust store of the server
        // that demands client authentication.
        keytool("-importcert", "-noprompt", "-alias", "client", "-file", "client.cer", "-keystore", "clients.p12");
        // Two servers share the same server key. One on 18932 asks for no client certificate, and
        // one on 18933 refuses a handshake without a certificate from clients.p12.
        startHttps(18932, false);
        startHttps(18933, true);
    }

    private static void keytool(String... args) throws Exception {
        // Five more slots than the arguments: one for the keytool path and four for the store type
        // and password options. For example, 2 arguments give a 7-entry command.
        String[] command = new String[args.length + 5];
        command[0] = System.getProperty("java.home") + "/bin/keytool";
        System.arraycopy(args, 0, command, 1, args.length);
        // Every store is PKCS12 with the password "secret", the same values startHttps passes to
        // Jetty.
        System.arraycopy(new String[] { "-storetype", "PKCS12", "-storepass", "secret" }, 0, command,
                args.length + 1, 4);
        // Runs in CERTS, so the relative store and certificate file names land there. Tool output
        // goes to the test's console.
        Process process = new ProcessBuilder(command).directory(new File(CERTS)).inheritIO().start();
        // A nonzero exit code fails setup, and so every test in the class.
        assertEquals(0, process.waitFor());
    }

    private static void startHttps(int port, boolean needClientAuth) throws Exception {
        SslContextFactory.Server ssl = new SslContextFactory.Server();
        ssl.setKeyStorePath(CERTS + "/server.p12");
        ssl.setKeyStorePassword("secret");
        ssl.setKeyStoreType("PKCS12");
        // Only the server that needs client authentication gets a trust store. The other never
        // asks the client for a certificate.
        if (needClientAuth) {
            ssl.setTrustStorePath(CERTS + "/clients.p12");
            ssl.setTrustStorePassword("secret");
            ssl.setTrustStoreType("PKCS12");
            ssl.setNeedClientAuth(true);
        }
        Server server = new Server();
        HttpConfiguration https = new HttpConfiguration();
        // False turns off Jetty's SNI host check, since clients reach the server by IP address and
        // send no matching SNI name.
        https.addCustomizer(new SecureRequestCustomizer(false));
        // TLS is handled first, then the decrypted bytes go to the HTTP/1.1 connection factory.
        ServerConnector connector = new ServerConnector(server, new SslConnectionFactory(ssl, "http/1.1"),
                new HttpConnectionFactory(https));
        // Bound to loopback only.
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        // Sessions are enabled for the dispatcher's servlet context.
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        // An init order of 1 loads the servlet when the server starts rather than on the first
        // request.
        context.addServlet(HttpDispatcherController.class, "/*").setInitOrder(1);
        server.setHandler(context);
        server.start();
    }

    private static Map<String, Object> user(String name) {
        return Collections.<String, Object> singletonMap("userName", name);
    }

    /**
     * Each call asks the factory again, so a change to the httpCall bean's class shows up in the
     * next object returned.
     */
    private static HttpCall service(String id) {
        return HttpServicesFactory.getInstance().getService(id);
    }

    @Test
    public void configuredServicesPackRequestsAndUnpackReplies() throws Exception {
        // The reply must carry the userName sent and a header value of easytrade. The
        // default-service test shows that header is absent when the call is not built from a
        // configured service.
        JSONObject json = JSON.parseObject(service("jsonEcho").call(user("ann")).text());
        assertEquals("ann", json.getString("userName"));
        assertEquals("easytrade", json.getString("header"));
        // A ready-made JSON string is accepted as the request body as well as a map.
        assertEquals("bob", JSON.parseObject(service("jsonEcho").call("{\"userName\":\"bob\"}").text()).getString("userName"));
        // Given a class, call unpacks the reply into that type instead of returning raw text.
        UserDTO dto = service("jsonEcho").call(user("cat"), UserDTO.class);
        assertEquals("cat", dto.getUserName());
        String xml = service("xmlEcho").call(user("dan")).text();
        assertTrue(xml, xml.contains("<userName>dan</userName>") && xml.contains("<header>easytrade</header>"));
        assertEquals("dan", service("xmlEcho").call(user("dan"), UserDTO.class).getUserName());
        // Key-value pairs are compared as sets because their order in the body is not fixed. The
        // empty errmsg must still appear as "errmsg=".
        assertEquals(new HashSet<String>(Arrays.asList("errcode=0", "errmsg=", "userName=eve", "header=easytrade")),
                new HashSet<String>(Arrays.asList(service("kvEcho").call(user("eve")).text().split("&"))));
        // A value containing '=' signs must survive the key-value round trip unchanged.
        assertEquals("ab==", service("kvEcho").call(user("ab=="), UserDTO.class).getUserName());
        Map<?, ?> custom = service("customEcho").call(user("fay")).body(Map.class);
        // The custom echo returns the name under a lowercase key, username.
        assertEquals("fay", custom.get("username"));
        assertTrue(service("kvDelete").call(user("ida")).text().contains("userName=ida"));
        // These three ids must be refused by getService itself, before any request is sent.
        for (String id : new String[] { "nothing", "badRequest", "badResponse" }) {
            try {
                service(id);
                fail(id + " must be refused");
            } catch (IllegalArgumentException e) {
                // expected
            }
        }
    }

    @Test
    public void defaultServiceTakesTheUrlItIsGiven() throws Exception {
        // getService without an id has no configured URL or headers, so setUrl supplies the target
        // for this call.
        HttpCall call = HttpServicesFactory.getInstance().getService().setUrl(TestServer.url() + "/test/client/echo");
        JSONObject reply = JSON.parseObject(call.call(user("gus")).text());
        assertEquals("gus", reply.getString("userName"));
        // No header field comes back, because a service built this way adds no configured header.
        assertNull(reply.get("header"));
    }

    @Test
    public void downloadSavesTheReplyAndUploadPostsAMultipartForm() throws Exception {
        // Runs once with the configured httpCall class, then again with HttpCallHandle.
        downloadThenUpload();
        withOkHttp(() -> {
            try {
                // Checks that the bean swap took effect before repeating the same steps.
                assertTrue(service("download") instanceof HttpCallHandle);
                downloadThenUpload();
            } catch (Exception e) {
                // A Runnable cannot throw checked exceptions, so failures are wrapped in an
                // AssertionError and still fail the test.
                throw new AssertionError(e);
            }
        });
    }

    private static void downloadThenUpload() throws Exception {
        // A new folder each run, so the file found there can only come from this download.
        File target = folder.newFolder();
        // Null request data; the download service's configuration alone decides what is fetched.
        FileItem item = service("download").download(null, target.getPath());
        assertEquals("report.txt", item.getFileName());
        assertEquals("txt", item.getFileType());
        // The saved file must sit directly in the target folder, under the name the server sent.
        assertEquals(target, new File(item.getDiskFilePath()).getParentFile());
        assertEquals("report body", new String(Files.readAllBytes(new File(item.getDiskFilePath()).toPath())));
        Map<String, String> files = Collections.singletonMap("file", item.getDiskFilePath());
        // "note" goes as a plain form field and "file" as a file part read from the downloaded
        // file's path.
        JSONObject reply = JSON.parseObject(service("upload").upload(Collections.singletonMap("note", "up"), files).text());
        assertEquals("0", reply.getString("errcode"));
        assertEquals("up", reply.getString("note"));
        // The server's reply names where it saved the upload, and that file must hold the original
        // content.
        assertEquals("report body", new String(Files.readAllBytes(new File(reply.getString("path")).toPath())));
    }

    /** Runs the body with HttpCallHandle (OkHttp) as the httpCall bean. */
    private static void withOkHttp(Runnable body) {
        // Changes the shared bean definition in place, so every getService call during the body
        // builds a HttpCallHandle.
        BeanInfo bean = ConfigurationManagement.getInstance().getHostConfig().getBeanMap()
                .get("httpCall");
        String className = bean.getClassName();
        bean.setClassName(HttpCallHandle.class.getName());
        try {
            body.run();
        } finally {
            // Restored in finally, so a failing body does not leave later tests on the switched
            // class.
            bean.setClassName(className);
        }
    }

    @Test
    public void okHttpCallsKeepCookiesBetweenRequests() {
        withOkHttp(() -> {
            try {
                HttpCall first = service("jsonEcho");
                assertTrue(first instanceof HttpCallHandle);
                JSONObject reply = JSON.parseObject(first.call(user("hal")).text());
                assertEquals("hal", reply.getString("userName"));
                assertEquals("easytrade", reply.getString("header"));
                // A new service object is used for the second call. The cookie abc in its reply
                // shows that cookies saved from the first response are sent again by a different
                // HttpCall instance.
                reply = JSON.parseObject(service("jsonEcho").call("{\"userName\":\"ida\"}").text());
                assertEquals("ida", reply.getString("userName"));
                assertEquals("abc", reply.getString("cookie"));
                // Typed unpacking also works through HttpCallHandle.
                assertEquals("jon", service("jsonEcho").call(user("jon"), UserDTO.class).getUserName());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void httpsWithServerAndClientCertificates() throws Exception {
        // Runs on the configured client class, before the switch to HttpCallHandle.
        assertEquals("kay", JSON.parseObject(service("oneWay").call(user("kay")).text()).getString("userName"));
        assertEquals("lou", JSON.parseObject(service("twoWay").call(user("lou")).text()).getString("userName"));
        // The service named untrusted must fail with HttpException.
        assertRefused("untrusted");
        withOkHttp(() -> {
            try {
                assertEquals("max", JSON.parseObject(service("okHttps").call(user("max")).text()).getString("userName"));
                assertEquals("ned", JSON.parseObject(service("okTwoWay").call(user("ned")).text()).getString("userName"));
                // okWrongHost must be refused the same way when running on HttpCallHandle.
                assertRefused("okWrongHost");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Only HttpException counts as a refusal. Any other exception propagates and fails the test
     * with its real cause.
     */
    private static void assertRefused(String id) {
        try {
            service(id).call(user("oz"));
            fail(id + " must be refused");
        } catch (HttpException e) {
            // expected
        }
    }

    @Test
    public void callInfoResolvesOwnThenAbstractThenDefaultSettings() {
        // Reads the resolved call settings straight from configuration, with no request sent.
        Map<String, HttpCallInfo> infos = ConfigurationManagement.getInstance().getHostConfig().getHttpCallInfoMap();
        HttpCallInfo json = infos.get("jsonEcho");
        assertEquals(MethodEnum.POST, json.getMethod());
        assertEquals("http", json.getType());
        // jsonEcho resolves to 3000 for the request timeout and 5000 for the response timeout.
        assertEquals(3000, json.getRequestTimeout());
        assertEquals(5000, json.getResponseTimout());
        assertEquals(ParamFormatEnum.JSON, json.getRequestFormat());
        assertEquals(MethodEnum.GET, infos.get("download").getMethod());
        assertEquals(ParamFormatEnum.XML, infos.get("xmlEcho").getResponseFormat());
        assertEquals(ParamFormatEnum.CUSTOM, infos.get("customEcho").getRequestFormat());
        assertEquals("jsonCapitalUnpackImpl", infos.get("customEcho").getResponsePackage().getRef());
        // plain falls back to defaults: a request timeout of 30000, POST, a JSON response format
        // and an empty header map rather than null.
        HttpCallInfo plain = infos.get("plain");
        assertEquals(30000, plain.getRequestTimeout());
        assertEquals(MethodEnum.POST, plain.getMethod());
        assertEquals(ParamFormatEnum.JSON, plain.getResponseFormat());
        assertEquals(new HashMap<String, String>(), plain.getHeaders());
        // "secret" is the password given to every PKCS12 store, so twoWay's string form must not
        // print its certificate passwords.
        assertFalse(infos.get("twoWay").toString().contains("secret"));
    }
}
