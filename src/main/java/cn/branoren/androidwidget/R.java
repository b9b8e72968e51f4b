package cn.branoren.androidwidget;

/**
 * 资源的控制ID
 * 颜色、大小、布局
 *
 */
public final class R {
	public static final class color {
		public static final int keyshare_android_widget_black_light = 0x7f060000;
		public static final int keyshare_android_widget_background = 0x7f060001;
	}
	
	public static final class dimen {
		public static final int xlistview_progressbar_width = 0x7f070000;
		public static final int xlistview_header_height = 0x7f070001;
		public static final int xlistview_footer_height = 0x7f070002;
	}
	
	public static final class drawable {
		public static final int keyshare_android_widget_loaing_progress = 0x7f020014;
		public static final int keyshare_android_widget_progress_rotate = 0x7f020015;
		public static final int xlistview_header_arrow = 0x7f02002a;
		public static final int xlistview_footer_arrow = 0x7f020029;
	}
	
	public static final class id {
		public static final int xlistview_header_text = 0x7f0b003e;
		public static final int xlistview_footer_text = 0x7f0b0039;
		
		public static final int xlistview_header_content = 0x7f0b003d;
		public static final int xlistview_header_hint_textview = 0x7f0b003f;
		public static final int xlistview_header_arrow = 0x7f0b0040;
		public static final int xlistview_header_progressbar = 0x7f0b0041;
		
		public static final int xlistview_footer_content = 0x7f0b0038;
		public static final int xlistview_footer_hint_textview = 0x7f0b003a;
		public static final int xlistview_footer_progressbar = 0x7f0b003c;
		public static final int xlistview_footer_arrow = 0x7f0b003b;
	}
	
	public static final class layout {
		public static final int xlistview_footer = 0x7f03000b;
		public static final int xlistview_header = 0x7f03000c;
	}
	
	public static final class string {
		public static final int xlistview_header_hint_normal = 0x7f050007;
		public static final int xlistview_header_hint_ready = 0x7f050008;
		
		public static final int xlistview_footer_hint_normal = 0x7f050009;
		public static final int xlistview_footer_hint_ready = 0x7f05000a;
		
		public static final int xlistview_hint_loading = 0x7f05000b;
		
		public static final int keyshare_utils_byteShort = 0x7f050000;// b
		public static final int keyshare_utils_kilobyteShort = 0x7f050001;// kb
		public static final int keyshare_utils_megabyteShort = 0x7f050002;// mb
		public static final int keyshare_utils_gigabyteShort = 0x7f050003;// gb
		public static final int keyshare_utils_terabyteShort = 0x7f050004;// tb
		public static final int keyshare_utils_petabyteShort = 0x7f050005;// pb
				
		public static final int keyshare_utils_fileSizeSuffix = 0x7f050006;
	}
}
