package com.quabelix.droid;

public final class R {

	public static final class array {

		public static final int country_codes = 0x7f060000;
	}

	public static final class attr {
	}

	public static final class color {

		public static final int axenceblue = 0x7f070018;

		public static final int contents_text = 0x7f070000;

		public static final int encode_view = 0x7f070001;

		public static final int help_button_view = 0x7f070002;

		public static final int help_view = 0x7f070003;

		public static final int possible_result_points = 0x7f070004;

		public static final int result_image_border = 0x7f070005;

		public static final int result_minor_text = 0x7f070006;

		public static final int result_points = 0x7f070007;

		public static final int result_text = 0x7f070008;

		public static final int result_view = 0x7f070009;

		public static final int rowEven = 0x7f070017;

		public static final int sbc_header_text = 0x7f07000a;

		public static final int sbc_header_view = 0x7f07000b;

		public static final int sbc_layout_view = 0x7f07000d;

		public static final int sbc_list_item = 0x7f07000c;

		public static final int sbc_page_number_text = 0x7f07000e;

		public static final int sbc_snippet_text = 0x7f07000f;

		public static final int share_text = 0x7f070010;

		public static final int status_text = 0x7f070011;

		public static final int transparent = 0x7f070012;

		public static final int viewfinder_frame = 0x7f070013;

		public static final int viewfinder_laser = 0x7f070014;

		public static final int viewfinder_mask = 0x7f070015;

		public static final int white = 0x7f070016;
	}

	public static final class drawable{
		public static final int ic_calendar=2130837504;
		public static final int ic_clock=2130837505;
		public static final int ic_launcher=2130837506;
		public static final int ic_scan=2130837507;
		public static final int launcher_icon=2130837508;
		public static final int share_via_barcode=2130837509;
		public static final int shopper_icon=2130837510;
	}

	public static final class id{
		public static final int CreateDB=2131230757;
		public static final int LinearLayout01=2131230755;
		public static final int LinearLayout02=2131230759;
		public static final int LinearLayout03=2131230760;
		public static final int LinearLayout04=2131230763;
		public static final int LinearLayout05=2131230766;
		public static final int Save=2131230756;
		public static final int TestDB=2131230758;
		public static final int TextView01=2131230772;
		public static final int TextView02=2131230812;
		public static final int about=2131230826;
		public static final int addressEdit=2131230785;
		public static final int back_button=2131230780;
		public static final int backgroundLayout=2131230802;
		public static final int barcode_image_view=2131230741;
		public static final int bookmark_title=2131230736;
		public static final int bookmark_url=2131230737;
		public static final int codeTextView=2131230733;
		public static final int codeTypeTextView=2131230735;
		public static final int connectBtn=2131230789;
		public static final int contents_supplement_text_view=2131230748;
		public static final int contents_text_view=2131230747;
		public static final int createFixedAssetBtn=2131230790;
		public static final int decode=2131230720;
		public static final int decode_failed=2131230721;
		public static final int decode_succeeded=2131230722;
		public static final int departmentSpinner=2131230794;
		public static final int done_button=2131230781;
		public static final int eCode=2131230752;
		public static final int exit=2131230827;
		public static final int faLv=2131230773;
		public static final int faTypeSpinner=2131230793;
		public static final int faTypesLv=2131230806;
		public static final int fieldBelongsTo=2131230803;
		public static final int fieldName=2131230774;
		public static final int fieldValue=2131230775;
		public static final int fixedAssetFooterLayout=2131230769;
		public static final int fixedAssetHeaderLayout=2131230771;
		public static final int format_text_view=2131230742;
		public static final int help_contents=2131230779;
		public static final int history_detail=2131230783;
		public static final int history_title=2131230782;
		public static final int imageView1=2131230813;
		public static final int image_view=2131230768;
		public static final int imalive=2131230762;
		public static final int jsonBtn=2131230767;
		public static final int launch_product_query=2131230723;
		public static final int linearLayout1=2131230754;
		public static final int locationSpinner=2131230795;
		public static final int login=2131230761;
		public static final int loginBtn=2131230765;
		public static final int loginControlsLayout=2131230784;
		public static final int loginEdit=2131230786;
		public static final int logout=2131230825;
		public static final int menu_about=2131230819;
		public static final int menu_encode=2131230820;
		public static final int menu_help=2131230818;
		public static final int menu_history=2131230816;
		public static final int menu_history_clear_text=2131230822;
		public static final int menu_history_send=2131230821;
		public static final int menu_settings=2131230817;
		public static final int menu_share=2131230815;
		public static final int meta_text_view=2131230746;
		public static final int meta_text_view_label=2131230745;
		public static final int nameEditText=2131230792;
		public static final int options=2131230823;
		public static final int page_number_view=2131230800;
		public static final int passwordEdit=2131230787;
		public static final int preview_view=2131230738;
		public static final int query_button=2131230798;
		public static final int query_text_view=2131230797;
		public static final int quit=2131230724;
		public static final int remPwdChb=2131230788;
		public static final int restart_preview=2131230725;
		public static final int result_button_view=2131230749;
		public static final int result_list_view=2131230799;
		public static final int result_view=2131230740;
		public static final int return_scan_result=2131230726;
		public static final int saveBtn=2131230770;
		public static final int scan=2131230753;
		public static final int scanBarcodeBtn=2131230778;
		public static final int searchBtn=2131230796;
		public static final int searchFixedAssetBtn=2131230791;
		public static final int search_book_contents_failed=2131230727;
		public static final int search_book_contents_succeeded=2131230728;
		public static final int selectFixedAssetLayout=2131230804;
		public static final int selectFixedAssetTypeLayout=2131230805;
		public static final int setDateBtn=2131230776;
		public static final int setTimeBtn=2131230777;
		public static final int settings=2131230824;
		public static final int settingsBtn=2131230764;
		public static final int share_app_button=2131230807;
		public static final int share_bookmark_button=2131230808;
		public static final int share_clipboard_button=2131230810;
		public static final int share_contact_button=2131230809;
		public static final int share_text_view=2131230811;
		public static final int shopper_button=2131230750;
		public static final int snippet_view=2131230801;
		public static final int status_view=2131230751;
		public static final int tagHolder=2131230730;
		public static final int tagPosition=2131230729;
		public static final int textView1=2131230731;
		public static final int textView2=2131230732;
		public static final int textView3=2131230734;
		public static final int time_text_view=2131230744;
		public static final int type_text_view=2131230743;
		public static final int version=2131230814;
		public static final int viewfinder_view=2131230739;
	}

	public static final class layout

	{
		public static final int autocomplete_simple_item=2130903040;
		public static final int barcode=2130903041;
		public static final int bookmark_picker_list_item=2130903042;
		public static final int capture=2130903043;
		public static final int debug=2130903044;
		public static final int department_lv_item=2130903045;
		public static final int encode=2130903046;
		public static final int fixedasset=2130903047;
		public static final int fixedasset_bool=2130903048;
		public static final int fixedasset_currency=2130903049;
		public static final int fixedasset_date=2130903050;
		public static final int fixedasset_datetime=2130903051;
		public static final int fixedasset_float=2130903052;
		public static final int fixedasset_int64=2130903053;

		public static final int fixedasset_inventorynumber=2130903054;
		public static final int fixedasset_readonly=2130903055;
		public static final int fixedasset_text=2130903056;
		public static final int fixedasset_time=2130903057;
		public static final int fixedassettype_lv_item=2130903058;
		public static final int help=2130903059;
		public static final int history_list_item=2130903060;
		public static final int location=2130903061;
		public static final int locations=2130903062;
		public static final int login=2130903063;
		public static final int main=2130903064;
		public static final int search=2130903065;
		public static final int search_book_contents=2130903066;
		public static final int search_book_contents_header=2130903067;
		public static final int search_book_contents_list_item=2130903068;
		public static final int search_lv_item=2130903069;
		public static final int selectfixedasset=2130903070;
		public static final int selectfixedassettype=2130903071;
		public static final int share=2130903072;
		public static final int splash=2130903073;
	}

	public static final class menu
	{
		public static final int capture=2131361792;
		public static final int encode=2131361793;
		public static final int history=2131361794;
		public static final int mainmenu=2131361795;
	}

	public static final class raw
	{
		public static final int beep=2131034112;
	}

	public static final class string
	{

		public static final int alert_dialog_cancel = 0x7f090077;

		public static final int alert_dialog_no = 0x7f09007a;

		public static final int alert_dialog_ok = 0x7f090078;

		public static final int alert_dialog_yes = 0x7f090079;

		public static final int app_name = 0x7f090076;

		public static final int app_picker_name = 0x7f090000;

		public static final int barcode = 0x7f09007b;

		public static final int bookmark_picker_name = 0x7f090001;

		public static final int btn_connect = 0x7f09007c;

		public static final int btn_createFixedAsset = 0x7f09007d;

		public static final int btn_save = 0x7f09007e;

		public static final int btn_scan = 0x7f09007f;

		public static final int btn_scanBarcode = 0x7f090080;

		public static final int btn_search = 0x7f090081;

		public static final int btn_searchFixedAssets = 0x7f090082;

		public static final int btn_setDate = 0x7f090083;

		public static final int btn_setTime = 0x7f090084;

		public static final int button_add_calendar = 0x7f090002;

		public static final int button_add_contact = 0x7f090003;

		public static final int button_back = 0x7f090004;

		public static final int button_book_search = 0x7f090005;

		public static final int button_cancel = 0x7f090006;

		public static final int button_clipboard_empty = 0x7f090007;

		public static final int button_custom_product_search = 0x7f090008;

		public static final int button_dial = 0x7f090009;

		public static final int button_done = 0x7f09000a;

		public static final int button_email = 0x7f09000b;

		public static final int button_get_directions = 0x7f09000c;

		public static final int button_google_shopper = 0x7f09000d;

		public static final int button_mms = 0x7f09000e;

		public static final int button_ok = 0x7f09000f;

		public static final int button_open_browser = 0x7f090010;

		public static final int button_product_search = 0x7f090011;

		public static final int button_search_book_contents = 0x7f090012;

		public static final int button_share_app = 0x7f090013;

		public static final int button_share_bookmark = 0x7f090014;

		public static final int button_share_by_email = 0x7f090015;

		public static final int button_share_by_sms = 0x7f090016;

		public static final int button_share_clipboard = 0x7f090017;

		public static final int button_share_contact = 0x7f090018;

		public static final int button_show_map = 0x7f090019;

		public static final int button_sms = 0x7f09001a;

		public static final int button_web_search = 0x7f09001b;

		public static final int button_wifi = 0x7f09001c;

		public static final int chb_remPwd = 0x7f090085;

		public static final int contents_contact = 0x7f09001d;

		public static final int contents_email = 0x7f09001e;

		public static final int contents_location = 0x7f09001f;

		public static final int contents_phone = 0x7f090020;

		public static final int contents_sms = 0x7f090021;

		public static final int contents_text = 0x7f090022;

		public static final int dlg_barcodeNotFound = 0x7f090086;

		public static final int dlg_connecting = 0x7f090087;

		public static final int dlg_createNew = 0x7f090088;

		public static final int dlg_exit = 0x7f090089;

		public static final int dlg_loading = 0x7f09008a;

		public static final int dlg_logging = 0x7f09008b;
		public static final int dlg_pleaseWait = 0x7f09008c;

		public static final int dlg_preparing = 0x7f09008d;

		public static final int dlg_searching = 0x7f09008e;

		public static final int dlg_sending = 0x7f09008f;

		public static final int dlg_unsaved = 0x7f090090;

		public static final int header_fixedAsset = 0x7f090091;

		public static final int header_fixedAssets = 0x7f090092;

		public static final int header_inventoryNumber = 0x7f090093;

		public static final int header_loginTo = 0x7f090094;

		public static final int header_nVisionFixedAssets = 0x7f090095;

		public static final int header_searchFixedAssets = 0x7f090096;

		public static final int header_selectFixedAsset = 0x7f090097;

		public static final int header_selectType = 0x7f090098;

		public static final int history_clear_one_history_text = 0x7f090024;

		public static final int history_clear_text = 0x7f090023;

		public static final int history_email_title = 0x7f090025;

		public static final int history_empty = 0x7f090026;

		public static final int history_empty_detail = 0x7f090027;

		public static final int history_send = 0x7f090028;

		public static final int history_title = 0x7f090029;

		public static final int incorrectAddress = 0x7f090099;

		public static final int incorrectLogin = 0x7f09009a;

		public static final int incorrectPwd = 0x7f09009b;

		public static final int item_pleaseSelect = 0x7f09009c;

		public static final int menu_about = 0x7f09002a;

		public static final int menu_belongTo = 0x7f0900bb;

		public static final int menu_encode_mecard = 0x7f09002b;

		public static final int menu_encode_vcard = 0x7f09002c;

		public static final int menu_exit = 0x7f09009d;

		public static final int menu_help = 0x7f09002d;

		public static final int menu_history = 0x7f09002e;

		public static final int menu_location = 0x7f0900ba;

		public static final int menu_logout = 0x7f09009e;

		public static final int menu_settings = 0x7f09002f;

		public static final int menu_share = 0x7f090030;

		public static final int msg_about = 0x7f090031;

		public static final int msg_bulk_mode_scanned = 0x7f090032;

		public static final int msg_camera_framework_bug = 0x7f090033;

		public static final int msg_default_format = 0x7f090034;

		public static final int msg_default_meta = 0x7f090035;

		public static final int msg_default_mms_subject = 0x7f090036;

		public static final int msg_default_status = 0x7f090037;

		public static final int msg_default_time = 0x7f090038;

		public static final int msg_default_type = 0x7f090039;

		public static final int msg_encode_contents_failed = 0x7f09003a;

		public static final int msg_google_books = 0x7f09003b;

		public static final int msg_google_product = 0x7f09003c;

		public static final int msg_google_shopper_missing = 0x7f09003d;

		public static final int msg_install_google_shopper = 0x7f09003e;

		public static final int msg_intent_failed = 0x7f09003f;

		public static final int msg_redirect = 0x7f090040;

		public static final int msg_sbc_book_not_searchable = 0x7f090041;

		public static final int msg_sbc_failed = 0x7f090042;

		public static final int msg_sbc_no_page_returned = 0x7f090043;

		public static final int msg_sbc_page = 0x7f090044;

		public static final int msg_sbc_searching_book = 0x7f090045;

		public static final int msg_sbc_snippet_unavailable = 0x7f090046;

		public static final int msg_sbc_unknown_page = 0x7f090047;

		public static final int msg_share_explanation = 0x7f090048;

		public static final int msg_share_subject_line = 0x7f090049;

		public static final int msg_share_text = 0x7f09004a;

		public static final int msg_sure = 0x7f09004b;

		public static final int msg_unmount_usb = 0x7f09004c;

		public static final int preferences_actions_title = 0x7f09004d;

		public static final int preferences_auto_focus_title = 0x7f09004e;

		public static final int preferences_bulk_mode_summary = 0x7f09004f;

		public static final int preferences_bulk_mode_title = 0x7f090050;

		public static final int preferences_copy_to_clipboard_title = 0x7f090051;

		public static final int preferences_custom_product_search_summary = 0x7f090052;

		public static final int preferences_custom_product_search_title = 0x7f090053;

		public static final int preferences_decode_1D_title = 0x7f090054;

		public static final int preferences_decode_Data_Matrix_title = 0x7f090055;

		public static final int preferences_decode_QR_title = 0x7f090056;

		public static final int preferences_front_light_summary = 0x7f090057;

		public static final int preferences_front_light_title = 0x7f090058;

		public static final int preferences_general_title = 0x7f090059;

		public static final int preferences_name = 0x7f09005a;

		public static final int preferences_play_beep_title = 0x7f09005b;

		public static final int preferences_remember_duplicates_summary = 0x7f09005c;

		public static final int preferences_remember_duplicates_title = 0x7f09005d;

		public static final int preferences_result_title = 0x7f09005e;

		public static final int preferences_scanning_title = 0x7f09005f;

		public static final int preferences_search_country = 0x7f090060;

		public static final int preferences_supplemental_summary = 0x7f090061;

		public static final int preferences_supplemental_title = 0x7f090062;

		public static final int preferences_vibrate_title = 0x7f090063;

		public static final int result_address_book = 0x7f090064;

		public static final int result_calendar = 0x7f090065;

		public static final int result_email_address = 0x7f090066;

		public static final int result_geo = 0x7f090067;

		public static final int result_isbn = 0x7f090068;

		public static final int result_product = 0x7f090069;

		public static final int result_sms = 0x7f09006a;

		public static final int result_tel = 0x7f09006b;

		public static final int result_text = 0x7f09006c;

		public static final int result_uri = 0x7f09006d;

		public static final int result_wifi = 0x7f09006e;

		public static final int sbc_name = 0x7f09006f;

		public static final int share_name = 0x7f090070;

		public static final int text_address = 0x7f09009f;

		public static final int text_addressSummary = 0x7f0900a0;

		public static final int text_axence = 0x7f0900a1;

		public static final int text_barcodeType = 0x7f0900a2;

		public static final int text_connection = 0x7f0900a3;

		public static final int text_department = 0x7f0900a4;

		public static final int text_inventoryNumber = 0x7f0900a5;

		public static final int text_location = 0x7f0900a6;

		public static final int text_login = 0x7f0900a7;

		public static final int text_nVisionFixedAssets = 0x7f0900a8;

		public static final int text_name = 0x7f0900a9;

		public static final int text_password = 0x7f0900aa;
		public static final int text_resetConnSettings = 0x7f0900ab;

		public static final int text_resetConnSettingsSummary = 0x7f0900ac;

		public static final int text_searching = 0x7f0900ad;

		public static final int text_type = 0x7f0900ae;

		public static final int text_version = 0x7f0900af;

		public static final int title_about = 0x7f090071;

		public static final int toast_connException = 0x7f0900b1;

		public static final int toast_dataSaved = 0x7f0900b2;

		public static final int toast_defaultsettingsset = 0x7f0900b3;

		public static final int toast_foundFixedAssets = 0x7f0900b4;

		public static final int toast_nameValueEmpty = 0x7f0900b5;

		public static final int toast_noChanges = 0x7f0900b6;

		public static final int toast_reqInProgress = 0x7f0900b7;

		public static final int toast_updateNeeded = 0x7f0900b0;

		public static final int toast_urlException = 0x7f0900b8;

		public static final int toast_valueTooShort = 0x7f0900b9;

		public static final int wifi_changing_network = 0x7f090072;

		public static final int wifi_ssid_label = 0x7f090073;

		public static final int wifi_type_label = 0x7f090074;

		public static final int zxing_url = 0x7f090075;
	}

	public static final class xml{
		public static final int preferences=2130968576;
	}

}
