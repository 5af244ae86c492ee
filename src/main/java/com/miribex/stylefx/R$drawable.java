/*
 * Holds one int identifier per drawable resource name as public static fields, with no methods
 * beyond an empty constructor. Values are assigned once when the class is initialized and are read
 * by field name; the class keeps no other state and needs no call order. Because the fields are
 * not final, any code can overwrite one, and every later reader then sees the new number. Listed
 * values rise strictly from top to bottom, so no two names share an identifier, but the sequence
 * has gaps.
 */
package com.miribex.stylefx;

/**
 * Callers read these fields through the class itself because they are static. The final modifier
 * on the class only stops subclassing and does not make the fields constant. Since the fields are
 * not final, Java treats none of them as a compile-time constant. They therefore cannot serve as
 * case labels in a switch statement, and an if chain or a map keyed by these values is needed
 * instead.
 */
public final class R$drawable {
    /**
     * Names are ordered as strings and the values climb with them, often by exactly one: this
     * field is 2131230770 and the next is 2131230771. That step only holds inside a run of
     * adjacent names, so code should read each field by name instead of adding an offset to a
     * neighbour.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230770;
    public static int abc_action_bar_item_background_material = 2131230771;
    public static int abc_btn_borderless_material = 2131230772;
    public static int abc_btn_check_material = 2131230773;
    /**
     * The plain and animated check drawables sit next to each other, 2131230773 and 2131230774,
     * yet nothing in this class links them; a caller that wants the animated form must name this
     * field.
     */
    public static int abc_btn_check_material_anim = 2131230774;
    public static int abc_btn_check_to_on_mtrl_000 = 2131230775;
    public static int abc_btn_check_to_on_mtrl_015 = 2131230776;
    public static int abc_btn_colored_material = 2131230777;
    public static int abc_btn_default_mtrl_shape = 2131230778;
    public static int abc_btn_radio_material = 2131230779;
    public static int abc_btn_radio_material_anim = 2131230780;
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230781;
    public static int abc_btn_radio_to_on_mtrl_015 = 2131230782;
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230783;
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230784;
    public static int abc_cab_background_internal_bg = 2131230785;
    public static int abc_cab_background_top_material = 2131230786;
    public static int abc_cab_background_top_mtrl_alpha = 2131230787;
    public static int abc_control_background_material = 2131230788;
    public static int abc_dialog_material_background = 2131230789;
    public static int abc_edit_text_material = 2131230790;
    public static int abc_ic_ab_back_material = 2131230791;
    public static int abc_ic_arrow_drop_right_black_24dp = 2131230792;
    public static int abc_ic_clear_material = 2131230793;
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230794;
    public static int abc_ic_go_search_api_material = 2131230795;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230796;
    public static int abc_ic_menu_cut_mtrl_alpha = 2131230797;
    public static int abc_ic_menu_overflow_material = 2131230798;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230799;
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230800;
    public static int abc_ic_menu_share_mtrl_alpha = 2131230801;
    public static int abc_ic_search_api_material = 2131230802;
    public static int abc_ic_voice_search_api_material = 2131230803;
    public static int abc_item_background_holo_dark = 2131230804;
    public static int abc_item_background_holo_light = 2131230805;
    public static int abc_list_divider_material = 2131230806;
    public static int abc_list_divider_mtrl_alpha = 2131230807;
    public static int abc_list_focused_holo = 2131230808;
    public static int abc_list_longpressed_holo = 2131230809;
    public static int abc_list_pressed_holo_dark = 2131230810;
    public static int abc_list_pressed_holo_light = 2131230811;
    public static int abc_list_selector_background_transition_holo_dark = 2131230812;
    public static int abc_list_selector_background_transition_holo_light = 2131230813;
    public static int abc_list_selector_disabled_holo_dark = 2131230814;
    public static int abc_list_selector_disabled_holo_light = 2131230815;
    public static int abc_list_selector_holo_dark = 2131230816;
    public static int abc_list_selector_holo_light = 2131230817;
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230818;
    public static int abc_popup_background_mtrl_mult = 2131230819;
    public static int abc_ratingbar_indicator_material = 2131230820;
    public static int abc_ratingbar_material = 2131230821;
    public static int abc_ratingbar_small_material = 2131230822;
    public static int abc_scrubber_control_off_mtrl_alpha = 2131230823;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230824;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230825;
    public static int abc_scrubber_primary_mtrl_alpha = 2131230826;
    public static int abc_scrubber_track_mtrl_alpha = 2131230827;
    public static int abc_seekbar_thumb_material = 2131230828;
    public static int abc_seekbar_tick_mark_material = 2131230829;
    public static int abc_seekbar_track_material = 2131230830;
    public static int abc_spinner_mtrl_am_alpha = 2131230831;
    public static int abc_spinner_textfield_background_material = 2131230832;
    public static int abc_star_black_48dp = 2131230833;
    public static int abc_star_half_black_48dp = 2131230834;
    public static int abc_switch_thumb_material = 2131230835;
    public static int abc_switch_track_mtrl_alpha = 2131230836;
    public static int abc_tab_indicator_material = 2131230837;
    public static int abc_tab_indicator_mtrl_alpha = 2131230838;
    public static int abc_text_cursor_material = 2131230839;
    public static int abc_text_select_handle_left_mtrl = 2131230840;
    public static int abc_text_select_handle_middle_mtrl = 2131230841;
    public static int abc_text_select_handle_right_mtrl = 2131230842;
    public static int abc_textfield_activated_mtrl_alpha = 2131230843;
    public static int abc_textfield_default_mtrl_alpha = 2131230844;
    public static int abc_textfield_search_activated_mtrl_alpha = 2131230845;
    public static int abc_textfield_search_default_mtrl_alpha = 2131230846;
    public static int abc_textfield_search_material = 2131230847;
    public static int abc_vector_test = 2131230848;
    /**
     * The field above holds 2131230848 and this one holds 2131230913, a gap of 65. A value between
     * the smallest and largest field, such as 2131230850, therefore need not match any name, so a
     * range check alone cannot prove that a number belongs to this class.
     */
    public static int avd_hide_password = 2131230913;
    public static int avd_show_password = 2131230914;
    public static int back_normal = 2131230917;
    public static int back_pressed = 2131230918;
    public static int blackimg = 2131230946;
    public static int btn_checkbox_checked_mtrl = 2131230958;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230959;
    public static int btn_checkbox_unchecked_mtrl = 2131230960;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230961;
    public static int btn_radio_off_mtrl = 2131230981;
    public static int btn_radio_off_to_on_mtrl_animation = 2131230982;
    public static int btn_radio_on_mtrl = 2131230983;
    public static int btn_radio_on_to_off_mtrl_animation = 2131230984;
    public static int design_fab_background = 2131231144;
    public static int design_ic_visibility = 2131231145;
    public static int design_ic_visibility_off = 2131231146;
    public static int design_password_eye = 2131231147;
    public static int design_snackbar_background = 2131231148;
    public static int download = 2131231229;
    /**
     * Selected and unselected states are stored as separate fields with adjacent values,
     * 2131231265 and 2131231266 here. Code that switches a button's look must pick the matching
     * field for each state rather than deriving one from the other.
     */
    public static int fx_adjust_bright_select = 2131231265;
    public static int fx_adjust_bright_unselect = 2131231266;
    public static int fx_adjust_color_select = 2131231267;
    public static int fx_adjust_color_unselect = 2131231268;
    public static int fx_adjust_sharpen_select = 2131231269;
    public static int fx_adjust_sharpen_unselect = 2131231270;
    /**
     * Each editor icon has a normal field and a press field, for example 2131231271 and 2131231272
     * for hue. The pairs run consecutively through 2131231292.
     */
    public static int fx_editor_color_hue = 2131231271;
    public static int fx_editor_color_hue_press = 2131231272;
    public static int fx_editor_color_rgb_b = 2131231273;
    public static int fx_editor_color_rgb_b_press = 2131231274;
    public static int fx_editor_color_rgb_g = 2131231275;
    public static int fx_editor_color_rgb_g_press = 2131231276;
    public static int fx_editor_color_rgb_r = 2131231277;
    public static int fx_editor_color_rgb_r_press = 2131231278;
    public static int fx_editor_color_saturation = 2131231279;
    public static int fx_editor_color_saturation_press = 2131231280;
    public static int fx_editor_color_temperature = 2131231281;
    public static int fx_editor_color_temperature_press = 2131231282;
    public static int fx_editor_light_brightness = 2131231283;
    public static int fx_editor_light_brightness_press = 2131231284;
    public static int fx_editor_light_contrast = 2131231285;
    public static int fx_editor_light_contrast_press = 2131231286;
    public static int fx_editor_light_highlight = 2131231287;
    public static int fx_editor_light_highlight_press = 2131231288;
    public static int fx_editor_light_shadow = 2131231289;
    public static int fx_editor_light_shadow_press = 2131231290;
    public static int fx_editor_light_sharpen = 2131231291;
    public static int fx_editor_light_sharpen_press = 2131231292;
    /**
     * Selector fields follow the icon pairs in the same string order, with bright before color, so
     * 2131231293 through 2131231305 cover thirteen names without a gap.
     */
    public static int fx_selector_editor_bright = 2131231293;
    public static int fx_selector_editor_bright_brightness = 2131231294;
    public static int fx_selector_editor_bright_contrast = 2131231295;
    public static int fx_selector_editor_bright_highlight = 2131231296;
    public static int fx_selector_editor_bright_shadow = 2131231297;
    public static int fx_selector_editor_bright_sharpen = 2131231298;
    public static int fx_selector_editor_color = 2131231299;
    public static int fx_selector_editor_color_b = 2131231300;
    public static int fx_selector_editor_color_g = 2131231301;
    public static int fx_selector_editor_color_hue = 2131231302;
    public static int fx_selector_editor_color_r = 2131231303;
    public static int fx_selector_editor_color_saturation = 2131231304;
    public static int fx_selector_editor_color_temperature = 2131231305;
    public static int ic_clock_black_24dp = 2131231358;
    public static int ic_keyboard_black_24dp = 2131231363;
    public static int ic_mtrl_checked_circle = 2131231373;
    public static int ic_mtrl_chip_checked_black = 2131231374;
    public static int ic_mtrl_chip_checked_circle = 2131231375;
    public static int ic_mtrl_chip_close_circle = 2131231376;
    public static int img_item_override_select = 2131231903;
    public static int img_item_select = 2131231904;
    public static int imglike = 2131231962;
    public static int imgnew = 2131231963;
    public static int material_cursor_drawable = 2131232031;
    public static int material_ic_calendar_black_24dp = 2131232033;
    public static int material_ic_clear_black_24dp = 2131232034;
    public static int material_ic_edit_black_24dp = 2131232035;
    public static int material_ic_keyboard_arrow_left_black_24dp = 2131232036;
    public static int material_ic_keyboard_arrow_next_black_24dp = 2131232037;
    public static int material_ic_keyboard_arrow_previous_black_24dp = 2131232038;
    public static int material_ic_keyboard_arrow_right_black_24dp = 2131232039;
    public static int material_ic_menu_arrow_down_black_24dp = 2131232040;
    public static int material_ic_menu_arrow_up_black_24dp = 2131232041;
    public static int mtrl_dialog_background = 2131232209;
    public static int mtrl_dropdown_arrow = 2131232210;
    public static int mtrl_ic_arrow_drop_down = 2131232211;
    public static int mtrl_ic_arrow_drop_up = 2131232212;
    public static int mtrl_ic_cancel = 2131232213;
    /**
     * Even names that look grouped are not always consecutive: mtrl_ic_cancel is 2131232213 and
     * this field is 2131232217, a difference of 4.
     */
    public static int mtrl_ic_error = 2131232217;
    public static int mtrl_navigation_bar_item_background = 2131232219;
    public static int mtrl_popupmenu_background = 2131232220;
    public static int mtrl_tabs_default_indicator = 2131232234;
    public static int navigation_empty_icon = 2131232240;
    /**
     * Notification fields run from 2131232244 to 2131232251 without a break, then the next field
     * skips to 2131232253. A loop over a numeric range here would land on 2131232252, which
     * matches no field.
     */
    public static int notification_action_background = 2131232244;
    public static int notification_bg = 2131232245;
    public static int notification_bg_low = 2131232246;
    public static int notification_bg_low_normal = 2131232247;
    public static int notification_bg_low_pressed = 2131232248;
    public static int notification_bg_normal = 2131232249;
    public static int notification_bg_normal_pressed = 2131232250;
    public static int notification_icon_background = 2131232251;
    public static int notification_template_icon_bg = 2131232253;
    public static int notification_template_icon_low_bg = 2131232254;
    public static int notification_tile_bg = 2131232255;
    public static int notify_panel_notification_icon_bg = 2131232256;
    /**
     * Thirteen fields follow for the progress animation: process_dlg_anim and twelve numbered
     * icons from 0 to 11.
     */
    public static int process_dlg_anim = 2131232293;
    public static int process_dlg_icon_0 = 2131232294;
    public static int process_dlg_icon_1 = 2131232295;
    /**
     * Numbered icons are ordered as strings, not as numbers, so icon_10 (2131232296) and icon_11
     * (2131232297) come between icon_1 (2131232295) and icon_2 (2131232298). Adding a frame index
     * to icon_0 therefore gives the wrong drawable: 2131232294 plus 2 is 2131232296, which is
     * icon_10 rather than icon_2. Code that steps through frames needs an explicit array of these
     * fields in the intended order.
     */
    public static int process_dlg_icon_10 = 2131232296;
    public static int process_dlg_icon_11 = 2131232297;
    public static int process_dlg_icon_2 = 2131232298;
    public static int process_dlg_icon_3 = 2131232299;
    public static int process_dlg_icon_4 = 2131232300;
    public static int process_dlg_icon_5 = 2131232301;
    public static int process_dlg_icon_6 = 2131232302;
    public static int process_dlg_icon_7 = 2131232303;
    public static int process_dlg_icon_8 = 2131232304;
    public static int process_dlg_icon_9 = 2131232305;
    public static int progress_custom_bg = 2131232308;
    public static int res_tranparent = 2131232337;
    public static int square_bottom_bar_cancel = 2131232453;
    public static int square_bottom_bar_ok = 2131232454;
    /**
     * Seekbar and thumb fields are another adjacent pair, 2131232608 and 2131232609. They come
     * after a gap of 154 from square_bottom_bar_ok.
     */
    public static int square_xml_seekbar_new = 2131232608;
    public static int square_xml_seekthumb_new = 2131232609;
    public static int tooltip_frame_dark = 2131232708;
    public static int tooltip_frame_light = 2131232709;

    /**
     * Creates an instance with no state. Every field is static, so reading identifiers never
     * requires calling this constructor.
     */
    public R$drawable() {
    }
}
