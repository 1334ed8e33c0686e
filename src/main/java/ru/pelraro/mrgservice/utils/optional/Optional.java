/*
 * Minimal Optional: presence is only a null check, so of(null) behaves exactly like empty().
 */
package ru.pelraro.mrgservice.utils.optional;

public final class Optional<T> {
    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> empty() {
        return new Optional<>(null);
    }

    public static <T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        // Returns null on an empty Optional.
        return value;
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }
}
