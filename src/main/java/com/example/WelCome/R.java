package com.example.WelCome;

public final class R {
    public static final class anim {
        public static final int slide_in_from_bottom=0x7f04000b;
        public static final int slide_in_from_top=0x7f04000c;
        public static final int slide_out_to_bottom=0x7f04000d;
        public static final int slide_out_to_top=0x7f04000f;
    }
    public static final class attr {
        public static final int ptrAdapterViewBackground=0x7f010010;
        public static final int ptrOverScroll=0x7f010009;
        public static final int ptrDrawable=0x7f010006;
        public static final int ptrDrawableBottom=0x7f010012;
        public static final int ptrDrawableEnd=0x7f010008;
        public static final int ptrDrawableStart=0x7f010007;
        public static final int ptrDrawableTop=0x7f010011;
        public static final int ptrHeaderBackground=0x7f010001;
        public static final int ptrHeaderSubTextColor=0x7f010003;
        public static final int ptrHeaderTextAppearance=0x7f01000a;
        public static final int ptrHeaderTextColor=0x7f010002;
        public static final int ptrListViewExtrasEnabled=0x7f01000e;
        public static final int ptrMode=0x7f010004;
        public static final int ptrRefreshableViewBackground=0x7f010000;
        public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
        public static final int ptrSubHeaderTextAppearance=0x7f01000b;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
        public static final int ptrAnimationStyle=0x7f01000c;
        public static final int ptrShowIndicator=0x7f010005;
    }
    public static final class dimen {
        public static final int indicator_corner_radius=0x7f080001;
        public static final int header_footer_left_right_padding=0x7f080003;
        public static final int max_height_header=0x7f08000a;
        public static final int min_height_header=0x7f080009;
        public static final int indicator_internal_padding=0x7f080002;
        public static final int min_height_textheader_materiallike=0x7f080007;
        public static final int min_height_header_materiallike=0x7f080008;
        public static final int indicator_right_padding=0x7f080000;
        public static final int header_footer_top_bottom_padding=0x7f080004;
    }
    public static final class drawable {
        public static final int indicator_bg_bottom=0x7f02010e;
        public static final int transparent_rect=0x7f02028e;
        public static final int xiaoxin=0x7f0202ce;
        public static final int indicator_arrow=0x7f02010d;
        public static final int default_ptr_flip=0x7f020071;
        public static final int loading_1=0x7f020137;
        public static final int a1=0x7f020000;
        public static final int indicator_bg_top=0x7f02010f;
        public static final int loading_2=0x7f020138;
        public static final int ic_launcher=0x7f0200ec;
        public static final int loading=0x7f020134;
        public static final int loading_3=0x7f020139;
        public static final int image1=0x7f020108;
        public static final int robot=0x7f0201d6;
    }
    public static final class id {
        public static final int pull_to_refresh_progress=0x7f07023a;
        public static final int header_image=0x7f070082;
        public static final int header_text_layout=0x7f07008c;
        public static final int manualOnly=0x7f070004;
        public static final int pullUpFromBottom=0x7f070006;
        public static final int header=0x7f070081;
        public static final int gridview=0x7f070009;
        public static final int pull_to_refresh_text=0x7f07023b;
        public static final int rotate=0x7f070007;
        public static final int disabled=0x7f070000;
        public static final int fl_inner=0x7f070238;
        public static final int recyclerview=0x7f070199;
        public static final int listview=0x7f070080;
        public static final int webview=0x7f07000a;
        public static final int scroll=0x7f07019a;
        public static final int flip=0x7f070008;
        public static final int pullFromEnd=0x7f070002;
        public static final int both=0x7f070003;
        public static final int pull_to_refresh_image=0x7f070239;
        public static final int pull_to_refresh_sub_text=0x7f07023c;
        public static final int scrollview=0x7f07000b;
        public static final int scrollView=0x7f070198;
        public static final int layout_containerccc=0x7f07007f;
        public static final int layout_container=0x7f07012d;
        public static final int pullDownFromTop=0x7f070005;
        public static final int pullFromStart=0x7f070001;
    }
    public static final class layout {
        public static final int simple_header=0x7f030081;
        public static final int fragment_io2014=0x7f030035;
        public static final int pull_to_refresh_header_vertical=0x7f03006f;
        public static final int pull_to_refresh_header_horizontal=0x7f03006e;
        public static final int fragment_main=0x7f030036;
        public static final int fragment_parallax=0x7f030037;
        public static final int fragment_recyclerview=0x7f030038;
        public static final int fragment_simplelistview=0x7f030039;
        public static final int fragment_simplescrollview=0x7f03003a;
        public static final int fragment_actionbarimage=0x7f030034;
    }
    public static final class string {
        public static final int pull_to_refresh_release_label=0x7f060057;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f06005b;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f06005a;
        public static final int pull_to_refresh_refreshing_label=0x7f060058;
        public static final int app_name=0x7f06005c;
        public static final int hello_world=0x7f06005e;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f060059;
        public static final int pull_to_refresh_pull_label=0x7f060056;
    }
    public static final class style {
        public static final int AppTheme=0x7f0a0001;
        public static final int AppBaseTheme=0x7f0a0000;
    }
    public static final class styleable {
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int[] PullToRefresh = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012
        };
    }
}
