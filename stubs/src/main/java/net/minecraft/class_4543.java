/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** BiomeAccess: keeps the hashed world seed biome lookups use. */
public class class_4543 {
    private final long field_20641;

    public class_4543(long seed) { this.field_20641 = seed; }

    /** hashSeed: the first eight bytes of the SHA-256 of the seed, little-endian. */
    public static long method_27984(long seed) {
        try {
            byte[] in = java.nio.ByteBuffer.allocate(8).order(java.nio.ByteOrder.LITTLE_ENDIAN).putLong(seed).array();
            byte[] out = java.security.MessageDigest.getInstance("SHA-256").digest(in);
            return java.nio.ByteBuffer.wrap(out, 0, 8).order(java.nio.ByteOrder.LITTLE_ENDIAN).getLong();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
