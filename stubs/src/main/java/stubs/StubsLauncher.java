package stubs;

import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.xml.ws.Endpoint;

import org.apache.log4j.Logger;
import org.hsqldb.Database;
import org.hsqldb.server.Server;

import ve.com.digitel.rechargevalidationsolicitude.util.AppProperties;

/**
 * Starts the stand-ins of what the service calls and can't be had here: the HSQLDB database with
 * the two procedures (from stubs-database.sql) and the three remote SOAP services, each at the
 * localhost address the service's settings name. They run until the process is stopped.
 */
public final class StubsLauncher {

    /** The auditory register stand-in. */
    public static final AuditoryRegisterStub AUDITORY_REGISTER = new AuditoryRegisterStub();

    /** The cancellation stand-in. */
    public static final RechargeValidationCancellationStub CANCELLATION = new RechargeValidationCancellationStub();

    private static Logger logger = Logger.getLogger(StubsLauncher.class);

    private static final Map<String, Endpoint> ENDPOINTS = new HashMap<>();

    private static Server database;

    private static boolean started;

    private StubsLauncher() {
    }

    /**
     * Starts every stand-in.
     *
     * @param args unused.
     * @throws Exception when one can't start.
     */
    public static void main(String[] args) throws Exception {
        start();
    }

    /**
     * Starts the database and publishes the three services, once per process.
     *
     * @throws Exception when one can't start.
     */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        startDatabase();
        publish("WSAR_ENDPOINT", AUDITORY_REGISTER);
        publish("WSVR_ENDPOINT", new ValidateRechargeFacadeStub());
        publish("WSRVC_ENDPOINT", CANCELLATION);
        started = true;
    }

    /**
     * Publishes a stand-in at the address of its endpoint setting (its WSDL URL less the query).
     *
     * @param endpointKey the setting, WSAR_ENDPOINT, WSVR_ENDPOINT or WSRVC_ENDPOINT.
     * @param implementor the stand-in.
     */
    public static synchronized void publish(String endpointKey, Object implementor) {
        String wsdl = AppProperties.getProperty(endpointKey);
        String address = wsdl.substring(0, wsdl.indexOf('?'));
        ENDPOINTS.put(endpointKey, Endpoint.publish(address, implementor));
        logger.info("Publicado " + implementor.getClass().getSimpleName() + " en " + address);
    }

    /**
     * Stops a published stand-in, as if its service were down.
     *
     * @param endpointKey the setting it was published under.
     * @return the stand-in, to publish again.
     */
    public static synchronized Object unpublish(String endpointKey) {
        Endpoint endpoint = ENDPOINTS.remove(endpointKey);
        endpoint.stop();
        return endpoint.getImplementor();
    }

    /**
     * Starts an empty in-memory database at the port and name of DB_URL and runs the script.
     *
     * @throws Exception when it can't start or the script fails.
     */
    public static synchronized void startDatabase() throws Exception {
        String url = AppProperties.getProperty("DB_URL");
        URI uri = URI.create(url.substring("jdbc:hsqldb:".length()));
        String name = uri.getPath().substring(1);
        database = new Server();
        database.setSilent(true);
        database.setLogWriter(null);
        database.setPort(uri.getPort());
        database.setDatabaseName(0, name);
        database.setDatabasePath(0, "mem:" + name);
        database.start();
        String script;
        try (InputStream in = StubsLauncher.class.getClassLoader().getResourceAsStream("stubs-database.sql")) {
            script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        try (Connection connection = DriverManager.getConnection(url, AppProperties.getProperty("DB_USER"),
                AppProperties.getProperty("DB_PASSWORD")); Statement statement = connection.createStatement()) {
            for (String sql : script.split("\n/\n")) {
                statement.execute(sql);
            }
        }
        logger.info("Base de datos en " + url);
    }

    /**
     * Stops the database; its data is lost.
     */
    public static synchronized void stopDatabase() {
        database.shutdownCatalogs(Database.CLOSEMODE_IMMEDIATELY);
        database.shutdown();
    }
}
