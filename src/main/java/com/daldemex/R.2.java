package com.daldemex;

public final class R {
}
