package fm.jiecao.jcvideoplayer_lib;

public final class R {
    public R() {
    }

    public static final class dimen {
        public static final int jc_progress_dialog_margin_top = 2131230904;
        public static final int jc_volume_dialog_margin_left = 2131230905;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int jc_backward_icon = 2130837708;
        public static final int jc_back = 2130837707;
        public static final int jc_click_error_selector = 2130837709;
        public static final int jc_click_pause_selector = 2130837710;
        public static final int jc_click_play_selector = 2130837711;
        public static final int jc_dialog_progress = 2130837712;
        public static final int jc_dialog_progress_bg = 2130837713;
        public static final int jc_enlarge = 2130837714;
        public static final int jc_error_normal = 2130837715;
        public static final int jc_error_pressed = 2130837716;
        public static final int jc_forward_icon = 2130837717;
        public static final int jc_loading = 2130837718;
        public static final int jc_loading_bg = 2130837719;
        public static final int jc_pause_normal = 2130837720;
        public static final int jc_pause_pressed = 2130837721;
        public static final int jc_play_normal = 2130837722;
        public static final int jc_play_pressed = 2130837723;
        public static final int jc_progress = 2130837724;
        public static final int jc_seek_progress = 2130837725;
        public static final int jc_seek_thumb = 2130837726;
        public static final int jc_seek_thumb_normal = 2130837727;
        public static final int jc_seek_thumb_pressed = 2130837728;
        public static final int jc_shrink = 2130837729;
        public static final int jc_title_bg = 2130837730;
        public static final int jc_volume_icon = 2130837731;
        public static final int jc_volume_progress_bg = 2130837732;

        public drawable() {
        }
    }

    public static final class id {
        public static final int back = 2131624371;
        public static final int back_tiny = 2131624377;
        public static final int bottom_progressbar = 2131624370;
        public static final int cache = 2131624378;
        public static final int cover = 2131624220;
        public static final int current = 2131624365;
        public static final int duration_image_tip = 2131624372;
        public static final int duration_progressbar = 2131624375;
        public static final int fullscreen = 2131624029;
        public static final int layout_bottom = 2131624364;
        public static final int layout_top = 2131624368;
        public static final int loading = 2131624232;
        public static final int progress = 2131624366;
        public static final int start = 2131623985;
        public static final int surface_container = 2131624363;
        public static final int thumb = 2131624369;
        public static final int title = 2131624115;
        public static final int total = 2131624367;
        public static final int tv_current = 2131624373;
        public static final int tv_duration = 2131624374;
        public static final int volume_progressbar = 2131624376;

        public id() {
        }
    }

    public static final class layout {
        public static final int jc_layout_base = 2130903145;
        public static final int jc_layout_standard = 2130903146;
        public static final int jc_progress_dialog = 2130903147;
        public static final int jc_volume_dialog = 2130903148;

        public layout() {
        }
    }

    public static final class string {
        public static final int no_url = 2131165279;
        public static final int tips_not_wifi = 2131165280;
        public static final int tips_not_wifi_cancel = 2131165281;
        public static final int tips_not_wifi_confirm = 2131165282;

        public string() {
        }
    }

    public static final class style {
        public static final int jc_popup_toast_anim = 2131296590;
        public static final int jc_style_dialog_progress = 2131296591;
        public static final int jc_vertical_progressBar = 2131296592;

        public style() {
        }
    }
}
