/* Stand-in for DataFixerUpper's Either: a left or a right value. */
package com.mojang.datafixers.util;

import java.util.Optional;

public final class Either<L, R> {
    private final L left;
    private final R right;

    private Either(L left, R right) { this.left = left; this.right = right; }

    public static <L, R> Either<L, R> left(L value) { return new Either<>(value, null); }
    public static <L, R> Either<L, R> right(R value) { return new Either<>(null, value); }
    public <T> T map(java.util.function.Function<? super L, ? extends T> l, java.util.function.Function<? super R, ? extends T> r) {
        // A left holding null is treated as a right here, unlike DataFixerUpper, whose Left keeps
        // its side.
        return left != null ? l.apply(left) : r.apply(right);
    }
    public Optional<L> left() { return Optional.ofNullable(left); }
    public Optional<R> right() { return Optional.ofNullable(right); }
    @Override public String toString() { return left != null ? "Left[" + left + "]" : "Right[" + right + "]"; }
}
