package dev.rennerix.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntConsumer;
import java.util.function.IntFunction;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_7919;

/**
 * A plain searchable options screen: a search box, a scrolled column of rows grouped under section
 * headers, a reset button on each row, "Reset all" and "Done". Subclasses list their rows in
 * {@link #buildRows(String)}; every change goes through a row's setter, and the rows read values
 * back through their getters, so the screen itself stores no option values.
 */
public abstract class OptionsScreenBase extends class_437 {
    /** Pitch of a header or value row; buttons are 20 high inside it. */
    private static final int ROW_HEIGHT = 24;
    /** Width of a value button, and of the "-" value "+" group of a number row. */
    private static final int VALUE_WIDTH = 110;
    private static final int STEP_WIDTH = 20;
    private static final int RESET_WIDTH = 44;
    private static final int GAP = 4;
    /** The list starts below the title (y 8) and the search box (y 22 to 42). */
    private static final int LIST_TOP = 48;

    private static final int WHITE = 0xFFFFFF;
    private static final int HEADER = 0xFFFF55;
    private static final int INFO = 0xC0C0C0;

    private static final class_2561 SEARCH = class_2561.method_43470("Search...");
    private static final class_2561 RESET = class_2561.method_43470("Reset");
    private static final class_2561 RESET_ALL = class_2561.method_43470("Reset all");
    private static final class_2561 MINUS = class_2561.method_43470("-");
    private static final class_2561 PLUS = class_2561.method_43470("+");

    private final class_437 parent;
    /** The search text; kept here so a resize (which re-runs init) keeps the filter. */
    private String query = "";
    private class_342 search;
    private List<Row> rows = new ArrayList<>();
    /** Pixels the column is scrolled down by, between 0 and the overflow below the list. */
    private int scroll;
    /** The rows that fit in the list area at the current scroll, with their widgets. */
    private final List<Placed> placed = new ArrayList<>();

    protected OptionsScreenBase(class_2561 title, class_437 parent) {
        super(title);
        this.parent = parent;
    }

    /**
     * The rows to show for the search text {@code query} (blank when nothing is searched). Called
     * again after every query change and after "Reset all".
     */
    protected abstract List<Row> buildRows(String query);

    /** Writes every option's default through its setter. */
    protected abstract void resetAllToDefaults();

    /**
     * Appends the section's rows that match {@code query}, under a header with {@code title}; a
     * section with no matching row is left out, header and all.
     */
    protected static void addSection(List<Row> rows, String query, String title, List<Row> sectionRows) {
        String[] terms = terms(query);
        List<Row> shown = new ArrayList<>();
        for (Row row : sectionRows) {
            if (row.matches(terms)) shown.add(row);
        }
        if (shown.isEmpty()) return;
        rows.add(new HeaderRow(title));
        rows.addAll(shown);
    }

    /** The given rows as a list, for {@link #addSection}. */
    protected static List<Row> rows(Row... rows) {
        return List.of(rows);
    }

    /** The lower-cased words of a query; none for a blank query, which matches every row. */
    private static String[] terms(String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        return q.isEmpty() ? new String[0] : q.split("\\s+");
    }

    @Override
    protected void method_25426() {
        int cx = this.field_22789 / 2;
        // init runs again on resize after the widgets were cleared, so the row widgets of the
        // previous layout are already gone.
        this.placed.clear();
        this.search = new class_342(this.field_22793, cx - 100, 22, 200, 20, SEARCH);
        // The text is set before the listener so restoring it on a resize does not reset the
        // scroll.
        this.search.method_1852(this.query);
        this.search.method_1863(text -> {
            this.query = text;
            this.scroll = 0;
            rebuild();
        });
        this.search.method_47404(SEARCH);
        this.method_37063(this.search);

        this.method_37063(class_4185.method_46430(RESET_ALL, b -> {
                    resetAllToDefaults();
                    rebuild();
                }).method_46434(cx - 155, this.field_22790 - 26, 150, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_5244.field_24334, b -> this.method_25419())
                .method_46434(cx + 5, this.field_22790 - 26, 150, 20).method_46431());
        rebuild();
    }

    /** Typing goes straight into the search box when the screen opens. */
    @Override
    protected void method_56131() {
        this.method_48265(this.search);
    }

    /** Rebuilds the rows for the current query and lays them out again. */
    private void rebuild() {
        this.rows = buildRows(this.query);
        layout();
    }

    private int listBottom() {
        return this.field_22790 - 32;
    }

    private int listWidth() {
        return Math.min(this.field_22789 - 20, 400);
    }

    /** How far the column can scroll: the part of all rows that does not fit in the list area. */
    private int maxScroll() {
        int width = listWidth();
        int content = 0;
        for (Row row : this.rows) content += row.height(this, width);
        return Math.max(0, content - (listBottom() - LIST_TOP));
    }

    /**
     * Replaces the row widgets with new ones for the rows that fit in the list area at the
     * current scroll. Rows cut by the top or bottom edge are skipped, so nothing needs clipping.
     */
    private void layout() {
        for (Placed p : this.placed) {
            for (class_4185 button : p.buttons()) this.method_37066(button);
        }
        this.placed.clear();

        int width = listWidth();
        int left = (this.field_22789 - width) / 2;
        int right = left + width;
        int resetX = right - RESET_WIDTH;
        int valueX = resetX - GAP - VALUE_WIDTH;

        this.scroll = Math.max(0, Math.min(this.scroll, maxScroll()));

        int y = LIST_TOP - this.scroll;
        for (Row row : this.rows) {
            int h = row.height(this, width);
            if (y >= LIST_TOP && y + h <= listBottom()) {
                this.placed.add(place(row, y, valueX, resetX));
            }
            y += h;
        }
        sync();
    }

    /** Creates the widgets of one row whose top is at {@code y}. */
    private Placed place(Row row, int y, int valueX, int resetX) {
        List<class_4185> buttons = new ArrayList<>();
        class_4185 value = null, minus = null, plus = null, reset = null;
        if (row.value() != null) {
            class_7919 tooltip = row.tooltip == null ? null : class_7919.method_47407(row.tooltip);
            if (row instanceof IntRow) {
                minus = class_4185.method_46430(MINUS, b -> change(() -> row.cycle(-1)))
                        .method_46434(valueX, y + 2, STEP_WIDTH, 20).method_46436(tooltip).method_46431();
                plus = class_4185.method_46430(PLUS, b -> change(() -> row.cycle(1)))
                        .method_46434(valueX + VALUE_WIDTH - STEP_WIDTH, y + 2, STEP_WIDTH, 20)
                        .method_46436(tooltip).method_46431();
                buttons.add(minus);
                buttons.add(plus);
            } else {
                value = class_4185.method_46430(row.value(), b -> change(() -> row.cycle(1)))
                        .method_46434(valueX, y + 2, VALUE_WIDTH, 20).method_46436(tooltip).method_46431();
                buttons.add(value);
            }
            reset = class_4185.method_46430(RESET, b -> change(row::reset))
                    .method_46434(resetX, y + 2, RESET_WIDTH, 20).method_46431();
            buttons.add(reset);
        }
        for (class_4185 button : buttons) this.method_37063(button);
        return new Placed(row, y, buttons, value, minus, plus, reset);
    }

    /** Applies one change through a row and brings every shown widget up to date. */
    private void change(Runnable action) {
        action.run();
        sync();
    }

    /**
     * Sets each shown widget from its row's current value: the value buttons' text, the "-" and
     * "+" buttons only while there is room to step, the reset button only off the default.
     */
    private void sync() {
        for (Placed p : this.placed) {
            Row row = p.row();
            if (p.value() != null) p.value().method_25355(row.value());
            if (p.minus() != null) p.minus().field_22763 = row.canStep(-1);
            if (p.plus() != null) p.plus().field_22763 = row.canStep(1);
            if (p.reset() != null) p.reset().field_22763 = !row.isDefault();
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // One notch of the wheel moves the column by one row.
        int before = this.scroll;
        int next = this.scroll - (int) Math.round(verticalAmount * ROW_HEIGHT);
        this.scroll = Math.max(0, Math.min(next, maxScroll()));
        if (this.scroll != before) layout();
        return true;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The background and every widget first, then the text on top.
        super.method_25394(context, mouseX, mouseY, delta);
        int cx = this.field_22789 / 2;
        context.method_27534(this.field_22793, this.field_22785, cx, 8, WHITE);

        int width = listWidth();
        int left = (this.field_22789 - width) / 2;
        int valueX = left + width - RESET_WIDTH - GAP - VALUE_WIDTH;
        for (Placed p : this.placed) {
            Row row = p.row();
            int y = p.y();
            if (row instanceof HeaderRow) {
                context.method_27534(this.field_22793, row.label, cx, y + 8, HEADER);
            } else if (row instanceof InfoRow) {
                context.method_51440(this.field_22793, row.label, left, y + 3, width, INFO);
            } else {
                context.method_27535(this.field_22793, row.label, left, y + 8, WHITE);
                // A number row shows its value as text between its "-" and "+" buttons.
                if (row instanceof IntRow) {
                    context.method_27534(this.field_22793, row.value(), valueX + VALUE_WIDTH / 2, y + 8, WHITE);
                }
                // Hovering the label shows the same tooltip as the row's buttons.
                if (row.tooltip != null && mouseX >= left && mouseX < valueX - GAP
                        && mouseY >= y && mouseY < y + ROW_HEIGHT) {
                    this.method_47415(row.tooltip);
                }
            }
        }
    }

    /** Back to the screen this one was opened from. */
    @Override
    public void method_25419() {
        this.field_22787.method_1507(this.parent);
    }

    /** A row laid out at {@code y} with the widgets made for it (absent ones are null). */
    private record Placed(Row row, int y, List<class_4185> buttons, class_4185 value,
                          class_4185 minus, class_4185 plus, class_4185 reset) {}

    /**
     * One line of the list. A row matches a search when every word of it occurs in the row's
     * keywords or label, ignoring case.
     */
    protected abstract static class Row {
        final class_2561 label;
        final class_2561 tooltip;
        private final String searchText;

        Row(String label, String tooltip, String keywords) {
            this.label = class_2561.method_43470(label);
            this.tooltip = tooltip == null ? null : class_2561.method_43470(tooltip);
            this.searchText = (keywords + " " + label).toLowerCase(Locale.ROOT);
        }

        boolean matches(String[] terms) {
            for (String term : terms) {
                if (!this.searchText.contains(term)) return false;
            }
            return true;
        }

        /** Height in the list at the given list width. */
        int height(OptionsScreenBase screen, int width) {
            return ROW_HEIGHT;
        }

        /** The current value's text, or null for a row without a value. */
        class_2561 value() {
            return null;
        }

        /** One press: toggle, next or previous value, or one step down or up. */
        void cycle(int direction) {}

        /** Whether a step in {@code direction} would change the value. */
        boolean canStep(int direction) {
            return true;
        }

        void reset() {}

        boolean isDefault() {
            return true;
        }
    }

    /** A section title; added by {@link #addSection}. */
    private static final class HeaderRow extends Row {
        HeaderRow(String title) {
            super(title, null, "");
        }
    }

    /**
     * A line of grey text, wrapped to the list width. It has no keywords, so a search finds it
     * only by its own words.
     */
    protected static class InfoRow extends Row {
        public InfoRow(String text) {
            super(text, null, "");
        }

        @Override
        int height(OptionsScreenBase screen, int width) {
            // drawTextWrapped advances one font height per line.
            int lines = Math.max(1, screen.field_22793.method_1728(this.label, width).size());
            return lines * screen.field_22793.field_2000 + 6;
        }
    }

    /** An on/off option; its button toggles it. */
    protected static class BoolRow extends Row {
        private final BooleanSupplier getter;
        private final Consumer<Boolean> setter;
        private final boolean defaultValue;

        public BoolRow(String label, String tooltip, String keywords,
                       BooleanSupplier getter, Consumer<Boolean> setter, boolean defaultValue) {
            super(label, tooltip, keywords);
            this.getter = getter;
            this.setter = setter;
            this.defaultValue = defaultValue;
        }

        @Override
        class_2561 value() {
            return this.getter.getAsBoolean() ? class_5244.field_24332 : class_5244.field_24333;
        }

        @Override
        void cycle(int direction) {
            this.setter.accept(!this.getter.getAsBoolean());
        }

        @Override
        void reset() {
            this.setter.accept(this.defaultValue);
        }

        @Override
        boolean isDefault() {
            return this.getter.getAsBoolean() == this.defaultValue;
        }
    }

    /** A choice among an enum's values; its button steps to the next one, wrapping round. */
    protected static class EnumRow<E extends Enum<E>> extends Row {
        private final E[] values;
        private final Function<E, class_2561> names;
        private final Supplier<E> getter;
        private final Consumer<E> setter;
        private final E defaultValue;

        public EnumRow(String label, String tooltip, String keywords, E[] values,
                       Function<E, class_2561> names, Supplier<E> getter, Consumer<E> setter, E defaultValue) {
            super(label, tooltip, keywords);
            this.values = values;
            this.names = names;
            this.getter = getter;
            this.setter = setter;
            this.defaultValue = defaultValue;
        }

        @Override
        class_2561 value() {
            return this.names.apply(this.getter.get());
        }

        @Override
        void cycle(int direction) {
            // A current value missing from the list counts as index -1, so the next one is the
            // first.
            int index = -1;
            for (int i = 0; i < this.values.length; i++) {
                if (this.values[i] == this.getter.get()) index = i;
            }
            this.setter.accept(this.values[Math.floorMod(index + direction, this.values.length)]);
        }

        @Override
        void reset() {
            this.setter.accept(this.defaultValue);
        }

        @Override
        boolean isDefault() {
            return this.getter.get() == this.defaultValue;
        }
    }

    /** A whole number from min to max; "-" and "+" move it by step, the formatter shows it. */
    protected static class IntRow extends Row {
        private final IntSupplier getter;
        private final IntConsumer setter;
        private final int defaultValue;
        private final int min;
        private final int max;
        private final int step;
        private final IntFunction<class_2561> format;

        public IntRow(String label, String tooltip, String keywords, IntSupplier getter, IntConsumer setter,
                      int defaultValue, int min, int max, int step, IntFunction<class_2561> format) {
            super(label, tooltip, keywords);
            this.getter = getter;
            this.setter = setter;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.step = step;
            this.format = format;
        }

        @Override
        class_2561 value() {
            return this.format.apply(this.getter.getAsInt());
        }

        @Override
        void cycle(int direction) {
            // Clamped, so a value off the step grid still stops exactly at min and max.
            int next = this.getter.getAsInt() + direction * this.step;
            this.setter.accept(Math.max(this.min, Math.min(this.max, next)));
        }

        @Override
        boolean canStep(int direction) {
            int current = this.getter.getAsInt();
            return direction < 0 ? current > this.min : current < this.max;
        }

        @Override
        void reset() {
            this.setter.accept(this.defaultValue);
        }

        @Override
        boolean isDefault() {
            return this.getter.getAsInt() == this.defaultValue;
        }
    }
}
