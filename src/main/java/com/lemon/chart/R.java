package com.lemon.chart;

public final class R {

    private R() {
    }
}
