package de.norverix.multihomes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.ConsoleServer;
import org.bukkit.Location;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

/**
 * Runs the plugin through ConsoleServer; its files go to plugins/MultiHomes under the working
 * directory and outlive each start.
 */
public final class MultiHomesTest {
    private static final Path FOLDER = Path.of("plugins/MultiHomes");

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final PrintStream out = new PrintStream(output, true, StandardCharsets.UTF_8);

    /**
     * Clears that folder so no test sees homes or config left by another.
     */
    @Before
    public void emptyPlugins() {
        delete(FOLDER.toFile());
    }

    private static void delete(File file) {
        // listFiles gives null for plain or missing files, which are then just deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private ConsoleServer start() throws ReflectiveOperationException {
        return new ConsoleServer(out, "en-US");
    }

    private String send(ConsoleServer server, String... lines) {
        output.reset();
        for (String line : lines) {
            server.accept(line);
        }
        // Strips the chat prefix so expected strings hold only the message text.
        return output.toString(StandardCharsets.UTF_8).replace("MultiHomes » ", "");
    }

    @Test
    public void enableSavesConfigAndLanguages() throws Exception {
        start();
        assertEquals("max-homes: 5", Files.readAllLines(FOLDER.resolve("config.yml")).get(0));
        assertEquals(33, FOLDER.resolve("lang").toFile().list().length);
    }

    @Test
    public void setsHome() throws Exception {
        assertEquals("Home base set\n", send(start(), "/home base"));
    }

    @Test
    public void teleportsToHome() throws Exception {
        ConsoleServer server = start();
        send(server, "/home base", "move 10 70 -5");
        // move only changes the position; the home stays at the start point, 0 64 0.
        assertEquals("Position: world 0.0 64.0 0.0\nTeleported to base\n", send(server, "/home base"));
    }

    @Test
    public void listsHomes() throws Exception {
        assertEquals("No homes\nHome mine set\nHome base set\nHomes (2): base, mine\n",
            send(start(), "/homes", "/home mine", "/home base", "/homes"));
    }

    @Test
    public void deletesHome() throws Exception {
        assertEquals("Home base set\nHome base deleted\nNo homes\n", send(start(), "/home base", "/delhome base", "/homes"));
    }

    @Test
    public void completesHomeNames() throws Exception {
        ConsoleServer server = start();
        send(server, "/home base", "/home mine", "/home Bed");
        // Matching ignores case, so "b" offers Bed too; the trailing space yields an empty last
        // argument that matches every home.
        assertEquals("[Bed, base]\n[Bed, base, mine]\n[]\n", send(server, "tab /home b", "tab /delhome ", "tab /homes "));
    }

    @Test
    public void speaksPlayerLanguageElseDefault() throws Exception {
        assertEquals("Keine Homes\n", send(new ConsoleServer(out, "de-DE"), "/homes"));
        Path config = FOLDER.resolve("config.yml");
        Files.writeString(config, Files.readString(config).replace("en_us", "fr_fr"));
        // An unsupported locale falls back to the config default, now fr_fr.
        assertEquals("Aucun home\n", send(new ConsoleServer(out, "eo"), "/homes"));
    }

    @Test
    public void keepsHomesAcrossRestart() throws Exception {
        ConsoleServer server = start();
        send(server, "/home base");
        server.stop();
        assertEquals("Homes (1): base\n", send(start(), "/homes"));
        // A lone 0xFF byte is not valid UTF-8, so load fails and enabling throws.
        Files.write(FOLDER.resolve("homes.properties"), new byte[] {-1});
        assertThrows(IllegalStateException.class, this::start);
    }

    @Test
    public void refusesConsole() throws Exception {
        // A line without a leading slash is sent by the console, not a player.
        assertEquals("This command can only be used by players.\n", send(start(), "homes"));
    }

    @Test
    public void refusesUsageInvalidNamesAndUnknownHomes() throws Exception {
        assertEquals("/home <name>\n/delhome <name>\nInvalid name (max 24 chars)\n"
            + "Invalid name (max 24 chars)\nHome x not found\n",
            send(start(), "/home", "/delhome", "/home a.b", "/home " + "a".repeat(25), "/delhome x"));
    }

    @Test
    public void limitsHomesUnlessUnlimited() throws Exception {
        ConsoleServer server = new ConsoleServer(out, "en-US", "multihomes.unlimited");
        send(server, "/home a", "/home b", "/home c", "/home d", "/home e");
        assertEquals("Home f set\n", send(server, "/home f"));
        server.stop();
        assertEquals("Max 5 homes\n", send(start(), "/home g"));
    }

    @Test
    public void reportsRefusedTeleportAndUnloadedWorld() throws Exception {
        ConsoleServer server = new ConsoleServer(out, "en-US") {
            @Override
            protected boolean moveTo(Location location) {
                return false;
            }
        };
        assertEquals("Home base set\nTeleport failed\n", send(server, "/home base", "/home base"));
        server.stop();
        Path homes = FOLDER.resolve("homes.properties");
        Files.writeString(homes, Files.readString(homes).replace("=world,", "=nether,"));
        assertEquals("World not loaded\n", send(start(), "/home base"));
    }
}
