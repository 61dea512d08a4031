package com.daldemex;

/**
 * Ids of raw resource files, which are opened as streams with Resources.openRawResource.
 */
public final class R$raw
{
	public static final int beep=2131099648;
	public static final int privacy=2131099649;
	public static final int qustion=2131099650;
}
