package com.siemens.sagbtdlcappv2012;

public final class R {
    public static final class styleable {
        /**
         * Attributes that can be used with a CoverFlow.
         * 
         * <p>Includes the following attributes:</p>
         * <table  border="2" width="85%" align="center" cellpadding="5">
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attributes</th><th>Description</th></tr>
         * <tr><td><code>{@link #CoverFlow_imageHeight com.siemens.sagbtdlcappv2012:imageHeight}</code></td><td>CoverFlow image height.</td></tr>
         * <tr><td><code>{@link #CoverFlow_imageReflectionRatio com.siemens.sagbtdlcappv2012:imageReflectionRatio}</code></td><td>CoverFlow image reflection ratio</td></tr>
         * <tr><td><code>{@link #CoverFlow_imageWidth com.siemens.sagbtdlcappv2012:imageWidth}</code></td><td>CoverFlow image width.</td></tr>
         * <tr><td><code>{@link #CoverFlow_reflectionGap com.siemens.sagbtdlcappv2012:reflectionGap}</code></td><td>CoverFlow reflection gap.</td></tr>
         * <tr><td><code>{@link #CoverFlow_withReflection com.siemens.sagbtdlcappv2012:withReflection}</code></td><td>CoverFlow with reflection.</td></tr>
         * </table>
         * @see #CoverFlow_imageHeight
         * @see #CoverFlow_imageReflectionRatio
         * @see #CoverFlow_imageWidth
         * @see #CoverFlow_reflectionGap
         * @see #CoverFlow_withReflection
         */
        public static final int[] CoverFlow = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
         * <p>This symbol is the offset where the {@link com.siemens.sagbtdlcappv2012.R.attr#imageHeight}
         * attribute's value can be found in the {@link #CoverFlow} array.
         * 
         * 
         * @attr name com.siemens.sagbtdlcappv2012:imageHeight
         */
        public static final int CoverFlow_imageHeight = 1;
        /**
         * <p>This symbol is the offset where the {@link com.siemens.sagbtdlcappv2012.R.attr#imageReflectionRatio}
         * attribute's value can be found in the {@link #CoverFlow} array.
         * 
         * 
         * @attr name com.siemens.sagbtdlcappv2012:imageReflectionRatio
         */
        public static final int CoverFlow_imageReflectionRatio = 4;
        /**
         * <p>This symbol is the offset where the {@link com.siemens.sagbtdlcappv2012.R.attr#imageWidth}
         * attribute's value can be found in the {@link #CoverFlow} array.
         * 
         * 
         * @attr name com.siemens.sagbtdlcappv2012:imageWidth
         */
        public static final int CoverFlow_imageWidth = 0;
        /**
         * <p>This symbol is the offset where the {@link com.siemens.sagbtdlcappv2012.R.attr#reflectionGap}
         * attribute's value can be found in the {@link #CoverFlow} array.
         * 
         * 
         * @attr name com.siemens.sagbtdlcappv2012:reflectionGap
         */
        public static final int CoverFlow_reflectionGap = 3;
        /**
         * <p>This symbol is the offset where the {@link com.siemens.sagbtdlcappv2012.R.attr#withReflection}
         * attribute's value can be found in the {@link #CoverFlow} array.
         * 
         * 
         * @attr name com.siemens.sagbtdlcappv2012:withReflection
         */
        public static final int CoverFlow_withReflection = 2;
    };
    public static final class style {
        public static final int AppTheme = 0x7f080000;
        public static final int FullHeightDialog = 0x7f080001;
        public static final int Theme_Transparent = 0x7f080002;
        public static final int quick_setup_message = 0x7f080003;
        public static final int quick_setup_title = 0x7f080004;
    };
    public static final class string {
        public static final int app_name = 0x7f070000;
        public static final int screen_type = 0x7f070001;
    };
    public static final class menu {
        public static final int activity_document_cover_add_to_documents_options = 0x7f090000;
        public static final int activity_document_cover_add_to_favorites_options = 0x7f090001;
        public static final int activity_document_cover_send_by_mail_options = 0x7f090002;
        public static final int activity_documents_options = 0x7f090003;
        public static final int activity_favorites_options = 0x7f090004;
        public static final int activity_keyword_search_options = 0x7f090005;
        public static final int search_document_filter_language_option = 0x7f090006;
        public static final int search_document_options = 0x7f090007;
    };
    public static final class layout {
        public static final int activity_about = 0x7f030000;
        public static final int activity_application = 0x7f030001;
        public static final int activity_category_search = 0x7f030002;
        public static final int activity_category_search_document = 0x7f030003;
        public static final int activity_document_cover = 0x7f030004;
        public static final int activity_documents = 0x7f030005;
        public static final int activity_favorites = 0x7f030006;
        public static final int activity_imprint = 0x7f030007;
        public static final int activity_keyword_search = 0x7f030008;
        public static final int activity_keyword_search_detail = 0x7f030009;
        public static final int activity_navigation = 0x7f03000a;
        public static final int activity_navigation_animation = 0x7f03000b;
        public static final int activity_quick_setup_country = 0x7f03000c;
        public static final int activity_quick_setup_default_screen = 0x7f03000d;
        public static final int activity_quick_setup_finish = 0x7f03000e;
        public static final int activity_quick_setup_interface_language = 0x7f03000f;
        public static final int activity_quick_setup_organization = 0x7f030010;
        public static final int activity_quick_setup_welcome = 0x7f030011;
        public static final int activity_quick_setup_welcome_features = 0x7f030012;
        public static final int activity_search = 0x7f030013;
        public static final int activity_settings = 0x7f030014;
        public static final int activity_settings_documents_language = 0x7f030015;
        public static final int activity_settings_faq = 0x7f030016;
        public static final int activity_settings_interface_language = 0x7f030017;
        public static final int activity_settings_organization = 0x7f030018;
        public static final int activity_splash_screen = 0x7f030019;
        public static final int bottom_tab_navigation = 0x7f03001a;
        public static final int category_search_list_row = 0x7f03001b;
        public static final int cover_editable = 0x7f03001c;
        public static final int custom_dialog_chooser = 0x7f03001d;
        public static final int custom_dialog_chooser_list_view = 0x7f03001e;
        public static final int custom_dialog_multiple_choice_row = 0x7f03001f;
        public static final int custom_dialog_row = 0x7f030020;
        public static final int custom_multiple_choice_dialog = 0x7f030021;
        public static final int default_screen_dialog = 0x7f030022;
        public static final int documents_cover_visualization_mode = 0x7f030023;
        public static final int documents_list_row = 0x7f030024;
        public static final int documents_list_visualization_mode = 0x7f030025;
        public static final int dragger_document_info = 0x7f030026;
        public static final int faq_list_row = 0x7f030027;
        public static final int favorites_list_row = 0x7f030028;
        public static final int imprint_list_row = 0x7f030029;
        public static final int keyword_search_detail_list_row = 0x7f03002a;
        public static final int keyword_search_list_row = 0x7f03002b;
        public static final int number_of_documents_bar = 0x7f03002c;
        public static final int quick_setup_select_box = 0x7f03002d;
        public static final int settings_list_row = 0x7f03002e;
        public static final int spinner_layout = 0x7f03002f;
        public static final int top_tab_navigation = 0x7f030030;
    };
    public static final class id {
        public static final int aboutDocumentStorageTitle = 0x7f0a0002;
        public static final int about_date = 0x7f0a0001;
        public static final int about_document_storage = 0x7f0a0003;
        public static final int about_version_text_view = 0x7f0a0000;
        public static final int activity_application_open_pdf_button = 0x7f0a0004;
        public static final int activity_quick_setup_country_next_button = 0x7f0a0032;
        public static final int activity_quick_setup_default_screen_next_button = 0x7f0a0035;
        public static final int activity_quick_setup_finish_next_button = 0x7f0a002f;
        public static final int activity_quick_setup_interface_language_next_button = 0x7f0a003a;
        public static final int activity_quick_setup_organization_next_button = 0x7f0a003d;
        public static final int activity_quick_setup_welcome_feature_next_button = 0x7f0a004a;
        public static final int activity_quick_setup_welcome_next_button = 0x7f0a0041;
        public static final int activity_settings_document_language_next_button = 0x7f0a0056;
        public static final int activity_settings_interface_language_next_button = 0x7f0a005a;
        public static final int activity_settings_organization_next_button = 0x7f0a005c;
        public static final int afinishMessage = 0x7f0a002e;
        public static final int anim_test = 0x7f0a002d;
        public static final int auto_complete = 0x7f0a0005;
        public static final int bottom_tab_navigation_documents = 0x7f0a0063;
        public static final int bottom_tab_navigation_documents_layout = 0x7f0a0062;
        public static final int bottom_tab_navigation_favorites = 0x7f0a0065;
        public static final int bottom_tab_navigation_favorites_layout = 0x7f0a0064;
        public static final int bottom_tab_navigation_imprint = 0x7f0a0067;
        public static final int bottom_tab_navigation_imprint_layout = 0x7f0a0066;
        public static final int bottom_tab_navigation_layout = 0x7f0a005f;
        public static final int bottom_tab_navigation_search = 0x7f0a0061;
        public static final int bottom_tab_navigation_search_layout = 0x7f0a0060;
        public static final int bottom_tab_navigation_settings = 0x7f0a0069;
        public static final int bottom_tab_navigation_settings_layout = 0x7f0a0068;
        public static final int brochures_subtitle = 0x7f0a0047;
        public static final int brochures_title = 0x7f0a0046;
        public static final int category_list_row_title = 0x7f0a006a;
        public static final int category_search_document_list_view = 0x7f0a0007;
        public static final int category_search_list_view = 0x7f0a0006;
        public static final int content = 0x7f0a000d;
        public static final int countryMessage = 0x7f0a0031;
        public static final int countryTitle = 0x7f0a0030;
        public static final int cover_document_group_popupmenu = 0x7f0a00b4;
        public static final int cover_editable_checkbox = 0x7f0a006e;
        public static final int cover_editable_image = 0x7f0a006d;
        public static final int cover_editable_layout = 0x7f0a006b;
        public static final int coverflowReflect = 0x7f0a004f;
        public static final int custom_dialog_multiple_choice__title = 0x7f0a0071;
        public static final int custom_dialog_multiple_choice_check_box = 0x7f0a0072;
        public static final int defaultScreen = 0x7f0a0033;
        public static final int defaultScreenMessage = 0x7f0a0034;
        public static final int dialog_custom_row_radio_image = 0x7f0a0074;
        public static final int dialog_custom_row_title = 0x7f0a0073;
        public static final int dialog_list = 0x7f0a0070;
        public static final int dialog_ok_button = 0x7f0a0075;
        public static final int dialog_subtitle = 0x7f0a0076;
        public static final int dialog_title = 0x7f0a006f;
        public static final int docCoverAssetType = 0x7f0a0017;
        public static final int docCoverBrochureOrder = 0x7f0a0015;
        public static final int docCoverIssuedTitle = 0x7f0a0011;
        public static final int docCoverKeywords = 0x7f0a001b;
        public static final int docCoverLangTitle = 0x7f0a000f;
        public static final int docCoverProductBrand = 0x7f0a0013;
        public static final int docCoverSubtitles = 0x7f0a0019;
        public static final int doc_info = 0x7f0a000c;
        public static final int document_cover_dragger_close_layout = 0x7f0a000b;
        public static final int document_cover_editable_check_box = 0x7f0a0085;
        public static final int document_cover_image = 0x7f0a0008;
        public static final int document_cover_loading_image = 0x7f0a0009;
        public static final int document_cover_ndocuments = 0x7f0a0086;
        public static final int document_cover_options_add_to_favorites = 0x7f0a00b7;
        public static final int document_cover_options_send_by_email = 0x7f0a00b5;
        public static final int document_cover_options_store_on_ebooks = 0x7f0a00b6;
        public static final int documentsCoverVisualizationNoDocs = 0x7f0a0078;
        public static final int documents_cover_down_arrow = 0x7f0a0088;
        public static final int documents_cover_fragment = 0x7f0a001d;
        public static final int documents_cover_mode_layout = 0x7f0a0079;
        public static final int documents_cover_mode_no_documents_layout = 0x7f0a0077;
        public static final int documents_cover_up_arrow = 0x7f0a0087;
        public static final int documents_coverflow_current_cover_text = 0x7f0a007a;
        public static final int documents_coverflow_reflect = 0x7f0a007b;
        public static final int documents_coverflow_title = 0x7f0a007e;
        public static final int documents_group_popupmenu = 0x7f0a00b8;
        public static final int documents_left_arrow = 0x7f0a007c;
        public static final int documents_list_fragment = 0x7f0a001e;
        public static final int documents_list_layout = 0x7f0a008b;
        public static final int documents_list_row_check_box = 0x7f0a008a;
        public static final int documents_list_row_check_box_layout = 0x7f0a0089;
        public static final int documents_list_row_title = 0x7f0a008c;
        public static final int documents_list_view = 0x7f0a008d;
        public static final int documents_options_check_updates = 0x7f0a00bb;
        public static final int documents_options_delete_document = 0x7f0a00b9;
        public static final int documents_options_set_as_favorites = 0x7f0a00ba;
        public static final int documents_remove_from_button = 0x7f0a0020;
        public static final int documents_remove_from_layout = 0x7f0a001f;
        public static final int documents_right_arrow = 0x7f0a007d;
        public static final int documents_subtitle = 0x7f0a0049;
        public static final int documents_title = 0x7f0a0048;
        public static final int draggerr = 0x7f0a000a;
        public static final int faqAnswersLayout = 0x7f0a0094;
        public static final int faqArrow = 0x7f0a0093;
        public static final int faqBottomLineImageView = 0x7f0a0097;
        public static final int faqQuestionLayout = 0x7f0a0091;
        public static final int faq_answer_image_view = 0x7f0a0095;
        public static final int faq_answer_text_view = 0x7f0a0096;
        public static final int faq_list_row_title = 0x7f0a0092;
        public static final int favorites_group_popupmenu = 0x7f0a00bc;
        public static final int favorites_list_layout = 0x7f0a009a;
        public static final int favorites_list_row_check_box = 0x7f0a0099;
        public static final int favorites_list_row_check_box_layout = 0x7f0a0098;
        public static final int favorites_list_row_cover_image = 0x7f0a009b;
        public static final int favorites_list_row_subtitle = 0x7f0a009d;
        public static final int favorites_list_row_title = 0x7f0a009c;
        public static final int favorites_list_view = 0x7f0a0021;
        public static final int favorites_options_check_updates = 0x7f0a00be;
        public static final int favorites_options_remove_from = 0x7f0a00bd;
        public static final int favorites_remove_from_favorites_button = 0x7f0a0023;
        public static final int favorites_remove_from_favorites_layout = 0x7f0a0022;
        public static final int handle = 0x7f0a008f;
        public static final int imprint_list_row_title = 0x7f0a009e;
        public static final int imprint_list_view = 0x7f0a0024;
        public static final int keyword_detail_list_row_adobe_icon = 0x7f0a009f;
        public static final int keyword_detail_list_row_title = 0x7f0a00a0;
        public static final int keyword_list_row_title = 0x7f0a00a1;
        public static final int keyword_search_button = 0x7f0a0026;
        public static final int keyword_search_detail_list_view = 0x7f0a0028;
        public static final int keyword_search_edit_text = 0x7f0a0025;
        public static final int keyword_search_filter_language = 0x7f0a00bf;
        public static final int keyword_search_list_view = 0x7f0a0027;
        public static final int navigation_content_container = 0x7f0a0029;
        public static final int number_of_documents_layout = 0x7f0a00a2;
        public static final int number_of_documents_text_view = 0x7f0a00a3;
        public static final int qsFinishMessage = 0x7f0a0037;
        public static final int qsInterfaceLanguageMessage = 0x7f0a0039;
        public static final int qsInterfaceLanguageTitle = 0x7f0a0038;
        public static final int qsOrgMessage = 0x7f0a003c;
        public static final int qsOrgTitle = 0x7f0a003b;
        public static final int qsWelcomeFeatureMessage = 0x7f0a0043;
        public static final int qsWelcomeFeatureTitle = 0x7f0a0042;
        public static final int qsWelcomeMessage = 0x7f0a0040;
        public static final int qsWelcomeTitle = 0x7f0a003f;
        public static final int qs_arrow_layout = 0x7f0a002c;
        public static final int qs_finish_all_view = 0x7f0a0036;
        public static final int quick_setup_bottom_layout = 0x7f0a002b;
        public static final int quick_setup_first_image_radio = 0x7f0a00a6;
        public static final int quick_setup_first_layout = 0x7f0a00a4;
        public static final int quick_setup_second_image_radio = 0x7f0a00a9;
        public static final int quick_setup_selected_text = 0x7f0a00a5;
        public static final int quick_setup_show_more = 0x7f0a00a7;
        public static final int quick_setup_show_options = 0x7f0a00a8;
        public static final int quick_setup_welcome_container = 0x7f0a003e;
        public static final int scrollz = 0x7f0a0057;
        public static final int search_category_search_button = 0x7f0a004b;
        public static final int search_content_to_animate = 0x7f0a002a;
        public static final int search_coverflow_current_cover_text = 0x7f0a0051;
        public static final int search_coverflow_title = 0x7f0a0050;
        public static final int search_coverflow_title_description = 0x7f0a004e;
        public static final int search_document_option_filter_language = 0x7f0a00c1;
        public static final int search_document_option_sort = 0x7f0a00c2;
        public static final int search_keyword_edit_text = 0x7f0a004c;
        public static final int search_left_arrow = 0x7f0a0052;
        public static final int search_magnifier_image = 0x7f0a004d;
        public static final int search_options_group_popupmenu = 0x7f0a00c0;
        public static final int search_right_arrow = 0x7f0a0053;
        public static final int search_subtitle = 0x7f0a0045;
        public static final int search_title = 0x7f0a0044;
        public static final int settingsDocumentLanguageMessage = 0x7f0a0055;
        public static final int settingsInterfaceLanguageMessage = 0x7f0a0059;
        public static final int settingsOrgAndCountryMessage = 0x7f0a005b;
        public static final int settings_faq_container = 0x7f0a0058;
        public static final int settings_list_row_title = 0x7f0a00aa;
        public static final int settings_list_view = 0x7f0a0054;
        public static final int size = 0x7f0a006c;
        public static final int sliderAssetTypeTitle = 0x7f0a0083;
        public static final int sliderBrochureOrderTitle = 0x7f0a0082;
        public static final int sliderIssuedTitle = 0x7f0a0080;
        public static final int sliderKeywordsTitle = 0x7f0a0084;
        public static final int sliderProductBrandTitle = 0x7f0a0081;
        public static final int sliderSubtitles = 0x7f0a0090;
        public static final int sliderTitle = 0x7f0a007f;
        public static final int sliding_drawer = 0x7f0a008e;
        public static final int sliding_drawer_asset_size = 0x7f0a001a;
        public static final int sliding_drawer_asset_type = 0x7f0a0018;
        public static final int sliding_drawer_issued = 0x7f0a0012;
        public static final int sliding_drawer_keywords = 0x7f0a001c;
        public static final int sliding_drawer_language = 0x7f0a0010;
        public static final int sliding_drawer_order_no = 0x7f0a0016;
        public static final int sliding_drawer_product_brand = 0x7f0a0014;
        public static final int sliding_drawer_title = 0x7f0a000e;
        public static final int splashSiemensIcon = 0x7f0a005d;
        public static final int splashTitle = 0x7f0a005e;
        public static final int top_tab_navigation_back_button = 0x7f0a00ab;
        public static final int top_tab_navigation_cover_mode_button = 0x7f0a00ae;
        public static final int top_tab_navigation_cover_mode_layout = 0x7f0a00ad;
        public static final int top_tab_navigation_line_separator = 0x7f0a00b1;
        public static final int top_tab_navigation_list_mode_button = 0x7f0a00b0;
        public static final int top_tab_navigation_list_mode_layout = 0x7f0a00af;
        public static final int top_tab_navigation_more_button = 0x7f0a00b3;
        public static final int top_tab_navigation_more_layout = 0x7f0a00b2;
        public static final int top_tab_navigation_title = 0x7f0a00ac;
    };
    public static final class drawable {
        public static final int action_background_pressed_transparent = 0x7f020000;
        public static final int action_background_pressed_white_transparent = 0x7f020001;
        public static final int action_bottom_bar_settings = 0x7f020002;
        public static final int action_bottom_bar_settings_selected = 0x7f020003;
        public static final int action_favorites_background = 0x7f020004;
        public static final int action_search_top_button_background = 0x7f020005;
        public static final int action_white_highlight = 0x7f020006;
        public static final int asset_type_back = 0x7f020007;
        public static final int bottom_tab_navigation_background = 0x7f020008;
        public static final int brochure_back = 0x7f020009;
        public static final int check_box = 0x7f02000a;
        public static final int check_box_documents_cover = 0x7f02000b;
        public static final int cover_thumbnail_place_holder = 0x7f02000c;
        public static final int dialog_header_background = 0x7f02000d;
        public static final int document_cover_place_holder = 0x7f02000e;
        public static final int document_cover_slider_asset_background = 0x7f02000f;
        public static final int document_cover_slider_button = 0x7f020010;
        public static final int document_cover_slider_button_shadow_background = 0x7f020011;
        public static final int document_cover_slider_issued_background = 0x7f020012;
        public static final int document_cover_slider_keyword_background = 0x7f020013;
        public static final int document_cover_slider_language_background = 0x7f020014;
        public static final int document_cover_slider_order_no_background = 0x7f020015;
        public static final int document_cover_slider_productbrand_background = 0x7f020016;
        public static final int document_cover_slider_title_background = 0x7f020017;
        public static final int documents_action_down_arrow = 0x7f020018;
        public static final int documents_action_up_arrow = 0x7f020019;
        public static final int gray_background = 0x7f02001a;
        public static final int ic_ab_back_holo_dark = 0x7f02001b;
        public static final int ic_ab_back_holo_dark_pressed = 0x7f02001c;
        public static final int ic_action_bar_cover_mode = 0x7f02001d;
        public static final int ic_action_bar_cover_mode_pressed = 0x7f02001e;
        public static final int ic_action_bar_cover_mode_selected = 0x7f02001f;
        public static final int ic_action_bar_cover_mode_selected_pressed = 0x7f020020;
        public static final int ic_action_bar_list_mode = 0x7f020021;
        public static final int ic_action_bar_list_mode_pressed = 0x7f020022;
        public static final int ic_action_bar_list_mode_selected = 0x7f020023;
        public static final int ic_action_bar_list_mode_selected_pressed = 0x7f020024;
        public static final int ic_action_bar_more = 0x7f020025;
        public static final int ic_action_bar_more_pressed = 0x7f020026;
        public static final int ic_action_search = 0x7f020027;
        public static final int ic_adobe_reader = 0x7f020028;
        public static final int ic_bottom_bar_documents = 0x7f020029;
        public static final int ic_bottom_bar_documents_selected = 0x7f02002a;
        public static final int ic_bottom_bar_favorites = 0x7f02002b;
        public static final int ic_bottom_bar_favorites_selected = 0x7f02002c;
        public static final int ic_bottom_bar_imprint = 0x7f02002d;
        public static final int ic_bottom_bar_imprint_selected = 0x7f02002e;
        public static final int ic_bottom_bar_search = 0x7f02002f;
        public static final int ic_bottom_bar_search_selected = 0x7f020030;
        public static final int ic_bottom_bar_separate_vertical_line = 0x7f020031;
        public static final int ic_bottom_bar_settings = 0x7f020032;
        public static final int ic_bottom_bar_settings_pressed = 0x7f020033;
        public static final int ic_bottom_bar_settings_selected = 0x7f020034;
        public static final int ic_bottom_bar_settings_selected_pressed = 0x7f020035;
        public static final int ic_checkbox_checked = 0x7f020036;
        public static final int ic_checkbox_my_documents_checked = 0x7f020037;
        public static final int ic_checkbox_my_documents_unchecked = 0x7f020038;
        public static final int ic_checkbox_unchecked = 0x7f020039;
        public static final int ic_dialog_alert = 0x7f02003a;
        public static final int ic_dialog_arrow = 0x7f02003b;
        public static final int ic_dialog_dialer = 0x7f02003c;
        public static final int ic_dialog_email = 0x7f02003d;
        public static final int ic_dialog_info = 0x7f02003e;
        public static final int ic_dialog_map = 0x7f02003f;
        public static final int ic_documents_list_arrow = 0x7f020040;
        public static final int ic_documents_list_arrow_down = 0x7f020041;
        public static final int ic_down_arrow = 0x7f020042;
        public static final int ic_down_arrow_pressed = 0x7f020043;
        public static final int ic_favorites = 0x7f020044;
        public static final int ic_favorites_row_place_holder = 0x7f020045;
        public static final int ic_keyword_search_cancel = 0x7f020046;
        public static final int ic_keyword_search_cancel_pressed = 0x7f020047;
        public static final int ic_launcher = 0x7f020048;
        public static final int ic_qs_finish_arrow = 0x7f020049;
        public static final int ic_qs_finish_esphere = 0x7f02004a;
        public static final int ic_radio_group_selected = 0x7f02004b;
        public static final int ic_radio_group_unselected = 0x7f02004c;
        public static final int ic_search_left_arrow = 0x7f02004d;
        public static final int ic_search_left_arrow_pressed = 0x7f02004e;
        public static final int ic_search_magnifier = 0x7f02004f;
        public static final int ic_search_magnifier_pressed = 0x7f020050;
        public static final int ic_search_right_arrow = 0x7f020051;
        public static final int ic_search_right_arrow_pressed = 0x7f020052;
        public static final int ic_siemens = 0x7f020053;
        public static final int ic_siemens_tablet = 0x7f020054;
        public static final int ic_slider_button = 0x7f020055;
        public static final int ic_slider_button_pressed = 0x7f020056;
        public static final int ic_title = 0x7f020057;
        public static final int ic_title_tablet = 0x7f020058;
        public static final int ic_up_arrow = 0x7f020059;
        public static final int ic_up_arrow_pressed = 0x7f02005a;
        public static final int ic_welcome_brochures = 0x7f02005b;
        public static final int ic_welcome_my_documents = 0x7f02005c;
        public static final int ic_welcome_search = 0x7f02005d;
        public static final int issued_back = 0x7f02005e;
        public static final int keyword_back = 0x7f02005f;
        public static final int keyword_search_action_cancel = 0x7f020060;
        public static final int keyword_search_detail_category_title_background = 0x7f020061;
        public static final int language_back = 0x7f020062;
        public static final int list_line_separator = 0x7f020063;
        public static final int product_back = 0x7f020064;
        public static final int qs_country_navigation = 0x7f020065;
        public static final int qs_default_background = 0x7f020066;
        public static final int qs_default_screen = 0x7f020067;
        public static final int qs_finish_background = 0x7f020068;
        public static final int qs_interface_language_navigation = 0x7f020069;
        public static final int qs_line_separator = 0x7f02006a;
        public static final int qs_organisation_navigation = 0x7f02006b;
        public static final int qs_welcome_background = 0x7f02006c;
        public static final int quick_setup_action_button_background = 0x7f02006d;
        public static final int quick_setup_bottom_bar_background = 0x7f02006e;
        public static final int quick_setup_button_background = 0x7f02006f;
        public static final int quick_setup_button_background_pressed = 0x7f020070;
        public static final int row_background = 0x7f020071;
        public static final int search_action_left_arrow = 0x7f020072;
        public static final int search_action_magnifier = 0x7f020073;
        public static final int search_action_right_arrow = 0x7f020074;
        public static final int search_bar_background = 0x7f020075;
        public static final int search_category_button_background = 0x7f020076;
        public static final int search_category_button_background_pressed = 0x7f020077;
        public static final int search_coverflow_background = 0x7f020078;
        public static final int search_edit_text_background = 0x7f020079;
        public static final int splash_background = 0x7f02007a;
        public static final int title_back = 0x7f02007b;
        public static final int tob_bar_background = 0x7f02007c;
        public static final int top_navigation_back_button = 0x7f02007d;
        public static final int top_navigation_cover_mode_button = 0x7f02007e;
        public static final int top_navigation_cover_mode_selected_button = 0x7f02007f;
        public static final int top_navigation_list_mode_button = 0x7f020080;
        public static final int top_navigation_list_mode_selected_button = 0x7f020081;
        public static final int top_navigation_more_button = 0x7f020082;
        public static final int transparent = 0x7f020083;
        public static final int white_background = 0x7f020084;
    };
    public static final class dimen {
        public static final int about_text_size = 0x7f060000;
        public static final int about_top_margin = 0x7f060001;
        public static final int coverflow_landscape_image_height = 0x7f060002;
        public static final int coverflow_landscape_image_width = 0x7f060003;
        public static final int coverflow_portrait_image_height = 0x7f060004;
        public static final int coverflow_portrait_image_width = 0x7f060005;
        public static final int default_text_size = 0x7f060006;
        public static final int document_cover_image_margin = 0x7f060007;
        public static final int document_cover_slider_default_size = 0x7f060008;
        public static final int document_cover_slider_title_size = 0x7f060009;
        public static final int documents_coverflow_cover_no_documents = 0x7f06000a;
        public static final int documents_coverflow_cover_title_size = 0x7f06000b;
        public static final int documents_list_row_title_size = 0x7f06000c;
        public static final int dragger_first_cell_width = 0x7f06000d;
        public static final int favorites_list_row_title_and_subtitle_text_size = 0x7f06000e;
        public static final int imprint_list_margins = 0x7f06000f;
        public static final int imprint_list_text_size = 0x7f060010;
        public static final int keyword_search_detail_category_title_text_size = 0x7f060011;
        public static final int keyword_search_detail_list_text_size = 0x7f060012;
        public static final int number_of_documents_text_size = 0x7f060013;
        public static final int padding_large = 0x7f060014;
        public static final int padding_medium = 0x7f060015;
        public static final int padding_small = 0x7f060016;
        public static final int quick_setup_left_right_margin = 0x7f060017;
        public static final int quick_setup_next_button_left_right_margin = 0x7f060018;
        public static final int quick_setup_next_button_top_bottom_margin = 0x7f060019;
        public static final int quick_setup_subtitle_text_size = 0x7f06001a;
        public static final int quick_setup_subtitle_top_margin = 0x7f06001b;
        public static final int quick_setup_title_text_size = 0x7f06001c;
        public static final int quick_setup_title_top_margin = 0x7f06001d;
        public static final int quick_setup_welcome_features_message_text_size = 0x7f06001e;
        public static final int quick_setup_welcome_features_subtitle_text_size = 0x7f06001f;
        public static final int quick_setup_welcome_features_title_text_size = 0x7f060020;
        public static final int search_coverflow_cover_title_landscape_size = 0x7f060021;
        public static final int search_coverflow_cover_title_size = 0x7f060022;
        public static final int search_coverflow_title_description_landscape_size = 0x7f060023;
        public static final int search_coverflow_title_description_size = 0x7f060024;
        public static final int settings_large_text_size = 0x7f060025;
        public static final int settings_list_margins = 0x7f060026;
        public static final int settings_medium_text_size = 0x7f060027;
        public static final int splash_screen_logo_left_margin = 0x7f060028;
        public static final int splash_screen_margin_bottom = 0x7f060029;
        public static final int top_tab_navigation_title_size = 0x7f06002a;
    };
    public static final class color {
        public static final int about_background_color = 0x7f050000;
        public static final int about_blue_text_color = 0x7f050001;
        public static final int about_normal_text_color = 0x7f050002;
        public static final int custom_dialog_chooser_highlight = 0x7f050003;
        public static final int default_text_color = 0x7f050004;
        public static final int document_cover_slider_subtitles_text_color = 0x7f050005;
        public static final int document_cover_slider_title_text_color = 0x7f050006;
        public static final int documents_list_row_checkbox_background = 0x7f050007;
        public static final int favorites_list_line_separator_color = 0x7f050008;
        public static final int favorites_list_row_checkbox_background = 0x7f050009;
        public static final int favorites_list_row_image_background = 0x7f05000a;
        public static final int favorites_list_row_subtitle_text_color = 0x7f05000b;
        public static final int favorites_list_row_title_text_color = 0x7f05000c;
        public static final int imprint_background_color = 0x7f05000d;
        public static final int imprint_list_text_color = 0x7f05000e;
        public static final int keyword_search_background_color = 0x7f05000f;
        public static final int keyword_search_detail_background_color = 0x7f050010;
        public static final int keyword_search_detail_category_title_text_color = 0x7f050011;
        public static final int keyword_search_detail_list_divider_color = 0x7f050012;
        public static final int keyword_search_detail_list_text_color = 0x7f050013;
        public static final int number_of_documents_background_color = 0x7f050014;
        public static final int number_of_documents_text_color = 0x7f050015;
        public static final int quick_setup_selected_option_text_color = 0x7f050016;
        public static final int search_coverflow_title_description_color = 0x7f050017;
        public static final int search_edit_text_color = 0x7f050018;
        public static final int settings_background_color = 0x7f050019;
        public static final int settings_text_color = 0x7f05001a;
        public static final int white_background_color = 0x7f05001b;
    };
    public static final class attr {
        public static final int imageHeight = 0x7f010001;
        public static final int imageReflectionRatio = 0x7f010004;
        public static final int imageWidth = 0x7f010000;
        public static final int reflectionGap = 0x7f010003;
        public static final int withReflection = 0x7f010002;
    };
    public static final class anim {
        public static final int alpha = 0x7f040000;
        public static final int favorites_editable_mode_in = 0x7f040001;
        public static final int favorites_editable_mode_out = 0x7f040002;
        public static final int list_view_cascade_animation = 0x7f040003;
        public static final int no_animation = 0x7f040004;
        public static final int quick_setup_animation = 0x7f040005;
        public static final int quick_setup_closing_screen = 0x7f040006;
        public static final int quick_setup_finish_animation = 0x7f040007;
        public static final int quick_setup_finish_animation_activity = 0x7f040008;
        public static final int quick_setup_opening_screen = 0x7f040009;
        public static final int quick_setup_resume_closing_screen = 0x7f04000a;
        public static final int quick_setup_resume_opening_screen = 0x7f04000b;
    };
}
