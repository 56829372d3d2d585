/*
 * Boots one client with a temporary game directory and quick play into a world named 'boot', then
 * checks what the start set up: both config files, the telescope in three registries and in two
 * creative tabs, the lapse payload type, the client-side /rennerix command and the applied mixins.
 * All tests share the one client, which is started before them and stopped after them, and they
 * read the boot output kept in a static field.
 */
package dev.rennerix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.rennerix.content.RenneRixBlocks;
import dev.rennerix.mixin.BiomeManagerAccessor;
import dev.rennerix.sleep.LapsePayload;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1761;
import net.minecraft.class_2960;
import net.minecraft.class_4543;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client start boots as Fabric does and the entrypoints set everything up. */
class ClientStartTest {
    /**
     * Static, so one directory serves the whole class, and the client writes its config and world
     * files here.
     */
    @TempDir static Path runDir;
    static String boot;

    @BeforeAll
    static void start() {
        // The returned text is the boot output, and the first test looks in it for the world join
        // line.
        boot = Main.start("--gameDir", runDir.toString(), "--quickPlaySingleplayer", "boot");
    }

    @AfterAll
    static void stop() {
        Main.stop();
    }

    @Test
    void firstStartWritesBothConfigFilesWithTheirComments() throws Exception {
        String common = Files.readString(runDir.resolve("config/rennerix-common.json"));
        String client = Files.readString(runDir.resolve("config/rennerix-client.json"));
        // Both files must carry the comment key, so a first start writes the commented defaults
        // and not bare objects.
        assertTrue(common.contains("\"_comment\""), common);
        assertTrue(client.contains("\"_comment\""), client);
        assertTrue(boot.contains("[world] joined 'boot'"), boot);
    }

    @Test
    void theTelescopeIsRegisteredAndListedInBothTabs() {
        class_2960 id = class_2960.method_60655("rennerix", "telescope");
        // The one id must resolve to the very instances the mod holds in all three registries,
        // which is why assertSame is used and not equality.
        assertSame(RenneRixBlocks.TELESCOPE, class_7923.field_41175.method_10223(id));
        assertSame(RenneRixBlocks.TELESCOPE_ITEM, class_7923.field_41178.method_10223(id));
        assertSame(RenneRixBlocks.TELESCOPE_BE, class_7923.field_41181.method_10223(id));
        // Each tab's modify-entries listeners are fired on a fresh entries collector, and the
        // telescope item must be among the items added for both tabs.
        for (class_5321<class_1761> tab : java.util.List.of(class_7706.field_41060, class_7706.field_40197)) {
            FabricItemGroupEntries entries = new FabricItemGroupEntries();
            ItemGroupEvents.modifyEntriesEvent(tab).invoker().modifyEntries(entries);
            assertTrue(entries.items.contains(RenneRixBlocks.TELESCOPE_ITEM), tab.toString());
        }
    }

    @Test
    void theLapsePayloadTypeIsRegistered() {
        assertTrue(PayloadTypeRegistry.playS2C().isRegistered(LapsePayload.TYPE));
    }

    @Test
    void rennerixIsAClientCommand() {
        // The command goes through the client's command path, and its reply comes back as chat
        // text that opens with the clarity reading.
        String out = Main.run("/rennerix sky");
        assertTrue(out.startsWith("[chat] Clarity"), out);
    }

    @Test
    void theMixinsAreApplied() {
        // The accessor reads the zoom seed held by the client world's class_4543. It can only be
        // cast and called if the accessor mixin was applied, and the seed must equal what
        // class_4543.method_27984 derives from the server's world seed.
        class_4543 access = Main.client().field_1687.method_22385();
        long seed = Main.client().method_1576().properties().seed;
        assertEquals(class_4543.method_27984(seed), ((BiomeManagerAccessor) access).rennerix$biomeZoomSeed());
    }
}
