/* Stand-in host: the start's actions place <block item> <x> <y> <z>, use <x> <y> <z>, break <x> <y> <z>, scroll <delta>, mouse <dx> <dy>, sneak on|off. */
package net.minecraft.client.main;

import java.util.Locale;
import java.util.Map;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_3222;
import net.minecraft.class_3542;
import net.minecraft.class_3965;
import net.minecraft.class_746;
import net.minecraft.class_7923;

/**
 * What a person does with the mouse and the keyboard: aims the crosshair at a block and right-
 * clicks (place, use) or mines it (break), turns the wheel, moves the mouse, holds sneak.
 */
final class InputActions {
    /** The player's block reach (the block interaction range), from the eyes. */
    private static final double REACH = 4.5;

    private InputActions() {}

    static void run(class_310 client, String[] words) {
        class_746 player = client.field_1724;
        if (player == null) {
            Console.line("[error] not in a world");
            return;
        }
        try {
            act(client, player, words);
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            Console.line("[error] usage: place <block item> <x> <y> <z> | use|break <x> <y> <z> | scroll <delta> | mouse <dx> <dy> | sneak on|off");
        }
    }

    private static void act(class_310 client, class_746 player, String[] words) {
        switch (words[0]) {
            case "place" -> place(client, player, words[1], pos(words, 2));
            case "use" -> use(client, player, pos(words, 1));
            case "break" -> breakBlock(client, player, pos(words, 1));
            case "scroll" -> client.field_1729.method_1598(client.method_22683().method_4490(), 0.0, Double.parseDouble(words[1]));
            case "mouse" -> {
                class_312 mouse = client.field_1729;
                mouse.method_1600(client.method_22683().method_4490(),
                        mouse.method_1603() + Double.parseDouble(words[1]), mouse.method_1604() + Double.parseDouble(words[2]));
                mouse.method_55793();
                Console.line(String.format(Locale.ROOT, "[look] yaw %.2f pitch %.2f", player.method_36454(), player.method_36455()));
            }
            case "sneak" -> {
                client.sneakHeld = "on".equals(words[1]);
                Console.line("[sneak] " + (client.sneakHeld ? "held" : "released"));
            }
            default -> Console.line("[error] unknown action: " + String.join(" ", words));
        }
    }

    /** The block item in hand, aimed at the top of the block below the spot, and a right click. */
    private static void place(class_310 client, class_746 player, String name, class_2338 pos) {
        class_1747 item = blockItem(name);
        if (item == null) {
            Console.line("[error] no block item " + name);
            return;
        }
        class_3965 hit = aim(client, player, pos.method_10074(), class_2350.field_11036);
        if (hit == null) return;
        player.method_6122(class_1268.field_5808, new class_1799(item));
        class_3222 server = client.serverPlayer();
        if (server != null) server.method_6122(class_1268.field_5808, new class_1799(item));
        class_1269 result = client.field_1761.method_2896(player, class_1268.field_5808, hit);
        class_2680 placed = client.field_1687.method_8320(pos);
        if (result.method_23665() && placed.method_26204() == item.method_7711()) {
            Console.line("[place] " + describe(placed) + " at " + at(pos));
        } else {
            Console.line("[place] nothing placed at " + at(pos));
        }
    }

    /** An empty hand aimed at the block's face toward the player, and a right click. */
    private static void use(class_310 client, class_746 player, class_2338 pos) {
        class_3965 hit = aim(client, player, pos, null);
        if (hit == null) return;
        class_1269 result = client.field_1761.method_2896(player, class_1268.field_5808, hit);
        Console.line("[use] " + describe(client.field_1687.method_8320(pos)) + " at " + at(pos)
                + (result.method_23665() ? ": used" : ": nothing happens"));
    }

    /** The crosshair on the block, mined out. */
    private static void breakBlock(class_310 client, class_746 player, class_2338 pos) {
        class_2680 state = client.field_1687.method_8320(pos);
        class_3965 hit = aim(client, player, pos, null);
        if (hit == null) return;
        if (client.field_1761.method_2910(pos, hit.method_17780())) Console.line("[break] " + describe(state) + " at " + at(pos));
        else Console.line("[break] nothing to break at " + at(pos));
    }

    /**
     * Turns the player to look at the middle of the block's face (the given one, else the face
     * toward the eyes) and returns that hit, or null (printed) when it is out of reach.
     */
    private static class_3965 aim(class_310 client, class_746 player, class_2338 pos, class_2350 side) {
        class_243 eye = player.method_33571();
        class_243 center = class_243.method_24953(pos);
        if (side == null) {
            double dx = eye.field_1352 - center.field_1352, dy = eye.field_1351 - center.field_1351, dz = eye.field_1350 - center.field_1350;
            if (Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= Math.abs(dz)) side = dx > 0 ? class_2350.field_11034 : class_2350.field_11039;
            else if (Math.abs(dy) >= Math.abs(dz)) side = dy > 0 ? class_2350.field_11036 : class_2350.field_11033;
            else side = dz > 0 ? class_2350.field_11035 : class_2350.field_11043;
        }
        class_243 point = center.method_1031(side.method_10148() * 0.5, side.method_10164() * 0.5, side.method_10165() * 0.5);
        if (eye.method_1022(point) > REACH) {
            Console.line("[error] " + at(pos) + " is out of reach");
            return null;
        }
        double dx = point.field_1352 - eye.field_1352, dy = point.field_1351 - eye.field_1351, dz = point.field_1350 - eye.field_1350;
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float pitch = (float) Math.toDegrees(-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        client.look(yaw, pitch);
        return new class_3965(point, side, pos, false);
    }

    private static class_1747 blockItem(String name) {
        for (class_1792 item : class_7923.field_41178) {
            String id = String.valueOf(class_7923.field_41178.method_10221(item));
            if (item instanceof class_1747 block && (id.equals(name) || id.endsWith(":" + name))) return block;
        }
        return null;
    }

    private static String describe(class_2680 state) {
        StringBuilder text = new StringBuilder(String.valueOf(class_7923.field_41175.method_10221(state.method_26204())));
        for (Map.Entry<class_2769<?>, Comparable<?>> e : state.method_11656().entrySet()) {
            Object value = e.getValue() instanceof class_3542 named ? named.method_15434() : e.getValue();
            text.append(' ').append(e.getKey().method_11899()).append('=').append(value);
        }
        return text.toString();
    }

    private static class_2338 pos(String[] words, int from) {
        return new class_2338(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private static String at(class_2338 pos) {
        return pos.method_10263() + " " + pos.method_10264() + " " + pos.method_10260();
    }
}
