// Stand-in for a library class, as the app's shrinker named it, that makes an
// app.walk.WechatAuthTimeoutTask of itself; the task takes nothing from it.
package j2;

public final class f_2 {
}
