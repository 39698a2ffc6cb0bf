/*
 * Runs the plug-in end to end against the stub server. A local HTTP server answers each request
 * from the pages map and records the requested path. Every log message is collected so that
 * dispatched console commands can be read back. Each test writes a config.yml, or lets the plug-in
 * write its default one, loads the plug-in from target/classes, and then either waits for the
 * timer or calls check() directly. The static collections are shared by the HTTP, scheduler and
 * test threads, so they are concurrent ones, and stop() clears them after every test.
 */
package nl.nordetix.forumreaderlikeme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

// Loads the plug-in as the stand-in server does, with the forum served on this machine
class ForumReaderLikeMeTest
{
    private static final Map<String, String> pages = new ConcurrentHashMap<>();
    private static final List<String> requested = new CopyOnWriteArrayList<>();
    private static final List<String> log = new CopyOnWriteArrayList<>();
    private static final String CONFIG = "ForumReaderLikeMe/config.yml";
    private static String link;

    @TempDir
    File plugins;
    private JavaPlugin plugin;

    @BeforeAll
    static void serveForum() throws Exception
    {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange ->
        {
            requested.add(exchange.getRequestURI().getPath());
            // A path with no page gets an empty body with status 200, so the plug-in sees an empty
            // page rather than an error.
            byte[] page = pages.getOrDefault(exchange.getRequestURI().getPath(), "").getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        http.start();
        // Port 0 lets the system pick a free port; link becomes the PermaLink in every generated
        // config.
        link = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // Keeps each logged message
        Logger.getLogger("").getHandlers()[0].setFilter(record -> log.add(record.getMessage()));
    }

    @AfterEach
    void stop()
    {
        // The stub timer cancels itself on its next run once the plug-in is disabled, and
        // disabling a plug-in that is already disabled does nothing.
        this.plugin.getPluginLoader().disablePlugin(this.plugin);
        pages.clear();
        requested.clear();
        log.clear();
    }

    private ForumReaderLikeMe start(String config) throws Exception
    {
        if (config != null)
        {
            new File(this.plugins, "ForumReaderLikeMe").mkdir();
            Files.writeString(new File(this.plugins, CONFIG).toPath(), config);
        }
        // Each start uses a fresh Server but the same folder, so a config saved by an earlier
        // start is read again; the data folder is named from plugin.yml and must match CONFIG.
        this.plugin = new PluginLoader(new Server(), this.plugins).loadPlugin(new File("target/classes"));
        this.plugin.setEnabled(true);
        return (ForumReaderLikeMe) this.plugin;
    }

    private static String config(String type, int seconds, String added)
    {
        return "ForumType: " + type + "\nPermaLink: " + link + "\nTimeBetweenChecks: " + seconds
                + "\nCommands: ['give %p', 'say %p']\nMinAmountOfPosts: 20\nMaxAmountOfPosts: 60\nCheckFor: 'IGN:'\nAdded: [" + added + "]\n";
    }

    // The commands that the server's main thread has run so far
    private List<String> commands() throws Exception
    {
        // An empty task on the single main thread runs after every command task queued before it,
        // so get() returns only once those commands have been logged.
        this.plugin.getServer().getScheduler().runTask(this.plugin, () -> {}).get();
        // 17 is the length of the "Console command: " prefix that Server.dispatchCommand logs.
        return log.stream().filter(line -> line.startsWith("Console command: ")).map(line -> line.substring(17)).toList();
    }

    @Test
    void startWritesDefaultsThenChecksEveryInterval() throws Exception
    {
        this.start(null);
        String saved = Files.readString(new File(this.plugins, CONFIG).toPath());
        assertTrue(saved.startsWith("# ForumReaderLikeMe"));
        assertTrue(saved.contains("Allowed ForumType:\n- MINECRAFTFORUM_NET\n- EASYDISCUSS\n"));
        this.plugin.getPluginLoader().disablePlugin(this.plugin);

        pages.put("/", "IGN: Alice\n");
        this.start(config("EASYDISCUSS", 1, ""));
        // No request right after enabling shows that the first check is delayed, not run during
        // onEnable.
        assertTrue(requested.isEmpty());
        // Waits at most 100 × 50 ms = 5 s for two timed checks one second apart.
        for (int i = 0; i < 100 && requested.size() < 2; i++)
            Thread.sleep(50);
        assertEquals(List.of("/", "/"), requested);
        // Both checks read the PermaLink, yet Alice's commands run once, so a name is acted on
        // only the first time it is seen.
        assertEquals(List.of("give Alice", "say Alice"), commands());
    }

    @Test
    void misspeltForumTypeDisablesThePluginAndKeepsAdded() throws Exception
    {
        this.start(config("FORUMZ", 1, "alice"));
        assertFalse(this.plugin.isEnabled());
        assertTrue(log.contains("Current forumtype is not supported or just not typed correctly"));
        // Added is written back in block style even though the plug-in disabled itself.
        assertTrue(Files.readString(new File(this.plugins, CONFIG).toPath()).contains("Added:\n- alice\n"));
    }

    @Test
    void minecraftForumRunsCommandsOnceForEachNewNameOnTheConfiguredPages() throws Exception
    {
        pages.put("/page__st__20", "<p>IGN: Alice</p>\nIGN: al\nIGN: bad-name\nIGN: Carol\n");
        pages.put("/page__st__40", "IGN: ALICE\nIGN: Bob<br>\n");
        ForumReaderLikeMe reader = this.start(config("MINECRAFTFORUM_NET", 3600, "carol"));
        reader.check();
        reader.check();
        // With MinAmountOfPosts 20 and MaxAmountOfPosts 60, only the pages starting at 20 and 40
        // are fetched, and every check() fetches them again.
        assertEquals(List.of("/page__st__20", "/page__st__40", "/page__st__20", "/page__st__40"), requested);
        // Only Alice and Bob are run. al and bad-name are skipped, Carol matches the added carol,
        // and ALICE repeats Alice. The <p> and <br> tags are dropped, and the second check adds
        // nothing.
        assertEquals(List.of("give Alice", "say Alice", "give Bob", "say Bob"), commands());
    }

    @Test
    void easyDiscussReadsThePermaLinkAndStopKeepsAddedNamesForTheNextStart() throws Exception
    {
        pages.put("/", "IGN: Dave\n");
        this.start(config("EASYDISCUSS", 3600, "")).check();
        this.plugin.getPluginLoader().disablePlugin(this.plugin);
        // With null the config saved by the first run is kept, so Dave is already in Added and the
        // second check runs no commands.
        this.start(null).check();
        assertEquals(List.of("/", "/"), requested);
        assertEquals(List.of("give Dave", "say Dave"), commands());
    }
}
