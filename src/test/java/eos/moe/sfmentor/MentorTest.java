/*
 * Runs the plug-in end to end on the stub Server: each test starts a server over a temporary
 * plugins folder, feeds it script lines such as join, cmd or kill, and checks the text players and
 * the console print to System.out. Player data and config sit in that folder, so a restart over it
 * tests what persists, and setConfig edits config.yml between steps. A few tests backdate the
 * plug-in's cooldown maps instead of waiting.
 */
package eos.moe.sfmentor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class MentorTest {
    /**
     * JUnit makes a new folder per test, so files never carry over between tests.
     */
    @TempDir
    Path dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private SFmentor plugin;

    @BeforeEach
    void start() throws Exception {
        // The stub prints every message to System.out; redirecting it lets run read them back.
        System.setOut(new PrintStream(out, true));
        restart();
    }

    private void restart() throws Exception {
        server = new Server(dir.toFile());
        plugin = (SFmentor) server.plugin;
    }

    private String run(String... lines) {
        out.reset();
        for (String line : lines)
            server.run(line);
        return out.toString();
    }

    private void said(String expected, String... lines) {
        String said = run(lines);
        assertTrue(said.contains(expected), said);
    }

    // A takes B as disciple
    private void link() {
        run("join A", "join B", "cmd A mentor add B", "cmd B mentor accept");
    }

    private int points() {
        return plugin.getPlayerData("B").getPoint();
    }

    private void setConfig(String key, String value) throws IOException {
        Path config = dir.resolve("SFmentor/config.yml");
        // (?m) anchors ^ at each line start, so only an unindented "key: " line is rewritten, e.g.
        // the EnableTp line into "EnableTp: false".
        Files.writeString(config, Files.readString(config).replaceAll("(?m)^" + key + ": .*", key + ": " + value));
    }

    @Test
    void enablesAndStops() throws Exception {
        assertTrue(out.toString().contains("SFmentorReloaded\u00a79Enabled"));
        said("[version]", "join A", "tab A mentor ver");
        server.stop();
        assertTrue(out.toString().contains("Disabled"));
        // An older config-version makes the next start save the old file as Oldconfig.yml and
        // write a config.yml at 1.0.5.
        setConfig("config-version", "1.0.0");
        restart();
        assertTrue(Files.readString(dir.resolve("SFmentor/Oldconfig.yml")).contains("1.0.0"));
        assertTrue(Files.readString(dir.resolve("SFmentor/config.yml")).contains("1.0.5"));
    }

    @Test
    void killsNearThePartnerGivePoints() throws Exception {
        link();
        // Both start at the origin, so A's and B's kills give 1 each; with B moved 11 away on x,
        // A's kill adds nothing, leaving 2.
        run("kill A", "kill B", "move B 11 0 0", "kill A");
        assertEquals(2, points());
        // With this option false, another kill with both at the origin adds nothing.
        setConfig("EnableKillMobIntimacy", "false");
        run("move B 0 0 0", "kill A");
        assertEquals(2, points());
    }

    @Test
    void fishingNeedsRodsInBothHandsAndWaits() {
        link();
        run("hold A FISHING_ROD", "fish B", "hold B FISHING_ROD", "fish B");
        assertEquals(0, points());
        // Backdating B's fishcooldown entry by ten seconds lets the next fish count; the one right
        // after does not, so 1.
        plugin.fishcooldown.put("B", System.currentTimeMillis() - 10000);
        run("fish B", "fish B");
        assertEquals(1, points());
    }

    @Test
    void miningOreWithAPickaxeGivesPoints() {
        link();
        run("hold A IRON_PICKAXE", "break B DIAMOND");
        // After backdating B's minecooldown, B's coal ore and stone breaks give 1 in total; A's
        // stone break, once both hold pickaxes, makes 2.
        plugin.minecooldown.put("B", System.currentTimeMillis() - 5000);
        run("break B COAL_ORE", "break B STONE");
        assertEquals(1, points());
        run("hold B DIAMOND_PICKAXE", "break A STONE");
        assertEquals(2, points());
    }

    @Test
    void masterSharesExperience() {
        link();
        said("[A] \u00a7aYour disciple B earned you 7 exp.", "exp B 7");
        assertEquals(7, server.getPlayer("A").exp);
    }

    @Test
    void dataLastsARestart() throws Exception {
        link();
        // The kill's point is still read after stop and a new Server over the same folder.
        run("kill A");
        server.stop();
        restart();
        assertEquals(1, points());
    }

    @Test
    void acceptLinksBothSides() {
        said("[B] \u00a7aA asks you", "join A", "join B", "cmd A mentor add B");
        said("[A] \u00a7aB is now your disciple.", "cmd B mentor accept");
        assertEquals("A", new PlayerData("B").getMaster());
        assertEquals(List.of("B"), new PlayerData("A").getDiscipleList());
    }

    @Test
    void addIsRefused() {
        link();
        said("Name a player.", "join C", "cmd C mentor add");
        said("D is not online.", "cmd C mentor add D");
        said("your own master", "cmd C mentor add C");
        said("B already has a master.", "cmd C mentor add B");
        said("Only a player", "console mentor add C");
    }

    @Test
    void denyDropsTheRequest() {
        said("[A] \u00a77B denied", "join A", "join B", "cmd A mentor add B", "cmd B mentor deny");
        said("Nobody has asked you.", "cmd B mentor accept");
    }

    @Test
    void liftUnlinksBothSides() {
        link();
        // The point from the kill is reset to 0 once the master is cleared.
        run("kill A", "cmd B mentor lift");
        assertEquals(0, points());
        assertEquals(List.of(), new PlayerData("A").getDiscipleList());
        assertNull(new PlayerData("B").getMaster());
        said("You have no master.", "cmd B mentor lift");
    }

    @Test
    void giftMovesTheItemInHand() {
        link();
        said("You gave your gift to B.", "hold A DIAMOND", "cmd A mentor gift B");
        assertEquals(Material.AIR, server.getPlayer("A").getItemInHand().getType());
        // The moved diamond fills slot 0 of B's empty inventory, so the first empty slot is 1.
        assertEquals(1, server.getPlayer("B").getInventory().firstEmpty());
        said("Hold the item to give.", "cmd A mentor gift B");
        said("Name a player.", "cmd A mentor gift");
        said("C is not your disciple.", "cmd A mentor gift C");
        said("B is not online.", "quit B", "cmd A mentor gift B");
    }

    @Test
    void tpMovesToTheDisciple() throws Exception {
        link();
        run("move B 5 0 0", "cmd A mentor tp B");
        // tp copies B's x of 5; with EnableTp off, tp gets the Help text, which contains "/mentor
        // add".
        assertEquals(5, server.getPlayer("A").x);
        setConfig("EnableTp", "false");
        said("/mentor add", "cmd A mentor tp B");
    }

    @Test
    void versionAndReload() {
        said("Version 1.0.5", "console mentor version");
        said("You may not do that.", "join A", "cmd A mentor reload");
        said("Config reloaded.", "op A", "cmd A mentor reload");
    }

    @Test
    void tabCompletes() throws Exception {
        link();
        // Sub-commands containing the typed text are offered, not just those starting with it:
        // "ft" gives gift and lift.
        said("[gift, lift]", "tab A mentor ft");
        said("[tp]", "tab A mentor tp");
        said("[version, reload]", "op A", "tab A mentor r");
        // A trailing space leaves an empty last argument: gift offers A's disciple and add offers
        // the other online player.
        said("[B]", "tab A mentor gift ");
        said("[A]", "tab B mentor add ");
        setConfig("EnableTp", "false");
        said("[]", "tab B mentor tp");
    }

    @Test
    void menuOpensWithItsTwoItems() {
        said("12: PLAYER_HEAD \u00a7aMy disciples\n  14: DIAMOND \u00a76Graduate [\u00a77Right click", "join A", "cmd A mentor gui");
    }

    @Test
    void slot12ListsTheDisciples() {
        link();
        said("0: PLAYER_HEAD \u00a7aB [\u00a7m, \u00a77Intimacy:, \u00a7a1]", "kill A", "cmd A mentor gui", "click A 12");
        // Inside the opened disciple list, a click on 12 and a right click on 14 print nothing,
        // unlike in the main menu.
        assertEquals("", run("click A 12", "click A 14 right"));
    }

    @Test
    void graduationRunsTheRewards() {
        link();
        // 300 points plus level 30 pass graduation: the reward tier's give command is printed as
        // run by the console, and both links are cleared.
        for (int i = 0; i < 300; i++)
            plugin.getPlayerData("B").addPoint();
        said("[CONSOLE] runs /give A diamond 5", "level B 30", "cmd B mentor gui", "click B 14 right");
        assertNull(plugin.getPlayerData("B").getMaster());
        assertEquals(List.of(), plugin.getPlayerData("A").getDiscipleList());
    }

    @Test
    void graduationIsRefused() throws Exception {
        setConfig("Title", "Menu");
        said("You have no master.", "join C", "cmd C mentor gui", "click C 14 right");
        link();
        run("level B 30", "cmd B mentor gui");
        assertEquals("", run("click B 14"));
        // Points stay 0 here: level 30 gets "too low", level 29 the level message, and A offline
        // the offline one, so level and master checks come before points.
        said("too low", "click B 14 right");
        said("You need level 30", "level B 29", "click B 14 right");
        said("Your master is not online.", "level B 30", "quit A", "click B 14 right");
    }
}
