/*
 * Names four screen resolution presets, two landscape and two phone.
 */
package com.dalrodor.library.util;

public enum ScreenAdaptEnum {
    land1024x600,//横屏宽度高度
    land1280x800,//横屏宽度高度
    phone1080x720,
    phone1920x1080
}
