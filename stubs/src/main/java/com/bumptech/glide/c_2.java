// Stand-in for an R8-made helper that the shrunk code calls as com.bumptech.glide.c_2.a(Object)
// right before it throws: it takes the value of a type that no longer exists and does nothing.
package com.bumptech.glide;

public final class c_2 {
    private c_2() {
    }

    public static void a(Object o) {
    }
}
