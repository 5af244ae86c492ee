package com.miribex.photo.sticker;

public final class R {

  public static final class id {

    public static int BOTTOM_END = 2131296257;

    public static int BOTTOM_START = 2131296258;

    public static int FrameLayout1 = 2131296263;

    public static int FrameLayout1_share = 2131296264;

    public static int NO_DEBUG = 2131296268;

    public static int SHOW_ALL = 2131296270;

    public static int SHOW_PATH = 2131296271;

    public static int SHOW_PROGRESS = 2131296272;

    public static int TOP_END = 2131296274;

    public static int TOP_START = 2131296275;

    public static int accelerate = 2131296277;

    public static int accessibility_action_clickable_span = 2131296278;

    public static int accessibility_custom_action_0 = 2131296279;

    public static int accessibility_custom_action_1 = 2131296280;

    public static int accessibility_custom_action_10 = 2131296281;

    public static int accessibility_custom_action_11 = 2131296282;

    public static int accessibility_custom_action_12 = 2131296283;

    public static int accessibility_custom_action_13 = 2131296284;

    public static int accessibility_custom_action_14 = 2131296285;

    public static int accessibility_custom_action_15 = 2131296286;

    public static int accessibility_custom_action_16 = 2131296287;

    public static int accessibility_custom_action_17 = 2131296288;

    public static int accessibility_custom_action_18 = 2131296289;

    public static int accessibility_custom_action_19 = 2131296290;

    public static int accessibility_custom_action_2 = 2131296291;

    public static int accessibility_custom_action_20 = 2131296292;

    public static int accessibility_custom_action_21 = 2131296293;

    public static int accessibility_custom_action_22 = 2131296294;

    public static int accessibility_custom_action_23 = 2131296295;

    public static int accessibility_custom_action_24 = 2131296296;

    public static int accessibility_custom_action_25 = 2131296297;

    public static int accessibility_custom_action_26 = 2131296298;

    public static int accessibility_custom_action_27 = 2131296299;

    public static int accessibility_custom_action_28 = 2131296300;

    public static int accessibility_custom_action_29 = 2131296301;

    public static int accessibility_custom_action_3 = 2131296302;

    public static int accessibility_custom_action_30 = 2131296303;

    public static int accessibility_custom_action_31 = 2131296304;

    public static int accessibility_custom_action_4 = 2131296305;

    public static int accessibility_custom_action_5 = 2131296306;

    public static int accessibility_custom_action_6 = 2131296307;

    public static int accessibility_custom_action_7 = 2131296308;

    public static int accessibility_custom_action_8 = 2131296309;

    public static int accessibility_custom_action_9 = 2131296310;

    public static int actionDown = 2131296311;

    public static int actionDownUp = 2131296312;

    public static int actionUp = 2131296313;

    public static int action_bar = 2131296314;

    public static int action_bar_activity_content = 2131296315;

    public static int action_bar_container = 2131296316;

    public static int action_bar_root = 2131296317;

    public static int action_bar_spinner = 2131296318;

    public static int action_bar_subtitle = 2131296319;

    public static int action_bar_title = 2131296320;

    public static int action_container = 2131296321;

    public static int action_context_bar = 2131296322;

    public static int action_divider = 2131296323;

    public static int action_image = 2131296324;

    public static int action_menu_divider = 2131296325;

    public static int action_menu_presenter = 2131296326;

    public static int action_mode_bar = 2131296327;

    public static int action_mode_bar_stub = 2131296328;

    public static int action_mode_close_button = 2131296329;

    public static int action_share = 2131296330;

    public static int action_text = 2131296331;

    public static int actions = 2131296332;

    public static int activity_chooser_view_content = 2131296333;

    public static int ad_app_icon = 2131296334;

    public static int ad_body = 2131296336;

    public static int ad_call_to_action = 2131296337;

    public static int ad_control_button = 2131296339;

    public static int ad_controls_view = 2131296340;

    public static int ad_headline = 2131296341;

    public static int ad_media = 2131296343;

    public static int ad_options_view = 2131296344;

    public static int ad_presenter_view = 2131296345;

    public static int ad_view_container = 2131296347;

    public static int add = 2131296348;

    public static int adjust_height = 2131296353;

    public static int adjust_width = 2131296357;

    public static int adnativeLayout = 2131296358;

    public static int advertiser_textView = 2131296359;

    public static int alertTitle = 2131296369;

    public static int aligned = 2131296376;

    public static int all = 2131296377;

    public static int allStates = 2131296378;

    public static int always = 2131296380;

    public static int animateToEnd = 2131296381;

    public static int animateToStart = 2131296382;

    public static int antiClockwise = 2131296384;

    public static int anticipate = 2131296385;

    public static int app_open_ad_control_button = 2131296386;

    public static int app_open_ad_control_view = 2131296387;

    public static int applovin_native_ad_content_linear_layout = 2131296389;

    public static int applovin_native_ad_view_container = 2131296390;

    public static int applovin_native_advertiser_text_view = 2131296391;

    public static int applovin_native_badge_text_view = 2131296392;

    public static int applovin_native_body_text_view = 2131296393;

    public static int applovin_native_cta_button = 2131296394;

    public static int applovin_native_icon_and_text_layout = 2131296395;

    public static int applovin_native_icon_image_view = 2131296396;

    public static int applovin_native_icon_view = 2131296397;

    public static int applovin_native_inner_linear_layout = 2131296398;

    public static int applovin_native_inner_parent_layout = 2131296399;

    public static int applovin_native_leader_icon_and_text_layout = 2131296400;

    public static int applovin_native_media_content_view = 2131296401;

    public static int applovin_native_options_view = 2131296402;

    public static int applovin_native_star_rating_view = 2131296403;

    public static int applovin_native_title_text_view = 2131296404;

    public static int apply = 2131296405;

    public static int arc = 2131296406;

    public static int asConfigured = 2131296407;

    public static int async = 2131296408;

    public static int auto = 2131296410;

    public static int autoComplete = 2131296411;

    public static int autoCompleteToEnd = 2131296412;

    public static int autoCompleteToStart = 2131296413;

    public static int av_loading = 2131296415;

    public static int back = 2131296417;

    public static int backImg = 2131296418;

    public static int banner_ad_view_container = 2131296421;

    public static int banner_control_button = 2131296422;

    public static int banner_control_view = 2131296423;

    public static int banner_label = 2131296424;

    public static int banner_view = 2131296425;

    public static int barrier = 2131296426;

    public static int baseline = 2131296427;

    public static int bestChoice = 2131296439;

    public static int bg_sure = 2131296451;

    public static int blocking = 2131296459;

    public static int blur_head = 2131296460;

    public static int blur_selected = 2131296461;

    public static int blur_txt = 2131296462;

    public static int body_text_view = 2131296463;

    public static int bottom = 2131296475;

    public static int bounce = 2131296524;

    public static int browser_actions_header_text = 2131296528;

    public static int browser_actions_menu_item_icon = 2131296529;

    public static int browser_actions_menu_item_text = 2131296530;

    public static int browser_actions_menu_items = 2131296531;

    public static int browser_actions_menu_view = 2131296532;

    public static int btnBackward = 2131296547;

    public static int btnClose = 2131296548;

    public static int btnForward = 2131296550;

    public static int btnLayoutBottom = 2131296551;

    public static int btnLayoutTop = 2131296552;

    public static int btnOpenExternal = 2131296553;

    public static int btnRefresh = 2131296554;

    public static int buttonPanel = 2131296622;

    public static int callMeasure = 2131296643;

    public static int cancel_button = 2131296645;

    public static int card_image = 2131296647;

    public static int carryVelocity = 2131296648;

    public static int center = 2131296653;

    public static int center_horizontal = 2131296656;

    public static int center_vertical = 2131296657;

    public static int chain = 2131296658;

    public static int chain2 = 2131296659;

    public static int checkbox = 2131296662;

    public static int checked = 2131296663;

    public static int chronometer = 2131296664;

    public static int circle_center = 2131296666;

    public static int clear_text = 2131296670;

    public static int click_get_data = 2131296671;

    public static int clip_horizontal = 2131296673;

    public static int clip_vertical = 2131296674;

    public static int clockwise = 2131296675;

    public static int close = 2131296676;

    public static int closest = 2131296677;

    public static int confirm_button = 2131296695;

    public static int constraint = 2131296696;

    public static int container = 2131296697;

    public static int content = 2131296699;

    public static int contentPanel = 2131296700;

    public static int content_list = 2131296706;

    public static int contiguous = 2131296709;

    public static int continuousVelocity = 2131296710;

    public static int coordinator = 2131296711;

    public static int cos = 2131296712;

    public static int counterclockwise = 2131296713;

    public static int cta_button = 2131296715;

    public static int currentState = 2131296716;

    public static int custom = 2131296717;

    public static int customPanel = 2131296718;

    public static int cut = 2131296719;

    public static int dark = 2131296720;

    public static int date_picker_actions = 2131296722;

    public static int decelerate = 2131296723;

    public static int decelerateAndComplete = 2131296724;

    public static int decor_content_parent = 2131296725;

    public static int default_activity_button = 2131296726;

    public static int delete = 2131296727;

    public static int deltaRelative = 2131296730;

    public static int design_bottom_sheet = 2131296732;

    public static int design_menu_item_action_area = 2131296733;

    public static int design_menu_item_action_area_stub = 2131296734;

    public static int design_menu_item_text = 2131296735;

    public static int design_navigation_view = 2131296736;

    public static int detailImageView = 2131296737;

    public static int dialog_button = 2131296739;

    public static int disjoint = 2131296758;

    public static int download = 2131296789;

    public static int download_progress = 2131296791;

    public static int download_status = 2131296792;

    public static int download_tip = 2131296793;

    public static int dragAnticlockwise = 2131296795;

    public static int dragClockwise = 2131296796;

    public static int dragDown = 2131296797;

    public static int dragEnd = 2131296798;

    public static int dragLeft = 2131296799;

    public static int dragRight = 2131296800;

    public static int dragStart = 2131296801;

    public static int dragUp = 2131296802;

    public static int dropdown_menu = 2131296805;

    public static int easeIn = 2131296806;

    public static int easeInOut = 2131296807;

    public static int easeOut = 2131296808;

    public static int east = 2131296809;

    public static int edit_query = 2131296817;

    public static int elastic = 2131296868;

    public static int email_report_tv = 2131296869;

    public static int end = 2131296876;

    public static int endToStart = 2131296877;

    public static int expand_activities_button = 2131296899;

    public static int expanded_menu = 2131296900;

    public static int fade = 2131296902;

    public static int fill = 2131296907;

    public static int fill_horizontal = 2131296908;

    public static int fill_vertical = 2131296909;

    public static int filled = 2131296910;

    public static int filter_head = 2131296912;

    public static int filter_selected = 2131296914;

    public static int filter_txt = 2131296916;

    public static int fixed = 2131296934;

    public static int fl_banner = 2131296935;

    public static int flip = 2131296952;

    public static int floating = 2131296953;

    public static int forever = 2131296963;

    public static int fragment_container_view_tag = 2131296964;

    public static int free_use_image = 2131296973;

    public static int frm_container = 2131296974;

    public static int frost = 2131296975;

    public static int ghost_view = 2131296983;

    public static int ghost_view_holder = 2131296984;

    public static int glide_custom_view_target_tag = 2131296985;

    public static int gone = 2131296986;

    public static int group_divider = 2131296995;

    public static int group_name = 2131296997;

    public static int header_title = 2131297002;

    public static int home = 2131297006;

    public static int honorRequest = 2131297011;

    public static int horizontal = 2131297013;

    public static int horizontal_only = 2131297016;

    public static int icon = 2131297033;

    public static int icon_group = 2131297040;

    public static int icon_image_view = 2131297043;

    public static int icon_only = 2131297046;

    public static int ignore = 2131297051;

    public static int ignoreRequest = 2131297052;

    public static int image = 2131297057;

    public static int imageBackGround = 2131297058;

    public static int imageDownload = 2131297059;

    public static int imageLike = 2131297060;

    public static int imageNew = 2131297061;

    public static int imageOverrideSelect = 2131297062;

    public static int imageView = 2131297063;

    public static int image_banner = 2131297069;

    public static int image_view = 2131297082;

    public static int imgItemSelect = 2131297092;

    public static int img_icon = 2131297121;

    public static int img_main = 2131297138;

    public static int immediateStop = 2131297164;

    public static int included = 2131297165;

    public static int indicator = 2131297167;

    public static int info = 2131297170;

    public static int interstitial_control_button = 2131297173;

    public static int interstitial_control_view = 2131297174;

    public static int invisible = 2131297175;

    public static int inward = 2131297176;

    public static int italic = 2131297179;

    public static int item = 2131297180;

    public static int item_icon = 2131297184;

    public static int item_image = 2131297188;

    public static int item_layout = 2131297189;

    public static int item_text = 2131297204;

    public static int item_touch_helper_previous_elevation = 2131297205;

    public static int jumpToEnd = 2131297273;

    public static int jumpToStart = 2131297274;

    public static int labeled = 2131297285;

    public static int layout = 2131297286;

    public static int left = 2131297307;

    public static int leftToRight = 2131297308;

    public static int light = 2131297318;

    public static int line1 = 2131297320;

    public static int line3 = 2131297321;

    public static int linear = 2131297324;

    public static int listMode = 2131297328;

    public static int listView = 2131297329;

    public static int list_item = 2131297331;

    public static int ll_group = 2131297335;

    public static int lock_tip = 2131297347;

    public static int ly_adtopbar = 2131297351;

    public static int ly_root_container = 2131297385;

    public static int masked = 2131297408;

    public static int match_constraint = 2131297409;

    public static int match_parent = 2131297410;

    public static int material_back = 2131297411;

    public static int material_clock_display = 2131297412;

    public static int material_clock_face = 2131297414;

    public static int material_clock_hand = 2131297415;

    public static int material_clock_period_am_button = 2131297417;

    public static int material_clock_period_pm_button = 2131297418;

    public static int material_clock_period_toggle = 2131297419;

    public static int material_head = 2131297420;

    public static int material_hour_text_input = 2131297421;

    public static int material_hour_tv = 2131297422;

    public static int material_label = 2131297423;

    public static int material_minute_text_input = 2131297424;

    public static int material_minute_tv = 2131297425;

    public static int material_pager = 2131297426;

    public static int material_setting = 2131297427;

    public static int material_textinput_timepicker = 2131297428;

    public static int material_timepicker_cancel_button = 2131297429;

    public static int material_timepicker_container = 2131297430;

    public static int material_timepicker_mode_button = 2131297431;

    public static int material_timepicker_ok_button = 2131297432;

    public static int material_timepicker_view = 2131297433;

    public static int material_value_index = 2131297434;

    public static int mbridge_bottom_finger_bg = 2131297444;

    public static int mbridge_bottom_icon_iv = 2131297445;

    public static int mbridge_bottom_item_rl = 2131297446;

    public static int mbridge_bottom_iv = 2131297447;

    public static int mbridge_bottom_play_bg = 2131297448;

    public static int mbridge_bottom_ration = 2131297449;

    public static int mbridge_bottom_title_tv = 2131297450;

    public static int mbridge_bt_container = 2131297451;

    public static int mbridge_bt_container_root = 2131297452;

    public static int mbridge_center_view = 2131297453;

    public static int mbridge_choice_frl = 2131297454;

    public static int mbridge_choice_one_countdown_tv = 2131297455;

    public static int mbridge_cta_layout = 2131297456;

    public static int mbridge_ec_layout_center = 2131297457;

    public static int mbridge_ec_layout_top = 2131297458;

    public static int mbridge_full_animation_content = 2131297459;

    public static int mbridge_full_animation_player = 2131297460;

    public static int mbridge_full_iv_close = 2131297461;

    public static int mbridge_full_pb_loading = 2131297462;

    public static int mbridge_full_player_parent = 2131297463;

    public static int mbridge_full_rl_close = 2131297464;

    public static int mbridge_full_rl_playcontainer = 2131297465;

    public static int mbridge_full_tv_display_content = 2131297466;

    public static int mbridge_full_tv_display_description = 2131297467;

    public static int mbridge_full_tv_display_icon = 2131297468;

    public static int mbridge_full_tv_display_title = 2131297469;

    public static int mbridge_full_tv_feeds_star = 2131297470;

    public static int mbridge_full_tv_install = 2131297471;

    public static int mbridge_interstitial_iv_close = 2131297472;

    public static int mbridge_interstitial_pb = 2131297473;

    public static int mbridge_interstitial_wv = 2131297474;

    public static int mbridge_iv_adbanner = 2131297475;

    public static int mbridge_iv_adbanner_bg = 2131297476;

    public static int mbridge_iv_appicon = 2131297477;

    public static int mbridge_iv_close = 2131297478;

    public static int mbridge_iv_flag = 2131297479;

    public static int mbridge_iv_icon = 2131297480;

    public static int mbridge_iv_iconbg = 2131297481;

    public static int mbridge_iv_link = 2131297482;

    public static int mbridge_iv_logo = 2131297483;

    public static int mbridge_iv_pause = 2131297484;

    public static int mbridge_iv_play = 2131297485;

    public static int mbridge_iv_playend_pic = 2131297486;

    public static int mbridge_iv_sound = 2131297487;

    public static int mbridge_iv_sound_animation = 2131297488;

    public static int mbridge_iv_vastclose = 2131297489;

    public static int mbridge_iv_vastok = 2131297490;

    public static int mbridge_layout_bottomLayout = 2131297491;

    public static int mbridge_ll_loading = 2131297492;

    public static int mbridge_ll_playerview_container = 2131297493;

    public static int mbridge_more_offer_ll_item = 2131297504;

    public static int mbridge_my_big_img = 2131297506;

    public static int mbridge_native_ec_controller = 2131297507;

    public static int mbridge_native_ec_layout = 2131297509;

    public static int mbridge_native_endcard_feed_btn = 2131297511;

    public static int mbridge_native_pb = 2131297514;

    public static int mbridge_native_rl_root = 2131297515;

    public static int mbridge_nativex_webview_layout = 2131297516;

    public static int mbridge_nativex_webview_layout_webview = 2131297517;

    public static int mbridge_playercommon_ll_loading = 2131297522;

    public static int mbridge_playercommon_ll_sur_container = 2131297523;

    public static int mbridge_playercommon_rl_root = 2131297524;

    public static int mbridge_progress = 2131297525;

    public static int mbridge_reward_choice_one_like_iv = 2131297530;

    public static int mbridge_reward_click_tv = 2131297531;

    public static int mbridge_reward_desc_tv = 2131297533;

    public static int mbridge_reward_end_card_item_iv = 2131297534;

    public static int mbridge_reward_end_card_item_title_tv = 2131297535;

    public static int mbridge_reward_end_card_like_tv = 2131297536;

    public static int mbridge_reward_end_card_more_offer_rl = 2131297537;

    public static int mbridge_reward_end_card_offer_title_rl = 2131297538;

    public static int mbridge_reward_icon_riv = 2131297540;

    public static int mbridge_reward_logo_iv = 2131297541;

    public static int mbridge_reward_stars_mllv = 2131297546;

    public static int mbridge_reward_title_tv = 2131297547;

    public static int mbridge_rl_content = 2131297548;

    public static int mbridge_rl_mediaview_root = 2131297549;

    public static int mbridge_rl_playing_close = 2131297550;

    public static int mbridge_sound_switch = 2131297551;

    public static int mbridge_sv_starlevel = 2131297571;

    public static int mbridge_tag_icon = 2131297572;

    public static int mbridge_tag_title = 2131297573;

    public static int mbridge_temp_container = 2131297574;

    public static int mbridge_textureview = 2131297577;

    public static int mbridge_title_layout = 2131297578;

    public static int mbridge_top_control = 2131297579;

    public static int mbridge_top_finger_bg = 2131297580;

    public static int mbridge_top_icon_iv = 2131297581;

    public static int mbridge_top_item_rl = 2131297582;

    public static int mbridge_top_iv = 2131297583;

    public static int mbridge_top_play_bg = 2131297584;

    public static int mbridge_top_ration = 2131297585;

    public static int mbridge_top_title_tv = 2131297586;

    public static int mbridge_tv_appdesc = 2131297587;

    public static int mbridge_tv_apptitle = 2131297588;

    public static int mbridge_tv_count = 2131297589;

    public static int mbridge_tv_cta = 2131297590;

    public static int mbridge_tv_desc = 2131297591;

    public static int mbridge_tv_install = 2131297593;

    public static int mbridge_tv_number = 2131297594;

    public static int mbridge_tv_number_layout = 2131297595;

    public static int mbridge_tv_title = 2131297597;

    public static int mbridge_tv_vasttag = 2131297598;

    public static int mbridge_tv_vasttitle = 2131297599;

    public static int mbridge_vec_btn = 2131297600;

    public static int mbridge_vec_iv_close = 2131297601;

    public static int mbridge_vec_iv_icon = 2131297602;

    public static int mbridge_vec_tv_desc = 2131297603;

    public static int mbridge_vec_tv_title = 2131297604;

    public static int mbridge_vfpv = 2131297605;

    public static int mbridge_vfpv_fl = 2131297606;

    public static int mbridge_video_common_alertview_cancel_button = 2131297607;

    public static int mbridge_video_common_alertview_confirm_button = 2131297608;

    public static int mbridge_video_common_alertview_contentview = 2131297609;

    public static int mbridge_video_common_alertview_contentview_scrollview = 2131297610;

    public static int mbridge_video_common_alertview_titleview = 2131297612;

    public static int mbridge_video_progress_bar = 2131297613;

    public static int mbridge_video_templete_container = 2131297614;

    public static int mbridge_video_templete_progressbar = 2131297615;

    public static int mbridge_video_templete_videoview = 2131297616;

    public static int mbridge_video_templete_webview_parent = 2131297617;

    public static int mbridge_videoview_bg = 2131297618;

    public static int mbridge_view_cover = 2131297619;

    public static int mbridge_viewgroup_ctaroot = 2131297620;

    public static int mbridge_windwv_close = 2131297621;

    public static int mbridge_windwv_content_rl = 2131297622;

    public static int media_view_container = 2131297623;

    public static int message = 2131297634;

    public static int middle = 2131297635;

    public static int mini = 2131297638;

    public static int month_grid = 2131297642;

    public static int month_navigation_bar = 2131297643;

    public static int month_navigation_fragment_toggle = 2131297644;

    public static int month_navigation_next = 2131297645;

    public static int month_navigation_previous = 2131297646;

    public static int month_title = 2131297647;

    public static int more_stickers = 2131297652;

    public static int motion_base = 2131297655;

    public static int mrec_ad_view_container = 2131297656;

    public static int mrec_control_button = 2131297657;

    public static int mrec_control_view = 2131297658;

    public static int mtrl_anchor_parent = 2131297659;

    public static int mtrl_calendar_day_selector_frame = 2131297660;

    public static int mtrl_calendar_days_of_week = 2131297661;

    public static int mtrl_calendar_frame = 2131297662;

    public static int mtrl_calendar_main_pane = 2131297663;

    public static int mtrl_calendar_months = 2131297664;

    public static int mtrl_calendar_selection_frame = 2131297665;

    public static int mtrl_calendar_text_input_frame = 2131297666;

    public static int mtrl_calendar_year_selector_frame = 2131297667;

    public static int mtrl_card_checked_layer_id = 2131297668;

    public static int mtrl_child_content_container = 2131297669;

    public static int mtrl_internal_children_alpha_tag = 2131297670;

    public static int mtrl_motion_snapshot_view = 2131297671;

    public static int mtrl_picker_fullscreen = 2131297672;

    public static int mtrl_picker_header = 2131297673;

    public static int mtrl_picker_header_selection_text = 2131297674;

    public static int mtrl_picker_header_title_and_selection = 2131297675;

    public static int mtrl_picker_header_toggle = 2131297676;

    public static int mtrl_picker_text_input_date = 2131297677;

    public static int mtrl_picker_text_input_range_end = 2131297678;

    public static int mtrl_picker_text_input_range_start = 2131297679;

    public static int mtrl_picker_title_text = 2131297680;

    public static int mtrl_view_tag_bottom_padding = 2131297681;

    public static int multiply = 2131297682;

    public static int name = 2131297683;

    public static int native_ad_view_container = 2131297694;

    public static int native_control_button = 2131297697;

    public static int native_control_view = 2131297698;

    public static int navigation_bar_item_icon_view = 2131297707;

    public static int navigation_bar_item_labels_group = 2131297708;

    public static int navigation_bar_item_large_label_view = 2131297709;

    public static int navigation_bar_item_small_label_view = 2131297710;

    public static int navigation_header_container = 2131297711;

    public static int net_data_loading = 2131297712;

    public static int never = 2131297713;

    public static int neverCompleteToEnd = 2131297714;

    public static int neverCompleteToStart = 2131297715;

    public static int new_item_banner = 2131297718;

    public static int new_item_download = 2131297719;

    public static int noState = 2131297723;

    public static int none = 2131297725;

    public static int normal = 2131297727;

    public static int north = 2131297728;

    public static int notification_background = 2131297729;

    public static int notification_main_column = 2131297730;

    public static int notification_main_column_container = 2131297731;

    public static int off = 2131297732;

    public static int on = 2131297737;

    public static int outline = 2131297753;

    public static int outward = 2131297754;

    public static int overshoot = 2131297756;

    public static int packed = 2131297761;

    public static int pager = 2131297762;

    public static int pager_item_download_progress = 2131297763;

    public static int pager_item_download_tip = 2131297764;

    public static int parallax = 2131297766;

    public static int parent = 2131297767;

    public static int parentPanel = 2131297768;

    public static int parentRelative = 2131297769;

    public static int parent_matrix = 2131297770;

    public static int password_toggle = 2131297772;

    public static int path = 2131297773;

    public static int pathRelative = 2131297774;

    public static int percent = 2131297778;

    public static int pin = 2131297788;

    public static int position = 2131297796;

    public static int postLayout = 2131297797;

    public static int progress = 2131297814;

    public static int progressBar = 2131297815;

    public static int progressBar1 = 2131297816;

    public static int progress_bar = 2131297818;

    public static int progress_circular = 2131297819;

    public static int progress_horizontal = 2131297820;

    public static int radio = 2131297822;

    public static int rectangles = 2131297851;

    public static int recyclerview_1 = 2131297857;

    public static int report_ad_button = 2131297861;

    public static int reverseSawtooth = 2131297867;

    public static int review_back = 2131297868;

    public static int reward_free_use_toast = 2131297869;

    public static int reward_loading = 2131297870;

    public static int reward_res_tip = 2131297871;

    public static int rewarded_control_button = 2131297872;

    public static int rewarded_control_view = 2131297873;

    public static int right = 2131297875;

    public static int rightToLeft = 2131297876;

    public static int right_icon = 2131297877;

    public static int right_side = 2131297878;

    public static int root_container = 2131297883;

    public static int rounded = 2131297888;

    public static int row_index_key = 2131297890;

    public static int ry_item = 2131297895;

    public static int save_non_transition_alpha = 2131297901;

    public static int save_overlay_view = 2131297902;

    public static int sawtooth = 2131297903;

    public static int scale = 2131297904;

    public static int screen = 2131297907;

    public static int scroll = 2131297908;

    public static int scrollIndicatorDown = 2131297909;

    public static int scrollIndicatorUp = 2131297910;

    public static int scrollView = 2131297911;

    public static int scrollable = 2131297912;

    public static int search_badge = 2131297913;

    public static int search_bar = 2131297914;

    public static int search_button = 2131297915;

    public static int search_close_btn = 2131297916;

    public static int search_edit_frame = 2131297917;

    public static int search_go_btn = 2131297918;

    public static int search_mag_icon = 2131297919;

    public static int search_plate = 2131297920;

    public static int search_src_text = 2131297921;

    public static int search_voice_btn = 2131297922;

    public static int select_dialog_listview = 2131297942;

    public static int selected = 2131297943;

    public static int selection_type = 2131297945;

    public static int sharedValueSet = 2131297991;

    public static int sharedValueUnset = 2131297992;

    public static int shortcut = 2131297993;

    public static int show_mrec_button = 2131297998;

    public static int show_native_button = 2131297999;

    public static int sin = 2131298001;

    public static int skipped = 2131298007;

    public static int slide = 2131298008;

    public static int smaato_sdk_core_progress_view_id = 2131298009;

    public static int smaato_sdk_interstitial_close = 2131298010;

    public static int smaato_sdk_interstitial_content = 2131298011;

    public static int smaato_sdk_interstitial_loading = 2131298013;

    public static int smaato_sdk_rewarded_ads_close = 2131298014;

    public static int smaato_sdk_rewarded_ads_content = 2131298015;

    public static int smaato_sdk_video_companion_view_id = 2131298016;

    public static int smaato_sdk_video_icon_view_id = 2131298017;

    public static int smaato_sdk_video_mute_button = 2131298018;

    public static int smaato_sdk_video_player_layout = 2131298019;

    public static int smaato_sdk_video_player_surface_layout = 2131298020;

    public static int smaato_sdk_video_skip_button = 2131298021;

    public static int smaato_sdk_video_surface_holder_view_id = 2131298023;

    public static int smaato_sdk_video_video_player_view_id = 2131298024;

    public static int smaato_sdk_video_video_progress = 2131298025;

    public static int smaato_sdk_video_watermark_button_id = 2131298026;

    public static int snackbar_action = 2131298027;

    public static int snackbar_text = 2131298028;

    public static int sort = 2131298034;

    public static int south = 2131298035;

    public static int spacer = 2131298038;

    public static int special_effects_controller_view_tag = 2131298039;

    public static int spinnerImageView = 2131298040;

    public static int spline = 2131298041;

    public static int split_action_bar = 2131298042;

    public static int spread = 2131298045;

    public static int spread_inside = 2131298046;

    public static int spring = 2131298047;

    public static int square = 2131298048;

    public static int src_atop = 2131298051;

    public static int src_in = 2131298052;

    public static int src_over = 2131298053;

    public static int standard = 2131298054;

    public static int start = 2131298057;

    public static int startHorizontal = 2131298063;

    public static int startToEnd = 2131298064;

    public static int startVertical = 2131298065;

    public static int staticLayout = 2131298066;

    public static int staticPostLayout = 2131298067;

    public static int status_textview = 2131298068;

    public static int sticker_download_progress = 2131298070;

    public static int sticker_gridView = 2131298071;

    public static int sticker_group_icon = 2131298072;

    public static int sticker_icon_lock = 2131298074;

    public static int sticker_reward_tag = 2131298081;

    public static int sticker_txt = 2131298082;

    public static int stickers_banner = 2131298083;

    public static int stickers_group_icon = 2131298084;

    public static int stickers_head = 2131298085;

    public static int stickers_image = 2131298086;

    public static int stickers_name = 2131298087;

    public static int stickers_nums = 2131298088;

    public static int stickers_rights = 2131298089;

    public static int stickers_selected = 2131298090;

    public static int stickers_show = 2131298091;

    public static int stop = 2131298093;

    public static int stretch = 2131298096;

    public static int submenuarrow = 2131298098;

    public static int submit_area = 2131298099;

    public static int tabMode = 2131298101;

    public static int tag_accessibility_actions = 2131298110;

    public static int tag_accessibility_clickable_spans = 2131298111;

    public static int tag_accessibility_heading = 2131298112;

    public static int tag_accessibility_pane_title = 2131298113;

    public static int tag_on_apply_window_listener = 2131298119;

    public static int tag_on_receive_content_listener = 2131298120;

    public static int tag_on_receive_content_mime_types = 2131298121;

    public static int tag_screen_reader_focusable = 2131298122;

    public static int tag_state_description = 2131298123;

    public static int tag_transition_group = 2131298124;

    public static int tag_unhandled_key_event_manager = 2131298125;

    public static int tag_unhandled_key_listeners = 2131298126;

    public static int tag_window_insets_animation_callback = 2131298127;

    public static int text = 2131298134;

    public static int text2 = 2131298135;

    public static int textSpacerNoButtons = 2131298137;

    public static int textSpacerNoTitle = 2131298138;

    public static int textView = 2131298141;

    public static int textView1 = 2131298142;

    public static int text_input_end_icon = 2131298152;

    public static int text_input_error_icon = 2131298153;

    public static int text_input_start_icon = 2131298154;

    public static int textinput_counter = 2131298160;

    public static int textinput_error = 2131298161;

    public static int textinput_helper_text = 2131298162;

    public static int textinput_placeholder = 2131298163;

    public static int textinput_prefix_text = 2131298164;

    public static int textinput_suffix_text = 2131298165;

    public static int time = 2131298166;

    public static int title = 2131298168;

    public static int titleDividerNoCustom = 2131298169;

    public static int title_template = 2131298171;

    public static int title_text_view = 2131298172;

    public static int to_online_progress = 2131298173;

    public static int toolbar = 2131298175;

    public static int top = 2131298178;

    public static int topPanel = 2131298179;

    public static int topbar = 2131298189;

    public static int touch_outside = 2131298192;

    public static int transition_current_scene = 2131298196;

    public static int transition_layout_save = 2131298198;

    public static int transition_position = 2131298200;

    public static int transition_scene_layoutid_cache = 2131298201;

    public static int transition_transform = 2131298202;

    public static int triangle = 2131298203;

    public static int tvHostname = 2131298205;

    public static int txt_tip = 2131298258;

    public static int unchecked = 2131298263;

    public static int underline = 2131298264;

    public static int uniform = 2131298265;

    public static int unlabeled = 2131298266;

    public static int up = 2131298267;

    public static int utvBottomIconView = 2131298269;

    public static int utvLeftIconView = 2131298270;

    public static int utvRightIconView = 2131298271;

    public static int utvTopIconView = 2131298272;

    public static int vTopBack = 2131298278;

    public static int vertical = 2131298280;

    public static int vertical_only = 2131298281;

    public static int view_offset_helper = 2131298301;

    public static int view_tag_select_bottom = 2131298308;

    public static int view_transition = 2131298309;

    public static int view_tree_lifecycle_owner = 2131298310;

    public static int view_tree_on_back_pressed_dispatcher_owner = 2131298311;

    public static int view_tree_saved_state_registry_owner = 2131298312;

    public static int view_tree_view_model_store_owner = 2131298313;

    public static int viewpager_1 = 2131298314;

    public static int visible = 2131298315;

    public static int visible_removing_fragment_view_tag = 2131298316;

    public static int vp_banner = 2131298317;

    public static int webView = 2131298321;

    public static int west = 2131298324;

    public static int wide = 2131298325;

    public static int withinBounds = 2131298328;

    public static int wrap = 2131298329;

    public static int wrap_content = 2131298330;

    public static int wrap_content_constrained = 2131298331;

    public static int x_left = 2131298332;

    public static int x_right = 2131298333;
  }
}
