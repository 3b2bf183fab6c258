package kr.rendanix.ndam_sncheck;

public final class R {
    private R() {
    }public static final class anim {
        private anim() {
        }
        public static final int blink = 2130771980;
        public static final int shake = 2130772013;
    }public static final class color {
        private color() {
        }

        public static final int bgray_to_gray = 2131034145;

        public static final int bgray_to_orange = 2131034146;

        public static final int black = 2131034147;

        public static final int black_to_orange = 2131034148;

        public static final int black_to_white = 2131034149;

        public static final int gray_to_blue = 2131034221;

        public static final int gray_to_orange = 2131034222;

        public static final int gry_chk_wht = 2131034223;

        public static final int ic_app_bg = 2131034226;

        public static final int mBlock = 2131034833;

        public static final int mBlue = 2131034834;

        public static final int mBrightGray = 2131034835;

        public static final int mGreen = 2131034836;

        public static final int mLineGray = 2131034837;

        public static final int mOrange = 2131034838;

        public static final int mPurple = 2131034839;

        public static final int mRed = 2131034840;

        public static final int mYellow = 2131034841;

        public static final int orange_to_red = 2131035063;

        public static final int purple_200 = 2131035072;

        public static final int purple_500 = 2131035073;

        public static final int purple_700 = 2131035074;

        public static final int teal_200 = 2131035087;

        public static final int teal_700 = 2131035088;

        public static final int white = 2131035091;
    }public static final class dimen {
        private dimen() {
        }

        public static final int cusDP_10 = 2131099741;

        public static final int cusDP_100 = 2131099742;

        public static final int cusDP_12 = 2131099743;

        public static final int cusDP_120 = 2131099744;

        public static final int cusDP_14 = 2131099745;

        public static final int cusDP_140 = 2131099746;

        public static final int cusDP_16 = 2131099747;

        public static final int cusDP_160 = 2131099748;

        public static final int cusDP_18 = 2131099749;

        public static final int cusDP_20 = 2131099750;

        public static final int cusDP_200 = 2131099751;

        public static final int cusDP_26 = 2131099752;

        public static final int cusDP_260 = 2131099753;

        public static final int cusDP_30 = 2131099754;

        public static final int cusDP_320 = 2131099755;

        public static final int cusDP_40 = 2131099756;

        public static final int cusDP_400 = 2131099757;

        public static final int cusDP_60 = 2131099758;

        public static final int cusDP_80 = 2131099759;

        public static final int cusDP_90 = 2131099760;
    }public static final class drawable {
        private drawable() {
        }

        public static final int bg_login = 2131165305;

        public static final int box_circle = 2131165306;

        public static final int btn_back = 2131165307;

        public static final int btn_back_off = 2131165308;

        public static final int btn_back_on = 2131165309;

        public static final int btn_border = 2131165310;

        public static final int btn_box = 2131165311;

        public static final int btn_category = 2131165312;

        public static final int btn_category_ex = 2131165313;

        public static final int btn_category_ex_out = 2131165314;

        public static final int btn_category_out = 2131165315;

        public static final int btn_main01 = 2131165320;

        public static final int btn_main01_off = 2131165321;

        public static final int btn_main01_on = 2131165322;

        public static final int btn_main02 = 2131165323;

        public static final int btn_main02_off = 2131165324;

        public static final int btn_main02_on = 2131165325;

        public static final int btn_main03 = 2131165326;

        public static final int btn_main03_off = 2131165327;

        public static final int btn_main03_on = 2131165328;

        public static final int btn_main_qr = 2131165329;

        public static final int btn_main_qr_off = 2131165330;

        public static final int btn_main_qr_on = 2131165331;

        public static final int btn_out_back = 2131165332;

        public static final int btn_out_back_off = 2131165333;

        public static final int btn_out_back_on = 2131165334;

        public static final int btn_out_main01 = 2131165335;

        public static final int btn_out_main01_off = 2131165336;

        public static final int btn_out_main01_on = 2131165337;

        public static final int btn_out_main02 = 2131165338;

        public static final int btn_out_main02_off = 2131165339;

        public static final int btn_out_main02_on = 2131165340;

        public static final int btn_out_main03 = 2131165341;

        public static final int btn_out_main03_off = 2131165342;

        public static final int btn_out_main03_on = 2131165343;

        public static final int btn_oval = 2131165344;

        public static final int btn_photo_back = 2131165345;

        public static final int btn_photo_front = 2131165346;

        public static final int btn_photo_under_a = 2131165347;

        public static final int btn_photo_under_b = 2131165348;

        public static final int check_a_num_02_left = 2131165353;

        public static final int check_a_num_02_left_on = 2131165354;

        public static final int check_a_num_03_frontleft = 2131165355;

        public static final int check_a_num_03_frontleft_on = 2131165356;

        public static final int check_a_num_03_rearleft = 2131165357;

        public static final int check_a_num_03_rearleft_on = 2131165358;

        public static final int check_a_num_06 = 2131165359;

        public static final int check_a_num_06_on = 2131165360;

        public static final int check_a_num_08 = 2131165361;

        public static final int check_a_num_08_on = 2131165362;

        public static final int check_a_num_14_center = 2131165363;

        public static final int check_a_num_14_center_on = 2131165364;

        public static final int check_a_num_14_left = 2131165365;

        public static final int check_a_num_14_left_on = 2131165366;

        public static final int check_a_num_14_right = 2131165367;

        public static final int check_a_num_14_right_on = 2131165368;

        public static final int check_b_num_01 = 2131165369;

        public static final int check_b_num_01_on = 2131165370;

        public static final int check_b_num_04 = 2131165371;

        public static final int check_b_num_04_on = 2131165372;

        public static final int check_b_num_07 = 2131165373;

        public static final int check_b_num_07_on = 2131165374;

        public static final int check_c_num_05 = 2131165375;

        public static final int check_c_num_05_on = 2131165376;

        public static final int check_c_num_09 = 2131165377;

        public static final int check_c_num_09_on = 2131165378;

        public static final int check_c_num_10 = 2131165379;

        public static final int check_c_num_10_on = 2131165380;

        public static final int check_c_num_11_frontleft = 2131165381;

        public static final int check_c_num_11_frontleft_on = 2131165382;

        public static final int check_c_num_11_frontright = 2131165383;

        public static final int check_c_num_11_frontright_on = 2131165384;

        public static final int check_c_num_12_frontleft = 2131165385;

        public static final int check_c_num_12_frontleft_on = 2131165386;

        public static final int check_c_num_12_frontright = 2131165387;

        public static final int check_c_num_12_frontright_on = 2131165388;

        public static final int check_c_num_12_rearleft = 2131165389;

        public static final int check_c_num_12_rearleft_on = 2131165390;

        public static final int check_c_num_12_rearright = 2131165391;

        public static final int check_c_num_12_rearright_on = 2131165392;

        public static final int check_c_num_13_frontleft = 2131165393;

        public static final int check_c_num_13_frontleft_on = 2131165394;

        public static final int check_c_num_13_frontright = 2131165395;

        public static final int check_c_num_13_frontright_on = 2131165396;

        public static final int check_c_num_13_rearleft = 2131165397;

        public static final int check_c_num_13_rearleft_on = 2131165398;

        public static final int check_c_num_13_rearright = 2131165399;

        public static final int check_c_num_13_rearright_on = 2131165400;

        public static final int check_c_num_15 = 2131165401;

        public static final int check_c_num_15_on = 2131165402;

        public static final int check_c_num_16 = 2131165403;

        public static final int check_c_num_16_on = 2131165404;

        public static final int check_c_num_17 = 2131165405;

        public static final int check_c_num_17_on = 2131165406;

        public static final int check_c_num_18 = 2131165407;

        public static final int check_c_num_18_on = 2131165408;

        public static final int check_c_num_19 = 2131165409;

        public static final int check_c_num_19_on = 2131165410;

        public static final int ed_bg = 2131165435;

        public static final int help_photo1 = 2131165438;

        public static final int help_photo2 = 2131165439;

        public static final int help_photo3 = 2131165440;

        public static final int ic_album = 2131165441;

        public static final int ic_arrow_down = 2131165443;

        public static final int ic_arrow_right = 2131165444;

        public static final int ic_car = 2131165451;

        public static final int ic_change = 2131165452;

        public static final int ic_clear = 2131165453;

        public static final int ic_double_arrow = 2131165456;

        public static final int ic_edit = 2131165457;

        public static final int ic_help = 2131165460;

        public static final int ic_hidden_line = 2131165461;

        public static final int ic_list = 2131165463;

        public static final int ic_lte = 2131165464;

        public static final int ic_mic = 2131165468;

        public static final int ic_person = 2131165474;

        public static final int ic_search = 2131165475;

        public static final int ic_setting = 2131165477;

        public static final int ic_star = 2131165478;

        public static final int ic_wifi = 2131165479;

        public static final int ico_pic4_off = 2131165480;

        public static final int ico_pic4_on = 2131165481;

        public static final int img_nomoney = 2131165482;

        public static final int login_bg = 2131165483;

        public static final int login_box = 2131165484;

        public static final int oval_pick = 2131165558;

        public static final int photo_back_off = 2131165559;

        public static final int photo_back_on = 2131165560;

        public static final int photo_front_off = 2131165561;

        public static final int photo_front_on = 2131165562;

        public static final int photo_under_a_off = 2131165563;

        public static final int photo_under_a_on = 2131165564;

        public static final int photo_under_b_off = 2131165565;

        public static final int photo_under_b_on = 2131165566;

        public static final int push_blue = 2131165567;

        public static final int push_blue_off = 2131165568;

        public static final int push_blue_on = 2131165569;

        public static final int push_gray = 2131165570;

        public static final int push_gray_off = 2131165571;

        public static final int push_gray_on = 2131165572;

        public static final int push_green = 2131165573;

        public static final int push_green_off = 2131165574;

        public static final int push_green_on = 2131165575;

        public static final int push_input = 2131165576;

        public static final int push_orange = 2131165577;

        public static final int push_orange_off = 2131165578;

        public static final int push_orange_on = 2131165579;

        public static final int push_purple = 2131165580;

        public static final int push_purple_off = 2131165581;

        public static final int push_purple_on = 2131165582;

        public static final int push_schlist = 2131165583;

        public static final int push_search = 2131165584;

        public static final int push_search2 = 2131165585;

        public static final int triangle = 2131165589;
    }public static final class id {
        private id() {
        }

        public static final int a0_btnLogin = 2131230734;

        public static final int a0_copyright = 2131230735;

        public static final int a0_edID = 2131230736;

        public static final int a0_edPW = 2131230737;

        public static final int a0_loginBox = 2131230738;

        public static final int a0_loginLayout = 2131230739;

        public static final int a0_network = 2131230740;

        public static final int a0_networkText = 2131230741;

        public static final int a0_storagePer = 2131230742;

        public static final int a0_tempTitle = 2131230743;

        public static final int a0_ver = 2131230744;

        public static final int a1_PWEditBox = 2131230745;

        public static final int a1_PWEditBoxIn = 2131230746;

        public static final int a1_PWEditClose = 2131230747;

        public static final int a1_RightMenu = 2131230748;

        public static final int a1_cateBogy1 = 2131230749;

        public static final int a1_cateBogy2 = 2131230750;

        public static final int a1_cateBogy3 = 2131230751;

        public static final int a1_cateSelectBox = 2131230752;

        public static final int a1_detailSearch = 2131230753;

        public static final int a1_editPW = 2131230754;

        public static final int a1_infoEdit = 2131230755;

        public static final int a1_layout = 2131230756;

        public static final int a1_list = 2131230757;

        public static final int a1_listDown = 2131230758;

        public static final int a1_listUp = 2131230759;

        public static final int a1_list_subTitle = 2131230760;

        public static final int a1_main01 = 2131230761;

        public static final int a1_main01_count = 2131230762;

        public static final int a1_main02 = 2131230763;

        public static final int a1_main02_checking = 2131230764;

        public static final int a1_main02_count = 2131230765;

        public static final int a1_main03 = 2131230766;

        public static final int a1_main03_count = 2131230767;

        public static final int a1_main_logout = 2131230768;

        public static final int a1_newPW = 2131230769;

        public static final int a1_newPWCheck = 2131230770;

        public static final int a1_newPW_temp = 2131230771;

        public static final int a1_nowPW = 2131230772;

        public static final int a1_nowPW_temp = 2131230773;

        public static final int a1_nowPageTitle = 2131230774;

        public static final int a1_partLine = 2131230775;

        public static final int a1_popBG = 2131230776;

        public static final int a1_profile = 2131230777;

        public static final int a1_schAllDel = 2131230778;

        public static final int a1_schHistory = 2131230779;

        public static final int a1_schHistoryBox = 2131230780;

        public static final int a1_schHistoryList = 2131230781;

        public static final int a1_schTitle = 2131230782;

        public static final int a1_searchBtn = 2131230783;

        public static final int a1_searchChecker = 2131230784;

        public static final int a1_searchCount = 2131230785;

        public static final int a1_searchDate = 2131230786;

        public static final int a1_searchEdit = 2131230787;

        public static final int a1_searchQR = 2131230788;

        public static final int a1_searchWord = 2131230789;

        public static final int a1_selectCategory = 2131230790;

        public static final int a1_setReDate = 2131230791;

        public static final int a1_setReDate_value = 2131230792;

        public static final int a1_setSearchCNT = 2131230793;

        public static final int a1_setSearchCNT_value = 2131230794;

        public static final int a1_setSearchVoice = 2131230795;

        public static final int a1_setting = 2131230796;

        public static final int a1_settingBox = 2131230797;

        public static final int a1_settingBoxClose = 2131230798;

        public static final int a1_settingBoxIn = 2131230799;

        public static final int a1_settingOK = 2131230800;

        public static final int a1_settingReset = 2131230801;

        public static final int a1_signImg = 2131230802;

        public static final int a1_signImgTemp = 2131230803;

        public static final int a1_speech = 2131230804;

        public static final int a1_statusBox = 2131230805;

        public static final int a1_toDay = 2131230806;

        public static final int a1_toDayCount = 2131230807;

        public static final int a1_topMenu = 2131230808;

        public static final int a1_userBox = 2131230809;

        public static final int a1_userID = 2131230810;

        public static final int a1_userIDTemp = 2131230811;

        public static final int a1_userName = 2131230812;

        public static final int a1_userNameTemp = 2131230813;

        public static final int a1_userStoreName = 2131230814;

        public static final int a1_userStoreNameTemp = 2131230815;

        public static final int a1_ver = 2131230816;

        public static final int a1_webResult = 2131230817;

        public static final int a1_webResultBox = 2131230818;

        public static final int a1r_btn = 2131230819;

        public static final int a1r_carName = 2131230820;

        public static final int a1r_carNum = 2131230821;

        public static final int a1r_carNum_old = 2131230822;

        public static final int a1r_carStatus = 2131230823;

        public static final int a1r_dealerName = 2131230824;

        public static final int a1r_del = 2131230825;

        public static final int a1r_lastCheckDate = 2131230826;

        public static final int a1r_lastCheckTime = 2131230827;

        public static final int a1r_lastChecker = 2131230828;

        public static final int a1r_lastCheckerID = 2131230829;

        public static final int a1r_schDate = 2131230830;

        public static final int a1r_schInput = 2131230831;

        public static final int a1r_viewer = 2131230832;

        public static final int a1r_yearMonth = 2131230833;

        public static final int a2_RightMenu = 2131230834;

        public static final int a2_SNTitle = 2131230835;

        public static final int a2_SN_mode = 2131230836;

        public static final int a2_SN_mode2 = 2131230837;

        public static final int a2_Web = 2131230838;

        public static final int a2_carFuel1 = 2131230839;

        public static final int a2_carFuel2 = 2131230840;

        public static final int a2_carFuel3 = 2131230841;

        public static final int a2_carFuel4 = 2131230842;

        public static final int a2_carFuel5 = 2131230843;

        public static final int a2_carFuel6 = 2131230844;

        public static final int a2_carFuel7 = 2131230845;

        public static final int a2_carFuelGroup = 2131230846;

        public static final int a2_carHistoryTop3 = 2131230847;

        public static final int a2_carIDNum = 2131230848;

        public static final int a2_carName = 2131230849;

        public static final int a2_carNameCH = 2131230850;

        public static final int a2_carNum = 2131230851;

        public static final int a2_carRegFirst = 2131230852;

        public static final int a2_carRegFirst_btn = 2131230853;

        public static final int a2_carTestEnd = 2131230854;

        public static final int a2_carTestEnd_btn = 2131230855;

        public static final int a2_carTestStart = 2131230856;

        public static final int a2_carTestStart_btn = 2131230857;

        public static final int a2_carTrans1 = 2131230858;

        public static final int a2_carTrans2 = 2131230859;

        public static final int a2_carTrans3 = 2131230860;

        public static final int a2_carTrans4 = 2131230861;

        public static final int a2_carTrans5 = 2131230862;

        public static final int a2_carTrans5_etc = 2131230863;

        public static final int a2_carTransGroup = 2131230864;

        public static final int a2_carWonbuTop3 = 2131230865;

        public static final int a2_carYear = 2131230866;

        public static final int a2_checkerName = 2131230867;

        public static final int a2_checkerStamp = 2131230868;

        public static final int a2_dealerBox = 2131230869;

        public static final int a2_dealerBoxClose = 2131230870;

        public static final int a2_dealerBoxIn = 2131230871;

        public static final int a2_dealerName = 2131230872;

        public static final int a2_dealerName2 = 2131230873;

        public static final int a2_dealerPic = 2131230874;

        public static final int a2_dealerStore = 2131230875;

        public static final int a2_dealerTel = 2131230876;

        public static final int a2_finish = 2131230877;

        public static final int a2_hidden_p5 = 2131230878;

        public static final int a2_hidden_p7 = 2131230879;

        public static final int a2_inputCancel = 2131230880;

        public static final int a2_inputComplete = 2131230881;

        public static final int a2_inputSave = 2131230882;

        public static final int a2_insurance1 = 2131230883;

        public static final int a2_insurance2 = 2131230884;

        public static final int a2_insurance2_code = 2131230885;

        public static final int a2_insurance2_def = 2131230886;

        public static final int a2_insurance2_name = 2131230887;

        public static final int a2_insuranceGroup = 2131230888;

        public static final int a2_listDown = 2131230889;

        public static final int a2_listUp = 2131230890;

        public static final int a2_scroll = 2131230891;

        public static final int a2_webLine = 2131230892;

        public static final int a2_wondong = 2131230893;

        public static final int a2_writeDay = 2131230894;

        public static final int a2p0_title = 2131230895;

        public static final int a2p10_title = 2131230896;

        public static final int a2p1_dealerInfo = 2131230897;

        public static final int a2p1_title = 2131230898;

        public static final int a2p2_title = 2131230899;

        public static final int a2p3_title = 2131230900;

        public static final int a2p4_title = 2131230901;

        public static final int a2p5_title = 2131230902;

        public static final int a2p6_title = 2131230903;

        public static final int a2p7_title = 2131230904;

        public static final int a2p8_cInsertBox = 2131230905;

        public static final int a2p8_cInsert_cancel = 2131230906;

        public static final int a2p8_cInsert_ed = 2131230907;

        public static final int a2p8_cInsert_limit = 2131230908;

        public static final int a2p8_cInsert_save = 2131230909;

        public static final int a2p8_cInsert_title = 2131230910;

        public static final int a2p8_cInsert_voice = 2131230911;

        public static final int a2p8_coVoice = 2131230912;

        public static final int a2p8_commentBox = 2131230913;

        public static final int a2p8_commentList = 2131230914;

        public static final int a2p8_comments = 2131230915;

        public static final int a2p8_quit = 2131230916;

        public static final int a2p8_recentList = 2131230917;

        public static final int a2p8_title = 2131230918;

        public static final int a2p9_pic4cnt = 2131230919;

        public static final int a2p9_title = 2131230920;

        public static final int a2p9_titleMsg = 2131230921;

        public static final int a2r_commentDate = 2131230922;

        public static final int a2r_commentEdit = 2131230923;

        public static final int a2r_commentMSG = 2131230924;

        public static final int alert_Box = 2131230986;

        public static final int alert_cancel = 2131230987;

        public static final int alert_dummy = 2131230988;

        public static final int alert_mic = 2131230989;

        public static final int alert_msg = 2131230990;

        public static final int alert_progress = 2131230991;

        public static final int btn_check_a_02_left = 2131231021;

        public static final int btn_check_a_03_frontleft = 2131231022;

        public static final int btn_check_a_03_rearleft = 2131231023;

        public static final int btn_check_a_06 = 2131231024;

        public static final int btn_check_a_08 = 2131231025;

        public static final int btn_check_a_14_center = 2131231026;

        public static final int btn_check_a_14_left = 2131231027;

        public static final int btn_check_a_14_right = 2131231028;

        public static final int btn_check_b_01 = 2131231029;

        public static final int btn_check_b_04 = 2131231030;

        public static final int btn_check_b_07 = 2131231031;

        public static final int btn_check_c_05 = 2131231032;

        public static final int btn_check_c_09 = 2131231033;

        public static final int btn_check_c_10 = 2131231034;

        public static final int btn_check_c_11_frontleft = 2131231035;

        public static final int btn_check_c_11_frontright = 2131231036;

        public static final int btn_check_c_12_frontleft = 2131231037;

        public static final int btn_check_c_12_frontright = 2131231038;

        public static final int btn_check_c_12_rearleft = 2131231039;

        public static final int btn_check_c_12_rearright = 2131231040;

        public static final int btn_check_c_13_frontleft = 2131231041;

        public static final int btn_check_c_13_frontright = 2131231042;

        public static final int btn_check_c_13_rearleft = 2131231043;

        public static final int btn_check_c_13_rearright = 2131231044;

        public static final int btn_check_c_15 = 2131231045;

        public static final int btn_check_c_16 = 2131231046;

        public static final int btn_check_c_17 = 2131231047;

        public static final int btn_check_c_18 = 2131231048;

        public static final int btn_check_c_19 = 2131231049;

        public static final int btn_check_d_02_right = 2131231050;

        public static final int btn_check_d_03_frontright = 2131231051;

        public static final int btn_check_d_03_rearright = 2131231052;

        public static final int btn_check_d_06 = 2131231053;

        public static final int btn_check_d_08 = 2131231054;

        public static final int btn_check_d_14_center = 2131231055;

        public static final int btn_check_d_14_left = 2131231056;

        public static final int btn_check_d_14_right = 2131231057;

        public static final int comment_default = 2131231079;

        public static final int cus_message = 2131231094;

        public static final int cus_toast = 2131231095;

        public static final int dr_block = 2131231120;

        public static final int dr_block_msgSend = 2131231121;

        public static final int dr_carCC = 2131231122;

        public static final int dr_carKM = 2131231123;

        public static final int dr_carName = 2131231124;

        public static final int dr_carNum = 2131231125;

        public static final int dr_carPic = 2131231126;

        public static final int dr_dealerName = 2131231127;

        public static final int dr_dealerPic = 2131231128;

        public static final int dr_dealerStore = 2131231129;

        public static final int dr_dealerTel = 2131231130;

        public static final int dr_index = 2131231131;

        public static final int foot_more = 2131231175;

        public static final int num_check_a_02_left = 2131231305;

        public static final int num_check_a_03_frontleft = 2131231306;

        public static final int num_check_a_03_rearleft = 2131231307;

        public static final int num_check_a_06 = 2131231308;

        public static final int num_check_a_08 = 2131231309;

        public static final int num_check_a_14_center = 2131231310;

        public static final int num_check_a_14_left = 2131231311;

        public static final int num_check_a_14_right = 2131231312;

        public static final int num_check_b_01 = 2131231313;

        public static final int num_check_b_04 = 2131231314;

        public static final int num_check_b_07 = 2131231315;

        public static final int num_check_c_05 = 2131231316;

        public static final int num_check_c_09 = 2131231317;

        public static final int num_check_c_10 = 2131231318;

        public static final int num_check_c_11_frontleft = 2131231319;

        public static final int num_check_c_11_frontright = 2131231320;

        public static final int num_check_c_12_frontleft = 2131231321;

        public static final int num_check_c_12_frontright = 2131231322;

        public static final int num_check_c_12_rearleft = 2131231323;

        public static final int num_check_c_12_rearright = 2131231324;

        public static final int num_check_c_13_frontleft = 2131231325;

        public static final int num_check_c_13_frontright = 2131231326;

        public static final int num_check_c_13_rearleft = 2131231327;

        public static final int num_check_c_13_rearright = 2131231328;

        public static final int num_check_c_15 = 2131231329;

        public static final int num_check_c_16 = 2131231330;

        public static final int num_check_c_17 = 2131231331;

        public static final int num_check_c_18 = 2131231332;

        public static final int num_check_c_19 = 2131231333;

        public static final int num_check_d_02_right = 2131231334;

        public static final int num_check_d_03_frontright = 2131231335;

        public static final int num_check_d_03_rearright = 2131231336;

        public static final int num_check_d_06 = 2131231337;

        public static final int num_check_d_08 = 2131231338;

        public static final int num_check_d_14_center = 2131231339;

        public static final int num_check_d_14_left = 2131231340;

        public static final int num_check_d_14_right = 2131231341;

        public static final int p10_msgAtCheck = 2131231364;

        public static final int p2_1CO = 2131231365;

        public static final int p2_1COBox = 2131231366;

        public static final int p2_COH = 2131231367;

        public static final int p2_COHBox = 2131231368;

        public static final int p2_COHLine = 2131231369;

        public static final int p2_Gas = 2131231370;

        public static final int p2_GasBox = 2131231371;

        public static final int p2_colorAs1 = 2131231372;

        public static final int p2_colorAs2 = 2131231373;

        public static final int p2_colorIs1 = 2131231374;

        public static final int p2_colorIs2 = 2131231375;

        public static final int p2_etc1 = 2131231376;

        public static final int p2_etc2 = 2131231377;

        public static final int p2_exMileage = 2131231378;

        public static final int p2_exMileage_box = 2131231379;

        public static final int p2_exMileage_title = 2131231380;

        public static final int p2_gyegi1 = 2131231381;

        public static final int p2_gyegi2 = 2131231382;

        public static final int p2_mileStatus1 = 2131231383;

        public static final int p2_mileStatus2 = 2131231384;

        public static final int p2_mileStatus3 = 2131231385;

        public static final int p2_mileage_input = 2131231386;

        public static final int p2_mileage_title = 2131231387;

        public static final int p2_navi1 = 2131231388;

        public static final int p2_navi2 = 2131231389;

        public static final int p2_recallIs1 = 2131231390;

        public static final int p2_recallIs2 = 2131231391;

        public static final int p2_recallIsGroup = 2131231392;

        public static final int p2_recallTarget1 = 2131231393;

        public static final int p2_recallTarget2 = 2131231394;

        public static final int p2_recallTargetGroup = 2131231395;

        public static final int p2_showID1 = 2131231396;

        public static final int p2_showID2 = 2131231397;

        public static final int p2_showID3 = 2131231398;

        public static final int p2_showID4 = 2131231399;

        public static final int p2_showID5 = 2131231400;

        public static final int p2_showID6 = 2131231401;

        public static final int p2_special1 = 2131231402;

        public static final int p2_special2 = 2131231403;

        public static final int p2_special3 = 2131231404;

        public static final int p2_sunRoof1 = 2131231405;

        public static final int p2_sunRoof2 = 2131231406;

        public static final int p2_tuningAS1 = 2131231407;

        public static final int p2_tuningAS2 = 2131231408;

        public static final int p2_tuningAS3 = 2131231409;

        public static final int p2_tuningIs1 = 2131231410;

        public static final int p2_tuningIs2 = 2131231411;

        public static final int p2_tuningIs3 = 2131231412;

        public static final int p2_yongdo1 = 2131231413;

        public static final int p2_yongdo2 = 2131231414;

        public static final int p2_yongdo3 = 2131231415;

        public static final int p2_yongdo4 = 2131231416;

        public static final int p3_layout = 2131231417;

        public static final int p3_pickA = 2131231418;

        public static final int p3_pickC = 2131231419;

        public static final int p3_pickT = 2131231420;

        public static final int p3_pickU = 2131231421;

        public static final int p3_pickW = 2131231422;

        public static final int p3_pickX = 2131231423;

        public static final int p3_showCancel = 2131231424;

        public static final int p3_showNum = 2131231425;

        public static final int p3_showNumBox = 2131231426;

        public static final int p3_showText = 2131231427;

        public static final int p4_1Rank1 = 2131231428;

        public static final int p4_1Rank2 = 2131231429;

        public static final int p4_1RankGroup = 2131231430;

        public static final int p4_2Rank1 = 2131231431;

        public static final int p4_2Rank2 = 2131231432;

        public static final int p4_2RankGroup = 2131231433;

        public static final int p4_ARank1 = 2131231434;

        public static final int p4_ARank2 = 2131231435;

        public static final int p4_ARankGroup = 2131231436;

        public static final int p4_BRank1 = 2131231437;

        public static final int p4_BRank2 = 2131231438;

        public static final int p4_BRankGroup = 2131231439;

        public static final int p4_CRank1 = 2131231440;

        public static final int p4_CRank2 = 2131231441;

        public static final int p4_CRankGroup = 2131231442;

        public static final int p4_carAllBroken1 = 2131231443;

        public static final int p4_carAllBroken2 = 2131231444;

        public static final int p4_carAllBrokenGroup = 2131231445;

        public static final int p4_carAllBrokenTitle = 2131231446;

        public static final int p4_carSago1 = 2131231447;

        public static final int p4_carSago2 = 2131231448;

        public static final int p4_carSuri1 = 2131231449;

        public static final int p4_carSuri2 = 2131231450;

        public static final int p5_1rankList = 2131231451;

        public static final int p5_2rankList = 2131231452;

        public static final int p5_ArankList = 2131231453;

        public static final int p5_BrankList = 2131231454;

        public static final int p5_CrankList = 2131231455;

        public static final int p6_armCover1 = 2131231456;

        public static final int p6_armCover2 = 2131231457;

        public static final int p6_armCover3 = 2131231458;

        public static final int p6_atOil1 = 2131231459;

        public static final int p6_atOil2 = 2131231460;

        public static final int p6_atOil3 = 2131231461;

        public static final int p6_atOilGroup = 2131231462;

        public static final int p6_atOilStatus1 = 2131231463;

        public static final int p6_atOilStatus2 = 2131231464;

        public static final int p6_atOilStatus3 = 2131231465;

        public static final int p6_atOilStatusGroup = 2131231466;

        public static final int p6_atPlayStatus1 = 2131231467;

        public static final int p6_atPlayStatus2 = 2131231468;

        public static final int p6_atPlayStatusGroup = 2131231469;

        public static final int p6_autoTransmissionBox = 2131231470;

        public static final int p6_autoTransmissionLine = 2131231471;

        public static final int p6_baaring1 = 2131231472;

        public static final int p6_baaring2 = 2131231473;

        public static final int p6_baePowerStatus1 = 2131231474;

        public static final int p6_baePowerStatus2 = 2131231475;

        public static final int p6_batteryStatus1 = 2131231476;

        public static final int p6_batteryStatus2 = 2131231477;

        public static final int p6_batteryStatusGroup = 2131231478;

        public static final int p6_breakMaster1 = 2131231479;

        public static final int p6_breakMaster2 = 2131231480;

        public static final int p6_breakMaster3 = 2131231481;

        public static final int p6_breakOilOver1 = 2131231482;

        public static final int p6_breakOilOver2 = 2131231483;

        public static final int p6_breakOilOver3 = 2131231484;

        public static final int p6_byunsokgi1 = 2131231485;

        public static final int p6_byunsokgi2 = 2131231486;

        public static final int p6_chagerStatus1 = 2131231487;

        public static final int p6_chagerStatus2 = 2131231488;

        public static final int p6_chagerStatusGroup = 2131231489;

        public static final int p6_clutchAssembler1 = 2131231490;

        public static final int p6_clutchAssembler2 = 2131231491;

        public static final int p6_coolCount1 = 2131231492;

        public static final int p6_coolCount2 = 2131231493;

        public static final int p6_coolCylinderHead1 = 2131231494;

        public static final int p6_coolCylinderHead2 = 2131231495;

        public static final int p6_coolCylinderHead3 = 2131231496;

        public static final int p6_dieselEngine1 = 2131231497;

        public static final int p6_dieselEngine2 = 2131231498;

        public static final int p6_differential1 = 2131231499;

        public static final int p6_differential2 = 2131231500;

        public static final int p6_doMotor1 = 2131231501;

        public static final int p6_doMotor2 = 2131231502;

        public static final int p6_dongOilOver1 = 2131231503;

        public static final int p6_dongOilOver2 = 2131231504;

        public static final int p6_dongOilOver3 = 2131231505;

        public static final int p6_fuelOver1 = 2131231506;

        public static final int p6_fuelOver2 = 2131231507;

        public static final int p6_generator1 = 2131231508;

        public static final int p6_generator2 = 2131231509;

        public static final int p6_highElectronicBox = 2131231510;

        public static final int p6_highElectronicLine = 2131231511;

        public static final int p6_highElectronicLine1 = 2131231512;

        public static final int p6_highElectronicLine2 = 2131231513;

        public static final int p6_highElectronicLineGroup = 2131231514;

        public static final int p6_inWindMotor1 = 2131231515;

        public static final int p6_inWindMotor2 = 2131231516;

        public static final int p6_jakdongStatus1 = 2131231517;

        public static final int p6_jakdongStatus2 = 2131231518;

        public static final int p6_joint1 = 2131231519;

        public static final int p6_joint2 = 2131231520;

        public static final int p6_mtGearTrans1 = 2131231521;

        public static final int p6_mtGearTrans2 = 2131231522;

        public static final int p6_mtGearTransGroup = 2131231523;

        public static final int p6_mtOilOver1 = 2131231524;

        public static final int p6_mtOilOver2 = 2131231525;

        public static final int p6_mtOilOver3 = 2131231526;

        public static final int p6_mtOilOverGroup = 2131231527;

        public static final int p6_mtOilStatus1 = 2131231528;

        public static final int p6_mtOilStatus2 = 2131231529;

        public static final int p6_mtOilStatus3 = 2131231530;

        public static final int p6_mtOilStatusGroup = 2131231531;

        public static final int p6_mtPlayStatus1 = 2131231532;

        public static final int p6_mtPlayStatus2 = 2131231533;

        public static final int p6_mtPlayStatusGroup = 2131231534;

        public static final int p6_oilCylinderHead1 = 2131231535;

        public static final int p6_oilCylinderHead2 = 2131231536;

        public static final int p6_oilCylinderHead3 = 2131231537;

        public static final int p6_oilFan1 = 2131231538;

        public static final int p6_oilFan2 = 2131231539;

        public static final int p6_oilFan3 = 2131231540;

        public static final int p6_oilGG1 = 2131231541;

        public static final int p6_oilGG2 = 2131231542;

        public static final int p6_powerHose1 = 2131231543;

        public static final int p6_powerHose2 = 2131231544;

        public static final int p6_radiator1 = 2131231545;

        public static final int p6_radiator2 = 2131231546;

        public static final int p6_radiator3 = 2131231547;

        public static final int p6_radiatorFan1 = 2131231548;

        public static final int p6_radiatorFan2 = 2131231549;

        public static final int p6_steeringGear1 = 2131231550;

        public static final int p6_steeringGear2 = 2131231551;

        public static final int p6_steeringJoint1 = 2131231552;

        public static final int p6_steeringJoint2 = 2131231553;

        public static final int p6_steeringPump1 = 2131231554;

        public static final int p6_steeringPump2 = 2131231555;

        public static final int p6_stickTransmissionBox = 2131231556;

        public static final int p6_tieloadend1 = 2131231557;

        public static final int p6_tieloadend2 = 2131231558;

        public static final int p6_waterPump1 = 2131231559;

        public static final int p6_waterPump2 = 2131231560;

        public static final int p6_waterPump3 = 2131231561;

        public static final int p6_windowMotor1 = 2131231562;

        public static final int p6_windowMotor2 = 2131231563;

        public static final int p6_wiperMotor1 = 2131231564;

        public static final int p6_wiperMotor2 = 2131231565;

        public static final int p6_wondonggi1 = 2131231566;

        public static final int p6_wondonggi2 = 2131231567;

        public static final int p7_glass_1 = 2131231568;

        public static final int p7_glass_2 = 2131231569;

        public static final int p7_gwangtek1 = 2131231570;

        public static final int p7_gwangtek2 = 2131231571;

        public static final int p7_jack_1 = 2131231572;

        public static final int p7_jack_2 = 2131231573;

        public static final int p7_nejang1 = 2131231574;

        public static final int p7_nejang2 = 2131231575;

        public static final int p7_roomCleaning1 = 2131231576;

        public static final int p7_roomCleaning2 = 2131231577;

        public static final int p7_spanner_1 = 2131231578;

        public static final int p7_spanner_2 = 2131231579;

        public static final int p7_tireA_1 = 2131231580;

        public static final int p7_tireA_2 = 2131231581;

        public static final int p7_tireB_1 = 2131231582;

        public static final int p7_tireB_2 = 2131231583;

        public static final int p7_tireC_1 = 2131231584;

        public static final int p7_tireC_2 = 2131231585;

        public static final int p7_tireD_1 = 2131231586;

        public static final int p7_tireD_2 = 2131231587;

        public static final int p7_tireE_1 = 2131231588;

        public static final int p7_tireE_2 = 2131231589;

        public static final int p7_triangle_1 = 2131231590;

        public static final int p7_triangle_2 = 2131231591;

        public static final int p7_tutorial_1 = 2131231592;

        public static final int p7_tutorial_2 = 2131231593;

        public static final int p7_wheelA_1 = 2131231594;

        public static final int p7_wheelA_2 = 2131231595;

        public static final int p7_wheelB_1 = 2131231596;

        public static final int p7_wheelB_2 = 2131231597;

        public static final int p7_wheelC_1 = 2131231598;

        public static final int p7_wheelC_2 = 2131231599;

        public static final int p7_wheelD_1 = 2131231600;

        public static final int p7_wheelD_2 = 2131231601;

        public static final int p7_wheelE_1 = 2131231602;

        public static final int p7_wheelE_2 = 2131231603;

        public static final int p7_yoijang1 = 2131231604;

        public static final int p7_yoijang2 = 2131231605;

        public static final int p8_comment = 2131231606;

        public static final int p8_comment_limit = 2131231607;

        public static final int p9_photoBack = 2131231608;

        public static final int p9_photoBack_clear = 2131231609;

        public static final int p9_photoBack_name = 2131231610;

        public static final int p9_photoFront = 2131231611;

        public static final int p9_photoFront_clear = 2131231612;

        public static final int p9_photoFront_name = 2131231613;

        public static final int p9_photoUnderA = 2131231614;

        public static final int p9_photoUnderA_clear = 2131231615;

        public static final int p9_photoUnderA_name = 2131231616;

        public static final int p9_photoUnderB = 2131231617;

        public static final int p9_photoUnderB_clear = 2131231618;

        public static final int p9_photoUnderB_name = 2131231619;

        public static final int p9_photoUnderBox = 2131231620;

        public static final int pop_cancel = 2131231634;

        public static final int pop_dealer = 2131231635;

        public static final int pop_newSearch = 2131231636;

        public static final int pop_ok = 2131231637;

        public static final int pop_selectDate = 2131231638;

        public static final int pop_selectTitle = 2131231639;

        public static final int pop_title = 2131231640;

        public static final int pop_top1 = 2131231641;

        public static final int pop_top2 = 2131231642;

        public static final int pop_top3 = 2131231643;

        public static final int qrCamBack = 2131231649;

        public static final int qrCamFront = 2131231650;

        public static final int qrCamGroup = 2131231651;

        public static final int qrPrompt = 2131231652;

        public static final int qr_previewView = 2131231653;

        public static final int rr_name = 2131231666;

        public static final int rr_num = 2131231667;

        public static final int rr_pickA = 2131231668;

        public static final int rr_pickC = 2131231669;

        public static final int rr_pickT = 2131231670;

        public static final int rr_pickU = 2131231671;

        public static final int rr_pickW = 2131231672;

        public static final int rr_pickX = 2131231673;
    }public static final class layout {
        private layout() {
        }
        public static final int act0_login = 2131427356;
        public static final int act1_list = 2131427357;
        public static final int act2_input = 2131427358;
        public static final int cst_toast = 2131427359;
        public static final int part10_sign = 2131427437;
        public static final int part2_status = 2131427438;
        public static final int part3_car = 2131427439;
        public static final int part4_rank = 2131427440;
        public static final int part5_rank_list = 2131427441;
        public static final int part6_detail_list = 2131427442;
        public static final int part6_detail_list2 = 2131427443;
        public static final int part7_etc_list = 2131427444;
        public static final int part8_comment = 2131427445;
        public static final int part9_photo = 2131427446;
        public static final int pop_date = 2131427447;
        public static final int pop_dealer = 2131427448;
        public static final int pop_loading = 2131427449;
        public static final int pop_qr = 2131427450;
        public static final int pop_speech = 2131427451;
        public static final int pop_top3 = 2131427452;
        public static final int row_a1_list = 2131427453;
        public static final int row_comment = 2131427454;
        public static final int row_footer = 2131427455;
        public static final int row_ranklist = 2131427456;
        public static final int row_sch_history = 2131427457;
    }public static final class mipmap {
        private mipmap() {
        }
        public static final int ic_app = 2131558400;
        public static final int ic_app_fg = 2131558401;
        public static final int ic_launcher_round = 2131558402;
    }public static final class string {
        private string() {
        }

        public static final int app_name = 2131689500;

        public static final int comment_msg = 2131689518;

        public static final int p5_msg = 2131689652;
    }public static final class style {
        private style() {
        }

        public static final int SNCheckInput_CarImgNumber = 2131755358;

        public static final int Theme_SNCheck = 2131755705;

        public static final int a2_editBox = 2131756239;

        public static final int a2_titleBox = 2131756240;

        public static final int numberPickerCustom = 2131756241;
    }public static final class xml {
        private xml() {
        }

        public static final int backup_rules = 2131886080;

        public static final int data_extraction_rules = 2131886081;

        public static final int file_paths = 2131886082;

        public static final int network_security_config = 2131886087;
    }
}
