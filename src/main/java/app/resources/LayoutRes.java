package app.resources;

/**
 * These constants are also inlined into callers at compile time. Their values stay within
 * 2131492864 to 2131493112 and do not overlap the other resource classes here. The first 28 fields
 * are consecutive from 2131492864, but later entries are not.
 */
public final class LayoutRes {
    public static final int abc_action_bar_title_item = 2131492864;
    public static final int abc_action_bar_up_container = 2131492865;
    public static final int abc_action_menu_item_layout = 2131492866;
    public static final int abc_action_menu_layout = 2131492867;
    public static final int abc_action_mode_bar = 2131492868;
    public static final int abc_action_mode_close_item_material = 2131492869;
    public static final int abc_activity_chooser_view = 2131492870;
    public static final int abc_activity_chooser_view_list_item = 2131492871;
    public static final int abc_alert_dialog_button_bar_material = 2131492872;
    public static final int abc_alert_dialog_material = 2131492873;
    public static final int abc_alert_dialog_title_material = 2131492874;
    public static final int abc_cascading_menu_item_layout = 2131492875;
    public static final int abc_dialog_title_material = 2131492876;
    public static final int abc_expanded_menu_layout = 2131492877;
    public static final int abc_list_menu_item_checkbox = 2131492878;
    public static final int abc_list_menu_item_icon = 2131492879;
    public static final int abc_list_menu_item_layout = 2131492880;
    public static final int abc_list_menu_item_radio = 2131492881;
    public static final int abc_popup_menu_header_item_layout = 2131492882;
    public static final int abc_popup_menu_item_layout = 2131492883;
    public static final int abc_screen_content_include = 2131492884;
    public static final int abc_screen_simple = 2131492885;
    public static final int abc_screen_simple_overlay_action_mode = 2131492886;
    public static final int abc_screen_toolbar = 2131492887;
    public static final int abc_search_dropdown_item_icons_2line = 2131492888;
    public static final int abc_search_view = 2131492889;
    public static final int abc_select_dialog_material = 2131492890;
    public static final int abc_tooltip = 2131492891;
    /**
     * The values jump by 78 here, from 2131492891 to 2131492969. The fields below are scattered
     * singly or in short runs, so their positions in the list cannot be used to compute their
     * values.
     */
    public static final int custom_dialog = 2131492969;
    public static final int notification_action = 2131493073;
    public static final int notification_action_tombstone = 2131493074;
    public static final int notification_template_custom_big = 2131493082;
    public static final int notification_template_icon_group = 2131493083;
    public static final int notification_template_part_chronometer = 2131493087;
    public static final int notification_template_part_time = 2131493088;
    public static final int select_dialog_item_material = 2131493098;
    public static final int select_dialog_multichoice_material = 2131493099;
    public static final int select_dialog_singlechoice_material = 2131493100;
    public static final int support_simple_spinner_dropdown_item = 2131493112;
}
