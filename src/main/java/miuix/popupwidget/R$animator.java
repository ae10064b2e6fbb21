/*
 * Holds compile-time constant IDs for animator resources in type group 0x02, which the compiler
 * inlines into referencing code.
 */
package miuix.popupwidget;

public final class R$animator
{

    public static final int fragment_close_enter = 0x7f020007;
    public static final int fragment_close_exit = 0x7f020008;
    public static final int fragment_fade_enter = 0x7f020009;
    public static final int fragment_fade_exit = 0x7f02000a;
    public static final int fragment_open_enter = 0x7f02000b;
    public static final int fragment_open_exit = 0x7f02000c;

    private R$animator()
    {
    }
}
