/*
 * Holds integer identifiers for an app's resources, one nested class per resource kind, plus index
 * tables for custom view attributes. Each id packs a package byte, a type byte and an entry index:
 * StringRes.app_name, 2131361801, is 0x7f0a0009, meaning package 0x7f, type 0x0a, entry 9. Each
 * nested class uses a single type byte, so ids of different kinds stay distinct even where names
 * repeat. Styleable's arrays list attribute ids in ascending order, and its int fields are
 * positions within those arrays, not ids. Nothing here runs logic; every member is a static final
 * constant.
 */
package unnamed;

/**
 * Every int field is static final with a literal value, so javac copies the number into each class
 * that reads it. After a value changes here, classes compiled against the old number keep using it
 * until they are recompiled. The Styleable arrays are the exception: they are built when Styleable
 * is initialised and are read at run time rather than copied. The nested classes share no state,
 * and each loads on its own.
 */
public final class AppResources {

    /**
     * Pairs each custom view's attribute array with one int index per attribute. An index such as
     * PagerSlidingTabStrip_pstsTextAllCaps=10 gives that attribute's position in its array, so a
     * result that follows the array's order holds its value at position 10. Indices and ids are
     * both plain int, so the compiler won't catch one passed where the other belongs. Every index
     * here is between 0 and 11, while every id is 16843037 or larger.
     */
    public static final class Styleable {

        /**
         * BitmapImageView[1] is 2130771969, which equals AttrRes.bitmap. The index is 1 rather
         * than 0 because the array is sorted by id, and showBitmap's id, 2130771968, is one lower.
         */
        public static final int BitmapImageView_bitmap=1;

        /**
         * Index 0 selects BitmapImageView[0] = 2130771968 = AttrRes.showBitmap = 0x7f010000. It is
         * the lowest attribute id in the class, which is why it comes first even though its name
         * sorts after bitmap.
         */
        public static final int BitmapImageView_showBitmap=0;

        /**
         * CircleImageViewEx[1] = 2130771974 = AttrRes.border_inside_color_ex. The Ex group keeps
         * CircleImageView's 0/1/2 layout (thickness, inside, outside) but points at its own block
         * of ids, 2130771973 to 2130771975, so the two views share no attribute id.
         */
        public static final int CircleImageViewEx_border_inside_color_ex=1;

        /**
         * Position 2 holds 2130771975, the highest id of the Ex block. Because the array is
         * ordered by id, the outside colour comes after the inside colour only because its id is
         * larger.
         */
        public static final int CircleImageViewEx_border_outside_color_ex=2;

        /**
         * CircleImageViewEx[0] = 2130771973 = AttrRes.border_thickness_ex (0x7f010005), five above
         * the first attribute id.
         */
        public static final int CircleImageViewEx_border_thickness_ex=0;

        /**
         * CircleImageView[1] = 2130771971 = AttrRes.border_inside_color. The two circle groups
         * have the same index layout, but at every position their ids differ by exactly 3
         * (2130771971 here against 2130771974 in the Ex array). Reading with the right index but
         * the wrong array therefore picks up the other view's attribute.
         */
        public static final int CircleImageView_border_inside_color=1;

        /**
         * CircleImageView[2] = 2130771972 = AttrRes.border_outside_color (0x7f010004). It is the
         * last element of a three-element array, so 2 is the highest valid index for
         * CircleImageView.
         */
        public static final int CircleImageView_border_outside_color=2;

        /**
         * CircleImageView[0] = 2130771970 = AttrRes.border_thickness. Thickness leads both circle
         * groups because it has the lowest id in each block.
         */
        public static final int CircleImageView_border_thickness=0;

        /**
         * NavigationBar has a single element, 2130771976 = AttrRes.navigationMode, so 0 is its
         * only valid index. Any larger index would be out of bounds for that array.
         */
        public static final int NavigationBar_navigationMode=0;

        /**
         * PagerSlidingTabStrip[2] = 2130771979 = AttrRes.pstsDividerColor. The strip's twelve
         * indices follow id order, not name order: DividerColor (2) comes before DividerPadding
         * (5) only because 2130771979 is lower than 2130771982.
         */
        public static final int PagerSlidingTabStrip_pstsDividerColor=2;

        /**
         * Position 5 holds PagerSlidingTabStrip[5] = 2130771982 = AttrRes.pstsDividerPadding,
         * which is 2130771977 + 5; the strip's ids run from 2130771977 with no gaps.
         */
        public static final int PagerSlidingTabStrip_pstsDividerPadding=5;

        /**
         * Position 0 holds 2130771977 (0x7f010009), the first id after navigationMode. Every other
         * strip index equals its id minus 2130771977; for pstsTextSelectedBold, 2130771988 −
         * 2130771977 = 11.
         */
        public static final int PagerSlidingTabStrip_pstsIndicatorColor=0;

        /**
         * PagerSlidingTabStrip[3] = 2130771980 = AttrRes.pstsIndicatorHeight, since 2130771980 −
         * 2130771977 = 3.
         */
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight=3;

        /**
         * 2130771984 − 2130771977 = 7, so position 7 holds AttrRes.pstsScrollOffset, between
         * TabPaddingLeftRight (6) and TabBackground (8).
         */
        public static final int PagerSlidingTabStrip_pstsScrollOffset=7;

        /**
         * Position 9 holds 2130771986 = AttrRes.pstsShouldExpand. It sits after TabBackground (8)
         * and before TextAllCaps (10) purely by id.
         */
        public static final int PagerSlidingTabStrip_pstsShouldExpand=9;

        /**
         * 2130771985 − 2130771977 = 8, so PagerSlidingTabStrip[8] is AttrRes.pstsTabBackground
         * (0x7f010011).
         */
        public static final int PagerSlidingTabStrip_pstsTabBackground=8;

        /**
         * PagerSlidingTabStrip[6] = 2130771983 = AttrRes.pstsTabPaddingLeftRight, one above
         * DividerPadding's 2130771982.
         */
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight=6;

        /**
         * PagerSlidingTabStrip[10] = 2130771987 = AttrRes.pstsTextAllCaps (0x7f010013), the
         * second-to-last strip attribute.
         */
        public static final int PagerSlidingTabStrip_pstsTextAllCaps=10;

        /**
         * 11 is the last valid index of the twelve-element strip array and holds 2130771988 =
         * AttrRes.pstsTextSelectedBold. An attribute with a higher id would take index 12 and
         * leave these positions unchanged; one with a lower id would shift every later index.
         */
        public static final int PagerSlidingTabStrip_pstsTextSelectedBold=11;

        /**
         * PagerSlidingTabStrip[1] = 2130771978 = AttrRes.pstsUnderlineColor, between the indicator
         * colour (0) and the divider colour (2).
         */
        public static final int PagerSlidingTabStrip_pstsUnderlineColor=1;

        /**
         * 2130771981 − 2130771977 = 4, so position 4 holds AttrRes.pstsUnderlineHeight. The two
         * height attributes sit at 3 and 4 because their ids are adjacent.
         */
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight=4;

        /**
         * PullRefreshLayout[1] = 2130771990 = AttrRes.colors. The names type and colors have no
         * prefix; only this array ties them to PullRefreshLayout, so index 1 means colors only
         * when reading this array.
         */
        public static final int PullRefreshLayout_colors=1;

        /**
         * PullRefreshLayout[0] = 2130771989 = AttrRes.type (0x7f010015), the lower of the pair.
         */
        public static final int PullRefreshLayout_type=0;

        /**
         * RoundedImageView[0] is 16843037 = 0x0101011d. Its package byte is 0x01, not the 0x7f of
         * every AttrRes id, so it has no AttrRes constant. It takes index 0 because 16843037 is
         * smaller than every 0x7f id and the array is kept in ascending order.
         */
        public static final int RoundedImageView_android_scaleType=0;

        /**
         * RoundedImageView[3] = 2130771993 = AttrRes.riv_border_color. Because the 0x01 entry
         * occupies position 0, each riv_ index is its offset from 2130771991 plus one: 2130771993
         * − 2130771991 + 1 = 3.
         */
        public static final int RoundedImageView_riv_border_color=3;

        /**
         * 2130771992 − 2130771991 + 1 = 2, so RoundedImageView[2] is AttrRes.riv_border_width.
         */
        public static final int RoundedImageView_riv_border_width=2;

        /**
         * Position 1 holds 2130771991 = AttrRes.riv_corner_radius, the lowest riv_ id. The riv_
         * indices start at 1, not 0, because position 0 holds 16843037.
         */
        public static final int RoundedImageView_riv_corner_radius=1;

        /**
         * RoundedImageView[4] = 2130771994 = AttrRes.riv_mutate_background (0x7f01001a).
         */
        public static final int RoundedImageView_riv_mutate_background=4;

        /**
         * 5 is the last valid index of the six-element RoundedImageView array and holds 2130771995
         * = AttrRes.riv_oval.
         */
        public static final int RoundedImageView_riv_oval=5;

        /**
         * tg_gridLayout[1] = 2130771997 = AttrRes.tg_columns. Like the other arrays, this one
         * follows id order (gap, columns, gravity) rather than name order.
         */
        public static final int tg_gridLayout_tg_columns=1;

        /**
         * tg_gridLayout[0] = 2130771996 = AttrRes.tg_gap (0x7f01001c).
         */
        public static final int tg_gridLayout_tg_gap=0;

        /**
         * tg_gridLayout[2] = 2130771998 = AttrRes.tg_gravity (0x7f01001e), the highest attribute
         * id in AttrRes.
         */
        public static final int tg_gridLayout_tg_gravity=2;

        /**
         * The arrays hold attribute ids in ascending order, and the index constants above rely on
         * that order: inserting an id in the middle shifts every later index, which then has to
         * change with it. Unlike the int fields, these arrays are not constant expressions, so
         * callers read them from this class at run time.
         */
        public static final int[] BitmapImageView={2130771968, 2130771969};

        /**
         * Three consecutive ids, 2130771970 to 2130771972 (0x7f010002 to 0x7f010004), read through
         * CircleImageView_border_thickness (0), _border_inside_color (1) and _border_outside_color
         * (2).
         */
        public static final int[] CircleImageView={2130771970, 2130771971, 2130771972};

        /**
         * Ids 2130771973 to 2130771975 (0x7f010005 to 0x7f010007), the block right after
         * CircleImageView's. The two arrays have the same length and layout but share no id.
         */
        public static final int[] CircleImageViewEx={2130771973, 2130771974, 2130771975};

        /**
         * A one-element array holding 2130771976 (0x7f010008); NavigationBar_navigationMode = 0 is
         * its only index.
         */
        public static final int[] NavigationBar={2130771976};

        /**
         * Twelve ids from 2130771977 to 2130771988 with no gaps, so for this array index = id −
         * 2130771977. The twelve PagerSlidingTabStrip_ constants cover positions 0 through 11,
         * each exactly once.
         */
        public static final int[] PagerSlidingTabStrip={2130771977, 2130771978, 2130771979, 2130771980, 2130771981,
                2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988};

        /**
         * Ids 2130771989 and 2130771990, read with PullRefreshLayout_type (0) and
         * PullRefreshLayout_colors (1).
         */
        public static final int[] PullRefreshLayout={2130771989, 2130771990};

        /**
         * Starts with 16843037, an id outside the 0x7f range, followed by five consecutive riv_
         * ids from 2130771991 to 2130771995. Sorting puts the 0x01 id first, which is why the riv_
         * indices run from 1 to 5.
         */
        public static final int[] RoundedImageView={16843037, 2130771991, 2130771992, 2130771993, 2130771994,
                2130771995};

        /**
         * Ids 2130771996 to 2130771998, the last three attribute ids, matched by
         * tg_gridLayout_tg_gap (0), _tg_columns (1) and _tg_gravity (2).
         */
        public static final int[] tg_gridLayout={2130771996, 2130771997, 2130771998};
    }

    /**
     * Style ids, all with type byte 0x0b. Each value is 2131427328 (0x7f0b0000) plus its position,
     * and the values rise by one down the list, from AnimBottom at entry 0 to loading_dialog at
     * entry 23 (0x17).
     */
    public static final class StyleRes {

        /**
         * Entry 0 of the style type: 2131427328 = 0x7f0b0000. Capitalised names fill the list
         * ahead of custom_dialog and loading_dialog, matching ASCII order, in which capitals sort
         * before lower case. AnimRes's anim_bottom_ ids are a different type (0x04) and share
         * nothing with this one but the words.
         */
        public static final int AnimBottom=2131427328;

        public static final int AnimBottom1=2131427329;

        public static final int AppBaseTheme=2131427330;

        public static final int AppBaseTheme2=2131427331;

        public static final int AppBaseTheme3=2131427332;

        /**
         * 2131427333 − 2131427328 = 5, so AppTheme is 0x7f0b0005, right after the three
         * AppBaseTheme entries at 2 to 4.
         */
        public static final int AppTheme=2131427333;

        public static final int CustomActionBarTheme=2131427334;

        public static final int CustomCheckboxTheme=2131427335;

        public static final int ItemAssistLayoutStyle=2131427336;

        public static final int ItemAssistTextStyle=2131427337;

        public static final int ItemLineStyle=2131427338;

        public static final int ItemMainLayoutStyle=2131427339;

        public static final int ItemMainTextStyle=2131427340;

        /**
         * Entry 13 (0x7f0b000d). MediaController_SeekBar and MediaController_Text are adjacent,
         * 2131427341 and 2131427342; the underscores are part of the names.
         */
        public static final int MediaController_SeekBar=2131427341;

        public static final int MediaController_Text=2131427342;

        public static final int MenuTextStyle=2131427343;

        public static final int MyDialogStyleBottom=2131427344;

        public static final int MyDialogStyleBottom2=2131427345;

        public static final int SubMenuTextStyle=2131427346;

        public static final int TextAppearanceOverlay=2131427347;

        public static final int TextAppearanceOverlay_Title=2131427348;

        public static final int Widget_Button_Toggle=2131427349;

        /**
         * Style entry 22 (0x7f0b0016). LayoutRes also has a custom_dialog, 2130903103
         * (0x7f03003f). Only the name matches; with different type bytes, swapping the two
         * constants points at a different kind of resource.
         */
        public static final int custom_dialog=2131427350;

        /**
         * Style entry 23 (0x7f0b0017), the last style. IdRes.loading_dialog is 2131297170
         * (0x7f090392), a separate value under the view-id type.
         */
        public static final int loading_dialog=2131427351;
    }

    /**
     * String ids under type byte 0x0a: each value is 2131361792 (0x7f0a0000) plus its position,
     * rising by one down the list from Cancel at 0 to you_may_liked_team_member at 190 (0xbe).
     * Capitalised names sort first, so Cancel, OK and the four VideoView_ strings take entries 0
     * to 5. Only ids are kept here; none of the text is.
     */
    public static final class StringRes {

        /**
         * Entry 0: 2131361792 = 0x7f0a0000, the base from which every other string id's position
         * is counted.
         */
        public static final int Cancel=2131361792;

        /**
         * Entry 1 (0x7f0a0001). OK and Cancel are neighbouring ids, 2131361793 and 2131361792.
         * Using the wrong one still finds a string, just the other one, so a mix-up shows only in
         * the text displayed.
         */
        public static final int OK=2131361793;

        /**
         * Entry 2 (0x7f0a0002). The four VideoView_ strings take entries 2 to 5 because they come
         * after the capitalised OK and before every lower-case name.
         */
        public static final int VideoView_error_button=2131361794;

        public static final int VideoView_error_text_invalid_progressive_playback=2131361795;

        public static final int VideoView_error_text_unknown=2131361796;

        public static final int VideoView_error_title=2131361797;

        /**
         * Entry 6 (0x7f0a0006), the first lower-case string; every entry before it starts with a
         * capital letter.
         */
        public static final int add_group=2131361798;

        public static final int add_manager=2131361799;

        public static final int app_description=2131361800;

        /**
         * 2131361801 − 2131361792 = 9, giving 0x7f0a0009.
         */
        public static final int app_name=2131361801;

        public static final int assist=2131361802;

        public static final int author_info_tag=2131361803;

        /**
         * String entry 12 (0x7f0a000c). BoolRes.basketball is 2131034114 (0x7f050002). The same
         * name in a different class is a different id, and since both are int, the compiler can't
         * tell them apart.
         */
        public static final int basketball=2131361804;

        public static final int black_info=2131361805;

        public static final int black_info2=2131361806;

        public static final int black_succeed=2131361807;

        public static final int change=2131361808;

        public static final int chat=2131361809;

        public static final int check_update=2131361810;

        public static final int choice_group=2131361811;

        public static final int chooseLikedSport=2131361812;

        /**
         * collect (entry 21) and collected (22) are adjacent, as are support and supported (160
         * and 161). Choosing the neighbouring id yields the other form of the word.
         */
        public static final int collect=2131361813;

        public static final int collected=2131361814;

        public static final int com_crashlytics_android_build_id=2131361815;

        public static final int comment=2131361816;

        public static final int compete=2131361817;

        public static final int competition_schedule=2131361818;

        public static final int complain=2131361819;

        public static final int completed=2131361820;

        public static final int compose=2131361821;

        public static final int confirm_delete_comment=2131361822;

        public static final int confirm_delete_msg=2131361823;

        public static final int contains_editor_unsuport_mention_type=2131361824;

        public static final int copy=2131361825;

        /**
         * The seven date_ entries run from 2131361826 to 2131361832 in name order (friday, monday,
         * saturday, sunday, thursday, tuesday, wednesday), not weekday order. Adding 1 to
         * date_monday gives date_saturday, not Tuesday, so a weekday can't be found by offsetting
         * from one of these.
         */
        public static final int date_friday=2131361826;

        public static final int date_monday=2131361827;

        public static final int date_saturday=2131361828;

        public static final int date_sunday=2131361829;

        public static final int date_thursday=2131361830;

        public static final int date_tuesday=2131361831;

        public static final int date_wednesday=2131361832;

        public static final int define_roundedimageview=2131361833;

        public static final int delete=2131361834;

        public static final int delete_chat=2131361835;

        public static final int delete_draft=2131361836;

        public static final int delete_succeed=2131361837;

        /**
         * desc_slide1 to desc_slide4 are consecutive, 2131361838 to 2131361841, so with the
         * current values slide n is 2131361837 + n for n from 1 to 4.
         */
        public static final int desc_slide1=2131361838;

        public static final int desc_slide2=2131361839;

        public static final int desc_slide3=2131361840;

        public static final int desc_slide4=2131361841;

        public static final int description=2131361842;

        public static final int direct_enter=2131361843;

        public static final int edit_group=2131361844;

        public static final int email=2131361845;

        /**
         * email_or_username (entry 54) and username_or_email (entry 179) are separate ids with
         * reversed names; swapping them changes which string loads.
         */
        public static final int email_or_username=2131361846;

        public static final int enter_ycq=2131361847;

        public static final int exit=2131361848;

        public static final int fans=2131361849;

        public static final int fans_list=2131361850;

        /**
         * Entry 59 (0x7f0a003b). Its counterpart male is 2131361893, entry 101, far away because
         * the entries follow name order.
         */
        public static final int female=2131361851;

        public static final int focus=2131361852;

        /**
         * follow (entry 61) and focus (entry 60) are far from unFollow (166) and unFocus (165),
         * because the un- forms sort among the u names.
         */
        public static final int follow=2131361853;

        public static final int follow_list=2131361854;

        public static final int football=2131361855;

        public static final int future_competition=2131361856;

        /**
         * Entry 65 (0x7f0a0041) starts a run of group_ strings that ends with group_tag at
         * 2131361867, entry 75.
         */
        public static final int group=2131361857;

        public static final int group_add_text1=2131361858;

        public static final int group_add_text2=2131361859;

        public static final int group_admin=2131361860;

        public static final int group_creator=2131361861;

        public static final int group_empty=2131361862;

        public static final int group_exit=2131361863;

        public static final int group_hot_title=2131361864;

        public static final int group_info=2131361865;

        public static final int group_member=2131361866;

        public static final int group_tag=2131361867;

        public static final int history_achievement=2131361868;

        public static final int input_description=2131361869;

        public static final int input_email=2131361870;

        public static final int input_email_or_username=2131361871;

        public static final int input_password=2131361872;

        public static final int input_username=2131361873;

        /**
         * String entry 82 (0x7f0a0052). It identifies text only; no count is stored in this class.
         */
        public static final int insert_image_max_count_tip=2131361874;

        public static final int invite_member=2131361875;

        public static final int join=2131361876;

        public static final int join_us=2131361877;

        public static final int join_ycq=2131361878;

        /**
         * The nine library_roundedimageview_ strings are entries 87 to 95, one per name, in name
         * order.
         */
        public static final int library_roundedimageview_author=2131361879;

        public static final int library_roundedimageview_authorWebsite=2131361880;

        public static final int library_roundedimageview_isOpenSource=2131361881;

        public static final int library_roundedimageview_libraryDescription=2131361882;

        public static final int library_roundedimageview_libraryName=2131361883;

        public static final int library_roundedimageview_libraryVersion=2131361884;

        public static final int library_roundedimageview_libraryWebsite=2131361885;

        public static final int library_roundedimageview_licenseId=2131361886;

        public static final int library_roundedimageview_repositoryLink=2131361887;

        public static final int like_sports=2131361888;

        /**
         * String entry 97 (0x7f0a0061). IdRes.loading is 2131296277 (0x7f090015): the same name,
         * but a view id rather than text.
         */
        public static final int loading=2131361889;

        public static final int login=2131361890;

        public static final int loginOrRegist=2131361891;

        public static final int logout=2131361892;

        public static final int male=2131361893;

        public static final int manage_block_list=2131361894;

        /**
         * String entry 103 (0x7f0a0067). The number in the name isn't stored here; 2131361895 is
         * an id, not a limit.
         */
        public static final int manager_max_number=2131361895;

        public static final int mediacontroller_play_pause=2131361896;

        public static final int mention_user=2131361897;

        public static final int msg_options=2131361898;

        public static final int myChat=2131361899;

        public static final int my_draft=2131361900;

        public static final int my_group_title=2131361901;

        public static final int name=2131361902;

        public static final int next=2131361903;

        public static final int next_step=2131361904;

        public static final int no_network=2131361905;

        public static final int no_such_user=2131361906;

        public static final int num_zan=2131361907;

        public static final int other=2131361908;

        public static final int password=2131361909;

        /**
         * The six permission_ strings run from 2131361910 to 2131361915, a description and a label
         * for each of three groups. The description comes first in each pair because "description"
         * sorts before "label".
         */
        public static final int permission_group_tools_description=2131361910;

        public static final int permission_group_tools_label=2131361911;

        public static final int permission_receive_messages_description=2131361912;

        public static final int permission_receive_messages_label=2131361913;

        public static final int permission_write_providers_description=2131361914;

        public static final int permission_write_providers_label=2131361915;

        public static final int player=2131361916;

        public static final int player_info=2131361917;

        public static final int publish=2131361918;

        public static final int publish_competition_post=2131361919;

        public static final int publish_post=2131361920;

        /**
         * Entry 129 (0x7f0a0081). Its counterpart release_to_refresh, 2131361931, is entry 139,
         * ten ids away.
         */
        public static final int pull_down_to_refresh=2131361921;

        public static final int push_desc=2131361922;

        public static final int push_notification=2131361923;

        public static final int recommend_users_title=2131361924;

        public static final int recommended_group=2131361925;

        public static final int recommended_group_desc=2131361926;

        public static final int recommended_group_desc2=2131361927;

        public static final int recommended_user_desc=2131361928;

        public static final int register=2131361929;

        public static final int register_or_login=2131361930;

        public static final int release_to_refresh=2131361931;

        public static final int reply=2131361932;

        public static final int reply_options=2131361933;

        public static final int reset_password=2131361934;

        public static final int review=2131361935;

        public static final int say_sth=2131361936;

        public static final int search=2131361937;

        public static final int select_one_match=2131361938;

        public static final int sending_chat=2131361939;

        public static final int sensitive_word_tip=2131361940;

        public static final int set_home_team=2131361941;

        public static final int set_home_team_tip=2131361942;

        public static final int share_from_ycq=2131361943;

        public static final int share_from_ycq_ongoing_activity=2131361944;

        public static final int share_weChat=2131361945;

        public static final int shoot=2131361946;

        public static final int skip=2131361947;

        public static final int source=2131361948;

        public static final int subscribe_comment=2131361949;

        public static final int subscribe_comment_tip=2131361950;

        public static final int summary=2131361951;

        public static final int support=2131361952;

        public static final int supported=2131361953;

        public static final int team=2131361954;

        public static final int team_info=2131361955;

        public static final int title_activity_welcome=2131361956;

        public static final int unFocus=2131361957;

        public static final int unFollow=2131361958;

        public static final int unblack_succeed=2131361959;

        public static final int upgrade=2131361960;

        /**
         * use_agree_tag and use_agree_tag2 have adjacent ids, 2131361961 and 2131361962, at
         * entries 169 and 170.
         */
        public static final int use_agree_tag=2131361961;

        public static final int use_agree_tag2=2131361962;

        public static final int user_agreement=2131361963;

        public static final int user_collect_list=2131361964;

        /**
         * The user_..._list strings take entries 172 to 177, with user_profile_settings at 176
         * between user_player_list (175) and user_team_list (177).
         */
        public static final int user_group_list=2131361965;

        public static final int user_group_post_list=2131361966;

        public static final int user_player_list=2131361967;

        public static final int user_profile_settings=2131361968;

        public static final int user_team_list=2131361969;

        public static final int username=2131361970;

        public static final int username_or_email=2131361971;

        public static final int vitamio_init_decoders=2131361972;

        public static final int vitamio_library_app_name=2131361973;

        public static final int watch_hot_group=2131361974;

        public static final int watching=2131361975;

        public static final int weibo_login=2131361976;

        public static final int weibosdk_demo_toast_auth_canceled=2131361977;

        public static final int weibosdk_demo_toast_auth_failed=2131361978;

        public static final int weibosdk_demo_toast_auth_success=2131361979;

        public static final int weichat_login=2131361980;

        public static final int welcome_to_ycq=2131361981;

        /**
         * The last string entry: 2131361982 − 2131361792 = 190, so 0x7f0a00be. Every string id in
         * this class lies between 0x7f0a0000 and this value.
         */
        public static final int you_may_liked_team_member=2131361982;
    }

    /**
     * Boolean resource ids with type byte 0x05, from 2131034112 (0x7f050000) to 2131034116
     * (0x7f050004). They are identifiers, not flags: each is non-zero, so comparing one with 0
     * says nothing about the boolean it names.
     */
    public static final class BoolRes {

        /**
         * Entry 0. banner and banner_debug are separate ids, 2131034112 and 2131034113, so
         * choosing between them selects which stored value is read, not the value itself.
         */
        public static final int banner=2131034112;

        public static final int banner_debug=2131034113;

        public static final int basketball=2131034114;

        public static final int libarm=2131034115;

        /**
         * Entry 4 (0x7f050004), the highest bool id; basketball is entry 2 and libarm entry 3.
         */
        public static final int soccer=2131034116;
    }

    /**
     * Menu ids under type byte 0x0c: 2131492864 (0x7f0c0000) plus 0 to 3 for the four menus below,
     * in name order.
     */
    public static final class MenuRes {

        public static final int imagepage_menu=2131492864;

        public static final int news_detail_menu=2131492865;

        public static final int search_menu=2131492866;

        /**
         * 2131492867 − 2131492864 = 3, the last menu entry (0x7f0c0003).
         */
        public static final int team_menu=2131492867;
    }

    /**
     * Layout ids under type byte 0x03, rising by one down the list from ac_image_pager at
     * 2130903040 (0x7f030000) to view_header_placeholder2 at 2130903320 (entry 280, 0x7f030118).
     * The entry field spans 16 bits, so indices above 255, such as 280, fit without touching the
     * type byte.
     */
    public static final class LayoutRes {

        /**
         * Entry 0, the base: any layout's position is its value minus 2130903040.
         */
        public static final int ac_image_pager=2130903040;

        public static final int actionbar_search_layout=2130903041;

        public static final int actionbar_search_layout2=2130903042;

        /**
         * Entry 3 (0x7f030003). activity_chat_list follows at entry 4, since the name with the
         * suffix sorts right after it.
         */
        public static final int activity_chat=2130903043;

        public static final int activity_chat_list=2130903044;

        public static final int activity_choose_group=2130903045;

        public static final int activity_comp_detail=2130903046;

        public static final int activity_competition=2130903047;

        public static final int activity_complain=2130903048;

        public static final int activity_complain_other_reason=2130903049;

        public static final int activity_compose_detail=2130903050;

        public static final int activity_create_discuss=2130903051;

        public static final int activity_create_share_data=2130903052;

        public static final int activity_create_sinaweibo=2130903053;

        public static final int activity_draft_list=2130903054;

        public static final int activity_edit_profile=2130903055;

        public static final int activity_fragment=2130903056;

        public static final int activity_group_add_manager=2130903057;

        public static final int activity_group_desc=2130903058;

        public static final int activity_group_detail=2130903059;

        public static final int activity_group_edit=2130903060;

        public static final int activity_group_invite_member=2130903061;

        public static final int activity_joinus=2130903062;

        public static final int activity_leave_msg_list=2130903063;

        public static final int activity_loading_merge=2130903064;

        public static final int activity_login=2130903065;

        /**
         * 2130903066 − 2130903040 = 26, so activity_main is 0x7f03001a.
         */
        public static final int activity_main=2130903066;

        public static final int activity_notification=2130903067;

        public static final int activity_player=2130903068;

        /**
         * Entry 29 (0x7f03001d), right after activity_player at 28; the _15 suffix is part of the
         * name as it stands.
         */
        public static final int activity_player_15=2130903069;

        public static final int activity_recommended_group=2130903070;

        public static final int activity_recommended_user=2130903071;

        public static final int activity_register=2130903072;

        public static final int activity_reset_email=2130903073;

        public static final int activity_reset_password=2130903074;

        public static final int activity_search_online_image=2130903075;

        public static final int activity_select_competition=2130903076;

        /**
         * activity_select_multi_pic, activity_select_pic and activity_select_pic2 are entries 37,
         * 38 and 39.
         */
        public static final int activity_select_multi_pic=2130903077;

        public static final int activity_select_pic=2130903078;

        public static final int activity_select_pic2=2130903079;

        public static final int activity_sliding_pager=2130903080;

        public static final int activity_team=2130903081;

        /**
         * Entry 42; activity_team, without the suffix, is entry 41.
         */
        public static final int activity_team_15=2130903082;

        public static final int activity_team_fan_list=2130903083;

        public static final int activity_user_block_list=2130903084;

        public static final int activity_user_dynamic=2130903085;

        public static final int activity_user_list=2130903086;

        public static final int activity_user_post_list=2130903087;

        public static final int activity_user_profile=2130903088;

        public static final int activity_video=2130903089;

        public static final int activity_visitor=2130903090;

        public static final int activity_web=2130903091;

        public static final int activity_welcome=2130903092;

        public static final int album_list=2130903093;

        /**
         * Entries 54 to 57 are head, head1, head2 and then item1; no unsuffixed item layout exists
         * among them.
         */
        public static final int city_pick_listview_head=2130903094;

        public static final int city_pick_listview_head1=2130903095;

        public static final int city_pick_listview_head2=2130903096;

        public static final int city_pick_listview_item1=2130903097;

        public static final int collections_delete_item=2130903098;

        public static final int collections_fragemt=2130903099;

        public static final int competition_discuss_filter=2130903100;

        public static final int compose_edit_page=2130903101;

        public static final int crop_selector=2130903102;

        /**
         * Layout entry 63 (0x7f03003f). StyleRes.custom_dialog (0x7f0b0016) shares only the name.
         */
        public static final int custom_dialog=2130903103;

        public static final int custom_progress_dialog=2130903104;

        public static final int discover_fragment=2130903105;

        public static final int dynamic_fragment=2130903106;

        public static final int dynamic_item_match_group=2130903107;

        /**
         * dynamic_more_op1 to dynamic_more_op3 are entries 68 to 70. DimenRes holds matching
         * _height ids (2131099678 to 2131099680) under type 0x06; they match by name only.
         */
        public static final int dynamic_more_op1=2130903108;

        public static final int dynamic_more_op2=2130903109;

        public static final int dynamic_more_op3=2130903110;

        public static final int forget_password_dialog=2130903111;

        public static final int fragment_choose_group=2130903112;

        public static final int fragment_competition_data2=2130903113;

        public static final int fragment_competition_detail_list=2130903114;

        /**
         * This name and its forms with suffixes 1, 2 and 3 are entries 75 to 78, in that order.
         */
        public static final int fragment_competition_rank_list=2130903115;

        public static final int fragment_competition_rank_list1=2130903116;

        public static final int fragment_competition_rank_list2=2130903117;

        public static final int fragment_competition_rank_list3=2130903118;

        public static final int fragment_data=2130903119;

        public static final int fragment_data_tab1=2130903120;

        public static final int fragment_data_tab2=2130903121;

        public static final int fragment_data_tab3=2130903122;

        public static final int fragment_live_layout=2130903123;

        public static final int fragment_match_discuss=2130903124;

        public static final int fragment_match_info=2130903125;

        public static final int fragment_match_statistics=2130903126;

        public static final int fragment_player_career=2130903127;

        public static final int fragment_search_all=2130903128;

        public static final int fragment_settings=2130903129;

        public static final int fragment_sliding_pager=2130903130;

        public static final int fragment_tab=2130903131;

        public static final int fragment_team_competition=2130903132;

        public static final int fragment_team_dynamic=2130903133;

        public static final int fragment_team_fans=2130903134;

        public static final int fragment_user_team_list=2130903135;

        public static final int group_choice_activity=2130903136;

        public static final int group_create_activity=2130903137;

        public static final int group_desction_activity=2130903138;

        public static final int group_detail_dynamic=2130903139;

        public static final int group_fragment=2130903140;

        public static final int group_hot_item=2130903141;

        public static final int group_info_activity=2130903142;

        public static final int group_item=2130903143;

        public static final int group_search_activity=2130903144;

        public static final int group_search_post_activity=2130903145;

        public static final int handpick_item=2130903146;

        /**
         * head_competition_team_rank, …1 and …3 are entries 107 to 109. There is no …2 between
         * them, so suffix numbers don't map to fixed offsets.
         */
        public static final int head_competition_team_rank=2130903147;

        public static final int head_competition_team_rank1=2130903148;

        public static final int head_competition_team_rank3=2130903149;

        public static final int header_banner=2130903150;

        public static final int header_data_person_rank=2130903151;

        public static final int image_gridview_item2=2130903152;

        public static final int item_add_manager=2130903153;

        public static final int item_album_spinner_dropdown=2130903154;

        public static final int item_banner_item=2130903155;

        /**
         * The five item_basket_match_info_typeN layouts are entries 116 to 120, so typeN is
         * 2130903155 + N for N from 1 to 5.
         */
        public static final int item_basket_match_info_type1=2130903156;

        public static final int item_basket_match_info_type2=2130903157;

        public static final int item_basket_match_info_type3=2130903158;

        public static final int item_basket_match_info_type4=2130903159;

        public static final int item_basket_match_info_type5=2130903160;

        public static final int item_basket_match_stats=2130903161;

        public static final int item_basket_player_career=2130903162;

        public static final int item_blocked_user=2130903163;

        /**
         * Entry 124. item_chat_list (125) falls between item_chat_left and item_chat_right (126)
         * in name order, so left and right are not adjacent ids.
         */
        public static final int item_chat_left=2130903164;

        public static final int item_chat_list=2130903165;

        public static final int item_chat_right=2130903166;

        public static final int item_comp_begin=2130903167;

        public static final int item_comp_card=2130903168;

        public static final int item_comp_empty=2130903169;

        public static final int item_comp_end=2130903170;

        public static final int item_comp_end2=2130903171;

        public static final int item_comp_exchange=2130903172;

        public static final int item_comp_extra=2130903173;

        public static final int item_comp_goal=2130903174;

        public static final int item_comp_info=2130903175;

        public static final int item_comp_p1=2130903176;

        public static final int item_comp_soccer=2130903177;

        public static final int item_comp_team2team=2130903178;

        public static final int item_competition_live=2130903179;

        /**
         * The item_competition_team_rank family fills entries 140 to 145 in the order plain, 1,
         * 2_1, 2_type1, 2_type2, 3.
         */
        public static final int item_competition_team_rank=2130903180;

        public static final int item_competition_team_rank1=2130903181;

        public static final int item_competition_team_rank2_1=2130903182;

        public static final int item_competition_team_rank2_type1=2130903183;

        public static final int item_competition_team_rank2_type2=2130903184;

        public static final int item_competition_team_rank3=2130903185;

        public static final int item_create_group=2130903186;

        public static final int item_data_combat=2130903187;

        public static final int item_data_group_statistics=2130903188;

        public static final int item_data_person_record=2130903189;

        public static final int item_data_room_live=2130903190;

        public static final int item_data_room_user=2130903191;

        public static final int item_discover_hottest_post=2130903192;

        public static final int item_discover_hotuser=2130903193;

        public static final int item_draft_post=2130903194;

        public static final int item_dynamic_footer=2130903195;

        public static final int item_dynamic_header=2130903196;

        public static final int item_dynamic_post_body=2130903197;

        /**
         * Each item_dynamic_share_ layout has a _1 variant right after it: competition at 158/159,
         * group 160/161, player 162/163, post 164/165 and team 166/167.
         */
        public static final int item_dynamic_share_competition=2130903198;

        public static final int item_dynamic_share_competition_1=2130903199;

        public static final int item_dynamic_share_group=2130903200;

        public static final int item_dynamic_share_group_1=2130903201;

        public static final int item_dynamic_share_player=2130903202;

        public static final int item_dynamic_share_player_1=2130903203;

        public static final int item_dynamic_share_post=2130903204;

        public static final int item_dynamic_share_post_1=2130903205;

        public static final int item_dynamic_share_team=2130903206;

        public static final int item_dynamic_share_team_1=2130903207;

        public static final int item_dynamic_unknown=2130903208;

        public static final int item_history_achievement=2130903209;

        public static final int item_home_team_match=2130903210;

        public static final int item_hot_group_2_column=2130903211;

        public static final int item_hot_match=2130903212;

        public static final int item_hot_player=2130903213;

        public static final int item_hot_player_2_column=2130903214;

        public static final int item_hot_post=2130903215;

        public static final int item_hot_team_2_column=2130903216;

        public static final int item_invite_member=2130903217;

        public static final int item_liked_player=2130903218;

        public static final int item_liked_team=2130903219;

        public static final int item_liked_team2=2130903220;

        public static final int item_match_header=2130903221;

        public static final int item_match_info=2130903222;

        public static final int item_match_live=2130903223;

        public static final int item_match_more=2130903224;

        public static final int item_match_more2=2130903225;

        public static final int item_pager_image=2130903226;

        /**
         * type0 to type9 are entries 187 to 196, so typeN = 2130903227 + N for N from 0 to 9. Code
         * that builds this id from a number has to keep N in that range: N = 10 gives 2130903237,
         * which is item_recommend_team_member.
         */
        public static final int item_post_detail_type0=2130903227;

        public static final int item_post_detail_type1=2130903228;

        public static final int item_post_detail_type2=2130903229;

        public static final int item_post_detail_type3=2130903230;

        public static final int item_post_detail_type4=2130903231;

        public static final int item_post_detail_type5=2130903232;

        public static final int item_post_detail_type6=2130903233;

        public static final int item_post_detail_type7=2130903234;

        public static final int item_post_detail_type8=2130903235;

        public static final int item_post_detail_type9=2130903236;

        public static final int item_recommend_team_member=2130903237;

        public static final int item_search_group=2130903238;

        public static final int item_search_match=2130903239;

        public static final int item_search_online_image=2130903240;

        public static final int item_search_player=2130903241;

        public static final int item_search_team=2130903242;

        public static final int item_search_user=2130903243;

        public static final int item_select_competition=2130903244;

        public static final int item_select_multi_image=2130903245;

        public static final int item_select_multi_image_divider=2130903246;

        public static final int item_share_competition=2130903247;

        public static final int item_share_competition2=2130903248;

        public static final int item_share_group=2130903249;

        public static final int item_share_player=2130903250;

        public static final int item_share_team=2130903251;

        public static final int item_team_competition_header=2130903252;

        public static final int item_team_competition_rank=2130903253;

        public static final int item_team_detail_cast=2130903254;

        public static final int item_team_detail_header=2130903255;

        public static final int item_team_fans=2130903256;

        public static final int item_user=2130903257;

        public static final int item_user_competition_team=2130903258;

        public static final int item_user_list=2130903259;

        public static final int item_view_pager=2130903260;

        public static final int item_watching_match_info=2130903261;

        public static final int leave_msg_empty=2130903262;

        /**
         * leave_msg_empty, leave_msg_item and leave_msg_section are entries 222 to 224.
         */
        public static final int leave_msg_item=2130903263;

        public static final int leave_msg_section=2130903264;

        /**
         * Layout entry 225 (0x7f0300e1). IdRes.line_divider is 2131296838 under type 0x09, a view
         * id with the same name.
         */
        public static final int line_divider=2130903265;

        public static final int line_divider2=2130903266;

        public static final int list_empty_view=2130903267;

        public static final int list_header=2130903268;

        /**
         * list_load_more (229) and list_load_more2 (230) are adjacent entries.
         */
        public static final int list_load_more=2130903269;

        public static final int list_load_more2=2130903270;

        public static final int match_live_footer=2130903271;

        public static final int mention_user_activity=2130903272;

        public static final int mention_user_item=2130903273;

        public static final int msg_notification=2130903274;

        /**
         * The four navigation_bar_ layouts are entries 235 to 238 (back, dropdown, home, visitor).
         * IdRes has separate ids backMode, homeMode, searchMode and visitorMode at 2131296260 to
         * 2131296263.
         */
        public static final int navigation_bar_back=2130903275;

        public static final int navigation_bar_dropdown=2130903276;

        public static final int navigation_bar_home=2130903277;

        public static final int navigation_bar_visitor=2130903278;

        /**
         * notif_comp_item (entry 239) comes before the ten notif_msg_ layouts at entries 240 to
         * 249, where notif_msg_fragment (244) sits among the item layouts.
         */
        public static final int notif_comp_item=2130903279;

        public static final int notif_msg_admin_item=2130903280;

        public static final int notif_msg_attention_item=2130903281;

        public static final int notif_msg_create_item=2130903282;

        public static final int notif_msg_delete_item=2130903283;

        public static final int notif_msg_fragment=2130903284;

        public static final int notif_msg_invite_item=2130903285;

        public static final int notif_msg_like_item=2130903286;

        public static final int notif_msg_mention_item=2130903287;

        public static final int notif_msg_reply_item=2130903288;

        public static final int notif_msg_support_comment_item=2130903289;

        /**
         * player_career_row_item and player_career_section_header (250 and 251) follow the same
         * row-then-header pairing as team_achievement_ (264, 265), team_member_ (269, 270) and
         * team_profile_ (272, 273).
         */
        public static final int player_career_row_item=2130903290;

        public static final int player_career_section_header=2130903291;

        public static final int player_profile_info=2130903292;

        public static final int player_profile_info2=2130903293;

        public static final int popup_list=2130903294;

        public static final int popup_share_dialog=2130903295;

        public static final int recommended_group_item=2130903296;

        public static final int recommended_user_item=2130903297;

        public static final int richedit_mention_text=2130903298;

        public static final int richtext_mention_text=2130903299;

        public static final int start_page2_activity=2130903300;

        public static final int start_page_activity=2130903301;

        public static final int support_activity=2130903302;

        public static final int support_item=2130903303;

        public static final int team_achievement_row_item=2130903304;

        public static final int team_achievement_section_header=2130903305;

        public static final int team_data_empty=2130903306;

        public static final int team_dynamic_empty=2130903307;

        public static final int team_dynamic_leave_msg=2130903308;

        public static final int team_member_row_item=2130903309;

        public static final int team_member_section_header=2130903310;

        public static final int team_profile_info=2130903311;

        public static final int team_profile_row_item=2130903312;

        public static final int team_profile_section_header=2130903313;

        /**
         * ui_alert, ui_alert2 and ui_alert3 are entries 274 to 276; ui_alert_copy_del,
         * ui_alert_data_deleted and ui_alert_reply_del follow at 277 to 279.
         */
        public static final int ui_alert=2130903314;

        public static final int ui_alert2=2130903315;

        public static final int ui_alert3=2130903316;

        public static final int ui_alert_copy_del=2130903317;

        public static final int ui_alert_data_deleted=2130903318;

        public static final int ui_alert_reply_del=2130903319;

        /**
         * The last layout entry: 2130903320 − 2130903040 = 280 = 0x118, giving 0x7f030118.
         */
        public static final int view_header_placeholder2=2130903320;
    }

    /**
     * View ids under type byte 0x09, from item_discover_hotgroup at 2131296256 (0x7f090000) to
     * share2Timeline at 2131297187 (0x7f0903a3). Unlike the other classes, values here don't
     * follow the listed order: action_search is 2131297184, yet action_share, listed after it, is
     * 2131297183. Neighbouring names need not have neighbouring ids, and ids follow no order down
     * the list.
     */
    public static final class IdRes {

        /**
         * 2131297182 − 2131296256 = 926 (0x39e). The three action_ ids, setHomeTeam and the two
         * share2 ids take the six highest entries, 926 to 931.
         */
        public static final int action_image_delete=2131297182;

        /**
         * Entry 928 (0x7f0903a0), one above action_share even though it is declared first.
         */
        public static final int action_search=2131297184;

        public static final int action_share=2131297183;

        /**
         * The alert_ ids run from 2131297171 to 2131297174 in the order label, tip, cancel, ok,
         * which is not the order in which they are declared.
         */
        public static final int alert_cancel=2131297173;

        public static final int alert_label=2131297171;

        public static final int alert_ok=2131297174;

        public static final int alert_tip=2131297172;

        /**
         * arc, circles, custom1, custom2, material, ring and water_drop take 2131296264 to
         * 2131296270, the seven consecutive entries 8 to 14.
         */
        public static final int arc=2131296264;

        /**
         * backMode, homeMode, searchMode and visitorMode are entries 4 to 7 (2131296260 to
         * 2131296263), right after the four item_ ids at entries 0 to 3.
         */
        public static final int backMode=2131296260;

        public static final int body=2131296872;

        /**
         * bottom, center and top are 2131296271 to 2131296273, entries 15 to 17: declared apart
         * but numbered together.
         */
        public static final int bottom=2131296271;

        public static final int bottomDivider=2131297166;

        public static final int btChat=2131296462;

        public static final int btn_compose_publish=2131296529;

        public static final int btn_login=2131296390;

        public static final int cb_select=2131296722;

        public static final int center=2131296272;

        public static final int circles=2131296265;

        public static final int civAvatar=2131297006;

        public static final int civProfilePic=2131296340;

        public static final int civ_player_avatar=2131297021;

        public static final int collection_delete=2131296527;

        public static final int collections_delete_title=2131296526;

        public static final int collections_listview=2131296528;

        public static final int comp_frame=2131296305;

        /**
         * The compose_bottom_ ids are numbered in an order other than their names: support …320,
         * like_imgv …321, like_text …322, collect …323, collect_imgv …324, collect_text …325,
         * reply …326, reply_imgv …327, reply_text …328.
         */
        public static final int compose_bottom_collect=2131296323;

        public static final int compose_bottom_collect_imgv=2131296324;

        public static final int compose_bottom_collect_text=2131296325;

        public static final int compose_bottom_like_imgv=2131296321;

        public static final int compose_bottom_like_text=2131296322;

        public static final int compose_bottom_reply=2131296326;

        public static final int compose_bottom_reply_imgv=2131296327;

        public static final int compose_bottom_reply_text=2131296328;

        public static final int compose_bottom_support=2131296320;

        public static final int compose_choice_group_img=2131296548;

        public static final int compose_choice_group_layout=2131296546;

        public static final int compose_choice_group_name=2131296549;

        public static final int compose_content=2131296903;

        public static final int compose_detail_bottom=2131296318;

        public static final int compose_detail_list=2131296319;

        public static final int compose_edit_content_edt=2131296545;

        public static final int compose_edit_content_layout=2131296544;

        public static final int compose_edit_title_edt=2131296542;

        public static final int compose_edit_title_clear=2131296543;

        public static final int compose_edit_title_layout=2131296541;

        public static final int compose_image_layout=2131296556;

        public static final int compose_images_layout=2131296904;

        /**
         * compose_imageview is 2131296720, while compose_imageview1 to compose_imageview4 are
         * 2131296905 to 2131296908, so the unsuffixed id is not slot 0 of that run.
         */
        public static final int compose_imageview=2131296720;

        public static final int compose_imageview1=2131296905;

        public static final int compose_imageview2=2131296906;

        public static final int compose_imageview3=2131296907;

        public static final int compose_imageview4=2131296908;

        public static final int compose_insert_image_layout=2131296553;

        public static final int compose_insert_images=2131296557;

        public static final int compose_mention_img=2131296550;

        public static final int compose_picture_img=2131296547;

        public static final int compose_reply_avatar=2131296991;

        public static final int compose_reply_body=2131296992;

        public static final int compose_reply_content=2131296994;

        public static final int compose_reply_name=2131296993;

        public static final int compose_reply_time=2131296995;

        public static final int compose_theme=2131296902;

        public static final int cursor=2131296651;

        public static final int custom1=2131296266;

        public static final int custom2=2131296267;

        public static final int dialog_cancel_text=2131296562;

        public static final int dialog_content_text=2131296561;

        public static final int dialog_ok_text=2131296563;

        public static final int direct_enter_layout=2131297150;

        public static final int discover_listview=2131296566;

        /**
         * divider1 to divider4 are 2131296588, 2131296593, 2131296599 and 2131296601, not
         * consecutive, so the nth divider can't be reached by adding n to divider1.
         */
        public static final int divider=2131296525;

        public static final int divider1=2131296588;

        public static final int divider2=2131296593;

        public static final int divider3=2131296599;

        public static final int divider4=2131296601;

        public static final int dividerAfterClub=2131297116;

        public static final int divider_line=2131297133;

        public static final int dynamic_item_title_layout=2131296929;

        public static final int dynamic_listview=2131296567;

        public static final int dynnamic_item_content=2131296901;

        public static final int empty_image=2131296969;

        public static final int empty_layout=2131296626;

        public static final int empty_tv=2131296970;

        public static final int etDescription=2131296346;

        public static final int etEmail=2131296343;

        public static final int etName=2131296345;

        public static final int etPassword=2131296344;

        public static final int etPassword0=2131296434;

        public static final int etPassword2=2131296435;

        public static final int etReason=2131296317;

        public static final int etSearch=2131297044;

        public static final int etText=2131296286;

        public static final int expend_divider=2131296591;

        public static final int flContent=2131296396;

        public static final int flHeader=2131296400;

        /**
         * flImage1 to flImage4 alternate with ivSelectState1 to ivSelectState4: flImage1 is
         * 2131297008, ivSelectState1 2131297009, flImage2 2131297010, and so on up to
         * ivSelectState4 at 2131297015. So flImageN = 2131297006 + 2N and ivSelectStateN =
         * 2131297007 + 2N.
         */
        public static final int flImage1=2131297008;

        public static final int flImage2=2131297010;

        public static final int flImage3=2131297012;

        public static final int flImage4=2131297014;

        public static final int flRight=2131296960;

        public static final int fl_content=2131297029;

        public static final int flgroup_detail_header_background=2131296354;

        public static final int footer=2131296873;

        public static final int forget_password=2131296391;

        public static final int fragment_data_bottom=2131296605;

        public static final int fragment_data_empty_iv=2131296583;

        public static final int fragment_data_empty_layout=2131296582;

        public static final int frame_content=2131296289;

        public static final int gridView=2131296436;

        /**
         * group_admin_avatar1 to 5 run from 2131296696 to 2131296700, so avatarN = 2131296695 + N;
         * 2131296695 itself is group_admin_layout.
         */
        public static final int group_admin_avatar1=2131296696;

        public static final int group_admin_avatar2=2131296697;

        public static final int group_admin_avatar3=2131296698;

        public static final int group_admin_avatar4=2131296699;

        public static final int group_admin_avatar5=2131296700;

        public static final int group_admin_layout=2131296695;

        public static final int group_admin_tab=2131296694;

        public static final int group_author_avatar=2131296357;

        public static final int group_avatar_imgv=2131296664;

        public static final int group_avatar_layout=2131296665;

        public static final int group_avatar_tv=2131296666;

        public static final int group_background_imgv=2131296663;

        public static final int group_background_tv=2131296667;

        public static final int group_choice_add_text1=2131296660;

        public static final int group_choice_add_text2=2131296661;

        public static final int group_choice_add_tv=2131296662;

        public static final int group_choice_empty_layout=2131296658;

        public static final int group_choice_empty_text=2131296659;

        public static final int group_choice_listview=2131296657;

        public static final int group_choice_logo=2131296627;

        public static final int group_compose_num=2131296363;

        public static final int group_compose_num_tag=2131296364;

        public static final int group_create_search_icon=2131296677;

        public static final int group_create_tag=2131296675;

        public static final int group_creator_avatar=2131296692;

        public static final int group_creator_layout=2131296691;

        public static final int group_creator_name=2131296693;

        public static final int group_creator_tab=2131296689;

        /**
         * The group_creator_ ids run tab 2131296689, title 690, layout 691, avatar 692, name 693,
         * followed directly by group_admin_tab at 694.
         */
        public static final int group_creator_title=2131296690;

        public static final int group_desc=2131296673;

        public static final int group_desc_edt=2131296352;

        public static final int group_desc_layout=2131296671;

        public static final int group_desc_tag=2131296672;

        public static final int group_desc_tv=2131296681;

        public static final int group_detail_desc=2131296367;

        public static final int group_detail_desc_layout=2131296366;

        public static final int group_detail_divider_line1=2131296365;

        public static final int group_detail_header_background=2131296355;

        public static final int group_detail_join_btn=2131296368;

        public static final int group_detial_name=2131296359;

        public static final int group_dot=2131296362;

        public static final int group_empty_layout=2131296682;

        public static final int group_exit_btn=2131296704;

        public static final int group_hot_author_avatar=2131296683;

        public static final int group_hot_introduction=2131296686;

        public static final int group_hot_part=2131296684;

        public static final int group_hot_theme=2131296685;

        public static final int group_info_layout=2131296358;

        public static final int group_introduction=2131296709;

        public static final int group_listview=2131296454;

        public static final int group_member_layout=2131296703;

        public static final int group_member_num=2131296360;

        public static final int group_member_num_tag=2131296361;

        /**
         * group_member_tab is 2131296701, title 702, layout 703; group_exit_btn follows at 704.
         */
        public static final int group_member_tab=2131296701;

        public static final int group_member_title=2131296702;

        public static final int group_name=2131296670;

        public static final int group_name_layout=2131296668;

        public static final int group_name_tag=2131296669;

        public static final int group_part=2131296705;

        public static final int group_search_listview=2131296710;

        /**
         * group_tag1 to group_tag3 are 2131296678 to 2131296680, right after
         * group_create_search_icon at 2131296677.
         */
        public static final int group_tag1=2131296678;

        public static final int group_tag2=2131296679;

        public static final int group_tag3=2131296680;

        public static final int group_tag_layout=2131296676;

        public static final int group_theme=2131296707;

        public static final int header_container=2131296306;

        public static final int header_content=2131296314;

        public static final int homeMode=2131296261;

        public static final int home_team=2131296933;

        public static final int ic_arrow=2131296674;

        public static final int ic_arrow_right=2131296967;

        public static final int ic_badge=2131297181;

        public static final int ic_notification=2131297180;

        public static final int ic_post_empty=2131296612;

        public static final int ic_tab_line=2131296652;

        public static final int image=2131296968;

        public static final int insert_header_title=2131296554;

        public static final int item_begin_timeline=2131296763;

        public static final int item_begin_timelinecircle=2131296762;

        public static final int item_begin_tv=2131296761;

        public static final int item_card_event_img=2131296765;

        public static final int item_card_left_civ=2131296768;

        public static final int item_card_left_layout=2131296767;

        public static final int item_card_left_name=2131296769;

        public static final int item_card_left_time=2131296770;

        public static final int item_card_right_civ=2131296772;

        public static final int item_card_right_layout=2131296771;

        public static final int item_card_right_name=2131296773;

        public static final int item_card_right_time=2131296774;

        public static final int item_card_timeline1=2131296764;

        public static final int item_card_timeline2=2131296766;

        /**
         * The item_comp_info_ ids are numbered name 823, date 824, week 825, start 826 (as offsets
         * from 2131296000), not in the order declared here.
         */
        public static final int item_comp_info_date=2131296824;

        public static final int item_comp_info_name=2131296823;

        public static final int item_comp_info_start=2131296826;

        public static final int item_comp_info_week=2131296825;

        public static final int item_comp_main_layout=2131296760;

        public static final int item_comp_team2team_header=2131296834;

        /**
         * Entry 0 of the view-id type: 2131296256 is exactly 0x7f090000.
         */
        public static final int item_discover_hotgroup=2131296256;

        public static final int item_discover_hotuser=2131296257;

        public static final int item_end_soccer=2131296776;

        public static final int item_end_team1=2131296779;

        public static final int item_end_team2=2131296780;

        public static final int item_end_timeline=2131296778;

        public static final int item_end_timelinecircle=2131296777;

        public static final int item_end_tv=2131296775;

        public static final int item_exchange_event_img=2131296782;

        public static final int item_exchange_left_cigv1=2131296787;

        public static final int item_exchange_left_cigv2=2131296789;

        public static final int item_exchange_left_layout=2131296784;

        public static final int item_exchange_left_layout1=2131296786;

        public static final int item_exchange_left_tv1=2131296788;

        public static final int item_exchange_left_tv2=2131296790;

        public static final int item_exchange_right_cigv1=2131296794;

        public static final int item_exchange_right_cigv2=2131296796;

        public static final int item_exchange_right_layout=2131296791;

        public static final int item_exchange_right_layout1=2131296793;

        public static final int item_exchange_right_tv1=2131296795;

        public static final int item_exchange_right_tv2=2131296797;

        public static final int item_exchange_time_left=2131296785;

        public static final int item_exchange_time_right=2131296792;

        public static final int item_exchange_timeline1=2131296781;

        public static final int item_exchange_timeline2=2131296783;

        public static final int item_extra_event_img=2131296799;

        public static final int item_extra_timeline1=2131296798;

        public static final int item_extra_timeline2=2131296800;

        /**
         * The left and right assist ids don't mirror each other: on the left, tag 2131296813 comes
         * before tv 2131296814; on the right, tv 2131296820 comes before tag 2131296821.
         */
        public static final int item_goal_assist_left_tag=2131296813;

        public static final int item_goal_assist_left_tv=2131296814;

        public static final int item_goal_assist_right_tag=2131296821;

        public static final int item_goal_assist_right_tv=2131296820;

        public static final int item_goal_desc_left=2131296805;

        public static final int item_goal_desc_right=2131296807;

        public static final int item_goal_event_img=2131296802;

        public static final int item_goal_left_layout=2131296808;

        public static final int item_goal_palyer_left_cigv=2131296811;

        public static final int item_goal_palyer_right_cigv=2131296818;

        public static final int item_goal_payer_layout1=2131296810;

        public static final int item_goal_payer_layout2=2131296817;

        public static final int item_goal_player_left_tv=2131296812;

        public static final int item_goal_player_right_tv=2131296819;

        public static final int item_goal_right_layout=2131296815;

        public static final int item_goal_score_left=2131296804;

        public static final int item_goal_score_right=2131296806;

        public static final int item_goal_time_left=2131296809;

        public static final int item_goal_time_right=2131296816;

        public static final int item_goal_timeline1=2131296801;

        public static final int item_goal_timeline2=2131296803;

        public static final int item_hot_match=2131296258;

        public static final int item_hot_team=2131296259;

        public static final int item_match_live_title=2131296965;

        public static final int item_soccer_event_img=2131296828;

        public static final int item_soccer_left_civ=2131296831;

        public static final int item_soccer_left_tv=2131296830;

        public static final int item_soccer_right_civ=2131296833;

        public static final int item_soccer_right_tv=2131296832;

        public static final int item_soccer_timeline1=2131296827;

        public static final int item_soccer_timeline2=2131296829;

        public static final int item_team_names=2131296835;

        public static final int ivAflag=2131296852;

        public static final int ivArrow=2131296729;

        public static final int ivAvatar=2131296280;

        public static final int ivAvatar1=2131296875;

        public static final int ivAvatar2=2131296883;

        public static final int ivAvatar3=2131296891;

        public static final int ivAwin=2131296856;

        public static final int ivBackgroundPic=2131296339;

        public static final int ivBanner=2131296725;

        public static final int ivBflag=2131296854;

        public static final int ivBwin=2131296857;

        public static final int ivChannel=2131296522;

        public static final int ivCommentImage=2131296866;

        public static final int ivCompetitionFlag=2131296308;

        public static final int ivCup=2131296623;

        public static final int ivFail=2131296759;

        public static final int ivFlag=2131296843;

        public static final int ivFollow=2131296407;

        public static final int ivGender=2131296460;

        public static final int ivGo=2131296503;

        public static final int ivGo1=2131296880;

        public static final int ivGo2=2131296888;

        public static final int ivGo3=2131296896;

        public static final int ivGroup=2131296336;

        public static final int ivGroupAvatar=2131296921;

        public static final int ivIcon=2131297043;

        public static final int ivImage=2131296331;

        /**
         * ivImage0 to ivImage5 are consecutive, 2131296914 to 2131296919, so ivImageN = 2131296914
         * + N. ivImage, without a digit, is 2131296331 and is not part of that run.
         */
        public static final int ivImage0=2131296914;

        public static final int ivImage1=2131296915;

        public static final int ivImage2=2131296916;

        public static final int ivImage3=2131296917;

        public static final int ivImage4=2131296918;

        public static final int ivImage5=2131296919;

        public static final int ivLeague=2131296621;

        public static final int ivMention=2131296334;

        public static final int ivMentionAll=2131296552;

        public static final int ivMoreOp=2131296909;

        public static final int ivMyHomeTeam=2131296596;

        public static final int ivMyTeam=2131296477;

        public static final int ivNational=2131296625;

        public static final int ivNext=2131296609;

        public static final int ivOverflow=2131297054;

        public static final int ivPage=2131297028;

        public static final int ivPlay=2131296276;

        public static final int ivPlayerFlag=2131296402;

        public static final int ivPlayerFlag2=2131297000;

        public static final int ivPrev=2131296606;

        public static final int ivResult=2131296932;

        public static final int ivSelectState1=2131297009;

        public static final int ivSelectState2=2131297011;

        public static final int ivSelectState3=2131297013;

        public static final int ivSelectState4=2131297015;

        public static final int ivSend=2131296287;

        public static final int ivSplash=2131296521;

        public static final int ivStatus=2131296756;

        public static final int ivSubscribe=2131296987;

        public static final int ivSupport=2131296868;

        public static final int ivTeamFlag=2131296311;

        public static final int ivVenueImg=2131296401;

        public static final int ivVerified=2131296457;

        public static final int iv_a_flag=2131296298;

        public static final int iv_a_win=2131296295;

        public static final int iv_b_flag=2131296302;

        public static final int iv_b_win=2131296296;

        public static final int iv_blog=2131296632;

        public static final int iv_cancel=2131296719;

        public static final int iv_cancel_recommend=2131296997;

        public static final int iv_competition_flag=2131297017;

        public static final int iv_compose_picture_img=2131296551;

        public static final int iv_home=2131297124;

        public static final int iv_home_team_logo=2131296934;

        public static final int iv_icon=2131296356;

        public static final int iv_message=2131297126;

        public static final int iv_next=2131297019;

        public static final int iv_search=2131296375;

        public static final int iv_shirt=2131297025;

        public static final int iv_team=2131296717;

        /**
         * The joinUs_ ids run avatar_layout 2131296376, avatar 377, male_btn 378, female_btn 379,
         * username_edit 380, desc_edit 381, football_tv 382, basketball_tv 383, other_tv 384,
         * user_agreement 385, done_btn 386, an order that differs from the alphabetical
         * declarations.
         */
        public static final int joinUs_avatar=2131296377;

        public static final int joinUs_avatar_layout=2131296376;

        public static final int joinUs_basketball_tv=2131296383;

        public static final int joinUs_desc_edit=2131296381;

        public static final int joinUs_done_btn=2131296386;

        public static final int joinUs_female_btn=2131296379;

        public static final int joinUs_football_tv=2131296382;

        public static final int joinUs_male_btn=2131296378;

        public static final int joinUs_other_tv=2131296384;

        public static final int joinUs_user_agreement=2131296385;

        public static final int joinUs_username_edit=2131296380;

        /**
         * league_team_igvN and league_team_tvN interleave with llCompetitionN in steps of three:
         * llCompetition1 2131296943, igv1 944, tv1 945, llCompetition2 946, and so on. So igvN =
         * 2131296941 + 3N and tvN = 2131296942 + 3N for N from 1 to 4.
         */
        public static final int league_team_igv1=2131296944;

        public static final int league_team_igv2=2131296947;

        public static final int league_team_igv3=2131296950;

        public static final int league_team_igv4=2131296953;

        public static final int league_team_tv1=2131296945;

        public static final int league_team_tv2=2131296948;

        public static final int league_team_tv3=2131296951;

        public static final int league_team_tv4=2131296954;

        public static final int line=2131296409;

        public static final int line2=2131297003;

        public static final int line_divider=2131296838;

        /**
         * line_divider0 to line_divider4 are 2131296530, 533, 536, 539 and 540 (as offsets from
         * 2131296000): steps of three, then one, so no single stride computes them.
         */
        public static final int line_divider0=2131296530;

        public static final int line_divider1=2131296533;

        public static final int line_divider2=2131296536;

        public static final int line_divider3=2131296539;

        public static final int line_divider4=2131296540;

        public static final int linearLayout=2131296291;

        public static final int listView=2131296285;

        public static final int list_header_title=2131296523;

        public static final int llAlbum=2131296559;

        public static final int llAvatar=2131297030;

        public static final int llBanner=2131296498;

        public static final int llBlockList=2131296641;

        public static final int llBottomBar=2131296439;

        public static final int llCamera=2131296446;

        public static final int llCameraNonline=2131296444;

        public static final int llClub=2131296959;

        public static final int llCollect=2131296484;

        public static final int llComment=2131296618;

        public static final int llCompetition=2131296486;

        public static final int llCompetition1=2131296943;

        public static final int llCompetition2=2131296946;

        public static final int llCompetition3=2131296949;

        public static final int llCompetition4=2131296952;

        public static final int llComplain=2131296643;

        public static final int llContent=2131296316;

        public static final int llDivider=2131297016;

        public static final int llDraft=2131296481;

        public static final int llDynamic=2131296473;

        public static final int llEmpty=2131296338;

        public static final int llEnterCommunity=2131296514;

        public static final int llFansList=2131296469;

        public static final int llFilter=2131296616;

        public static final int llFollowChat=2131296461;

        public static final int llFollowList=2131296467;

        public static final int llGroupList=2131296471;

        public static final int llHeadStick=2131296575;

        public static final int llHotCompetition=2131296594;

        public static final int llHotGroup=2131296512;

        public static final int llHotMatch=2131296501;

        public static final int llHotPlayer=2131296516;

        public static final int llHotPost=2131296513;

        public static final int llHotTeam=2131296515;

        public static final int llIcon=2131297042;

        public static final int llImageViewContainer=2131296865;

        public static final int llLogout=2131296646;

        public static final int llMatchGroup=2131296568;

        public static final int llMenu=2131297046;

        /**
         * llMenuItem0 to llMenuItem5 are consecutive, 2131297047 to 2131297052, so llMenuItemN =
         * 2131297047 + N for N from 0 to 5. N = 6 gives 2131297053, which is llOverflow, not a
         * menu item.
         */
        public static final int llMenuItem0=2131297047;

        public static final int llMenuItem1=2131297048;

        public static final int llMenuItem2=2131297049;

        public static final int llMenuItem3=2131297050;

        public static final int llMenuItem4=2131297051;

        public static final int llMenuItem5=2131297052;

        public static final int llMoreContent=2131296524;

        public static final int llMyChat=2131296464;

        public static final int llMyChatWrap=2131296463;

        public static final int llMyHomeTeam=2131296595;

        public static final int llMyTeam=2131296476;

        public static final int llOldPassword=2131296433;

        public static final int llOverflow=2131297053;

        /**
         * llOverflowItem0 to 7 run from 2131297056 to 2131297063, eight ids. The two ids between
         * llOverflow and them, 2131297054 and 2131297055, are ivOverflow and tvRight.
         */
        public static final int llOverflowItem0=2131297056;

        public static final int llOverflowItem1=2131297057;

        public static final int llOverflowItem2=2131297058;

        public static final int llOverflowItem3=2131297059;

        public static final int llOverflowItem4=2131297060;

        public static final int llOverflowItem5=2131297061;

        public static final int llOverflowItem6=2131297062;

        public static final int llOverflowItem7=2131297063;

        public static final int llPlayer=2131296490;

        public static final int llPost=2131296278;

        public static final int llRecentFiveL=2131296300;

        public static final int llRecentFiveR=2131296304;

        public static final int llRegist=2131296518;

        public static final int llReturn=2131296441;

        public static final int llRight=2131296981;

        /**
         * llRow1 to llRow6 are 2131296745 to 2131296750, but llRow7 is 2131296752 because tvValue9
         * takes 2131296751. So llRowN = 2131296744 + N holds only for N from 1 to 6.
         */
        public static final int llRow1=2131296745;

        public static final int llRow2=2131296746;

        public static final int llRow3=2131296747;

        public static final int llRow4=2131296748;

        public static final int llRow5=2131296749;

        public static final int llRow6=2131296750;

        public static final int llRow7=2131296752;

        public static final int llSearchOnlineImage=2131296445;

        public static final int llSeasons=2131296309;

        public static final int llSelectImage=2131296558;

        public static final int llSetMyTeam=2131296475;

        public static final int llShowComment=2131296615;

        public static final int llSubscribe=2131296986;

        public static final int llSupport=2131296867;

        public static final int llSupporters=2131296504;

        public static final int llTab=2131296398;

        public static final int llTeam=2131296488;

        public static final int llTeamA=2131296297;

        public static final int llTeamB=2131296301;

        public static final int llTodaysMatch=2131296589;

        public static final int llTypeLabel=2131296706;

        public static final int llUserProfile=2131296629;

        public static final int llViewAllData=2131296517;

        public static final int llViewAllMatch=2131296502;

        public static final int llWeibo=2131296493;

        public static final int llWeiboLogin=2131296392;

        public static final int llWeixinLogin=2131296394;

        public static final int ll_leave_meg=2131297163;

        public static final int ll_manager_container=2131296372;

        public static final int ll_popup_share=2131297122;

        public static final int ll_recommend=2131296996;

        public static final int ll_update=2131296644;

        public static final int load_layout=2131296437;

        public static final int load_progress=2131296438;

        /**
         * View-id entry 21 (0x7f090015). StringRes.loading (0x7f0a0061) shares only the name.
         */
        public static final int loading=2131296277;

        /**
         * View-id entry 914 (0x7f090392); StyleRes.loading_dialog is 0x7f0b0017.
         */
        public static final int loading_dialog=2131297170;

        /**
         * login_username_et (2131296388) comes before login_password_et (2131296389) in id order,
         * though it is declared after it.
         */
        public static final int login_password_et=2131296389;

        public static final int login_username_et=2131296388;

        public static final int login_weibo_icon=2131297152;

        public static final int login_weibo_text=2131297153;

        public static final int lv_fans=2131296453;

        public static final int lv_member=2131296351;

        public static final int match_discuss_empty=2131296614;

        public static final int match_info_listview=2131296613;

        public static final int match_live_empty=2131296611;

        public static final int match_more=2131296962;

        public static final int match_time=2131296840;

        public static final int match_title=2131296961;

        public static final int material=2131296268;

        public static final int mention_user_avatar=2131297033;

        public static final int mention_user_desc=2131297036;

        public static final int mention_user_layout=2131297034;

        public static final int mention_user_listview=2131297032;

        public static final int mention_user_name=2131297035;

        public static final int message=2131296565;

        public static final int message_total=2131296920;

        public static final int msg_center_pager=2131296653;

        public static final int navigationBar=2131296275;

        public static final int navigationBarRoot=2131297041;

        public static final int new_item_main=2131296711;

        public static final int news_image_avatar=2131296712;

        public static final int news_item_origin=2131296714;

        public static final int news_item_title=2131296713;

        public static final int normal_tab_layout=2131296650;

        /**
         * Within each notif_msg_ group the icon has the lowest id and the time the highest. For
         * admin: icon 2131297064, name 065, avatar 066, content 067, time 068.
         */
        public static final int notif_msg_admin_avatar=2131297066;

        public static final int notif_msg_admin_content=2131297067;

        public static final int notif_msg_admin_icon=2131297064;

        public static final int notif_msg_admin_name=2131297065;

        public static final int notif_msg_admin_time=2131297068;

        public static final int notif_msg_attention_avatar=2131297072;

        public static final int notif_msg_attention_desc=2131297073;

        public static final int notif_msg_attention_icon=2131297069;

        public static final int notif_msg_attention_name=2131297070;

        public static final int notif_msg_attention_state=2131297071;

        public static final int notif_msg_attention_time=2131297074;

        /**
         * The delete group runs icon 2131297081, type 082, title 083, state 084, tab 085, reason
         * 086, time 087, and notif_msg_listview takes 2131297088 right after it.
         */
        public static final int notif_msg_delete_icon=2131297081;

        public static final int notif_msg_delete_reason=2131297086;

        public static final int notif_msg_delete_state=2131297084;

        public static final int notif_msg_delete_tab=2131297085;

        public static final int notif_msg_delete_time=2131297087;

        public static final int notif_msg_delete_title=2131297083;

        public static final int notif_msg_delete_type=2131297082;

        public static final int notif_msg_group_avatar=2131297078;

        public static final int notif_msg_group_content=2131297079;

        public static final int notif_msg_group_icon=2131297075;

        public static final int notif_msg_group_name=2131297076;

        public static final int notif_msg_group_state=2131297077;

        public static final int notif_msg_group_time=2131297080;

        public static final int notif_msg_invite_avatar=2131297092;

        public static final int notif_msg_invite_content=2131297093;

        public static final int notif_msg_invite_icon=2131297089;

        public static final int notif_msg_invite_name=2131297090;

        public static final int notif_msg_invite_state=2131297091;

        public static final int notif_msg_invite_time=2131297094;

        public static final int notif_msg_like_content=2131297098;

        public static final int notif_msg_like_icon=2131297095;

        public static final int notif_msg_like_name=2131297096;

        public static final int notif_msg_like_time=2131297099;

        public static final int notif_msg_like_type=2131297097;

        public static final int notif_msg_listview=2131297088;

        public static final int notif_msg_mention_content=2131297103;

        public static final int notif_msg_mention_icon=2131297100;

        public static final int notif_msg_mention_name=2131297101;

        public static final int notif_msg_mention_time=2131297104;

        public static final int notif_msg_mention_type=2131297102;

        public static final int notif_msg_reply_content=2131297108;

        public static final int notif_msg_reply_icon=2131297105;

        public static final int notif_msg_reply_name=2131297106;

        public static final int notif_msg_reply_time=2131297109;

        public static final int notif_msg_reply_type=2131297107;

        public static final int notification_background=2131297037;

        public static final int notification_frame=2131296399;

        public static final int notification_icon=2131297039;

        public static final int notification_layout=2131297038;

        public static final int notification_title=2131297040;

        /**
         * Entry 18 (0x7f090012), one below navigationBar at 2131296275.
         */
        public static final int pager=2131296274;

        public static final int pb_merge=2131296387;

        public static final int popup_list=2131297121;

        public static final int progress=2131296497;

        public static final int progressBar=2131296564;

        public static final int recommended_group_avatar=2131297127;

        public static final int recommended_group_desc=2131297130;

        public static final int recommended_group_join_btn=2131297128;

        /**
         * In both recommended_ groups the right image id is lower than the left: for groups, right
         * 2131297134 and left 2131297135; for users, right 2131297145 and left 2131297146.
         */
        public static final int recommended_group_latest_left_imgv=2131297135;

        public static final int recommended_group_latest_right_imgv=2131297134;

        public static final int recommended_group_latest_tv=2131297136;

        public static final int recommended_group_next=2131296412;

        public static final int recommended_group_summary=2131297132;

        public static final int recommended_group_summary_tg=2131297131;

        public static final int recommended_group_title=2131297129;

        public static final int recommended_listView=2131296411;

        public static final int recommended_user_avatar=2131297137;

        public static final int recommended_user_focus_btn=2131297138;

        public static final int recommended_user_fans_num=2131297142;

        public static final int recommended_user_latest_left_imgv=2131297146;

        public static final int recommended_user_latest_right_imgv=2131297145;

        public static final int recommended_user_latest_tv=2131297147;

        public static final int recommended_user_sex_icon=2131297141;

        public static final int recommended_user_summary=2131297144;

        public static final int recommended_user_summary_tg=2131297143;

        public static final int recommended_user_team_icon=2131297140;

        public static final int recommended_user_title=2131297139;

        /**
         * Declared among the recommended_user_ ids but numbered 2131296413, next to
         * recommended_listView (2131296411) and recommended_group_next (2131296412). That is far
         * from the 2131297137 to 2131297147 block holding the other recommended_user_ ids.
         */
        public static final int recommended_user_bottom_layout=2131296413;

        /**
         * The register_ ids from 2131296414: scrollView 414, avatar_layout 415, avatar 416,
         * male_btn 417, female_btn 418, username_layout 419, username_edit 420, email_layout 421,
         * mail_edit 422, password_layout 423, password_edit 424, football_tv 425, basketball_tv
         * 426, other_tv 427, user_agreement 428, btn 429. register_email_txt stands alone at
         * 2131296574.
         */
        public static final int register_avatar=2131296416;

        public static final int register_avatar_layout=2131296415;

        public static final int register_basketball_tv=2131296426;

        public static final int register_btn=2131296429;

        public static final int register_email_layout=2131296421;

        public static final int register_email_txt=2131296574;

        public static final int register_female_btn=2131296418;

        public static final int register_football_tv=2131296425;

        public static final int register_mail_edit=2131296422;

        public static final int register_male_btn=2131296417;

        public static final int register_other_tv=2131296427;

        public static final int register_password_edit=2131296424;

        public static final int register_password_layout=2131296423;

        public static final int register_scrollView=2131296414;

        public static final int register_user_agreement=2131296428;

        public static final int register_username_edit=2131296420;

        public static final int register_username_layout=2131296419;

        public static final int reply_bottom_layout=2131296329;

        public static final int reply_edt=2131296330;

        public static final int reply_send_img=2131296332;

        public static final int ring=2131296269;

        public static final int rlAll=2131296430;

        public static final int rlAuthorDate=2131296972;

        public static final int rlClub=2131297114;

        public static final int rlCompetition=2131296822;

        public static final int rlContent=2131296758;

        public static final int rlCup=2131296622;

        public static final int rlFollow=2131296406;

        public static final int rlFrom=2131296975;

        public static final int rlGroup=2131296335;

        public static final int rlHeader=2131296307;

        /**
         * rlHotItem1 to 3 are 2131296874, 882 and 890, a stride of eight. The ids between them
         * (ivAvatarN, rlNameDescN, tvNameN, tvDescN, tvJoinN, ivGoN, vDividerN) repeat in the same
         * order in each block, so each is its block-1 id + 8(N − 1).
         */
        public static final int rlHotItem1=2131296874;

        public static final int rlHotItem2=2131296882;

        public static final int rlHotItem3=2131296890;

        /**
         * rlItem1 is 2131296937, tvNumMember1 938, tvNumPost1 939, then rlItem2 940, tvNumMember2
         * 941, tvNumPost2 942: a stride of three per item.
         */
        public static final int rlItem1=2131296937;

        public static final int rlItem2=2131296940;

        public static final int rlLayout=2131296979;

        public static final int rlLeague=2131296620;

        public static final int rlMention=2131296333;

        public static final int rlMore=2131296898;

        public static final int rlNameDesc1=2131296876;

        public static final int rlNameDesc2=2131296884;

        public static final int rlNameDesc3=2131296892;

        public static final int rlNameTime=2131296755;

        public static final int rlNational=2131296624;

        public static final int rlNavigate=2131296440;

        public static final int rlOne=2131297164;

        public static final int rlSelectCompetition=2131296966;

        public static final int rlShowLive=2131296537;

        public static final int rlShowStatus=2131296534;

        public static final int rlShowUser=2131296531;

        public static final int rlSupport=2131296984;

        public static final int rlTop=2131296863;

        public static final int rlTwo=2131297165;

        public static final int rlUser=2131296910;

        public static final int rlValue=2131296727;

        public static final int rl_add_manager=2131296373;

        public static final int rl_default=2131296374;

        public static final int rl_edit_group=2131296369;

        public static final int rl_home=2131297123;

        public static final int rl_invite_member=2131296370;

        public static final int rl_loading=2131296688;

        public static final int rl_message=2131297125;

        public static final int rl_recommend=2131296998;

        public static final int rl_recommend2=2131296999;

        public static final int rl_set_team=2131296716;

        public static final int rootLayout=2131296353;

        public static final int scrollView=2131296455;

        public static final int searchMode=2131296262;

        public static final int search_edittext=2131296284;

        public static final int setHomeTeam=2131297185;

        public static final int share2Timeline=2131297187;

        public static final int share2YcqChat=2131297186;

        public static final int start_login_layout=2131297154;

        public static final int start_regist_layout=2131297155;

        public static final int support_avatar=2131297157;

        public static final int support_fans=2131297160;

        public static final int support_listview=2131297156;

        public static final int support_main_part=2131297158;

        public static final int support_name=2131297159;

        /**
         * supporter_imageview1 to 6 are 2131296505 to 2131296510, but supporter_imageview7 is
         * 2131296982, so offsetting from the first id works only up to 6.
         */
        public static final int supporter_imageview1=2131296505;

        public static final int supporter_imageview2=2131296506;

        public static final int supporter_imageview3=2131296507;

        public static final int supporter_imageview4=2131296508;

        public static final int supporter_imageview5=2131296509;

        public static final int supporter_imageview6=2131296510;

        public static final int supporter_imageview7=2131296982;

        public static final int swipeRefreshLayout=2131296452;

        public static final int swipe_container=2131296288;

        public static final int switch_tab_of_fragment=2131296649;

        public static final int tbn_user_litter=2131296640;

        /**
         * team_A (2131296836) and team_B (2131296837) are adjacent; team_S_A (2131296839) and
         * team_S_B (2131296841) are not, with match_time at 2131296840 between them.
         */
        public static final int team_A=2131296836;

        public static final int team_B=2131296837;

        public static final int team_S_A=2131296839;

        public static final int team_S_B=2131296841;

        public static final int textView=2131296754;

        public static final int textView3=2131296619;

        public static final int tgPush=2131296638;

        public static final int tgWeibo=2131296634;

        public static final int titles=2131296315;

        public static final int tlStatistics=2131296859;

        public static final int tlTeam=2131296850;

        public static final int top=2131296273;

        public static final int topLine=2131296862;

        public static final int tvAddMessage=2131296656;

        public static final int tvAge=2131297113;

        public static final int tvAlbum=2131296442;

        public static final int tvAlbumName=2131296723;

        public static final int tvAname=2131296853;

        public static final int tvAppearance=2131297111;

        public static final int tvAssist=2131297112;

        public static final int tvAuthor=2131296973;

        public static final int tvAuthorTag=2131296978;

        public static final int tvBadgeNum=2131296466;

        public static final int tvBasketball=2131296604;

        public static final int tvBlockList=2131296642;

        public static final int tvBname=2131296855;

        /**
         * tvBoard0 to tvBoard4 are consecutive, 2131296577 to 2131296581, so tvBoardN = 2131296577
         * + N for N from 0 to 4.
         */
        public static final int tvBoard0=2131296577;

        public static final int tvBoard1=2131296578;

        public static final int tvBoard2=2131296579;

        public static final int tvBoard3=2131296580;

        public static final int tvBoard4=2131296581;

        public static final int tvByAlbum=2131296449;

        public static final int tvByCamera=2131296448;

        public static final int tvCancel=2131296431;

        public static final int tvClub=2131297115;

        public static final int tvClubName=2131296925;

        public static final int tvCollege=2131297120;

        public static final int tvComment=2131296283;

        public static final int tvCompetitionName=2131296310;

        public static final int tvComplain=2131296571;

        public static final int tvContent=2131296279;

        public static final int tvCopy=2131297176;

        public static final int tvCountry=2131296451;

        public static final int tvCreateGroup=2131296851;

        public static final int tvDate=2131296607;

        public static final int tvDelete=2131296573;

        public static final int tvDesc=2131296980;

        public static final int tvDesc1=2131296878;

        public static final int tvDesc2=2131296886;

        public static final int tvDesc3=2131296894;

        public static final int tvDescription=2131296404;

        public static final int tvDescription2=2131297002;

        public static final int tvDraw=2131296844;

        public static final int tvDynamic=2131296474;

        public static final int tvEmpty=2131296628;

        public static final int tvExpand=2131296569;

        public static final int tvExpandMatch=2131296590;

        public static final int tvExtra=2131296871;

        public static final int tvFail=2131296845;

        public static final int tvFansCount=2131297007;

        public static final int tvFemale=2131296348;

        public static final int tvFilter=2131296617;

        public static final int tvFollow=2131296408;

        public static final int tvFollowCreator=2131296913;

        public static final int tvFoot=2131297119;

        public static final int tvFootball=2131296603;

        public static final int tvFoundedDate=2131297167;

        public static final int tvFrom=2131296977;

        public static final int tvFromTag=2131296976;

        public static final int tvFutureMatch=2131296654;

        public static final int tvGroup=2131296337;

        public static final int tvGroupName=2131296858;

        public static final int tvGroupType=2131296687;

        public static final int tvHeight=2131297117;

        public static final int tvHomeGround=2131297168;

        public static final int tvHotComment=2131296990;

        public static final int tvHotCompetition=2131296592;

        public static final int tvHotName=2131296869;

        public static final int tvInfo=2131297177;

        public static final int tvIsGroupOwner=2131296708;

        public static final int tvJoin=2131296924;

        public static final int tvJoin1=2131296879;

        public static final int tvJoin2=2131296887;

        public static final int tvJoin3=2131296895;

        public static final int tvLabel=2131296726;

        public static final int tvLikeNum=2131296958;

        public static final int tvLikedNum=2131296405;

        public static final int tvLikedNum2=2131297004;

        public static final int tvLogin=2131297149;

        public static final int tvLogout=2131296647;

        public static final int tvMale=2131296347;

        public static final int tvMemberCount=2131296922;

        public static final int tvMinute=2131296864;

        public static final int tvMore=2131296899;

        public static final int tvMorePlayer=2131296602;

        public static final int tvMoreTeam=2131296600;

        public static final int tvMyChat=2131296465;

        public static final int tvMyHomeTeam=2131296597;

        public static final int tvMyTeam=2131296478;

        public static final int tvName=2131296281;

        public static final int tvName1=2131296877;

        public static final int tvName2=2131296885;

        public static final int tvName3=2131296893;

        public static final int tvNational=2131296928;

        public static final int tvNoSupporters=2131296983;

        public static final int tvNotInterested=2131296570;

        public static final int tvNum=2131296443;

        public static final int tvNum1=2131296955;

        public static final int tvNum2=2131296956;

        public static final int tvNumCollect=2131296485;

        public static final int tvNumComment=2131296985;

        public static final int tvNumCompetition=2131296487;

        public static final int tvNumFans=2131296470;

        public static final int tvNumFollow=2131296468;

        public static final int tvNumGroup=2131296472;

        public static final int tvNumImage=2131296555;

        public static final int tvNumMember1=2131296938;

        public static final int tvNumMember2=2131296941;

        public static final int tvNumPlayer=2131296491;

        public static final int tvNumPost=2131296483;

        public static final int tvNumPost1=2131296939;

        public static final int tvNumPost2=2131296942;

        public static final int tvNumSupport=2131296459;

        public static final int tvNumTeam=2131296489;

        public static final int tvOK=2131296432;

        public static final int tvOnlineImage=2131296450;

        public static final int tvOptions=2131297175;

        public static final int tvPersonName=2131296860;

        public static final int tvPicCount=2131296724;

        public static final int tvPlayedMatch=2131296655;

        public static final int tvPlayerName=2131296403;

        public static final int tvPlayerName2=2131297001;

        public static final int tvPlayerRank=2131296926;

        public static final int tvPoint=2131296846;

        /**
         * tvPoint1 to 4 are 2131296730 to 2131296733; tvPoint, without a digit, is 2131296846 and
         * stands apart.
         */
        public static final int tvPoint1=2131296730;

        public static final int tvPoint2=2131296731;

        public static final int tvPoint3=2131296732;

        public static final int tvPoint4=2131296733;

        public static final int tvPosition=2131296736;

        public static final int tvPostCount=2131296923;

        public static final int tvPostTitle=2131296971;

        public static final int tvRank=2131296842;

        public static final int tvRegist=2131296519;

        public static final int tvReply=2131297179;

        public static final int tvResult=2131296931;

        public static final int tvRight=2131297055;

        public static final int tvSeason=2131296313;

        public static final int tvSetBackgroundPic=2131296342;

        public static final int tvSetHomeTeam=2131296598;

        public static final int tvSetMyTeam=2131296479;

        public static final int tvSetProfilePic=2131296341;

        public static final int tvShoot=2131296861;

        public static final int tvShootAssist=2131296576;

        public static final int tvShowAll=2131296989;

        public static final int tvShowLive=2131296538;

        public static final int tvShowStatus=2131296535;

        public static final int tvShowUser=2131296532;

        public static final int tvSticked=2131296870;

        public static final int tvSubscribe=2131296988;

        public static final int tvSupport=2131296282;

        public static final int tvSupportNum=2131296511;

        public static final int tvTeam=2131297110;

        public static final int tvTeamAName=2131297161;

        public static final int tvTeamBName=2131297162;

        public static final int tvTeamName=2131296312;

        public static final int tvTeamRank=2131296927;

        public static final int tvText=2131296757;

        public static final int tvTime=2131296294;

        public static final int tvTitle=2131296447;

        public static final int tvTodaysMatch=2131296586;

        public static final int tvTodaysMatchMore=2131296587;

        public static final int tvTypeLabel=2131296900;

        public static final int tvUnblock=2131296753;

        public static final int tvUnfollow=2131296572;

        public static final int tvUpdate=2131296930;

        public static final int tvUserName=2131296456;

        public static final int tvUserProfile=2131296630;

        public static final int tvValue=2131296728;

        /**
         * tvValue1 to tvValue8 are 2131296737 to 2131296744, tvValue9 jumps to 2131296751, and
         * tvValueA and tvValueB are 2131296734 and 2131296735, below tvValue1.
         */
        public static final int tvValue1=2131296737;

        public static final int tvValue2=2131296738;

        public static final int tvValue3=2131296739;

        public static final int tvValue4=2131296740;

        public static final int tvValue5=2131296741;

        public static final int tvValue6=2131296742;

        public static final int tvValue7=2131296743;

        public static final int tvValue8=2131296744;

        public static final int tvValue9=2131296751;

        public static final int tvValueA=2131296734;

        public static final int tvValueB=2131296735;

        public static final int tvVersion=2131296648;

        public static final int tvWebsite=2131297169;

        public static final int tvWeekDay=2131296608;

        public static final int tvWeibo=2131296494;

        public static final int tvWeiboLogin=2131296393;

        public static final int tvWeixinLogin=2131296395;

        public static final int tvWelcome=2131296499;

        public static final int tvWelcome2=2131296500;

        public static final int tvWhat=2131296911;

        public static final int tvWhen=2131296912;

        public static final int tvWon=2131296715;

        public static final int tvWonRate=2131296847;

        public static final int tvWonSeveral=2131296848;

        public static final int tvWord=2131296458;

        /**
         * For side A the ids run llTeamA 297, iv_a_flag 298, tv_a_name 299, llRecentFiveL 300 (as
         * offsets from 2131296000); side B repeats the pattern with llTeamB 301, iv_b_flag 302,
         * tv_b_name 303, llRecentFiveR 304.
         */
        public static final int tv_a_name=2131296299;

        public static final int tv_b_name=2131296303;

        public static final int tv_blog=2131296633;

        public static final int tv_comp_soccer=2131296292;

        public static final int tv_comp_state=2131296293;

        public static final int tv_competition_name=2131297018;

        public static final int tv_content=2131297148;

        public static final int tv_follow=2131296410;

        public static final int tv_follow2=2131297005;

        public static final int tv_group_member=2131296957;

        public static final int tv_home_team_name=2131296935;

        public static final int tv_manager=2131296371;

        public static final int tv_member_number=2131296349;

        public static final int tv_name=2131296560;

        public static final int tv_next=2131296290;

        public static final int tv_player_name=2131297022;

        public static final int tv_player_nationality=2131297023;

        public static final int tv_rank=2131297020;

        public static final int tv_select_member=2131296350;

        public static final int tv_set_team=2131296718;

        public static final int tv_shirt=2131297026;

        public static final int tv_shirt_number=2131297024;

        public static final int tv_team_detail_header=2131297027;

        public static final int tv_title=2131297031;

        public static final int tv_update=2131296645;

        public static final int tv_user_blog=2131296636;

        public static final int tv_user_blog1=2131296631;

        public static final int tv_user_blog2=2131296635;

        public static final int tv_user_litter=2131296639;

        public static final int tv_user_push=2131296637;

        public static final int user_avatar=2131296721;

        public static final int vDivider=2131296849;

        public static final int vDivider1=2131296881;

        public static final int vDivider2=2131296889;

        public static final int vDivider3=2131296897;

        public static final int vDividerBelowMyDraft=2131296482;

        public static final int vDividerBelowMyTeam=2131296480;

        public static final int vDividerBelowPlayer=2131296492;

        public static final int vDividerBelowSupport=2131297178;

        public static final int vDividerBelowWeibo=2131296495;

        public static final int vDividerBottom=2131296964;

        public static final int vDividerTop=2131296963;

        public static final int vEvent=2131296397;

        public static final int vFill=2131297045;

        public static final int video=2131296496;

        public static final int visitorMode=2131296263;

        public static final int vpBanner=2131296584;

        public static final int vp_Divider=2131296585;

        /**
         * Entry 14 (0x7f09000e), the last of the seven ids that start at arc.
         */
        public static final int water_drop=2131296270;

        public static final int webView=2131296520;

        public static final int weibo_login_layout=2131297151;

        /**
         * The last declared id, 2131296974 (entry 718, 0x7f0902ce), is far from the highest id,
         * another sign that declaration order and id order differ in this class.
         */
        public static final int wvPostBody=2131296974;
    }

    /**
     * Drawable ids under type byte 0x02, rising by one down the list from alert_shape at
     * 2130837504 (0x7f020000) to white_btn_bg_selector at 2130837941 (entry 437, 0x7f0201b5).
     */
    public static final class DrawableRes {

        public static final int alert_shape=2130837504;

        public static final int anonymous_slide_1=2130837505;

        public static final int anonymous_slide_2=2130837506;

        public static final int anonymous_slide_3=2130837507;

        public static final int anonymous_slide_4=2130837508;

        public static final int anonymous_title=2130837509;

        public static final int background_tab=2130837510;

        public static final int banner_wandoujia=2130837511;

        public static final int bg_chat_me_selector=2130837512;

        public static final int bg_chat_user_selector=2130837513;

        public static final int bg_group_detail_header=2130837514;

        public static final int bg_group_tag=2130837515;

        public static final int bg_image_pager_action_bar=2130837516;

        public static final int bg_minute=2130837517;

        public static final int bg_popup_menu=2130837518;

        /**
         * The digits in the bg_round_corner_ names are part of the names and are used as they
         * stand; these eight entries sit at positions 15 to 22.
         */
        public static final int bg_round_corner_0001_5_0=2130837519;

        public static final int bg_round_corner_0001_5_1=2130837520;

        public static final int bg_round_corner_0010_5_0=2130837521;

        public static final int bg_round_corner_0010_5_1=2130837522;

        public static final int bg_round_corner_0011_3_0=2130837523;

        public static final int bg_round_corner_0011_3_1=2130837524;

        public static final int bg_round_corner_0011_5_0=2130837525;

        public static final int bg_round_corner_0011_5_1=2130837526;

        public static final int bg_round_corner_1111_10_gray=2130837527;

        public static final int bg_round_corner_1111_10_red=2130837528;

        public static final int bg_round_corner_1111_1_grey=2130837529;

        public static final int bg_round_corner_1111_2=2130837530;

        public static final int bg_round_corner_1111_2_light_green=2130837531;

        public static final int bg_round_corner_1111_2_light_red=2130837532;

        public static final int bg_round_corner_1111_2_light_yellow=2130837533;

        public static final int bg_round_corner_1111_2_transparent=2130837534;

        public static final int bg_round_corner_1111_2_white=2130837535;

        public static final int bg_round_corner_1111_3=2130837536;

        public static final int bg_round_corner_1111_3_graystroke=2130837537;

        public static final int bg_round_corner_1111_5=2130837538;

        public static final int bg_round_corner_startpage_regist=2130837539;

        public static final int bg_round_corner_startpage_wechat=2130837540;

        public static final int bg_round_corner_startpage_weibo=2130837541;

        public static final int bg_search_btn=2130837542;

        public static final int bg_searchbar_white=2130837543;

        public static final int bg_select_checkbox=2130837544;

        public static final int bg_slide_dot_selector=2130837545;

        public static final int bg_start=2130837546;

        public static final int bg_upon_post=2130837547;

        public static final int bt_attention_nor=2130837548;

        public static final int bt_attention_press=2130837549;

        public static final int bt_compose_nor=2130837550;

        public static final int bt_compose_press=2130837551;

        public static final int bt_group_exit_nor=2130837552;

        public static final int bt_group_exit_press=2130837553;

        public static final int bt_profile_attention=2130837554;

        public static final int bt_profile_cancel_attention=2130837555;

        public static final int bt_profile_unfollow=2130837556;

        public static final int bt_regist_gender_tag=2130837557;

        public static final int btn_bg_logout=2130837558;

        public static final int btn_bg_logout_press=2130837559;

        public static final int btn_bg_white=2130837560;

        public static final int btn_chat_selector=2130837561;

        public static final int btn_comment_feed=2130837562;

        public static final int btn_comment_feed_press=2130837563;

        public static final int btn_compose_selector=2130837564;

        public static final int btn_dm_bg=2130837565;

        public static final int btn_dm_bg_press=2130837566;

        public static final int btn_filter_discuss_selector=2130837567;

        public static final int btn_green_selector=2130837568;

        public static final int btn_join_group_nor=2130837569;

        public static final int btn_join_group_press=2130837570;

        public static final int btn_join_group_selector=2130837571;

        public static final int btn_logout_selector=2130837572;

        public static final int btn_next_selector=2130837573;

        public static final int btn_prev_selector=2130837574;

        public static final int btn_purple_selector=2130837575;

        public static final int btn_purple_selector2=2130837576;

        public static final int btn_red_selector=2130837577;

        public static final int btn_send_selector_purple=2130837578;

        public static final int btn_send_selector_white=2130837579;

        public static final int btn_set_team=2130837580;

        public static final int btn_subscribe_comment_selector=2130837581;

        public static final int btn_toggle=2130837582;

        public static final int btn_toggle_bg=2130837583;

        /**
         * checkbox_off (2130837584) and checkbox_on (2130837585) are adjacent entries, 80 and 81.
         */
        public static final int checkbox_off=2130837584;

        public static final int checkbox_on=2130837585;

        public static final int checkbox_style=2130837586;

        public static final int checkbox_style1=2130837587;

        public static final int checkbox_style2=2130837588;

        public static final int data_cup_btn_color=2130837589;

        /**
         * dm_bubble_me, _me_press, _user and _user_press are entries 86 to 89, each press form
         * directly after its base.
         */
        public static final int dm_bubble_me=2130837590;

        public static final int dm_bubble_me_press=2130837591;

        public static final int dm_bubble_user=2130837592;

        public static final int dm_bubble_user_press=2130837593;

        public static final int edit_text_bg=2130837594;

        public static final int gray_bg_shape=2130837595;

        public static final int gray_divider_line_shape=2130837596;

        public static final int gray_round_rectangle_bg=2130837597;

        public static final int green_btn_bg_selector=2130837598;

        public static final int grey_item_selector=2130837599;

        public static final int ic_action_logo=2130837600;

        public static final int ic_actionbar_noti=2130837601;

        public static final int ic_actionbar_search=2130837602;

        public static final int ic_activity_group=2130837603;

        public static final int ic_activity_post=2130837604;

        public static final int ic_activity_share=2130837605;

        public static final int ic_add_dm=2130837606;

        public static final int ic_add_pic=2130837607;

        /**
         * Drawable entry 104 (0x7f020068). IdRes.ic_arrow is 2131296674 under type 0x09: the same
         * name for a different kind of resource.
         */
        public static final int ic_arrow=2130837608;

        public static final int ic_arrow_back_white=2130837609;

        public static final int ic_arrow_left=2130837610;

        public static final int ic_arrow_left_alpha=2130837611;

        public static final int ic_arrow_right=2130837612;

        public static final int ic_arrow_right_alpha=2130837613;

        public static final int ic_arrow_win_left=2130837614;

        public static final int ic_arrow_win_right=2130837615;

        public static final int ic_avatar_area=2130837616;

        public static final int ic_avatar_league=2130837617;

        public static final int ic_avatar_team=2130837618;

        public static final int ic_avatar_team_small=2130837619;

        public static final int ic_bg_likebutton_red=2130837620;

        public static final int ic_bg_likebutton_red_press=2130837621;

        public static final int ic_bg_likebutton_white=2130837622;

        public static final int ic_bg_likebutton_white_press=2130837623;

        public static final int ic_bigimage_single=2130837624;

        public static final int ic_bigvideo_single=2130837625;

        public static final int ic_chat=2130837626;

        public static final int ic_chat_nor=2130837627;

        public static final int ic_checkbox_hl=2130837628;

        public static final int ic_checkbox_nor=2130837629;

        public static final int ic_chooser_d=2130837630;

        public static final int ic_chooser_d1=2130837631;

        public static final int ic_chooser_hl=2130837632;

        public static final int ic_chooser_m=2130837633;

        public static final int ic_chooser_m1=2130837634;

        public static final int ic_chooser_m_hl=2130837635;

        public static final int ic_chooser_nor=2130837636;

        public static final int ic_chooser_t1=2130837637;

        public static final int ic_collect=2130837638;

        public static final int ic_collect_delete=2130837639;

        public static final int ic_collect_hl=2130837640;

        public static final int ic_collect_nor=2130837641;

        public static final int ic_competition_basketball=2130837642;

        public static final int ic_compose=2130837643;

        public static final int ic_compose_imagecamara=2130837644;

        public static final int ic_compose_imagelibrary=2130837645;

        public static final int ic_compose_imagesearch=2130837646;

        public static final int ic_compose_post_addpic=2130837647;

        public static final int ic_compose_post_addpic_2=2130837648;

        public static final int ic_compose_post_group=2130837649;

        public static final int ic_compose_post_import=2130837650;

        public static final int ic_compose_post_keyboard=2130837651;

        public static final int ic_compose_post_mention=2130837652;

        public static final int ic_compose_post_pc=2130837653;

        public static final int ic_content_line=2130837654;

        public static final int ic_data=2130837655;

        public static final int ic_data_board=2130837656;

        public static final int ic_default_portrait=2130837657;

        public static final int ic_delete_gray=2130837658;

        public static final int ic_delete_nor=2130837659;

        public static final int ic_delete_pess=2130837660;

        public static final int ic_delete_post=2130837661;

        public static final int ic_directmessage=2130837662;

        public static final int ic_discuss_empty=2130837663;

        public static final int ic_dm_new=2130837664;

        public static final int ic_done=2130837665;

        public static final int ic_dot=2130837666;

        public static final int ic_dot_green=2130837667;

        public static final int ic_dot_hl=2130837668;

        public static final int ic_dot_press=2130837669;

        public static final int ic_down=2130837670;

        public static final int ic_down_post=2130837671;

        public static final int ic_download=2130837672;

        public static final int ic_draft=2130837673;

        public static final int ic_draft_empty=2130837674;

        public static final int ic_edit=2130837675;

        public static final int ic_edit_post=2130837676;

        public static final int ic_edit_white=2130837677;

        public static final int ic_edittext_clear=2130837678;

        public static final int ic_empty_group=2130837679;

        public static final int ic_exchange=2130837680;

        public static final int ic_flats=2130837681;

        public static final int ic_goal=2130837682;

        public static final int ic_group=2130837683;

        public static final int ic_group_avatar_big=2130837684;

        public static final int ic_group_background_logo=2130837685;

        public static final int ic_group_choice_empty=2130837686;

        public static final int ic_group_tag_delete=2130837687;

        public static final int ic_help=2130837688;

        public static final int ic_home=2130837689;

        public static final int ic_home_competition_hl=2130837690;

        public static final int ic_home_image_more=2130837691;

        public static final int ic_home_like_hl=2130837692;

        public static final int ic_home_like_nor=2130837693;

        public static final int ic_home_more=2130837694;

        public static final int ic_home_reply_hl=2130837695;

        public static final int ic_home_reply_nor=2130837696;

        public static final int ic_hometeam=2130837697;

        public static final int ic_image_null=2130837698;

        /**
         * 2130837699 − 2130837504 = 195 = 0xc3, so ic_launcher is 0x7f0200c3.
         */
        public static final int ic_launcher=2130837699;

        public static final int ic_like_hl=2130837700;

        public static final int ic_like_nor=2130837701;

        public static final int ic_like_white=2130837702;

        public static final int ic_list_header_line_hl=2130837703;

        public static final int ic_loading_progressbar=2130837704;

        public static final int ic_log_in_stroke=2130837705;

        public static final int ic_login_weibo=2130837706;

        public static final int ic_logo=2130837707;

        public static final int ic_logo_wandoujia=2130837708;

        public static final int ic_match_live=2130837709;

        public static final int ic_match_today=2130837710;

        public static final int ic_mention_press=2130837711;

        public static final int ic_menu_notifications=2130837712;

        public static final int ic_menu_overflow_light=2130837713;

        public static final int ic_menu_white=2130837714;

        public static final int ic_message=2130837715;

        public static final int ic_more_delete=2130837716;

        public static final int ic_more_dislike=2130837717;

        public static final int ic_more_edit=2130837718;

        public static final int ic_more_flag=2130837719;

        public static final int ic_more_unfollow=2130837720;

        public static final int ic_noti=2130837721;

        public static final int ic_noti_new=2130837722;

        public static final int ic_notic_dot=2130837723;

        /**
         * The eight ic_notif_msg_ drawables are entries 220 to 227 (admin, attention, delete,
         * group, invite, like, mention, reply). IdRes's notif_msg_*_icon ids use the same eight
         * words but are view ids under type 0x09.
         */
        public static final int ic_notif_msg_admin=2130837724;

        public static final int ic_notif_msg_attention=2130837725;

        public static final int ic_notif_msg_delete=2130837726;

        public static final int ic_notif_msg_group=2130837727;

        public static final int ic_notif_msg_invite=2130837728;

        public static final int ic_notif_msg_like=2130837729;

        public static final int ic_notif_msg_mention=2130837730;

        public static final int ic_notif_msg_reply=2130837731;

        public static final int ic_notif_tag=2130837732;

        public static final int ic_pic=2130837733;

        public static final int ic_pic_sel_arrow=2130837734;

        public static final int ic_pic_sel_arrowdown=2130837735;

        public static final int ic_pic_sel_circletick=2130837736;

        public static final int ic_picture_shadow=2130837737;

        public static final int ic_post_blank=2130837738;

        public static final int ic_post_clear=2130837739;

        public static final int ic_post_liked_white=2130837740;

        public static final int ic_profile_comment=2130837741;

        public static final int ic_profile_competition=2130837742;

        public static final int ic_profile_draft=2130837743;

        public static final int ic_profile_fav=2130837744;

        public static final int ic_profile_female=2130837745;

        public static final int ic_profile_follow=2130837746;

        public static final int ic_profile_follow_me=2130837747;

        public static final int ic_profile_followed=2130837748;

        public static final int ic_profile_male=2130837749;

        public static final int ic_profile_player=2130837750;

        public static final int ic_profile_post=2130837751;

        public static final int ic_profile_select=2130837752;

        public static final int ic_profile_team=2130837753;

        public static final int ic_profile_verified=2130837754;

        public static final int ic_rank_empty=2130837755;

        public static final int ic_redcard=2130837756;

        public static final int ic_regist_camera_nor=2130837757;

        public static final int ic_regist_camera_press=2130837758;

        public static final int ic_regist_checkbox_default=2130837759;

        public static final int ic_regist_checkbox_sceleted=2130837760;

        public static final int ic_register_camera=2130837761;

        public static final int ic_register_checkbox_default=2130837762;

        public static final int ic_register_checkbox_selected=2130837763;

        public static final int ic_replied=2130837764;

        public static final int ic_reply_nor=2130837765;

        public static final int ic_reply_press=2130837766;

        public static final int ic_review_empty=2130837767;

        public static final int ic_schedule=2130837768;

        public static final int ic_schedule_empty=2130837769;

        public static final int ic_schedulex_empty=2130837770;

        public static final int ic_search=2130837771;

        public static final int ic_search_empty=2130837772;

        public static final int ic_search_small=2130837773;

        public static final int ic_select_group=2130837774;

        public static final int ic_send_white=2130837775;

        public static final int ic_sent_purple=2130837776;

        public static final int ic_sent_purple_press=2130837777;

        public static final int ic_sent_white=2130837778;

        public static final int ic_sent_white_press=2130837779;

        public static final int ic_set=2130837780;

        public static final int ic_set_team=2130837781;

        public static final int ic_setting=2130837782;

        public static final int ic_setting_switch_off=2130837783;

        public static final int ic_setting_switch_on=2130837784;

        public static final int ic_share=2130837785;

        public static final int ic_share_activity=2130837786;

        public static final int ic_share_wechat=2130837787;

        public static final int ic_short_timeline=2130837788;

        public static final int ic_sinaweibo=2130837789;

        /**
         * ic_slide_dot_sl (entry 286) and ic_slide_dot_unsl (entry 287) are adjacent;
         * bg_slide_dot_selector is a separate id, 2130837545.
         */
        public static final int ic_slide_dot_sl=2130837790;

        public static final int ic_slide_dot_unsl=2130837791;

        public static final int ic_splashlogo=2130837792;

        public static final int ic_star_page_community=2130837793;

        public static final int ic_star_page_competition=2130837794;

        public static final int ic_star_page_data=2130837795;

        public static final int ic_star_page_discussion=2130837796;

        public static final int ic_star_page_follow_player=2130837797;

        public static final int ic_star_page_member=2130837798;

        public static final int ic_star_page_more=2130837799;

        public static final int ic_star_page_regis=2130837800;

        public static final int ic_star_page_team=2130837801;

        public static final int ic_start_page=2130837802;

        public static final int ic_tab_line=2130837803;

        public static final int ic_tab_select=2130837804;

        public static final int ic_tencentweibo=2130837805;

        public static final int ic_text_delete_hl=2130837806;

        public static final int ic_text_delete_press=2130837807;

        public static final int ic_tick=2130837808;

        public static final int ic_tick_circle=2130837809;

        public static final int ic_tick_circle_unsl=2130837810;

        public static final int ic_time_edge=2130837811;

        public static final int ic_timeline=2130837812;

        public static final int ic_timeline_short=2130837813;

        public static final int ic_timelinecircle=2130837814;

        public static final int ic_toggle_off=2130837815;

        public static final int ic_toggle_on=2130837816;

        public static final int ic_tv=2130837817;

        public static final int ic_tv_big=2130837818;

        public static final int ic_tv_hl=2130837819;

        public static final int ic_unset_team=2130837820;

        public static final int ic_up=2130837821;

        public static final int ic_upgrade=2130837822;

        public static final int ic_upon_post=2130837823;

        public static final int ic_user_activity=2130837824;

        public static final int ic_user_female=2130837825;

        public static final int ic_user_male=2130837826;

        public static final int ic_user_weibo=2130837827;

        public static final int ic_video=2130837828;

        public static final int ic_video_hl=2130837829;

        public static final int ic_video_image=2130837830;

        public static final int ic_warn=2130837831;

        public static final int ic_wechat=2130837832;

        public static final int ic_wechat_friend=2130837833;

        public static final int ic_wechat_white=2130837834;

        public static final int ic_weibo_white=2130837835;

        public static final int ic_worldcup_data=2130837836;

        public static final int ic_yellowcard=2130837837;

        public static final int icon_bottom_sheet_home=2130837838;

        public static final int icon_bottom_sheet_message=2130837839;

        public static final int icon_event_bottom_comment=2130837840;

        public static final int icon_event_bottom_selector=2130837841;

        public static final int icon_group_admin_selected=2130837842;

        public static final int icon_group_admin_unselect=2130837843;

        public static final int icon_index_eyes=2130837844;

        public static final int icon_index_player_t=2130837845;

        public static final int icon_index_star=2130837846;

        public static final int icon_index_star_grey=2130837847;

        public static final int icon_index_tv=2130837848;

        public static final int icon_index_white_x=2130837849;

        public static final int icon_index_x=2130837850;

        public static final int icon_navigation_arrow=2130837851;

        public static final int icon_navigation_edit=2130837852;

        public static final int icon_navigation_notification=2130837853;

        public static final int icon_navigation_notification_on=2130837854;

        public static final int icon_navigation_overflow_menu=2130837855;

        public static final int icon_navigation_search=2130837856;

        public static final int icon_navigation_sent=2130837857;

        public static final int icon_navigation_share=2130837858;

        public static final int icon_navigation_subscribe=2130837859;

        public static final int icon_navigation_tick=2130837860;

        public static final int icon_profile_female=2130837861;

        public static final int icon_profile_male=2130837862;

        public static final int icon_registration_female=2130837863;

        public static final int icon_registration_male=2130837864;

        public static final int icon_setting_next_arrow=2130837865;

        public static final int icon_setting_next_arrow_down=2130837866;

        public static final int icon_setting_next_arrow_up=2130837867;

        public static final int icon_setting_weibo_active=2130837868;

        public static final int icon_setting_weibo_inactive=2130837869;

        public static final int icon_team_calendar=2130837870;

        public static final int image_blacklist_block_user=2130837871;

        public static final int image_fail_icon=2130837872;

        public static final int image_gruop_invitation_search=2130837873;

        public static final int image_velbetix_logo_black12=2130837874;

        public static final int item_selector=2130837875;

        public static final int item_selector_album_spinner=2130837876;

        public static final int item_selector_round_bottom=2130837877;

        public static final int item_selector_round_bottom3=2130837878;

        public static final int item_selector_round_bottom4=2130837879;

        public static final int lightgrey_item_selector=2130837880;

        public static final int list_item_shadow_down_bg=2130837881;

        public static final int list_item_shadow_down_bg1=2130837882;

        public static final int list_item_shadow_down_bg2=2130837883;

        public static final int list_item_shadow_up_bg=2130837884;

        public static final int list_item_shadow_up_bg1=2130837885;

        public static final int loading_progressbar=2130837886;

        public static final int login_bg=2130837887;

        public static final int logo_register_q=2130837888;

        public static final int logo_share_wechat=2130837889;

        public static final int logo_star_page=2130837890;

        public static final int mediacontroller_pause=2130837891;

        public static final int mediacontroller_play=2130837892;

        public static final int mention_pop_bg=2130837893;

        /**
         * mm_title_back_ and mm_title_btn_ each have focused, normal and pressed forms, at entries
         * 390 to 395.
         */
        public static final int mm_title_back_focused=2130837894;

        public static final int mm_title_back_normal=2130837895;

        public static final int mm_title_back_pressed=2130837896;

        public static final int mm_title_btn_focused=2130837897;

        public static final int mm_title_btn_normal=2130837898;

        public static final int mm_title_btn_pressed=2130837899;

        public static final int navigationbar_right_btn_bg=2130837900;

        public static final int orange_round_rectangle_bg=2130837901;

        public static final int overlay_gradient=2130837902;

        public static final int pic_collect_delete=2130837903;

        public static final int pic_drawer_bg=2130837904;

        public static final int pic_drawer_non_bg=2130837905;

        public static final int pic_movie_03=2130837906;

        public static final int pic_tip_up=2130837907;

        public static final int pictures_number_icon=2130837908;

        public static final int pictures_select_icon_selected=2130837909;

        public static final int pictures_select_icon_unselected=2130837910;

        public static final int player_a=2130837911;

        public static final int player_b=2130837912;

        public static final int purple_circle_bg_shape=2130837913;

        public static final int purple_rectangle_bg_selector=2130837914;

        public static final int purple_rectangle_bg_shape=2130837915;

        public static final int push=2130837916;

        /**
         * The nine scrubber_ entries run from 2130837917 to 2130837925, entries 413 to 421.
         */
        public static final int scrubber_control_disabled_holo=2130837917;

        public static final int scrubber_control_focused_holo=2130837918;

        public static final int scrubber_control_normal_holo=2130837919;

        public static final int scrubber_control_pressed_holo=2130837920;

        public static final int scrubber_control_selector_holo=2130837921;

        public static final int scrubber_primary_holo=2130837922;

        public static final int scrubber_progress_horizontal_holo_dark=2130837923;

        public static final int scrubber_secondary_holo=2130837924;

        public static final int scrubber_track_holo_dark=2130837925;

        public static final int switch_active=2130837926;

        public static final int switch_inactive=2130837927;

        public static final int switch_setting_off=2130837928;

        public static final int switch_setting_on=2130837929;

        public static final int tab_bg_normal=2130837930;

        /**
         * tab_selector at 2130837931 is followed by its six selected and unselected variants at
         * 2130837932 to 2130837937; tab_bg_normal comes just before it at 2130837930.
         */
        public static final int tab_selector=2130837931;

        public static final int tab_selector_selected=2130837932;

        public static final int tab_selector_selected_focused=2130837933;

        public static final int tab_selector_selected_pressed=2130837934;

        public static final int tab_selector_unselected=2130837935;

        public static final int tab_selector_unselected_focused=2130837936;

        public static final int tab_selector_unselected_pressed=2130837937;

        public static final int task_search_enter=2130837938;

        public static final int text_clear_selector=2130837939;

        public static final int view_underline_shape=2130837940;

        /**
         * The last drawable entry: 2130837941 − 2130837504 = 437.
         */
        public static final int white_btn_bg_selector=2130837941;
    }

    /**
     * Dimension ids under type byte 0x06, rising by one down the list from 2131099648 (0x7f060000)
     * to zero at 2131099759 (entry 111, 0x7f06006f). Each constant is an id; the measurement it
     * names isn't held in this class, so none of these values can be used as a pixel count or
     * length.
     */
    public static final class DimenRes {

        /**
         * Entry 0 (0x7f060000); activity_vertical_margin follows at entry 1.
         */
        public static final int activity_horizontal_margin=2131099648;

        public static final int activity_vertical_margin=2131099649;

        public static final int album_dropdown_item=2131099650;

        public static final int badge_size=2131099651;

        public static final int badge_text_size=2131099652;

        public static final int big_author_avatar=2131099653;

        public static final int big_single_layout=2131099654;

        public static final int competition_detail_header_height=2131099655;

        public static final int compond_padding=2131099656;

        public static final int compose_author_avatar=2131099657;

        public static final int compose_author_item_height=2131099658;

        public static final int compose_image_gv=2131099659;

        public static final int compose_support_height=2131099660;

        public static final int data_cup_flag_height=2131099661;

        public static final int data_cup_flag_width=2131099662;

        public static final int data_cup_statistics_item_height=2131099663;

        public static final int data_cup_team_flag_width=2131099664;

        public static final int data_cup_team_flag_width2=2131099665;

        public static final int data_cup_team_margin_left=2131099666;

        public static final int data_cup_team_margin_right=2131099667;

        public static final int data_cup_team_margin_right2=2131099668;

        public static final int data_cup_team_name_width=2131099669;

        public static final int data_discuss_bottom_height=2131099670;

        public static final int drawer_author_avatar=2131099671;

        public static final int drawer_header_avatar_margintop=2131099672;

        public static final int drawer_header_height=2131099673;

        public static final int drawer_list_item_height=2131099674;

        public static final int drawer_list_setting_height=2131099675;

        public static final int dynamic_choice_marginTop=2131099676;

        public static final int dynamic_choice_marginleft=2131099677;

        /**
         * Entries 30 to 32 hold the three dynamic_more_op heights. They match the
         * LayoutRes.dynamic_more_op layouts (entries 68 to 70 under type 0x03) by name only.
         */
        public static final int dynamic_more_op1_height=2131099678;

        public static final int dynamic_more_op2_height=2131099679;

        public static final int dynamic_more_op3_height=2131099680;

        public static final int gridview_item_width=2131099681;

        public static final int gridview_spacing=2131099682;

        public static final int group_avatar_height=2131099683;

        public static final int group_choice_add_marginleft=2131099684;

        public static final int group_choice_empty_logo_height=2131099685;

        public static final int group_choice_empty_logo_margintop=2131099686;

        public static final int group_detail_avatar_height=2131099687;

        public static final int group_detail_avatar_margintop=2131099688;

        public static final int group_detail_desc_height=2131099689;

        public static final int group_detail_header_background=2131099690;

        public static final int group_detail_header_margintop=2131099691;

        public static final int group_detail_margin=2131099692;

        public static final int group_info_avatar=2131099693;

        public static final int group_info_item_height=2131099694;

        public static final int group_item_height=2131099695;

        public static final int group_member_info_layout=2131099696;

        public static final int indicator_height=2131099697;

        public static final int indicator_height2=2131099698;

        public static final int insert_image_gridview=2131099699;

        public static final int insert_image_gridview_spacing=2131099700;

        public static final int item_event_height=2131099701;

        /**
         * The ids follow name order, not size: largest_margin (2131099704) sits between
         * large_marginx and list_divider_height, while xlarge_margin comes much later at
         * 2131099750. Comparing two of these ids says nothing about which margin is larger.
         */
        public static final int large_margin=2131099702;

        public static final int large_marginx=2131099703;

        public static final int largest_margin=2131099704;

        public static final int list_divider_height=2131099705;

        public static final int list_item_divider=2131099706;

        public static final int list_item_height=2131099707;

        public static final int little_margin=2131099708;

        public static final int little_negative_margin=2131099709;

        public static final int login_or_regist_height=2131099710;

        public static final int login_page_bottom_layout=2131099711;

        public static final int login_page_height=2131099712;

        public static final int login_page_margin=2131099713;

        public static final int middle_margin=2131099714;

        public static final int mini_margin=2131099715;

        public static final int mini_negative_margin=2131099716;

        public static final int navigation_bar_height=2131099717;

        public static final int navigation_popup_width=2131099718;

        public static final int news_image_avatar=2131099719;

        public static final int notif_msg_item_height=2131099720;

        public static final int refresh_arrow_marginleft=2131099721;

        public static final int regist_avatar=2131099722;

        public static final int regist_avatar_bg=2131099723;

        public static final int regist_avatar_bg_magintop=2131099724;

        public static final int regist_btn_margintop=2131099725;

        public static final int regist_gender_layout_margin=2131099726;

        public static final int regist_header_height=2131099727;

        public static final int reply_avatar=2131099728;

        public static final int round_corner_size=2131099729;

        public static final int select_competition_margin=2131099730;

        public static final int single_layout_height=2131099731;

        public static final int slidingmenu_offset=2131099732;

        public static final int start_page_icon_margintop=2131099733;

        public static final int support_avatar=2131099734;

        public static final int tab_height_margin=2131099735;

        /**
         * The text_ size names span entries 88 to 98, text_chat_1 to text_small. The ids follow
         * name order, so text_micro (95) and text_mmicro (97) say nothing about relative size.
         */
        public static final int text_chat_1=2131099736;

        public static final int text_chat_2=2131099737;

        public static final int text_large=2131099738;

        public static final int text_largest=2131099739;

        public static final int text_medium=2131099740;

        public static final int text_medium_x=2131099741;

        public static final int text_medium_xx=2131099742;

        public static final int text_micro=2131099743;

        public static final int text_micro1=2131099744;

        public static final int text_mmicro=2131099745;

        public static final int text_small=2131099746;

        /**
         * 2131099747 is entry 99, not a length. The three txt_*_max_length ids (entries 99 to 101)
         * name limits whose values aren't in this class.
         */
        public static final int txt_compose_max_length=2131099747;

        public static final int txt_group_max_length=2131099748;

        public static final int txt_name_max_length=2131099749;

        public static final int xlarge_margin=2131099750;

        public static final int xlarge_marginx=2131099751;

        public static final int xxlarge_margin=2131099752;

        public static final int xxlarge_marginx=2131099753;

        public static final int xxxlarge_margin=2131099754;

        public static final int xxxlarge_marginx=2131099755;

        public static final int xxxxlarge_margin=2131099756;

        public static final int xxxxlarge_marginx=2131099757;

        public static final int xxxxxlarge_margin=2131099758;

        /**
         * Despite its name, this constant is 2131099759 (0x7f06006f), not 0; it is the id of a
         * dimension whose value isn't stored here.
         */
        public static final int zero=2131099759;
    }

    /**
     * Colour ids under type byte 0x08, rising by one from 2131230720 (0x7f080000) to
     * tab_color_selector2 at 2131230791 (entry 71, 0x7f080047). The list is in name order except
     * that tab_color_selector2 comes last, after yellow, and its id is also the highest. These are
     * ids, not packed colour values.
     */
    public static final class ColorRes {

        public static final int B_A=2131230720;

        public static final int D=2131230721;

        public static final int actionbar_background=2131230722;

        public static final int avatar_border_color=2131230723;

        public static final int background_tab_pressed=2131230724;

        public static final int black_text=2131230725;

        public static final int blue=2131230726;

        public static final int comp_info_grey_backgroud2=2131230727;

        public static final int comp_info_grey_background=2131230728;

        public static final int content_line=2131230729;

        public static final int content_line2=2131230730;

        public static final int content_line3=2131230731;

        public static final int draw_color=2131230732;

        public static final int drawer_grey_background=2131230733;

        public static final int drawer_header_background=2131230734;

        public static final int drawer_header_background_alpha=2131230735;

        public static final int drawer_write_background=2131230736;

        public static final int gray=2131230737;

        public static final int gray_bg=2131230738;

        public static final int green=2131230739;

        public static final int green2=2131230740;

        public static final int grey_background=2131230741;

        public static final int grey_background2=2131230742;

        public static final int grey_light_text=2131230743;

        public static final int grey_text=2131230744;

        public static final int grey_text2=2131230745;

        public static final int grey_text3=2131230746;

        public static final int item_pressed=2131230747;

        public static final int light_green=2131230748;

        public static final int light_purple=2131230749;

        public static final int list_divider_line=2131230750;

        public static final int list_more_datas=2131230751;

        public static final int lost_color=2131230752;

        public static final int mediacontroller_bg=2131230753;

        public static final int mediacontroller_bg_pressed=2131230754;

        public static final int orange=2131230755;

        public static final int pink=2131230756;

        /**
         * purple is entry 37 (0x7f080025). purple2 to purple8 and their _alpha partners fill
         * entries 38 to 49, each _alpha id right after its base where one exists, and purple_alpha
         * closes the run at entry 50.
         */
        public static final int purple=2131230757;

        public static final int purple2=2131230758;

        public static final int purple2_alpha=2131230759;

        public static final int purple3=2131230760;

        public static final int purple3_alpha=2131230761;

        public static final int purple4=2131230762;

        public static final int purple4_alpha=2131230763;

        public static final int purple5=2131230764;

        public static final int purple5_alpha=2131230765;

        public static final int purple6=2131230766;

        public static final int purple6_alpha=2131230767;

        public static final int purple7=2131230768;

        public static final int purple8=2131230769;

        public static final int purple_alpha=2131230770;

        /**
         * red (entry 51) and red2 (52) are adjacent; red is not near unread_red at 2131230783.
         */
        public static final int red=2131230771;

        public static final int red2=2131230772;

        public static final int refresh_background=2131230773;

        public static final int refresh_text_view=2131230774;

        public static final int richtext_blue=2131230775;

        public static final int setting_text=2131230776;

        /**
         * The trailing numbers in text_color_assist_56, text_color_hint_26 and text_color_main_87
         * are part of the names; the ids are entries 57, 58 and 59.
         */
        public static final int text_color_assist_56=2131230777;

        public static final int text_color_hint_26=2131230778;

        public static final int text_color_main_87=2131230779;

        /**
         * 2131230780 − 2131230720 = 60 = 0x3c, so transparent is 0x7f08003c; transparent2 follows
         * at 0x7f08003d.
         */
        public static final int transparent=2131230780;

        public static final int transparent2=2131230781;

        public static final int unread_item=2131230782;

        public static final int unread_red=2131230783;

        public static final int white_alpha=2131230784;

        public static final int white_alpha2=2131230785;

        public static final int white_background=2131230786;

        public static final int white_text=2131230787;

        public static final int white_text_alpha50=2131230788;

        /**
         * Entry 69 (0x7f080045). lost_color is entry 32 and draw_color entry 12; the three are
         * scattered because the entries follow name order.
         */
        public static final int win_color=2131230789;

        public static final int yellow=2131230790;

        /**
         * Entry 71, one above yellow. It is the only colour whose position breaks name order, and
         * its id follows that position, not its name.
         */
        public static final int tab_color_selector2=2131230791;
    }

    /**
     * Attribute ids, type byte 0x01, starting at 2130771968 = 0x7f010000. These are the values
     * stored in the Styleable arrays. They are listed in id order, so each group lines up with
     * its array: showBitmap is the first entry of BitmapImageView.
     */
    public static final class AttrRes{

        /**
         * Entry 0 of the attribute type, read through Styleable.BitmapImageView_showBitmap = 0.
         */
        public static final int showBitmap=2130771968;

        /**
         * Entry 1 (0x7f010001), at Styleable.BitmapImageView[1]. bitmap and showBitmap are ordered
         * by id here, not alphabetically.
         */
        public static final int bitmap=2130771969;

        /**
         * Entry 2 (0x7f010002) = CircleImageView[0], the first of the three plain circle ids.
         */
        public static final int border_thickness=2130771970;

        /**
         * Entry 3 = CircleImageView[1]. Its _ex counterpart below is exactly 3 higher, at
         * 2130771974.
         */
        public static final int border_inside_color=2130771971;

        /**
         * Entry 4 = CircleImageView[2], the end of the first circle block.
         */
        public static final int border_outside_color=2130771972;

        /**
         * Entry 5 = CircleImageViewEx[0]. The _ex trio repeats the thickness, inside, outside
         * order of the trio above.
         */
        public static final int border_thickness_ex=2130771973;

        /**
         * Entry 6 (0x7f010006) = CircleImageViewEx[1].
         */
        public static final int border_inside_color_ex=2130771974;

        /**
         * Entry 7 (0x7f010007) = CircleImageViewEx[2], the last _ex id.
         */
        public static final int border_outside_color_ex=2130771975;

        /**
         * Entry 8 (0x7f010008), the only element of Styleable.NavigationBar.
         */
        public static final int navigationMode=2130771976;

        /**
         * Entry 9 (0x7f010009) opens the twelve psts ids. Each psts entry number minus 9 gives its
         * index in PagerSlidingTabStrip, so this one is index 0.
         */
        public static final int pstsIndicatorColor=2130771977;

        /**
         * Entry 10; 10 − 9 gives strip index 1.
         */
        public static final int pstsUnderlineColor=2130771978;

        /**
         * Entry 11; strip index 2.
         */
        public static final int pstsDividerColor=2130771979;

        /**
         * Entry 12; strip index 3.
         */
        public static final int pstsIndicatorHeight=2130771980;

        /**
         * Entry 13; strip index 4, next to the indicator height at 3.
         */
        public static final int pstsUnderlineHeight=2130771981;

        /**
         * Entry 14; strip index 5.
         */
        public static final int pstsDividerPadding=2130771982;

        /**
         * Entry 15 (0x7f01000f); strip index 6.
         */
        public static final int pstsTabPaddingLeftRight=2130771983;

        /**
         * Entry 16 (0x7f010010); strip index 7.
         */
        public static final int pstsScrollOffset=2130771984;

        /**
         * Entry 17; strip index 8.
         */
        public static final int pstsTabBackground=2130771985;

        /**
         * Entry 18; strip index 9.
         */
        public static final int pstsShouldExpand=2130771986;

        /**
         * Entry 19; strip index 10.
         */
        public static final int pstsTextAllCaps=2130771987;

        /**
         * Entry 20 (0x7f010014); strip index 11, the last psts id.
         */
        public static final int pstsTextSelectedBold=2130771988;

        /**
         * Entry 21 (0x7f010015) = PullRefreshLayout[0]. The bare name doesn't say which view it
         * belongs to; only the Styleable array ties it to PullRefreshLayout.
         */
        public static final int type=2130771989;

        /**
         * Entry 22 (0x7f010016) = PullRefreshLayout[1].
         */
        public static final int colors=2130771990;

        /**
         * Entry 23 = RoundedImageView[1]. Its index is 1, not 0, because RoundedImageView[0] is
         * 16843037, an id from outside this class.
         */
        public static final int riv_corner_radius=2130771991;

        /**
         * Entry 24 = RoundedImageView[2].
         */
        public static final int riv_border_width=2130771992;

        /**
         * Entry 25 = RoundedImageView[3].
         */
        public static final int riv_border_color=2130771993;

        /**
         * Entry 26 (0x7f01001a) = RoundedImageView[4].
         */
        public static final int riv_mutate_background=2130771994;

        /**
         * Entry 27 = RoundedImageView[5], the array's last element.
         */
        public static final int riv_oval=2130771995;

        /**
         * Entry 28 (0x7f01001c) = tg_gridLayout[0].
         */
        public static final int tg_gap=2130771996;

        /**
         * Entry 29 = tg_gridLayout[1].
         */
        public static final int tg_columns=2130771997;

        /**
         * Entry 30 (0x7f01001e) = tg_gridLayout[2], the highest attribute id, so AttrRes covers
         * entries 0 to 30 with no gaps.
         */
        public static final int tg_gravity=2130771998;
    }

    /**
     * Array resource ids under type byte 0x07: 2131165184 (0x7f070000) plus 0, 1 and 2 for the
     * three entries. The arrays' items aren't in this class, so nothing here says how many items
     * each one holds.
     */
    public static final class ArrayRes {

        public static final int complain_reasons=2131165184;

        /**
         * Entry 1 (0x7f070001); scheme_colors is entry 2. These are array ids, not colours, and
         * they differ from ColorRes ids in the type byte (0x07 against 0x08).
         */
        public static final int google_colors=2131165185;

        public static final int scheme_colors=2131165186;
    }

    /**
     * Animation ids under type byte 0x04, from 2130968576 (0x7f040000) to 2130968583 (0x7f040007),
     * one per entry in the order listed.
     */
    public static final class AnimRes {

        /**
         * The four anim_bottom_ ids are entries 0 to 3, with hide and show for each direction side
         * by side: down_hide 0, down_show 1, up_hide 2, up_show 3.
         */
        public static final int anim_bottom_down_hide=2130968576;

        public static final int anim_bottom_down_show=2130968577;

        public static final int anim_bottom_up_hide=2130968578;

        public static final int anim_bottom_up_show=2130968579;

        /**
         * 2130968580 − 2130968576 = 4, so fade_in is 0x7f040004 and fade_out is 0x7f040005.
         */
        public static final int fade_in=2130968580;

        public static final int fade_out=2130968581;

        /**
         * Entries 6 and 7 close the animation ids; push_bottom_out, at 2130968583, is the highest.
         */
        public static final int push_bottom_in=2130968582;

        public static final int push_bottom_out=2130968583;
    }
}
