package com.example.mouad.myapplication;

/**
 * The UV index that UVParser.getUVIndex returns. Nothing reads UV data yet, so it holds nothing.
 */
public class UVIndex {
}
