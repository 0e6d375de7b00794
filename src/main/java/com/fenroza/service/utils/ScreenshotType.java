package com.fenroza.service.utils;

/**
 * What a screenshot covers; the name goes into the file name ("screenshotCUSTOM.jpg").
 */
public enum ScreenshotType {
    FULL, CUSTOM
}
