package app.walk;

/**
 * The no-argument constructor gives the WeChat timeout task. The j2.f_2 constructor ignores its
 * argument and gives a task that does nothing.
 */
public final class WechatAuthTimeoutTask implements Runnable {
    public final int kind;

    public WechatAuthTimeoutTask() {
        this.kind = 0;
    }

    private final void doNothing() {
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                WechatAuth.finishWithError("WECHAT_TIMEOUT", "微信授权超时，请重试");
                return;
            default:
                return;
        }
    }

    public WechatAuthTimeoutTask(j2.f_2 source) {
        this.kind = 1;
    }
}
