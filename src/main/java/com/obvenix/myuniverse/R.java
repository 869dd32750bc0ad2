package com.obvenix.myuniverse;

public final class R {
    public static final class array {
        public static final int accelerometer_range_array = 2131034112;
        public static final int accelerometer_range_values = 2131034113;
        public static final int accelerometer_speed_array = 2131034114;
        public static final int accelerometer_speed_values = 2131034115;
        public static final int rotation_range_array = 2131034116;
        public static final int rotation_range_values = 2131034117;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int preferences_background = 2131165184;
    }

    public static final class drawable {
        public static final int earth_and_sun = 2130837504;
        public static final int ic_launcher = 2130837505;
        public static final int preview = 2130837506;
    }

    public static final class id {
        public static final int btn_set_wallpaper = 2131296256;
        public static final int btn_settings_wallpaper = 2131296257;
    }

    public static final class layout {
        public static final int activity_set_wallpaper = 2130903040;
    }

    public static final class string {
        public static final int accelerometer_inverse = 2131099648;
        public static final int accelerometer_range = 2131099649;
        public static final int accelerometer_sens = 2131099650;
        public static final int app_name = 2131099651;
        public static final int hd_textures = 2131099652;
        public static final int rotation_sens = 2131099653;
        public static final int txt_not_supported = 2131099654;
        public static final int txt_set_wallpaper = 2131099655;
        public static final int txt_settings_wallpaper = 2131099656;
        public static final int txt_textures_hint = 2131099657;
        public static final int use_accelerometer = 2131099658;
        public static final int use_zoom = 2131099659;
        public static final int wallpaper_description = 2131099660;
        public static final int x_rotation = 2131099661;
        public static final int y_rotation = 2131099662;
    }

    public static final class style {
        public static final int GdxTheme = 2131230720;
        public static final int Theme_PreferencesTheme = 2131230721;
    }

    public static final class xml {
        public static final int lwp = 2130968576;
        public static final int prefs = 2130968577;
    }
}
