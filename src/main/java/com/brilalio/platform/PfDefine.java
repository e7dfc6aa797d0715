/*
 * Holds the string keys that name SDK notification kinds (login, pay, account switch, photo,
 * device info, zip update, quit and so on), integer result codes for photo, compression and
 * patch-update outcomes, and a few fixed names such as the branch file name. There is no behavior,
 * only public static final fields. The int and String fields are compile-time constants, so
 * classes that read them get the values inlined and must be rebuilt after a value here changes.
 */
package com.brilalio.platform;

/**
 * SDK通知
 */
public class PfDefine {
    public static final String CurrenyType = "countryCode";       // 当前币种，国码

    public static final String LogTitle     = "ossanguo";
    public static final String LoginType    = "login";          // 登录回调
    public static final String PayType      = "pay";            // 支付
    public static final String SwitchType   = "switchAccount";  // 切换账号
    public static final String LogoutType   = "logout";         // 注销登出
    public static final String QuitType     = "quit";           // 多个平台退出游戏
    public static final String SubmitType   = "submitRoleInfo"; // 上报游戏信息
    public static final String AuthorType   = "author";         // 正版
    public static final String EyouType     = "eyou";           // 遨游
    public static final String FacebkType   = "fbFun";          // Facebook
    public static final String OutSwitchType   = "outSwitch";   // 外部切换账号
    public static final String SwitchClientType   = "switchClient";   // 安卓与IOS之间互相切换
    public static final String FixType          = "fixclient";  // 补包
    public static final String ClearDirType     = "clearDir";   // 清除指定目录
    public static final String SendGuidType     = "sendGuid";   // 给游戏提供会话值

    public static final String PhInitType = "signToNative";     // 初始化拍照
    public static final String PhSucType = "getPhotoName";      // 拍照成功
    public static final String PhFailType = "openPhotoErr";     // 拍照失败
    public static final String OpenPhType = "openPhoto";        // 打开自带相册
    public static final String PhDelType = "delPhoto";          // 删除拍照数据
    public static final String ActiveDeviceType = "activeDevice";   // 激活设备

    // 瘦身换肤类型
    public static final String DeviceInfoType = "deviceInfo";   // 设备信息
    public static final String CreateType = "createRole";       // 新建账号
    public static final String HairSizeType = "hairSize";       // 头发尺寸
    public static final String OtherInfoType = "otherInfo";     // 账号其他信息

    // 更新游戏zip包功能
    public static final String UpdateZipType = "updateZip";     // 更新安卓和IOS的zip包

    // 返回游戏入口
    public static final String GameQuitType = "gameQuit";       // 游戏退出

    // 返回小马管家
    public static final String HomeBackType = "homeBack";


    // 切换注销
    public static final String normalBranch = "normal";
    /**
     * The "normal" value above is the same folder name that DeviceInfo.getWritablePath appends
     * when isNormalBranch is true.
     */
    public static final String branchFileName = "branchFile.json";

    // 普通pp结果
    public static final int ppSuccess       = 1;
    /**
     * Outcome codes for the photo flow run 1 to 6, and compessFile and compessSuccess continue at
     * 7 and 8.
     */
    public static final int ppOpenFail      = 2;
    public static final int pppNull         = 3;
    public static final int ppUnClip        = 4;
    public static final int ppUncode        = 5;
    public static final int ppSaveFail        = 6;
    /**
     * These two codes are an Activity request and result pair, kept apart from the small outcome
     * numbers above.
     */
    public static final int ppReqCode    = 10001;    // Activity请求
    public static final int ppResCode    = 101;      // Activity回调

    // 返回拍照照片存储的文件夹
    public static final int compessFile       = 7;
    public static final int compessSuccess       = 8;

    // 返回更新消息信息
    public static final int patchDownSize       = 3;
    public static final int patchSizeErr       = 1;
    public static final int patchCountErr       = 2;
    public static final int patchMiss       = 4;
    public static final int patchException       = 5;
    public static final int updateSucess       = 9;  // 解压成功
    public static final int netDisconnect       = 0;  // 网络断开连接
    public static final int startCompess       = 6;  // 开始压缩


    // 小马管家网址，扫码分享玩游戏
    public static final String miniUrl = "https://cdn.game.example/h5/formal/admini/index.html";

}
