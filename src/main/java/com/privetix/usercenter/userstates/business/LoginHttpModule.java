/*
 * Signs a user in against the app server, either with account and password or through QQ, WeChat
 * or Sina via the UMeng share SDK. For third-party login, loginThirdParty sends an appLogin
 * request, then clears any stored UMeng authorization and runs oauthVerify again, which turns the
 * SDK's result map into a LoginAutoInfo. login saves that info, builds appCallback parameters
 * holding the token and open id, and hands them to loginApp. loginApp and requestLogin then GET
 * the server URL and report the parsed outcome to the LoginViewCallback. Every step runs
 * asynchronously through NetClient or UMeng listeners.
 */
package com.privetix.usercenter.userstates.business;

import android.app.Activity;
import android.text.TextUtils;

import com.privetix.skeleton.modules.tools.jumpmethods.entity.UserInfo;
import com.privetix.usercenter.userstates.entity.LoginAutoInfo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AutoLoginCallback;
import unnamed.LoginViewCallback;
import unnamed.Logger2;
import unnamed.NetClient;
import unnamed.RequestParams;
import unnamed.SkeletonDI;
import unnamed.TextResponseHandler;
import unnamed.ThirdLoginStore;
import unnamed.ThreadUtils;

public class LoginHttpModule {
  public static final String emptyValue = "";
  public static final String appUrl = "https://m.video.example/mobile/apps/apps.php";
  private static final String loginFunc = "appLogin";
  /**
   * Fallback expiry values chosen by getDefaultExpiresIn when the SDK's expiry field cannot be
   * parsed.
   */
  private static final long defaultExpiresIn = 7200L;
  private static final long sinaExpiresIn = 7776000L;
  private static final long qqExpiresIn = 2632534L;

  /**
   * ACCESS_TOKEN and OPENID are placeholders that buildWechatUserInfoUrl swaps for URL-encoded
   * values.
   */
  public static String wechatUserInfoUrl =
    "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";

  /**
   * Runs the third-party flow and, once a token and open id are obtained, stores them and performs
   * the server login with the same callback.
   */
  public static void login(final Activity activity, final LoginThirdType type, final LoginViewCallback callback) {
    loginThirdParty(activity, type, new AutoLoginCallback() {
      @Override
      public void onAutoLoginInfo(LoginAutoInfo loginAutoInfo) {
        ThirdLoginStore.saveLoginAutoInfo(activity, loginAutoInfo);
        RequestParams params = createAppParams(type, "appCallback");
        params.put("access_token", loginAutoInfo.getAccessToken());
        params.put("openid", loginAutoInfo.getOpenId());
        // The server gets the open id under both the openid and uid keys.
        params.put("uid", loginAutoInfo.getOpenId());
        loginApp(loginAutoInfo.getPlatform(), params, callback);
      }

      @Override
      public void onAutoLoginStart() {
        if(callback != null) {
          callback.onLoginError(emptyValue);
        }
      }

      @Override
      public void onAutoLoginFailed() {
        if(callback != null) {
          callback.onLoginStart();
        }
      }
    });
  }

  /**
   * 请求登录接口
   */
  public static void requestLogin(String loginUrl, final String source, final LoginViewCallback callback) {
    // The callback hears about the URL and source before the request is sent.
    if(callback != null) {
      callback.onBindResult(loginUrl, source);
    }

    Logger2.logCallerMessage(loginUrl);
    NetClient.get(loginUrl, new TextResponseHandler() {
      @Override
      public void onResponse(String content) {
        boolean loginSuccess = false;
        String errorMsg = emptyValue;

        try {
          JSONObject contentObject = new JSONObject(content);
          // A missing code reads as -1, so only an explicit code 0 counts as success; on any other
          // code the server's msg is passed to onLoginError.
          int loginStatus = contentObject.optInt("code", -1);
          errorMsg = contentObject.optString("msg", emptyValue);
          if(loginStatus == 0) {
            String userJson = contentObject.optJSONObject("user").toString();
            Logger2.logCallerMessage(userJson);
            UserInfo userInfo = SkeletonDI.getInstance().getGson().fromJson(userJson, UserInfo.class);

            // A user whose status is "-2" is refused even with code 0, and the error message is
            // cleared before onLoginError.
            if("-2".equals(userInfo.status)) {
              errorMsg = emptyValue;
            } else {
              loginSuccess = true;
              if(callback != null) {
                callback.onLoginResult(userInfo, source); // 执行登录
                callback.onStatusChanged(userInfo.bid, contentObject.optInt(emptyValue));
              }
            }
          }
        } catch (JSONException e) {
          // If the body is not valid JSON, errorMsg stays empty and the check below still reports
          // the failure.
          e.printStackTrace();
        }

        if(!loginSuccess && callback != null) {
          callback.onLoginError(errorMsg);
        }
      }

      @Override
      public void onFailure(int statusCode, String content) {
        Logger2.logCallerMessage(content);
        if(callback != null) {
          callback.onLoginError(emptyValue);
        }
      }
    });

  }

  private static String buildWechatUserInfoUrl(String token, String openid) {
    wechatUserInfoUrl = wechatUserInfoUrl.replace("ACCESS_TOKEN", urlEncode(token));
    wechatUserInfoUrl = wechatUserInfoUrl.replace("OPENID", urlEncode(openid));

    return wechatUserInfoUrl;
  }

  /**
   * Encodes as UTF-8 and returns the input unchanged if encoding throws, so a null argument comes
   * back as null.
   */
  private static String urlEncode(String content) {
    try {
      return URLEncoder.encode(content, "UTF-8");
    } catch (Exception e) {
      e.printStackTrace();
    }

    return content;
  }

  private static void fetchWechatUserInfo(String token, String openid) {
    String wechatUserInfoUrl = buildWechatUserInfoUrl(token, openid);
    NetClient.get(wechatUserInfoUrl, new TextResponseHandler() {
      @Override
      public void onResponse(String content) {
        Logger2.logCallerMessage(content);
      }

      @Override
      public void onFailure(int statusCode, String content) {
        Logger2.logCallerMessage(content);
      }
    });
  }

  /* ///////////////////////////////////////////// 登录实现 */
  /**
   * 登录
   * @param source 第三方登录来源
   */
  public static void loginApp(String source, RequestParams params, LoginViewCallback callback) {
    // Appends the parameters to appUrl and sends the whole thing through requestLogin as a GET.
    requestLogin(NetClient.buildUrlWithParams(appUrl, params), source, callback);
  }

  /**
   * Account login passes an empty source, unlike third-party login, which passes the platform
   * name.
   */
  public static void loginByAccount(String account, String password, LoginViewCallback callback) {
    loginApp(emptyValue, createAccountParams(account, password), callback);
  }

  /**
   * Whatever the appLogin response holds, it triggers the UMeng step; only a network failure ends
   * the flow early through onAutoLoginStart.
   */
  public static void loginThirdParty(final Activity activity, final LoginThirdType type, final AutoLoginCallback callback) {
    RequestParams requestParams = createAppParams(type, loginFunc);

    NetClient.get(appUrl, requestParams, new TextResponseHandler() {
      @Override
      public void onResponse(String content) {
        Logger2.logCallerMessage(content);

        UMShareAPI umShareAPI = UMShareAPI.get(SkeletonDI.getInstance().getContext());
        // Clears the stored authorization for the platform first, so the verify step below asks
        // the SDK for fresh credentials.
        umShareAPI.deleteOauth(activity, toShareMedia(type), new UMAuthListener() {
          @Override
          public void onStart(SHARE_MEDIA share_media) {
            Logger2.logCallerMessage(emptyValue);
            if(callback != null) {
              callback.onAutoLoginFailed();
            }
          }

          @Override
          public void onComplete(SHARE_MEDIA share_media, int authorizeCode, Map<String, String> data) {
            Logger2.logCallerMessage(emptyValue + (data == null ? emptyValue : data.toString()));
            // 重新授权
            ThreadUtils.runOnMain(new Runnable() {
              @Override
              public void run() {
                oauthVerify(activity, type, callback); // 重新授权登录
              }
            });
          }

          @Override
          public void onError(SHARE_MEDIA share_media, int authorizeCode, Throwable throwable) {
            Logger2.logCallerMessage(emptyValue);
            if(callback != null) {
              callback.onAutoLoginStart();
            }
          }

          @Override
          public void onCancel(SHARE_MEDIA share_media, int authorizeCode) {
            Logger2.logCallerMessage(emptyValue);
            if(callback != null) {
              callback.onAutoLoginStart();
            }
          }
        });
      }

      @Override
      public void onFailure(int statusCode, String content) {
        if(callback != null) {
          callback.onAutoLoginStart();
        }
      }
    });
  }


  /**
   * Authorizes through UMeng and accepts the result only when both an access token and an open id
   * are non-empty; otherwise, and on error or cancel, the callback gets onAutoLoginStart.
   */
  static void oauthVerify(final Activity activity, final LoginThirdType type, final AutoLoginCallback callback) {
    UMShareAPI umShareAPI = UMShareAPI.get(SkeletonDI.getInstance().getContext());
    umShareAPI.doOauthVerify(activity, toShareMedia(type), new UMAuthListener() {
      @Override
      public void onStart(SHARE_MEDIA share_media) {
        Logger2.logCallerMessage(emptyValue);
      }

      @Override
      public void onComplete(SHARE_MEDIA share_media, int authorizeCode, Map<String, String> data) {
        Logger2.logCallerMessage(emptyValue);
        boolean authSuccess = false;
        if(data != null) {
          // only the keys are logged, the values hold tokens
          Logger2.logCallerMessage(data.keySet().toString());

          LoginAutoInfo loginAutoInfo = new LoginAutoInfo();
          loginAutoInfo.setOpenId(data.get("openid")); // open_id
          loginAutoInfo.setAccessToken(data.get("access_token")); // access_token
          loginAutoInfo.setRefreshToken(data.get("refresh_token")); // refresh_token

          try {
            if(data.get("expires_in") != null) {
              // expires_in is read as seconds and stored as an absolute time in milliseconds:
              // "7200" gives now + 7,200,000. A value that fails to parse falls back to
              // getDefaultExpiresIn; a missing key leaves the expiry unset.
              loginAutoInfo.setExpiresIn(System.currentTimeMillis() + Long.parseLong(data.get("expires_in")) * 1000);
            }
          } catch (Exception e) {
            e.printStackTrace();
            loginAutoInfo.setExpiresIn(getDefaultExpiresIn(type));
          }
          loginAutoInfo.setPlatform(getPlatformName(type));

          // Sina results use other key names, so the fields read above are overwritten with uid,
          // accessToken, refreshToken and expiration, and access_key is tried when accessToken is
          // empty.
          if (share_media == SHARE_MEDIA.SINA) {
            loginAutoInfo.setOpenId(data.get("uid")); // open_id
            loginAutoInfo.setAccessToken(data.get("accessToken")); // access_token
            loginAutoInfo.setRefreshToken(data.get("refreshToken")); // refresh_token
            try {
              if(data.get("expiration") != null) {
                loginAutoInfo.setExpiresIn(System.currentTimeMillis() + Long.parseLong(data.get("expiration")) * 1000);
              }
            } catch (Exception e) {
              e.printStackTrace();
              loginAutoInfo.setExpiresIn(getDefaultExpiresIn(type));
            }

            if(TextUtils.isEmpty(loginAutoInfo.getAccessToken())) {
              loginAutoInfo.setAccessToken(data.get("access_key"));
            }
          }

          authSuccess = (!TextUtils.isEmpty(loginAutoInfo.getAccessToken()) && !TextUtils.isEmpty(loginAutoInfo.getOpenId()));
          if(authSuccess && callback != null) {
            callback.onAutoLoginInfo(loginAutoInfo);
          }
        }

        if(!authSuccess && callback != null) {
          callback.onAutoLoginStart();
        }
      }

      @Override
      public void onError(SHARE_MEDIA share_media, int authorizeCode, Throwable throwable) {
        Logger2.logCallerMessage(emptyValue);
        if(callback != null) {
          callback.onAutoLoginStart();
        }
      }

      @Override
      public void onCancel(SHARE_MEDIA share_media, int authorizeCode) {
        Logger2.logCallerMessage(emptyValue);
        if(callback != null) {
          callback.onAutoLoginStart();
        }
      }
    });
  }

  /**
   * Returns 2632534 for QQ, 7776000 for Sina and 7200 for every other type.
   */
  private static long getDefaultExpiresIn(LoginThirdType type) {
    long expiresIn = defaultExpiresIn;
    if (type == LoginThirdType.QQ) {
      expiresIn = qqExpiresIn;
    } else if (type == LoginThirdType.SINA) {
      expiresIn = sinaExpiresIn;
    } else if (type == LoginThirdType.WEIXIN) {}
    return expiresIn;
  }

  /**
   * Maps each enum value to its UMeng platform; only a null type yields null.
   */
  static SHARE_MEDIA toShareMedia(LoginThirdType type) {
    SHARE_MEDIA platFormType = null;
    if (type == LoginThirdType.QQ) {
      platFormType = SHARE_MEDIA.QQ;
    } else if (type == LoginThirdType.SINA) {
      platFormType = SHARE_MEDIA.SINA;
    } else if (type == LoginThirdType.WEIXIN) {
      platFormType = SHARE_MEDIA.WEIXIN;
    }

    return platFormType;
  }

  private static String getPlatformName(LoginThirdType type) {
    String platformName = emptyValue;
    if (type == LoginThirdType.QQ) {
      platformName = emptyValue;
    } else if (type == LoginThirdType.SINA) {
      platformName = emptyValue;
    } else if (type == LoginThirdType.WEIXIN) {
      platformName = emptyValue;
    }

    return platformName;
  }

  /**
   * Recognises only "qq", "wechat" and "sina"; any other name, including null, yields null.
   */
  public static LoginThirdType fromName(String platformName) {
    LoginThirdType type = null;
    if("qq".equals(platformName)) {
      type = LoginThirdType.QQ;
    } else if("wechat".equals(platformName)) {
      type = LoginThirdType.WEIXIN;
    } else if("sina".equals(platformName)) {
      type = LoginThirdType.SINA;
    }
    return type;
  }

  /**
   * thirdType must not be null, since the switch throws on null. The module value sent is
   * "wechat", "qq" or "weibo", so Sina uses a different name here than the "sina" accepted by
   * fromName.
   */
  public static RequestParams createAppParams(LoginThirdType thirdType, String func) {
    RequestParams params = NetClient.getCommonParams();

    String platformName = emptyValue;
    switch (thirdType) {
      case WEIXIN:
        platformName = "wechat";
        break;
      case QQ:
        platformName = "qq";
        break;
      case SINA:
        platformName = "weibo";
        break;
      default:
        break;
    }

    params.put("module", platformName); // platform name
    params.put("func", func);

    return params;
  }

  /**
   * Account login reuses the common parameters and sets module to "login" with the encode and
   * nodeal flags both "1".
   */
  private static RequestParams createAccountParams(String account, String password) {
    RequestParams params = NetClient.getCommonParams();
    params.put("account", account);
    params.put("password", password);
    params.put("module", "login");
    params.put("encode", "1");
    params.put("nodeal", "1");

    return params;
  }

  public enum LoginThirdType {
    WEIXIN,
    QQ,
    SINA
  }
}
