package cn.branoren.downloadtools;

public final class R {

    public static final class color {
        public static final int keyshare_android_widget_black_light = 0x7f060000;

		public static final int keyshare_android_widget_background = 0x7f060001;
    }
    public static final class dimen {
        public static final int keyshare_download_checkmark_area = 0x7f070003;
        public static final int xlistview_header_height = 0x7f070001;    // 下拉刷新头部的高度
        public static final int xlistview_progressbar_width = 0x7f070000; // 加载更多的进度条宽度
        public static final int xlistview_footer_height = 0x7f070002;    // 加载更多的头部的高度
    }
    public static final class drawable {
        public static final int keyshare_android_widget_progress_rotate = 0x7f020015;    // 进度条图片
        public static final int keyshare_android_widget_loaing_progress = 0x7f020014;    // 进度条图片
        
        public static final int xlistview_header_arrow = 0x7f02002a;      // 下拉刷新箭头
        public static final int xlistview_footer_arrow = 0x7f020029;      // 加载更多箭头
    }
    public static final class id {
        public static final int progress_text = 0x7f0b0020;
        public static final int paused_text = 0x7f0b0024;
        public static final int description = 0x7f0b0022;
        public static final int progress_bar = 0x7f0b0023;
        public static final int appIcon = 0x7f0b001f;
        public static final int title = 0x7f0b0021;
        
        public static final int xlistview_header_content = 0x7f0b003d;     // 下拉刷新头部视图
        public static final int xlistview_header_hint_textview = 0x7f0b003f;   // 下拉刷新提示文本
        public static final int xlistview_footer_content = 0x7f0b0038;     // 加载更多视图
        public static final int xlistview_footer_hint_textview = 0x7f0b003a;   // 加载更多提示文本
        public static final int xlistview_header_progressbar = 0x7f0b0041; // 下拉刷新的进度条
        public static final int xlistview_footer_progressbar = 0x7f0b003c; // 加载更多的进度条
        public static final int xlistview_header_text = 0x7f0b003e;
        public static final int xlistview_header_arrow = 0x7f0b0040;       // 下拉刷新箭头
        public static final int xlistview_footer_text = 0x7f0b0039;
        public static final int xlistview_footer_arrow = 0x7f0b003b;      // 加载更多箭头
    }
    public static final class layout {
        public static final int xlistview_footer = 0x7f03000b;
        
        public static final int xlistview_header = 0x7f03000c;
        public static final int dt_status_bar_ongoing_event_progress_bar = 0x7f030004;
		
    }
    public static final class string {
        public static final int keyshare_download_notification_download_failed = 0x7f05001a;
        public static final int keyshare_download_notification_download_complete = 0x7f050019;
        public static final int keyshare_download_notification_need_wifi_for_size = 0x7f05001b;
        
        public static final int keyshare_download_dialog_title_queued_body = 0x7f050033;
        public static final int keyshare_download_dialog_failed_body = 0x7f050030;
        public static final int keyshare_download_button_queue_for_wifi = 0x7f050020;
        public static final int keyshare_download_dialog_running_body = 0x7f050031;
        public static final int keyshare_download_dialog_insufficient_space_on_external = 0x7f050036;
        public static final int keyshare_download_dialog_title_not_available = 0x7f05002f;
        public static final int keyshare_download_dialog_paused_body = 0x7f050032;
        public static final int keyshare_download_notification_filename_separator = 0x7f050017;
        public static final int keyshare_download_button_start_now = 0x7f050022;
        public static final int keyshare_download_notification_filename_extras = 0x7f050018;
        public static final int keyshare_download_dialog_queued_body = 0x7f050034;
        public static final int keyshare_download_wifi_required_title = 0x7f05001c;
        public static final int keyshare_download_dialog_cannot_resume = 0x7f050038;
        public static final int keyshare_download_wifi_recommended_title = 0x7f05001e;
        public static final int keyshare_download_wifi_recommended_body = 0x7f05001f;
        public static final int keyshare_download_download_unknown_title = 0x7f050016;
        public static final int keyshare_download_wifi_required_body = 0x7f05001d;
        public static final int keyshare_download_dialog_file_missing_body = 0x7f050035;
        public static final int keyshare_download_dialog_file_already_exists = 0x7f050039;
        public static final int keyshare_download_button_cancel_download = 0x7f050021;
        public static final int keyshare_download_dialog_insufficient_space_on_cache = 0x7f050037;
        public static final int keyshare_download_dialog_media_not_found = 0x7f05003a;
        public static final int keyshare_download_download_no_application_title = 0x7f05003b;
        public static final int keyshare_download_permdesc_downloadCacheNonPurgeable = 0x7f050013;
        public static final int keyshare_download_permdesc_downloadManagerAdvanced = 0x7f05000f;
        public static final int keyshare_download_permlab_accessAllDownloads = 0x7f050014;
        public static final int keyshare_download_permdesc_downloadCompletedIntent = 0x7f050011;
        public static final int keyshare_download_permlab_downloadManager = 0x7f05000c;
        public static final int keyshare_download_permdesc_downloadManager = 0x7f05000d;
        public static final int keyshare_download_permlab_downloadManagerAdvanced = 0x7f05000e;
        public static final int keyshare_download_delete_download = 0x7f05003d;
        public static final int keyshare_download_permdesc_accessAllDownloads = 0x7f050015;
        public static final int keyshare_download_download_unknown_error = 0x7f05002d;
        public static final int keyshare_download_download_menu_sort_by_size = 0x7f050026;
        public static final int keyshare_download_keep_queued_download = 0x7f050040;
        public static final int keyshare_download_retry_download = 0x7f050042;
        public static final int keyshare_download_download_menu_sort_by_date = 0x7f050027;
        public static final int keyshare_download_resume_download = 0x7f05003f;
        public static final int keyshare_download_download_error = 0x7f05002c;
        public static final int keyshare_download_download_queued = 0x7f050028;
        public static final int keyshare_download_download_success = 0x7f05002b;
        public static final int keyshare_download_download_waiting = 0x7f05002e;
        public static final int keyshare_download_pause_download = 0x7f05003e;
        public static final int keyshare_download_permlab_downloadCacheNonPurgeable = 0x7f050012;
        public static final int keyshare_download_missing_title = 0x7f050025;
        public static final int keyshare_download_download_paused = 0x7f05002a;
        public static final int keyshare_download_cancel_running_download = 0x7f050041;
        public static final int keyshare_download_deselect_all = 0x7f050043;
        public static final int keyshare_download_remove_download = 0x7f05003c;
        public static final int keyshare_download_permlab_downloadCompletedIntent = 0x7f050010;
        public static final int keyshare_download_no_downloads = 0x7f050024;
        public static final int keyshare_download_download_title = 0x7f050023;
        /**
		 * 下拉刷新提示文字
		 */
        public static final int xlistview_header_hint_normal = 0x7f050007;    // 下拉刷新提示文字
        public static final int xlistview_footer_hint_normal = 0x7f050009;          // 加载更多提示文字
        
        public static final int xlistview_hint_loading = 0x7f05000b;
        public static final int xlistview_header_hint_ready = 0x7f050008;
        public static final int xlistview_footer_hint_ready = 0x7f05000a; 
        
        public static final int keyshare_utils_byteShort= 0x7f050000;   
        public static final int keyshare_utils_kilobyteShort = 0x7f050001;
        public static final int keyshare_utils_megabyteShort = 0x7f050002;
        public static final int keyshare_utils_gigabyteShort = 0x7f050003;
        public static final int keyshare_utils_terabyteShort = 0x7f050004;
        public static final int keyshare_utils_petabyteShort = 0x7f050005;
        public static final int keyshare_utils_fileSizeSuffix = 0x7f050006;
        
        public static final int keyshare_download_download_running = 0x7f050029;
    }

}
