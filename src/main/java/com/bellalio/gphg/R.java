package com.bellalio.gphg;

/**
 * R类 包含各种资源的id
 * 
 */
public final class R {


	/**
	 * 样式id，用在dialog中
	 * 
	 */
	public static final class style {
		/** 透明背景样式 */
		public static final int dialogNoBg = 0x7f060000;

	}

	/**
	 * 字符串id
	 * 
	 */
	public static final class string {
		/** 应用程序名id */
		public static final int app_name = 0x7f050000;
	}

	/**
	 * 控件id
	 * 
	 */
	public static final class id {
		/** 左边按钮id */
		public static final int btn_left = 0x7f030000;
		/** 右边按钮id */
		public static final int btn_right = 0x7f030001;
		/** 内容栏id */
		public static final int content = 0x7f030002;
		/** 文字显示控件id */
		public static final int textView2 = 0x7f030003;
	}

	/**
	 * 布局文件id
	 * 
	 */
	public final static class layout {
		/** 对话框布局文件 */
		public static final int sgsydialog = 0x7f040000;

	}

	/**
	 * 图片资源id
	 * 
	 */
	public static final class drawable {

		public static final int flash = 0x7f020000;
		public static final int icon = 0x7f020001;

	}

	/**
	 * 颜色资源id
	 * 
	 * 
	 */
	public static final class color {
		public static final int colorAccent = 0x7f010000;
		public static final int colorPrimary = 0x7f010001;
		public static final int colorPrimaryDark = 0x7f010002;

	}

}
