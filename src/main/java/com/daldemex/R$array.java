package com.daldemex;

/**
 * Declaration order is not index order: sex is entry 0 and oauth_type is entry 3.
 */
public final class R$array {
    public static final int oauth_type = 0x7f070003;
    public static final int photo = 0x7f070002;
    public static final int preferential_opera = 0x7f070001;
    public static final int sex = 0x7f070000;
}
