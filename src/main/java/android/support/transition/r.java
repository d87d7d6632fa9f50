package android.support.transition;

public final class r {

    public static final class a {
        public static final int action_container = 2131296294;
        public static final int action_divider = 2131296296;
        public static final int action_image = 2131296297;
        public static final int action_text = 2131296303;
        public static final int actions = 2131296304;
        public static final int async = 2131296314;
        public static final int blocking = 2131296322;
        public static final int chronometer = 2131296351;
        public static final int forever = 2131296394;
        public static final int ghost_view = 2131296396;
        public static final int icon = 2131296404;
        public static final int icon_group = 2131296405;
        public static final int info = 2131296418;
        public static final int italic = 2131296419;
        public static final int line1 = 2131296429;
        public static final int line3 = 2131296430;
        public static final int normal = 2131296452;
        public static final int notification_background = 2131296453;
        public static final int notification_main_column = 2131296454;
        public static final int notification_main_column_container = 2131296455;
        public static final int parent_matrix = 2131296465;
        public static final int right_icon = 2131296479;
        public static final int right_side = 2131296480;
        public static final int save_image_matrix = 2131296481;
        public static final int save_non_transition_alpha = 2131296482;
        public static final int save_scale_type = 2131296483;
        public static final int tag_transition_group = 2131296531;
        public static final int text = 2131296535;
        public static final int text2 = 2131296536;
        public static final int time = 2131296547;
        public static final int title = 2131296548;
        public static final int transition_current_scene = 2131296555;
        public static final int transition_layout_save = 2131296556;
        public static final int transition_position = 2131296557;
        public static final int transition_scene_layoutid_cache = 2131296558;
        public static final int transition_transform = 2131296559;
    }
}
