/* Stand-in for Minecraft 1.21.1 (intermediary names): only the members the mod uses. */
package net.minecraft;

/** VertexFormats: the game's formats with the attribute names its shaders declare. */
public class class_290 {
    /** POSITION */
    public static final class_293 field_1592 = class_293.method_60833()
        .method_60842("Position", class_296.field_52107).method_60840();
    /** POSITION_COLOR */
    public static final class_293 field_1576 = class_293.method_60833()
        .method_60842("Position", class_296.field_52107).method_60842("Color", class_296.field_52108).method_60840();
    /** POSITION_TEXTURE */
    public static final class_293 field_1585 = class_293.method_60833()
        .method_60842("Position", class_296.field_52107).method_60842("UV0", class_296.field_52109).method_60840();
    /** POSITION_TEXTURE_COLOR */
    public static final class_293 field_1575 = class_293.method_60833()
        .method_60842("Position", class_296.field_52107).method_60842("UV0", class_296.field_52109)
        .method_60842("Color", class_296.field_52108).method_60840();
    /** LINES: position, colour and the line's normal. */
    public static final class_293 field_29337 = class_293.method_60833()
        .method_60842("Position", class_296.field_52107).method_60842("Color", class_296.field_52108)
        .method_60842("Normal", class_296.field_52113).method_60840();
    /** POSITION_COLOR_TEXTURE_LIGHT_NORMAL: the block format. */
    public static final class_293 field_1590 = class_293.method_60833()
        .method_60842("Position", class_296.field_52107).method_60842("Color", class_296.field_52108)
        .method_60842("UV0", class_296.field_52109).method_60842("UV2", class_296.field_52112)
        .method_60842("Normal", class_296.field_52113).method_60840();
}
