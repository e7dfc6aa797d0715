/*
 * Connects TaldaLiaSDK to LeLanSDK through mostly static methods. initSDK(SDKParams) must run
 * first, through the singleton. It builds the shared leLanSDKListener, which sends LeLan init,
 * login, switch and exit events back into TaldaLiaSDK or the current activity. It also registers
 * an activity callback that forwards stop, destroy and permission results to LeLanSDK. After that,
 * login, pay, exit and logout call LeLanSDK with TaldaLiaSDK's current context, and exit and
 * logout reuse the shared listener. showUserCenter, realName and submitGameData have empty bodies.
 */
package com.taldalia.sdk.impl;

import android.content.Intent;
import android.content.res.Configuration;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.listener.ILeLanSDKListener;
import com.taldalia.game.net.WebServerApi;
import com.taldalia.sdk.ActivityCallbackAdapter;
import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.SDKParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.UserExtraData;
import com.taldalia.sdk.log.TaldaLiaLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge to the LeLan SDK. Every call first probes for com.taldalia.game.LeLanSDK with
 * Class.forName, so a build without that library skips the call instead of crashing.
 */
public class SimpleDefaultSDK {
	
	public static final String TAG = "SimpleDefaultSDK";
	/**
	 * Created lazily on the first getInstance() call. It is needed only to reach the instance
	 * method initSDK(SDKParams), because every other entry point is static.
	 */
	private static SimpleDefaultSDK instance;
	
	private SimpleDefaultSDK() {
	}
	
	public static SimpleDefaultSDK getInstance() {
		if (instance == null) {
			instance = new SimpleDefaultSDK();
		}
		return instance;
		
	}
	
	/***********乐蓝SDK所需对象开始***********/
    
    private static Object leLanSDKListener = null;
    
    /**
     * Passes the shared listener, which stays null until initSDK() has built it. Without the LeLan
     * class the method returns silently.
     */
    public static void exit() {
    	try {
			Class.forName("com.taldalia.game.LeLanSDK");
			LeLanSDK.getInstance().exit(TaldaLiaSDK.getInstance().getContext(), (ILeLanSDKListener) leLanSDKListener);
		} catch (ClassNotFoundException e) {
			return;
		}
    	
    }
    
    /**
     * Only logs; it makes no LeLan call and reports nothing to TaldaLiaSDK.
     */
    public static void initTouTiaoAction() {
    	TaldaLiaLog.d("initTouTiaoAction 头条激活上报");
	}
    
    /**
     * Reached only from initSDK(SDKParams), and only after parseSDKParams has left the activity
     * running.
     */
    private static void initSDK() {
    	TaldaLiaLog.d("SimpleDefaultSDKDefault LeLanSdK 初始化");
    	
    	try {
    		Class.forName("com.taldalia.game.LeLanSDK");	
    		// Runs only after the class probe succeeds, and before the listener is built and
    		// LeLanSDK.initData is called.
    		WebServerApi.initWebConfiguration("http://test.sdk-server.example/");
    		
            // Kept in a static field so that exit() and logout() can pass LeLanSDK the same
            // listener object that was given to initData.
            leLanSDKListener = new ILeLanSDKListener() {
				
				@Override
				public void onSwitchLoginSuccess(int result, String uid, String name, String sign) {

				}
				
				@Override
				public void onSwitch() {
					TaldaLiaLog.d("SimpleDefaultSDK切换账号");
					// A switch raised inside LeLan reaches TaldaLiaSDK by the same onSwitchAccount
					// call that switchLogin() makes directly.
					TaldaLiaSDK.getInstance().onSwitchAccount();
				}
				
				@Override
				public void onResult(int result, String msg) {
					
				}
				
				@Override
				public void onRegisterSuccess(int result, String uid, String name) {
					// Registration is only logged; nothing is forwarded to TaldaLiaSDK.
					TaldaLiaLog.d("SimpleDefaultSDK头条上报 注册");
				}
				
				@Override
				public void onRealNameSuccess(int result, String uid, int code) {

				}
				
				@Override
				public void onLogout(int result, String uid) {

				}
				
				@Override
				public void onLoginSuccess(int result, String uid,String ts,String tick,String name,String paysign) {
					
					TaldaLiaLog.d("SimpleDefaultSDKuid  >>>  " + uid + "timeStamp " + ts + "tick  " + tick + "name " + name);
					// Packs the login into JSON with the keys account, ts, tick and account_name;
					// paysign is not included. For example, uid "u1", ts "100", tick "abc" and
					// name "n" give {"account":"u1","ts":"100","tick":"abc","account_name":"n"}.
					JSONObject json = new JSONObject();
					try {
						json.put("account",uid);
						json.put("ts",ts);
						json.put("tick", tick);
						json.put("account_name", name);
					    // Inside the try block, so a JSONException skips onLoginResult entirely
					    // and the caller gets no login result; only the stack trace is printed.
					    TaldaLiaSDK.getInstance().onLoginResult(json.toString());
					} catch (JSONException e) {
					
						e.printStackTrace();
					}
					
				}
				
				@Override
				public void onInitSuccess(int code, String msg) {
					TaldaLiaLog.d("1init success");
					// Always reports result 1 with a fixed message; the code and msg received from
					// LeLan are ignored.
					TaldaLiaSDK.getInstance().onResult(1, "init success");
				}
				
				@Override
				public void onBindPhoneSuccess(int result, String uid) {
					
				}


				@Override
                public void exit(int result, String msg) {
                    // When LeLan reports exit, the activity held by TaldaLiaSDK is finished.
                    TaldaLiaSDK.getInstance().getContext().finish();
                }
			};
			
			// Portrait maps to 1001; landscape or an undefined orientation maps to 1002. The value
			// is read from the application's resources, not from the activity's.
			int orientation = TaldaLiaSDK.getInstance().getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1001 :1002;
			// The cast is needed because the field is typed Object.
			LeLanSDK.getInstance().initData(TaldaLiaSDK.getInstance().getContext(),2002, orientation, (ILeLanSDKListener) leLanSDKListener);
	        
	        // Of these overrides, only onStop, onDestroy and onRequestPermissionsResult forward to
	        // LeLanSDK. The others only delegate to the adapter.
	        TaldaLiaSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
	        	
	            @Override
	            public void onConfigurationChanged(Configuration newConfig) {
	                super.onConfigurationChanged(newConfig);
	            }
	            
	            @Override
	            public void onCreate() {
	                super.onCreate();
	            }
	        
	            @Override
	            public void onActivityResult(int requestCode, int resultCode, Intent data) {
	            	
	            }
	            
	            @Override
	            public void onStart() {
	                super.onStart();
	            }
	        
	            @Override
	            public void onResume() {
	                super.onResume();
	            }
	        
	            @Override
	            public void onPause() {
	                super.onPause();
	            }
	        
	            @Override
	            public void onStop() {
	                super.onStop();
	                // Each forwarding override probes the class again after calling super, so a
	                // missing class simply ends the call.
	                try {
	        			Class.forName("com.taldalia.game.LeLanSDK");
	        			LeLanSDK.getInstance().onStop(TaldaLiaSDK.getInstance().getContext());
	        		} catch (ClassNotFoundException e) {
	        			return;
	        		}
	            }
	        
	            @Override
	            public void onDestroy() {
	                super.onDestroy();
	                try {
	        			Class.forName("com.taldalia.game.LeLanSDK");
	        			LeLanSDK.getInstance().onDestroy();
	        		} catch (ClassNotFoundException e) {
	        			return;
	        		}
	            }
	        
	            @Override
	            public void onNewIntent(Intent intent) {
	                super.onNewIntent(intent);
	            }
	        
	            @Override
	            public void onRestart() {
	                super.onRestart();
	            }
	        
	            @Override
	            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	                try {
	        			Class.forName("com.taldalia.game.LeLanSDK");
	        			LeLanSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	        		} catch (ClassNotFoundException e) {
	        			return;
	        		}
	            }
	    	});
    		
		} catch (ClassNotFoundException e) {
			// A missing class leaves leLanSDKListener null and registers no activity callback, so
			// no LeLan lifecycle forwarding happens.
			TaldaLiaLog.e("SimpleDefaultSDKDefault LeLanSdK ClassNotFoundException");
			return;
		}
    }
    
    /**
     * sdkParams is not read. The caller skips initSDK() when this finishes the activity.
     */
    private static void parseSDKParams(SDKParams sdkParams) {
   		// Finish the activity when it was only brought to front
   		if ((TaldaLiaSDK.getInstance().getContext().getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
   			TaldaLiaSDK.getInstance().getContext().finish();
   			return;
   		}
   		TaldaLiaLog.d("initSDK parseSDKParams");
   	}
    
    public static void login() {
    	TaldaLiaLog.d("SimpleDefaultSDKSHIYUE登录");

    	try {
			Class.forName("com.taldalia.game.LeLanSDK");
			TaldaLiaLog.e("有这个类哦");
			// Returns nothing; the login data reaches TaldaLiaSDK later through the listener's
			// onLoginSuccess.
			LeLanSDK.getInstance().login(TaldaLiaSDK.getInstance().getContext());
		} catch (ClassNotFoundException e) {
			// Without the class, only an error is logged and TaldaLiaSDK receives no login result.
			TaldaLiaLog.e("没有这个类哦");
		}
    }
    
    /**
     * Does not contact LeLan; it reports an account switch straight to TaldaLiaSDK.
     */
    public static  void switchLogin() {
    	TaldaLiaLog.d("SimpleDefaultSDKswitchLgoin");
    	TaldaLiaSDK.getInstance().onSwitchAccount();
    }
    
    public static void logout() {
    	TaldaLiaLog.d("SimpleDefaultSDKlogout");

    	try {
			Class.forName("com.taldalia.game.LeLanSDK");
			// Uses the same LeLanSDK.exit call and shared listener as exit().
			LeLanSDK.getInstance().exit(TaldaLiaSDK.getInstance().getContext(),(ILeLanSDKListener) leLanSDKListener);
		} catch (ClassNotFoundException e) {
			return;
		}
    }
    
    /**
     * Empty, so SimpleDefaultUser.showAccountCenter shows nothing even though it returns true.
     */
    public static void showUserCenter() {
    	
    }
    
    public static void pay(PayParams payParams) {
    	TaldaLiaLog.d("SimpleDefaultSDKpay");
    	/***********乐蓝SDK代码如下***********/
    	try {
			Class.forName("com.taldalia.game.LeLanSDK");
			
			// Copies each field from PayParams into a new LeLanPayParams before LeLanSDK.pay is
			// called with the current context.
			LeLanPayParams leLanPayParams = new LeLanPayParams();
			leLanPayParams.setProductId(payParams.getProductId());
			leLanPayParams.setProductName(payParams.getProductName());
			leLanPayParams.setProductDesc(payParams.getProductDesc());
			leLanPayParams.setPrice(payParams.getPrice());
			leLanPayParams.setRatio(payParams.getRatio());
			leLanPayParams.setBuyNum(payParams.getBuyNum());
			leLanPayParams.setCoinNum(payParams.getCoinNum());
			leLanPayParams.setServerId(payParams.getServerId());
			leLanPayParams.setServerName(payParams.getServerName());
			leLanPayParams.setRoleId(payParams.getRoleId());
			leLanPayParams.setRoleName(payParams.getRoleName());
			leLanPayParams.setRoleLevel(payParams.getRoleLevel());
			
			
			leLanPayParams.setPayNotifyUrl(payParams.getExtension());
			leLanPayParams.setVip(payParams.getVip());
			leLanPayParams.setOrderID(payParams.getOrderID());
			leLanPayParams.setExtension(payParams.getOrderID());
			leLanPayParams.setChannelPaySign(payParams.getChannelPaySign());
			leLanPayParams.setCurrency(payParams.getCurrency());
			TaldaLiaLog.d("SimpleDefaultSDKNotifyUrl=" + payParams.getPayNotifyUrl() +"Extension="+ payParams.getExtension());

			TaldaLiaLog.d("SimpleDefaultSDKLeLanPayTest:  OrderID= " + payParams.getOrderID() +"sign="+ payParams.getChannelPaySign());
			/***********乐蓝SDK代码结束***********/
			LeLanSDK.getInstance().pay(TaldaLiaSDK.getInstance().getContext(), leLanPayParams);
			
		} catch (ClassNotFoundException e) {
			// Without the class, no payment starts and no failure is reported to the caller.
			return;
		}
    }
    
    public static void realName() {
    	
    }
    
    /**
     * userExtraData is accepted but not read.
     */
    public static void submitGameData(UserExtraData userExtraData) {	
    	
    }
    
    private void setActivityCallback(ActivityCallbackAdapter activityCallbackAdapter) {
    	
    }
    
    /***********乐蓝SDK所需对象结束***********/
    
    // 初始化SDK
    public void initSDK(SDKParams sdkParams) {
    	TaldaLiaLog.d("");
    	// Runs before initSDK() so the brought-to-front check can finish the activity before LeLan
    	// is set up; a finished activity is not set up.
    	parseSDKParams(sdkParams);
    	if (TaldaLiaSDK.getInstance().getContext().isFinishing()) {
    		return;
    	}
    	initSDK();
    }
}
