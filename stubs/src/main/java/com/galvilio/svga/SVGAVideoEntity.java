// Plain stand-in for the SVGA animation player (not in the repo; no renderer is rebuilt): a
// decoded animation file, kept as its bytes.
package com.galvilio.svga;

public class SVGAVideoEntity {
    public final String name;
    public final byte[] bytes;

    SVGAVideoEntity(String name, byte[] bytes) {
        this.name = name;
        this.bytes = bytes;
    }
}
