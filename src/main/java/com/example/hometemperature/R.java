package com.example.hometemperature;

public final class R {
    public static final class array {
        public static final int colors=0x7f050000;
        public static final int planets=0x7f050001;
        public static final int search_menuModes=0x7f050002;
        public static final int select_dialog_items=0x7f050003;
        public static final int select_dialog_items2=0x7f050004;
        public static final int select_dialog_items3=0x7f050005;
        public static final int entries_list_preference=0x7f050006;
        public static final int entryvalues_list_preference=0x7f050007;
    }
    public static final class attr {
        public static final int text=0x7f010000;
        public static final int textColor=0x7f010001;
        public static final int textSize=0x7f010002;
    }
    public static final class color {
        public static final int solid_blue=0x7f060001;
        public static final int solid_green=0x7f060002;
        public static final int solid_red=0x7f060000;
        public static final int solid_yellow=0x7f060003;
    }
    public static final class drawable {
        public static final int blue=0x7f020005;
        public static final int button=0x7f020000;
        public static final int green=0x7f020006;
        public static final int greybutton=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int ic_launcher_org=0x7f020003;
        public static final int red=0x7f020004;
        public static final int screen_background_black=0x7f020008;
        public static final int translucent_background=0x7f020009;
        public static final int transparent_background=0x7f02000a;
        public static final int yellow=0x7f020007;
    }
    public static final class id {
        public static final int appwidget_cold_color=0x7f070003;
        public static final int appwidget_font_size=0x7f070004;
        public static final int appwidget_prefix=0x7f070001;
        public static final int appwidget_temp=0x7f070006;
        public static final int appwidget_warm_color=0x7f070002;
        public static final int appwidget_web_view=0x7f070007;
        public static final int save_button=0x7f070005;
        public static final int snack=0x7f070000;
        public static final int web_button=0x7f070008;
    }
    public static final class layout {
        public static final int appwidget_configure=0x7f030000;
        public static final int appwidget_provider=0x7f030001;
        public static final int appwidget_provider_large=0x7f030002;
        public static final int appwidget_web_view=0x7f030003;
    }
    public static final class string {
        public static final int activity_sample_code=0x7f080000;
        public static final int listSeparatorTextViewStyle=0x7f080004;
        public static final int textColorPrimary=0x7f080001;
        public static final int textColorSecondary=0x7f080002;
        public static final int textColorTertiary=0x7f080003;
        public static final int app_name=0x7f08000a;
        public static final int app_name_large=0x7f08000b;
        public static final int appwidget_cold=0x7f080014;
        public static final int appwidget_cold_default=0x7f080008;
        public static final int appwidget_config=0x7f080018;
        public static final int appwidget_configure_instructions=0x7f080005;
        public static final int appwidget_ok=0x7f080016;
        public static final int appwidget_prefix_default=0x7f080006;
        public static final int appwidget_refresh=0x7f080011;
        public static final int appwidget_size=0x7f080015;
        public static final int appwidget_size_default=0x7f080009;
        public static final int appwidget_unit=0x7f080012;
        public static final int appwidget_warm=0x7f080013;
        public static final int appwidget_warm_default=0x7f080007;
        public static final int appwidget_web=0x7f080017;
        public static final int item_format_string=0x7f08000c;
        public static final int item_format_string2=0x7f08000f;
        public static final int item_format_string_cold=0x7f08000d;
        public static final int item_format_string_warm=0x7f08000e;
        public static final int minus_string=0x7f080010;
    }
    public static final class style {
        public static final int TextAppearance_Theme_PlainText=0x7f090006;
        public static final int Theme=0x7f090000;
        public static final int Theme_PlainText=0x7f090001;
        public static final int Theme_Black=0x7f090002;
        public static final int Theme_Wallpaper=0x7f090003;
        public static final int Theme_Translucent=0x7f090004;
        public static final int Theme_Transparent=0x7f090005;
    }
    public static final class styleable {
        public static final int[] Gallery1={
0x0101004c
};
        public static final int Gallery1_android_galleryItemBackground=0;
        public static final int[] LabelView={
0x7f010000, 0x7f010001, 0x7f010002
};
        public static final int LabelView_text=0;
        public static final int LabelView_textColor=1;
        public static final int LabelView_textSize=2;
        public static final int[] TogglePrefAttrs={
0x01010094
};
        public static final int TogglePrefAttrs_android_preferenceLayoutChild=0;
    }
    public static final class xml {
        public static final int appwidget_provider=0x7f040000;
        public static final int appwidget_provider_large=0x7f040001;
    }
}
