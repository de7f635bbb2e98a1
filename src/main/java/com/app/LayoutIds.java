/*
 * Holds the integer resource ids that screens and dialogs pass to setContentView, such as
 * application_list in ApplicationListActivity and password_dialog in BaseActivity's password
 * dialog, plus one id for a preference file.
 */
package com.app;

/**
 * Ids of the layout and preference-file resources.
 *
 */
public final class LayoutIds {

    /**
     * The layout ids run one apart in name order, from 2130903040 here to 2130903054 for
     * pcvalidateactivity.
     */
    public static final int aboutactivity = 2130903040;
    public static final int application_list = 2130903041;
    public static final int application_locker_main = 2130903042;
    public static final int application_locker_settings = 2130903043;
    public static final int appsusageactivity = 2130903044;
    public static final int deviceadminactivity = 2130903045;
    public static final int historylistactivity = 2130903046;
    public static final int historyrow = 2130903047;
    public static final int http_auth_dialog = 2130903048;
    public static final int javascriptpromptdialog = 2130903049;
    public static final int list_item_app = 2130903050;
    public static final int main = 2130903051;
    public static final int password_dialog = 2130903052;
    public static final int pcloginactivity = 2130903053;
    public static final int pcvalidateactivity = 2130903054;

    /*preference files*/
    public static final int pc_settings_activity = 2131034112;
}
