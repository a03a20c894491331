package com.dalsanex.animeku_desktop;

public final class BuildConfig {
}
