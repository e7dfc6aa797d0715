/*
 * A single facade object sits between the game and TaldaLiaSDK with its TaldaLiaUser and
 * TaldaLiaPay plugins. init registers one ITaldaLiaSDKListener that turns SDK callbacks into calls
 * on the game's TaldaLiaInitListener, and most of those calls are posted to the main thread. The
 * other methods forward requests to the plugins, usually inside a main-thread runnable, and some
 * first store the current Activity on TaldaLiaSDK. Results reach the game only through the
 * listener set by init. The isSwitchAccount flag, shared by the listener's callbacks, decides
 * whether an auth token is reported as a login or as an account switch.
 */
package com.taldalia.sdk.platform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.ProductQueryResult;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.UserExtraData;
import com.taldalia.sdk.base.ITaldaLiaSDKListener;
import com.taldalia.sdk.plugin.TaldaLiaPay;
import com.taldalia.sdk.plugin.TaldaLiaUser;
import com.taldalia.sdk.verify.UToken;

import java.util.List;

import org.json.JSONObject;

public class TaldaLiaPlatform {

	private static TaldaLiaPlatform taldaliaPlatform;
	/**
	 * onSwitchAccount(String) sets this to true and onLoginResult(String) sets it to false.
	 * onAuthResult reads it inside its posted runnable, so it sees whatever value was last set
	 * when that runnable runs.
	 */
	private boolean isSwitchAccount = false;

	private TaldaLiaPlatform() {

	}

	// 单例模式
	public static TaldaLiaPlatform getInstance() {
		// The single instance is created on the first call and returned on every later call, so
		// isSwitchAccount carries over between init calls.
		if (taldaliaPlatform == null) {
			taldaliaPlatform = new TaldaLiaPlatform();
		}
		return taldaliaPlatform;
	}


	public void init(final Activity context, final TaldaLiaInitListener callback) {
		// With no listener nothing can report init results, so init returns before registering
		// anything with TaldaLiaSDK.
		if (callback == null) {
			Log.d("TaldaLiaSDK", "TaldaLiaInitListener must be not null.");
			return;
		}

		Log.d("TaldaLiaSDK", "TaldaLiaPlaform init");

		try {

			// The listener must be set before TaldaLiaSDK init and onCreate, otherwise results
			// raised during init have no receiver.
			TaldaLiaSDK.getInstance().setSDKListener(new ITaldaLiaSDKListener() {
				@Override
				public void onQueryAgeResult(int code) {
					// 查询年龄接口回调
					Log.d("TaldaLiaSDK", "查询年龄接口调用成功,不用做处理，在onQueryAgeResult中处理登录成功, 参数如下:");
					Log.d("TaldaLiaSDK", "uid= " + code);
					// Unlike most callbacks here, this one is forwarded directly, so the game
					// receives it on whatever thread TaldaLiaSDK called it from.
					callback.onQueryAgeResult(code);
				}

				@Override
				public void onRealNameResult(int code) {
					// SDK实名认证回调
					Log.d("TaldaLiaSDK", "SDK 实名认证成功,不用做处理，在onRealNameResult中处理登录成功, 参数如下:");
					Log.d("TaldaLiaSDK", code+"");
					// This is also forwarded directly on the SDK's calling thread rather than
					// posted to the main thread.
					callback.onRealNameResult(code);
				}
				
				@Override
				public void onGrantedPermissions(String[] authorizeResult) {
				}
				
				@Override
				public void onDeniedPermissions(String[] authorizeResult) {
				}
				
				@Override
				public void onBindPhoneQueryResult(final int code) {
					// SDK查询手机绑定结果回调
					Log.d("TaldaLiaSDK", "SDK 查询手机绑定结果接口,不用做处理，在onBindPhoneQueryResult中处理登录成功, 参数如下:");
					Log.d("TaldaLiaSDK", code+"");
					TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							callback.onBindPhoneQueryResult(code);
						}
					});
				}
				
				@Override
				public void onBindPhoneResult(final int code) {
					// SDK绑定手机号回调
					Log.d("TaldaLiaSDK", "SDK 绑定手机号成功,不用做处理，在onBindPhoneResult中处理登录成功, 参数如下:");
					Log.d("TaldaLiaSDK", code+"");
					TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							callback.onBindPhoneResult(code);
						}
					});
				}
				
				@Override
				public void onLoginResult(final String authResult) {
					// SDK登录成功回调
					Log.d("TaldaLiaSDK", "SDK 登录成功,不用做处理，在onAuthResult中处理登录成功, 参数如下:");
					Log.d("TaldaLiaSDK", authResult);
					// Only marks the coming token as a plain login; the game itself is notified
					// later through onAuthResult, which reads this flag.
					isSwitchAccount = false;
				}

				@Override
				public void onSwitchAccount(final String authResult) {
					// SDK切换帐号成功回调
					Log.d("TaldaLiaSDK", "SDK 切换帐号并登录成功,不用做处理，在onAuthResult中处理登录成功, 参数如下:");
					Log.d("TaldaLiaSDK", authResult);
					// Marks the coming token as an account switch, so onAuthResult sends it to
					// onSwitchAccount(UToken).
					isSwitchAccount = true;
				}

				@Override
				public void onLogout() {
					TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							// SDK账号注销回调
							callback.onLogout();
						}
					});

				}

				@Override
				public void onExtendedFunctionInterface(final int functionCode, final boolean isSuccess, final String data) {
					// 扩展方法调用结果返回
					Log.d("TaldaLiaSDK", "onExtendedFunctionInterface callback");
					Log.d("TaldaLiaSDK", functionCode+"");
					TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							callback.onExtendedFunctionInterface(functionCode,isSuccess,data);
						}
					});
				}

				@Override
				public void onStateRequestResult(final String msg) {
					// 状态请求结果返回
					Log.d("TaldaLiaSDK", "状态请求结果返回成功,不用做处理，在onStateRequestResult中处理登录成功, 参数如下:");
					Log.d("TaldaLiaSDK", msg);
					TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							callback.onStateRequestResult(msg);
						}
					});
				}

				@Override
				public void onResult(final int code, final String msg) {
					Log.d("TaldaLiaSDK", "onResult.code:" + code + ";msg:" + msg);
					TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							// Result codes map to listener methods as follows: 1 and 2 go to
							// onInitResult; 5 goes to onLoginResult with a null token; 10, 11, 33,
							// 34 and 35 go to onPayResult; 27, 28, 36 and 37 go to
							// onRealNameResult. Any other code is dropped and the game hears
							// nothing. The msg text is passed on only with init and pay codes.
							switch (code) {
							case 1:
								callback.onInitResult(1, msg);
								break;
							case 2:
								callback.onInitResult(2, msg);
								break;
							case 5:
								callback.onLoginResult(5,null);
								break;
							case 10:
								callback.onPayResult(10,msg);
								break;
							case 11:
								callback.onPayResult(11,msg);
								break;
							case 27:
								callback.onRealNameResult(27);
								break;
							case 28:
								callback.onRealNameResult(28);
								break;
							case 33:
								callback.onPayResult(33, msg);
								break;
							case 34:
								callback.onPayResult(34, msg);
								break;
							case 35:
								callback.onPayResult(35, msg);
								break;
							case 36:
								callback.onRealNameResult(36);
								break;
							case 37:
								callback.onRealNameResult(37);
								break;
							default:
								break;
							}
						}
					});

				}

				@Override
				public void onAuthResult(final UToken authResult) {
					TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							// For example, after onSwitchAccount(String) has set the flag, a
							// successful token goes to onSwitchAccount(UToken). A failed one is
							// only logged, and the game receives no callback for it.
							if (isSwitchAccount) {
								if (authResult.isSuc()) {
									callback.onSwitchAccount(authResult);

								} else {
									// 登录失败显示信息
									Log.e("TaldaLiaSDK", "switch account auth failed.");
								}
							}else {
								// 处理渠道端登录成功后游戏自身的登录：
								if (!authResult.isSuc()) {
									// A failed token is reported as code 5 with a null token, the
									// same call the onResult switch makes for code 5. A successful
									// token is reported as code 4 with the token.
									callback.onLoginResult(5, null);
									return;
								}
								callback.onLoginResult(4, authResult);
							}
						}
					});
				}

				@Override
				public void onSwitchAccount() {
					TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							callback.onSwitchAccount();
						}
					});
				}

				@Override
				public void onProductQueryResult(final List<ProductQueryResult> products) {
					// A null list is logged and dropped here, so the game gets no
					// onProductQueryResult call at all.
					if(products == null) {

						Log.e("TaldaLiaSDK", "product query result with null. ");
						return;
					}

					Log.d("TaldaLiaSDK", "product query result:" + products.size());
					TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							callback.onProductQueryResult(products);
						}
					});
				}

			});

			// TaldaLiaSDK init
			TaldaLiaSDK.getInstance().init(context);
			// Any exception thrown by init or onCreate lands in the catch below, not in the
			// onResult path.
			TaldaLiaSDK.getInstance().onCreate();

		} catch (Exception e) {
			// This is reported at once on the calling thread and reuses code 2 from the onResult
			// mapping. The message is null if the exception carried none.
			callback.onInitResult(2, e.getMessage());
			Log.e("TaldaLiaSDK", "init failed.", e);
			e.printStackTrace();
		}

	}

	public void login(final Activity context) {
		// The Activity is stored before posting so that the plugin login, which runs later on the
		// main thread, sees it.
		TaldaLiaSDK.getInstance().setContext(context);
		TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
                // Started in the same posted runnable, just before the plugin login.
                TaldaLiaSDK.getInstance().startBuriedLogReportTask("1");
				TaldaLiaUser.getInstance().login();
			}
		});
	}

	public void switchAccount() {
		TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				TaldaLiaUser.getInstance().switchLogin();
			}
		});
	}

	public void logout() {
		TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Skipped without any callback when the user plugin does not report support for
				// logout.
				if (TaldaLiaUser.getInstance().isSupport("logout")) {
					TaldaLiaUser.getInstance().logout();
				}
			}
		});
	}

	public void showAccountCenter() {
		TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Skipped without any callback when the plugin does not report support for
				// showAccountCenter.
				if (TaldaLiaUser.getInstance().isSupport("showAccountCenter")) {
					TaldaLiaUser.getInstance().showAccountCenter();
				}
			}
		});
	}

	public void pay(final Activity context, final PayParams data) {
		// As in login, the Activity is stored before the pay request is posted.
		TaldaLiaSDK.getInstance().setContext(context);
		TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				TaldaLiaPay.getInstance().pay(data);
			}
		});
	}

	public void exitSDK(final TaldaLiaExitListener callback) {
		TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// When the plugin handles exit itself, callback is not called here. Only the
				// fallback path calls onGameExit, and only when callback is not null.
				if (TaldaLiaUser.getInstance().isSupport("exit")) {
					TaldaLiaUser.getInstance().exit();
				} else {
					if (callback != null) {
						callback.onGameExit();
					}
				}
			}
		});

	}

	public void realName(final Activity context){
		TaldaLiaSDK.getInstance().setContext(context);
		TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				TaldaLiaUser.getInstance().realName();
			}
		});
		
	}
	
	
	public void submitExtraData(final UserExtraData data) {
		TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				TaldaLiaUser.getInstance().submitExtraData(data);
			}
		});
	}

	public void adRegisterDataReport(String gameOrderId) {
		// Runs directly on the caller's thread, unlike the posted methods around it.
		TaldaLiaSDK.getInstance().adRegisterDataReport(gameOrderId);
	}

	public void queryProducts(final Activity context){
		TaldaLiaSDK.getInstance().setContext(context);
		TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				TaldaLiaUser.getInstance().queryProducts();
			}
		});
	}
	
	public void queryAge(int age){

			// Runs on the caller's thread rather than being posted to the main thread;
			// queryBindPhone below does the same.
			TaldaLiaUser.getInstance().queryAge(age);

	}
	
	public void queryBindPhone(int operateType){
		TaldaLiaUser.getInstance().queryBindPhone(operateType);

	}
	

	// 扩展功能接口
	public void extendedFunctionInterface(final Context context,final int functionCode,final String data){
		TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				TaldaLiaUser.getInstance().extendedFunctionInterface(context,functionCode,data);
			}
		});
	}
	
	// 渠道号接口
		public String getCurrChannel(Context context) {
			// Synchronous: the plugin's value goes straight back to the caller, as with
			// getSubChannel and querySwitchStatus.
			return TaldaLiaUser.getInstance().getCurrChannel(context);
		}

		// 子渠道号接口
		public String getSubChannel(Context context) {
			return TaldaLiaUser.getInstance().getSubChannel(context);
		}
		/**
		 * 查询开关接口
	 	*/
	public String querySwitchStatus(JSONObject data) {
			return TaldaLiaUser.getInstance().querySwitchStatus(data);
	}

	public void scanningFunction(final Context context, final String extensionData){
		TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				TaldaLiaUser.getInstance().scanningFunction(context,extensionData);
			}
		});
	}

	public void userExtraMethodEntrance(final int interfaceType){
		TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				TaldaLiaUser.getInstance().userExtraMethodEntrance(interfaceType);
			}
		});
	}

	public void checkPermissions(final Activity context,final String[] permissionsOfAuthorize){
		TaldaLiaSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				TaldaLiaUser.getInstance().checkPermissions(context,permissionsOfAuthorize);
			}
		});
	}

}
