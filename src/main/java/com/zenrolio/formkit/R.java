package com.zenrolio.formkit;

public final class R {
    private R() {}

    public static final class drawable {
        public static int account=0x7f07007e;
        public static int account_sel=0x7f07007f;
        public static int add_2__2_=0x7f070080;
        public static int baseline_add_24=0x7f070083;
        public static int baseline_add_circle_24=0x7f070084;
        public static int baseline_do_disturb_on_24=0x7f070087;
        public static int baseline_person_24=0x7f070088;
        public static int baseline_remove_24=0x7f070089;
        public static int baseline_sort_24=0x7f07008a;
        public static int baseline_star_purple500_24=0x7f07008b;
        public static int basic_plan=0x7f07008c;
        public static int blue_shape=0x7f07008d;
        public static int click_calender=0x7f07009a;
        public static int click_check=0x7f07009b;
        public static int click_drop=0x7f07009c;
        public static int click_file=0x7f07009d;
        public static int click_long=0x7f07009e;
        public static int click_radio=0x7f07009f;
        public static int click_short=0x7f0700a0;
        public static int dark___pemium=0x7f0700b6;
        public static int delete__2_=0x7f0700b7;
        public static int div=0x7f0700bd;
        public static int forgot_password=0x7f0700be;
        public static int frame_calender=0x7f0700bf;
        public static int frame_check=0x7f0700c0;
        public static int frame_drop=0x7f0700c1;
        public static int frame_file=0x7f0700c2;
        public static int frame_long=0x7f0700c3;
        public static int frame_radio=0x7f0700c4;
        public static int frame_short=0x7f0700c5;
        public static int ic_add=0x7f0700c8;
        public static int ic_add_new1=0x7f0700c9;
        public static int ic_add_new2=0x7f0700ca;
        public static int ic_add_new3=0x7f0700cb;
        public static int ic_add_new4=0x7f0700cc;
        public static int ic_arrow=0x7f0700cd;
        public static int ic_arrow_1=0x7f0700ce;
        public static int ic_arrow_2=0x7f0700cf;
        public static int ic_arrow_3=0x7f0700d0;
        public static int ic_arrow_4=0x7f0700d1;
        public static int ic_arrow_right=0x7f0700d3;
        public static int ic_attachment=0x7f0700d4;
        public static int ic_back_arrow=0x7f0700d5;
        public static int ic_back_white=0x7f0700d6;
        public static int ic_calendar=0x7f0700d7;
        public static int ic_camera=0x7f0700de;
        public static int ic_check=0x7f0700df;
        public static int ic_check_icon=0x7f0700e0;
        public static int ic_color=0x7f0700e3;
        public static int ic_copy=0x7f0700e4;
        public static int ic_cross=0x7f0700e5;
        public static int ic_deactivate=0x7f0700e6;
        public static int ic_decr=0x7f0700e7;
        public static int ic_delete=0x7f0700e8;
        public static int ic_delete_field=0x7f0700e9;
        public static int ic_details=0x7f0700ea;
        public static int ic_down=0x7f0700eb;
        public static int ic_down_arrow=0x7f0700ec;
        public static int ic_download=0x7f0700ed;
        public static int ic_edit=0x7f0700ee;
        public static int ic_faq=0x7f0700ef;
        public static int ic_faq_question=0x7f0700f0;
        public static int ic_file=0x7f0700f1;
        public static int ic_form=0x7f0700f2;
        public static int ic_gallery=0x7f0700f3;
        public static int ic_google=0x7f0700f4;
        public static int ic_help=0x7f0700f5;
        public static int ic_incr=0x7f0700f6;
        public static int ic_launcher_background=0x7f0700f8;
        public static int ic_launcher_foreground=0x7f0700f9;
        public static int ic_launcher_icon=0x7f0700fa;
        public static int ic_link=0x7f0700fb;
        public static int ic_logo_workspace=0x7f0700fc;
        public static int ic_logout=0x7f0700fd;
        public static int ic_long=0x7f0700fe;
        public static int ic_new=0x7f070106;
        public static int ic_otp=0x7f070107;
        public static int ic_palette=0x7f070108;
        public static int ic_person_outline=0x7f070109;
        public static int ic_plus=0x7f07010a;
        public static int ic_premium=0x7f07010b;
        public static int ic_privacy=0x7f07010c;
        public static int ic_profile_delete=0x7f07010d;
        public static int ic_radio=0x7f07010e;
        public static int ic_req=0x7f07010f;
        public static int ic_required=0x7f070110;
        public static int ic_reset=0x7f070111;
        public static int ic_rest_password=0x7f070112;
        public static int ic_search=0x7f070113;
        public static int ic_share=0x7f070115;
        public static int ic_short=0x7f070116;
        public static int ic_sort=0x7f070117;
        public static int ic_splash=0x7f070118;
        public static int ic_splash_noti=0x7f070119;
        public static int ic_splash_png=0x7f07011a;
        public static int ic_star=0x7f07011b;
        public static int ic_subscribed=0x7f07011c;
        public static int ic_terms_and_conditions=0x7f07011d;
        public static int ic_tick=0x7f07011e;
        public static int ic_time=0x7f07011f;
        public static int ic_user=0x7f070120;
        public static int img_1=0x7f070122;
        public static int img_launcher_blue_shape=0x7f070123;
        public static int login_img=0x7f070125;
        public static int no_data=0x7f070161;
        public static int not_found=0x7f070162;
        public static int noti=0x7f070163;
        public static int noti_sel=0x7f070164;
        public static int notification=0x7f070165;
        public static int onboarding=0x7f070173;
        public static int otp_design=0x7f070174;
        public static int reset_password_svg=0x7f070175;
        public static int signup_img=0x7f070176;
        public static int subscription_screen=0x7f070177;
        public static int white_image=0x7f07017b;
        public static int work=0x7f07017c;
        public static int work_sel=0x7f07017d;
        public static int workspace_img=0x7f07017e;
        public static int workspace_svg=0x7f07017f;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher=0x7f0d0000;
        public static int ic_launcher_foreground=0x7f0d0001;
        public static int ic_launcher_round=0x7f0d0002;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name=0x7f10001c;
        public static int com_google_firebase_crashlytics_mapping_file_id=0x7f100031;
        public static int confirm_password=0x7f100044;
        public static int default_web_client_id=0x7f100047;
        public static int email=0x7f100049;
        public static int gcm_defaultSenderId=0x7f100050;
        public static int google_api_key=0x7f100051;
        public static int google_app_id=0x7f100052;
        public static int google_cloud_server_client_id=0x7f100053;
        public static int google_crash_reporting_api_key=0x7f100054;
        public static int google_storage_bucket=0x7f100055;
        public static int log_in=0x7f10005b;
        public static int login_description=0x7f10005c;
        public static int password=0x7f1000fb;
        public static int project_id=0x7f100101;
        public static int question1=0x7f100102;
        public static int sign_up=0x7f10010c;
        public static int signup_description=0x7f10010d;
        public static int terms_and_conditions=0x7f100115;
        public static int username=0x7f100118;
        public static int welcome=0x7f100119;

        private string() {}
    }

    public static final class color {
        public static int add_attachment=0x7f05001b;
        public static int ash_2=0x7f05001e;
        public static int black=0x7f050023;
        public static int blue=0x7f050024;
        public static int cancel=0x7f05002f;
        public static int dark=0x7f05003f;
        public static int dark_ash=0x7f050040;
        public static int dark_gray=0x7f050041;
        public static int divider=0x7f05006c;
        public static int error_border=0x7f05006d;
        public static int error_container=0x7f050070;
        public static int faq_answer=0x7f050071;
        public static int faq_question=0x7f050072;
        public static int gray=0x7f050075;
        public static int inactive=0x7f050078;
        public static int light_ash=0x7f050079;
        public static int light_blue=0x7f05007a;
        public static int light_gray=0x7f05007b;
        public static int light_pink=0x7f05007c;
        public static int light_purple=0x7f05007d;
        public static int light_yellow=0x7f05007e;
        public static int limit=0x7f05007f;
        public static int link_blue=0x7f050080;
        public static int mail_blue=0x7f050234;
        public static int pink=0x7f050312;
        public static int purple=0x7f05031b;
        public static int purple_200=0x7f05031c;
        public static int purple_500=0x7f05031d;
        public static int purple_700=0x7f05031e;
        public static int sky_blue=0x7f050325;
        public static int teal_200=0x7f05032c;
        public static int teal_700=0x7f05032d;
        public static int validation=0x7f050330;
        public static int white=0x7f050333;
        public static int yellow=0x7f050334;

        private color() {}
    }

    public static final class style {
        public static int Theme_CustomSplashScreenTheme=0x7f11022b;
        public static int Theme_Formkit=0x7f110232;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules=0x7f130000;
        public static int data_extraction_rules=0x7f130001;

        private xml() {}
    }
}
