package ve.com.digitel.rechargevalidationsolicitude;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.w3c.dom.Document;

import stubs.StubsLauncher;
import ve.com.digitel.rechargevalidationsolicitude.util.AppProperties;

/**
 * Starts the stand-ins and the service once per test run, as the README's commands do, and posts
 * SOAP envelopes to the published endpoint.
 */
final class ServiceFixture {

    private static ClassPathXmlApplicationContext context;

    private ServiceFixture() {
    }

    static synchronized void start() throws Exception {
        if (context == null) {
            StubsLauncher.start();
            context = new ClassPathXmlApplicationContext("applicationContext.xml");
        }
    }

    /** A bean of the running service. */
    static <T> T bean(String name, Class<T> type) {
        return context.getBean(name, type);
    }

    /** The README's example envelope. */
    static String example() throws Exception {
        String readme = new String(Files.readAllBytes(Paths.get("README.md")), StandardCharsets.UTF_8);
        int start = readme.indexOf("```xml\n") + "```xml\n".length();
        return readme.substring(start, readme.indexOf("```", start));
    }

    /** Posts an envelope and answers the response document. */
    static Document post(String envelope) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(AppProperties.getProperty("SERVICE_BASE_ADDRESS")
                + "RechargeValidationSolicitudeServices")).header("Content-Type", "text/xml; charset=utf-8")
                .POST(HttpRequest.BodyPublishers.ofString(envelope)).build();
        String body = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
    }

    /** The text at a path below the answered customerOrder, empty where there is none. */
    static String text(Document answer, String path) throws Exception {
        return XPathFactory.newInstance().newXPath().evaluate("//customerOrder/" + path, answer);
    }
}
