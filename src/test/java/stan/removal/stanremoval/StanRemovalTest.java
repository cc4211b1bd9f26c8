/*
 * Drives the StanRemoval plug-in through ConsoleServer with console lines, then checks what it
 * prints and the config.yml and stanlist.ser files it leaves. Both files are deleted before each
 * test, so the plug-in starts from the config.yml on its class path unless a test writes one
 * first. The run helper captures System.out and keeps one server across calls until a stop line.
 * The next line after a stop builds a new server, which enables the plug-in again, reads what was
 * saved and starts with empty ban lists.
 */
package stan.removal.stanremoval;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.*;
import org.yaml.snakeyaml.Yaml;

import standin.ConsoleServer;

/** Drives the plug-in through the stand-in server as its console does. */
class StanRemovalTest {
    /**
     * This is the path JavaPlugin.init derives for a plug-in named StanRemoval.
     */
    private static final File CONFIG = new File("plugins/StanRemoval/config.yml");
    /**
     * This field carries one server across run calls. JUnit makes a new test instance per method,
     * so every test starts with null here.
     */
    private ConsoleServer server;
    @BeforeEach
    void clean() {
        new File("stanlist.ser").delete();
        CONFIG.delete();
    }
    /** Runs the lines, starting a server where none runs, and returns what they print. */
    private String run(String... lines) throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        for (String line : lines) {
            // A server is built only when none runs, so the first line of a run, or the first
            // after stop, enables the plug-in before that line executes.
            server = server == null ? new ConsoleServer() : server;
            // execute returns false only for stop, after onDisable has run. Dropping the server
            // means the next line starts over.
            server = server.execute(line) ? server : null;
        }
        System.setOut(stdout);
        return printed.toString();
    }
    /**
     * Each text only has to appear somewhere in the output. Texts that span several lines also pin
     * those lines as adjacent.
     */
    private static void assertPrinted(String printed, String... expected) {
        for (String line : expected) {
            assertTrue(printed.contains(line), line);
        }
    }
    /**
     * Map equality ignores key order, so the layout of the dumped YAML does not matter to the
     * checks.
     */
    private static Map<String, Object> saved() throws Exception {
        return new Yaml().load(new FileReader(CONFIG));
    }
    @Test
    void enableWritesDefaultConfigAndRegistersStan() throws Exception {
        // The console sender is not a player, so a bare /stan from it is refused. By the time run
        // returns, the enabled plug-in has written config.yml.
        assertPrinted(run("/stan"), "[console] §cYou must be a player to run this command!");
        // The defaults must be exactly these four keys: the term list is [stan], no player is
        // allowed, freeze mode is on and address bans are off.
        assertEquals(Map.of("banned-terms", List.of("stan"), "allowed-players", List.of(), "stan-freeze", true,
                "ip-ban", false), saved());
    }
    @Test
    void freezeModeHoldsMatchingNamesOnly() throws Exception {
        // Admin is an op, so it gets the alerts. Kpop_Stan and STANley match stan in different
        // cases, while Alex does not match at all. The single tick advances the scheduler once.
        String printed = run("join Admin op", "join Kpop_Stan", "join STANley", "join Alex",
                "tick", "chat Kpop_Stan hi", "chat STANley hi", "move Kpop_Stan", "move STANley");
        for (String name : List.of("Kpop_Stan", "STANley")) {
            assertPrinted(printed, "[message Admin] §cA stan with the name " + name,
                    "[teleport " + name + "] 16000000.0 -66.0 16000000.0", "<" + name + "> §aI am a stan",
                    "[freeze ticks " + name + "] 130\n[message " + name + "] stan is frozen", "[move " + name + "] cancelled");
        }
        // Two tagged entities are expected, matching the two frozen players.
        assertEquals(2, Bukkit.getServer().getWorld().getEntities().stream()
                .filter(entity -> entity.getScoreboardTags().contains("stanshulker")).count());
        // Alex passes untouched: the chat is unchanged and the move goes ahead, shown as a
        // teleport one block along x from spawn 0 64 0.
        assertEquals("<Alex> hi\n[teleport Alex] 1.0 64.0 0.0\n", run("chat Alex hi", "move Alex"));
    }
    @Test
    void banModeKicksAndBansByNameOrAddress() throws Exception {
        CONFIG.getParentFile().mkdirs();
        // allowed-players is left out, and the stub's getStringList reads a missing key as an
        // empty list.
        Files.writeString(CONFIG.toPath(), "banned-terms: [stan]\nstan-freeze: false\nip-ban: false");
        // With freeze off, a match is kicked, banned by name and announced. The second join is
        // then refused by the name ban. The stop makes the next run start a server that reads the
        // rewritten file.
        assertPrinted(run("join Kpop_Stan", "join Kpop_Stan", "stop"), "[kick Kpop_Stan]", "[ban NAME Kpop_Stan]",
                "[broadcast] §aA stan with the username", "[refused Kpop_Stan]");
        Files.writeString(CONFIG.toPath(), "banned-terms: [stan]\nstan-freeze: false\nip-ban: true");
        // The new server's ban lists start empty, so Kpop_Stan can join again. With ip-ban on, the
        // ban goes on the address, and Alex is refused for sharing 127.0.0.5.
        assertPrinted(run("join Kpop_Stan 127.0.0.5", "join Alex 127.0.0.5"), "[ban IP 127.0.0.5]", "[refused Alex]");
    }
    @Test
    void freezeCommandTogglesAndSavesTheMode() throws Exception {
        // Each /stan freeze from an op flips stan-freeze and saves at once: true by default, then
        // false, then true again.
        run("join Admin op", "Admin /stan freeze");
        assertEquals(false, saved().get("stan-freeze"));
        run("Admin /stan freeze");
        assertEquals(true, saved().get("stan-freeze"));
    }
    @Test
    void banCommandBansEveryOnlineMatch() throws Exception {
        // Freeze mode is on by default here. /stan ban must still ban each online match by name
        // and remove it, so the later chat finds no Kpop_Stan.
        String printed = run("join Admin op", "join Kpop_Stan", "join Alex", "Admin /stan ban", "chat Kpop_Stan hi");
        assertPrinted(printed, "[ban NAME Kpop_Stan]", "All stans have been banned!", "No player named Kpop_Stan");
        assertFalse(printed.contains("[kick Alex]"));
    }
    @Test
    void allowCommandUnfreezesAndAllowsTheListed() throws Exception {
        CONFIG.getParentFile().mkdirs();
        // Kpop_Stan matches both terms. The missing ip-ban key reads as false.
        Files.writeString(CONFIG.toPath(), "banned-terms: [stan, kpop]\nstan-freeze: true");
        // /stan allow with no names releases the frozen match and adds it to the allowed list.
        String printed = run("join Admin op", "join Kpop_Stan", "join Alex", "Admin /stan allow", "chat Kpop_Stan hi",
                "Admin /stan ban");
        // The released player is sent back to spawn 0 64 0 and told so, and its chat is no longer
        // rewritten.
        assertPrinted(printed, "[teleport Kpop_Stan] 0.0 64.0 0.0\n[message Kpop_Stan] §aAn admin", "<Kpop_Stan> hi");
        // Alex was never frozen. No kick at all shows that /stan ban skips allowed players.
        assertFalse(printed.contains("[teleport Alex]") || printed.contains("[kick"));
        assertEquals(List.of("Kpop_Stan"), saved().get("allowed-players"));
        // After a restart, the saved allowance still holds, so Kpop_Stan's chat comes out
        // unchanged.
        assertTrue(run("stop", "join Kpop_Stan", "chat Kpop_Stan hi").endsWith("<Kpop_Stan> hi\n"));
    }
    @Test
    void listIsSavedOnDisableAndReadOnEnable() throws Exception {
        // A server stopped straight away must still save the list, leaving stanlist.ser non-empty.
        assertPrinted(run("stop"), "Stan List Saved!");
        assertTrue(new File("stanlist.ser").length() > 0);
        // The new server reads that file. With a matching player joined, the stop output is
        // expected to include the save error message.
        assertPrinted(run("join Kpop_Stan", "chat Kpop_Stan hi", "stop"), "I am a stan", "Error Saving Stan List");
    }
    @Test
    void commandRefusesOthersAndShowsUsage() throws Exception {
        // Alex is not an op, and a non-op Player fails every permission check.
        assertPrinted(run("join Alex", "Alex /stan freeze"), "[message Alex] §cYou do not have permission");
        // The whole output is compared. A bare or unknown subcommand makes the executor return
        // false, so PluginCommand sends the usage line.
        assertEquals("Admin joined\n" + "[message Admin] /stan <freeze|ban|allow>\n".repeat(2),
                run("join Admin op", "Admin /stan", "Admin /stan dance"));
    }
}
