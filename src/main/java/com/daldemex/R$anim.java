package com.daldemex;

/**
 * Each id reads as 0xPPTTEEEE: package 0x7f, type 04 for every animation here, then the entry
 * index.
 */
public final class R$anim {
    public static final int fadein = 0x7f040000;
    public static final int fadeout = 0x7f040001;
    public static final int push_up_in = 0x7f040002;
    public static final int roate_anim = 0x7f040003;
    public static final int sliding_bottom_in = 0x7f040004;
    public static final int sliding_bottom_out = 0x7f040005;
    public static final int sliding_top_in = 0x7f040006;
    public static final int sliding_top_out = 0x7f040007;
    public static final int translate_fade_top_out = 0x7f040008;
}
