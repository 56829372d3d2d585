/*
 * Stand-in host: the start's actions modmenu, screen, click <label>, type <text>. What a screen shows
 * is read from what it draws (the recording class_332): text inside a widget is its message; text
 * left of widgets on the same line is a row label; centred text with no widget beside it is the
 * title or a section header; other text is an info line.
 */
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.terraformersmc.modmenu.ModMenu;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_437;

final class ScreenActions {
    /** Key names `type` sends as key presses, with their GLFW codes. */
    private static final Pattern KEY = Pattern.compile("\\{(backspace|escape|enter)}");

    private ScreenActions() {}

    static void run(class_310 client, String[] words) {
        String arg = words.length > 1 ? words[1].trim() : "";
        if (words[0].equals("modmenu")) {
            if (!ModMenu.openConfigScreen(client)) Console.line("[error] no mod gives ModMenu a config screen");
            return;
        }
        class_437 screen = client.field_1755;
        if (screen == null) {
            Console.line("[error] no screen is open");
            return;
        }
        switch (words[0]) {
            case "screen" -> view(client, screen).print();
            case "click" -> click(client, screen, arg);
            case "type" -> type(screen, words.length > 1 ? words[1] : "");
            default -> { }
        }
    }

    /** Types the text char by char into the focused widget; {backspace}, {escape}, {enter} are keys. */
    private static void type(class_437 screen, String text) {
        Console.line("[type] \"" + text + "\"");
        boolean taken = true;
        Matcher m = KEY.matcher(text);
        int at = 0;
        while (true) {
            boolean found = m.find();
            for (char c : text.substring(at, found ? m.start() : text.length()).toCharArray()) taken &= screen.method_25400(c, 0);
            if (!found) break;
            int code = switch (m.group(1)) { case "backspace" -> 259; case "escape" -> 256; default -> 257; };
            screen.method_25404(code, 0, 0);
            at = m.end();
        }
        if (!taken) Console.line("[type] nothing focused took the text");
    }

    /**
     * Clicks the one widget the label names, scrolling the list (the mouse wheel over the screen)
     * until it shows; several matches are listed instead.
     */
    private static void click(class_310 client, class_437 screen, String label) {
        List<String> query = parts(label);
        View view = view(client, screen);
        List<Target> hits = view.match(query);
        if (hits.isEmpty()) {
            String before = view.signature();
            for (int dir : new int[] {1, -1}) {
                while (hits.isEmpty()) {
                    screen.method_25401(screen.field_22789 / 2.0, screen.field_22790 / 2.0, 0, dir);
                    view = view(client, screen);
                    String now = view.signature();
                    if (now.equals(before)) break;
                    before = now;
                    hits = view.match(query);
                }
            }
        }
        if (hits.isEmpty()) {
            Console.line("[error] nothing to click called " + label);
            return;
        }
        if (hits.size() > 1) {
            StringBuilder sb = new StringBuilder("[error] " + label + " names several widgets:");
            for (Target t : hits) sb.append(" [").append(String.join(" / ", t.address())).append(']');
            Console.line(sb.toString());
            return;
        }
        Target t = hits.get(0);
        class_339 w = t.widget();
        Console.line("[click] " + String.join(" / ", t.address()) + (w.field_22763 ? "" : " (off: nothing happens)"));
        screen.method_25402(w.method_46426() + w.method_25368() / 2.0, w.method_46427() + w.method_25364() / 2.0, 0);
        // The row as it now reads, when the same screen is still open.
        if (client.field_1755 == screen && t.row() != null) {
            for (Row r : view(client, screen).rows) {
                if (r.label.equals(t.row().label) && Objects.equals(r.section, t.row().section)) print(r);
            }
        }
    }

    private static void print(Item item) {
        for (String l : item.line().split("\n")) Console.line("[screen]   " + l);
    }

    private static List<String> parts(String label) {
        List<String> out = new ArrayList<>();
        for (String p : label.split(" / ")) out.add(p.trim().toLowerCase(Locale.ROOT));
        return out;
    }

    /** Renders the screen (mouse off it) and reads back its layout. */
    private static View view(class_310 client, class_437 screen) {
        class_332 context = new class_332(client);
        screen.method_47413(context, -1, -1, 0F);
        List<class_339> widgets = new ArrayList<>();
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_339 w && w.field_22764) widgets.add(w);
        }
        List<class_332.Text> free = new ArrayList<>();
        for (class_332.Text t : context.textDraws) {
            boolean inWidget = false;
            for (class_339 w : widgets) inWidget |= inside(w, t.x(), t.y());
            if (!inWidget) free.add(t);
        }
        free.sort(Comparator.comparingInt(class_332.Text::y).thenComparingInt(class_332.Text::x));

        View view = new View(screen, context);
        List<class_339> placed = new ArrayList<>();
        String section = null;
        Item lastInfo = null;
        for (class_332.Text t : free) {
            List<class_339> band = new ArrayList<>();
            for (class_339 w : widgets) if (t.y() >= w.method_46427() && t.y() < w.method_46427() + w.method_25364()) band.add(w);
            if (!band.isEmpty()) {
                band.sort(Comparator.comparingInt(class_339::method_46426));
                // Text right of the band's first widget is a value shown between the row's buttons.
                Row row = view.rowAt(band.get(0));
                if (row != null || t.x() + t.width() > band.get(0).method_46426()) {
                    if (row != null) row.values.add(t.string());
                    continue;
                }
                row = new Row(section, t.string(), band, t.y());
                view.rows.add(row);
                view.items.add(row);
                placed.addAll(band);
                lastInfo = null;
            } else if (Math.abs(t.x() + t.width() / 2 - screen.field_22789 / 2) <= 1) {
                if (view.items.isEmpty() && t.string().equals(screen.field_22785.getString())) continue;
                section = t.string();
                view.items.add(new Item("section: " + section, t.y()));
                lastInfo = null;
            } else if (lastInfo != null && t.y() == lastInfo.lastY + 9) {
                lastInfo.text += " " + t.string();
                lastInfo.lastY = t.y();
            } else {
                lastInfo = new Item("text: " + t.string(), t.y());
                view.items.add(lastInfo);
            }
        }
        for (class_339 w : widgets) {
            if (!placed.contains(w)) {
                view.items.add(new Item(widget(w) + tooltip(w, "\n  tooltip: "), w.method_46427()));
                view.loose.add(w);
            }
        }
        view.items.sort(Comparator.comparingInt(i -> i.y));
        return view;
    }

    private static boolean inside(class_339 w, int x, int y) {
        return x >= w.method_46426() && x < w.method_46426() + w.method_25368()
                && y >= w.method_46427() && y < w.method_46427() + w.method_25364();
    }

    private static String widget(class_339 w) {
        if (w instanceof class_342 field) {
            return "[" + field.method_25369().getString() + ": \"" + field.method_1882() + "\"" + (field.method_25370() ? " (focused)" : "") + "]";
        }
        return "[" + w.method_25369().getString() + (w.field_22763 ? "" : " (off)") + "]";
    }

    private static String tooltip(class_339 w, String prefix) {
        return w.method_51254() == null ? "" : prefix + w.method_51254().content().getString();
    }

    /** A line of the listing, at its height on the screen. */
    private static class Item {
        String text;
        final int y;
        int lastY;

        Item(String text, int y) { this.text = text; this.y = y; this.lastY = y; }

        String line() { return text; }
    }

    /** A labelled row: its widgets left to right and the values drawn between them. */
    private static final class Row extends Item {
        final String section;
        final String label;
        final List<class_339> widgets;
        final List<String> values = new ArrayList<>();

        Row(String section, String label, List<class_339> widgets, int y) {
            super(label, y);
            this.section = section;
            this.label = label;
            this.widgets = widgets;
        }

        @Override
        String line() {
            StringBuilder sb = new StringBuilder("row: ").append(label);
            String tip = "";
            int value = 0;
            for (class_339 w : widgets) {
                sb.append(' ').append(widget(w));
                // A value drawn right of the first button sits between it and the next.
                if (value < values.size() && widgets.indexOf(w) == 0 && widgets.size() > 2) sb.append(' ').append(values.get(value++));
                if (tip.isEmpty()) tip = tooltip(w, "\n  tooltip: ");
            }
            return sb + tip;
        }
    }

    /** A widget and the words that name it: its section and row (when it has them) and its message. */
    private record Target(class_339 widget, Row row, List<String> address) {}

    /** The screen as read from one render. */
    private static final class View {
        final class_437 screen;
        final class_332 context;
        final List<Item> items = new ArrayList<>();
        final List<Row> rows = new ArrayList<>();
        final List<class_339> loose = new ArrayList<>();

        View(class_437 screen, class_332 context) { this.screen = screen; this.context = context; }

        Row rowAt(class_339 w) {
            for (Row r : rows) if (r.widgets.contains(w)) return r;
            return null;
        }

        void print() {
            Console.line("[screen] " + screen.getClass().getSimpleName() + " \"" + screen.field_22785.getString() + "\"");
            for (Item i : items) ScreenActions.print(i);
            for (String d : context.drawn) if (d.startsWith("tooltip ")) Console.line("[screen]   " + d);
        }

        String signature() {
            return context.drawn.toString();
        }

        /**
         * The widgets the query names: the query is the end of the widget's address
         * (section / row / message), or the end of section / row for a row with at most two
         * widgets (its value and its reset), which names the first.
         */
        List<Target> match(List<String> query) {
            List<Target> out = new ArrayList<>();
            for (class_339 w : loose) {
                List<String> address = List.of(w.method_25369().getString());
                if (endsWith(address, query)) out.add(new Target(w, null, address));
            }
            for (Row r : rows) {
                List<String> rowAddress = new ArrayList<>();
                if (r.section != null) rowAddress.add(r.section);
                rowAddress.add(r.label);
                for (class_339 w : r.widgets) {
                    List<String> address = new ArrayList<>(rowAddress);
                    address.add(w.method_25369().getString());
                    boolean byRow = w == r.widgets.get(0) && r.widgets.size() <= 2 && endsWith(rowAddress, query);
                    if (byRow || endsWith(address, query)) out.add(new Target(w, r, address));
                }
            }
            return out;
        }

        private static boolean endsWith(List<String> address, List<String> query) {
            if (query.size() > address.size()) return false;
            int off = address.size() - query.size();
            for (int i = 0; i < query.size(); i++) {
                if (!address.get(off + i).toLowerCase(Locale.ROOT).equals(query.get(i))) return false;
            }
            return true;
        }
    }
}
