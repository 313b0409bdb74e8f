/*
 * Starts an embedded Jetty server in which ContextLoaderListener builds an annotation-based Spring
 * root context and the dispatcher servlet is created at startup. It then calls the spring/hello
 * trade over HTTP and checks three things: the reply, the counting interceptor's call count, and
 * that springTrade in the root context is a SpringTrade.
 */
package com.solvodor.easytrade.plugin.test;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvodor.easytrade.http.core.HttpDispatcherController;

import java.net.InetSocketAddress;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Test;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * A web application with Spring's ContextLoaderListener and easytrade-plugin on the class path.
 */
public class SpringPluginTest {

    @Test
    public void tradesInterceptorsAndBeansComeFromSpring() throws Exception {
        // Port 0 makes the OS pick a free port, and the real port is read back from the connector
        // once the server has started.
        Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        // ContextLoaderListener reads contextClass to create this context type instead of its
        // default XML-based context.
        context.setInitParameter("contextClass", AnnotationConfigWebApplicationContext.class.getName());
        context.addEventListener(new ContextLoaderListener());
        // A non-negative init order makes Jetty create the servlet at startup, after the listener
        // has built the Spring context, rather than on the first request.
        context.addServlet(HttpDispatcherController.class, "/*").setInitOrder(1);
        server.setHandler(context);
        server.start();
        try (CloseableHttpClient client = HttpClients.createDefault()) {
            String url = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            // The path /spring/hello matches SpringTrade's channel and transCode, and the reply is
            // expected to read "hi ann".
            String body = EntityUtils.toString(client.execute(new HttpGet(url + "/spring/hello/greet?name=ann")).getEntity());
            JSONObject reply = JSON.parseObject(body);
            // Passing the body as the message shows the whole reply when errcode is not 0.
            assertEquals(body, "0", reply.getString("errcode"));
            assertEquals("hi ann", reply.getString("greeting"));
            // CALLS is static and never reset, so the expected count of 1 holds only if nothing
            // else in this JVM has triggered the interceptor.
            assertEquals(1, CountingInterceptor.CALLS.get());
            WebApplicationContext spring = WebApplicationContextUtils.getWebApplicationContext(context.getServletContext());
            assertEquals(SpringTrade.class, spring.getBean("springTrade").getClass());
        } finally {
            // Stopping in finally releases the port and the server threads even when an assertion
            // fails.
            server.stop();
        }
    }
}
