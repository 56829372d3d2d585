/* Stand-in host: what the client prints for each action, gathered for the caller and echoed. */
package net.minecraft.client.main;

public final class Console {
    private static final StringBuilder CAPTURED = new StringBuilder();

    private Console() {}

    public static synchronized void line(String text) {
        CAPTURED.append(text).append('\n');
        System.out.println(text);
        System.out.flush();
    }

    /** The lines printed since the last call. */
    public static synchronized String take() {
        String out = CAPTURED.toString();
        CAPTURED.setLength(0);
        return out;
    }
}
