package com.solvodor.easytrade.test;

import com.solvodor.easytrade.http.core.HttpDispatcherController;

import java.net.InetSocketAddress;

import org.apache.http.Header;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Embedded Jetty on a loopback port serving HttpDispatcherController, started once per test JVM
 * because easytrade's configuration is a JVM-wide singleton.
 */
public class TestServer {

    /** The port that the http-services in the test trade-config.xml name. */
    public static final int PORT = 18931;

    private static String url;

    public static synchronized String url() throws Exception {
        if (url == null) {
            Server server = new Server(new InetSocketAddress("127.0.0.1", PORT));
            ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
            ServletHolder holder = context.addServlet(HttpDispatcherController.class, "/*");
            holder.setInitOrder(1);
            server.setHandler(context);
            server.start();
            url = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        }
        return url;
    }

    /** Sends the request; returns the body, and the headers in {@code headers[0]} when given. */
    public static String send(HttpUriRequest request, Header[]... headers) throws Exception {
        try (CloseableHttpClient client = HttpClients.createDefault();
                CloseableHttpResponse response = client.execute(request)) {
            if (headers.length > 0) {
                headers[0] = response.getAllHeaders();
            }
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        }
    }
}
