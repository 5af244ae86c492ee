/*
 * Maps drawable names to int resource IDs for org.obvivex.sysresource, one public static field per
 * name, with no methods, no other state and no call order to keep. Each value follows the Android
 * resource-ID layout 0xPPTTEEEE: the top byte is the package (0x7f here), the next byte is the
 * resource type (0x08 for every field in this class), and the low 16 bits are the entry index. The
 * fields are declared in name order, and their values rise with that order, though not always by
 * one.
 */
package org.obvivex.sysresource;

/**
 * Every field is static, so code reads them as R$drawable.name and never needs an instance. The
 * final modifier on the class only stops subclassing; it does not make the fields constant.
 */
public final class R$drawable {
  /**
   * The fields are not final, so javac does not treat them as compile-time constants. As a result
   * they cannot be used as switch case labels, each reference reads the current value at run time,
   * and any code can reassign them. For example, 0x7f080032 splits into package 0x7f, type 0x08
   * and entry 0x0032, which is entry 50.
   */
  public static int abc_ab_share_pack_mtrl_alpha=0x7f080032;
  public static int abc_action_bar_item_background_material=0x7f080033;
  public static int abc_btn_borderless_material=0x7f080034;
  public static int abc_btn_check_material=0x7f080035;
  public static int abc_btn_check_material_anim=0x7f080036;
  /**
   * Names that differ only in a suffix, such as the _000 and _015 pair, get neighbouring IDs
   * (0x7f080037 and 0x7f080038) only because of sort order. Code should refer to each field by
   * name rather than derive one ID by adding an offset to another.
   */
  public static int abc_btn_check_to_on_mtrl_000=0x7f080037;
  public static int abc_btn_check_to_on_mtrl_015=0x7f080038;
  public static int abc_btn_colored_material=0x7f080039;
  public static int abc_btn_default_mtrl_shape=0x7f08003a;
  public static int abc_btn_radio_material=0x7f08003b;
  public static int abc_btn_radio_material_anim=0x7f08003c;
  public static int abc_btn_radio_to_on_mtrl_000=0x7f08003d;
  public static int abc_btn_radio_to_on_mtrl_015=0x7f08003e;
  public static int abc_btn_switch_to_on_mtrl_00001=0x7f08003f;
  public static int abc_btn_switch_to_on_mtrl_00012=0x7f080040;
  public static int abc_cab_background_internal_bg=0x7f080041;
  public static int abc_cab_background_top_material=0x7f080042;
  public static int abc_cab_background_top_mtrl_alpha=0x7f080043;
  public static int abc_control_background_material=0x7f080044;
  public static int abc_dialog_material_background=0x7f080045;
  public static int abc_edit_text_material=0x7f080046;
  public static int abc_ic_ab_back_material=0x7f080047;
  public static int abc_ic_arrow_drop_right_black_24dp=0x7f080048;
  public static int abc_ic_clear_material=0x7f080049;
  public static int abc_ic_commit_search_api_mtrl_alpha=0x7f08004a;
  public static int abc_ic_go_search_api_material=0x7f08004b;
  public static int abc_ic_menu_copy_mtrl_am_alpha=0x7f08004c;
  public static int abc_ic_menu_cut_mtrl_alpha=0x7f08004d;
  public static int abc_ic_menu_overflow_material=0x7f08004e;
  public static int abc_ic_menu_paste_mtrl_am_alpha=0x7f08004f;
  public static int abc_ic_menu_selectall_mtrl_alpha=0x7f080050;
  public static int abc_ic_menu_share_mtrl_alpha=0x7f080051;
  public static int abc_ic_search_api_material=0x7f080052;
  public static int abc_ic_voice_search_api_material=0x7f080053;
  public static int abc_item_background_holo_dark=0x7f080054;
  public static int abc_item_background_holo_light=0x7f080055;
  public static int abc_list_divider_material=0x7f080056;
  public static int abc_list_divider_mtrl_alpha=0x7f080057;
  public static int abc_list_focused_holo=0x7f080058;
  public static int abc_list_longpressed_holo=0x7f080059;
  public static int abc_list_pressed_holo_dark=0x7f08005a;
  public static int abc_list_pressed_holo_light=0x7f08005b;
  public static int abc_list_selector_background_transition_holo_dark=0x7f08005c;
  public static int abc_list_selector_background_transition_holo_light=0x7f08005d;
  public static int abc_list_selector_disabled_holo_dark=0x7f08005e;
  public static int abc_list_selector_disabled_holo_light=0x7f08005f;
  public static int abc_list_selector_holo_dark=0x7f080060;
  public static int abc_list_selector_holo_light=0x7f080061;
  public static int abc_menu_hardkey_panel_mtrl_mult=0x7f080062;
  public static int abc_popup_background_mtrl_mult=0x7f080063;
  public static int abc_ratingbar_indicator_material=0x7f080064;
  public static int abc_ratingbar_material=0x7f080065;
  public static int abc_ratingbar_small_material=0x7f080066;
  public static int abc_scrubber_control_off_mtrl_alpha=0x7f080067;
  public static int abc_scrubber_control_to_pressed_mtrl_000=0x7f080068;
  public static int abc_scrubber_control_to_pressed_mtrl_005=0x7f080069;
  public static int abc_scrubber_primary_mtrl_alpha=0x7f08006a;
  public static int abc_scrubber_track_mtrl_alpha=0x7f08006b;
  public static int abc_seekbar_thumb_material=0x7f08006c;
  public static int abc_seekbar_tick_mark_material=0x7f08006d;
  public static int abc_seekbar_track_material=0x7f08006e;
  public static int abc_spinner_mtrl_am_alpha=0x7f08006f;
  public static int abc_spinner_textfield_background_material=0x7f080070;
  public static int abc_star_black_48dp=0x7f080071;
  public static int abc_star_half_black_48dp=0x7f080072;
  public static int abc_switch_thumb_material=0x7f080073;
  public static int abc_switch_track_mtrl_alpha=0x7f080074;
  public static int abc_tab_indicator_material=0x7f080075;
  public static int abc_tab_indicator_mtrl_alpha=0x7f080076;
  public static int abc_text_cursor_material=0x7f080077;
  public static int abc_text_select_handle_left_mtrl=0x7f080078;
  public static int abc_text_select_handle_middle_mtrl=0x7f080079;
  public static int abc_text_select_handle_right_mtrl=0x7f08007a;
  public static int abc_textfield_activated_mtrl_alpha=0x7f08007b;
  public static int abc_textfield_default_mtrl_alpha=0x7f08007c;
  public static int abc_textfield_search_activated_mtrl_alpha=0x7f08007d;
  public static int abc_textfield_search_default_mtrl_alpha=0x7f08007e;
  public static int abc_textfield_search_material=0x7f08007f;
  public static int abc_vector_test=0x7f080080;
  /**
   * The entry index jumps from 0x0080 on the previous line to 0x00c1 here. The IDs in this class
   * are therefore not a dense range, so no count or loop bound can be worked out from the first
   * and last values.
   */
  public static int avd_hide_password=0x7f0800c1;
  public static int avd_show_password=0x7f0800c2;
  public static int blackimg=0x7f0800e2;
  public static int btn_checkbox_checked_mtrl=0x7f0800ee;
  public static int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f0800ef;
  public static int btn_checkbox_unchecked_mtrl=0x7f0800f0;
  public static int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f0800f1;
  public static int btn_radio_off_mtrl=0x7f080105;
  public static int btn_radio_off_to_on_mtrl_animation=0x7f080106;
  public static int btn_radio_on_mtrl=0x7f080107;
  public static int btn_radio_on_to_off_mtrl_animation=0x7f080108;
  public static int design_fab_background=0x7f0801a8;
  public static int design_ic_visibility=0x7f0801a9;
  public static int design_ic_visibility_off=0x7f0801aa;
  public static int design_password_eye=0x7f0801ab;
  public static int design_snackbar_background=0x7f0801ac;
  public static int download=0x7f0801fd;
  public static int ic_clock_black_24dp=0x7f08027e;
  public static int ic_keyboard_black_24dp=0x7f080283;
  public static int ic_mtrl_checked_circle=0x7f08028d;
  public static int ic_mtrl_chip_checked_black=0x7f08028e;
  public static int ic_mtrl_chip_checked_circle=0x7f08028f;
  public static int ic_mtrl_chip_close_circle=0x7f080290;
  public static int img_item_override_select=0x7f08049f;
  public static int img_item_select=0x7f0804a0;
  public static int imglike=0x7f0804da;
  public static int imgnew=0x7f0804db;
  public static int material_cursor_drawable=0x7f08051f;
  public static int material_ic_calendar_black_24dp=0x7f080521;
  public static int material_ic_clear_black_24dp=0x7f080522;
  public static int material_ic_edit_black_24dp=0x7f080523;
  public static int material_ic_keyboard_arrow_left_black_24dp=0x7f080524;
  public static int material_ic_keyboard_arrow_next_black_24dp=0x7f080525;
  public static int material_ic_keyboard_arrow_previous_black_24dp=0x7f080526;
  public static int material_ic_keyboard_arrow_right_black_24dp=0x7f080527;
  public static int material_ic_menu_arrow_down_black_24dp=0x7f080528;
  public static int material_ic_menu_arrow_up_black_24dp=0x7f080529;
  public static int mtrl_dialog_background=0x7f0805d1;
  public static int mtrl_dropdown_arrow=0x7f0805d2;
  public static int mtrl_ic_arrow_drop_down=0x7f0805d3;
  public static int mtrl_ic_arrow_drop_up=0x7f0805d4;
  public static int mtrl_ic_cancel=0x7f0805d5;
  /**
   * The index jumps again, from 0x05d5 to 0x05d9. This is another case where the ID after a field
   * is not simply that field's ID plus one.
   */
  public static int mtrl_ic_error=0x7f0805d9;
  public static int mtrl_navigation_bar_item_background=0x7f0805db;
  public static int mtrl_popupmenu_background=0x7f0805dc;
  public static int mtrl_tabs_default_indicator=0x7f0805ea;
  public static int navigation_empty_icon=0x7f0805f0;
  public static int notification_action_background=0x7f0805f4;
  public static int notification_bg=0x7f0805f5;
  public static int notification_bg_low=0x7f0805f6;
  public static int notification_bg_low_normal=0x7f0805f7;
  public static int notification_bg_low_pressed=0x7f0805f8;
  public static int notification_bg_normal=0x7f0805f9;
  public static int notification_bg_normal_pressed=0x7f0805fa;
  public static int notification_icon_background=0x7f0805fb;
  public static int notification_template_icon_bg=0x7f0805fd;
  public static int notification_template_icon_low_bg=0x7f0805fe;
  public static int notification_tile_bg=0x7f0805ff;
  public static int notify_panel_notification_icon_bg=0x7f080600;
  public static int process_dlg_anim=0x7f080625;
  public static int process_dlg_icon_0=0x7f080626;
  public static int process_dlg_icon_1=0x7f080627;
  /**
   * Names sort as strings, not as numbers. That is why process_dlg_icon_10 (0x7f080628) and
   * process_dlg_icon_11 (0x7f080629) come right after process_dlg_icon_1 (0x7f080627), and
   * process_dlg_icon_2 only follows at 0x7f08062a. Starting from process_dlg_icon_0 and adding 1
   * to the ID each step would visit frames 0, 1, 10, 11, 2 and so on, not 0 through 11 in order. A
   * frame sequence has to list the fields by name.
   */
  public static int process_dlg_icon_10=0x7f080628;
  public static int process_dlg_icon_11=0x7f080629;
  public static int process_dlg_icon_2=0x7f08062a;
  public static int process_dlg_icon_3=0x7f08062b;
  public static int process_dlg_icon_4=0x7f08062c;
  public static int process_dlg_icon_5=0x7f08062d;
  public static int process_dlg_icon_6=0x7f08062e;
  public static int process_dlg_icon_7=0x7f08062f;
  public static int process_dlg_icon_8=0x7f080630;
  public static int process_dlg_icon_9=0x7f080631;
  public static int progress_custom_bg=0x7f080634;
  /**
   * References to this field must use the name exactly as spelled here. Any other spelling names a
   * field this class does not declare, so the reference fails to compile.
   */
  public static int res_tranparent=0x7f080651;
  /**
   * The last two fields hold the highest IDs in the class, 0x7f0807c4 and 0x7f0807c5. Their entry
   * indexes are 0x7c4 = 7*256 + 12*16 + 4 = 1988, and 1989. A table indexed by entry number would
   * need at least 1990 slots to cover them.
   */
  public static int tooltip_frame_dark=0x7f0807c4;
  public static int tooltip_frame_light=0x7f0807c5;
}
