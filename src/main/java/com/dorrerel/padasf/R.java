package com.dorrerel.padasf;

public final class R {

    public static final class styleable {
        /**
         * Attributes that can be used with a HeaderBar.
         */
        public static final int[] HeaderBar = {
                0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
                0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
                0x7f010009, 0x7f01000a
        };
        public static final int HeaderBar_btn_left_background = 4;
        public static final int HeaderBar_btn_right_background = 5;
        public static final int HeaderBar_header_background = 3;
        public static final int HeaderBar_header_title_1 = 2;
        public static final int HeaderBar_left_text = 0;
        public static final int HeaderBar_left_textStyle = 8;
        public static final int HeaderBar_right_text = 1;
        public static final int HeaderBar_showLeftBtn = 6;
        public static final int HeaderBar_showRightBtn = 7;
        public static final int HeaderBar_show_deep_line = 9;
        /**
         * Attributes that can be used with a LoadingBtn.
         */
        public static final int[] LoadingBtn = {
                0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e
        };
        public static final int LoadingBtn_btn_TextAppearance = 3;
        public static final int LoadingBtn_btn_background = 2;
        public static final int LoadingBtn_btn_text = 0;
        public static final int LoadingBtn_isLoading = 1;
        /**
         * Attributes that can be used with a PadaCommonActionBar.
         */
        public static final int[] PadaCommonActionBar = {
                0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040,
                0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044,
                0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048,
                0x7f010049, 0x7f01004a
        };
        public static final int PadaCommonActionBar_comm_logoIcon = 5;
        public static final int PadaCommonActionBar_comm_logoTitle = 4;
        public static final int PadaCommonActionBar_comm_showLeftEdit = 12;
        public static final int PadaCommonActionBar_comm_showLogo = 2;
        public static final int PadaCommonActionBar_comm_showLogoTitle = 3;
        public static final int PadaCommonActionBar_comm_showManage = 7;
        public static final int PadaCommonActionBar_comm_showReturn = 13;
        public static final int PadaCommonActionBar_comm_showRightEdit = 9;
        public static final int PadaCommonActionBar_comm_showRightEditButton = 11;
        public static final int PadaCommonActionBar_comm_showRightEditIcon = 10;
        public static final int PadaCommonActionBar_comm_showSearch = 8;
        public static final int PadaCommonActionBar_comm_showSetting = 6;
        public static final int PadaCommonActionBar_comm_showTitle = 1;
        public static final int PadaCommonActionBar_comm_title = 0;
        /**
         * Attributes that can be used with a PadaFooterBar.
         */
        public static final int[] PadaFooterBar = {
                0x7f010062, 0x7f010063, 0x7f010064, 0x7f010065,
                0x7f010066, 0x7f010067, 0x7f010068, 0x7f010069,
                0x7f01006a, 0x7f01006b
        };
        public static final int PadaFooterBar_background = 1;
        public static final int PadaFooterBar_btn1_background = 2;
        public static final int PadaFooterBar_btn1_string = 6;
        public static final int PadaFooterBar_btn2_background = 3;
        public static final int PadaFooterBar_btn2_string = 7;
        public static final int PadaFooterBar_btn3_background = 4;
        public static final int PadaFooterBar_btn3_string = 8;
        public static final int PadaFooterBar_btn4_background = 5;
        public static final int PadaFooterBar_btn4_string = 9;
        public static final int PadaFooterBar_num = 0;
        /**
         * Attributes that can be used with a PadaHeaderBar.
         */
        public static final int[] PadaHeaderBar = {
                0x7f01006f, 0x7f010070, 0x7f010071, 0x7f010072
        };
        public static final int PadaHeaderBar_header_title = 2;
        public static final int PadaHeaderBar_headerbar_background = 3;
        public static final int PadaHeaderBar_left_title = 0;
        public static final int PadaHeaderBar_right_title = 1;
        /**
         * Attributes that can be used with a PadaKeyButtonView.
         */
        public static final int[] PadaKeyButtonView = {
                0x7f01006c, 0x7f01006d, 0x7f01006e
        };
        public static final int PadaKeyButtonView_glowBackground = 2;
        public static final int PadaKeyButtonView_keyCode = 0;
        public static final int PadaKeyButtonView_keyRepeat = 1;
        /**
         * Attributes that can be used with a PagerSlidingTabStrip.
         */
        public static final int[] PadaPagerSlidingTabStrip = {
                0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e,
                0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052,
                0x7f010053, 0x7f010054, 0x7f010055
        };
        public static final int PadaPagerSlidingTabStrip_dividerColor = 2;
        public static final int PadaPagerSlidingTabStrip_dividerPadding = 5;
        public static final int PadaPagerSlidingTabStrip_indicatorColor = 0;
        public static final int PadaPagerSlidingTabStrip_indicatorHeight = 3;
        public static final int PadaPagerSlidingTabStrip_scrollOffset = 7;
        public static final int PadaPagerSlidingTabStrip_shouldExpand = 9;
        public static final int PadaPagerSlidingTabStrip_tabBackground = 8;
        public static final int PadaPagerSlidingTabStrip_tabPaddingLeftRight = 6;
        public static final int PadaPagerSlidingTabStrip_textAllCaps = 10;
        public static final int PadaPagerSlidingTabStrip_underlineColor = 1;
        public static final int PadaPagerSlidingTabStrip_underlineHeight = 4;
        /**
         * Attributes that can be used with a PadaSearchActionBar.
         */
        public static final int[] PadaSearchActionBar = {
                0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c
        };
        public static final int PadaSearchActionBar_homeUpTitle = 2;
        public static final int PadaSearchActionBar_showHomeUpTitle = 3;
        public static final int PadaSearchActionBar_showTitle = 1;
        public static final int PadaSearchActionBar_title = 0;
        /**
         * Attributes that can be used with a PadaSwitch.
         */
        public static final int[] PadaSwitch = {
                0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
                0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
                0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b
        };
        public static final int PadaSwitch_switchMinWidth = 9;
        public static final int PadaSwitch_switchPadding = 10;
        public static final int PadaSwitch_switchTextAppearance = 8;
        public static final int PadaSwitch_textOff = 6;
        public static final int PadaSwitch_textOn = 5;
        public static final int PadaSwitch_thumb = 0;
        public static final int PadaSwitch_thumbTextPadding = 7;
        public static final int PadaSwitch_thumb_on = 1;
        public static final int PadaSwitch_trackMask = 4;
        public static final int PadaSwitch_trackOff = 3;
        public static final int PadaSwitch_trackOn = 2;
        public static final int PadaSwitch_trackPaddingVertical = 11;
        /**
         * Attributes that can be used with a PadaTabActionBar.
         */
        public static final int[] PadaTabActionBar = {
                0x7f010056, 0x7f010057, 0x7f010058, 0x7f010059,
                0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d,
                0x7f01005e, 0x7f01005f, 0x7f010060, 0x7f010061
        };
        public static final int PadaTabActionBar_tab_logoIcon = 5;
        public static final int PadaTabActionBar_tab_logoTitle = 3;
        public static final int PadaTabActionBar_tab_rightEditIcon = 6;
        public static final int PadaTabActionBar_tab_showLeftEdit = 10;
        public static final int PadaTabActionBar_tab_showLogo = 2;
        public static final int PadaTabActionBar_tab_showLogoTitle = 4;
        public static final int PadaTabActionBar_tab_showReturn = 11;
        public static final int PadaTabActionBar_tab_showRightEdit = 9;
        public static final int PadaTabActionBar_tab_showSearch = 8;
        public static final int PadaTabActionBar_tab_showTabStrip = 7;
        public static final int PadaTabActionBar_tab_showTitle = 1;
        public static final int PadaTabActionBar_tab_title = 0;
        /**
         * Attributes that can be used with a PadaTheme.
         */
        public static final int[] PadaTheme = {
                0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a,
                0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e,
                0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032,
                0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036,
                0x7f010037, 0x7f010038
        };
        public static final int PadaTheme_plFooterBarStyle = 12;
        public static final int PadaTheme_plHeaderBarStyle = 13;
        public static final int PadaTheme_plPadaActionBarHomeUpTitleStyle = 5;
        public static final int PadaTheme_plPadaActionBarHomeUpTitleTextAppearance = 1;
        public static final int PadaTheme_plPadaActionBarSearchEditTextAppearance = 2;
        public static final int PadaTheme_plPadaActionBarStyle = 3;
        public static final int PadaTheme_plPadaActionBarTileTextAppearance = 0;
        public static final int PadaTheme_plPadaActionBarTitleStyle = 4;
        public static final int PadaTheme_plPadaInfoBarBalanceNumberTextView = 10;
        public static final int PadaTheme_plPadaInfoBarBalanceUnitTextView = 11;
        public static final int PadaTheme_plPadaInfoBarButton = 8;
        public static final int PadaTheme_plPadaInfoBarFunctionTextView = 9;
        public static final int PadaTheme_plPadaInfoBarUserLevelTextView = 7;
        public static final int PadaTheme_plPadaInfoBarUserNameTextView = 6;
        public static final int PadaTheme_plPadaListHeaderTextView = 16;
        public static final int PadaTheme_plPadaListStyle = 14;
        public static final int PadaTheme_plPadaNormalButton = 17;
        public static final int PadaTheme_plPadaProgrssSmall = 15;
        /**
         * Attributes that can be used with a PadaWheeView.
         */
        public static final int[] PadaWheeView = {
                0x7f010073, 0x7f010074
        };
        public static final int PadaWheeView_pl_currentItemSize = 0;
        public static final int PadaWheeView_pl_labelSize = 1;
        /**
         * Attributes that can be used with a Pada_Theme.
         */
        public static final int[] Pada_Theme = {
                0x7f010000
        };
        public static final int Pada_Theme_HeaderBarStyle = 0;
        /**
         * Attributes that can be used with a TextAppearance.
         */
        public static final int[] TextAppearance = {
                0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
                0x7f010020, 0x7f010025, 0x7f010026
        };
        public static final int TextAppearance_pltextColor = 1;
        public static final int TextAppearance_pltextSize = 0;
        public static final int TextAppearance_textColorHighlight = 2;
        public static final int TextAppearance_textColorHint = 3;
        public static final int TextAppearance_textColorLink = 4;
        public static final int TextAppearance_textStyle = 5;
        public static final int TextAppearance_typeface = 6;
        /**
         * Attributes that can be used with a TextView.
         */
        public static final int[] TextView = {
                0x7f010026
        };
        public static final int TextView_typeface = 0;
        /**
         * Attributes that can be used with a Theme.
         */
        public static final int[] Theme = {
                0x7f01000f
        };
        public static final int Theme_switchStyle = 0;
        /**
         * Attributes that can be used with a titaPreference.
         */
        public static final int[] titaPreference = {
                0x7f010023, 0x7f010024
        };
        public static final int titaPreference_preferenceArrow = 1;
        public static final int titaPreference_preferenceDivider = 0;
    };

    public static final class xml {
        public static final int account_preferences = 2131034112;
        public static final int pada_authenticator = 2131034113;
    };

    public static final class style {
        public static final int ActionBar = 2131230826;
        public static final int AlertDialog = 2131230722;
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int App_FullScreen_NoActionBar = 2131230822;
        public static final int App_Login_Dialog = 2131230825;
        public static final int App_Login_FullScreen_NoActionBar = 2131230823;
        public static final int BlueButton = 2131230788;
        public static final int Checkbox_cicle = 2131230810;
        public static final int GreenButton = 2131230789;
        public static final int ImageDownloadProgressBar = 2131230799;
        public static final int JuiBlueButton = 2131230807;
        public static final int JuiFootbartButtonStyle = 2131230801;
        public static final int JuiFootbartButtonStyles = 2131230800;
        public static final int JuiGrayButton = 2131230805;
        public static final int JuiGreenButton = 2131230808;
        public static final int JuiTextViewIncline45 = 2131230809;
        public static final int JuiWhiteButton = 2131230806;
        public static final int MyDialog = 2131230798;
        public static final int NoAnimationNonTranslucent = 2131230860;
        public static final int NoShadowBlueButton = 2131230793;
        public static final int NoShadowGreenButton = 2131230794;
        public static final int NoShadowRedButton = 2131230792;
        public static final int NoShadowWhiteButton = 2131230796;
        public static final int NoShadowYellowButton = 2131230795;
        public static final int Pada = 2131230770;
        public static final int PadaAlertDialog = 2131230797;
        public static final int PadaInputDialog = 2131230857;
        public static final int PadaLoadingDialog = 2131230859;
        public static final int PadaNoticeDialog = 2131230858;
        public static final int Pada_ViewGroup = 2131230784;
        public static final int Pada_ViewGroup_InfoBar = 2131230785;
        public static final int Pada_Widget = 2131230771;
        public static final int Pada_Widget_BalanceNumberTextView = 2131230779;
        public static final int Pada_Widget_BalanceUnitTextView = 2131230780;
        public static final int Pada_Widget_DialogAllButton = 2131230856;
        public static final int Pada_Widget_DialogCancelButton = 2131230853;
        public static final int Pada_Widget_DialogLeftButton = 2131230854;
        public static final int Pada_Widget_DialogRightButton = 2131230855;
        public static final int Pada_Widget_FunctionTextView = 2131230778;
        public static final int Pada_Widget_JuiWhiteButton = 2131230804;
        public static final int Pada_Widget_LoginHintTextView = 2131230851;
        public static final int Pada_Widget_LoginTitleTextView = 2131230852;
        public static final int Pada_Widget_PadaActionBar = 2131230772;
        public static final int Pada_Widget_PadaActionBar_HomeUpTitle = 2131230774;
        public static final int Pada_Widget_PadaActionBar_Title = 2131230773;
        public static final int Pada_Widget_PadaList = 2131230781;
        public static final int Pada_Widget_PadaListHeaderTextView = 2131230783;
        public static final int Pada_Widget_PageTitleStrip = 2131230775;
        public static final int Pada_Widget_Progress_Small = 2131230782;
        public static final int Pada_Widget_SubmitEditor = 2131230786;
        public static final int Pada_Widget_UserLevelTextView = 2131230777;
        public static final int Pada_Widget_UserNameTextView = 2131230776;
        public static final int ProgressBar_Storage = 2131230811;
        public static final int RedButton = 2131230787;
        public static final int SomeGreenButton = 2131230790;
        public static final int TextAppearance = 2131230746;
        public static final int TextAppearance_AccountManagerInput = 2131230880;
        public static final int TextAppearance_BalanceNumber = 2131230764;
        public static final int TextAppearance_BalanceUnit = 2131230765;
        public static final int TextAppearance_Black = 2131230878;
        public static final int TextAppearance_Black19NormalText = 2131230813;
        public static final int TextAppearance_Black19TitleText = 2131230812;
        public static final int TextAppearance_Black4cMidText = 2131230870;
        public static final int TextAppearance_Black4cNormalText = 2131230869;
        public static final int TextAppearance_Black99NormalText = 2131230871;
        public static final int TextAppearance_Black99TitleText = 2131230868;
        public static final int TextAppearance_BlackLTitle = 2131230877;
        public static final int TextAppearance_BlackMiddleText = 2131230867;
        public static final int TextAppearance_BlackNormalText = 2131230866;
        public static final int TextAppearance_BlackTitle = 2131230876;
        public static final int TextAppearance_BlackTitleText = 2131230865;
        public static final int TextAppearance_Blue49SmallText = 2131230816;
        public static final int TextAppearance_ClickText = 2131230849;
        public static final int TextAppearance_Function = 2131230763;
        public static final int TextAppearance_GrayAbNormalText = 2131230820;
        public static final int TextAppearance_GrayAbSmallText = 2131230814;
        public static final int TextAppearance_GrayHigh = 2131230752;
        public static final int TextAppearance_GrayHighBig = 2131230754;
        public static final int TextAppearance_GrayHint = 2131230842;
        public static final int TextAppearance_GrayInput = 2131230844;
        public static final int TextAppearance_GrayLable = 2131230843;
        public static final int TextAppearance_GrayLow = 2131230755;
        public static final int TextAppearance_GrayMenu = 2131230846;
        public static final int TextAppearance_GraySecondayItem = 2131230837;
        public static final int TextAppearance_GrayText = 2131230836;
        public static final int TextAppearance_GrayTip = 2131230751;
        public static final int TextAppearance_GrayTitle = 2131230750;
        public static final int TextAppearance_Green = 2131230827;
        public static final int TextAppearance_GreenAdd = 2131230839;
        public static final int TextAppearance_GreenBack = 2131230834;
        public static final int TextAppearance_GreenBtn = 2131230835;
        public static final int TextAppearance_GreenHigh = 2131230829;
        public static final int TextAppearance_GreenHint = 2131230841;
        public static final int TextAppearance_GreenInput = 2131230830;
        public static final int TextAppearance_GreenItem = 2131230840;
        public static final int TextAppearance_GreenLogin = 2131230833;
        public static final int TextAppearance_GreenLow = 2131230828;
        public static final int TextAppearance_GreenTitleleText = 2131230873;
        public static final int TextAppearance_GreenViewAll = 2131230838;
        public static final int TextAppearance_Holo_Small = 2131230725;
        public static final int TextAppearance_InfoBarButton = 2131230762;
        public static final int TextAppearance_InputPassword = 2131230845;
        public static final int TextAppearance_Large = 2131230748;
        public static final int TextAppearance_Medium = 2131230749;
        public static final int TextAppearance_NavigatorMenuItem = 2131230767;
        public static final int TextAppearance_Normal = 2131230747;
        public static final int TextAppearance_Orange = 2131230831;
        public static final int TextAppearance_OrangeLow = 2131230848;
        public static final int TextAppearance_OrangeNormalText = 2131230879;
        public static final int TextAppearance_OrangeText = 2131230832;
        public static final int TextAppearance_OrangeTitleText = 2131230872;
        public static final int TextAppearance_PadaActionBarHomeUpTitle = 2131230757;
        public static final int TextAppearance_PadaActionBarSearchEdit = 2131230758;
        public static final int TextAppearance_PadaActionBarTitle = 2131230756;
        public static final int TextAppearance_PadaListHeader = 2131230766;
        public static final int TextAppearance_PagerTitleStrip = 2131230759;
        public static final int TextAppearance_RedE8NormalText = 2131230819;
        public static final int TextAppearance_RedE8SmallText = 2131230818;
        public static final int TextAppearance_RedE8XLargeText = 2131230815;
        public static final int TextAppearance_SettingDetailItem = 2131230768;
        public static final int TextAppearance_Small = 2131230726;
        public static final int TextAppearance_SubmitEditorText = 2131230769;
        public static final int TextAppearance_TitleText = 2131230850;
        public static final int TextAppearance_UserLevel = 2131230761;
        public static final int TextAppearance_UserName = 2131230760;
        public static final int TextAppearance_White = 2131230753;
        public static final int TextAppearance_WhiteHeaderBigText = 2131230861;
        public static final int TextAppearance_WhiteHeaderTitleText = 2131230862;
        public static final int TextAppearance_WhiteLow = 2131230847;
        public static final int TextAppearance_WhiteMid = 2131230875;
        public static final int TextAppearance_WhiteNormalText = 2131230864;
        public static final int TextAppearance_WhiteSSmallText = 2131230817;
        public static final int TextAppearance_WhiteTitle = 2131230874;
        public static final int TextAppearance_WhiteTitleText = 2131230863;
        public static final int TextAppearance_jui_Switch = 2131230727;
        public static final int TextAppearence_blue_linkText = 2131230882;
        public static final int TextAppearence_linkText = 2131230881;
        public static final int Theme_FullScreen_White_BackGround = 2131230824;
        public static final int Theme_Pada = 2131230802;
        public static final int Theme_Pada_NoTitleBar = 2131230803;
        public static final int Theme_jui = 2131230723;
        public static final int Translucent = 2131230821;
        public static final int Widget_CompoundButton_Switch = 2131230724;
        public static final int YellowButton = 2131230791;
        public static final int payeco_applicationBgStyle = 2131230730;
        public static final int payeco_fullHeightDialog = 2131230729;
        public static final int payeco_fullScreendialog = 2131230728;
        public static final int payeco_keyboardButton = 2131230744;
        public static final int payeco_keyboardDigitButton = 2131230745;
        public static final int payeco_pluginButtonSingle = 2131230740;
        public static final int payeco_pluginCancelButton = 2131230742;
        public static final int payeco_pluginConfirmButton = 2131230741;
        public static final int payeco_pluginNormalEditText = 2131230735;
        public static final int payeco_pluginNormalInputLayout = 2131230737;
        public static final int payeco_pluginNormalLayout = 2131230739;
        public static final int payeco_pluginNormalText = 2131230733;
        public static final int payeco_pluginNormalText2 = 2131230734;
        public static final int payeco_pluginNormalUnInputLayout = 2131230738;
        public static final int payeco_pluginPasswordButton = 2131230736;
        public static final int payeco_pluginSpinnerButton = 2131230743;
        public static final int payeco_pluginTitleLayout = 2131230731;
        public static final int payeco_pluginTitleText = 2131230732;
    };

    public static final class string {
        public static final int abou_copyright = 2131165522;
        public static final int abou_title = 2131165519;
        public static final int abou_version = 2131165520;
        public static final int abou_website = 2131165521;
        public static final int about = 2131165518;
        public static final int about_us = 2131165482;
        public static final int about_user_right = 2131165752;
        public static final int account_manager = 2131165765;
        public static final int account_name = 2131165461;
        public static final int action_settings = 2131165502;
        public static final int add = 2131165397;
        public static final int alipay_wenxing_flag = 2131165788;
        public static final int and = 2131165420;
        public static final int app_channel_cloud_command = 2131165352;
        public static final int app_channel_push = 2131165351;
        public static final int app_channel_standard = 2131165350;
        public static final int app_channel_unit_game = 2131165353;
        public static final int app_name = 2131165500;
        public static final int appid = 2131165197;
        public static final int apptoken = 2131165198;
        public static final int back = 2131165408;
        public static final int back_login_view = 2131165455;
        public static final int back_to_pay = 2131165380;
        public static final int balance_lable = 2131165493;
        public static final int balance_pacoin = 2131165766;
        public static final int basic_info = 2131165484;
        public static final int btn_goto_email = 2131165442;
        public static final int btn_has_checked = 2131165441;
        public static final int btn_resend_email = 2131165440;
        public static final int btn_show_password = 2131165444;
        public static final int btn_use_this_email_login = 2131165435;
        public static final int btn_use_this_num_login = 2131165434;
        public static final int cancel = 2131165186;
        public static final int cancel_install_alipay = 2131165193;
        public static final int cancel_install_msp = 2131165192;
        public static final int capital_off = 2131165202;
        public static final int capital_on = 2131165201;
        public static final int card_name_alipay = 2131165655;
        public static final int card_name_mo9 = 2131165656;
        public static final int card_name_mobile = 2131165650;
        public static final int card_name_tele = 2131165652;
    };

}
