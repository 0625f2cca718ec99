/*
 * Reacts to each outcome of a login anti-addiction check by updating the shared session's login
 * result and reporting it through the owning module. Three outcomes finish the login by notifying
 * listeners. A request to log in again is instead posted to the module's handler.
 */
package com.tencent.ysdk.module.user.impl.wx;

import android.os.Message;

import com.tencent.ysdk.module.AntiAddiction.listener.LoginAntiAddictCallBack;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

class WXAntiAddictCallback
  implements LoginAntiAddictCallBack
{
  /**
   * Gives every callback the module and the session (result, request, listener), which they read
   * and change in place.
   */
  final WXUserModule.LoginState loginState;
  
  WXAntiAddictCallback(WXUserModule.LoginState loginState)
  {
    this.loginState = loginState;
  }
  
  @Override
  public void onExecuteInstruction(AntiAddictRet ret)
  {
    // Adopts the unchanged session result in the module before any listener is notified.
    this.loginState.module.applyResult(this.loginState.session.result);
    this.loginState.module.notifyLogin(this.loginState.session.result, this.loginState.session.request);
    this.loginState.module.notifyLoginWithCallback(this.loginState.session.request, this.loginState.session.result, null, this.loginState.session.listener, true);
  }
  
  @Override
  public void onRegisterRealName()
  {
    // Marks the shared result as a failure (ret 1, flag 3103); unlike the other finishing
    // outcomes, it never reaches applyResult.
    LoginResult result = this.loginState.session.result;
    result.ret = 1;
    result.flag = 3103;
    result.msg = "user need register realname";
    this.loginState.module.notifyLogin(result, this.loginState.session.request);
    this.loginState.module.notifyLoginWithCallback(this.loginState.session.request, result, null, this.loginState.session.listener, true);
  }
  
  @Override
  public void onRequestLogin(int platform)
  {
    // Hands the login request back to the module's handler (message 5)
    Message message = new Message();
    message.what = 5;
    // Carries the platform in arg1 and the session's result in obj; no listener is notified on
    // this path.
    message.arg1 = platform;
    message.obj = this.loginState.session.result;
    this.loginState.module.handler.sendMessage(message);
  }
  
  @Override
  public void onVisitorLogin()
  {
    // Replaces whatever outcome the result held with success (ret 0, flag 0), so a visitor is
    // applied and reported like a normal login.
    this.loginState.session.result.ret = 0;
    this.loginState.session.result.flag = 0;
    this.loginState.session.result.msg = "visitor login";
    this.loginState.module.applyResult(this.loginState.session.result);
    this.loginState.module.notifyLogin(this.loginState.session.result, this.loginState.session.request);
    this.loginState.module.notifyLoginWithCallback(this.loginState.session.request, this.loginState.session.result, null, this.loginState.session.listener, true);
  }
}
