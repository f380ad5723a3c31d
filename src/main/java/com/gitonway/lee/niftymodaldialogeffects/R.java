package com.gitonway.lee.niftymodaldialogeffects;

public final class R {
	public static final class id {
		public static final int customPanel=0x7f0e00bf;
	}
	public static final class layout {
		public static final int dialog_layout=0x7f040043;
	}
	public static final class style {
		public static final int dialog_tran=0x7f0901b9;
		public static final int dialog_untran=0x7f0901ba;
	}
}
