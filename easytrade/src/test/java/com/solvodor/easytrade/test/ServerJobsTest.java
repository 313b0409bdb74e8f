/*
 * Drives the easytrade dispatcher end to end. Each test sends real HTTP requests through
 * TestServer to the trades in the trade package, then parses the JSON, XML or key-value reply and
 * checks the bound values and errcode. TestServer starts embedded Jetty once per JVM. The class
 * rule's temporary folder is shared with FileTrade through its static folder field, so uploads
 * land there and downloads read report.txt from it. Recorder.CALLS is one static list, so each
 * test that reads it clears it first.
 */
package com.solvodor.easytrade.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.solvodor.easytrade.core.factory.ObjectFactory;
import com.solvodor.easytrade.test.trade.AppSettings;
import com.solvodor.easytrade.test.trade.FileTrade;
import com.solvodor.easytrade.test.trade.Recorder;
import com.solvodor.easytrade.test.trade.SampleBean;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Server jobs through real HTTP requests to HttpDispatcherController in embedded Jetty.
 */
public class ServerJobsTest {

    /**
     * Created before prepareFolder runs and deleted after the last test, so every upload and
     * download in this class uses the same folder.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void prepareFolder() throws Exception {
        // Must be set before any file push runs, because FileTrade reads this static path on each
        // request, both for the upload save path and for the download paths.
        FileTrade.folder = folder.getRoot().getPath();
        // This is the file served by the model and path downloads, whose text the download test
        // expects back unchanged.
        Files.write(new File(folder.getRoot(), "report.txt").toPath(), "report body".getBytes());
    }

    private static JSONObject getJson(String path) throws Exception {
        // Calling TestServer.url() here starts the server on first use, so no test needs its own
        // startup step.
        return JSON.parseObject(TestServer.send(new HttpGet(TestServer.url() + path)));
    }

    private static String post(String path, String body, ContentType type) throws Exception {
        HttpPost post = new HttpPost(TestServer.url() + path);
        // The ContentType sets both the request's Content-Type header and the charset used to
        // encode the body.
        post.setEntity(new StringEntity(body, type));
        return TestServer.send(post);
    }

    @Test
    public void getBindsQueryParametersAndPacksResultData() throws Exception {
        // No lang parameter is sent, so lang comes from @DefaultValue. Age 41 comes back as 42
        // because BindTrade adds one.
        JSONObject reply = getJson("/test/bind/query?name=tom&age=41&vip=true");
        assertEquals("0", reply.getString("errcode"));
        assertEquals("", reply.getString("errmsg"));
        assertEquals("tom", reply.getString("name"));
        assertEquals(42, reply.getIntValue("age"));
        assertEquals(true, reply.getBooleanValue("vip"));
        assertEquals("cn", reply.getString("lang"));
        // The raw HttpServletRequest is injected alongside the bound parameters, so its method
        // echoes back as GET.
        assertEquals("GET", reply.getString("method"));
    }

    @Test
    public void postJsonBindsParameterObjectAndResponseObjectRepliesWithReturnValue() throws Exception {
        String body = "{\"userName\":\"ann\",\"age\":30}";
        // The JSON body is bound into the @ParameterObject UserDTO and placed in the result data
        // under user.
        JSONObject reply = JSON.parseObject(post("/test/body/json", body, ContentType.APPLICATION_JSON));
        assertEquals("0", reply.getString("errcode"));
        assertEquals("ann", reply.getJSONObject("user").getString("userName"));
        // With @ResponseObject the returned DTO is the reply itself, so its fields sit at the top
        // level and age 30 comes back as 31.
        JSONObject dto = JSON.parseObject(post("/test/body/dto", body, ContentType.APPLICATION_JSON));
        assertEquals(31, dto.getIntValue("age"));
        assertEquals("ann", dto.getString("userName"));
        // A String return value is sent as plain text, not wrapped in JSON, while userName is
        // bound straight from the JSON body field.
        assertEquals("hi ann", post("/test/body/text", body, ContentType.APPLICATION_JSON));
        // An array return value is expected as the text [a, b].
        assertEquals("[a, b]", post("/test/body/array", "{}", ContentType.APPLICATION_JSON));
        // The push's GBK encoding must reach the client in a form it decodes back to the same
        // characters. EntityUtils falls back to UTF-8 only when the reply names no charset.
        assertEquals("月报", post("/test/body/gbk", "{}", ContentType.APPLICATION_JSON));
        // A chunked entity sends no Content-Length, which checks that the body is still read in
        // full before binding.
        StringEntity chunked = new StringEntity(body, ContentType.APPLICATION_JSON);
        chunked.setChunked(true);
        HttpPost post = new HttpPost(TestServer.url() + "/test/body/text");
        post.setEntity(chunked);
        assertEquals("hi ann", TestServer.send(post));
    }

    @Test
    public void postXmlAndKeyValueBodiesAreUnpackedAndRepliedInTheirFormat() throws Exception {
        // The ROOT element is unwrapped so that userName binds, and the reply is XML carrying
        // errcode alongside the data.
        String xml = post("/test/body/xml", "<ROOT><userName>bob</userName></ROOT>", ContentType.APPLICATION_XML);
        assertTrue(xml, xml.contains("<userName>bob</userName>"));
        assertTrue(xml, xml.contains("<errcode>0</errcode>"));
        String kv = post("/test/body/kv", "userName=kim", ContentType.APPLICATION_FORM_URLENCODED);
        // The pairs are compared as sets because the test does not rely on their order. errmsg is
        // present with an empty value.
        assertEquals(new HashSet<String>(Arrays.asList("errcode=0", "errmsg=", "userName=kim")),
                new HashSet<String>(Arrays.asList(kv.split("&"))));
    }

    @Test
    public void errorsAreRepliedThroughTheGlobalErrorHandler() throws Exception {
        // Each request fails in a different way but still gets a parsable reply. An unknown push
        // gives 10001, a closed trade and a push with isPush false both give 10003, and a GET to a
        // POST trade gives 10006.
        assertEquals("10001", getJson("/test/nothing/here").getString("errcode"));
        assertEquals("10003", getJson("/test/closed/query").getString("errcode"));
        assertEquals("10003", JSON.parseObject(post("/test/body/closed", "{}", ContentType.APPLICATION_JSON)).getString("errcode"));
        assertEquals("10006", getJson("/test/body/json").getString("errcode"));
        // An exception thrown inside a push and an unpack class that cannot be loaded both come
        // back as errcode -1.
        assertEquals("-1", JSON.parseObject(post("/test/body/fail", "{}", ContentType.APPLICATION_JSON)).getString("errcode"));
        assertEquals("-1", JSON.parseObject(post("/test/pack/missing", "{}", ContentType.APPLICATION_JSON)).getString("errcode"));
    }

    @Test
    public void customPackersFromPushAndTradeConvertKeys() throws Exception {
        // The capital unpacker binds USER_NAME to the userName parameter, and the capital packer
        // writes keys back in upper case with underscores, including ERRCODE.
        JSONObject capital = JSON.parseObject(post("/test/pack/capital", "{\"USER_NAME\":\"lee\"}", ContentType.APPLICATION_JSON));
        assertEquals("lee", capital.getString("USER_NAME"));
        assertEquals("0", capital.getString("ERRCODE"));
        // The push's own packer replaces the trade's and lower-cases keys, so userName becomes
        // username inside the XML.
        String lower = post("/test/pack/lower", "{\"userName\":\"lee\"}", ContentType.APPLICATION_JSON);
        assertTrue(lower, lower.contains("<username>lee</username>"));
        // This push names no packer, so the trade-level one applies and capitalises only the first
        // letter: userName becomes UserName and errcode becomes Errcode.
        JSONObject first = JSON.parseObject(post("/test/pack/first", "{\"userName\":\"lee\"}", ContentType.APPLICATION_JSON));
        assertEquals("lee", first.getString("UserName"));
        assertEquals("0", first.getString("Errcode"));
    }

    @Test
    public void interceptorStacksAndExtendedTradeSettings() throws Exception {
        // GuardedTrade names no method of its own, so this rejected GET matches the POST method on
        // the template it extends.
        assertEquals("10006", getJson("/test/guarded/all").getString("errcode"));
        Recorder.CALLS.clear();
        String xml = post("/test/guarded/all", "<ROOT><userName>sam</userName></ROOT>", ContentType.APPLICATION_XML);
        assertTrue(xml, xml.contains("<userName>sam</userName>"));
        // Stacks run template first, then trade, then push. Pre-handlers run in that order and
        // afterCompletion runs in reverse.
        assertEquals(Arrays.asList("pre first", "pre second", "pre third", "push", "after third", "after second",
                "after first"), Recorder.CALLS);
        Recorder.CALLS.clear();
        post("/test/guarded/excluded", "{}", ContentType.APPLICATION_JSON);
        // @Exclude drops the template and trade stacks, leaving only the push's own third
        // interceptor.
        assertEquals(Arrays.asList("pre third", "push", "after third"), Recorder.CALLS);
        Recorder.CALLS.clear();
        // The stop interceptor's preIntercept returns false, so the push never runs and no
        // afterCompletion is recorded, not even for first and second. Its 401 code and message
        // come back in the XML reply.
        String stopped = post("/test/guarded/stopped", "<ROOT/>", ContentType.APPLICATION_XML);
        assertTrue(stopped, stopped.contains("<errcode>401</errcode>") && stopped.contains("<errmsg>denied</errmsg>"));
        assertEquals(Arrays.asList("pre first", "pre second", "pre stop"), Recorder.CALLS);
    }

    /**
     * Builds a multipart body with a file part named file and a text field named note, which the
     * upload push receives as its MultipartFile and note arguments.
     */
    private static String upload(String fileName, byte[] content) throws Exception {
        HttpPost post = new HttpPost(TestServer.url() + "/test/file/upload");
        post.setEntity(MultipartEntityBuilder.create().addBinaryBody("file", content, ContentType.TEXT_PLAIN, fileName)
                .addTextBody("note", "hello").build());
        return TestServer.send(post);
    }

    @Test
    public void uploadSavesTheFileWithItsExtensionAndEnforcesTypeAndSize() throws Exception {
        // The name a.b.txt checks that the type comes from the last dot, giving txt, while name
        // keeps the full original name.
        JSONObject reply = JSON.parseObject(upload("a.b.txt", "uploaded".getBytes()));
        assertEquals("0", reply.getString("errcode"));
        assertEquals("txt", reply.getString("type"));
        assertEquals("a.b.txt", reply.getString("name"));
        assertEquals("hello", reply.getString("note"));
        // The saved file lies directly in the temporary folder under a name ending in .txt. The
        // test does not require it to keep the original name.
        File saved = new File(reply.getString("path"));
        assertEquals(folder.getRoot(), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".txt"));
        assertEquals("uploaded", new String(Files.readAllBytes(saved.toPath())));
        // exe is not among the txt and pdf types FileTrade allows, and 2048 bytes exceed its
        // 1024-byte maximum, so both uploads fail with -1.
        assertEquals("-1", JSON.parseObject(upload("x.exe", "bad".getBytes())).getString("errcode"));
        assertEquals("-1", JSON.parseObject(upload("big.txt", new byte[2048])).getString("errcode"));
    }

    @Test
    public void downloadSendsTheFileNamedInContentDisposition() throws Exception {
        // These are parallel arrays: pushes[i] is requested, bodies[i] is the expected content,
        // and names[i] is the expected Content-Disposition.
        String[] pushes = { "model", "stream", "path" };
        String[] bodies = { "report body", "streamed", "report body" };
        // The model's non-ASCII file name is expected percent-encoded. The stream download has no
        // name of its own and is expected under filename stream. The path download takes
        // report.txt from its file path.
        String[] names = { "attachment;filename=%E6%9C%88%E6%8A%A5.txt", "attachment;filename=stream",
                "attachment;filename=report.txt" };
        for (int i = 0; i < pushes.length; i++) {
            Header[] got = new Header[0];
            // send takes Header[] varargs, so this one-slot array is passed as the varargs array
            // itself and send stores the response headers in holder[0].
            Header[][] holder = { got };
            assertEquals(bodies[i], TestServer.send(new HttpGet(TestServer.url() + "/test/file/" + pushes[i]), holder));
            String disposition = null;
            // Header names are matched without regard to case, so the test does not depend on how
            // the server capitalises them.
            for (Header header : holder[0]) {
                if ("content-disposition".equalsIgnoreCase(header.getName())) {
                    disposition = header.getValue();
                }
            }
            assertEquals(names[i], disposition);
        }
        // The framework must close the returned InputStream after sending it, and the overridden
        // close sets this flag.
        assertTrue(FileTrade.streamClosed);
    }

    @Test
    public void propertiesConfigurationAndConfiguredBeans() throws Exception {
        // Makes sure the server, and with it easytrade's configuration, has started before the
        // static settings are read.
        TestServer.url();
        assertEquals("demo", AppSettings.name);
        // port has no @Value yet is expected to be filled, as is the private enabled field, which
        // is read through its getter.
        assertEquals(8081, AppSettings.port);
        assertEquals(0.5, AppSettings.rate, 0);
        assertTrue(AppSettings.isEnabled());
        // The factory fills SampleBean's public fields from configuration, converting values into
        // a list, a set, both array kinds and a map.
        ObjectFactory factory = ObjectFactory.buildFactory();
        SampleBean bean = factory.getGeneralBean("sampleBean", SampleBean.class);
        assertEquals("box", bean.title);
        assertEquals(3, bean.size);
        assertEquals(Arrays.asList("a", "b"), bean.names);
        assertEquals(new HashSet<Object>(Arrays.asList("x", "y")), bean.tags);
        assertEquals(Arrays.asList(1, 2), Arrays.asList(bean.numbers));
        assertEquals(4, bean.counts[0]);
        // The map value is compared as the string 9, not the number.
        assertEquals("9", bean.limits.get("max"));
        // sampleBean yields a new instance on each lookup, while sampleSingleton returns the same
        // instance every time.
        assertTrue(bean != factory.getGeneralBean("sampleBean"));
        assertEquals("one", ((SampleBean) factory.getGeneralBean("sampleSingleton")).title);
        assertTrue(factory.getGeneralBean("sampleSingleton") == factory.getGeneralBean("sampleSingleton"));
    }
}
