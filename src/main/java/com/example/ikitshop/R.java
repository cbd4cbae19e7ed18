package com.example.ikitshop;

public final class R {

    public static final class anim {
        public static final int slide_in_from_bottom = 2130968587;
        public static final int slide_in_from_top = 2130968588;
        public static final int slide_out_to_bottom = 2130968589;
        public static final int slide_out_to_top = 2130968591;
    }

    public static final class attr {
        public static final int ptrAdapterViewBackground = 2130771984;
        public static final int ptrAnimationStyle = 2130771980;
        public static final int ptrDrawable = 2130771974;
        public static final int ptrDrawableBottom = 2130771986;
        public static final int ptrDrawableEnd = 2130771976;
        public static final int ptrDrawableStart = 2130771975;
        public static final int ptrDrawableTop = 2130771985;
        public static final int ptrHeaderBackground = 2130771969;
        public static final int ptrHeaderSubTextColor = 2130771971;
        public static final int ptrHeaderTextAppearance = 2130771978;
        public static final int ptrHeaderTextColor = 2130771970;
        public static final int ptrListViewExtrasEnabled = 2130771982;
        public static final int ptrMode = 2130771972;
        public static final int ptrOverScroll = 2130771977;
        public static final int ptrRefreshableViewBackground = 2130771968;
        public static final int ptrRotateDrawableWhilePulling = 2130771983;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130771981;
        public static final int ptrShowIndicator = 2130771973;
        public static final int ptrSubHeaderTextAppearance = 2130771979;
    }

    public static final class color {
        public static final int btn_common_text = 2131296315;
        public static final int default_text = 2131296264;
        public static final int default_text_night = 2131296263;
        public static final int divider = 2131296256;
        public static final int subscribe_item_selected_stroke = 2131296261;
        public static final int subscribe_item_text_color = 2131296316;
        public static final int subscribe_item_text_color_normal = 2131296262;
        public static final int subscribe_item_text_color_normal_night = 2131296259;
        public static final int subscribe_item_text_color_pressed = 2131296260;
        public static final int textcolor_o = 2131296265;
        public static final int transparent = 2131296258;
        public static final int white = 2131296257;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230725;
        public static final int activity_vertical_margin = 2131230726;
        public static final int header_footer_left_right_padding = 2131230723;
        public static final int header_footer_top_bottom_padding = 2131230724;
        public static final int indicator_corner_radius = 2131230721;
        public static final int indicator_internal_padding = 2131230722;
        public static final int indicator_right_padding = 2131230720;
    }

    public static final class drawable {
        public static final int adb = 2130837507;
        public static final int arrow_down = 2130837512;
        public static final int arrow_up = 2130837513;
        public static final int back_icon = 2130837527;
        public static final int backgg = 2130837528;
        public static final int border_corner_gray = 2130837543;
        public static final int border_corner_red = 2130837544;
        public static final int corner_bg_yellow = 2130837614;
        public static final int default_ptr_flip = 2130837617;
        public static final int dialog_style_xml_icon = 2130837620;
        public static final int hear0 = 2130837735;
        public static final int hear00 = 2130837736;
        public static final int ic_launcher = 2130837740;
        public static final int icon_ad_bom = 2130837745;
        public static final int icon_hui = 2130837747;
        public static final int icon_hui_g = 2130837748;
        public static final int icon_no_tel = 2130837749;
        public static final int icon_tel = 2130837763;
        public static final int icon_wai = 2130837764;
        public static final int icon_wai_g = 2130837765;
        public static final int icon_yuding = 2130837766;
        public static final int icon_yuding_g = 2130837767;
        public static final int img_loading = 2130837771;
        public static final int indicator_arrow = 2130837773;
        public static final int indicator_bg_bottom = 2130837774;
        public static final int indicator_bg_top = 2130837775;
        public static final int line2 = 2130837803;
        public static final int line_button = 2130837804;
        public static final int lines = 2130837808;
        public static final int loading = 2130837812;
        public static final int loading_1 = 2130837815;
        public static final int loading_2 = 2130837816;
        public static final int loading_3 = 2130837817;
        public static final int log_lad = 2130837818;
        public static final int log_lading = 2130837819;
        public static final int log_no = 2130837820;
        public static final int newmap = 2130837888;
        public static final int newwifi = 2130837889;
        public static final int no_shop = 2130837894;
        public static final int no_shop_logo_m = 2130837896;
        public static final int progress_my = 2130837950;
        public static final int room_rating_bar = 2130837975;
        public static final int search_index = 2130837986;
        public static final int searchbgline = 2130837987;
        public static final int shape = 2130837990;
        public static final int shop_hezuo = 2130838009;
        public static final int shop_hezuo_g = 2130838010;
        public static final int shop_iwifi = 2130838011;
        public static final int shop_iwifi_g = 2130838012;
        public static final int shouc2 = 2130838017;
        public static final int show = 2130838018;
        public static final int show_gz = 2130838019;
        public static final int show_ll = 2130838021;
        public static final int show_lr = 2130838022;
        public static final int show_lt = 2130838023;
        public static final int show_rt = 2130838024;
        public static final int show_sb = 2130838025;
        public static final int show_yq = 2130838026;
        public static final int skin_tips_newmessage = 2130838029;
        public static final int star0 = 2130838132;
        public static final int star1 = 2130838133;
        public static final int star3 = 2130838134;
        public static final int star4 = 2130838135;
        public static final int star5 = 2130838136;
        public static final int tof = 2130838153;
        public static final int tou_03 = 2130838155;
        public static final int writh = 2130838220;
        public static final int xf = 2130838221;
        public static final int youh = 2130838228;
    }

    public static final class id {
        public static final int Search_city_img = 2131165316;
        public static final int action_settings = 2131165927;
        public static final int both = 2131165187;
        public static final int btn_settingab = 2131165318;
        public static final int disabled = 2131165184;
        public static final int edt_search = 2131165242;
        public static final int expandtab_view = 2131165340;
        public static final int falout_img = 2131165367;
        public static final int fl_inner = 2131165752;
        public static final int flip = 2131165192;
        public static final int grid_view = 2131165374;
        public static final int grid_view2 = 2131165376;
        public static final int gridview = 2131165193;
        public static final int header = 2131165313;
        public static final int header_image = 2131165314;
        public static final int header_text_layout = 2131165324;
        public static final int imageView1 = 2131165290;
        public static final int imageView12 = 2131165336;
        public static final int imageView3 = 2131165327;
        public static final int imageView4 = 2131165334;
        public static final int img_ad = 2131165322;
        public static final int img_back = 2131165368;
        public static final int img_hezuo = 2131165661;
        public static final int img_hui = 2131165658;
        public static final int img_icon = 2131165648;
        public static final int img_iwifi = 2131165660;
        public static final int img_loading = 2131165296;
        public static final int img_profile = 2131165319;
        public static final int img_showlr = 2131165330;
        public static final int img_star = 2131165650;
        public static final int img_wei = 2131165657;
        public static final int img_yuding = 2131165659;
        public static final int lay = 2131165251;
        public static final int lay_gz = 2131165326;
        public static final int lay_middle = 2131165329;
        public static final int lay_noRus = 2131165644;
        public static final int lay_yq = 2131165333;
        public static final int layout_containerccc = 2131165311;
        public static final int layout_title = 2131165238;
        public static final int layout_v = 2131165370;
        public static final int layout_v2 = 2131165321;
        public static final int list = 2131165371;
        public static final int list_view = 2131165372;
        public static final int listview = 2131165312;
        public static final int lly_main = 2131165643;
        public static final int lly_maintt = 2131165647;
        public static final int lst_results = 2131165292;
        public static final int manualOnly = 2131165188;
        public static final int mintext = 2131165328;
        public static final int mintext2 = 2131165337;
        public static final int ni = 2131165771;
        public static final int no_result = 2131165645;
        public static final int pager = 2131165323;
        public static final int pullDownFromTop = 2131165189;
        public static final int pullFromEnd = 2131165186;
        public static final int pullFromStart = 2131165185;
        public static final int pullUpFromBottom = 2131165190;
        public static final int pull_to_refresh_image = 2131165753;
        public static final int pull_to_refresh_progress = 2131165754;
        public static final int pull_to_refresh_sub_text = 2131165756;
        public static final int pull_to_refresh_text = 2131165755;
        public static final int rl_gz = 2131165325;
        public static final int rl_subscribe = 2131165641;
        public static final int rl_yq = 2131165332;
        public static final int rlt_screening = 2131165769;
        public static final int rly_openws = 2131165338;
        public static final int rotate = 2131165191;
        public static final int scl = 2131165373;
        public static final int scrollview = 2131165195;
        public static final int text = 2131165642;
        public static final int textView = 2131165671;
        public static final int textView1 = 2131165277;
        public static final int textView2 = 2131165335;
        public static final int top_img_profile = 2131165315;
        public static final int txt_View = 2131165646;
        public static final int txt_address = 2131165655;
        public static final int txt_category1 = 2131165656;
        public static final int txt_clean = 2131165375;
        public static final int txt_distance = 2131165649;
        public static final int txt_hot = 2131165653;
        public static final int txt_in_num = 2131165320;
        public static final int txt_name = 2131165346;
        public static final int txt_openshop = 2131165339;
        public static final int txt_openwifi = 2131165331;
        public static final int txt_personPay = 2131165652;
        public static final int txt_search = 2131165317;
        public static final int txt_searh = 2131165369;
        public static final int txt_star = 2131165651;
        public static final int txt_wait = 2131165654;
        public static final int webview = 2131165194;
    }

    public static final class layout {
        public static final int activity_main = 2130903056;
        public static final int activity_search = 2130903062;
        public static final int item_results = 2130903119;
        public static final int item_search = 2130903121;
        public static final int item_shop = 2130903122;
        public static final int item_shoplist = 2130903124;
        public static final int item_text = 2130903125;
        public static final int pull_to_refresh_header_horizontal = 2130903150;
        public static final int pull_to_refresh_header_vertical = 2130903151;
        public static final int search_results = 2130903156;
        public static final int shop = 2130903159;
    }

    public static final class menu {
        public static final int main = 2131492864;
    }

    public static final class string {
        public static final int action_settings = 2131099741;
        public static final int app_name = 2131099740;
        public static final int hello_world = 2131099742;
        public static final int image_alt = 2131099743;
        public static final int lbl_shop_seating = 2131099744;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131099737;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131099739;
        public static final int pull_to_refresh_from_bottom_release_label = 2131099738;
        public static final int pull_to_refresh_pull_label = 2131099734;
        public static final int pull_to_refresh_refreshing_label = 2131099736;
        public static final int pull_to_refresh_release_label = 2131099735;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
        public static final int fragment_list = 2131361796;
        public static final int fragment_list_item_icon = 2131361797;
        public static final int fragment_list_item_title = 2131361798;
        public static final int roomRatingBar = 2131361795;
        public static final int title_bar = 2131361794;
    }

    public static final class styleable {
        public static final int[] PullToRefresh = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986};
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    }
}
