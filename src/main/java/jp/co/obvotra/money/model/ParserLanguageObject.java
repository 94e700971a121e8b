/*
 * Declares a flat holder of named entries, one public field per entry. The names read as screen
 * labels, buttons, dialogs and messages, grouped under heading comments for areas such as log on,
 * registration, rates, remittance, document capture, debit cards and the customer center. Most
 * fields are of type CommonObject. A few (end_of_json and the comment_for_ entries) are plain
 * Strings. The class has no methods, so other code creates an instance, assigns its fields and
 * later reads them back directly. The instance is shared mutable state, and any field that is
 * never assigned stays null.
 */
package jp.co.obvotra.money.model;

/**
 * The class declares no constructor, so Java supplies a public no-argument one. It has no methods
 * and no validation, so nothing checks that a field was filled before it is read.
 */
public class ParserLanguageObject {
    /**
     * This is the first of the few String fields, and it is declared apart from the CommonObject
     * entries. Code that reads it gets a bare string rather than a CommonObject. Like every
     * reference field here, it starts as null.
     */
    public String end_of_json;

    /**
     * These two fields sit above any heading comment. Each is an independent reference, so filling
     * one leaves the other unchanged and possibly null.
     */
    public CommonObject language_name;
    public CommonObject customer_center_language_text;

    //Message
    public CommonObject log_off_dialog;

    /**
     * These three fields follow the Message group with no heading of their own. Their position in
     * the source carries no meaning at run time, so moving them does not change behaviour for code
     * that reads them by name.
     */
    public CommonObject note_title;
    public CommonObject note_message;
    public CommonObject go_to_customer_input_button;


    //maintain_message
    public CommonObject maintain_retry_button;

    //Common
    public CommonObject ok;
    public CommonObject yes;
    public CommonObject no;
    public CommonObject next_button;
    public CommonObject skip;
    public CommonObject cancel;
    public CommonObject close_message;
    public CommonObject call_message;
    public CommonObject agree_button_label;
    public CommonObject network_unreachable;
    /**
     * Unlike its snake_case neighbours, this name starts with upper case. Java identifiers are
     * case-sensitive, so callers must write it exactly as declared.
     */
    public CommonObject NSCameraUsageDescription;

    //Simulation
    public CommonObject simulate_setting_label;
    public CommonObject simulate_wu_label;
    public CommonObject simulate_d2b_label;
    /**
     * The warning entries are message1, message2 and the unnumbered message_bdo. The numbering
     * covers only two fields, so the third cannot be reached by counting on from the numbered
     * names.
     */
    public CommonObject simulate_warning_message1;
    public CommonObject simulate_warning_message2;
    public CommonObject simulate_warning_message_bdo;
    /**
     * These four fields have no simulate_ prefix, yet they are declared under the Simulation
     * heading. That heading is their only link to the group, and it matters to readers alone.
     */
    public CommonObject send_charge_label;
    public CommonObject total_money_label;
    public CommonObject receive_label;
    public CommonObject transfer_label;

    //Receiver Guide
    public CommonObject receiver_guide_title;
    public CommonObject receiver_guide1_label;
    public CommonObject receiver_guide2_label;
    public CommonObject receiver_guide3_label;
    public CommonObject receiver_country_guide_label;
    public CommonObject receiver_currency_guide_label;
    public CommonObject receiver_transaction_guide_label;
    public CommonObject receiver_frequency_guide_label;
    public CommonObject receiver_method_guide_label;
    public CommonObject receiver_relationship_guide_label;
    public CommonObject receiver_purpose_guide_label;
    public CommonObject receiver_purpose_detail_guide_label;
    /**
     * This field and the no_middle variant on the next line are held side by side. Both can be set
     * at once, and nothing in this class prefers one over the other.
     */
    public CommonObject receiver_name_guide_label;
    public CommonObject receiver_name_guide_no_middle_label;
    public CommonObject receiver_remove_guide_label;
    public CommonObject receiver_button;
    public CommonObject receiver_remove_title;
    /**
     * This term label precedes two numbered step labels, step1 and step2. The header labels that
     * follow run to step4, so the two runs have different lengths and are unrelated.
     */
    public CommonObject receiver_step_term_label;
    public CommonObject receiver_step1_label;
    public CommonObject receiver_step2_label;
    /**
     * The header step labels count four, step1 to step4, which matches the registration header
     * run. The send header run declared later goes to step6.
     */
    public CommonObject receiver_header_step1_label;
    public CommonObject receiver_header_step2_label;
    public CommonObject receiver_header_step3_label;
    public CommonObject receiver_header_step4_label;
    public CommonObject receiver_residence_guide_label;
    /**
     * The name label and its placeholder are separate fields. One can be assigned while the other
     * stays null.
     */
    public CommonObject receiver_name_label;
    public CommonObject receiver_name_placeholder;
    /**
     * Despite the bank account wording, this placeholder is typed CommonObject like its
     * neighbours, not String.
     */
    public CommonObject receiver_bank_account_placeholder;


    //Receiver Common
    public CommonObject receiver_first_name_item_label;
    public CommonObject receiver_middle_name_item_label;
    public CommonObject receiver_last_name_item_label;
    public CommonObject receiver_bank_phone_item_label;
    /**
     * The bank phone label and placeholder come as a pair. The placeholder is a separate reference
     * that is not derived from the label.
     */
    public CommonObject receiver_bank_phone_placeholder;
    public CommonObject receiver_address_city_item_label;
    public CommonObject receiver_address_state_item_label;
    public CommonObject receiver_address_guide_label;
    public CommonObject receiver_address_notice_label;
    /**
     * The doubled receiver_ is part of the identifier. Field access in Java is by exact name, so
     * callers write it as shown.
     */
    public CommonObject receiver_receiver_country_city_item_label;
    public CommonObject receiver_number_label;
    /**
     * The real and bank method texts are two separate fields. Reading one never yields the other.
     */
    public CommonObject receiver_method_real_text;
    public CommonObject receiver_method_bank_text;

    /**
     * This confirm guide label stands apart from the Receiver Common entries above it. It is
     * declared after a blank line but has the same standing as any other field.
     */
    public CommonObject receiver_confirm_guide_label;

    //Log on
    public CommonObject logon_guide_title;
    public CommonObject logon_guide1_label;
    public CommonObject logon_guide2_label;
    //passcode setting
    public CommonObject logon_logon_password_title;
    public CommonObject logon_passcode_title;
    public CommonObject logon_passcode_label;
    public CommonObject logon_passcode_help_button;
    public CommonObject logon_passcode_help_title;
    /**
     * The passcode help labels run from help1 to help4, four fields under the single help title
     * declared just above.
     */
    public CommonObject logon_passcode_help1_label;
    public CommonObject logon_passcode_help2_label;
    public CommonObject logon_passcode_help3_label;
    public CommonObject logon_passcode_help4_label;
    /**
     * The ID reset and password reset buttons are two fields. Each must be assigned separately for
     * both buttons to have text.
     */
    public CommonObject logon_reset_id_button;
    public CommonObject logon_reset_password_button;

    /**
     * This field has no heading. It differs from the logon_direct_dialog_message declared in the
     * Check Logon group.
     */
    public CommonObject direct_banking_logon;

    //Forgot
    public CommonObject logon_forgot_title;
    //ID - Passcode
    public CommonObject logon_forgot_id_label;
    //Forgot Infomation
    public CommonObject logon_forgot_info_label;
    //Forgot Password
    public CommonObject logon_forgot_password_label;

    //Log on step
    public CommonObject logon_step1_label;
    public CommonObject logon_step1_text1;
    public CommonObject logon_step1_text2;
    public CommonObject logon_step1_text3;
    public CommonObject logon_step1_text4;
    public CommonObject logon_step2_label;
    public CommonObject logon_step2_text1;
    public CommonObject logon_caution_label;
    public CommonObject logon_complete_label;
    /**
     * This is the only field with the logon_tutorial_guide_ prefix. Its trailing 6 therefore does
     * not mark a place in a run declared here.
     */
    public CommonObject logon_tutorial_guide_6;

    //Log on help
    public CommonObject logon_help_button;
    public CommonObject logon_help_guide_label;
    public CommonObject logon_help_seven_web_button;
    public CommonObject logon_help_customer_center_button;
    public CommonObject logon_help_alert_footer_message;
    public CommonObject logon_help_close_button;

    //Check Logon
    public CommonObject logon_check_logon_title;
    public CommonObject logon_check_customer_account_input_button_title;
    public CommonObject logon_customer_input_guide;
    public CommonObject logon_direct_dialog_message;
    /**
     * This title is distinct from force_update_agree_header_title, declared further down. The two
     * are filled and read independently.
     */
    public CommonObject logon_force_update_agree_title;

    //Setting
    public CommonObject logon_setting_title;
    public CommonObject logon_setting_info_label;

    //Registration
    public CommonObject registration_guide_title;
    public CommonObject registration_guide1_label;
    public CommonObject registration_guide2_label;
    public CommonObject registration_caution_label;
    public CommonObject registration_complete_label;
    /**
     * Step one has text1 to text5 and step two has text1 only, six text fields in all. That is one
     * more than the matching log-on step run.
     */
    public CommonObject registration_step1_label;
    public CommonObject registration_step1_text1;
    public CommonObject registration_step1_text2;
    public CommonObject registration_step1_text3;
    public CommonObject registration_step1_text4;
    public CommonObject registration_step1_text5;
    public CommonObject registration_step2_label;
    public CommonObject registration_step2_text1;
    /**
     * The discard and break dialog messages are two different fields. A screen that shows either
     * must read the matching one.
     */
    public CommonObject registration_discard_dialog_message;
    public CommonObject registration_break_dialog_message;
    /**
     * These are four header step fields, step1 to step4. They are parallel to the receiver header
     * run but separate from it.
     */
    public CommonObject registration_header_step1_label;
    public CommonObject registration_header_step2_label;
    public CommonObject registration_header_step3_label;
    public CommonObject registration_header_step4_label;

    /**
     * The account entries (title, label, info, guide and confirmed) are five independent fields.
     * Each can be assigned or left null without touching the others.
     */
    public CommonObject registration_account_title;
    public CommonObject registration_account_label;
    public CommonObject registration_account_info_label;
    public CommonObject registration_account_guide_label;
    public CommonObject registration_account_confirmed;
    /**
     * The customer ID label, guide and placeholder are three fields, not one. The placeholder is
     * not derived from the label.
     */
    public CommonObject registration_customer_id_label;
    public CommonObject registration_customer_id_guide_label;
    public CommonObject registration_customer_id_placeholder;
    public CommonObject registration_confirm_number_label;
    public CommonObject registration_confirm_number_guide_label;
    public CommonObject registration_email_title;
    public CommonObject registration_email_guide_label;
    public CommonObject registration_email_label;
    public CommonObject registration_email_info_label;
    /**
     * The limit group adds a unit label beside its title, guide, label and info fields. Showing an
     * amount with its unit means reading two fields.
     */
    public CommonObject registration_limit_title;
    public CommonObject registration_limit_guide_label;
    public CommonObject registration_limit_label;
    public CommonObject registration_limit_info_label;
    public CommonObject registration_limit_unit_label;
    public CommonObject registration_auth_info_label;
    public CommonObject registration_auth_change_guide_label;
    public CommonObject registration_auth_change_info_label;

    /**
     * The log-on ID hints number three (hint1 to hint3) and the password hints number two (hint1
     * and hint2). Each set has its own hint title field.
     */
    public CommonObject registration_logon_guide_label;
    public CommonObject registration_logon_id_title;
    public CommonObject registration_logon_id_hint_title;
    public CommonObject registration_logon_id_hint1;
    public CommonObject registration_logon_id_hint2;
    public CommonObject registration_logon_id_hint3;
    public CommonObject registration_password_hint_title;
    public CommonObject registration_password_hint1;
    public CommonObject registration_password_hint2;
    public CommonObject registration_logon_id_label;
    public CommonObject registration_logon_id_info_label;
    public CommonObject registration_password_guide_label;
    /**
     * password1_label and password2_label are separate. Their placeholders are two more separate
     * fields declared further down, so a pair of password inputs touches four fields.
     */
    public CommonObject registration_password1_label;
    public CommonObject registration_password2_label;
    public CommonObject registration_password_info_label;
    public CommonObject registration_confirm_number_hint_title;
    public CommonObject registration_confirm_number_hint;

    /**
     * The complete group has a title plus complete1 and complete2. They are distinct from
     * registration_complete_label, declared earlier in this section.
     */
    public CommonObject registration_complete_title;
    public CommonObject registration_complete1_label;
    public CommonObject registration_complete2_label;
    public CommonObject registration_account_placeholder;
    public CommonObject registration_logon_placeholder;
    public CommonObject registration_password1_placeholder;
    public CommonObject registration_password2_placeholder;
    public CommonObject registration_confirm_number_placeholder;
    public CommonObject registration_email_placeholder;

    /**
     * The three next_ buttons (save, set and logon) are independent fields. The send-email and
     * confirm-next buttons that follow are two more.
     */
    public CommonObject registration_next_save_button;
    public CommonObject registration_next_set_button;
    public CommonObject registration_next_logon_button;

    public CommonObject registration_next_send_email_button;
    public CommonObject registration_confirm_next_button;

    public CommonObject registration_start_button;

    /**
     * The image auth label, info and reload entries are three fields, each read on its own.
     */
    public CommonObject registration_image_auth_label;
    public CommonObject registration_image_auth_info_label;
    public CommonObject registration_image_reload_label;
    public CommonObject registration_input_card_pin_label;

    /**
     * These year, month and day labels are separate from the year, month and day placeholders
     * declared a few lines below. A date input with both uses six fields.
     */
    public CommonObject registration_year_label;
    public CommonObject registration_month_label;
    public CommonObject registration_day_label;

    /**
     * The temporary PIN label and guide are a pair, and the branch label and placeholder that
     * follow are another, independent pair.
     */
    public CommonObject registration_temporary_pin_label;
    public CommonObject registration_temporary_pin_guide_label;
    public CommonObject registration_branch_label;
    public CommonObject registration_branch_placeholder;

    public CommonObject registration_birthday_label;
    public CommonObject registration_year_placeholder;
    public CommonObject registration_month_placeholder;
    public CommonObject registration_day_placeholder;

    /**
     * The card PIN and confirm card PIN labels are two fields. The confirm entry does not reuse
     * the first.
     */
    public CommonObject registration_card_pin_label;
    public CommonObject registration_confirm_card_pin_label;

    /**
     * The phone entry has one label and one guide but three placeholders, phone1 to phone3. A
     * split phone number input reads three separate placeholder fields.
     */
    public CommonObject registration_phone_label;
    public CommonObject registration_phone_guide_label;
    public CommonObject registration_phone1_placeholder;
    public CommonObject registration_phone2_placeholder;
    public CommonObject registration_phone3_placeholder;

    /**
     * The seal agree section holds a title, a label and text1 to text6, eight fields in all. This
     * text is unrelated to bdo_registration_seal_agree_label.
     */
    public CommonObject registration_seal_agree_title;
    public CommonObject registration_seal_agree_label;
    public CommonObject registration_seal_agree_text1;
    public CommonObject registration_seal_agree_text2;
    public CommonObject registration_seal_agree_text3;
    public CommonObject registration_seal_agree_text4;
    public CommonObject registration_seal_agree_text5;
    public CommonObject registration_seal_agree_text6;

    //Top
    public CommonObject top_title;
    /**
     * The short name setting is a field in its own right. It is not the same as set_currency_label
     * or any menu_ entry, even though the screen areas may overlap.
     */
    public CommonObject setting;
    public CommonObject top_tutorial_call;
    public CommonObject top_tutorial_close;
    public CommonObject top_tutorial_information;
    public CommonObject top_tutorial_taphere;

    //table text
    public CommonObject set_currency_label;
    public CommonObject versionup_store_label;
    public CommonObject set_push_news_label;
    public CommonObject log_on_button_label;
    public CommonObject logon_internet_banking_register_button;
    /**
     * Java resolves this field by its exact identifier, so callers must use the spelling shown,
     * letter for letter.
     */
    public CommonObject logon_internet_banking_countinue_button;
    public CommonObject authentication_history_button_label;
    public CommonObject tab_menu_button;
    public CommonObject tab_main_button;
    public CommonObject location_button_label;
    public CommonObject management_button_label;
    public CommonObject experience_button_label;
    public CommonObject simulation_button_label;
    public CommonObject change_label;
    public CommonObject mynumber_button_label;
    public CommonObject share_button_label;
    public CommonObject show_password_label;
    public CommonObject web_button_label;

    //menu
    public CommonObject menu_change_passcode_app;
    public CommonObject menu_change_setting_logon;
    public CommonObject menu_set_language;
    public CommonObject menu_set_currency;
    public CommonObject menu_set_push_news;
    public CommonObject menu_set_push_rate;
    public CommonObject menu_log_off_app;
    public CommonObject menu_term;
    public CommonObject menu_home;
    public CommonObject menu_obvotra_homepage;
    public CommonObject menu_management;
    public CommonObject menu_movie;

    //Change LogOn ID
    public CommonObject logon_setting_application_passcode_title;
    public CommonObject logon_setting_application_passcode_message;
    public CommonObject logon_setting_application_passcode_fingerprint;
    public CommonObject logon_setting_application_passcode_fingerprint_guide;
    public CommonObject logon_setting_application_passcode_complete;
    public CommonObject logon_setting_application_passcode_complete_button;

    /**
     * This relogon button stands alone after the passcode fields. It is separate from
     * logon_reset_id_button and logon_reset_password_button.
     */
    public CommonObject logon_passcode_relogon_button;

    //Rate
    public CommonObject rate_label;
    public CommonObject current_rate;
    public CommonObject up_label;
    public CommonObject down_label;
    public CommonObject chart_title;
    /**
     * Despite the date format name, this field is typed CommonObject like its neighbours, not
     * String.
     */
    public CommonObject chart_date_format;
    /**
     * The chart range fields are chart_7days, chart_30days, chart_3Months and chart_1Year, four in
     * all. Their suffixes mix case, and Java treats each exact spelling as a different name.
     */
    public CommonObject chart_7days;
    public CommonObject chart_30days;
    public CommonObject chart_3Months;
    public CommonObject chart_1Year;
    public CommonObject main_chart;
    public CommonObject main_notification;

    /**
     * The rate tutorial has a title, a tap-here entry, an information entry and step1 to step4,
     * seven fields in total.
     */
    public CommonObject rate_tutorial_title;
    public CommonObject rate_tutorial_taphere;
    public CommonObject rate_tutorial_information;
    public CommonObject rate_tutorial_step1;
    public CommonObject rate_tutorial_step2;
    public CommonObject rate_tutorial_step3;
    public CommonObject rate_tutorial_step4;

    //Simulate
    public CommonObject simulation_title;
    /**
     * Java resolves this field by the exact identifier shown. The name must be used as written.
     */
    public CommonObject simulation_guild_text;

    //Logoff
    public CommonObject off;
    public CommonObject on;

    //Receiver
    public CommonObject receiver_add_button;
    public CommonObject receiver_add_limit_dialog;
    public CommonObject receiver_remove_button;
    public CommonObject receiver_remove_confirm_dialog;
    public CommonObject receiver_remove_agree_button;
    public CommonObject receiver_next_button;

    //Back to top timeout
    public CommonObject receiver_timeout_message;

    //Setting Language
    public CommonObject set_language_title;
    public CommonObject set_language_completed_message;

    //Setting Currency
    public CommonObject set_currency_title;
    public CommonObject set_currency_message;
    /**
     * This warning sits in the currency group beside the title and message. It has to be filled on
     * its own for a currency change screen that uses it.
     */
    public CommonObject currency_change_warning;

    /**
     * These four fields are Strings in two start/end pairs. Nothing links a start to its end, so
     * one can be set while its partner stays null.
     */
    public String comment_for_simulation_start;
    public String comment_for_simulation_end;
    public String comment_for_pickupat_start;
    public String comment_for_pickupat_end;

    //Pick up at
    public CommonObject pickupat_title;
    public CommonObject pickupat_safari_label;
    public CommonObject pickupat_another_country_label;
    public CommonObject pickupat_bdo_label_Anywhere;
    public CommonObject pickupat_bdo_label_CebuanaLhuiller;
    public CommonObject pickupat_bdo_label_MLhuiller;



    //Push rate
    public String comment_for_set_push_rate_start;
    public String comment_for_set_push_rate_end;
    public CommonObject set_push_rate_title;
    public CommonObject set_push_rate_message;
    public CommonObject set_push_rate_agree_label;
    public CommonObject set_push_rate_ok_label;
    public CommonObject set_push_rate_masked_message;
    /**
     * The currency label and the masked message are independent. Showing a masked rate next to a
     * currency reads both.
     */
    public CommonObject set_push_rate_currency_label;
    public CommonObject set_push_rate_completed_message;
    public CommonObject set_push_rate_failed_message;
    /**
     * The term label, title and message form three fields. They are unrelated to term_label and
     * term_title under the Term heading.
     */
    public CommonObject set_push_rate_term_label;
    public CommonObject set_push_rate_term_title;
    public CommonObject set_push_rate_term_message;
    public String comment_for_push_rate_term;
    public CommonObject push_alert_message;
    /**
     * push_time_label is followed by push_time_1_label to push_time_3_label, three numbered
     * choices under one heading label.
     */
    public CommonObject push_time_label;
    public CommonObject push_time_1_label;
    public CommonObject push_time_2_label;
    public CommonObject push_time_3_label;

    //Push News
    public CommonObject set_push_news_title;
    public CommonObject set_push_news_message;
    public CommonObject web_past_news;
    public CommonObject web_past_news_list;

    public String comment_for_push_news;

    //Term
    public CommonObject term_label;
    public CommonObject term_title;
    public CommonObject section_title_manual;
    public CommonObject section_title_term;

    /**
     * This is the start of a long run of fields prefixed bdo_ with no heading above them. Only
     * their shared prefix groups them in the source.
     */
    public CommonObject bdo_send_confirm_timeout_dialog;
    public CommonObject bdo_send_confirm_title;
    public CommonObject bdo_send_currency_method;
    public CommonObject bdo_send_currency_account;
    public CommonObject bdo_send_currency_cash;
    public CommonObject bdo_send_select_receiver_title;
    public CommonObject bdo_send_select_purpose_title;
    public CommonObject bdo_send_bank_account_number;
    public CommonObject bdo_send_change_bank_dialog;
    /**
     * bdo_receiver_bank_account_number and bdo_send_bank_account_number are two fields. A screen
     * that shows both sides reads each one.
     */
    public CommonObject bdo_receiver_bank_account_number;
    public CommonObject bdo_receiver_purpose_item_label;
    public CommonObject bdo_send_purpose_title_label;
    public CommonObject bdo_send_charge_label;
    public CommonObject bdo_send_current_rate_label;
    public CommonObject bdo_send_money_total_label;
    public CommonObject bdo_send_money_button;

    /**
     * The BDO receiver name labels cover first and last only. There is no middle name entry with
     * this prefix, unlike the receiver_ and sba_receiver_ name groups.
     */
    public CommonObject bdo_receiver_first_name_item_label;
    public CommonObject bdo_receiver_last_name_item_label;
    public CommonObject bdo_currency_item_label;
    /**
     * The mobile phone fields come as a label, a method label and a placeholder, three references
     * to fill for one input.
     */
    public CommonObject bdo_mobile_phone_item_label;
    public CommonObject bdo_mobile_phone_method_item_label;
    public CommonObject bdo_mobile_phone_item_placeholder;
    public CommonObject bdo_bank_item_label;
    public CommonObject bdo_bank_account_number_confirm_label;
    public CommonObject bdo_address_item_label;
    public CommonObject bdo_charge_item_label;
    public CommonObject bdo_status_item_label;
    public CommonObject bdo_rate_item_label;
    public CommonObject bdo_received_amount_item_label;
    public CommonObject bdo_received_date_item_label;
    public CommonObject bdo_total_money_item_label;
    public CommonObject bdo_money_amount_item_label;
    public CommonObject bdo_reference_number_item_label;
    public CommonObject bdo_send_date_item_label;
    public CommonObject bdo_bankname_confirm_label;

    /**
     * The five transfer status fields end in upper-case suffixes such as OUTSTANDING and
     * FOR_VERIFICATION. This class holds no table that maps a status value to its field.
     */
    public CommonObject bdo_transfer_status_OUTSTANDING;
    public CommonObject bdo_transfer_status_CANCELLED;
    public CommonObject  bdo_transfer_status_FOR_VERIFICATION;
    public CommonObject  bdo_transfer_status_INPROCESS;
    public CommonObject  bdo_transfer_status_PAID;

    /**
     * These received and send amount titles parallel the sba_receiver_receivedAmount_title and
     * sba_receiver_sendAmount_title fields, but they are different fields.
     */
    public CommonObject bdo_receiver_receivedAmount_title;
    public CommonObject bdo_receiver_sendAmount_title;
    public CommonObject bdo_send_bank_account_history_button;
    public CommonObject bdo_select_unibank_account_button;
    public CommonObject bdo_select_pick_up_cash_button;

    /**
     * The BDO menu buttons are six fields plus a menu title. Each is independent, so a menu that
     * shows all six reads six references.
     */
    public CommonObject bdo_receiver_menu_button;
    public CommonObject bdo_report_menu_button;
    public CommonObject bdo_pickup_anywhere_menu_button;
    public CommonObject bdo_list_bank_menu_button;
    public CommonObject bdo_send_menu_button;
    public CommonObject bdo_history_menu_button;
    public CommonObject bdo_send_menu_title;

    /**
     * The anywhere and other pick-up buttons are distinct from bdo_select_pick_up_cash_button
     * declared just above.
     */
    public CommonObject bdo_cash_pick_up_anywhere_button;
    public CommonObject bdo_cash_pick_up_other_button;

    //Bpi
    public CommonObject dbs_deposit_balance_label;
    public CommonObject dbs_deposit_balance_placeholder;
    public CommonObject dbs_account_placeholder;
    public CommonObject dbs_yen_label;
    public CommonObject dbs_yen_placeholder;
    public CommonObject dbs_logon_button;
    public CommonObject dbs_logon_fingerprint_reason_message;
    public CommonObject dbs_tutorial_title;
    public CommonObject dbs_tutorial_message1_label;
    public CommonObject dbs_tutorial_message2_label;
    public CommonObject dbs_tutorial_message3_label;
    public CommonObject dbs_tutorial_registration_button;
    public CommonObject dbs_tutorial_account_button;
    public CommonObject dbs_tutorial_logon_button;
    public CommonObject dbs_tutorial_balance_subtitle;
    /**
     * The three seven_dbs_ fields parallel dbs_deposit_balance_label,
     * dbs_deposit_balance_placeholder and dbs_logon_button. Both sets are separate and filled
     * independently.
     */
    public CommonObject seven_dbs_deposit_balance_label;
    public CommonObject seven_dbs_deposit_balance_placeholder;
    public CommonObject seven_dbs_logon_button;
    /**
     * title2 has no title1 partner with the same prefix. The earlier dbs_tutorial_title serves as
     * the unnumbered first.
     */
    public CommonObject dbs_tutorial_title2;
    public CommonObject dbs_usage_setting_title;
    public CommonObject dbs_usage_setting_tutorial_title;
    public CommonObject dbs_usage_setting_enter_account_info_header;
    public CommonObject dbs_usage_setting_enter_account_info_title;
    public CommonObject dbs_usage_setting_authentication_guide_header;
    public CommonObject dbs_usage_setting_phone_authentication_header;
    public CommonObject dbs_usage_setting_phone_register_label;
    public CommonObject dbs_usage_setting_qrcode_title;
    /**
     * The continue tutorial has step1 to step4 and guide1 to guide4, four of each, plus the title
     * declared after them.
     */
    public CommonObject dbs_usage_setting_continue_tutorial_step1;
    public CommonObject dbs_usage_setting_continue_tutorial_step2;
    public CommonObject dbs_usage_setting_continue_tutorial_step3;
    public CommonObject dbs_usage_setting_continue_tutorial_step4;
    public CommonObject dbs_usage_setting_continue_tutorial_guide1;
    public CommonObject dbs_usage_setting_continue_tutorial_guide2;
    public CommonObject dbs_usage_setting_continue_tutorial_guide3;
    public CommonObject dbs_usage_setting_continue_tutorial_guide4;
    public CommonObject dbs_usage_setting_continue_tutorial_title;
    /**
     * The authentication fail entries are a title, description1 to description3 and highlight1 to
     * highlight2, six fields in all.
     */
    public CommonObject dbs_usage_setting_authentication_fail_title;
    public CommonObject dbs_usage_setting_authentication_fail_description1;
    public CommonObject dbs_usage_setting_authentication_fail_description2;
    public CommonObject dbs_usage_setting_authentication_fail_description3;
    public CommonObject dbs_usage_setting_authentication_fail_highlight1;
    public CommonObject dbs_usage_setting_authentication_fail_highlight2;
    public CommonObject dbs_usage_setting_authen_complete;
    public CommonObject dbs_usage_setting_authen_complete_text;

    /**
     * These yearly and monthly totals carry the dbs_ prefix. The bdo_total_remittance_year_label
     * and month_label fields further down are a separate pair.
     */
    public CommonObject dbs_total_remittance_year_label;
    public CommonObject dbs_total_remittance_month_label;

    //Phone and QR code authentication
    public CommonObject phone_authentication_description;
    public CommonObject phone_authentication_description2;
    public CommonObject phone_authentication_highlight;
    /**
     * The guide label has a plain form and a _2 form. Both are independent fields that must be
     * assigned separately.
     */
    public CommonObject qrcode_guide_label;
    public CommonObject qrcode_guide_label_2;
    public CommonObject qrcode_help_label;

    //WU
    public CommonObject management_tips_example_title;
    public CommonObject management_tips_example1;
    public CommonObject management_tips_example2;
    public CommonObject management_tips_example3;
    public CommonObject management_tips_example4;
    public CommonObject management_tips_example5;

    /**
     * The tips run has four entries, tips1 to tips4, under management_tips_title. The other-tips
     * title, text and button follow as three more fields.
     */
    public CommonObject management_tips_title;
    public CommonObject management_tips1;
    public CommonObject management_tips2;
    public CommonObject management_tips3;
    public CommonObject management_tips4;

    public CommonObject management_tips_other_title;
    public CommonObject management_tips_other;
    public CommonObject management_tips_button;

    /**
     * The receipt action group holds five fields: title, camera, library, import and cancel.
     * management_receipt_action_cancel is separate from the general cancel field.
     */
    public CommonObject management_receipt_action_title;
    public CommonObject management_receipt_action_camera;
    public CommonObject management_receipt_action_library;
    public CommonObject management_receipt_action_import;
    public CommonObject management_receipt_action_cancel;
    /**
     * There are two detection error messages, the plain one and the 2 variant, plus one other
     * error message. They are three independent fields.
     */
    public CommonObject management_camera_detection_error_message;
    public CommonObject management_camera_detection_error_message2;
    public CommonObject management_camera_other_error_message;
    public CommonObject management_camera_toast;

    /**
     * The profile screen pairs a label with a placeholder for nickname, lastname, firstname and
     * memo. That gives four pairs, eight fields, plus the title and color button.
     */
    public CommonObject management_profile_title;
    public CommonObject management_profile_color_button;
    public CommonObject management_profile_nickname_label;
    public CommonObject management_profile_nickname_placeholder;
    public CommonObject management_profile_lastname_label;
    public CommonObject management_profile_lastname_placeholder;
    public CommonObject management_profile_firstname_label;
    public CommonObject management_profile_firstname_placeholder;
    public CommonObject management_profile_memo_label;
    public CommonObject management_profile_memo_placeholder;

    /**
     * The detail group has eleven fields, from the title to the invalid error message. Each is
     * read on its own.
     */
    public CommonObject management_detail_title;
    public CommonObject management_detail_date_label;
    public CommonObject management_detail_sendcharge_label;
    public CommonObject management_detail_exchange_rate_label;
    public CommonObject management_detail_sender_label;
    public CommonObject management_detail_atmservicefee_label;
    public CommonObject management_detail_reference_number_label;
    public CommonObject management_detail_location_label;
    public CommonObject management_detail_remittance_status_label;
    public CommonObject management_detail_delete_receipt;
    public CommonObject management_detail_invalid_error_message;

    /**
     * management_date_format is typed CommonObject like the rest, not String.
     */
    public CommonObject management_top_title;
    public CommonObject management_date_format;
    public CommonObject management_total_label;
    public CommonObject management_remittance_times_label;
    public CommonObject management_receipt_input_button;

    /**
     * The sender, receiver and total list titles are three separate headings. None is derived from
     * another.
     */
    public CommonObject management_sender_list_title;
    public CommonObject management_receiver_list_title;
    public CommonObject management_total_list_title;

    public CommonObject management_term_title;         //送金期間
    public CommonObject management_times_type_button;  //送金回数
    public CommonObject management_remittance_type_button;     //送金額
    public CommonObject management_received_type_button;     //受取額

    /**
     * The report group has five fields. management_report_button and
     * management_report_export_button are distinct buttons.
     */
    public CommonObject management_report_title;
    public CommonObject management_report_term_button;
    public CommonObject management_report_button;
    public CommonObject management_report_export_button;
    public CommonObject management_report_result_title;

    /**
     * These four messages (close confirm, import finish, import progress and import error) are
     * separate fields. An import that ends in error reads a different field from one that
     * succeeds.
     */
    public CommonObject  management_close_confirm_message;
    public CommonObject  management_import_finish_message;
    public CommonObject  management_import_progress_message;
    public CommonObject  management_import_error_message;

    public CommonObject movie_button_label;
    public CommonObject safari_message;
    public CommonObject camera_alert_message;
    public CommonObject dialog_management_photo_information;
    public CommonObject dialog_management_camera_information;
    /**
     * tutorial_title stands unnumbered beside tutorial_title1 to tutorial_title3. Each numbered
     * title has a matching tutorial_message field.
     */
    public CommonObject tutorial_title;
    public CommonObject video_support_title;
    public CommonObject welcome;
    public CommonObject tutorial_title1;
    public CommonObject tutorial_message1;
    public CommonObject tutorial_title2;
    public CommonObject tutorial_message2;
    public CommonObject tutorial_title3;
    public CommonObject tutorial_message3;
    public CommonObject experience_title;

    /**
     * The BDO and WU tab change dialogs are two fields. Switching in either direction reads a
     * different one.
     */
    public CommonObject change_bdo_tab_dialog;
    public CommonObject change_wu_tab_dialog;

    public CommonObject management_tutorial_message;

    /**
     * This common error dialog is followed by two dialog buttons, contract and call center, which
     * are separate fields.
     */
    public CommonObject bdo_common_error1_dialog;
    public CommonObject  bdo_contract_dialog_button;
    public CommonObject  bdo_callcenter_dialog_button;

    /**
     * The limit group mixes a button, two error dialogs, a title and a finish dialog. The no-limit
     * error dialog further down is another separate field.
     */
    public CommonObject  bdo_limit_amt_dialog_button;
    public CommonObject  bdo_limit_amt_error_dialog;
    public CommonObject bdo_limit_amount_title;
    public CommonObject  bdo_limit_amount_finish_dialog;
    /**
     * This identifier is spelled Lhuillier, unlike the Lhuiller in the location fields. Java
     * treats each spelling as its own name, so callers must use each one exactly.
     */
    public CommonObject bdo_sendmoney_error_maximum_bdoanywhere;
    public CommonObject bdo_sendmoney_error_maximum_Cebuana_Lhuillier;
    public CommonObject bdo_sendmoney_error_maximum_M_Lhuillier;
    public CommonObject bdo_sendmoney_error_maximum_bank;
    /**
     * The four limit errors (per day, per month, per year and per transaction) use the camel-case
     * fragments shown. They are separate fields, one per limit.
     */
    public CommonObject bdo_sendmoney_error_ttlAmtPerDay;
    public CommonObject bdo_sendmoney_error_ttlAmtPerMnth;
    public CommonObject bdo_sendmoney_error_ttlAmtPerYear;
    public CommonObject bdo_sendmoney_error_lmtAmtPerTran;
    public CommonObject  bdo_no_limit_amt_error_dialog;

    /**
     * The certification and settlement fields number nine across the request dialog, two alert
     * messages, three alert buttons, the text, the open button and the guide label.
     */
    public CommonObject bdo_send_certification_request_dialog;
    public CommonObject bdo_settlement_alert_message;
    public CommonObject bdo_settlement_alert_message2;
    public CommonObject bdo_settlement_alert_button1;
    public CommonObject bdo_settlement_alert_button2;
    public CommonObject bdo_settlement_alert_button3;
    public CommonObject bdo_send_certification_text;
    public CommonObject  bdo_send_certification_open_button;
    public CommonObject  bdo_send_certification_guide_label;

    /**
     * This exit title stands alone among the BDO fields.
     */
    public CommonObject bdo_dialog_exit_title;

    /**
     * bdo_send_money_location_Anywhere differs from bdo_send_location_Anywhere on the following
     * lines. The two names differ by one word and are separate fields.
     */
    public CommonObject bdo_input_amount_to_sent_label;
    public CommonObject bdo_send_money_guide_label;
    public CommonObject bdo_send_money_location_Anywhere;
    public CommonObject bdo_send_location_Anywhere;
    public CommonObject bdo_send_location_CebuanaLhuiller;
    public CommonObject bdo_send_location_MLhuiller;

    /**
     * The location fields here are distinct from the pickupat_bdo_label_ and bdo_send_location_
     * fields with the same suffixes. Three sets of location text exist side by side.
     */
    public CommonObject bdo_location_help_button;
    public CommonObject bdo_location_item_label;
    public CommonObject bdo_location_item_confirm_label;
    public CommonObject bdo_location_Anywhere;
    public CommonObject bdo_location_CebuanaLhuiller ;
    public CommonObject bdo_location_MLhuiller;

    /**
     * The history detail and report fields number eleven. bdo_report_button and bdo_history_button
     * are separate from the menu buttons declared earlier.
     */
    public CommonObject bdo_history_detail_title;
    public CommonObject bdo_detail_exchange_rate_label;
    public CommonObject bdo_detail_sendcharge_label;
    public CommonObject bdo_history_detail_confirmdate_label;
    public CommonObject bdo_regulation_agree_title;
    public CommonObject bdo_location_historydetail_label;
    public CommonObject bdo_bankname_historydetail_label;
    public CommonObject bdo_report_title;
    public CommonObject bdo_history_list_title;
    public CommonObject bdo_report_button;
    public CommonObject bdo_history_button;

    /**
     * The limit and agree labels are eight fields. bdo_registration_seal_agree_label is distinct
     * from registration_seal_agree_label.
     */
    public CommonObject bdo_current_limit_label;
    public CommonObject bdo_limit_guide_label;
    public CommonObject bdo_total_remittance_year_label;
    public CommonObject bdo_total_remittance_month_label;
    public CommonObject bdo_send_agree_term_title;
    public CommonObject bdo_send_agree_title;
    public CommonObject bdo_registration_seal_agree_label;
    public CommonObject bdo_method_of_acceptance_label;

    /**
     * This send header run has six steps, step1 to step6, two more than the four-step receiver and
     * registration header runs.
     */
    public CommonObject bdo_send_header_step1_label;
    public CommonObject bdo_send_header_step2_label;
    public CommonObject bdo_send_header_step3_label;
    public CommonObject bdo_send_header_step4_label;
    public CommonObject bdo_send_header_step5_label;
    public CommonObject bdo_send_header_step6_label;
    public CommonObject bdo_send_input_receiver_title;

    /**
     * The finish group covers an error title, two error labels, a close label, three info labels,
     * a title, two buttons and two share messages, thirteen fields in all.
     */
    public CommonObject bdo_send_bank_account_history_title;
    public CommonObject bdo_send_finish_title_error;
    public CommonObject bdo_send_finish_error1_label;
    public CommonObject bdo_send_finish_error2_label;
    public CommonObject bdo_send_finish_close_label;
    public CommonObject bdo_send_finish_info1_label;
    public CommonObject bdo_send_finish_info2_label;
    public CommonObject  bdo_send_finish_info3_label;
    public CommonObject bdo_send_finish_title;
    public CommonObject bdo_send_finish_button;
    public CommonObject bdo_send_finish_share_button;
    /**
     * The two share messages are separate fields, one whose name adds _money and one without. A
     * share that includes an amount reads the first.
     */
    public CommonObject bdo_send_finish_share_message_money;
    public CommonObject bdo_send_finish_share_message;

    /**
     * The input number fields (description, caution, warning, pin and title) are five independent
     * entries.
     */
    public CommonObject bdo_send_back_to_top_button;
    public CommonObject bdo_send_certification_taphere;
    public CommonObject bdo_input_number_description_label;
    public CommonObject bdo_input_number_caution_label;
    public CommonObject bdo_input_number_warning_label;
    public CommonObject bdo_input_number_pin_label;
    public CommonObject bdo_input_number_title;
    public CommonObject bdo_send_certification_finish_button;
    /**
     * The smartphone group holds five fields: guide label, button, info label, text and title.
     */
    public CommonObject  bdo_send_smartphone_guide_label;
    public CommonObject bdo_send_smartphone_button;
    public CommonObject bdo_send_smartphone_info_label;
    public CommonObject bdo_send_smartphone_text;
    public CommonObject bdo_send_smartphone_title;

    /**
     * This is the start of a block of create account and document fields with no heading. Each is
     * a separate CommonObject, read by its own name.
     */
    public CommonObject create_account_close;
    public CommonObject document_header_title;
    public CommonObject document_menu_accept_label;
    public CommonObject document_menu_camera_button;
    public CommonObject document_menu_finish_button;
    public CommonObject dialog_position_information_2;
    public CommonObject document_confirm_title;
    public CommonObject document_confirm_submit_button;
    /**
     * The draw and redraw buttons are two fields. A screen toggling between them reads one or the
     * other.
     */
    public CommonObject document_draw_button;
    public CommonObject document_redraw_button;
    public CommonObject document_confirm_description;
    /**
     * The temporary title, description and submit fields are separate from document_confirm_title,
     * document_confirm_submit_button and document_confirm_description.
     */
    public CommonObject document_temporary_title;
    public CommonObject document_temporary_description;
    public CommonObject document_temporary_submit;
    public CommonObject document_not_draw;
    /**
     * This header title is distinct from logon_force_update_agree_title, declared in the Check
     * Logon group.
     */
    public CommonObject force_update_agree_header_title;
    public CommonObject create_account_finish_sign_title;
    public CommonObject create_account_finish_sign_sample_label;
    public CommonObject create_account_finish_send_description;
    public CommonObject create_account_finish_send_fatal_error;
    public CommonObject create_account_finish_id_confirm_header_title;
    /**
     * The call, call type, self type and other type buttons are four fields. Each button needs its
     * own assignment.
     */
    public CommonObject create_account_call_button;
    public CommonObject create_account_call_type_button;
    public CommonObject create_account_self_type_button;
    public CommonObject create_account_other_type_button;
    public CommonObject create_account_receipt;
    public CommonObject create_account_reception_number;
    public CommonObject create_account_top_button;

    /**
     * The two other_language_ fields and the two your_language_ fields are four independent
     * entries.
     */
    public CommonObject other_language_message;
    public CommonObject other_language_tips;
    public CommonObject your_language_head_message;
    public CommonObject your_language_bottom_message;

    //MNB

    public CommonObject mnb_warning_reception;
    /**
     * The account, branch and telephone errors are separate fields, one per input.
     */
    public CommonObject mnb_account_error;
    public CommonObject mnb_branch_error;
    public CommonObject mnb_telephone_error;
    public CommonObject mnb_button_send_my_number_document;
    public CommonObject mnb_send_my_number_document;
    public CommonObject mnb_send_my_number_document_guide;
    public CommonObject mnb_call_header_title;
    public CommonObject mnb_header_finish;
    public CommonObject mnb_header_preview_application;
    public CommonObject mnb_collection_title;
    public CommonObject mnb_customer_complete_type_button;
    public CommonObject mnb_ph2_requirements_title;
    public CommonObject mnb_ph2_type_button;
    public CommonObject mnb_reception_method_selection_title;
    public CommonObject mnb_select_document_title;
    public CommonObject mnb_select_document_description_label;
    public CommonObject mnb_select_nationality_title;
    public CommonObject mnb_select_nationality_text;
    public CommonObject mnb_select_nationality_description;
    public CommonObject mnb_identification_document_label;
    public CommonObject mnb_mynumber_document_label;
    public CommonObject mnb_multiple_description_label;
    public CommonObject mnb_mynumber_application;
    public CommonObject mnb_mynumber_application_agreement;
    public CommonObject mnb_finish_description_label;
    public CommonObject mnb_finish_send_button;
    public CommonObject mnb_next_applicant_button;
    public CommonObject mnb_next_button;
    public CommonObject mnb_next_identification_button;
    public CommonObject mnb_ok_button;
    public CommonObject mnb_reset_button;
    public CommonObject mnb_retake;
    /**
     * These two upper-case identifiers sit among lower-case mnb_ fields. Java matches them only by
     * their exact case.
     */
    public CommonObject MID_ALERT_INQUIRY_CONNECTION_NG_TITLE;
    public CommonObject MID_UNCOLLECTABLE_NETWORK_ERROR_DESC1;
    public CommonObject mnb_rotate_button;
    public CommonObject mnb_submit_button;
    public CommonObject mnb_cameraroll_button;
    public CommonObject mnb_placeholder;
    /**
     * There are two retake alert messages, the plain one and the 2 variant, with one title between
     * them.
     */
    public CommonObject mnb_take_picture_again_alert;
    public CommonObject mnb_take_picture_again_alert2;
    public CommonObject mnb_take_picture_again_alert_title;

    /**
     * The camera entries run from the residence certificate to the stamp seal, twenty fields. Each
     * document side has its own field.
     */
    public CommonObject mnb_camera_certificate_residence;
    public CommonObject mnb_camera_health_insurance_attention;
    public CommonObject mnb_camera_health_insurance_back;
    public CommonObject mnb_camera_health_insurance_front;
    public CommonObject mnb_camera_health_insurance_other_back;
    public CommonObject mnb_camera_health_insurance_other_front;
    public CommonObject mnb_camera_mynumber_attention;
    public CommonObject mnb_camera_mynumber_back;
    public CommonObject mnb_camera_mynumber_front;
    public CommonObject mnb_camera_notification_card_attention;
    public CommonObject mnb_camera_notification_card_back;
    public CommonObject mnb_camera_notification_card_front;
    public CommonObject mnb_camera_passport;
    public CommonObject mnb_camera_passport_collection;
    public CommonObject mnb_camera_pension;
    public CommonObject mnb_camera_resident_card_attention;
    public CommonObject mnb_camera_resident_card_back;
    public CommonObject mnb_camera_resident_card_front;
    public CommonObject mnb_camera_rollover_certificate;
    public CommonObject mnb_camera_stamp_seal;

    /**
     * Most button fields in this block come with a _done twin. The two are independent, so setting
     * the plain button leaves its _done partner null until assigned.
     */
    public CommonObject mnb_driver_license_back_button;
    public CommonObject mnb_driver_license_back_button_done;
    public CommonObject mnb_driver_license_front_button;
    public CommonObject mnb_driver_license_front_button_done;
    /**
     * The alert and alert_title fields here break the button and _done pattern. They are single
     * fields with no twin.
     */
    public CommonObject mnb_health_insurance_alert;
    public CommonObject mnb_health_insurance_alert_title;
    public CommonObject mnb_health_insurance_back_button;
    public CommonObject mnb_health_insurance_back_button_done;
    public CommonObject mnb_health_insurance_back_other_button;
    public CommonObject mnb_health_insurance_back_other_button_done;
    public CommonObject mnb_health_insurance_card_button;
    public CommonObject mnb_health_insurance_front_button;
    public CommonObject mnb_health_insurance_front_button_done;
    public CommonObject mnb_health_insurance_front_other_button;
    public CommonObject mnb_health_insurance_front_other_button_done;
    public CommonObject mnb_health_insurance_other_button;
    /**
     * The pension, residence and stamp seal texts are plain texts with no _done variant, unlike
     * the buttons around them.
     */
    public CommonObject mnb_health_insurance_pension_text;
    public CommonObject mnb_health_insurance_residence_text;
    public CommonObject mnb_health_insurance_stamp_seal_text;
    public CommonObject mnb_notification_card_back_button;
    public CommonObject mnb_notification_card_back_button_done;
    public CommonObject mnb_notification_card_front_button;
    public CommonObject mnb_notification_card_front_button_done;
    public CommonObject mnb_passport_button;
    public CommonObject mnb_passport_button_done;
    public CommonObject mnb_passport_text;
    public CommonObject mnb_pension_button;
    public CommonObject mnb_pension_button_done;
    public CommonObject mnb_personal_number_card_back_button;
    public CommonObject mnb_personal_number_card_back_button_done;
    public CommonObject mnb_personal_number_card_front_button;
    public CommonObject mnb_personal_number_card_front_button_done;
    public CommonObject mnb_residence_button;
    public CommonObject mnb_residence_button_done;
    public CommonObject mnb_resident_back_button;
    public CommonObject mnb_resident_back_button_done;
    public CommonObject mnb_resident_card_back_button;
    public CommonObject mnb_resident_card_back_button_done;
    public CommonObject mnb_resident_card_front_button;
    public CommonObject mnb_resident_card_front_button_done;
    public CommonObject mnb_resident_front_button;
    public CommonObject mnb_resident_front_button_done;
    public CommonObject mnb_rollover_certificate_button;
    public CommonObject mnb_rollover_certificate_button_done;
    public CommonObject mnb_stamp_seal_button;
    public CommonObject mnb_stamp_seal_button_done;

    /**
     * The photo guide entries are fourteen fields. common_1 and common_2 form one numbered pair,
     * residence_1 and residence_2 another.
     */
    public CommonObject mnb_photo_guide_back;
    public CommonObject mnb_photo_guide_common_1;
    public CommonObject mnb_photo_guide_common_2;
    public CommonObject mnb_photo_guide_common_mynumber;
    public CommonObject mnb_photo_guide_expiration;
    public CommonObject mnb_photo_guide_expiration_identification;
    public CommonObject mnb_photo_guide_expiration_stamp;
    public CommonObject mnb_photo_guide_insurance;
    public CommonObject mnb_photo_guide_mynumber_card;
    public CommonObject mnb_photo_guide_passport;
    public CommonObject mnb_photo_guide_pension;
    public CommonObject mnb_photo_guide_residence_1;
    public CommonObject mnb_photo_guide_residence_2;
    public CommonObject mnb_photo_guide_rollover;

    //SBA
    public CommonObject sba_stuff_document;
    public CommonObject sba_stuff_entry_stuff_language;
    public CommonObject sba_stuff_entry_place;
    public CommonObject sba_stuff_history;
    public CommonObject sba_stuff_reception;
    public CommonObject sba_top_add_recipient;
    public CommonObject sba_top_new_account;
    public CommonObject sba_top_remittance;
    public CommonObject sba_top_change_stuff;
    public CommonObject sba_top_application_menu;
    public CommonObject sba_top_customer_japan;
    public CommonObject sba_top_customer_language;
    public CommonObject sba_top_customer_property;
    public CommonObject sba_top_customer_student;

    /**
     * The submenu fields number six, ending with the supplementary documents button. The
     * sba_submenu_camera_1 and sba_submenu_camera_2 fields declared later are separate from
     * sba_submenu_camera here.
     */
    public CommonObject sba_submenu_receiver;
    public CommonObject sba_submenu_camera;
    public CommonObject sba_submenu_profile;
    public CommonObject sba_submenu_scanner;
    public CommonObject sba_submenu_finish;
    public CommonObject sba_submenu_taking_supplementary_documents_button;
    public CommonObject sba_profile_service_title;
    public CommonObject sba_profile_service_apply;
    public CommonObject sba_profile_service_english_version;
    public CommonObject sba_profile_service_apply_detail;
    public CommonObject sba_profile_service_english_version_detail;
    public CommonObject sba_profile_service_language_certain;
    public CommonObject sba_header_top;
    /**
     * Names come in several variants (title, _ja, kana and trim) for family, middle and first
     * name. Each variant is its own field, so a form showing all of them reads many separate
     * references.
     */
    public CommonObject sba_profile_familyname_title;
    public CommonObject sba_profile_middlename_title;
    public CommonObject sba_profile_required_middlename_kana;
    public CommonObject sba_profile_required_familyname_kana;
    public CommonObject sba_profile_firstname_title;
    public CommonObject sba_profile_familyname_title_ja;
    public CommonObject sba_profile_middlename_title_ja;
    public CommonObject sba_profile_firstname_title_ja;
    public CommonObject sba_profile_firstnamekana_title;
    public CommonObject sba_profile_middlename_kana_title;
    public CommonObject sba_profile_familyname_kana_title;
    public CommonObject sba_profile_fullnamekana_title;
    public CommonObject sba_profile_familyname_trim;
    public CommonObject sba_profile_middlename_trim;
    public CommonObject sba_profile_firstname_trim;
    public CommonObject sba_profile_enable_skip;
    /**
     * The sex field has a title and two options, male and female, three fields in all.
     */
    public CommonObject sba_profile_sex_title;
    public CommonObject sba_profile_sex_male;
    public CommonObject sba_profile_sex_female;
    public CommonObject sba_profile_birthday_title;
    public CommonObject sba_profile_countrybirth_title;
    public CommonObject sba_profile_nationality_title;
    public CommonObject sba_profile_phone_title;
    public CommonObject sba_profile_phone_sub;
    /**
     * The funds group has a title and three options. The purpose group that follows has a title
     * and five options.
     */
    public CommonObject sba_profile_funds_title;
    public CommonObject sba_profile_funds_salary;
    public CommonObject sba_profile_funds_pension;
    public CommonObject sba_profile_funds_spouse_salary;
    public CommonObject sba_profile_purpose_title;
    public CommonObject sba_profile_purpose_salary;
    public CommonObject sba_profile_purpose_loan;
    public CommonObject sba_profile_purpose_savings;
    public CommonObject sba_profile_purpose_overseas;
    /**
     * Java resolves this field by the exact identifier shown, so callers use this spelling.
     */
    public CommonObject sba_profile_purpose_living_expences;
    /**
     * The job group has a title, a placeholder and ten options, from public to unemployed. Each
     * option is a separate field.
     */
    public CommonObject sba_profile_job_title;
    public CommonObject sba_profile_job_placeholder;
    public CommonObject sba_profile_job_public;
    public CommonObject sba_profile_job_employee;
    public CommonObject sba_profile_job_contract;
    public CommonObject sba_profile_job_officer;
    public CommonObject sba_profile_job_parttime;
    public CommonObject sba_profile_job_self;
    public CommonObject sba_profile_job_housewife;
    public CommonObject sba_profile_job_student;
    public CommonObject sba_profile_job_pensioner;
    public CommonObject sba_profile_job_unemployed;
    /**
     * The office group holds five fields: title, kanji, kana, phone and a student notice.
     */
    public CommonObject sba_profile_office_title;
    public CommonObject sba_profile_office_kanji;
    public CommonObject sba_profile_office_kana;
    public CommonObject sba_profile_office_phone;
    public CommonObject sba_profile_office_student_notice;

    //SBA receiver
    public CommonObject sba_receiver_select_title;
    public CommonObject sba_receiver_select_add;
    public CommonObject sba_receiver_select_delete;
    public CommonObject sba_receiver_name_title;
    public CommonObject sba_receiver_name_last;
    public CommonObject sba_receiver_name_middle;
    public CommonObject sba_receiver_name_first;
    /**
     * sba_global_ fields are spread across this block: back, back_to_top, skip, settings, cancel,
     * screen_back and ok, seven in all. Each is separate from the Common fields with similar
     * names.
     */
    public CommonObject sba_global_back;
    public CommonObject sba_global_back_to_top;
    public CommonObject sba_global_skip;
    public CommonObject sba_receiver_transaction_message;
    /**
     * The purpose group here has a title, a placeholder and five options. A sixth option,
     * sba_receiver_purpose_travel, is declared further down.
     */
    public CommonObject sba_receiver_purpose_title;
    public CommonObject sba_receiver_purpose_placeholder;
    public CommonObject sba_receiver_purpose_living;
    public CommonObject sba_receiver_purpose_migrant;
    public CommonObject sba_receiver_purpose_tuition;
    public CommonObject sba_receiver_purpose_medical;
    public CommonObject sba_receiver_purpose_gift;
    public CommonObject sba_receiver_purpose_detail_title;
    /**
     * The relationship group has a title, a placeholder and five options. The options use the
     * exact identifiers shown.
     */
    public CommonObject sba_receiver_relationship_title;
    public CommonObject sba_receiver_relationship_placeholder;
    public CommonObject sba_receiver_relationship_myself;
    public CommonObject sba_receiver_relationship_father_mother;
    public CommonObject sba_receiver_relationship_husband_wife;
    public CommonObject sba_receiver_relationship_sun_daughter;
    public CommonObject sba_receiver_relationship_brother_sister;
    /**
     * The residence, country, state and address fields describe one location through many separate
     * entries. sba_receiver_address_state and sba_receiver_address_state_japan are different
     * fields.
     */
    public CommonObject sba_receiver_residence_title;
    public CommonObject sba_receiver_country_title;
    public CommonObject sba_receiver_state_city;
    public CommonObject sba_receiver_state_state;
    public CommonObject sba_receiver_state_title;
    public CommonObject sba_receiver_address_title;
    public CommonObject sba_receiver_address_street;
    public CommonObject sba_receiver_address_city;
    public CommonObject sba_receiver_address_state;
    public CommonObject sba_receiver_address_state_japan;
    /**
     * The bank fields here (title, account number and bank name) are separate from the bank list
     * and bank phone fields a few lines below.
     */
    public CommonObject sba_receiver_bank_title;
    public CommonObject sba_receiver_bank_account_number;
    public CommonObject sba_receiver_bank_bank_name;
    /**
     * The currency title, method, account and cash entries parallel the bdo_send_currency_ fields
     * but are separate fields.
     */
    public CommonObject sba_receiver_currency_title;
    public CommonObject sba_receiver_currency_method;
    public CommonObject sba_receiver_currency_account;
    public CommonObject sba_receiver_currency_cash;
    public CommonObject sba_receiver_bank_list;
    public CommonObject sba_receiver_bank_phone;
    public CommonObject sba_receiver_purpose_travel;
    /**
     * The frequency group has a title and four options, from once a week to once a year.
     */
    public CommonObject sba_receiver_frequency_title;
    public CommonObject sba_receiver_frequency_once_a_week;
    public CommonObject sba_receiver_frequency_once_a_month;
    public CommonObject sba_receiver_frequency_severaltimes_a_year;
    public CommonObject sba_receiver_frequency_once_a_year;
    public CommonObject sba_receiver_receivedAmount_title;
    public CommonObject sba_receiver_sendAmount_title;
    /**
     * The list group holds blank, title, alert and copy alert entries, four fields read
     * independently.
     */
    public CommonObject sba_receiver_list_blank;
    public CommonObject sba_receiver_list_title;
    public CommonObject sba_receiver_list_alert;
    public CommonObject sba_receiver_list_copy_alert;
    public CommonObject sba_global_settings;
    public CommonObject sba_global_cancel;
    public CommonObject sba_receiver_address_notice;
    public CommonObject sba_receiver_address_map;
    public CommonObject sba_receiver_address_assist;
    public CommonObject sba_map_ok;
    /**
     * The scanner texts are spread across this block and the Phase2 block: wifi confirm, wifi off,
     * scan, progress, abort, abort stop, analyze, search, search progress and not found.
     */
    public CommonObject sba_scanner_wificonfirm_text;
    public CommonObject sba_scanner_notice_wifioff_text;
    public CommonObject sba_scanner_scan_text;
    public CommonObject sba_global_screen_back;
    public CommonObject sba_global_ok;
    public CommonObject sba_footer_progress;
    public CommonObject sba_header_recipient;
    public CommonObject sba_top_confirm_text;
    public CommonObject sba_scanner_scanprogress_text;
    public CommonObject sba_scanner_scanabort_text;
    public CommonObject sba_scanner_scanabort_stop_text;
    public CommonObject sba_scanner_analyze_text;
    public CommonObject sba_header_bank_shop_select;

    //SBA remittance
    public CommonObject sba_header_account;
    public CommonObject sba_header_document_selection;
    public CommonObject sba_header_selection_card_type;
    public CommonObject sba_document_selection_description_text;
    /**
     * The document type fields cover card, driving license back and front, and other. Each is a
     * separate field.
     */
    public CommonObject sba_document_type_card_text;
    public CommonObject sba_document_type_driving_license_back_text;
    public CommonObject sba_document_type_driving_license_front_text;
    public CommonObject sba_document_type_other_text;
    public CommonObject sba_header_selection_country;
    public CommonObject sba_country_select;
    public CommonObject sba_country_input;
    public CommonObject sba_document_front_text2;
    public CommonObject sba_header_document_picture;
    public CommonObject sba_header_selection_service;
    public CommonObject sba_document_address_text;
    public CommonObject sba_header_sending_application;
    public CommonObject sba_top_my_number_button;
    public CommonObject sba_top_residence_button;
    public CommonObject sba_top_license_button;
    /**
     * The numbered camera submenu entries are sba_submenu_camera_1 and sba_submenu_camera_2. They
     * are separate from the unnumbered sba_submenu_camera.
     */
    public CommonObject sba_submenu_camera_1;
    public CommonObject sba_submenu_camera_2;
    public CommonObject sba_document_press_shutter;

    /**
     * The front, back, certificate and reference document texts are four fields.
     * sba_document_front_text2 was declared earlier as yet another field.
     */
    public CommonObject sba_document_front_text;
    public CommonObject sba_document_back_text;
    public CommonObject sba_document_front_certificate;
    public CommonObject sba_document_front_reference;
    public CommonObject sba_document_other_text;
    public CommonObject sba_document_nodocument_text;
    public CommonObject sba_document_number_header_title;
    public CommonObject sba_document_saving_header_title;
    /**
     * The retake message with its yes and no answers forms three fields. The answers are not
     * shared with the Common yes and no.
     */
    public CommonObject sba_document_retake_message;
    public CommonObject sba_document_retake_yes;
    public CommonObject sba_document_retake_no;

    /**
     * These are header fields for remittance, customer profile and applicant information. Other
     * sba_header_ fields appear throughout the block, and each is independent.
     */
    public CommonObject sba_header_remittance;
    public CommonObject sba_header_entry_customer_profile;
    public CommonObject sba_header_entry_applicant_information;

    public CommonObject sba_header_add_receiver;
    public CommonObject sba_header_entry_receiver_information;
    public CommonObject sba_receiver_transaction_title;

    public CommonObject sba_header_preview_application;
    public CommonObject sba_header_preview_receiver_information;
    public CommonObject sba_header_preview_receiver_type;

    /**
     * The thirteen headers here run from agent agree to selection state. Each is a separate header
     * entry.
     */
    public CommonObject sba_header_agent_agree;
    public CommonObject sba_header_debit_confirm;
    public CommonObject sba_header_debitcard_print_name;
    public CommonObject sba_header_map;
    public CommonObject sba_header_mynumber_application;
    public CommonObject sba_header_mynumber_input;
    public CommonObject sba_header_nanaco_type;
    public CommonObject sba_header_pinnumber;
    public CommonObject sba_header_scanner_analyze;
    public CommonObject sba_header_scanner_id;
    public CommonObject sba_header_scanner_resident;
    public CommonObject sba_header_selection_bank;
    public CommonObject sba_header_selection_state;

    //Phase2 sba
    public CommonObject sba_stuff_entry_place_e;
    public CommonObject sba_stuff_entry_place_m;
    public CommonObject sba_stuff_entry_place_q;
    public CommonObject sba_stuff_entry_place_j;
    public CommonObject sba_stuff_entry_place_g;
    public CommonObject sba_stuff_entry_place_o;
    public CommonObject sba_stuff_entry_place_n;
    public CommonObject sba_stuff_entry_place_r;
    public CommonObject sba_stuff_entry_place_h;
    public CommonObject sba_stuff_entry_place_p;
    public CommonObject sba_stuff_entry_place_phase2;
    public CommonObject sba_scanner_search_text;
    public CommonObject sba_scanner_searchprogress_text;
    public CommonObject sba_scanner_notfound_text;

    /**
     * The delete message and delete confirm fields are two separate entries.
     */
    public CommonObject sba_document_delete_message;
    public CommonObject sba_document_delete_confirm;

    /**
     * The error group has five type-specific errors and one other error, sba_error_other_error,
     * declared after a blank line. Each is its own field.
     */
    public CommonObject sba_error_chartype_error;
    public CommonObject sba_error_required_input_error;
    public CommonObject sba_error_required_select_error;
    public CommonObject sba_error_number_notenough_error;
    public CommonObject sba_error_number_over_error;
    public CommonObject sba_error_transaction_5_error;

    public CommonObject sba_error_other_error;

    public CommonObject sba_header_agree;

    /**
     * The My Number group holds a label, two agreement texts and later and now choices, five
     * fields in all.
     */
    public CommonObject sba_mynumber_label_text;
    public CommonObject sba_mynumber_application_agree;
    public CommonObject sba_mynumber_application_agreement;
    public CommonObject sba_mynumber_application_later;
    public CommonObject sba_mynumber_application_now;

    public CommonObject sba_finish_confirm_text;

    /**
     * The camera group mixes action labels (ok, cancel, take, complete and progress) with side,
     * attention and error messages. Each is read by its own name.
     */
    public CommonObject sba_camera_ok;
    public CommonObject sba_camera_cancel;
    public CommonObject sba_camera_take;
    public CommonObject sba_camera_complete;
    public CommonObject sba_camera_progress;
    public CommonObject sba_camera_id_front;
    public CommonObject sba_camera_detection_error_message;
    public CommonObject sba_camera_id_back;
    public CommonObject sba_camera_mynumber_front;
    /**
     * The birthday, expiration and allowed-date errors are three separate messages. A check that
     * fails on one reads only its matching field.
     */
    public CommonObject sba_camera_birthday_error_message;
    public CommonObject sba_camera_expiration_error_message;
    public CommonObject sba_camera_allowdate_error_message;
    public CommonObject sba_camera_mynumber_back;
    public CommonObject sba_camera_mynumber_attention;
    public CommonObject sba_camera_id_attention;
    /**
     * The signing header and finish sign fields cover top, title, complete, two append texts,
     * confirm and processing.
     */
    public CommonObject sba_header_signing;
    public CommonObject sba_finish_sign_top;
    public CommonObject sba_finish_sign_title;
    public CommonObject sba_finish_sign_complete;
    public CommonObject sba_finish_sign_complete_append1;
    public CommonObject  sba_finish_sign_complete_append2;
    public CommonObject sba_finish_sign_confirm;
    public CommonObject sba_finish_sign_processing;
    /**
     * The PIN notices and prompts come in cash card and debit variants. Each variant is its own
     * field.
     */
    public CommonObject sba_pincashcard_notice_text;
    public CommonObject sba_pindebit_notice_text;
    public CommonObject sba_pinnumber_cashcard_text;
    public CommonObject sba_pinnumber_debit_text;
    public CommonObject sba_pinnumber_confirm_text;
    /**
     * The retake message and retake action are two fields, distinct from
     * sba_document_retake_message.
     */
    public CommonObject sba_camera_retake_message;
    public CommonObject sba_camera_retake;
    public CommonObject sba_camera_resident_front;
    public CommonObject sba_camera_resident_back;
    public CommonObject sba_camera_resident_attention;
    /**
     * The resident deny, Japanese deny and student fields are six entries. The student error has
     * its own yes and no fields.
     */
    public CommonObject sba_camera_resident_deny;
    public CommonObject sba_camera_japanese_deny;
    public CommonObject sba_camera_student_error_message;
    public CommonObject sba_camera_student_yes;
    public CommonObject sba_camera_student_no;
    /**
     * The nanaco group holds two types, two descriptions and a number label. Which type is shown
     * depends on the code that reads them, not on this class.
     */
    public CommonObject sba_nanaco_integrated_description;
    public CommonObject sba_nanaco_type_tied;
    public CommonObject sba_nanaco_tied_description;
    public CommonObject sba_nanaco_type_integrated;
    public CommonObject sba_nanaco_number_label;
    /**
     * The scanner back and front label texts are two fields.
     */
    public CommonObject sba_scanner_back_label_text;
    public CommonObject sba_scanner_front_label_text;
    public CommonObject sba_document_freememo_text;
    public CommonObject sba_document_number_title;
    public CommonObject sba_document_number_text;
    public CommonObject sba_document_type_text;
    public CommonObject sba_document_now_recognizing;
    public CommonObject sba_document_save_button;
    public CommonObject sba_header_delete_receiver;
    public CommonObject sba_finish_send_title;
    public CommonObject sba_finish_receipt_number;
    public CommonObject sba_finish_id_confirm_header_title;
    public CommonObject sba_header_entry_sender;
    /**
     * The bank title, account number and shop number form three profile fields. They are distinct
     * from the receiver bank fields.
     */
    public CommonObject sba_profile_bank_title;
    public CommonObject sba_profile_bank_account_number;
    public CommonObject sba_profile_bank_shop_number;
    public CommonObject sba_profile_zip_title;                // 郵便番号
    public CommonObject sba_profile_residence_placeholder;    // 在留資格選択
    /**
     * Despite the flg suffix, this field is a CommonObject like its neighbours, not a boolean.
     */
    public CommonObject sba_profile_length_flg;
    public CommonObject sba_profile_address_title;            // 住所
    public CommonObject sba_profile_addresskana_title;
    public CommonObject sba_profile_address_prefecture;       // 都道府県
    public CommonObject sba_profile_address_city;             // 市区町村
    public CommonObject sba_profile_address_street;           // 地区・丁目
    public CommonObject sba_profile_address_street_number;    // 番地・号棟
    public CommonObject sba_profile_address_building;         // 建物名・部屋番号など
    public CommonObject sba_profile_required;                 // 必須
    public CommonObject sba_profile_retrim;
    public CommonObject sba_profile_assist;
    public CommonObject sba_profile_assist_alphabet;
    /**
     * The term messages come as two plain and two agent variants, four fields in all.
     */
    public CommonObject sba_term_message_1;
    public CommonObject sba_term_message_2;
    public CommonObject sba_term_agent_message_1;
    public CommonObject  sba_term_agent_message_2;
    /**
     * The agree texts run from 1 to 9, with _1_2 and _6_gi extras. Most have an agent counterpart,
     * each a separate field.
     */
    public CommonObject sba_agree_message;
    public CommonObject sba_agree_message_1;
    public CommonObject sba_agree_message_1_2;
    public CommonObject sba_agree_agent_message_1;
    public CommonObject sba_agree_agent_message_1_2;
    public CommonObject sba_agree_message_2;
    public CommonObject sba_agree_agent_message_2;
    public CommonObject  sba_agree_message_3;
    public CommonObject sba_agree_agent_message_3;
    public CommonObject sba_agree_message_4;
    public CommonObject sba_agree_agent_message_4;
    public CommonObject sba_agree_message_5;
    public CommonObject sba_agree_agent_message_5;
    public CommonObject sba_agree_message_6;
    public CommonObject sba_agree_message_6_gi;
    public CommonObject sba_agree_agent_message_6;
    public CommonObject sba_agree_agent_message_6_gi;
    public CommonObject sba_agree_message_7;
    public CommonObject sba_agree_message_8;
    public CommonObject sba_agree_message_9;
    /**
     * The agent service and debit agree texts are five more fields. The debit pair has plain and
     * agent forms.
     */
    public CommonObject sba_agree_agent_service_message_1;
    public CommonObject sba_agree_debit_message_1;
    public CommonObject sba_agree_debit_message_2;
    public CommonObject sba_agree_agent_debit_message_1;
    public CommonObject sba_agree_agent_debit_message_2;
    /**
     * The link buttons number three, linkbutton_1 to linkbutton_3. The ok and agent ok buttons
     * follow as two separate fields.
     */
    public CommonObject sba_agree_linkbutton_1;
    public CommonObject sba_agree_linkbutton_2;
    public CommonObject sba_agree_linkbutton_3;
    public CommonObject sba_agree_ok;
    public CommonObject sba_agent_agree_ok;
    /**
     * This purpose placeholder belongs to the profile purpose fields declared earlier, though it
     * is placed at the end of the agree group.
     */
    public CommonObject  sba_profile_purpose_placeholder;

    //SBA debit
    public CommonObject sba_considerations_debit_1;
    public CommonObject sba_considerations_debit_2;
    public CommonObject sba_considerations_debit_3;
    public CommonObject sba_considerations_debit_4;
    public CommonObject sba_considerations_debit_5;
    public CommonObject sba_considerations_transfer_1;
    public CommonObject sba_considerations_transfer_2;
    public CommonObject sba_considerations_transfer_3;
    public CommonObject sba_considerations_transfer_4;
    public CommonObject sba_considerations_transfer_5;
    /**
     * The debit confirm group has label, description, apply and not apply texts. The print name
     * group that follows has four fields.
     */
    public CommonObject sba_debit_confirm_label_text;
    public CommonObject sba_debit_confirm_description_text;
    public CommonObject sba_debit_confirm_apply_text;
    public CommonObject sba_debit_confirm_not_apply_text;
    public CommonObject sba_debitcard_print_name_text;
    public CommonObject sba_debitcard_print_name_description;
    public CommonObject sba_debitcard_print_name_ocr;
    public CommonObject sba_debitcard_print_name_selected;

    //SBA finish card
    public CommonObject sba_finish_card_number;
    public CommonObject sba_finish_card_seven;
    public CommonObject sba_finish_card_bonolon;
    public CommonObject sba_finish_card_girls;
    public CommonObject sba_finish_card_debit_standard;
    public CommonObject sba_finish_card_debit_bonolon;
    public CommonObject sba_finish_card_debit_traditional;
    public CommonObject sba_finish_card_new_design_content;
    public CommonObject sba_finish_card_new_design_content_link;

    //新メニュー画面
    public CommonObject customer_create_account_button;
    public CommonObject customer_send_document_button;
    public CommonObject customer_send_my_number_document_button;
    public CommonObject create_account_rollover_certificate_button;
    public CommonObject create_account_mynumber_document_title;
    public CommonObject create_account_mynumber_card_button;
    public CommonObject create_account_certificate_residence_button;
    public CommonObject create_account_resident_register_title;
    public CommonObject create_account_residence_front_button;
    public CommonObject create_account_debit_card_title;
    public CommonObject create_account_driver_license_front_button;
    public CommonObject create_account_driver_license_back_button;

    //Create account
    public CommonObject create_account_application_confirmation_title;
    public CommonObject create_account_call_free;
    public CommonObject create_account_call_header_title;
    public CommonObject create_account_call_title;
    public CommonObject create_account_call_tutorial;
    public CommonObject create_account_call_tutorial_description;
    public CommonObject create_account_card_type;
    public CommonObject create_account_card_type_back_button;
    public CommonObject create_account_card_type_front_button;
    public CommonObject create_account_certificate_residence_button_with_mynumber;
    public CommonObject create_account_check_document_button;
    public CommonObject create_account_checking_loading;
    public CommonObject create_account_combination_required_documents_title;
    public CommonObject create_account_complementary_document_card_type_button;
    public CommonObject create_account_complementary_documents_title;
    public CommonObject create_account_deposit_china_title;
    public CommonObject create_account_driver_license_button;
    public CommonObject create_account_driver_license_title;
    public CommonObject create_account_employment_certificate_button;
    public CommonObject create_account_health_insurance_back_button;
    public CommonObject create_account_health_insurance_button;
    public CommonObject create_account_health_insurance_card_title;
    public CommonObject create_account_health_insurance_front_button;
    public CommonObject create_account_identification_document_title;
    public CommonObject create_account_identity_confirmation_document_title;
    public CommonObject create_account_method_title;
    public CommonObject create_account_mynumber_take_title;
    public CommonObject create_account_national_pension_handbook;
    public CommonObject create_account_notification_card_back_button;
    public CommonObject create_account_notification_card_button;
    public CommonObject create_account_notification_card_front_button;
    public CommonObject create_account_notification_card_title;
    public CommonObject create_account_passport;
    public CommonObject create_account_personal_number_card_back_button;
    public CommonObject create_account_personal_number_card_button;
    public CommonObject create_account_personal_number_card_front_button;
    public CommonObject create_account_personal_number_card_title;
    public CommonObject create_account_preview_reload_button;
    public CommonObject create_account_preview_title;
    public CommonObject create_account_preview_tutorial;
    public CommonObject create_account_ready_button;
    public CommonObject create_account_reference_document_button;
    public CommonObject create_account_residence_back_button;
    public CommonObject create_account_resident_card;
    public CommonObject create_account_resident_card_back_button;
    public CommonObject create_account_resident_card_button;
    public CommonObject create_account_resident_card_front_button;
    public CommonObject create_account_shooting_my_number_button;
    public CommonObject create_account_term_title;
    public CommonObject create_account_wait_dialog_message;

    //パスコードロック
    public CommonObject passcode_lock_warning;
    public CommonObject passcode_lock_error;
    public CommonObject passcode_lock_btn;

    //ATM
    public CommonObject ATM_logon_authen_title;

    public CommonObject ATM_logon_authen_description;

    public CommonObject ATM_setting_button_label;

    public CommonObject ATM_setting_continue_title;

    public CommonObject ATM_setting_continue_guide_text1;

    public CommonObject ATM_setting_continue_guide_text2;

    public CommonObject ATM_setting_continue_guide_text3;

    public CommonObject ATM_setting_continue_guide_text4;

    public CommonObject ATM_setting_continue_time_expirate_label;

    public CommonObject ATM_setting_continue_expires_in;

    public CommonObject ATM_setting_continue_warning_label;

    public CommonObject ATM_setting_continue_switch_label;

    /**
     * The continue error group is a title, two guide texts and a transition button, four fields in
     * all.
     */
    public CommonObject ATM_continue_setting_error_title;

    public CommonObject ATM_continue_setting_error_guide_text1;

    public CommonObject ATM_continue_setting_error_guide_text2;

    public CommonObject ATM_continue_setting_error_transition_button;

    //ATM authentication guide
    public CommonObject atm_authentication_guide_step1;
    public CommonObject atm_authentication_guide_step2;
    public CommonObject atm_authentication_guide_step3;
    public CommonObject atm_authentication_guide_text1;
    public CommonObject atm_authentication_guide_text1_2;
    public CommonObject atm_authentication_guide_text2;
    public CommonObject atm_authentication_guide_text3;
    public CommonObject atm_authentication_guide_content1;
    public CommonObject atm_authentication_guide_content1_2;
    public CommonObject atm_authentication_guide_content1_3;
    public CommonObject atm_authentication_guide_content2;
    public CommonObject atm_authentication_guide_content3;
    public CommonObject atm_authentication_guide_warning_label;

    //Authentication history
    public CommonObject ah_list_title;
    public CommonObject ah_list_header_label;
    public CommonObject ah_list_info_label;
    /**
     * Java resolves this field by the exact identifier shown, so callers use this spelling.
     */
    public CommonObject ah_apploved_label;
    public CommonObject ah_applying_label;
    public CommonObject ah_authz_label;
    public CommonObject ah_auto_transfer_setting_label;
    public CommonObject ah_back_home_button;
    public CommonObject ah_canceled_label;
    public CommonObject ah_complete_label;
    public CommonObject ah_copy_otp_text;
    public CommonObject ah_dbs_logon_label;
    public CommonObject ah_dbs_register_label;
    public CommonObject ah_denied_label;
    public CommonObject ah_expired_label;
    public CommonObject ah_waiting_label;
    public CommonObject ah_online_payment_label;
    public CommonObject ah_transfer_label;
    public CommonObject ah_error_label1;
    public CommonObject ah_error_label2;
    public CommonObject ah_update_button;
    public CommonObject ah_update_user_info_label;
    /**
     * The six ah_detai_ fields use the prefix exactly as written. That prefix differs from the
     * ah_detail_ fields that follow.
     */
    public CommonObject ah_detai_commission_label;
    public CommonObject ah_detai_payee_label;
    public CommonObject ah_detai_transfer_amount_label;
    public CommonObject ah_detai_transfer_date_label;
    public CommonObject ah_detai_transfer_name_label;
    public CommonObject ah_detai_withdrawal_amount_label;
    public CommonObject ah_detail_applying_header_label;
    public CommonObject ah_detail_approve_button;
    public CommonObject ah_detail_approved_header_label;
    public CommonObject ah_detail_binding_message_label;
    public CommonObject ah_detail_canceled_header_label;
    public CommonObject ah_detail_completion_date_label;
    public CommonObject ah_detail_denied_header_label;
    public CommonObject ah_detail_expired_header_label;
    public CommonObject ah_detail_first_transfer_label;
    public CommonObject ah_detail_holiday_label;
    public CommonObject ah_detail_memo_label;
    public CommonObject ah_detail_otp_button;
    public CommonObject ah_detail_otp_header_label;
    public CommonObject ah_detail_procedure_label;
    public CommonObject ah_detail_reception_date_label;
    public CommonObject ah_detail_reject_button;
    public CommonObject ah_detail_sender_info_label;
    public CommonObject ah_detail_title_applying;
    public CommonObject ah_detail_title_check;
    public CommonObject ah_detail_transaction_date_label;
    public CommonObject ah_detail_transaction_number_label;
    public CommonObject ah_detail_waiting_header_label;
    public CommonObject ah_otp_attention_text1;
    public CommonObject ah_otp_attention_text2;
    public CommonObject ah_otp_expirate_label;
    public CommonObject ah_otp_header_label;
    public CommonObject ah_otp_header_label_highlight;
    public CommonObject ah_otp_label;
    /**
     * This OTP message lacks the ah_ prefix even though it sits in the ah_ group. The three
     * applying_request_alert_ fields after it do the same.
     */
    public CommonObject otp_copy_success_message;
    public CommonObject applying_request_alert_title;
    public CommonObject applying_request_alert_text;
    public CommonObject applying_request_alert_check_button;

    //Activation
    public CommonObject activation_require_title;
    public CommonObject activation_require_ok;
    public CommonObject activation_require_cancel;

    //Internet banking
    public CommonObject btn_goto_logon;
    public CommonObject btn_goto_registration;
    public CommonObject btn_not_displayed_next_time;
    public CommonObject continue_internet_banking_title;
    public CommonObject continue_internet_banking_message;
    public CommonObject internet_banking_registration_status_title;
    public CommonObject internet_banking_registration_status_text1;
    public CommonObject internet_banking_registration_status_text2;
    public CommonObject internet_banking_registration_status_login_button;
    public CommonObject internet_banking_registration_status_register_button;
    /**
     * The log-on internet banking help label is followed by text1_label to text5_label, five
     * numbered fields.
     */
    public CommonObject logon_internet_banking_help_label;
    public CommonObject logon_internet_banking_text1_label;
    public CommonObject logon_internet_banking_text2_label;
    public CommonObject logon_internet_banking_text3_label;
    public CommonObject logon_internet_banking_text4_label;
    public CommonObject logon_internet_banking_text5_label;
    public CommonObject logon_internet_banking_register_step1_cash_number_label;
    public CommonObject logon_internet_banking_register_step1_cash_number_rule;
    /**
     * The register tutorial has two texts, seven introduction texts, and four steps that each have
     * a header and content. Step four adds content2 and content3.
     */
    public CommonObject logon_internet_banking_register_tutorial_text1;
    public CommonObject logon_internet_banking_register_tutorial_text2;
    public CommonObject logon_internet_banking_register_tutorial_introduction_text1;
    public CommonObject logon_internet_banking_register_tutorial_introduction_text2;
    public CommonObject logon_internet_banking_register_tutorial_introduction_text3;
    public CommonObject logon_internet_banking_register_tutorial_introduction_text4;
    public CommonObject logon_internet_banking_register_tutorial_introduction_text5;
    public CommonObject logon_internet_banking_register_tutorial_introduction_text6;
    public CommonObject logon_internet_banking_register_tutorial_introduction_text7;
    public CommonObject logon_internet_banking_register_tutorial_step1_header;
    public CommonObject logon_internet_banking_register_tutorial_step1_content;
    public CommonObject logon_internet_banking_register_tutorial_step2_header;
    public CommonObject logon_internet_banking_register_tutorial_step2_content;
    public CommonObject logon_internet_banking_register_tutorial_step3_header;
    public CommonObject logon_internet_banking_register_tutorial_step3_content;
    public CommonObject logon_internet_banking_register_tutorial_step4_header;
    public CommonObject logon_internet_banking_register_tutorial_step4_content;
    public CommonObject logon_internet_banking_register_tutorial_step4_content2;
    public CommonObject logon_internet_banking_register_tutorial_step4_content3;

    //Store number
    public CommonObject logon_store_number_carnation_title;
    public CommonObject logon_store_number_cattleya_title;
    public CommonObject logon_store_number_cosmos_title;
    public CommonObject logon_store_number_freesia_title;
    public CommonObject logon_store_number_hibiscus_title;
    public CommonObject logon_store_number_iris_title;
    public CommonObject logon_store_number_margaret_title;
    public CommonObject logon_store_number_pansy_title;
    public CommonObject logon_store_number_poinsettia_title;
    public CommonObject logon_store_number_rose_title;
    public CommonObject logon_store_number_salvia_title;
    public CommonObject logon_store_number_tulip_title;

    //Customer center
    public CommonObject call_center_app_operation_guide_button;
    public CommonObject call_center_app_setting_button;
    public CommonObject call_center_call_us_button;
    public CommonObject call_center_check_status_button;
    public CommonObject call_center_inquire_via_chat_button;
    public CommonObject call_center_other_inquiries_button;
    public CommonObject customer_call_center_close_button;
    /**
     * The open message is split across six line fields, line_1 to line_6. It is separate from
     * customer_center_open_message.
     */
    public CommonObject customer_call_center_open_message_line_1;
    public CommonObject customer_call_center_open_message_line_2;
    public CommonObject customer_call_center_open_message_line_3;
    public CommonObject customer_call_center_open_message_line_4;
    public CommonObject customer_call_center_open_message_line_5;
    public CommonObject customer_call_center_open_message_line_6;
    public CommonObject customer_center_main_text;
    public CommonObject customer_center_sub_text;
    public CommonObject customer_center_open_message;
    /**
     * The close message has a main part and two sub parts, three fields in all.
     */
    public CommonObject customer_center_close_main_message;
    public CommonObject customer_center_close_sub_message1;
    public CommonObject customer_center_close_sub_message2;
    public CommonObject customer_center_faq_button;
    public CommonObject customer_center_manual_button;
    public CommonObject customer_center_operator_label;

    //Money transfer guide
    public CommonObject money_transfer_guide;
    public CommonObject money_transfer_guide_content;

    //Input errors
    public CommonObject input_error_invalid_value;
    public CommonObject input_error_only_alphabet;
    public CommonObject input_error_only_number;

    //Dialogs
    public CommonObject dialog_call_telephone_center_button;
    public CommonObject dialog_document_camera_information;
    public CommonObject dialog_jailbreak;
    public CommonObject dialog_mess_wu;
    public CommonObject dialog_non_permission_start;
    public CommonObject dialog_notification_open;
    public CommonObject dialog_register_cash_card_title;
    public CommonObject dialog_register_cash_card_description;
    public CommonObject dialog_renewal_210;

    //Debit
    public CommonObject debit_button;
    public CommonObject debit_navigation_title;
    public CommonObject debit_agree_label;
    public CommonObject debit_agree_navigation_title;
    public CommonObject debit_agree_message_1;
    public CommonObject debit_agree_message_2;
    public CommonObject debit_agree_message_3;
    public CommonObject debit_agree_message_4;
    public CommonObject debit_agree_message_5;
    public CommonObject debit_agree_message_6;
    public CommonObject debit_agree_message_7;
    public CommonObject debit_agree_message_8;
    public CommonObject debit_agree_message_9;
    public CommonObject debit_agree_message_10;
    public CommonObject debit_agree_message_11;
    public CommonObject debit_agree_message_12;
    public CommonObject debit_agree_message_13;
    public CommonObject debit_agree_message_14;
    public CommonObject debit_agree_message_15;
    public CommonObject debit_agree_message_16;
    public CommonObject debit_agree_message_17;
    public CommonObject debit_agree_message_18;
    public CommonObject debit_agree_message_19;
    /**
     * The rest of the debit fields each cover one label, title or button. Adding a debit screen
     * entry means declaring another field here.
     */
    public CommonObject debit_already_done_dialog;
    public CommonObject debit_application_acceptance_complete_guide_label;
    public CommonObject debit_application_acceptance_complete_navigation_title;
    public CommonObject debit_application_date_label;
    public CommonObject debit_back_to_top_button;
    public CommonObject debit_card_design_title;
    public CommonObject debit_card_type_label;
    public CommonObject debit_cell_phone_number_title;
    public CommonObject debit_home_phone_number_title;
    /**
     * The change information group has a main button and three variants (call, cancel and dbs),
     * four fields in all.
     */
    public CommonObject debit_change_information_button;
    public CommonObject debit_change_information_call_button;
    public CommonObject debit_change_information_cancel_button;
    public CommonObject debit_change_information_dbs_button;
    public CommonObject debit_choose_debit_card_guide_label;
    public CommonObject debit_choose_debit_card_navigation_title;
    public CommonObject debit_confirmation_number_input_title;
    public CommonObject debit_confirmation_title;
    public CommonObject debit_consent_document_title;
    public CommonObject debit_debit_register_guide;
    public CommonObject debit_digit_number_button;
    public CommonObject debit_enter_pin_title;
    /**
     * The debit information fields are ten label and guide entries. card_guide_1 and card_guide_2
     * form the only numbered pair among them.
     */
    public CommonObject debit_information_annual_label;
    public CommonObject debit_information_atm_label;
    public CommonObject debit_information_card_guide_1;
    public CommonObject debit_information_card_guide_2;
    public CommonObject debit_information_detail_guide_label;
    public CommonObject debit_information_evaluation_label;
    public CommonObject debit_information_free_label;
    public CommonObject debit_information_guide_label;
    public CommonObject debit_information_issuance_label;
    public CommonObject debit_information_shopping_label;
    public CommonObject debit_input_debit_card_information_guide_label;
    public CommonObject debit_input_debit_card_information_navigation_title;
    public CommonObject debit_input_debit_card_navigation_title;
    public CommonObject debit_nanaco_number_title;
    public CommonObject debit_nanaco_register_guide;
    public CommonObject debit_nanaco_register_notice;
    public CommonObject debit_phonetic_apartment_name_kana_title;
    public CommonObject debit_phonetic_apartment_name_title;
    public CommonObject debit_pinnumber_description_label;
    public CommonObject debit_pinnumber_guide_label;
    /**
     * The three register card description fields are numbered 1 to 3, under one guide label and
     * one navigation title.
     */
    public CommonObject debit_register_card_information_description1_label;
    public CommonObject debit_register_card_information_description2_label;
    public CommonObject debit_register_card_information_description3_label;
    public CommonObject debit_register_card_information_guide_label;
    public CommonObject debit_register_card_information_navigation_title;
    public CommonObject debit_register_card_information_placeholder;
    public CommonObject debit_register_information_guide_label;
    public CommonObject debit_register_information_navigation_title;
    public CommonObject debit_register_nanaco_information_guide_label;
    public CommonObject debit_register_nanaco_information_navigation_title;
    /**
     * The integrated and tied nanaco fields each have a button and a guide label. They are
     * separate from the sba_nanaco_ entries.
     */
    public CommonObject debit_register_nanaco_integrated_button;
    public CommonObject debit_register_nanaco_integrated_guide_label;
    public CommonObject debit_register_nanaco_tied_button;
    public CommonObject debit_register_nanaco_tied_guide_label;
    /**
     * This is the last field in the class. It is a CommonObject like those before it and stays
     * null until assigned.
     */
    public CommonObject debit_romanization_title;
}
