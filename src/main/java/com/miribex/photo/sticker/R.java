package com.miribex.photo.sticker;

public final class R {

 public static final class anim {
  public static int abc_fade_in=0x7f010000;
  public static int abc_fade_out=0x7f010001;
  public static int abc_grow_fade_in_from_bottom=0x7f010002;
  public static int abc_popup_enter=0x7f010003;
  public static int abc_popup_exit=0x7f010004;
  public static int abc_shrink_fade_out_from_bottom=0x7f010005;
  public static int abc_slide_in_bottom=0x7f010006;
  public static int abc_slide_in_top=0x7f010007;
  public static int abc_slide_out_bottom=0x7f010008;
  public static int abc_slide_out_top=0x7f010009;
  public static int abc_tooltip_enter=0x7f01000a;
  public static int abc_tooltip_exit=0x7f01000b;
  public static int btn_checkbox_to_checked_box_inner_merged_animation=0x7f01000f;
  public static int btn_checkbox_to_checked_box_outer_merged_animation=0x7f010010;
  public static int btn_checkbox_to_checked_icon_null_animation=0x7f010011;
  public static int btn_checkbox_to_unchecked_box_inner_merged_animation=0x7f010012;
  public static int btn_checkbox_to_unchecked_check_path_merged_animation=0x7f010013;
  public static int btn_checkbox_to_unchecked_icon_null_animation=0x7f010014;
  public static int btn_radio_to_off_mtrl_dot_group_animation=0x7f010015;
  public static int btn_radio_to_off_mtrl_ring_outer_animation=0x7f010016;
  public static int btn_radio_to_off_mtrl_ring_outer_path_animation=0x7f010017;
  public static int btn_radio_to_on_mtrl_dot_group_animation=0x7f010018;
  public static int btn_radio_to_on_mtrl_ring_outer_animation=0x7f010019;
  public static int btn_radio_to_on_mtrl_ring_outer_path_animation=0x7f01001a;
  public static int design_bottom_sheet_slide_in=0x7f01001d;
  public static int design_bottom_sheet_slide_out=0x7f01001e;
  public static int design_snackbar_in=0x7f01001f;
  public static int design_snackbar_out=0x7f010020;
  public static int fragment_fast_out_extra_slow_in=0x7f010022;
  public static int mbridge_reward_activity_open=0x7f010030;
  public static int mbridge_reward_activity_stay=0x7f010031;
  public static int mtrl_bottom_sheet_slide_in=0x7f010032;
  public static int mtrl_bottom_sheet_slide_out=0x7f010033;
  public static int mtrl_card_lowers_interpolator=0x7f010034;
  public static int tt_dislike_animation_dismiss=0x7f010037;
  public static int tt_dislike_animation_show=0x7f010038;
  public static int tt_fade_out=0x7f010039;
  public static int tt_loading_two_icon_scale=0x7f01003a;
  public static int tt_text_animation_x_in=0x7f01003b;
  public static int tt_text_animation_y_in=0x7f01003c;
  public static int tt_text_animation_y_out=0x7f01003d;

 }
 public static final class animator {
  public static int design_appbar_state_list_animator=0x7f020000;
  public static int design_fab_hide_motion_spec=0x7f020001;
  public static int design_fab_show_motion_spec=0x7f020002;

  public static int fragment_close_enter=0x7f020003;
  public static int fragment_close_exit=0x7f020004;
  public static int fragment_fade_enter=0x7f020005;
  public static int fragment_fade_exit=0x7f020006;
  public static int fragment_open_enter=0x7f020007;
  public static int fragment_open_exit=0x7f020008;

  public static int gs_bottom_in = 0x7f020009;
  public static int gs_bottom_out = 0x7f02000a;
  public static int gs_exit_out = 0x7f02000b;
  public static int gs_scale_with_alpha = 0x7f02000c;

  public static int mtrl_btn_state_list_anim=0x7f020019;
  public static int mtrl_btn_unelevated_state_list_anim=0x7f02001a;
  public static int mtrl_card_state_list_anim=0x7f02001b;
  public static int mtrl_chip_state_list_anim=0x7f02001c;
  public static int mtrl_extended_fab_change_size_collapse_motion_spec=0x7f02001d;
  public static int mtrl_extended_fab_change_size_expand_motion_spec=0x7f02001e;
  public static int mtrl_extended_fab_hide_motion_spec=0x7f02001f;
  public static int mtrl_extended_fab_show_motion_spec=0x7f020020;
  public static int mtrl_extended_fab_state_list_animator=0x7f020021;

  public static int mtrl_fab_hide_motion_spec=0x7f020022;
  public static int mtrl_fab_show_motion_spec=0x7f020023;
  public static int mtrl_fab_transformation_sheet_collapse_spec=0x7f020024;
  public static int mtrl_fab_transformation_sheet_expand_spec=0x7f020025;

 }
 public static final class bool {
  public static int abc_action_bar_embed_tabs=0x7f050000;
  public static int abc_config_actionMenuItemAllCaps=0x7f050001;
  public static int default_circle_indicator_centered=0x7f050002;
  public static int default_circle_indicator_snap=0x7f050003;
  public static int default_line_indicator_centered=0x7f050004;
  public static int default_title_indicator_selected_bold=0x7f050005;
  public static int default_underline_indicator_fades=0x7f050006;
  public static int enable_system_alarm_service_default=0x7f050007;
  public static int enable_system_foreground_service_default=0x7f050008;
  public static int enable_system_job_service_default=0x7f050009;
  public static int mtrl_btn_textappearance_all_caps=0x7f05000a;
  public static int workmanager_test_configuration=0x7f05000b;

 }
}
