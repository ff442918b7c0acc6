package app.cache.key;

import java.security.MessageDigest;

import r2.f_2;

public final class EmptySignature implements f_2 {
    public static final EmptySignature b = new EmptySignature();

    public static EmptySignature c() {
        return b;
    }

    @Override
    public void a(MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
