/*
 * Drives the plugin end to end through StandInServer and checks its output, the report map and the
 * files it writes. Each test feeds typed lines to the server and compares what it captures. setUp
 * clears the static report map, captures the Redport logger's messages, and serves the value of
 * latest from a local HTTP server; redport.update-url points the update check at that server.
 * start must run before run or report because both use the server it creates. tearDown stops that
 * server, so every test has to call start.
 */
package de.dradelio.redport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class RedportTest {

    @TempDir
    File folder;
    /**
     * Receives every line sent to any player or to the console. run clears it, so it holds only
     * the output of the latest run.
     */
    private final List<String> out = new ArrayList<>();
    private final List<String> log = new ArrayList<>();
    private final Logger logger = Logger.getLogger("Redport");
    /**
     * Volatile because the HTTP server's handler thread reads it while the test thread changes it
     * between starts.
     */
    private volatile String latest = "1.0.0";
    private HttpServer updates;
    private StandInServer server;

    @BeforeEach
    void setUp() throws Exception {
        // The map is static and outlives each test, so it is cleared here; otherwise the size and
        // first-key checks would see reports left over from earlier tests.
        ReportManager.allReports.clear();
        // List.add returns true, so the negated result is false: each message is recorded in log
        // and the record is never printed.
        logger.setFilter(record -> !log.add(record.getMessage()));
        // Port 0 lets the system pick a free port, which is read back when the property is built
        // below.
        updates = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        updates.createContext("/", exchange -> {
            // A length of 0 asks for a chunked body of unknown length, so the whole value of
            // latest, such as 2.0.0, is streamed.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(latest.getBytes());
            exchange.close();
        });
        updates.start();
        // The URL ends in resource= so the ID that the updater appends forms a valid query.
        System.setProperty("redport.update-url", "http://localhost:" + updates.getAddress().getPort() + "/?resource=");
    }

    @AfterEach
    void tearDown() throws Exception {
        server.stop();
        updates.stop(0);
        logger.setFilter(null);
    }

    // Starts a server whose config.yml is config (null: the jar's), with Alice and Bob online.
    private List<String> start(String config, String... lines) throws Exception {
        // With null nothing is written and the plugin starts from the jar's config.yml. A string
        // here can be a partial YAML, because missing keys fall back to the jar's values through
        // getConfig.
        if (config != null) {
            new File(folder, "plugins/Redport").mkdirs();
            Files.writeString(folder.toPath().resolve("plugins/Redport/config.yml"), config);
        }
        server = new StandInServer(folder, out::add);
        server.start();
        // Alice joins first, so the server places her at 0 64 0 and Bob at 16 64 0; a third player
        // such as Staff lands at 32 64 0.
        server.handle("join Alice");
        server.handle("join Bob");
        return run(lines);
    }

    private List<String> run(String... lines) throws Exception {
        // Clearing out also empties any list returned by an earlier call, because run always
        // returns that same list.
        out.clear();
        for (String line : lines) {
            server.handle(line);
        }
        return out;
    }

    // Alice reports Bob for the reason in slot 0, Hacking, and the ID is returned.
    private int report() throws Exception {
        // Slot 0 is the first reason in the menu that /report opens. The size check guards the
        // iterator call below.
        run("Alice /report Bob", "Alice click 0");
        assertEquals(1, ReportManager.allReports.size());
        return ReportManager.allReports.keySet().iterator().next();
    }

    @Test
    void enableCopiesConfigAndRegistersCommands() throws Exception {
        String notPlayer = "[CONSOLE] [Redport] Only players can use this command.";
        // Each refusal is followed by a usage line without the [Redport] prefix. That line comes
        // from PluginCommand, which sends the plugin.yml usage when the executor returns false.
        assertEquals(List.of(notPlayer, "[CONSOLE] /report <player>", notPlayer, "[CONSOLE] /reports list|remove <id>|manage <id>"),
                start(null, "/report Bob", "/reports list"));
        assertTrue(new File(folder, "plugins/Redport/config.yml").exists());
    }

    @Test
    void updateCheckLogsOnlyAnotherVersion() throws Exception {
        // The plugin's own version is 1.0.0, so a differing latest should log the three-line
        // notice, and an equal one nothing.
        latest = "2.0.0";
        start(null);
        // Stopping joins the update check's thread, so all of its log lines are in log before the
        // assertion runs.
        server.stop();
        assertEquals(List.of("There is a new update available.", "Your Version: 1.0.0", "New Version: 2.0.0"), log);
        log.clear();
        latest = "1.0.0";
        start(null);
        server.stop();
        assertEquals(List.of(), log);
    }

    @Test
    void reportThroughMenuTellsOnlyStaff() throws Exception {
        // The mixed-case name checks that the report still names Bob. get(1) is slot 0 because
        // opening the menu prints the title line first.
        List<String> menu = start(null, "join Staff", "perm Staff redport.manage", "Alice /report bOB");
        assertEquals(5, menu.size());
        assertEquals("[Alice]   slot 0: Hacking [Fly, speed or kill aura] (DIAMOND_SWORD)", menu.get(1));
        assertEquals("[Alice] [Redport] You reported Bob for Hacking.", run("Alice click 0").get(0));
        int id = ReportManager.allReports.keySet().iterator().next();
        assertTrue(id >= 0 && id < 1000);
        assertTrue(out.contains("[Staff] ID: " + id));
        assertTrue(out.contains("[Staff] Click to Manage (click: /reports manage " + id + ")"));
        // The reported player must not be told; only the member holding redport.manage receives
        // the ID and the manage link.
        assertFalse(out.stream().anyMatch(line -> line.startsWith("[Bob]")));
    }

    @Test
    void reportRefusals() throws Exception {
        // Carl is online but in nether, not Alice's world, and the expected reply treats him as
        // not found. Only the self-report is followed by the bare usage line, so only that case
        // makes the executor return false.
        assertEquals(List.of("[Alice] [Redport] /report <player>", "[Alice] [Redport] No player named Carl was found.",
                "[Alice] [Redport] You cannot report yourself.", "[Alice] /report <player>"),
                start(null, "join Carl nether", "Alice /report", "Alice /report Carl", "Alice /report alice"));
        server.stop();
        assertEquals("[Alice] [Redport] Reports are turned off.", start("report:\n  enabled: false", "Alice /report Bob").get(0));
        server.stop();
        // With permissions enabled, Alice, who has none, is refused before any menu opens.
        assertEquals("[Alice] [Redport] You do not have permission to do that.", start("permissions:\n  enabled: true", "Alice /report Bob").get(0));
    }

    @Test
    void loggingWritesDailyFileOnlyWhenEnabled() throws Exception {
        start(null);
        report();
        // The daily file is named by LocalDate.now() in yyyy-MM-dd form.
        File file = new File(folder, "plugins/Redport/logs/" + LocalDate.now());
        // The whole file must be one line: the time as HH:mm:ss in brackets, the reporter, the
        // reported player and the reason, ended by the platform's line separator.
        assertTrue(Files.readString(file.toPath()).matches("\\[\\d\\d:\\d\\d:\\d\\d] Alice -> Bob Reason: Hacking" + System.lineSeparator()));
        server.stop();
        // The file is deleted and the map cleared so that the second half sees only its own
        // report, and the missing file proves that disabled logging writes nothing.
        file.delete();
        ReportManager.allReports.clear();
        start("logging:\n  enabled: false");
        report();
        assertFalse(file.exists());
    }

    @Test
    void reportsListRemoveAndManage() throws Exception {
        // Staff starts in lobby, so managing a report has to move him to Bob's world.
        start(null, "join Staff lobby", "perm Staff redport.manage");
        int id = report();
        assertTrue(run("Staff /reports list").containsAll(List.of("[Staff] -----Reports (1)-----", "[Staff] Click to Manage (click: /reports manage " + id + ")")));
        // Managing teleports Staff to Bob at 16 64 0. The remove that follows is expected to find
        // the ID invalid, and the bare /reports shows the help line. Alice's refusal is followed
        // by the usage line because the executor returned false.
        assertEquals(List.of("[Staff] is now in world at 16 64 0", "[Staff] [Redport] You are now managing report " + id + ".",
                "[Staff] [Redport]  ID " + id + " is invalid", "[Staff] [Redport] /reports list/manage/remove",
                "[Alice] [Redport] You do not have permission to do that.", "[Alice] /reports list|remove <id>|manage <id>"),
                run("Staff /reports manage " + id, "Staff /reports remove " + id, "Staff /reports", "Alice /reports list"));
        id = report();
        // x is not a number and 9999999999 exceeds the int range; the expected reply for both is
        // the same invalid-ID message.
        assertEquals(List.of("[Staff] [Redport] Report " + id + " was removed.", "[Staff] [Redport]  ID x is invalid",
                "[Staff] [Redport]  ID 9999999999 is invalid"), run("Staff /reports remove " + id, "Staff /reports remove x", "Staff /reports manage 9999999999"));
        assertTrue(ReportManager.allReports.isEmpty());
    }

    @Test
    void tabCompletion() throws Exception {
        start(null);
        // Arguments are evaluated left to right, so report() runs before the run call and the ID
        // already exists when completion is asked. The trailing spaces make the last argument
        // empty, as when a new word is being completed.
        assertEquals(List.of("[Alice] tab: Bob", "[Alice] tab: manage, remove, list", "[Alice] tab: " + report()),
                run("Alice tab /report ", "Alice tab /reports ", "Alice tab /reports remove "));
    }
}
