/*
 * Declares a static method that takes a URL and returns a UVIndex, and the shown method returns
 * null.
 */
package com.example.mouad.myapplication;

import java.io.IOException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

public class UVParser {

    protected final static String TAG = "UVParser";

    public static UVIndex getUVIndex(URL url) throws ParserConfigurationException, IOException {
        return null;
    }
}
