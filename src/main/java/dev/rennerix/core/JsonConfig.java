/*
 * Holds an ordered list of sections and typed values, built once through Builder, and mirrors them
 * to one JSON file. load remembers the path, looks up each value by its key path in the parsed
 * object and lets the value parse its own element. It then calls save, which rebuilds the whole
 * object from scratch in declaration order, nesting values under their section objects and writing
 * each comment as a sibling key just before it. Comment keys are never read back, so they are
 * regenerated on every save. Each value points back at its owner, so saving through any value
 * rewrites the whole file.
 */
package dev.rennerix.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * A minimal JSON config engine: every value carries its own comment (persisted as a {@code _comment*}
 * sibling next to the key), the file doubles as its own documentation, and invalid input is
 * replaced by the default rather than crashing the game.
 *
 * <p>Supports booleans, bounded ints, enums and string lists. Values read before {@link #load}
 * return their declared defaults.
 */
public final class JsonConfig {
    /**
     * Pretty printing keeps the file hand-editable; with HTML escaping off, characters such as <
     * or = in comments are written literally instead of as unicode escapes.
     */
    private static final Gson GSON =
            new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private final List<Entry> entries;
    /**
     * Null until load runs; save does nothing while it is null, so values set before loading are
     * not written anywhere.
     */
    private Path file;
    /**
     * Set by load even when the file was missing or unreadable; SleepConfig reads it to choose
     * between stored values and its literal defaults.
     */
    private boolean loaded;

    private JsonConfig(List<Entry> entries) {
        this.entries = entries;
        // Gives every value a back reference so ConfigValue.save can rewrite the whole file;
        // sections hold no value and are skipped.
        for (Entry e : entries) {
            if (e instanceof ConfigValue<?> v) {
                v.owner = this;
            }
        }
    }

    public boolean isLoaded() { return this.loaded; }

    /** Reads the file (missing keys and wrong types keep their defaults) and writes it back
     *  canonically. Creates the file on first run, so editing can start from a complete template. */
    public synchronized void load(Path path) {
        this.file = path;
        com.google.gson.JsonObject root = null;
        // A missing file, a directory, or a read or syntax error all leave root null, so no value
        // is read and each keeps what it holds: its default unless set() was called.
        if (Files.isRegularFile(path)) {
            try {
                com.google.gson.JsonElement parsed = com.google.gson.JsonParser
                        .parseString(Files.readString(path, java.nio.charset.StandardCharsets.UTF_8));
                if (parsed.isJsonObject()) root = parsed.getAsJsonObject();
                else dev.rennerix.RenneRix.LOGGER.warn(
                        "[Better Sky] {} is not a JSON object; using the defaults", path.getFileName());
            } catch (Exception ex) {
                dev.rennerix.RenneRix.LOGGER.warn(
                        "[Better Sky] Could not read {}; using the defaults", path.getFileName(), ex);
            }
        }
        if (root != null) {
            for (Entry e : entries) {
                // Each value is looked up on its own, so a missing or wrong-typed key affects only
                // that value.
                if (e instanceof ConfigValue<?> v) v.read(find(root, v.path));
            }
        }
        // Loaded is set and save runs even after a failed read, so a broken file is replaced by
        // one holding the current values.
        this.loaded = true;
        save();
    }

    /** Rewrites the file from the current values, reapplying every comment. */
    public synchronized void save() {
        if (this.file == null) return;
        com.google.gson.JsonObject root = new com.google.gson.JsonObject();
        for (Entry e : entries) {
            if (e instanceof Section s) {
                // object() creates the nested objects along the path or reuses ones already made,
                // so a section's comment and the values under it land in the same object.
                com.google.gson.JsonObject section = object(root, s.path);
                if (!s.comment.isEmpty()) section.addProperty("_comment", s.comment);
            } else if (e instanceof ConfigValue<?> v) {
                // All but the last path element name the enclosing sections; a value with a
                // one-element path has an empty prefix and goes straight into root.
                com.google.gson.JsonObject section = object(root, v.path.subList(0, v.path.size() - 1));
                String name = v.path.get(v.path.size() - 1);
                // The comment key is added first and Gson's JsonObject keeps insertion order, so
                // the comment sits directly above its value; a value named enabled gets the key
                // _comment_enabled.
                if (!v.comment.isEmpty()) section.addProperty("_comment_" + name, v.comment);
                section.add(name, v.write());
            }
        }
        try {
            Files.createDirectories(this.file.getParent());
            // Writing a sibling .tmp file and then moving it over the target means a failure while
            // writing leaves the previous file untouched.
            Path tmp = this.file.resolveSibling(this.file.getFileName() + ".tmp");
            Files.writeString(tmp, GSON.toJson(root) + System.lineSeparator(),
                    java.nio.charset.StandardCharsets.UTF_8);
            Files.move(tmp, this.file, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            dev.rennerix.RenneRix.LOGGER.warn(
                    "[Better Sky] Could not write {}", this.file.getFileName(), ex);
        }
    }

    // --- internals -------------------------------------------------------------------------

    private static com.google.gson.JsonElement find(com.google.gson.JsonObject root, List<String> path) {
        com.google.gson.JsonElement at = root;
        for (String key : path) {
            // Returns null as soon as a step is missing or an intermediate element is not an
            // object: path [sleep, enabled] against {"sleep": 5} sees a number at the second step
            // and yields null.
            if (at == null || !at.isJsonObject()) return null;
            at = at.getAsJsonObject().get(key);
        }
        return at;
    }

    private static com.google.gson.JsonObject object(
            com.google.gson.JsonObject root, List<String> path) {
        com.google.gson.JsonObject at = root;
        for (String key : path) {
            com.google.gson.JsonElement next = at.get(key);
            // A missing key, or one holding a non-object, gets a fresh empty object so the walk
            // can always continue; whatever the key held before is dropped.
            if (next == null || !next.isJsonObject()) {
                next = new com.google.gson.JsonObject();
                at.add(key, next);
            }
            at = next.getAsJsonObject();
        }
        return at;
    }

    private interface Entry {}

    /**
     * Marks where a section starts and carries its comment; values are linked to it only through a
     * shared path prefix.
     */
    private record Section(List<String> path, String comment) implements Entry {}

    // --- values ----------------------------------------------------------------------------

    /** A config value, readable as a supplier; saving goes through the config that owns it. */
    public abstract static class ConfigValue<T> implements java.util.function.Supplier<T>, Entry {
        final List<String> path;
        final String comment;
        final T defaultValue;
        /**
         * Set by the JsonConfig constructor; stays null for a value that never went into a built
         * config, and then save() does nothing.
         */
        JsonConfig owner;
        private T value;

        ConfigValue(List<String> path, String comment, T defaultValue) {
            this.path = path;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        @Override public T get() { return this.value; }

        /**
         * Changes only the in-memory value with no range or type check; nothing reaches the file
         * until save runs.
         */
        public void set(T value) { this.value = value; }

        /** Save the whole config. */
        public void save() { if (this.owner != null) this.owner.save(); }

        /** The value from json, or null when the json does not describe one (the default is used). */
        abstract T parse(com.google.gson.JsonElement json);

        abstract com.google.gson.JsonElement write();

        final void read(com.google.gson.JsonElement json) {
            T parsed;
            // JSON null counts as absent, and a RuntimeException thrown by parse is treated like a
            // null result.
            try { parsed = (json == null || json.isJsonNull()) ? null : parse(json); }
            catch (RuntimeException ex) { parsed = null; }
            // Any failure falls back to the declared default, not to the previous value, so
            // reloading a bad entry resets it.
            this.value = parsed != null ? parsed : this.defaultValue;
        }
    }

    /** A boolean value. */
    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, String comment, boolean defaultValue) {
            super(path, comment, defaultValue);
        }

        @Override Boolean parse(com.google.gson.JsonElement json) {
            // Only a real JSON boolean is accepted; the string "true" or the number 1 yields null
            // and therefore the default.
            return json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean()
                    ? json.getAsBoolean() : null;
        }

        @Override com.google.gson.JsonElement write() { return GSON.toJsonTree(get()); }
    }

    /** An integer value clamped to [min, max]. */
    public static final class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(List<String> path, String comment, int defaultValue, int min, int max) {
            super(path, comment, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override Integer parse(com.google.gson.JsonElement json) {
            if (!json.isJsonPrimitive() || !json.getAsJsonPrimitive().isNumber()) return null;
            // Rounding to a long and clamping before the int cast keeps huge inputs from
            // overflowing: with min 2 and max 180, 12.6 becomes 13, 1e12 becomes 180 and -4
            // becomes 2. Only parsed values are clamped; the default and set() values are stored
            // as given.
            long v = Math.round(json.getAsDouble());
            return (int) Math.max(this.min, Math.min(this.max, v));
        }

        @Override com.google.gson.JsonElement write() { return GSON.toJsonTree(get()); }
    }

    /** An enum value, stored as its name. */
    public static final class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        private final Class<E> type;

        EnumValue(List<String> path, String comment, E defaultValue) {
            super(path, comment, defaultValue);
            // getDeclaringClass rather than getClass, because an enum constant with its own body
            // has an anonymous subclass as its runtime class.
            this.type = defaultValue.getDeclaringClass();
        }

        @Override E parse(com.google.gson.JsonElement json) {
            if (!json.isJsonPrimitive()) return null;
            // Matching trims and ignores case, so " fast " selects a constant named FAST; a number
            // or boolean is compared by its text form.
            String name = json.getAsString().trim();
            for (E e : this.type.getEnumConstants()) {
                if (e.name().equalsIgnoreCase(name)) return e;
            }
            return null;
        }

        /**
         * Written as the exact constant name, so a case variant in the file is normalised on the
         * next save.
         */
        @Override com.google.gson.JsonElement write() { return GSON.toJsonTree(get().name()); }
    }

    /** A string list (invalid elements are dropped at parse time). */
    private static final class ListValue<T> extends ConfigValue<List<? extends T>> {
        private final java.util.function.Predicate<Object> validator;

        ListValue(List<String> path, String comment, List<? extends T> defaultValue,
                java.util.function.Predicate<Object> validator) {
            super(path, comment, defaultValue);
            this.validator = validator;
        }

        @Override List<? extends T> parse(com.google.gson.JsonElement json) {
            if (!json.isJsonArray()) return null;
            List<Object> out = new java.util.ArrayList<>();
            for (com.google.gson.JsonElement e : json.getAsJsonArray()) {
                // Objects, arrays and JSON nulls inside the array are dropped; numbers and
                // booleans become strings before validation, so [1, "a"] is checked as "1" and
                // "a".
                Object element = e.isJsonPrimitive() ? e.getAsString() : null;
                if (element != null && this.validator.test(element)) out.add(element);
            }
            // An array whose elements are all rejected gives an empty list rather than null, so it
            // replaces the default; only a non-array falls back. List.copyOf returns an
            // unmodifiable list.
            return (List<? extends T>) List.copyOf(out);
        }

        @Override com.google.gson.JsonElement write() {
            com.google.gson.JsonArray array = new com.google.gson.JsonArray();
            // String.valueOf makes every written element a string, matching what parse produces on
            // the next load.
            for (Object element : get()) array.add(String.valueOf(element));
            return array;
        }
    }

    // --- builder ---------------------------------------------------------------------------

    /** Builds a {@link JsonConfig}. */
    public static final class Builder {
        private final List<Entry> entries = new ArrayList<>();
        /**
         * Stack of open section names; its current contents prefix every new value path and
         * section path.
         */
        private final Deque<String> sections = new ArrayDeque<>();
        private String pendingComment = "";

        /** Sets the comment attached to the next value or section (joined with spaces). */
        public Builder comment(String... lines) {
            // Replaces, rather than appends to, any comment not yet used.
            this.pendingComment = String.join(" ", lines);
            return this;
        }

        /** Ignored; comments are plain text in this engine. */
        public Builder translation(String key) { return this; }

        public Builder push(String section) {
            this.sections.addLast(section);
            // The section path is a snapshot of the whole stack, so push("a") then push("b")
            // records [a, b].
            this.entries.add(new Section(List.copyOf(this.sections), takeComment()));
            return this;
        }

        public Builder pop() {
            // Records no entry, only shortens the prefix; on an empty stack ArrayDeque throws
            // NoSuchElementException.
            this.sections.removeLast();
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), takeComment(), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), takeComment(), defaultValue, min, max));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E defaultValue) {
            return add(new EnumValue<>(path(name), takeComment(), defaultValue));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(
                String name, List<? extends T> defaultValue, java.util.function.Predicate<Object> elementValidator) {
            return add(new ListValue<>(
                    path(name), takeComment(), defaultValue, elementValidator));
        }

        /** The new-element supplier is ignored; validation is the predicate's job. */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(
                String name, List<? extends T> defaultValue,
                java.util.function.Supplier<T> newElementSupplier,
                java.util.function.Predicate<Object> elementValidator) {
            return defineListAllowEmpty(name, defaultValue, elementValidator);
        }

        public JsonConfig build() {
            // The entry list is copied, so later builder calls do not change a config already
            // built.
            return new JsonConfig(List.copyOf(this.entries));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            this.entries.add(value);
            return value;
        }

        private List<String> path(String name) {
            // Inside push("sleep"), the name enabled yields [sleep, enabled].
            List<String> path = new ArrayList<>(this.sections);
            path.add(name);
            return List.copyOf(path);
        }

        private String takeComment() {
            // Clearing after each use ties a comment to exactly one following section or value;
            // later entries without a new comment get an empty one, which save omits.
            String comment = this.pendingComment;
            this.pendingComment = "";
            return comment;
        }
    }
}
