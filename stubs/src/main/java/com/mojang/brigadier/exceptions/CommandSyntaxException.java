/* Stand-in for Brigadier's CommandSyntaxException: what is wrong and where in the input. */
package com.mojang.brigadier.exceptions;

public final class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.input = input;
        this.cursor = cursor;
    }

    public String getInput() { return input; }

    public int getCursor() { return cursor; }

    /** The game's refusal: the message, then the input up to the error and "<--[HERE]". */
    @Override
    public String getMessage() {
        String context = input.substring(Math.max(0, cursor - 10), Math.min(input.length(), cursor));
        return super.getMessage() + " at position " + cursor + ": " + (cursor > 10 ? "..." : "") + context + "<--[HERE]";
    }
}
