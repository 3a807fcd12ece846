package com.pelmetia.sdk;

/** Resource ids, listed by name. */
public final class R {
	private R() {}
	public static final class drawable {
		private drawable() {}
		public static final int sy_float = 0x7f04002e;
		public static final int sy_splash_landscape = 0x7f04002f;
		public static final int sy_splash_portrait = 0x7f040030;
		public static final int close = 0x7f040003;
		public static final int sy_btn_back = 0x7f04002d;
	}
	public static final class layout {
		private layout() {}
		public static final int sy_float = 0x7f060036;
		public static final int sy_activity_pay = 0x7f060030;
		public static final int sy_dialog_certification = 0x7f060031;
		public static final int sy_dialog_confirm = 0x7f060032;
		public static final int sy_dialog_login = 0x7f060033;
		public static final int sy_dialog_register = 0x7f060035;
		public static final int sy_dialog_money =  0x7f060034;
		public static final int sy_float_form = 0x7f060037;
	}
	public static final class id {
		private id() {}
		public static final int application_list = 0x7f050001;
		public static final int activity_list = 0x7f050000;
		public static final int sdk_method_list = 0x7f050049;
		public static final int float_activity = 0x7f050018;
		public static final int sy_tv_content = 0x7f050061;
		public static final int sy_tv_confirm_cancel = 0x7f05005f;
		public static final int sy_tv_confirm_submit = 0x7f050060;
		public static final int sy_confirm_layout = 0x7f050051;
		public static final int sy_pay_rl_back = 0x7f050057;
		public static final int sy_pay_tv_title = 0x7f050059;
		public static final int sy_pay_web_view = 0x7f05005a;
		public static final int sy_pay_wechat = 0x7f05005b;
		public static final int sy_pay_alipay = 0x7f050056;
		public static final int sy_pay_submit = 0x7f050058;
		public static final int sy_login_name = 0x7f050052;
		public static final int sy_login_pwd = 0x7f050053;
		public static final int sy_login_submit = 0x7f050055;
		public static final int sy_login_register = 0x7f050054;
		public static final int sy_tv_title = 0x7f050062;
		public static final int sy_certification_name = 0x7f05004d;
		public static final int sy_certification_number = 0x7f05004e;
		public static final int sy_certification_submit = 0x7f05004f;
		public static final int sy_certification_view = 0x7f050050;
		public static final int sy_certification_detach = 0x7f05004c;
		public static final int sy_register_name = 0x7f05005c;
		public static final int sy_register_pwd = 0x7f05005d;
		public static final int sy_register_submit = 0x7f05005e;
	}
	public static final class color {
		private color() {}
		public static final int sy_transparent = 0x7f020014;
		public static final int sy_colors_d6d7d7 = 0x7f020013;
		public static final int sy_white = 0x7f020015;
	}
	public static final class style {
		private style() {}
		public static final int SYCustomDialog = 0x7f090003;
		public static final int SYCustomWhiteDialog = 0x7f090004;
	}
}
