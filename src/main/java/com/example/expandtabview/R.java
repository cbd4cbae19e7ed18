package com.example.expandtabview;

public final class R {

    public static final class anim {
        public static final int pophidden_anim = 2130968582;
        public static final int popshow_anim = 2130968583;
    }

    public static final class color {
        public static final int choose_eara_item_press_color = 2131296268;
        public static final int no_color = 2131296269;
        public static final int white = 2131296257;
        public static final int popup_main_background = 2131296266;
        public static final int black = 2131296267;
    }

    public static final class dimen {
        public static final int button_text_size = 2131230731;
        public static final int expand_tab_item_height = 2131230732;
        public static final int expand_tab_eara_height = 2131230733;
        public static final int head_bar_height = 2131230734;
    }

    public static final class drawable {
        public static final int checkno = 2130837585;
        public static final int checkyes = 2130837586;
        public static final int choose = 2130837587;
        public static final int choose_eara_item_selector = 2130837588;
        public static final int choose_item_right = 2130837589;
        public static final int choose_item_selected = 2130837590;
        public static final int choose_plate_item_selector = 2130837591;
        public static final int choosebar_line = 2130837592;
        public static final int choosebar_press_down = 2130837593;
        public static final int choosebar_press_up = 2130837594;
        public static final int expand_checkbox_selector = 2130837707;
        public static final int expand_tab_selector = 2130837708;
        public static final int ic_launcher = 2130837740;
        public static final int line2 = 2130837803;
        public static final int lineh = 2130837806;
        public static final int lineo = 2130837807;
    }

    public static final class id {
        public static final int chkItem = 2131165902;
        public static final int chkItem2 = 2131165904;
        public static final int chkItem3 = 2131165906;
        public static final int imgg = 2131165832;
        public static final int listView = 2131165896;
        public static final int lin1 = 2131165901;
        public static final int lin2 = 2131165903;
        public static final int lin3 = 2131165905;
        public static final int listView2 = 2131165900;
    }

    public static final class layout {
        public static final int choose_item = 2130903077;
        public static final int toggle_button = 2130903181;
        public static final int view_distance = 2130903182;
        public static final int view_region = 2130903185;
        public static final int view_screen = 2130903186;
    }

    public static final class string {
        public static final int app_name = 2131099740;
        public static final int hello_world = 2131099742;
        public static final int menu_settings = 2131099745;
        public static final int no_data = 2131099746;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
        public static final int PopupWindowAnimation = 2131361799;
    }
}
