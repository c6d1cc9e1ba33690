package com.mivovex.transliterator;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int about_ornament_line = 2131165304;
        public static final int bg_round_corners = 2131165307;
        public static final int flag_en = 2131165321;
        public static final int flag_kz = 2131165322;
        public static final int flag_ru = 2131165323;
        public static final int flag_tt = 2131165324;
        public static final int ic_about = 2131165325;
        public static final int ic_copy = 2131165329;
        public static final int ic_copy_purple = 2131165330;
        public static final int ic_edit_2 = 2131165331;
        public static final int ic_ghost = 2131165332;
        public static final int ic_info_circle = 2131165333;
        public static final int ic_launcher_background = 2131165335;
        public static final int ic_launcher_foreground = 2131165336;
        public static final int ic_launcher_monochrome = 2131165337;
        public static final int ic_tick_square = 2131165346;
        public static final int ic_translate = 2131165347;
        public static final int ic_translit = 2131165348;
        public static final int ic_trash = 2131165349;
        public static final int ic_tutorial = 2131165350;
        public static final int latcyr_gradient = 2131165351;
        public static final int latcyr_result_bg = 2131165352;
        public static final int logo_made_in_kz = 2131165353;
        public static final int logo_translit = 2131165354;
        public static final int logo_wemadeitinkz = 2131165355;
        public static final int logo_wemadeitinkz_eng = 2131165356;
        public static final int main_gradient = 2131165368;
        public static final int main_gradient_error = 2131165369;
        public static final int main_gradient_gray = 2131165370;
        public static final int main_input_bg = 2131165371;
        public static final int main_result_bg = 2131165372;
        public static final int scrollbar_handle_material = 2131165433;
        public static final int splash_icon = 2131165434;
        public static final int transliterator_logo = 2131165438;
        public static final int tutorial_tap = 2131165439;

        private drawable() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131951616;
        public static final int data_extraction_rules = 2131951617;

        private xml() {
        }
    }

    public static final class style {
        public static final int Base_Theme_Transliterator = 2131820658;
        public static final int Theme_Transliterator = 2131821161;
        public static final int TutorialBody = 2131821273;
        public static final int TutorialCard = 2131821274;
        public static final int TutorialDemoResult = 2131821275;
        public static final int TutorialDemoSource = 2131821276;
        public static final int TutorialFlag = 2131821277;
        public static final int TutorialSubtitle = 2131821278;
        public static final int TutorialTitle = 2131821279;
        public static final int TutorialTryInput = 2131821280;
        public static final int TutorialTryResult = 2131821281;

        private style() {
        }
    }

    public static final class string {
        public static final int about2018 = 2131755035;
        public static final int about2019 = 2131755036;
        public static final int about2022 = 2131755037;
        public static final int about2024 = 2131755038;
        public static final int about2025 = 2131755039;
        public static final int aboutAlphabetBasis = 2131755040;
        public static final int aboutAlphabetFuture = 2131755041;
        public static final int aboutCopyright = 2131755042;
        public static final int aboutDedicationIntro = 2131755043;
        public static final int aboutDedicationName = 2131755044;
        public static final int aboutDedicationNote = 2131755045;
        public static final int aboutDedicationOutro = 2131755046;
        public static final int aboutDescription = 2131755047;
        public static final int aboutDeveloperName = 2131755048;
        public static final int aboutDeveloperRole = 2131755049;
        public static final int aboutDeveloperTitle = 2131755050;
        public static final int aboutHistoryTitle = 2131755051;
        public static final int aboutMadeInKz = 2131755052;
        public static final int aboutMadeInKzUrl = 2131755053;
        public static final int aboutNoBrowser = 2131755054;
        public static final int aboutWarning = 2131755055;
        public static final int aboutWebsite = 2131755056;
        public static final int aboutWebsiteUrl = 2131755057;
        public static final int app_name = 2131755059;
        public static final int cancel = 2131755067;
        public static final int changeLanguageButton = 2131755068;
        public static final int clear = 2131755072;
        public static final int copied = 2131755074;
        public static final int copy = 2131755075;
        public static final int delete = 2131755076;
        public static final int deleteAll = 2131755077;
        public static final int deleteAllText = 2131755078;
        public static final int deleteAllYes = 2131755079;
        public static final int deletedAllToast = 2131755080;
        public static final int edit = 2131755081;
        public static final int inputHint = 2131755089;
        public static final int languageEnglish = 2131755091;
        public static final int languageKazakh = 2131755092;
        public static final int languageRussian = 2131755093;
        public static final int languageTatar = 2131755094;
        public static final int latestTexts = 2131755095;
        public static final int noLatest = 2131755195;
        public static final int settingsAbout = 2131755205;
        public static final int settingsChangeLanguage = 2131755206;
        public static final int settingsHowToUse = 2131755207;
        public static final int settingsLatinCyrillic = 2131755208;
        public static final int settingsRussianAlternate = 2131755209;
        public static final int settingsVersion = 2131755210;
        public static final int sourceText = 2131755213;
        public static final int transliteCopied = 2131755215;
        public static final int transliteDeleted = 2131755216;
        public static final int tutBack = 2131755217;
        public static final int tutCyrillic = 2131755218;
        public static final int tutHistoryStep1 = 2131755219;
        public static final int tutHistoryStep2 = 2131755220;
        public static final int tutHistoryStep3 = 2131755221;
        public static final int tutHistoryStep4 = 2131755222;
        public static final int tutHistoryText = 2131755223;
        public static final int tutHistoryTitle = 2131755224;
        public static final int tutLatRules = 2131755225;
        public static final int tutLatText = 2131755226;
        public static final int tutLatin = 2131755227;
        public static final int tutModeLatText = 2131755228;
        public static final int tutModeRuText = 2131755229;
        public static final int tutNext = 2131755230;
        public static final int tutRuText = 2131755231;
        public static final int tutSettingsLanguages = 2131755232;
        public static final int tutSettingsSwitch = 2131755233;
        public static final int tutSettingsText = 2131755234;
        public static final int tutSettingsTitle = 2131755235;
        public static final int tutSkip = 2131755236;
        public static final int tutStart = 2131755237;
        public static final int tutStep = 2131755238;
        public static final int tutTryHintLat = 2131755239;
        public static final int tutTryHintRu = 2131755240;
        public static final int tutTryIt = 2131755241;
        public static final int tutWelcomeText = 2131755242;
        public static final int tutWelcomeTitle = 2131755243;

        private string() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class layout {
        public static final int activity_about = 2131492892;
        public static final int activity_change_language = 2131492893;
        public static final int activity_latin_cyrillic = 2131492894;
        public static final int activity_main = 2131492895;
        public static final int activity_settings = 2131492896;
        public static final int activity_tutorial = 2131492897;
        public static final int activity_welcome = 2131492898;
        public static final int dialog_translite_delete = 2131492915;
        public static final int dialog_translite_info = 2131492916;
        public static final int dialog_translite_info_latcyr = 2131492917;
        public static final int item_about_ornament = 2131492918;
        public static final int item_about_timeline = 2131492919;
        public static final int item_spinner_choose_language = 2131492920;
        public static final int item_translite = 2131492921;

        private layout() {
        }
    }

    public static final class id {
        public static final int aboutBasisCard = 2131296270;
        public static final int aboutCopyright = 2131296271;
        public static final int aboutDedicationCard = 2131296272;
        public static final int aboutDedicationName = 2131296273;
        public static final int aboutDedicationOutro = 2131296274;
        public static final int aboutDescription = 2131296275;
        public static final int aboutFuture = 2131296276;
        public static final int aboutHeader = 2131296277;
        public static final int aboutMadeInKzLogo = 2131296278;
        public static final int aboutOrnamentBottom = 2131296279;
        public static final int aboutOrnamentTop = 2131296280;
        public static final int aboutScrollView = 2131296281;
        public static final int aboutTimelineLayout = 2131296282;
        public static final int aboutWarningCard = 2131296283;
        public static final int aboutWebsiteButton = 2131296284;
        public static final int aboutWebsiteUrl = 2131296285;
        public static final int changeLanguageProceedBtn = 2131296383;
        public static final int changeLanguageSpinner = 2131296384;
        public static final int dialogConfirmationCancelButton = 2131296423;
        public static final int dialogConfirmationDeleteButton = 2131296424;
        public static final int dialogTransliteClearButton = 2131296425;
        public static final int dialogTransliteCopyButton = 2131296426;
        public static final int dialogTransliteEditText = 2131296427;
        public static final int dialogTransliteSourceTextView = 2131296428;
        public static final int latCyrClearButton = 2131296509;
        public static final int latCyrCopyButton = 2131296510;
        public static final int latCyrDeleteAllButton = 2131296511;
        public static final int latCyrInfoButton = 2131296512;
        public static final int latCyrInputSourceEditText = 2131296513;
        public static final int latCyrLatestListView = 2131296514;
        public static final int latCyrNoLatestPlaceholderLinearLayout = 2131296515;
        public static final int latCyrResultFromSourceEditText = 2131296516;
        public static final int latCyrScrollView = 2131296517;
        public static final int mainClearButton = 2131296528;
        public static final int mainCopyButton = 2131296529;
        public static final int mainDeleteAllButton = 2131296530;
        public static final int mainInfoButton = 2131296531;
        public static final int mainInputSourceEditText = 2131296532;
        public static final int mainLatestListView = 2131296533;
        public static final int mainNoLatestPlaceholderLinearLayout = 2131296534;
        public static final int mainResultFromSourceEditText = 2131296535;
        public static final int mainScrollView = 2131296536;
        public static final int settingsAboutAppButton = 2131296684;
        public static final int settingsChangeLanguageButton = 2131296685;
        public static final int settingsHowToUseButton = 2131296686;
        public static final int settingsSwitchToLatinCyrillicButton = 2131296687;
        public static final int spinnerFlagImageView = 2131296705;
        public static final int spinnerFlagTextView = 2131296706;
        public static final int timelineDot = 2131296759;
        public static final int timelineLine = 2131296760;
        public static final int timelineText = 2131296761;
        public static final int timelineYear = 2131296762;
        public static final int transliteItemTextView = 2131296777;
        public static final int tutorialBackButton = 2131296779;
        public static final int tutorialDotsLayout = 2131296780;
        public static final int tutorialFlagsLayout = 2131296781;
        public static final int tutorialHeader = 2131296782;
        public static final int tutorialHistoryCopy = 2131296783;
        public static final int tutorialHistoryList = 2131296784;
        public static final int tutorialHistoryMock = 2131296785;
        public static final int tutorialHistoryResult = 2131296786;
        public static final int tutorialHistoryStepsLayout = 2131296787;
        public static final int tutorialHistoryTap = 2131296788;
        public static final int tutorialLatArrow = 2131296789;
        public static final int tutorialLatDemoCard = 2131296790;
        public static final int tutorialLatDirection = 2131296791;
        public static final int tutorialLatResult = 2131296792;
        public static final int tutorialLatSource = 2131296793;
        public static final int tutorialLatTryEditText = 2131296794;
        public static final int tutorialLatTryResult = 2131296795;
        public static final int tutorialNextButton = 2131296796;
        public static final int tutorialPageHistory = 2131296797;
        public static final int tutorialPageLat = 2131296798;
        public static final int tutorialPageRu = 2131296799;
        public static final int tutorialPageSettings = 2131296800;
        public static final int tutorialPageWelcome = 2131296801;
        public static final int tutorialRoot = 2131296802;
        public static final int tutorialRuTryEditText = 2131296803;
        public static final int tutorialRuTryResult = 2131296804;
        public static final int tutorialRulesLayout = 2131296805;
        public static final int tutorialSettingsInfo = 2131296806;
        public static final int tutorialSettingsMock = 2131296807;
        public static final int tutorialSettingsSwitchButton = 2131296808;
        public static final int tutorialSettingsSwitchText = 2131296809;
        public static final int tutorialSkipButton = 2131296810;
        public static final int tutorialStepTextView = 2131296811;
        public static final int tutorialTilesLayout = 2131296812;
        public static final int tutorialWelcomeLatCard = 2131296813;
        public static final int tutorialWelcomeLatResult = 2131296814;
        public static final int tutorialWelcomeLatSource = 2131296815;
        public static final int tutorialWelcomeLogo = 2131296816;
        public static final int tutorialWelcomeRuCard = 2131296817;
        public static final int tutorialWelcomeRuResult = 2131296818;
        public static final int tutorialWelcomeRuSource = 2131296819;
        public static final int welcomeGlow = 2131296834;
        public static final int welcomeLine = 2131296835;
        public static final int welcomeLogo = 2131296836;
        public static final int welcomeMadeInKz = 2131296837;

        private id() {
        }
    }

    public static final class font {
        public static final int bold = 2131230720;
        public static final int regular = 2131230721;

        private font() {
        }
    }

    public static final class color {
        public static final int accentBlue = 2131034137;
        public static final int accentPurple = 2131034138;
        public static final int accentTeal = 2131034139;
        public static final int backgroundBlack = 2131034144;
        public static final int black = 2131034149;
        public static final int cardBackground = 2131034158;
        public static final int cardBackgroundDark = 2131034159;
        public static final int doneGreen = 2131034206;
        public static final int errorRed = 2131034207;
        public static final int grayPurple = 2131034212;
        public static final int grayTeal = 2131034213;
        public static final int ic_launcher_background = 2131034216;
        public static final int lightBlue = 2131034217;
        public static final int lightPurple = 2131034218;
        public static final int lightTeal = 2131034219;
        public static final int purple_200 = 2131034853;
        public static final int purple_500 = 2131034854;
        public static final int purple_700 = 2131034855;
        public static final int switchPurple = 2131034862;
        public static final int teal_200 = 2131034869;
        public static final int teal_700 = 2131034870;
        public static final int textPurple = 2131034871;
        public static final int textSecondary = 2131034872;
        public static final int white = 2131034875;

        private color() {
        }
    }
}
