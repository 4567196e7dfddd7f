/*
 * Drives the mod through the scripted client in net.minecraft.client.main.Main and checks what
 * that client prints. startClient loads the mod once for the whole class with Main.start. Each
 * test then calls play, which writes the config file, logs out, reloads and runs a script through
 * Main.run while capturing standard output. frames and count turn that output into the HUD rows of
 * each frame and the number of times markers such as [box], [chat] or [sound] appear. All tests
 * share one game folder and one client, so each relies on play's logout and reload to begin from
 * an empty world and the config it just wrote.
 */
package com.landabex.client_block_scanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Each test plays a world script in the stand-in client, which loads the mod once, as the game does. */
class ClientBlockScannerTest {
    /**
     * Puts the player at the centre of block 0,64,0 with yaw 180, which the expected HUD rows read
     * as facing north; the first player command also logs in with a fresh Level.
     */
    private static final String NORTH = "player 0.5 64 0.5 180 0\n";
    /**
     * The smallest config that tracks anything: one name, and a scan on every tick.
     */
    private static final String DIAMONDS = "name_list = [\"Diamond Ore\"]\nscan_freq_ticks = 1\n";
    /**
     * Shared by every test: the temporary game folder whose config/ subfolder play overwrites.
     */
    private static Path game;
    private static String loadOutput;

    interface Action {
        void run() throws Exception;
    }

    @BeforeAll
    static void startClient() throws Exception {
        game = Files.createTempDirectory("game");
        Files.createDirectories(game.resolve("config"));
        loadOutput = capture(() -> Main.start(Path.of("target/classes"), game));
    }

    private static String capture(Action action) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush, so every println reaches the buffer before it is read back.
        System.setOut(new PrintStream(out, true));
        try {
            action.run();
        } finally {
            // Restored in finally, so a failing action cannot leave the console redirected for
            // later tests.
            System.setOut(console);
        }
        return out.toString();
    }

    /** Writes the config file, reloads it, and plays the script from logged out, with an empty world. */
    private static String play(String config, String script) throws Exception {
        Files.writeString(game.resolve("config/client_block_scanner-common.toml"), config);
        // The leading logout drops the previous test's player and level, and reload makes the mod
        // read the file just written, before the script runs.
        String out = capture(() -> Main.run(new BufferedReader(new StringReader("logout\nreload\n" + script))));
        // The whole output is the failure message, so a script error shows the command it
        // followed.
        assertFalse(out.contains("[error]"), out);
        return out;
    }

    /** The HUD text of each frame. */
    private static List<List<String>> frames(String out) {
        List<List<String>> frames = new ArrayList<>();
        for (String line : out.split("\n")) {
            if (line.equals("[frame]")) {
                frames.add(new ArrayList<>());
            } else if (line.startsWith("[hud] ")) {
                // Cuts the text at the last " @", which drops the "@x,y" position that GuiGraphics
                // appends while keeping any " @" inside the text.
                frames.get(frames.size() - 1).add(line.substring("[hud] ".length(), line.lastIndexOf(" @")));
            }
        }
        return frames;
    }

    private static int count(String out, String text) {
        // Limit -1 keeps trailing empty pieces, so the piece count minus one is the number of
        // matches; for example "[box]a[box]" splits into 3 pieces, giving 2. Pattern.quote stops
        // the brackets from being read as a regex class.
        return out.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    @Test
    void loadsOnTheClientWithItsConfigListenersOnTheModBus() {
        assertTrue(loadOutput.contains("[client] loaded mod client_block_scanner"), loadOutput);
        assertTrue(loadOutput.contains("[ClientBlockScanner]: Load Configuration"), loadOutput);
    }

    @Test
    void reloadCopiesTheValuesAndDropsBlocksNoLongerListed() throws Exception {
        // The edited file lists only a lower-case name and omits the other keys, so after the
        // reload Gold Ore goes and show_current_facing falls back to its default, bringing the
        // facing row back.
        Files.writeString(game.resolve("edited.toml"), "name_list = [\"diamond ore\"]\n");
        String out = play("name_list = [\"Diamond Ore\", \"Gold Ore\"]\nscan_freq_ticks = 1\nshow_current_facing = false\n",
                NORTH + "block 0 64 -2 Diamond Ore\nblock 0 64 2 Gold Ore\ntick 1\nframe\nreload edited.toml\nframe\n");
        assertEquals(List.of(List.of("Diamond Ore: 2 blocks north", "Gold Ore: 2 blocks south"),
                List.of("Player facing: north", "Diamond Ore: 2 blocks north")), frames(out));
        // Counts only the output after the reload line, so the single box expected there is the
        // diamond's alone.
        assertEquals(1, count(out.substring(out.indexOf("> reload edited.toml")), "[box]"));
    }

    @Test
    void scanReadsItsBoxOnItsTicksAndMatchesNamesWhateverTheirCase() throws Exception {
        // A width of 4 reaches 2 blocks out and a height of 2 one block up and down.
        String out = play("name_list = [\"Diamond ore\"]\nscan_freq_ticks = 3\nscan_width = 4\nscan_height = 2\nshow_current_facing = false\n",
                NORTH + "block 2 64 -2 DIAMOND ORE\nblock -1 65 0 diamond ore\nblock 3 64 0 Diamond Ore\nblock 0 66 0 Diamond Ore\n"
                        + "block 0 64 -1 Gold Ore\ntick 2\nframe\ntick 1\nframe\n");
        // Two ticks give no scan, and the third does. Out of range are x=3 (past 2 blocks out) and
        // y=66 (two blocks up). Each row keeps the name as the block spells it, and Gold Ore is
        // never listed.
        assertEquals(List.of(List.of(), List.of("diamond ore: 1 blocks west, 1 blocks up", "DIAMOND ORE: 3 blocks north-east")), frames(out));
    }

    @Test
    void emptyNameListOrZeroScanWidthTracksNothing() throws Exception {
        // Either config must leave the HUD empty and draw no box.
        for (String config : List.of("name_list = []\nscan_freq_ticks = 1\n", DIAMONDS + "scan_width = 0\n")) {
            String out = play(config, NORTH + "block 0 64 -1 Diamond Ore\ntick 2\nframe\n");
            assertEquals(List.of(List.of()), frames(out));
            assertFalse(out.contains("[box]"));
        }
    }

    @Test
    void announcesEachNewBlockOnceOnTheNextFrame() throws Exception {
        String out = play(DIAMONDS + "show_system_text_on_discovery = true\n", NORTH + "block 0 64 -3 Diamond Ore\ntick 1\nframe\ntick 1\nframe\n");
        assertEquals(1, count(out, "[ClientBlockScanner]: Diamond Ore detected!"));
        assertEquals(1, count(out, "[chat] Diamond Ore detected!"));
        assertEquals(1, count(out, "[sound] minecraft:block.bell.use"));
        // The announcement comes after the [frame] marker, not when the tick scans.
        assertTrue(out.indexOf("detected!") > out.indexOf("[frame]"));
    }

    @Test
    void systemMessageAndSoundOnlyWhenTheirSettingsAreOn() throws Exception {
        String out = play(DIAMONDS + "play_sound_on_discovery = false\n", NORTH + "block 0 64 -3 Diamond Ore\ntick 1\nframe\n");
        assertTrue(out.contains("[ClientBlockScanner]: Diamond Ore detected!"));
        assertFalse(out.contains("[chat]"));
        assertFalse(out.contains("[sound]"));
    }

    @Test
    void hudNamesDirectionsCardinalOrInterCardinalWithTheVerticalPartFromItsThreshold() throws Exception {
        // Yaw -120 reads as north-east with inter-cardinals on and as east with them off. Diamond
        // is 2 up and Gold 3 down, so a threshold of 3 drops only the diamond's vertical part.
        String world = "player 0.5 64 0.5 -120 0\nblock 3 66 -2 Diamond Ore\nblock -1 61 4 Gold Ore\ntick 1\nframe\n";
        String config = "name_list = [\"Diamond Ore\", \"Gold Ore\"]\nscan_freq_ticks = 1\n";
        assertEquals(List.of(List.of("Player facing: north-east", "Diamond Ore: 4 blocks north-east, 2 blocks up",
                "Gold Ore: 4 blocks south, 3 blocks down")), frames(play(config, world)));
        assertEquals(List.of(List.of("Player facing: east", "Diamond Ore: 4 blocks east", "Gold Ore: 4 blocks south, 3 blocks down")),
                frames(play(config + "show_inter_cardinals = false\ntracker_vertical_distance_threshold = 3\n", world)));
    }

    @Test
    void rowsSortByDistanceThenNameOrByNameAndStopAtTheMaxCount() throws Exception {
        // Coal and Diamond are both 3 away, so ties fall back to name order (Coal first). A max
        // count of 2 keeps the two nearest rows.
        String world = NORTH + "block 0 64 -2 Gold Ore\nblock 3 64 0 Diamond Ore\nblock -3 64 0 Coal Ore\ntick 1\nframe\n";
        String config = "name_list = [\"Diamond Ore\", \"Gold Ore\", \"Coal Ore\"]\nscan_freq_ticks = 1\nshow_current_facing = false\n";
        assertEquals(List.of(List.of("Gold Ore: 2 blocks north", "Coal Ore: 3 blocks west", "Diamond Ore: 3 blocks east")),
                frames(play(config, world)));
        assertEquals(List.of(List.of("Coal Ore: 3 blocks west", "Diamond Ore: 3 blocks east", "Gold Ore: 2 blocks north")),
                frames(play(config + "tracker_sort_by_distance = false\n", world)));
        assertEquals(List.of(List.of("Gold Ore: 2 blocks north", "Coal Ore: 3 blocks west")),
                frames(play(config + "tracker_max_entity_count = 2\n", world)));
    }

    @Test
    void blocksBeyondTheMaxDistancesStayTrackedUnlisted() throws Exception {
        // At the start Diamond is 8 east (past 5) and Gold 3 up (past 2), so neither row shows.
        // After moving to x=3.5, y=66, both fall within the limits and reappear without another
        // tick.
        String out = play("name_list = [\"Diamond Ore\", \"Gold Ore\"]\nscan_freq_ticks = 1\nshow_current_facing = false\n"
                + "max_horizontal_track_distance = 5\nmax_vertical_track_distance = 2\n",
                NORTH + "block 8 64 0 Diamond Ore\nblock 0 67 -1 Gold Ore\ntick 1\nframe\nplayer 3.5 66 0.5 180 0\nframe\n");
        assertEquals(List.of(List.of(), List.of("Gold Ore: 3 blocks west, 1 blocks up", "Diamond Ore: 5 blocks east, 2 blocks down")),
                frames(out));
    }

    @Test
    void replacedBlocksAndBlocksInUnloadedChunksAreDropped() throws Exception {
        String out = play("name_list = [\"Diamond Ore\", \"Gold Ore\"]\nscan_freq_ticks = 1\nshow_current_facing = false\n",
                NORTH + "block 2 64 0 Diamond Ore\nblock -2 64 0 Gold Ore\ntick 1\nblock 2 64 0 Stone\nframe\n"
                        + "player 300.5 64 0.5 180 0\nframe\n" + NORTH + "frame\n");
        // Frame one loses the diamond replaced by stone. Frame two is 300 blocks away. Frame three
        // is back at the start with no new tick, so Gold stays gone.
        assertEquals(List.of(List.of("Gold Ore: 2 blocks west"), List.of(), List.of()), frames(out));
        // Rows not drawn: the blocks are still dropped, so their boxes go after one frame.
        for (String hidden : List.of("show_tracker_list = false\n", "tracker_hide_during_screens = true\n")) {
            out = play("name_list = [\"Diamond Ore\", \"Gold Ore\"]\nscan_freq_ticks = 1\n" + hidden, NORTH + "block 2 64 0 Diamond Ore\n"
                    + "block -2 64 0 Gold Ore\ntick 1\nscreen\nblock 2 64 0 Stone\nframe\nframe\nplayer 300.5 64 0.5 180 0\nframe\nframe\n");
            // Expected frame by frame: 2 boxes while the diamond is still held, 1 for gold, 1 for
            // gold after the move, then 0. The level stages are posted before the HUD event, so
            // each drop shows one frame later.
            assertEquals(4, count(out, "[box]"), out);
        }
    }

    @Test
    void hudHiddenWhileTheConfigScreenIsOpenWhenSet() throws Exception {
        String out = play(DIAMONDS + "tracker_hide_during_screens = true\n", NORTH + "block 0 64 -2 Diamond Ore\ntick 1\nscreen\nframe\nclose\nframe\n");
        // The screen command opens the mod's registered config screen, and its title names the
        // config file.
        assertTrue(out.contains("[screen] opened ConfigurationScreen: Configuration of client_block_scanner: client_block_scanner-common.toml"));
        assertEquals(List.of(List.of(), List.of("Player facing: north", "Diamond Ore: 2 blocks north")), frames(out));
    }

    @Test
    void boxesOutlineEachTrackedBlockOnceAFrameInTheirNamesColour() throws Exception {
        String world = NORTH + "block 2 63 -4 Gold Ore\ntick 1\nframe\n";
        int hash = "Gold Ore".hashCode();
        // Box corners span the block from 2,63,-4 to 3,64,-3. Red, green and blue come from the
        // name's hash bytes 0, 8 and 16 through channel, with alpha 1.
        String box = String.format(Locale.ROOT, "[box] (2.0, 63.0, -4.0) to (3.0, 64.0, -3.0) rgba %.3f %.3f %.3f 1.000",
                channel(hash), channel(hash >> 8), channel(hash >> 16));
        String out = play("name_list = [\"Gold Ore\"]\nscan_freq_ticks = 1\n", world);
        assertEquals(1, count(out, "[box]"));
        assertTrue(out.contains(box), out);
        // Holds only if some byte of the "Gold Ore" hash falls below the 0.25 floor.
        assertTrue(out.contains(" 0.250 "), "a channel below 0.25 is raised to it");
        assertFalse(play("name_list = [\"Gold Ore\"]\nscan_freq_ticks = 1\nrender_3d_box = false\n", world).contains("[box]"));
    }

    private static float channel(int bits) {
        // One byte scaled to 0..1 and floored at 0.25; for example 0x20 gives 32/255 ≈ 0.125,
        // raised to 0.25, while 0xFF gives 1.0.
        return Math.max((bits & 0xFF) / 255.0f, 0.25f);
    }

    @Test
    void logoutForgetsEverythingTracked() throws Exception {
        // Logs out after the tick that found the diamond, then logs back into a fresh empty Level.
        // Nothing found before the logout may be drawn or announced.
        String out = play(DIAMONDS, NORTH + "block 0 64 -2 Diamond Ore\ntick 1\nlogout\n" + NORTH + "frame\n");
        assertTrue(out.contains("[ClientBlockScanner]: Client logout"));
        assertEquals(List.of(List.of()), frames(out));
        assertFalse(out.contains("[box]") || out.contains("detected"));
    }
}
