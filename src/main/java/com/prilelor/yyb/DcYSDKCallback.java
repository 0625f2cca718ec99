/*
 * Bridges YSDK listener callbacks to the YYBSDK singleton and, when the real-name window closes,
 * to JyslSDK's result callback. Login and wakeup notifications first check PrileLorConfig's init
 * flag. If it is not set, the login handler calls DcInit.beginInit and stops, and the wakeup
 * handler also ends by calling beginInit. Once initialised, the flag on each result picks one
 * YYBSDK action: report the login, log out, close or show a dialog, or call letUserLogout.
 * Anti-addiction notices are forwarded only on success, and the relation, pay and crash hooks add
 * no behaviour.
 */
package com.prilelor.yyb;

import com.dcproxy.framework.DcInit;
import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.openapi.JyslSDK;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

// Receives YSDK user, crash, pay and anti-addiction callbacks and forwards them to YYBSDK
public class DcYSDKCallback implements UserListener, BuglyListener, PayListener, AntiAddictListener, AntiRegisterWindowCloseListener {

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        // The whole result object is logged through string concatenation, so the log shows its
        // toString output.
        DcLogUtil.d("YYB OnLoginNotify = " + ret);
        // SDK not initialised yet: start initialisation instead of handling the login
        if (!PrileLorConfig.getInstance().isInit()) {
            DcInit.getInstance().beginInit();
            return;
        }
        // Flag 0 may report a login; the grouped codes hide the progress bar and log out; 3103
        // hides the progress bar and closes the dialog; 3104, 3105 and any unlisted flag fall to
        // letUserLogout.
        switch (ret.flag) {
            case 0:
                // visitor logins are not reported as a login result
                if (!ret.msg.equals("visitor login")) {
                    YYBSDK.getInstance().LoginRet(ret, true);
                }
                break;
            case 1001:
                // Hiding the progress bar before logout keeps a progress indicator from staying on
                // screen after a failed login.
                YYBSDK.getInstance().hideProgressBar();
                YYBSDK.getInstance().logout();
                break;
            case 1002:
                YYBSDK.getInstance().hideProgressBar();
                YYBSDK.getInstance().logout();
                break;
            case 1003:
            case 1004:
            case 1005:
            case 2000:
            case 2001:
            case 2002:
            case 2003:
            case 2004:
                YYBSDK.getInstance().hideProgressBar();
                YYBSDK.getInstance().logout();
                break;
            case 3103:
                YYBSDK.getInstance().hideProgressBar();
                YYBSDK.getInstance().closeLoginDialog();
                break;

            case 3104:
                YYBSDK.getInstance().letUserLogout();
                break;

            case 3105:
                YYBSDK.getInstance().letUserLogout();
                break;

            case 3100:
                if (PrileLorConfig.isLogin) {
                }
                break;

            case 3101:
                if (PrileLorConfig.isLogin) {
                }
                break;

            default:
                YYBSDK.getInstance().letUserLogout();
                break;
        }

    }

    @Override
    public void OnRelationNotify(UserRelationRet relationRet) { }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        DcLogUtil.d("YYB OnWakeupNotify:called");
        DcLogUtil.d("YYB OnWakeupNotify:flag:" + ret.flag);
        DcLogUtil.d("YYB OnWakeupNotify:msg:" + ret.msg);
        DcLogUtil.d("YYB OnWakeupNotify:platform:" + ret.platform);
        // A 3302 flag, or an uninitialised state, skips all dispatch. Flag 3301 and every other
        // flag except 3303 both end in logout; only their log text differs.
        if (PrileLorConfig.getInstance().isInit() && 3302 != ret.flag) {
            if (ret.flag == 3303) {
                // woken up with a different account
                DcLogUtil.d("YYB OnWakeupNotify:diff account");
                YYBSDK.getInstance().showDiffLogin();

            } else if (ret.flag == 3301) {
                DcLogUtil.d("YYB OnWakeupNotify:need login");
                YYBSDK.getInstance().logout();

            } else {
                DcLogUtil.d("YYB OnWakeupNotify:logout");
                YYBSDK.getInstance().logout();
            }
        }
        // not initialised yet: start initialisation here
        if (!PrileLorConfig.getInstance().isInit()) {
            DcLogUtil.d("OnWakeupNotify 初始化成功！！！");
            DcInit.getInstance().beginInit();
            return;
        }
    }

    @Override
    public String OnCrashExtMessageNotify() {
        // Returning null attaches no extra text to crash reports; the data hook below does the
        // same with no bytes.
        return null;
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        return null;
    }

    @Override
    public void OnPayNotify(PayRet ret) {}

    @Override
    public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
        DcLogUtil.d("YYB onTimeLimitNotify=" + antiAddictRet);
        // Only a ret of 0 is forwarded; other results are just logged. The ruleFamily switch has
        // only a default branch, so every family takes the same path.
        if (antiAddictRet.ret == 0) {
            switch(antiAddictRet.ruleFamily) {
                default: break;
            }

            YYBSDK.getInstance().executeInstruction(antiAddictRet);
        }
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
        DcLogUtil.d("YYB onLoginLimitNotify=" + antiAddictRet);
        // The same rule as the time-limit notice applies: only a ret of 0 reaches
        // executeInstruction, whatever the ruleFamily.
        if (antiAddictRet.ret == 0) {
            switch(antiAddictRet.ruleFamily) {
                default: break;
            }

            YYBSDK.getInstance().executeInstruction(antiAddictRet);
        }
    }

    @Override
    public void onWindowClose() {
        DcLogUtil.d("YYB实名认证框关闭");

        // The host result callback is told first, with code 7 and no data, before any login dialog
        // is reopened.
        JyslSDK.getInstance().getResultCallback().onResult(7, null);

        // H5 games reopen the login dialog automatically
        if(PlatformConfig.getInstance().getData("Game_Type", "h5").equals("h5")){
            DcLogUtil.d("YYB注销：H5游戏自动调起登录框");
            YYBSDK.getInstance().showLoginDialog();
        }
    }
}
