package com.garremex.xiaobao;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int alpha_in=0x7f040000;
        public static final int alpha_out=0x7f040001;
        public static final int in_to_miss=0x7f040002;
        public static final int in_to_miss_left=0x7f040003;
        public static final int in_to_miss_right=0x7f040004;
        public static final int miss_to_in=0x7f040005;
        public static final int miss_to_in_left=0x7f040006;
        public static final int miss_to_in_right=0x7f040007;
        public static final int push_bottom_in=0x7f040008;
        public static final int push_bottom_out=0x7f040009;
        public static final int slide_in_from_bottom=0x7f04000a;
        public static final int slide_in_from_top=0x7f04000b;
        public static final int slide_out_to_bottom=0x7f04000c;
        public static final int slide_out_to_top=0x7f04000d;
        public static final int umeng_fb_slide_in_from_bottom=0x7f04000e;
        public static final int umeng_fb_slide_in_from_left=0x7f04000f;
        public static final int umeng_fb_slide_in_from_right=0x7f040010;
        public static final int umeng_fb_slide_in_from_top=0x7f040011;
        public static final int umeng_fb_slide_out_from_bottom=0x7f040012;
        public static final int umeng_fb_slide_out_from_left=0x7f040013;
        public static final int umeng_fb_slide_out_from_right=0x7f040014;
        public static final int umeng_fb_slide_out_from_top=0x7f040015;
        public static final int umeng_socialize_fade_in=0x7f040016;
        public static final int umeng_socialize_fade_out=0x7f040017;
        public static final int umeng_socialize_shareboard_animation_in=0x7f040018;
        public static final int umeng_socialize_shareboard_animation_out=0x7f040019;
        public static final int umeng_socialize_slide_in_from_bottom=0x7f04001a;
        public static final int umeng_socialize_slide_out_from_bottom=0x7f04001b;
    }
    public static final class array {
        public static final int pop_content_share=0x7f080000;
        public static final int pop_drawable_share=0x7f080001;
        public static final int umeng_fb_contact_key_array=0x7f080003;
        public static final int umeng_fb_contact_type_array=0x7f080002;
    }
    public static final class attr {
        public static final int actualImageScaleType=0x7f01001e;
        public static final int backgroundImage=0x7f01001f;
        public static final int overlayImage=0x7f010020;
        public static final int pressedStateOverlayImage=0x7f010021;
        public static final int roundAsCircle=0x7f010022;
        public static final int roundBottomLeft=0x7f010027;
        public static final int roundBottomRight=0x7f010026;
        public static final int roundWithOverlayColor=0x7f010028;
        public static final int roundedCornerRadius=0x7f010023;
        public static final int roundTopLeft=0x7f010024;
        public static final int roundTopRight=0x7f010025;
        public static final int roundingBorderColor=0x7f01002a;
        public static final int roundingBorderWidth=0x7f010029;
        public static final int fadeDuration=0x7f010013;
        public static final int failureImage=0x7f010019;
        public static final int failureImageScaleType=0x7f01001a;
        public static final int placeholderImage=0x7f010015;
        public static final int viewAspectRatio=0x7f010014;
        public static final int placeholderImageScaleType=0x7f010016;
        public static final int retryImage=0x7f010017;
        public static final int retryImageScaleType=0x7f010018;
        public static final int progressBarImage=0x7f01001b;
        public static final int progressBarImageScaleType=0x7f01001c;
        public static final int progressBarAutoRotateInterval=0x7f01001d;
        public static final int minTextSize=0x7f01002d;
        public static final int precision=0x7f01002e;
        public static final int sizeToFit=0x7f01002f;
        public static final int startImage=0x7f01002b;
        public static final int endImage=0x7f01002c;
        public static final int border_color=0x7f010031;
        public static final int border_width=0x7f010030;
        public static final int ptrAdapterViewBackground=0x7f010010;
        public static final int ptrAnimationStyle=0x7f01000c;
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
        public static final int ptrOverScroll=0x7f010009;
        public static final int ptrRefreshableViewBackground=0x7f010000;
        public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
        public static final int ptrShowIndicator=0x7f010005;
        public static final int ptrSubHeaderTextAppearance=0x7f01000b;
    }
    public static final class color {
        public static final int appointment=0x7f090017;
        public static final int back_gray=0x7f090015;
        public static final int base_black=0x7f090002;
        public static final int base_blue=0x7f090003;
        public static final int base_gray=0x7f090005;
        public static final int base_green=0x7f090004;
        public static final int base_red=0x7f090000;
        public static final int base_white=0x7f090001;
        public static final int bg_title_bar=0x7f090031;
        public static final int black10=0x7f09000b;
        public static final int black30=0x7f09000a;
        public static final int black40=0x7f090009;
        public static final int black50=0x7f090008;
        public static final int black60=0x7f090007;
        public static final int black80=0x7f090006;
        public static final int dark50=0x7f090029;
        public static final int deep_black_color=0x7f09001f;
        public static final int detail_shadow_color=0x7f09001e;
        public static final int hint_color=0x7f090021;
        public static final int line=0x7f090016;
        public static final int list_line=0x7f090027;
        public static final int main_bar=0x7f090014;
        public static final int md__defaultBackground=0x7f09001c;
        public static final int price_gray=0x7f090019;
        public static final int red=0x7f090013;
        public static final int red_press=0x7f09001a;
        public static final int res_blue=0x7f090023;
        public static final int res_blue_press=0x7f090024;
        public static final int res_cor1=0x7f09002a;
        public static final int res_cor2=0x7f09002b;
        public static final int res_cor3=0x7f09002c;
        public static final int res_cor4=0x7f09002d;
        public static final int res_cor5=0x7f09002e;
        public static final int res_cor6=0x7f09002f;
        public static final int res_cor7=0x7f090030;
        public static final int res_frame_gray=0x7f090020;
        public static final int res_gray=0x7f090025;
        public static final int res_gray_press=0x7f090026;
        public static final int res_yellow=0x7f090022;
        public static final int shadow_color=0x7f09001d;
        public static final int tag=0x7f090011;
        public static final int title_gray=0x7f090018;
        public static final int transform=0x7f090032;
        public static final int umeng_fb_color_btn_normal=0x7f090033;
        public static final int umeng_fb_color_btn_pressed=0x7f090034;
        public static final int umeng_fb_gray=0x7f090036;
        public static final int umeng_fb_lightblue=0x7f090035;
        public static final int umeng_fb_line=0x7f090037;
        public static final int umeng_fb_secondary_text_light=0x7f090038;
        public static final int umeng_fb_white=0x7f090039;
        public static final int umeng_socialize_color_group=0x7f09003b;
        public static final int umeng_socialize_comments_bg=0x7f09003a;
        public static final int umeng_socialize_divider=0x7f09003e;
        public static final int umeng_socialize_edit_bg=0x7f090045;
        public static final int umeng_socialize_grid_divider_line=0x7f090046;
        public static final int umeng_socialize_list_item_bgcolor=0x7f09003d;
        public static final int umeng_socialize_list_item_textcolor=0x7f09003c;
        public static final int umeng_socialize_text_friends_list=0x7f090041;
        public static final int umeng_socialize_text_share_content=0x7f090042;
        public static final int umeng_socialize_text_time=0x7f09003f;
        public static final int umeng_socialize_text_title=0x7f090040;
        public static final int umeng_socialize_text_ucenter=0x7f090044;
        public static final int umeng_socialize_ucenter_bg=0x7f090043;
        public static final int unenabled_txt=0x7f090028;
        public static final int white0=0x7f090010;
        public static final int white50=0x7f09000f;
        public static final int white60=0x7f09000e;
        public static final int white90=0x7f09000d;
        public static final int white96=0x7f09000c;
        public static final int yellow=0x7f090012;
        public static final int yellow_press=0x7f09001b;
    }
    public static final class dimen {
        public static final int alphabet_size=0x7f06002b;
        public static final int button_height=0x7f060022;
        public static final int button_text_size=0x7f060021;
        public static final int calendar_init_left=0x7f06001b;
        public static final int calendar_tips_height=0x7f06001a;
        public static final int check_tag_width=0x7f060009;
        public static final int commom_row_height=0x7f060025;
        public static final int content_text_size=0x7f060020;
        public static final int dimen_102dp=0x7f06001d;
        public static final int dimen_52dp=0x7f06001c;
        public static final int dimen_dot_margin1=0x7f06001e;
        public static final int dimen_dot_margin2=0x7f06001f;
        public static final int header_footer_left_right_padding=0x7f060003;
        public static final int header_footer_top_bottom_padding=0x7f060004;
        public static final int indicator_corner_radius=0x7f060001;
        public static final int indicator_internal_padding=0x7f060002;
        public static final int indicator_right_padding=0x7f060000;
        public static final int list_line_height=0x7f060007;
        public static final int list_padding=0x7f060006;
        public static final int shadow_width=0x7f060008;
        public static final int slidingmenu_offset=0x7f060005;
        public static final int table_height=0x7f06000b;
        public static final int table_width=0x7f06000a;
        public static final int time_grid_height=0x7f060019;
        public static final int txt0=0x7f06000c;
        public static final int txt1=0x7f06000d;
        public static final int txt15=0x7f060015;
        public static final int txt16=0x7f060014;
        public static final int txt2=0x7f06000e;
        public static final int txt3=0x7f06000f;
        public static final int txt4=0x7f060010;
        public static final int txt5=0x7f060011;
        public static final int txt6=0x7f060012;
        public static final int txt7=0x7f060013;
        public static final int txt_player=0x7f060016;
        public static final int txt_player_height=0x7f060017;
        public static final int txt_statistic_height=0x7f060018;
        public static final int umeng_fb_item_content_size=0x7f060027;
        public static final int umeng_fb_item_height=0x7f060026;
        public static final int umeng_fb_item_line_height=0x7f060029;
        public static final int umeng_fb_item_time_size=0x7f060028;
        public static final int umeng_fb_spinner_padding_left=0x7f06002a;
        public static final int umeng_socialize_pad_window_height=0x7f06002c;
        public static final int umeng_socialize_pad_window_width=0x7f06002d;
        public static final int vcode_button_height=0x7f060023;
        public static final int vcode_button_text_size=0x7f060024;
    }
    public static final class drawable {
        public static final int about_us_logo=0x7f020000;
        public static final int back=0x7f020001;
        public static final int back2=0x7f020002;
        public static final int back2_press=0x7f020003;
        public static final int back_press=0x7f020004;
        public static final int bg_wheel=0x7f020005;
        public static final int bigvip=0x7f020006;
        public static final int border=0x7f020007;
        public static final int border_album=0x7f020008;
        public static final int border_angle=0x7f020009;
        public static final int border_angle_check=0x7f02000a;
        public static final int border_angle_check_red=0x7f02000b;
        public static final int border_angle_press=0x7f02000c;
        public static final int border_angle_press_red=0x7f02000d;
        public static final int border_angle_red=0x7f02000e;
        public static final int border_dialog=0x7f02000f;
        public static final int border_item=0x7f020010;
        public static final int border_list=0x7f020011;
        public static final int border_my_order=0x7f020012;
        public static final int border_my_order_done=0x7f020013;
        public static final int border_press=0x7f020014;
        public static final int border_reset=0x7f020015;
        public static final int border_send_topic=0x7f020016;
        public static final int border_tag=0x7f020017;
        public static final int border_topic=0x7f020018;
        public static final int bq1=0x7f020019;
        public static final int bq10=0x7f02001a;
        public static final int bq11=0x7f02001b;
        public static final int bq12=0x7f02001c;
        public static final int bq13=0x7f02001d;
        public static final int bq14=0x7f02001e;
        public static final int bq15=0x7f02001f;
        public static final int bq16=0x7f020020;
        public static final int bq17=0x7f020021;
        public static final int bq18=0x7f020022;
        public static final int bq19=0x7f020023;
        public static final int bq2=0x7f020024;
        public static final int bq20=0x7f020025;
        public static final int bq21=0x7f020026;
        public static final int bq22=0x7f020027;
        public static final int bq23=0x7f020028;
        public static final int bq24=0x7f020029;
        public static final int bq25=0x7f02002a;
        public static final int bq26=0x7f02002b;
        public static final int bq27=0x7f02002c;
        public static final int bq28=0x7f02002d;
        public static final int bq29=0x7f02002e;
        public static final int bq3=0x7f02002f;
        public static final int bq30=0x7f020030;
        public static final int bq31=0x7f020031;
        public static final int bq32=0x7f020032;
        public static final int bq33=0x7f020033;
        public static final int bq34=0x7f020034;
        public static final int bq35=0x7f020035;
        public static final int bq36=0x7f020036;
        public static final int bq37=0x7f020037;
        public static final int bq38=0x7f020038;
        public static final int bq39=0x7f020039;
        public static final int bq4=0x7f02003a;
        public static final int bq40=0x7f02003b;
        public static final int bq41=0x7f02003c;
        public static final int bq42=0x7f02003d;
        public static final int bq43=0x7f02003e;
        public static final int bq44=0x7f02003f;
        public static final int bq45=0x7f020040;
        public static final int bq46=0x7f020041;
        public static final int bq47=0x7f020042;
        public static final int bq48=0x7f020043;
        public static final int bq49=0x7f020044;
        public static final int bq5=0x7f020045;
        public static final int bq50=0x7f020046;
        public static final int bq51=0x7f020047;
        public static final int bq52=0x7f020048;
        public static final int bq53=0x7f020049;
        public static final int bq54=0x7f02004a;
        public static final int bq55=0x7f02004b;
        public static final int bq6=0x7f02004c;
        public static final int bq7=0x7f02004d;
        public static final int bq8=0x7f02004e;
        public static final int bq9=0x7f02004f;
        public static final int btn_add=0x7f020050;
        public static final int btn_back_black=0x7f020051;
        public static final int btn_back_white=0x7f020052;
        public static final int btn_blue_nocorner_selector=0x7f020053;
        public static final int btn_border_angle=0x7f020054;
        public static final int btn_border_angle_red=0x7f020055;
        public static final int btn_camera=0x7f020056;
        public static final int btn_cancel_gray_selector=0x7f020057;
        public static final int btn_close=0x7f020058;
        public static final int btn_comment_dialog_box=0x7f020059;
        public static final int btn_customer_selector=0x7f02005a;
        public static final int btn_dot=0x7f02005b;
        public static final int btn_edit_dialog_selector=0x7f02005c;
        public static final int btn_edit_selector=0x7f02005d;
        public static final int btn_expression=0x7f02005e;
        public static final int btn_filter=0x7f02005f;
        public static final int btn_filter2=0x7f020060;
        public static final int btn_filter_confirm=0x7f020061;
        public static final int btn_gray_frame_selector=0x7f020062;
        public static final int btn_gray_nocorner_selector=0x7f020063;
        public static final int btn_index_arrow2=0x7f020064;
        public static final int btn_index_location=0x7f020065;
        public static final int btn_index_menu=0x7f020066;
        public static final int btn_index_menu_circle=0x7f020067;
        public static final int btn_index_menu_news=0x7f020068;
        public static final int btn_index_menu_profile=0x7f020069;
        public static final int btn_index_menu_profile_red=0x7f02006a;
        public static final int btn_index_menu_red=0x7f02006b;
        public static final int btn_keyboard=0x7f02006c;
        public static final int btn_photo=0x7f02006d;
        public static final int btn_picture_preview_delete=0x7f02006e;
        public static final int btn_red_selector=0x7f02006f;
        public static final int btn_send=0x7f020070;
        public static final int btn_sent=0x7f020071;
        public static final int btn_setting_selector=0x7f020072;
        public static final int btn_share_black=0x7f020073;
        public static final int btn_share_circle_selector=0x7f020074;
        public static final int btn_share_qq_selector=0x7f020075;
        public static final int btn_share_wechat_selector=0x7f020076;
        public static final int btn_share_weibo_selector=0x7f020077;
        public static final int btn_share_white=0x7f020078;
        public static final int btn_status=0x7f020079;
        public static final int btn_topic_delete=0x7f02007a;
        public static final int btn_topics_comment=0x7f02007b;
        public static final int btn_topics_positive_sequence=0x7f02007c;
        public static final int btn_topics_reverse=0x7f02007d;
        public static final int btn_vcode_gray_selector=0x7f02007e;
        public static final int btn_vcode_unabled_selector=0x7f02007f;
        public static final int btn_yellow_selector=0x7f020080;
        public static final int circle_topics_gradient_bacground=0x7f020081;
        public static final int class_detail_more_comments_arrow=0x7f020082;
        public static final int close=0x7f020083;
        public static final int close_press=0x7f020084;
        public static final int color_back_gray=0x7f020085;
        public static final int color_black10=0x7f020086;
        public static final int color_black30=0x7f020087;
        public static final int color_black40=0x7f020088;
        public static final int color_edit_press=0x7f020089;
        public static final int color_gray=0x7f02008a;
        public static final int color_red=0x7f02008b;
        public static final int color_red_press=0x7f02008c;
        public static final int color_white=0x7f02008d;
        public static final int color_white90=0x7f02008e;
        public static final int color_white96=0x7f02008f;
        public static final int color_yellow=0x7f020090;
        public static final int comment_dialog_box=0x7f020091;
        public static final int comment_dialog_box_press=0x7f020092;
        public static final int customer_service=0x7f020093;
        public static final int customer_service_phone=0x7f020094;
        public static final int defalt_portrait=0x7f020095;
        public static final int default_ptr_flip=0x7f020096;
        public static final int default_ptr_rotate=0x7f020097;
        public static final int dot1=0x7f020098;
        public static final int dot2=0x7f020099;
        public static final int dot_blue_focused=0x7f02009a;
        public static final int dot_red_focused=0x7f02009b;
        public static final int dot_yellow_focused=0x7f02009c;
        public static final int filter_confirm=0x7f02009d;
        public static final int filter_confirm_press=0x7f02009e;
        public static final int free_gray=0x7f02009f;
        public static final int free_red=0x7f0200a0;
        public static final int free_yellow=0x7f0200a1;
        public static final int gender_selected=0x7f0200a2;
        public static final int gender_selector=0x7f0200a3;
        public static final int gender_unselected=0x7f0200a4;
        public static final int gra=0x7f0200a5;
        public static final int ic_launcher=0x7f0200a6;
        public static final int img_white=0x7f0200a7;
        public static final int index_arrow=0x7f0200a8;
        public static final int index_arrow2=0x7f0200a9;
        public static final int index_arrow2_press=0x7f0200aa;
        public static final int index_arrow2_selector=0x7f0200ab;
        public static final int index_filter=0x7f0200ac;
        public static final int index_filter2=0x7f0200ad;
        public static final int index_filter2_press=0x7f0200ae;
        public static final int index_filter_press=0x7f0200af;
        public static final int index_full=0x7f0200b0;
        public static final int index_location=0x7f0200b1;
        public static final int index_location_press=0x7f0200b2;
        public static final int index_marvellous_class=0x7f0200b3;
        public static final int index_marvellous_class2=0x7f0200b4;
        public static final int index_menu_booking=0x7f0200b5;
        public static final int index_menu_booking_red=0x7f0200b6;
        public static final int index_menu_circle=0x7f0200b7;
        public static final int index_menu_circle2=0x7f0200b8;
        public static final int index_menu_circle_selected=0x7f0200b9;
        public static final int index_menu_news=0x7f0200ba;
        public static final int index_menu_news_red=0x7f0200bb;
        public static final int index_menu_news_selected=0x7f0200bc;
        public static final int index_menu_profile=0x7f0200bd;
        public static final int index_menu_profile_red=0x7f0200be;
        public static final int index_menu_profile_selected=0x7f0200bf;
        public static final int index_menu_selected=0x7f0200c0;
        public static final int index_menu_selected_red=0x7f0200c1;
        public static final int index_no_result=0x7f0200c2;
        public static final int index_over=0x7f0200c3;
        public static final int indicator_arrow=0x7f0200c4;
        public static final int indicator_bg_bottom=0x7f0200c5;
        public static final int indicator_bg_top=0x7f0200c6;
        public static final int layout_click_selector=0x7f0200c7;
        public static final int loading01=0x7f0200c8;
        public static final int loading02=0x7f0200c9;
        public static final int loading_image=0x7f0200ca;
        public static final int local_album_selected=0x7f0200cb;
        public static final int local_album_unselect=0x7f0200cc;
        public static final int menu_arrow=0x7f0200cd;
        public static final int menu_news_remind=0x7f0200ce;
        public static final int my_order_background=0x7f0200cf;
        public static final int my_order_background2=0x7f0200d0;
        public static final int my_order_free=0x7f0200d1;
        public static final int my_order_free2=0x7f0200d2;
        public static final int my_order_marvellous_class=0x7f0200d3;
        public static final int my_order_marvellous_class2=0x7f0200d4;
        public static final int my_order_over=0x7f0200d5;
        public static final int my_orders_refund=0x7f0200d6;
        public static final int my_reservations_customer_service_phone=0x7f0200d7;
        public static final int my_reservations_customer_service_phone_press=0x7f0200d8;
        public static final int my_reservations_location=0x7f0200d9;
        public static final int my_reservations_time=0x7f0200da;
        public static final int my_topics_no_topic=0x7f0200db;
        public static final int no_booking=0x7f0200dc;
        public static final int no_note=0x7f0200dd;
        public static final int no_wifi=0x7f0200de;
        public static final int payment_failure=0x7f0200df;
        public static final int payment_success=0x7f0200e0;
        public static final int personal_centre_about_us=0x7f0200e1;
        public static final int personal_centre_advice=0x7f0200e2;
        public static final int personal_centre_arrow=0x7f0200e3;
        public static final int personal_centre_cache=0x7f0200e4;
        public static final int personal_centre_defalt_portrait=0x7f0200e5;
        public static final int personal_centre_edit_name=0x7f0200e6;
        public static final int personal_centre_edit_name_prss=0x7f0200e7;
        public static final int personal_centre_my_class_closed=0x7f0200e8;
        public static final int personal_centre_my_reply=0x7f0200e9;
        public static final int personal_centre_my_reservations=0x7f0200ea;
        public static final int personal_centre_portrait_background=0x7f0200eb;
        public static final int personal_centre_setting=0x7f0200ec;
        public static final int personal_centre_setting_press=0x7f0200ed;
        public static final int personal_centre_software_update=0x7f0200ee;
        public static final int picture_preview_delete=0x7f0200ef;
        public static final int picture_preview_delete_press=0x7f0200f0;
        public static final int placeholder=0x7f0200f1;
        public static final int placeholder2=0x7f0200f2;
        public static final int radiobutton_selector=0x7f0200f3;
        public static final int release_camera=0x7f0200f4;
        public static final int release_camera_press=0x7f0200f5;
        public static final int release_expression=0x7f0200f6;
        public static final int release_expression_press=0x7f0200f7;
        public static final int release_keyboard=0x7f0200f8;
        public static final int release_keyboard_press=0x7f0200f9;
        public static final int release_photo=0x7f0200fa;
        public static final int release_photo_press=0x7f0200fb;
        public static final int reservation_details_booking_information_marvellous=0x7f0200fc;
        public static final int reservation_details_booking_information_name=0x7f0200fd;
        public static final int reservation_details_booking_information_phone=0x7f0200fe;
        public static final int reservation_details_booking_information_time=0x7f0200ff;
        public static final int reservation_details_content_dividing_line=0x7f020100;
        public static final int reservation_details_share=0x7f020101;
        public static final int reservation_details_share2=0x7f020102;
        public static final int reservation_details_share2_press=0x7f020103;
        public static final int reservation_details_share_circle=0x7f020104;
        public static final int reservation_details_share_circle_press=0x7f020105;
        public static final int reservation_details_share_dividing_line=0x7f020106;
        public static final int reservation_details_share_dividing_line2=0x7f020107;
        public static final int reservation_details_share_press=0x7f020108;
        public static final int reservation_details_share_qq=0x7f020109;
        public static final int reservation_details_share_qq_press=0x7f02010a;
        public static final int reservation_details_share_wechat=0x7f02010b;
        public static final int reservation_details_share_wechat_press=0x7f02010c;
        public static final int reservation_details_share_weibo=0x7f02010d;
        public static final int reservation_details_share_weibo_press=0x7f02010e;
        public static final int select_city_beijing=0x7f02010f;
        public static final int select_city_beijing_selected=0x7f020110;
        public static final int select_city_guangzhou=0x7f020111;
        public static final int select_city_guangzhou_selected=0x7f020112;
        public static final int select_city_shanghai=0x7f020113;
        public static final int select_city_shanghai_selected=0x7f020114;
        public static final int select_city_shenzhen=0x7f020115;
        public static final int select_city_shenzhen_selected=0x7f020116;
        public static final int select_picture_preview_selected=0x7f020117;
        public static final int select_picture_preview_unselect=0x7f020118;
        public static final int setting_news=0x7f020119;
        public static final int setting_no_information=0x7f02011a;
        public static final int shadow=0x7f02011b;
        public static final int space_detail_album_no_picture=0x7f02011c;
        public static final int space_detail_no_dynamic=0x7f02011d;
        public static final int topic=0x7f02011e;
        public static final int topics_detail_add=0x7f02011f;
        public static final int topics_detail_add_press=0x7f020120;
        public static final int topics_detail_comment=0x7f020121;
        public static final int topics_detail_comment_press=0x7f020122;
        public static final int topics_detail_delete=0x7f020123;
        public static final int topics_detail_delete_press=0x7f020124;
        public static final int topics_detail_expression_delete=0x7f020125;
        public static final int topics_detail_expression_delete_press=0x7f020126;
        public static final int topics_detail_image=0x7f020127;
        public static final int topics_detail_positive_sequence=0x7f020128;
        public static final int topics_detail_positive_sequence_press=0x7f020129;
        public static final int topics_detail_reverse=0x7f02012a;
        public static final int topics_detail_reverse_press=0x7f02012b;
        public static final int topics_detail_sent=0x7f02012c;
        public static final int topics_detail_sent_press=0x7f02012d;
        public static final int topics_detail_share=0x7f02012e;
        public static final int topics_detail_share_press=0x7f02012f;
        public static final int topics_no_comments=0x7f020130;
        public static final int txt_appointment=0x7f020131;
        public static final int txt_bg_selector=0x7f020132;
        public static final int txt_gray_light=0x7f020133;
        public static final int txt_light_gray=0x7f020134;
        public static final int txt_light_gray_selector=0x7f020135;
        public static final int txt_radio_btn_selector=0x7f020136;
        public static final int txt_red_selector=0x7f020137;
        public static final int txt_white_selector=0x7f020138;
        public static final int txt_yellow=0x7f020139;
        public static final int umeng_analytics=0x7f02013a;
        public static final int umeng_common_gradient_green=0x7f02013b;
        public static final int umeng_common_gradient_orange=0x7f02013c;
        public static final int umeng_common_gradient_red=0x7f02013d;
        public static final int umeng_example_banner_bg=0x7f02013e;
        public static final int umeng_example_common_banner_promotion=0x7f02013f;
        public static final int umeng_example_handler=0x7f020140;
        public static final int umeng_example_two_tab_left=0x7f020141;
        public static final int umeng_example_two_tab_right=0x7f020142;
        public static final int umeng_example_xp_action_refresh=0x7f020143;
        public static final int umeng_example_xp_admanage=0x7f020144;
        public static final int umeng_example_xp_banner=0x7f020145;
        public static final int umeng_example_xp_logo=0x7f020146;
        public static final int umeng_example_xp_new_tip=0x7f020147;
        public static final int umeng_example_xp_new_tip_bg=0x7f020148;
        public static final int umeng_example_xp_shape_frame_grey=0x7f020149;
        public static final int umeng_example_xp_shape_gradient_grey_list=0x7f02014a;
        public static final int umeng_fb_action_replay=0x7f02014b;
        public static final int umeng_fb_arrow_right=0x7f02014c;
        public static final int umeng_fb_back_normal=0x7f02014d;
        public static final int umeng_fb_back_selected=0x7f02014e;
        public static final int umeng_fb_back_selector=0x7f02014f;
        public static final int umeng_fb_bar_bg=0x7f020150;
        public static final int umeng_fb_btn_bg_selector=0x7f020151;
        public static final int umeng_fb_conversation_bg=0x7f020152;
        public static final int umeng_fb_gradient_green=0x7f020153;
        public static final int umeng_fb_gradient_orange=0x7f020154;
        public static final int umeng_fb_gray_frame=0x7f020155;
        public static final int umeng_fb_list_item=0x7f020156;
        public static final int umeng_fb_list_item_pressed=0x7f020157;
        public static final int umeng_fb_list_item_selector=0x7f020158;
        public static final int umeng_fb_logo=0x7f020159;
        public static final int umeng_fb_point_new=0x7f02015a;
        public static final int umeng_fb_point_normal=0x7f02015b;
        public static final int umeng_fb_reply_left_bg=0x7f02015c;
        public static final int umeng_fb_reply_right_bg=0x7f02015d;
        public static final int umeng_fb_see_list_normal=0x7f02015e;
        public static final int umeng_fb_see_list_pressed=0x7f02015f;
        public static final int umeng_fb_see_list_selector=0x7f020160;
        public static final int umeng_fb_statusbar_icon=0x7f020161;
        public static final int umeng_fb_submit_selector=0x7f020162;
        public static final int umeng_fb_tick_normal=0x7f020163;
        public static final int umeng_fb_tick_selected=0x7f020164;
        public static final int umeng_fb_tick_selector=0x7f020165;
        public static final int umeng_fb_top_banner=0x7f020166;
        public static final int umeng_fb_user_bubble=0x7f020167;
        public static final int umeng_fb_write_normal=0x7f020168;
        public static final int umeng_fb_write_pressed=0x7f020169;
        public static final int umeng_fb_write_selector=0x7f02016a;
        public static final int umeng_logo_big=0x7f02016b;
        public static final int umeng_logo_big_subtitle=0x7f02016c;
        public static final int umeng_socialize_action_back=0x7f02016d;
        public static final int umeng_socialize_action_back_normal=0x7f02016e;
        public static final int umeng_socialize_action_back_selected=0x7f02016f;
        public static final int umeng_socialize_at_button=0x7f020170;
        public static final int umeng_socialize_at_normal=0x7f020171;
        public static final int umeng_socialize_at_selected=0x7f020172;
        public static final int umeng_socialize_bind_bg=0x7f020173;
        public static final int umeng_socialize_button_blue=0x7f020174;
        public static final int umeng_socialize_button_grey=0x7f020175;
        public static final int umeng_socialize_button_grey_blue=0x7f020176;
        public static final int umeng_socialize_button_login=0x7f020177;
        public static final int umeng_socialize_button_login_normal=0x7f020178;
        public static final int umeng_socialize_button_login_pressed=0x7f020179;
        public static final int umeng_socialize_button_red=0x7f02017a;
        public static final int umeng_socialize_button_red_blue=0x7f02017b;
        public static final int umeng_socialize_button_white=0x7f02017c;
        public static final int umeng_socialize_button_white_blue=0x7f02017d;
        public static final int umeng_socialize_default_avatar=0x7f02017e;
        public static final int umeng_socialize_douban_off=0x7f02017f;
        public static final int umeng_socialize_douban_on=0x7f020180;
        public static final int umeng_socialize_facebook=0x7f020181;
        public static final int umeng_socialize_fetch_image=0x7f020182;
        public static final int umeng_socialize_follow_check=0x7f020183;
        public static final int umeng_socialize_follow_off=0x7f020184;
        public static final int umeng_socialize_follow_on=0x7f020185;
        public static final int umeng_socialize_google=0x7f020186;
        public static final int umeng_socialize_light_bar_bg=0x7f020187;
        public static final int umeng_socialize_light_bar_bg_pad=0x7f020188;
        public static final int umeng_socialize_location_ic=0x7f020189;
        public static final int umeng_socialize_location_off=0x7f02018a;
        public static final int umeng_socialize_location_on=0x7f02018b;
        public static final int umeng_socialize_nav_bar_bg=0x7f02018c;
        public static final int umeng_socialize_nav_bar_bg_pad=0x7f02018d;
        public static final int umeng_socialize_oauth_check=0x7f02018e;
        public static final int umeng_socialize_oauth_check_off=0x7f02018f;
        public static final int umeng_socialize_oauth_check_on=0x7f020190;
        public static final int umeng_socialize_qq_off=0x7f020191;
        public static final int umeng_socialize_qq_on=0x7f020192;
        public static final int umeng_socialize_qzone_off=0x7f020193;
        public static final int umeng_socialize_qzone_on=0x7f020194;
        public static final int umeng_socialize_refersh=0x7f020195;
        public static final int umeng_socialize_renren_off=0x7f020196;
        public static final int umeng_socialize_renren_on=0x7f020197;
        public static final int umeng_socialize_search_icon=0x7f020198;
        public static final int umeng_socialize_shape_solid_black=0x7f020199;
        public static final int umeng_socialize_shape_solid_grey=0x7f02019a;
        public static final int umeng_socialize_share_music=0x7f02019b;
        public static final int umeng_socialize_share_pic=0x7f02019c;
        public static final int umeng_socialize_share_to_button=0x7f02019d;
        public static final int umeng_socialize_share_transparent_corner=0x7f02019e;
        public static final int umeng_socialize_share_video=0x7f02019f;
        public static final int umeng_socialize_shareboard_item_background=0x7f0201a0;
        public static final int umeng_socialize_sidebar_normal=0x7f0201a1;
        public static final int umeng_socialize_sidebar_selected=0x7f0201a2;
        public static final int umeng_socialize_sidebar_selector=0x7f0201a3;
        public static final int umeng_socialize_sina_off=0x7f0201a4;
        public static final int umeng_socialize_sina_on=0x7f0201a5;
        public static final int umeng_socialize_title_back_bt=0x7f0201a6;
        public static final int umeng_socialize_title_back_bt_normal=0x7f0201a7;
        public static final int umeng_socialize_title_back_bt_selected=0x7f0201a8;
        public static final int umeng_socialize_title_right_bt=0x7f0201a9;
        public static final int umeng_socialize_title_right_bt_normal=0x7f0201aa;
        public static final int umeng_socialize_title_right_bt_selected=0x7f0201ab;
        public static final int umeng_socialize_title_tab_button_left=0x7f0201ac;
        public static final int umeng_socialize_title_tab_button_right=0x7f0201ad;
        public static final int umeng_socialize_title_tab_left_normal=0x7f0201ae;
        public static final int umeng_socialize_title_tab_left_pressed=0x7f0201af;
        public static final int umeng_socialize_title_tab_right_normal=0x7f0201b0;
        public static final int umeng_socialize_title_tab_right_pressed=0x7f0201b1;
        public static final int umeng_socialize_twitter=0x7f0201b2;
        public static final int umeng_socialize_tx_off=0x7f0201b3;
        public static final int umeng_socialize_tx_on=0x7f0201b4;
        public static final int umeng_socialize_wechat=0x7f0201b5;
        public static final int umeng_socialize_wechat_gray=0x7f0201b6;
        public static final int umeng_socialize_window_shadow_pad=0x7f0201b7;
        public static final int umeng_socialize_wxcircle=0x7f0201b8;
        public static final int umeng_socialize_wxcircle_gray=0x7f0201b9;
        public static final int umeng_socialize_x_button=0x7f0201ba;
        public static final int umeng_strock_bg_1=0x7f0201bb;
        public static final int umeng_tools=0x7f0201bc;
        public static final int umeng_update_btn_check_off_focused_holo_light=0x7f0201bd;
        public static final int umeng_update_btn_check_off_holo_light=0x7f0201be;
        public static final int umeng_update_btn_check_off_pressed_holo_light=0x7f0201bf;
        public static final int umeng_update_btn_check_on_focused_holo_light=0x7f0201c0;
        public static final int umeng_update_btn_check_on_holo_light=0x7f0201c1;
        public static final int umeng_update_btn_check_on_pressed_holo_light=0x7f0201c2;
        public static final int umeng_update_button_cancel_bg_focused=0x7f0201c3;
        public static final int umeng_update_button_cancel_bg_normal=0x7f0201c4;
        public static final int umeng_update_button_cancel_bg_selector=0x7f0201c5;
        public static final int umeng_update_button_cancel_bg_tap=0x7f0201c6;
        public static final int umeng_update_button_check_selector=0x7f0201c7;
        public static final int umeng_update_button_close_bg_selector=0x7f0201c8;
        public static final int umeng_update_button_ok_bg_focused=0x7f0201c9;
        public static final int umeng_update_button_ok_bg_normal=0x7f0201ca;
        public static final int umeng_update_button_ok_bg_selector=0x7f0201cb;
        public static final int umeng_update_button_ok_bg_tap=0x7f0201cc;
        public static final int umeng_update_close_bg_normal=0x7f0201cd;
        public static final int umeng_update_close_bg_tap=0x7f0201ce;
        public static final int umeng_update_dialog_bg=0x7f0201cf;
        public static final int umeng_update_title_bg=0x7f0201d0;
        public static final int umeng_update_wifi_disable=0x7f0201d1;
        public static final int vip=0x7f0201d2;
        public static final int white_point=0x7f0201d3;
        public static final int xlistview_arrow=0x7f0201d4;
    }
    public static final class id {
        public static final int about_iv=0x7f05006b;
        public static final int about_us_layout=0x7f05006a;
        public static final int arrow1=0x7f050061;
        public static final int arrow2=0x7f050066;
        public static final int arrow3=0x7f05006c;
        public static final int arrow4=0x7f05006f;
        public static final int both=0x7f050003;
        public static final int bottom_layout=0x7f050024;
        public static final int bottom_line=0x7f0500fd;
        public static final int bt=0x7f050026;
        public static final int btn_add=0x7f050073;
        public static final int btn_appointment=0x7f05001c;
        public static final int btn_back=0x7f05000d;
        public static final int btn_cancel=0x7f050039;
        public static final int btn_close=0x7f050091;
        public static final int btn_customer=0x7f050048;
        public static final int btn_dynamic=0x7f0500d4;
        public static final int btn_finish=0x7f050093;
        public static final int btn_first=0x7f05008a;
        public static final int btn_fourth=0x7f05008d;
        public static final int btn_get_code=0x7f05003f;
        public static final int btn_index=0x7f0500df;
        public static final int btn_login=0x7f050041;
        public static final int btn_logout=0x7f050072;
        public static final int btn_protocol=0x7f05005c;
        public static final int btn_right=0x7f050023;
        public static final int btn_second=0x7f05008b;
        public static final int btn_settings=0x7f050096;
        public static final int btn_share=0x7f05007e;
        public static final int btn_submit=0x7f05005b;
        public static final int btn_sure=0x7f050095;
        public static final int btn_third=0x7f05008c;
        public static final int btn_today=0x7f050092;
        public static final int cctb_left=0x7f050019;
        public static final int cctb_right=0x7f05001a;
        public static final int clear_iv=0x7f050065;
        public static final int clear_layout=0x7f050064;
        public static final int clsv=0x7f05000e;
        public static final int code_et=0x7f050040;
        public static final int content=0x7f0500e5;
        public static final int count=0x7f050025;
        public static final int customerName=0x7f0500e7;
        public static final int date=0x7f0500d2;
        public static final int diary_layout=0x7f0500b0;
        public static final int diary_num=0x7f0500b1;
        public static final int disabled=0x7f050000;
        public static final int edit=0x7f05009f;
        public static final int et_send_content=0x7f0500ad;
        public static final int et_topic=0x7f050078;
        public static final int et_topic_back=0x7f050084;
        public static final int feed_back=0x7f05003a;
        public static final int feedback_iv=0x7f050069;
        public static final int feedback_layout=0x7f050068;
        public static final int fl_inner=0x7f050100;
        public static final int flip=0x7f050008;
        public static final int footer=0x7f0500f1;
        public static final int fragment_content=0x7f050042;
        public static final int gender_group=0x7f050057;
        public static final int grid_member=0x7f05007b;
        public static final int gridview=0x7f050009;
        public static final int gv=0x7f0500d8;
        public static final int gv_img=0x7f05008e;
        public static final int gv_space_album=0x7f050074;
        public static final int gv_topic_img=0x7f0500ba;
        public static final int header=0x7f050143;
        public static final int image=0x7f0500da;
        public static final int imageView1=0x7f0500ff;
        public static final int image_num=0x7f0500e4;
        public static final int include1=0x7f05003c;
        public static final int isselected=0x7f0500db;
        public static final int item_layout=0x7f0500ef;
        public static final int iv=0x7f0500d5;
        public static final int iv_back=0x7f050028;
        public static final int iv_camera=0x7f05002d;
        public static final int iv_cancle=0x7f050080;
        public static final int iv_closed=0x7f0500e8;
        public static final int iv_error_load=0x7f050012;
        public static final int iv_expression=0x7f05002f;
        public static final int iv_filter=0x7f05009c;
        public static final int iv_free=0x7f05004e;
        public static final int iv_has_img=0x7f0500c4;
        public static final int iv_location=0x7f0500d9;
        public static final int iv_org=0x7f050052;
        public static final int iv_photo=0x7f05002e;
        public static final int iv_positive=0x7f0500bd;
        public static final int iv_pro=0x7f0500a0;
        public static final int iv_reply1=0x7f0500f4;
        public static final int iv_reply2=0x7f0500f5;
        public static final int iv_reply3=0x7f0500f6;
        public static final int iv_send=0x7f05002b;
        public static final int iv_share=0x7f05005e;
        public static final int iv_simple=0x7f050010;
        public static final int iv_state=0x7f0500dc;
        public static final int iv_time=0x7f050055;
        public static final int iv_title_add=0x7f050029;
        public static final int iv_title_filter=0x7f050081;
        public static final int iv_topic_delete=0x7f0500b8;
        public static final int layout_login=0x7f050098;
        public static final int layout_title_bar=0x7f050021;
        public static final int line=0x7f0500c9;
        public static final int listView=0x7f050135;
        public static final int ll=0x7f05007d;
        public static final int ll_back=0x7f050083;
        public static final int ll_bottom=0x7f05001b;
        public static final int ll_emoji=0x7f050030;
        public static final int ll_my_topic=0x7f0500e1;
        public static final int ll_price=0x7f05004f;
        public static final int ll_reply=0x7f0500f3;
        public static final int ll_title=0x7f050027;
        public static final int location=0x7f0500de;
        public static final int lv_circle=0x7f050099;
        public static final int lv_circle_detail=0x7f05002a;
        public static final int lv_clubact=0x7f05009a;
        public static final int lv_clubinfo=0x7f05009d;
        public static final int lv_my_order=0x7f050049;
        public static final int lv_topic=0x7f050082;
        public static final int manager=0x7f05007a;
        public static final int manualOnly=0x7f050004;
        public static final int member_iv=0x7f0500d6;
        public static final int member_layout=0x7f0500b4;
        public static final int member_name=0x7f0500d7;
        public static final int member_num=0x7f0500b5;
        public static final int memory=0x7f050067;
        public static final int month=0x7f0500d3;
        public static final int msg_iv=0x7f050060;
        public static final int msg_num=0x7f050063;
        public static final int msg_red_iv=0x7f050062;
        public static final int my_msg_layout=0x7f05005f;
        public static final int my_order_layout=0x7f0500a5;
        public static final int my_topic_layout=0x7f0500a1;
        public static final int name=0x7f05009e;
        public static final int name_et=0x7f050056;
        public static final int name_iv=0x7f050053;
        public static final int no_msg=0x7f05007f;
        public static final int no_note=0x7f050038;
        public static final int no_order=0x7f05004a;
        public static final int no_topic=0x7f05004b;
        public static final int no_wifi=0x7f050037;
        public static final int order_done=0x7f0500dd;
        public static final int order_iv=0x7f05004c;
        public static final int order_money=0x7f050050;
        public static final int order_num=0x7f0500a7;
        public static final int order_red_iv=0x7f0500a6;
        public static final int order_title=0x7f05004d;
        public static final int pb=0x7f05016e;
        public static final int phone_et=0x7f05003e;
        public static final int phone_iv=0x7f05003d;
        public static final int photo_iv=0x7f0500e3;
        public static final int photo_layout=0x7f0500b2;
        public static final int picture_num=0x7f0500b3;
        public static final int pop_layout=0x7f050086;
        public static final int probar=0x7f05005d;
        public static final int progress_bar_parent=0x7f05014e;
        public static final int pullDownFromTop=0x7f050005;
        public static final int pullFromEnd=0x7f050002;
        public static final int pullFromStart=0x7f050001;
        public static final int pullUpFromBottom=0x7f050006;
        public static final int pull_to_refresh_image=0x7f050101;
        public static final int pull_to_refresh_progress=0x7f050102;
        public static final int pull_to_refresh_sub_text=0x7f050104;
        public static final int pull_to_refresh_text=0x7f050103;
        public static final int pull_view=0x7f050036;
        public static final int pullrecycle_vertical=0x7f050076;
        public static final int r1=0x7f050032;
        public static final int r2=0x7f050033;
        public static final int r3=0x7f050034;
        public static final int radioBtn1=0x7f050058;
        public static final int radioBtn2=0x7f050059;
        public static final int rb_aboutme=0x7f050047;
        public static final int rb_act=0x7f050044;
        public static final int rb_bar=0x7f050043;
        public static final int rb_circle=0x7f050046;
        public static final int rb_info=0x7f050045;
        public static final int rcv=0x7f05002c;
        public static final int readnum=0x7f0500d1;
        public static final int reply_num=0x7f0500e6;
        public static final int rg=0x7f050031;
        public static final int rl=0x7f05000f;
        public static final int rl_backgroud=0x7f0500c0;
        public static final int rl_price=0x7f0500cb;
        public static final int root_layout=0x7f050075;
        public static final int rotate=0x7f050007;
        public static final int scrollview=0x7f05000b;
        public static final int search_text=0x7f050134;
        public static final int section=0x7f050132;
        public static final int selections_layout=0x7f050089;
        public static final int send_topic=0x7f050077;
        public static final int setting_red_iv=0x7f050097;
        public static final int slideBar=0x7f050136;
        public static final int space_bg=0x7f0500af;
        public static final int space_layout=0x7f0500a8;
        public static final int sv=0x7f05007c;
        public static final int textView1=0x7f0500ec;
        public static final int textView2=0x7f0500ed;
        public static final int textView3=0x7f0500ee;
        public static final int time=0x7f0500e0;
        public static final int time_layout=0x7f0500e2;
        public static final int title=0x7f050088;
        public static final int title_layout=0x7f050087;
        public static final int top_line=0x7f0500fc;
        public static final int topic_iv=0x7f0500a2;
        public static final int topic_num=0x7f0500a4;
        public static final int topic_red_iv=0x7f0500a3;
        public static final int tv=0x7f0500a9;
        public static final int tv_adress=0x7f0500cf;
        public static final int tv_album_add=0x7f0500eb;
        public static final int tv_back_num=0x7f0500bc;
        public static final int tv_cancle=0x7f05008f;
        public static final int tv_circle_content=0x7f0500c1;
        public static final int tv_circle_num=0x7f0500bf;
        public static final int tv_circle_time=0x7f0500c2;
        public static final int tv_circle_title=0x7f0500aa;
        public static final int tv_club_name=0x7f0500ca;
        public static final int tv_delete_price=0x7f050051;
        public static final int tv_delete_price_unit=0x7f0500cc;
        public static final int tv_distance=0x7f0500c6;
        public static final int tv_endtime=0x7f0500ce;
        public static final int tv_first=0x7f0500f8;
        public static final int tv_fourth=0x7f0500fb;
        public static final int tv_location=0x7f0500e9;
        public static final int tv_num=0x7f0500ae;
        public static final int tv_positive=0x7f0500be;
        public static final int tv_preview=0x7f05003b;
        public static final int tv_price=0x7f05001e;
        public static final int tv_price_name=0x7f05001d;
        public static final int tv_price_unit=0x7f05001f;
        public static final int tv_reply=0x7f0500f7;
        public static final int tv_reset=0x7f0500ea;
        public static final int tv_response=0x7f0500c8;
        public static final int tv_response_back=0x7f0500c7;
        public static final int tv_second=0x7f0500f9;
        public static final int tv_send=0x7f050079;
        public static final int tv_submit=0x7f050090;
        public static final int tv_tag1=0x7f050017;
        public static final int tv_tag2=0x7f050016;
        public static final int tv_tag3=0x7f050015;
        public static final int tv_text=0x7f0500fe;
        public static final int tv_third=0x7f0500fa;
        public static final int tv_time=0x7f050054;
        public static final int tv_title=0x7f050022;
        public static final int tv_title_location=0x7f05009b;
        public static final int tv_topic_back=0x7f0500bb;
        public static final int tv_topic_back_num=0x7f0500ac;
        public static final int tv_topic_content=0x7f0500b9;
        public static final int tv_topic_date=0x7f0500b6;
        public static final int tv_topic_delete=0x7f0500f0;
        public static final int tv_topic_num=0x7f0500ab;
        public static final int tv_topic_reply=0x7f0500f2;
        public static final int tv_topic_title=0x7f0500c3;
        public static final int tv_upload=0x7f0500c5;
        public static final int tv_user_name=0x7f0500b7;
        public static final int txt_time=0x7f0500d0;
        public static final int txt_title=0x7f050035;
        public static final int umeng_common_icon_view=0x7f050113;
        public static final int umeng_common_notification=0x7f050117;
        public static final int umeng_common_notification_controller=0x7f050114;
        public static final int umeng_common_progress_bar=0x7f05011a;
        public static final int umeng_common_progress_text=0x7f050119;
        public static final int umeng_common_rich_notification_cancel=0x7f050116;
        public static final int umeng_common_rich_notification_continue=0x7f050115;
        public static final int umeng_common_title=0x7f050118;
        public static final int umeng_fb_action_collapse=0x7f050122;
        public static final int umeng_fb_back=0x7f05011c;
        public static final int umeng_fb_contact_header=0x7f05011b;
        public static final int umeng_fb_contact_info=0x7f05011e;
        public static final int umeng_fb_contact_spinner=0x7f050129;
        public static final int umeng_fb_contact_title=0x7f050121;
        public static final int umeng_fb_contact_update_at=0x7f05011f;
        public static final int umeng_fb_container=0x7f050120;
        public static final int umeng_fb_conversation_umeng_logo=0x7f05012c;
        public static final int umeng_fb_list_reply_header=0x7f05012d;
        public static final int umeng_fb_reply_content=0x7f05012f;
        public static final int umeng_fb_reply_date=0x7f05012e;
        public static final int umeng_fb_reply_item_view_line=0x7f050128;
        public static final int umeng_fb_reply_item_view_tag=0x7f050127;
        public static final int umeng_fb_reply_list=0x7f050126;
        public static final int umeng_fb_resend=0x7f050130;
        public static final int umeng_fb_save=0x7f05011d;
        public static final int umeng_fb_send_btn=0x7f05012a;
        public static final int umeng_fb_send_content=0x7f05012b;
        public static final int umeng_fb_send_layout=0x7f050124;
        public static final int umeng_fb_spinnerTarget=0x7f050123;
        public static final int umeng_fb_swipe_container=0x7f050125;
        public static final int umeng_fb_welcome_info=0x7f050131;
        public static final int umeng_socialize_alert_body=0x7f050139;
        public static final int umeng_socialize_alert_button=0x7f05013b;
        public static final int umeng_socialize_alert_footer=0x7f05013a;
        public static final int umeng_socialize_avatar_imv=0x7f05010a;
        public static final int umeng_socialize_bind_cancel=0x7f050142;
        public static final int umeng_socialize_bind_douban=0x7f050140;
        public static final int umeng_socialize_bind_no_tip=0x7f050141;
        public static final int umeng_socialize_bind_qzone=0x7f05013c;
        public static final int umeng_socialize_bind_renren=0x7f05013f;
        public static final int umeng_socialize_bind_sina=0x7f05013e;
        public static final int umeng_socialize_bind_tel=0x7f05013d;
        public static final int umeng_socialize_first_area=0x7f050146;
        public static final int umeng_socialize_first_area_title=0x7f050145;
        public static final int umeng_socialize_follow=0x7f05014b;
        public static final int umeng_socialize_follow_check=0x7f05014c;
        public static final int umeng_socialize_follow_layout=0x7f050152;
        public static final int umeng_socialize_full_alert_dialog_divider=0x7f050149;
        public static final int umeng_socialize_full_alert_dialog_item_icon=0x7f05010c;
        public static final int umeng_socialize_full_alert_dialog_item_status=0x7f05010e;
        public static final int umeng_socialize_full_alert_dialog_item_text=0x7f05010d;
        public static final int umeng_socialize_line_serach=0x7f050133;
        public static final int umeng_socialize_list_fds=0x7f050107;
        public static final int umeng_socialize_list_fds_root=0x7f050109;
        public static final int umeng_socialize_list_progress=0x7f050108;
        public static final int umeng_socialize_list_recently_fds_root=0x7f050106;
        public static final int umeng_socialize_location_ic=0x7f050154;
        public static final int umeng_socialize_location_progressbar=0x7f050155;
        public static final int umeng_socialize_platforms_lv=0x7f050111;
        public static final int umeng_socialize_platforms_lv_second=0x7f050112;
        public static final int umeng_socialize_progress=0x7f050137;
        public static final int umeng_socialize_second_area=0x7f050148;
        public static final int umeng_socialize_second_area_title=0x7f050147;
        public static final int umeng_socialize_share_at=0x7f050156;
        public static final int umeng_socialize_share_bottom_area=0x7f050151;
        public static final int umeng_socialize_share_edittext=0x7f05015a;
        public static final int umeng_socialize_share_info=0x7f050110;
        public static final int umeng_socialize_share_location=0x7f050153;
        public static final int umeng_socialize_share_previewImg=0x7f050157;
        public static final int umeng_socialize_share_previewImg_progressbar=0x7f050159;
        public static final int umeng_socialize_share_previewImg_remove=0x7f050158;
        public static final int umeng_socialize_share_root=0x7f05014f;
        public static final int umeng_socialize_share_titlebar=0x7f050150;
        public static final int umeng_socialize_share_word_num=0x7f05015b;
        public static final int umeng_socialize_shareboard_image=0x7f05015c;
        public static final int umeng_socialize_shareboard_pltform_name=0x7f05015d;
        public static final int umeng_socialize_spinner_img=0x7f05015e;
        public static final int umeng_socialize_spinner_txt=0x7f05015f;
        public static final int umeng_socialize_switcher=0x7f050105;
        public static final int umeng_socialize_text_view=0x7f05010b;
        public static final int umeng_socialize_tipinfo=0x7f050138;
        public static final int umeng_socialize_title=0x7f05010f;
        public static final int umeng_socialize_title_bar_leftBt=0x7f050160;
        public static final int umeng_socialize_title_bar_middleTv=0x7f050161;
        public static final int umeng_socialize_title_bar_middle_tab=0x7f050162;
        public static final int umeng_socialize_title_bar_rightBt=0x7f050165;
        public static final int umeng_socialize_title_bar_rightBt_progress=0x7f050166;
        public static final int umeng_socialize_title_middle_left=0x7f050163;
        public static final int umeng_socialize_title_middle_right=0x7f050164;
        public static final int umeng_socialize_titlebar=0x7f05014a;
        public static final int umeng_update_content=0x7f050169;
        public static final int umeng_update_id_cancel=0x7f05016c;
        public static final int umeng_update_id_check=0x7f05016a;
        public static final int umeng_update_id_close=0x7f050168;
        public static final int umeng_update_id_ignore=0x7f05016d;
        public static final int umeng_update_id_ok=0x7f05016b;
        public static final int umeng_update_wifi_indicator=0x7f050167;
        public static final int umeng_xp_ScrollView=0x7f050144;
        public static final int update_iv=0x7f05006e;
        public static final int update_layout=0x7f05006d;
        public static final int update_red_iv=0x7f050070;
        public static final int user_iv=0x7f050085;
        public static final int v_backgroud1=0x7f050018;
        public static final int v_line=0x7f0500cd;
        public static final int v_mask=0x7f050011;
        public static final int v_web_bottom=0x7f050014;
        public static final int verify_code_et=0x7f05005a;
        public static final int version=0x7f050071;
        public static final int vp=0x7f050020;
        public static final int web=0x7f05000c;
        public static final int webView=0x7f05014d;
        public static final int web_detail=0x7f050013;
        public static final int webview=0x7f05000a;
        public static final int wheel_detail_tag=0x7f050094;
        public static final int xlistview_footer_content=0x7f05016f;
        public static final int xlistview_footer_hint_textview=0x7f050171;
        public static final int xlistview_footer_progressbar=0x7f050170;
        public static final int xlistview_header_arrow=0x7f050176;
        public static final int xlistview_header_content=0x7f050172;
        public static final int xlistview_header_hint_textview=0x7f050174;
        public static final int xlistview_header_progressbar=0x7f050177;
        public static final int xlistview_header_text=0x7f050173;
        public static final int xlistview_header_time=0x7f050175;
    }
    public static final class integer {
        public static final int num_cols=0x7f0a0000;
    }
    public static final class layout {
        public static final int activity_about_us=0x7f030000;
        public static final int activity_actdetail=0x7f030001;
        public static final int activity_big_image=0x7f030002;
        public static final int activity_circle_detail=0x7f030003;
        public static final int activity_circle_send_dynamic=0x7f030004;
        public static final int activity_diary=0x7f030005;
        public static final int activity_feed_back=0x7f030006;
        public static final int activity_image_bucket=0x7f030007;
        public static final int activity_image_grid=0x7f030008;
        public static final int activity_infodetail=0x7f030009;
        public static final int activity_location=0x7f03000a;
        public static final int activity_login=0x7f03000b;
        public static final int activity_main=0x7f03000c;
        public static final int activity_my_order=0x7f03000d;
        public static final int activity_my_topic=0x7f03000e;
        public static final int activity_order_detail=0x7f03000f;
        public static final int activity_order_pay=0x7f030010;
        public static final int activity_protocol=0x7f030011;
        public static final int activity_setting=0x7f030012;
        public static final int activity_space_album=0x7f030013;
        public static final int activity_space_detail=0x7f030014;
        public static final int activity_space_member=0x7f030015;
        public static final int activity_sparta_infodetail=0x7f030016;
        public static final int activity_system_msg=0x7f030017;
        public static final int activity_tag_filter=0x7f030018;
        public static final int activity_topic_detail=0x7f030019;
        public static final int activity_welcome=0x7f03001a;
        public static final int activity_zoom_detail=0x7f03001b;
        public static final int activity_zoom_member=0x7f03001c;
        public static final int base_popwindow=0x7f03001d;
        public static final int base_popwindow_take_pic=0x7f03001e;
        public static final int bottom_send=0x7f03001f;
        public static final int dialog_delete_photo=0x7f030020;
        public static final int dialog_pick_student_detail_tag=0x7f030021;
        public static final int edit_dialog=0x7f030022;
        public static final int fragment_aboutme=0x7f030023;
        public static final int fragment_circle=0x7f030024;
        public static final int fragment_clubact=0x7f030025;
        public static final int fragment_clubinfo=0x7f030026;
        public static final int header_about_me=0x7f030027;
        public static final int header_circle_detail=0x7f030028;
        public static final int header_my_topic=0x7f030029;
        public static final int header_send=0x7f03002a;
        public static final int header_space_detail=0x7f03002b;
        public static final int header_topic_detail=0x7f03002c;
        public static final int item_back_topic_detail=0x7f03002d;
        public static final int item_circle=0x7f03002e;
        public static final int item_circle_detail=0x7f03002f;
        public static final int item_clubact=0x7f030030;
        public static final int item_clubinfo=0x7f030031;
        public static final int item_date_pick=0x7f030032;
        public static final int item_diary=0x7f030033;
        public static final int item_empty_act=0x7f030034;
        public static final int item_empty_dynamic_detail=0x7f030035;
        public static final int item_empty_topic_detail=0x7f030036;
        public static final int item_grid_emoji=0x7f030037;
        public static final int item_grid_img=0x7f030038;
        public static final int item_grid_member=0x7f030039;
        public static final int item_grid_preview=0x7f03003a;
        public static final int item_grid_space_img=0x7f03003b;
        public static final int item_gridview=0x7f03003c;
        public static final int item_hot_location=0x7f03003d;
        public static final int item_image_bucket=0x7f03003e;
        public static final int item_image_grid=0x7f03003f;
        public static final int item_my_order=0x7f030040;
        public static final int item_my_topic=0x7f030041;
        public static final int item_my_zoom=0x7f030042;
        public static final int item_other_location=0x7f030043;
        public static final int item_page_emoji=0x7f030044;
        public static final int item_reset=0x7f030045;
        public static final int item_space_album_empty=0x7f030046;
        public static final int item_space_detail=0x7f030047;
        public static final int item_space_member=0x7f030048;
        public static final int item_space_reply=0x7f030049;
        public static final int item_space_topic=0x7f03004a;
        public static final int item_status_pop=0x7f03004b;
        public static final int item_system_msg=0x7f03004c;
        public static final int item_text=0x7f03004d;
        public static final int item_title=0x7f03004e;
        public static final int item_topic=0x7f03004f;
        public static final int item_topic_detail=0x7f030050;
        public static final int layout_title_back=0x7f030051;
        public static final int layout_title_cancle=0x7f030052;
        public static final int pull_to_refresh_header_horizontal=0x7f030053;
        public static final int pull_to_refresh_header_vertical=0x7f030054;
        public static final int umeng_bak_at_list=0x7f030055;
        public static final int umeng_bak_at_list_item=0x7f030056;
        public static final int umeng_bak_platform_item_simple=0x7f030057;
        public static final int umeng_bak_platform_selector_dialog=0x7f030058;
        public static final int umeng_common_download_notification=0x7f030059;
        public static final int umeng_fb_activity_contact=0x7f03005a;
        public static final int umeng_fb_activity_conversation=0x7f03005b;
        public static final int umeng_fb_contact=0x7f03005c;
        public static final int umeng_fb_contact_spinner=0x7f03005d;
        public static final int umeng_fb_fragment=0x7f03005e;
        public static final int umeng_fb_input_contact=0x7f03005f;
        public static final int umeng_fb_input_conversation=0x7f030060;
        public static final int umeng_fb_list_header=0x7f030061;
        public static final int umeng_fb_list_item=0x7f030062;
        public static final int umeng_fb_new_reply_alert_dialog=0x7f030063;
        public static final int umeng_fb_reply_item=0x7f030064;
        public static final int umeng_fb_welcome_item=0x7f030065;
        public static final int umeng_socialize_at_item=0x7f030066;
        public static final int umeng_socialize_at_overlay=0x7f030067;
        public static final int umeng_socialize_at_view=0x7f030068;
        public static final int umeng_socialize_base_alert_dialog=0x7f030069;
        public static final int umeng_socialize_base_alert_dialog_button=0x7f03006a;
        public static final int umeng_socialize_bind_select_dialog=0x7f03006b;
        public static final int umeng_socialize_composer_header=0x7f03006c;
        public static final int umeng_socialize_failed_load_page=0x7f03006d;
        public static final int umeng_socialize_full_alert_dialog=0x7f03006e;
        public static final int umeng_socialize_full_alert_dialog_item=0x7f03006f;
        public static final int umeng_socialize_full_curtain=0x7f030070;
        public static final int umeng_socialize_oauth_dialog=0x7f030071;
        public static final int umeng_socialize_post_share=0x7f030072;
        public static final int umeng_socialize_shareboard_item=0x7f030073;
        public static final int umeng_socialize_simple_spinner_item=0x7f030074;
        public static final int umeng_socialize_titile_bar=0x7f030075;
        public static final int umeng_update_dialog=0x7f030076;
        public static final int upload_pop_layout=0x7f030077;
        public static final int xlistview_footer=0x7f030078;
        public static final int xlistview_header=0x7f030079;
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f070032;
        public static final int UMBreak_Network=0x7f07002a;
        public static final int UMNewVersion=0x7f07002c;
        public static final int UMUpdateContent=0x7f07002d;
        public static final int UMUpdateSize=0x7f07002e;
        public static final int UMUpdateTitle=0x7f07002b;
        public static final int UMUpdateNow=0x7f070031;
        public static final int UMGprsCondition=0x7f070030;
        public static final int UMTargetSize=0x7f07002f;
        public static final int UMDialog_InstallAPK=0x7f070036;
        public static final int UMNotNow=0x7f070033;
        public static final int UMIgnore=0x7f070034;
        public static final int UMToast_IsUpdating=0x7f070035;
        public static final int UMUpdateCheck=0x7f070037;
        public static final int app_name=0x7f070006;
        public static final int login_btn=0x7f07000b;
        public static final int login_get_verify_btn=0x7f070009;
        public static final int login_input_verifycode=0x7f07000a;
        public static final int login_phone_hint=0x7f070008;
        public static final int login_title=0x7f070007;
        public static final int popupwindow_exception=0x7f07004a;
        public static final int protocol=0x7f07000c;
        public static final int protocol_content=0x7f070051;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f070003;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f070005;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f070004;
        public static final int pull_to_refresh_pull_label=0x7f070000;
        public static final int pull_to_refresh_refreshing_label=0x7f070002;
        public static final int pull_to_refresh_release_label=0x7f070001;
        public static final int pull_to_refresh_tap_label=0x7f070052;
        public static final int umeng_common_action_cancel=0x7f07001f;
        public static final int umeng_common_action_continue=0x7f07001e;
        public static final int umeng_common_action_info_exist=0x7f07001b;
        public static final int umeng_common_action_pause=0x7f07001d;
        public static final int umeng_common_download_failed=0x7f070025;
        public static final int umeng_common_download_finish=0x7f070026;
        public static final int umeng_common_download_notification_prefix=0x7f070020;
        public static final int umeng_common_icon=0x7f070029;
        public static final int umeng_common_info_interrupt=0x7f07001c;
        public static final int umeng_common_network_break_alert=0x7f070024;
        public static final int umeng_common_patch_finish=0x7f070027;
        public static final int umeng_common_pause_notification_prefix=0x7f070021;
        public static final int umeng_common_silent_download_finish=0x7f070028;
        public static final int umeng_common_start_download_notification=0x7f070022;
        public static final int umeng_common_start_patch_notification=0x7f070023;
        public static final int umeng_example_home_btn_plus=0x7f070083;
        public static final int umeng_fb_back=0x7f07000d;
        public static final int umeng_fb_change_contact_title=0x7f070039;
        public static final int umeng_fb_contact_email=0x7f070041;
        public static final int umeng_fb_contact_info=0x7f07000e;
        public static final int umeng_fb_contact_info_hint=0x7f07000f;
        public static final int umeng_fb_contact_key_email=0x7f070047;
        public static final int umeng_fb_contact_key_other=0x7f070049;
        public static final int umeng_fb_contact_key_phone=0x7f070048;
        public static final int umeng_fb_contact_key_qq=0x7f070046;
        public static final int umeng_fb_contact_other=0x7f070043;
        public static final int umeng_fb_contact_phone=0x7f070042;
        public static final int umeng_fb_contact_qq=0x7f070040;
        public static final int umeng_fb_contact_save=0x7f07003b;
        public static final int umeng_fb_contact_title=0x7f070010;
        public static final int umeng_fb_contact_update_at=0x7f070011;
        public static final int umeng_fb_feedback=0x7f07003a;
        public static final int umeng_fb_notification_content_formatter_multiple_msg=0x7f070012;
        public static final int umeng_fb_notification_content_formatter_single_msg=0x7f070013;
        public static final int umeng_fb_notification_ticker_text=0x7f070014;
        public static final int umeng_fb_powered_by=0x7f070015;
        public static final int umeng_fb_reply_content_default=0x7f070016;
        public static final int umeng_fb_reply_content_hint=0x7f070017;
        public static final int umeng_fb_reply_date_default=0x7f070018;
        public static final int umeng_fb_send=0x7f070019;
        public static final int umeng_fb_send_fail=0x7f070044;
        public static final int umeng_fb_sending=0x7f070045;
        public static final int umeng_fb_time_minutes_ago=0x7f07003d;
        public static final int umeng_fb_time_pre_year_format=0x7f07003f;
        public static final int umeng_fb_time_right_now=0x7f07003c;
        public static final int umeng_fb_time_this_year_format=0x7f07003e;
        public static final int umeng_fb_title=0x7f07001a;
        public static final int umeng_fb_write_contact_title=0x7f070038;
        public static final int umeng_socialize_back=0x7f070056;
        public static final int umeng_socialize_cancel_btn_str=0x7f070086;
        public static final int umeng_socialize_comment=0x7f070054;
        public static final int umeng_socialize_comment_detail=0x7f070055;
        public static final int umeng_socialize_content_hint=0x7f070085;
        public static final int umeng_socialize_friends=0x7f070058;
        public static final int umeng_socialize_img_des=0x7f070088;
        public static final int umeng_socialize_login=0x7f070063;
        public static final int umeng_socialize_login_qq=0x7f070062;
        public static final int umeng_socialize_msg_hor=0x7f07005e;
        public static final int umeng_socialize_msg_min=0x7f07005d;
        public static final int umeng_socialize_msg_sec=0x7f07005c;
        public static final int umeng_socialize_near_At=0x7f070057;
        public static final int umeng_socialize_network_break_alert=0x7f070053;
        public static final int umeng_socialize_send=0x7f070059;
        public static final int umeng_socialize_send_btn_str=0x7f070087;
        public static final int umeng_socialize_share=0x7f070089;
        public static final int umeng_socialize_share_content=0x7f070061;
        public static final int umeng_socialize_text_add_custom_platform=0x7f070082;
        public static final int umeng_socialize_text_authorize=0x7f070065;
        public static final int umeng_socialize_text_choose_account=0x7f070064;
        public static final int umeng_socialize_text_comment_hint=0x7f070069;
        public static final int umeng_socialize_text_douban_key=0x7f07007f;
        public static final int umeng_socialize_text_friend_list=0x7f07006a;
        public static final int umeng_socialize_text_loading_message=0x7f070079;
        public static final int umeng_socialize_text_login_fail=0x7f070068;
        public static final int umeng_socialize_text_qq_key=0x7f07007c;
        public static final int umeng_socialize_text_qq_zone_key=0x7f07007d;
        public static final int umeng_socialize_text_renren_key=0x7f07007e;
        public static final int umeng_socialize_text_sina_key=0x7f07007b;
        public static final int umeng_socialize_text_tencent_key=0x7f07007a;
        public static final int umeng_socialize_text_tencent_no_connection=0x7f07006c;
        public static final int umeng_socialize_text_tencent_no_install=0x7f07006f;
        public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f07006d;
        public static final int umeng_socialize_text_tencent_version_no_match=0x7f07006e;
        public static final int umeng_socialize_text_ucenter=0x7f070067;
        public static final int umeng_socialize_text_unauthorize=0x7f070066;
        public static final int umeng_socialize_text_visitor=0x7f07006b;
        public static final int umeng_socialize_text_waitting=0x7f070070;
        public static final int umeng_socialize_text_waitting_message=0x7f070078;
        public static final int umeng_socialize_text_waitting_qq=0x7f070075;
        public static final int umeng_socialize_text_waitting_qzone=0x7f070076;
        public static final int umeng_socialize_text_waitting_redirect=0x7f070077;
        public static final int umeng_socialize_text_waitting_share=0x7f070084;
        public static final int umeng_socialize_text_waitting_weixin=0x7f070071;
        public static final int umeng_socialize_text_waitting_weixin_circle=0x7f070072;
        public static final int umeng_socialize_text_waitting_yixin=0x7f070073;
        public static final int umeng_socialize_text_waitting_yixin_circle=0x7f070074;
        public static final int umeng_socialize_text_weixin_circle_key=0x7f070081;
        public static final int umeng_socialize_text_weixin_key=0x7f070080;
        public static final int umeng_socialize_tip_blacklist=0x7f07005a;
        public static final int umeng_socialize_tip_loginfailed=0x7f07005b;
        public static final int umeng_socialize_ucenter_login_title_guide=0x7f07005f;
        public static final int umeng_socialize_ucenter_login_title_platform=0x7f070060;
        public static final int xlistview_footer_hint_normal=0x7f07004f;
        public static final int xlistview_footer_hint_ready=0x7f070050;
        public static final int xlistview_header_hint_loading=0x7f07004d;
        public static final int xlistview_header_hint_normal=0x7f07004b;
        public static final int xlistview_header_hint_ready=0x7f07004c;
        public static final int xlistview_header_last_time=0x7f07004e;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0b0019;
        public static final int AppTheme=0x7f0b001b;
        public static final int AppTheme2=0x7f0b001a;
        public static final int BaseDialog=0x7f0b000f;
        public static final int menu_item_text=0x7f0b0010;
        public static final int Translucent_NoTitle=0x7f0b0011;
        public static final int base_popup=0x7f0b0013;
        public static final int share_btn_style=0x7f0b0012;
        public static final int bg_title_bar=0x7f0b0000;
        public static final int txt_title_bar=0x7f0b0001;
        public static final int txt_title=0x7f0b0002;
        public static final int btn_back=0x7f0b0003;
        public static final int btn_right=0x7f0b0004;
        public static final int text_left_menu=0x7f0b0006;
        public static final int btn_left=0x7f0b0005;
        public static final int tag_back=0x7f0b0007;
        public static final int main_rb=0x7f0b0008;
        public static final int font_1=0x7f0b0009;
        public static final int font_2=0x7f0b000a;
        public static final int font_3=0x7f0b000b;
        public static final int font_4=0x7f0b000c;
        public static final int btn_nocorner_blue=0x7f0b000d;
        public static final int btn_nocorner_gray=0x7f0b000e;
        public static final int dialog=0x7f0b0018;
        public static final int RadioButtonStyles=0x7f0b0017;
        public static final int AnimBottom=0x7f0b001c;
        public static final int in_to_miss_left=0x7f0b0014;
        public static final int miss_to_in_right=0x7f0b0015;
        public static final int miss_to_in_left=0x7f0b0016;
        public static final int Theme_UMDialog=0x7f0b0025;
        public static final int Theme_UMDefault=0x7f0b0026;
        public static final int umeng_socialize_popup_dialog_anim=0x7f0b0020;
        public static final int umeng_socialize_popup_dialog=0x7f0b0021;
        public static final int umeng_socialize_dialog_animations=0x7f0b0022;
        public static final int umeng_socialize_dialog_anim_fade=0x7f0b0023;
        public static final int umeng_socialize_shareboard_animation=0x7f0b0024;
        public static final int umeng_socialize_action_bar_itemlayout=0x7f0b001d;
        public static final int umeng_socialize_action_bar_item_im=0x7f0b001e;
        public static final int umeng_socialize_action_bar_item_tv=0x7f0b001f;
        public static final int umeng_socialize_divider=0x7f0b0027;
        public static final int umeng_socialize_list_item=0x7f0b0028;
        public static final int umeng_socialize_edit_padding=0x7f0b0029;
    }
    public static final class styleable {
        /** Attributes that can be used with a AutofitTextView.
         @see #AutofitTextView_minTextSize
         @see #AutofitTextView_precision
         @see #AutofitTextView_sizeToFit
        */
        public static final int[] AutofitTextView = {
            0x7f01002d, 0x7f01002e, 0x7f01002f
        };
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#minTextSize}
          attribute's value can be found in the {@link #AutofitTextView} array.

          @attr name com.garremex.xiaobao:minTextSize
        */
        public static final int AutofitTextView_minTextSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#precision}
          attribute's value can be found in the {@link #AutofitTextView} array.

          @attr name com.garremex.xiaobao:precision
        */
        public static final int AutofitTextView_precision = 1;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#sizeToFit}
          attribute's value can be found in the {@link #AutofitTextView} array.

          @attr name com.garremex.xiaobao:sizeToFit
        */
        public static final int AutofitTextView_sizeToFit = 2;
        /** Attributes that can be used with a CLColorTransformButton.
         @see #CLColorTransformButton_endImage
         @see #CLColorTransformButton_startImage
        */
        public static final int[] CLColorTransformButton = {
            0x7f01002b, 0x7f01002c
        };
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#endImage}
          attribute's value can be found in the {@link #CLColorTransformButton} array.

          @attr name com.garremex.xiaobao:endImage
        */
        public static final int CLColorTransformButton_endImage = 1;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#startImage}
          attribute's value can be found in the {@link #CLColorTransformButton} array.

          @attr name com.garremex.xiaobao:startImage
        */
        public static final int CLColorTransformButton_startImage = 0;
        /** Attributes that can be used with a CircleImageView.
         @see #CircleImageView_border_color
         @see #CircleImageView_border_width
        */
        public static final int[] CircleImageView = {
            0x7f010030, 0x7f010031
        };
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#border_color}
          attribute's value can be found in the {@link #CircleImageView} array.

          @attr name com.garremex.xiaobao:border_color
        */
        public static final int CircleImageView_border_color = 1;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#border_width}
          attribute's value can be found in the {@link #CircleImageView} array.

          @attr name com.garremex.xiaobao:border_width
        */
        public static final int CircleImageView_border_width = 0;
        /** Attributes that can be used with a GenericDraweeView.
         @see #GenericDraweeView_actualImageScaleType
         @see #GenericDraweeView_backgroundImage
         @see #GenericDraweeView_fadeDuration
         @see #GenericDraweeView_failureImage
         @see #GenericDraweeView_failureImageScaleType
         @see #GenericDraweeView_overlayImage
         @see #GenericDraweeView_placeholderImage
         @see #GenericDraweeView_placeholderImageScaleType
         @see #GenericDraweeView_pressedStateOverlayImage
         @see #GenericDraweeView_progressBarAutoRotateInterval
         @see #GenericDraweeView_progressBarImage
         @see #GenericDraweeView_progressBarImageScaleType
         @see #GenericDraweeView_retryImage
         @see #GenericDraweeView_retryImageScaleType
         @see #GenericDraweeView_roundAsCircle
         @see #GenericDraweeView_roundBottomLeft
         @see #GenericDraweeView_roundBottomRight
         @see #GenericDraweeView_roundTopLeft
         @see #GenericDraweeView_roundTopRight
         @see #GenericDraweeView_roundWithOverlayColor
         @see #GenericDraweeView_roundedCornerRadius
         @see #GenericDraweeView_roundingBorderColor
         @see #GenericDraweeView_roundingBorderWidth
         @see #GenericDraweeView_viewAspectRatio
        */
        public static final int[] GenericDraweeView = {
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 
            0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 
            0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 
            0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022, 
            0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 
            0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a
        };
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#actualImageScaleType}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:actualImageScaleType
        */
        public static final int GenericDraweeView_actualImageScaleType = 11;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#backgroundImage}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:backgroundImage
        */
        public static final int GenericDraweeView_backgroundImage = 12;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#fadeDuration}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:fadeDuration
        */
        public static final int GenericDraweeView_fadeDuration = 0;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#failureImage}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:failureImage
        */
        public static final int GenericDraweeView_failureImage = 6;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#failureImageScaleType}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:failureImageScaleType
        */
        public static final int GenericDraweeView_failureImageScaleType = 7;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#overlayImage}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:overlayImage
        */
        public static final int GenericDraweeView_overlayImage = 13;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#placeholderImage}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:placeholderImage
        */
        public static final int GenericDraweeView_placeholderImage = 2;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#placeholderImageScaleType}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:placeholderImageScaleType
        */
        public static final int GenericDraweeView_placeholderImageScaleType = 3;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#pressedStateOverlayImage}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:pressedStateOverlayImage
        */
        public static final int GenericDraweeView_pressedStateOverlayImage = 14;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#progressBarAutoRotateInterval}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:progressBarAutoRotateInterval
        */
        public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#progressBarImage}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:progressBarImage
        */
        public static final int GenericDraweeView_progressBarImage = 8;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#progressBarImageScaleType}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:progressBarImageScaleType
        */
        public static final int GenericDraweeView_progressBarImageScaleType = 9;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#retryImage}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:retryImage
        */
        public static final int GenericDraweeView_retryImage = 4;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#retryImageScaleType}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:retryImageScaleType
        */
        public static final int GenericDraweeView_retryImageScaleType = 5;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#roundAsCircle}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:roundAsCircle
        */
        public static final int GenericDraweeView_roundAsCircle = 15;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#roundBottomLeft}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:roundBottomLeft
        */
        public static final int GenericDraweeView_roundBottomLeft = 20;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#roundBottomRight}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:roundBottomRight
        */
        public static final int GenericDraweeView_roundBottomRight = 19;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#roundWithOverlayColor}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:roundWithOverlayColor
        */
        public static final int GenericDraweeView_roundWithOverlayColor = 21;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#roundedCornerRadius}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:roundedCornerRadius
        */
        public static final int GenericDraweeView_roundedCornerRadius = 16;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#roundTopLeft}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:roundTopLeft
        */
        public static final int GenericDraweeView_roundTopLeft = 17;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#roundTopRight}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:roundTopRight
        */
        public static final int GenericDraweeView_roundTopRight = 18;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#roundingBorderColor}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:roundingBorderColor
        */
        public static final int GenericDraweeView_roundingBorderColor = 23;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#roundingBorderWidth}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:roundingBorderWidth
        */
        public static final int GenericDraweeView_roundingBorderWidth = 22;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#viewAspectRatio}
          attribute's value can be found in the {@link #GenericDraweeView} array.

          @attr name com.garremex.xiaobao:viewAspectRatio
        */
        public static final int GenericDraweeView_viewAspectRatio = 1;
        /** Attributes that can be used with a PullToRefresh.
         @see #PullToRefresh_ptrAdapterViewBackground
         @see #PullToRefresh_ptrAnimationStyle
         @see #PullToRefresh_ptrDrawable
         @see #PullToRefresh_ptrDrawableBottom
         @see #PullToRefresh_ptrDrawableEnd
         @see #PullToRefresh_ptrDrawableStart
         @see #PullToRefresh_ptrDrawableTop
         @see #PullToRefresh_ptrHeaderBackground
         @see #PullToRefresh_ptrHeaderSubTextColor
         @see #PullToRefresh_ptrHeaderTextAppearance
         @see #PullToRefresh_ptrHeaderTextColor
         @see #PullToRefresh_ptrListViewExtrasEnabled
         @see #PullToRefresh_ptrMode
         @see #PullToRefresh_ptrOverScroll
         @see #PullToRefresh_ptrRefreshableViewBackground
         @see #PullToRefresh_ptrRotateDrawableWhilePulling
         @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
         @see #PullToRefresh_ptrShowIndicator
         @see #PullToRefresh_ptrSubHeaderTextAppearance
        */
        public static final int[] PullToRefresh = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 
            0x7f010010, 0x7f010011, 0x7f010012
        };
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#ptrAdapterViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.garremex.xiaobao:ptrAdapterViewBackground
        */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#ptrAnimationStyle}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.garremex.xiaobao:ptrAnimationStyle
        */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#ptrDrawable}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.garremex.xiaobao:ptrDrawable
        */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#ptrDrawableBottom}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.garremex.xiaobao:ptrDrawableBottom
        */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#ptrDrawableEnd}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.garremex.xiaobao:ptrDrawableEnd
        */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#ptrDrawableStart}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.garremex.xiaobao:ptrDrawableStart
        */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#ptrDrawableTop}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.garremex.xiaobao:ptrDrawableTop
        */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#ptrHeaderBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.garremex.xiaobao:ptrHeaderBackground
        */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#ptrHeaderSubTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.garremex.xiaobao:ptrHeaderSubTextColor
        */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#ptrHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.garremex.xiaobao:ptrHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#ptrHeaderTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.garremex.xiaobao:ptrHeaderTextColor
        */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#ptrListViewExtrasEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.garremex.xiaobao:ptrListViewExtrasEnabled
        */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#ptrMode}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.garremex.xiaobao:ptrMode
        */
        public static final int PullToRefresh_ptrMode = 4;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#ptrOverScroll}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.garremex.xiaobao:ptrOverScroll
        */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#ptrRefreshableViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.garremex.xiaobao:ptrRefreshableViewBackground
        */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#ptrRotateDrawableWhilePulling}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.garremex.xiaobao:ptrRotateDrawableWhilePulling
        */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#ptrScrollingWhileRefreshingEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.garremex.xiaobao:ptrScrollingWhileRefreshingEnabled
        */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#ptrShowIndicator}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.garremex.xiaobao:ptrShowIndicator
        */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
          <p>This symbol is the offset where the {@link com.garremex.xiaobao.R.attr#ptrSubHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.

          @attr name com.garremex.xiaobao:ptrSubHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
    };
}
